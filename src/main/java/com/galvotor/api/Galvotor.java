package com.galvotor.api;

import com.google.gson.Gson;

public class Galvotor {
    public static final Gson GSON = new Gson();
}
