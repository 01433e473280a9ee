package com.galvotor.server;

import com.google.gson.JsonObject;

import java.util.UUID;

/**
 * API server stand-in: logging in. A seeded user's email and password give the user with a new
 * token; anything else is a 401.
 */
class Sessions {
    static Object login(Request r) {
        String email = r.field("email");
        String password = r.field("password");
        for (JsonObject user : r.store.table("users")) {
            if (email != null && email.equalsIgnoreCase(Store.string(user, "email"))
                    && password != null && password.equals(Store.string(user, "password"))) {
                String token = UUID.randomUUID().toString();
                r.store.tokens.put(token, user);
                JsonObject answer = Users.view(user);
                answer.addProperty("token", token);
                return answer;
            }
        }
        throw new ApiServer.Fail(401, "Wrong email or password.");
    }
}
