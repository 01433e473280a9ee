package com.galvotor.api.dto;

import java.util.HashMap;
import java.util.Map;

/** One of the user's sharing providers, as the server lists them. */
public class JanrainProviderDTO {
    /** Provider names (the sharing checkboxes' tags) to the ids a post's sharing options hold. */
    public static final Map<String, Long> PROVIDER_IDS = new HashMap<>();

    static {
        PROVIDER_IDS.put("facebook", 1L);
        PROVIDER_IDS.put("twitter", 2L);
        PROVIDER_IDS.put("linkedin", 3L);
    }

    public String name;
    public boolean isLinked;
}
