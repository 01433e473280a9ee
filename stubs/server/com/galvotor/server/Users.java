package com.galvotor.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * API server stand-in: users. A new user has no password yet, so it starts unactivated.
 */
class Users {
    static Object create(Request r) {
        String email = r.required("user[email]");
        if (find(r, email) != null) {
            throw new ApiServer.Fail(422, "Email has already been taken.");
        }
        JsonObject user = new JsonObject();
        user.addProperty("firstName", r.field("user[first_name]"));
        user.addProperty("lastName", r.field("user[last_name]"));
        user.addProperty("email", email);
        user.addProperty("phone", r.field("user[phone]"));
        user.addProperty("currentState", "unactivated");
        return view(r.store.insert("users", user));
    }

    static Object findByEmail(Request r) {
        String email = r.required("email");
        JsonObject user = find(r, email);
        if (user == null) {
            throw new ApiServer.Fail(404, "No user with email " + email + ".");
        }
        return view(user);
    }

    private static JsonObject find(Request r, String email) {
        for (JsonObject user : r.store.table("users")) {
            if (email.equalsIgnoreCase(Store.string(user, "email"))) {
                return user;
            }
        }
        return null;
    }

    /** The signed-in user's tags of the purpose become the tags[][id] given (none: no tags). */
    static Object updateMyTags(Request r) {
        JsonObject user = r.requireUser();
        String purpose = r.required("purpose");
        JsonArray tags = new JsonArray();
        for (JsonElement tag : user.has("tags") ? user.getAsJsonArray("tags") : new JsonArray()) {
            if (!purpose.equals(Store.string(tag.getAsJsonObject(), "purpose"))) {
                tags.add(tag);
            }
        }
        for (JsonObject given : r.group("tags[]")) {
            tags.add(r.store.get("tags", given.get("id").getAsLong()));
        }
        user.add("tags", tags);
        return view(user);
    }

    /** The user as the API shows it: without the password. */
    static JsonObject view(JsonObject user) {
        JsonObject view = user.deepCopy();
        view.remove("password");
        return view;
    }
}
