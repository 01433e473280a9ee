package com.galvotor.server;

import com.google.gson.JsonObject;

/**
 * API server stand-in: push endpoints, one per device registration id, kept with the user whose
 * token made them (none for the anonymous user).
 */
class SnsEndpoints {
    static Object create(Request r) {
        JsonObject endpoint = new JsonObject();
        endpoint.addProperty("registrationId", r.required("registration_id"));
        JsonObject user = r.user();
        if (user != null) {
            endpoint.add("userId", user.get("id"));
        }
        r.store.insert("snsEndpoints", endpoint);
        endpoint.addProperty("arn", "arn:local:sns:endpoint/GCM/" + endpoint.get("id").getAsLong());
        return endpoint;
    }
}
