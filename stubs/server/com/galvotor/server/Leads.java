package com.galvotor.server;

import com.google.gson.JsonObject;

/**
 * API server stand-in: an exhibitor's leads, each a user the exhibitor's staff met.
 */
class Leads {
    static Object create(Request r) {
        long exhibitorId = r.pathId("exhibitorId");
        r.store.get("exhibitors", exhibitorId);
        JsonObject user = r.store.get("users", Long.parseLong(r.required("user_id")));
        JsonObject lead = new JsonObject();
        lead.addProperty("exhibitorId", exhibitorId);
        lead.add("userId", user.get("id"));
        for (String name : new String[]{"firstName", "lastName", "email", "phone"}) {
            lead.addProperty(name, Store.string(user, name));
        }
        lead.addProperty("source", r.field("source"));
        // A lead is the user in the exhibitor's leads: it goes by the user's id.
        lead.add("id", user.get("id"));
        r.store.table("leads").add(lead);
        return lead;
    }
}
