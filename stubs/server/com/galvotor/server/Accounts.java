package com.galvotor.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * API server stand-in: account set-up links and password reset emails. Nothing is sent; each is
 * recorded in a table ("setupLinks", "passwordResets") with the address it went to.
 */
class Accounts {
    static Object sendSetupLink(Request r) {
        JsonObject user = r.requireUser();
        String via = r.required("via");
        String to = Store.string(user, "email");
        if (via.equals("sms")) {
            JsonArray phones = user.getAsJsonArray("phones");
            if (phones == null || phones.size() == 0) {
                throw new ApiServer.Fail(422, "No phone number to send the link to.");
            }
            to = Store.string(phones.get(0).getAsJsonObject(), "number");
        }
        JsonObject link = new JsonObject();
        link.addProperty("userId", user.get("id").getAsLong());
        link.addProperty("via", via);
        link.addProperty("to", to);
        return r.store.insert("setupLinks", link);
    }

    static Object requestPasswordReset(Request r) {
        String email = r.required("email");
        for (JsonObject user : r.store.table("users")) {
            if (email.equalsIgnoreCase(Store.string(user, "email"))) {
                JsonObject reset = new JsonObject();
                reset.addProperty("to", Store.string(user, "email"));
                return r.store.insert("passwordResets", reset);
            }
        }
        throw new ApiServer.Fail(404, "No account uses " + email + ".");
    }
}
