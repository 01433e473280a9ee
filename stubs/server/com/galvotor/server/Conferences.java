package com.galvotor.server;

import com.google.gson.JsonObject;

/**
 * API server stand-in: the conference of an app id.
 */
class Conferences {
    static Object show(Request r) {
        for (JsonObject conference : r.store.table("conferences")) {
            if (r.path.get("appId").equals(Store.string(conference, "appId"))) {
                return conference;
            }
        }
        throw new ApiServer.Fail(404, "No conference for " + r.path.get("appId") + ".");
    }
}
