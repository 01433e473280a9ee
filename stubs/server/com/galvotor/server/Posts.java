package com.galvotor.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * API server stand-in: posts (a status about an item, shared to some of the author's providers)
 * and each user's sharing providers, with whether they are linked to the account.
 */
class Posts {
    static List<JsonObject> providers(Request r) {
        long userId = r.requireUser().get("id").getAsLong();
        List<JsonObject> providers = new ArrayList<>();
        for (JsonObject provider : r.store.table("providers")) {
            if (provider.get("userId").getAsLong() == userId) {
                providers.add(provider);
            }
        }
        return providers;
    }

    /** Stands for the link that the provider's sign-in makes. */
    static Object linkProvider(Request r) {
        for (JsonObject provider : providers(r)) {
            if (provider.get("name").getAsString().equals(r.path.get("name"))) {
                provider.addProperty("isLinked", true);
                return provider;
            }
        }
        throw new ApiServer.Fail(404, "No provider " + r.path.get("name") + ".");
    }

    static Object create(Request r) {
        JsonObject post = new JsonObject();
        post.add("userId", r.requireUser().get("id"));
        post.addProperty("type", r.required("type"));
        post.addProperty("aboutId", Long.parseLong(r.required("about_id")));
        post.addProperty("aboutTypeId", Integer.parseInt(r.required("about_type_id")));
        post.addProperty("content", r.required("content"));
        post.addProperty("imageUri", r.field("image_uri"));
        JsonArray sharingOptions = new JsonArray();
        for (JsonObject option : r.group("sharing_options[]")) {
            sharingOptions.add(Long.parseLong(option.get("id").getAsString()));
        }
        post.add("sharingOptions", sharingOptions);
        return r.store.insert("posts", post);
    }
}
