package com.galvotor.util;

import android.net.Uri;

import java.util.Map;

public class UriUtils {

    /**
     * Adds the parameter even when the key is already there.
     */
    public static Uri appendParameter(Uri uri, String key, Object value) {
        return uri.buildUpon().appendQueryParameter(key, String.valueOf(value)).build();
    }

    /**
     * Null values are left out.
     */
    public static Uri appendParameters(Uri uri, Map<String, Object> parameters) {
        Uri.Builder builder = uri.buildUpon();
        for (Map.Entry<String, Object> parameter : parameters.entrySet()) {
            if (parameter.getValue() != null) {
                builder.appendQueryParameter(parameter.getKey(), String.valueOf(parameter.getValue()));
            }
        }
        return builder.build();
    }
}
