package com.galvotor.server;

import com.galvotor.api.config.Constants;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One request to the API server stand-in: its path parameters, its form and query fields (in
 * order, names may repeat), and the user its token belongs to.
 */
class Request {
    final Store store;
    final Map<String, String> path = new HashMap<>();
    /** The API's URL on this server, for links in answers. */
    final String baseUrl;
    private final List<String[]> mFields = new ArrayList<>();
    private final String mToken;

    Request(HttpExchange exchange, Store store) throws IOException {
        this.store = store;
        mToken = exchange.getRequestHeaders().getFirst(Constants.TOKEN_HEADER_KEY);
        baseUrl = "http://localhost:" + exchange.getLocalAddress().getPort() + "/api/";
        parse(exchange.getRequestURI().getRawQuery());
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
        }
        parse(body.toString("UTF-8"));
    }

    private void parse(String encoded) throws IOException {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            mFields.add(new String[]{URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8")});
        }
    }

    /** The first value of the field, or null. */
    String field(String name) {
        for (String[] field : mFields) {
            if (field[0].equals(name)) {
                return field[1];
            }
        }
        return null;
    }

    /** The field's value, or a 422 when it is missing or empty. */
    String required(String name) {
        String value = field(name);
        if (value == null || value.isEmpty()) {
            throw new ApiServer.Fail(422, name + " can't be blank.");
        }
        return value;
    }

    long pathId(String name) {
        return Long.parseLong(path.get(name));
    }

    /**
     * The objects of an array field such as "accounts[]": "accounts[][id]", "accounts[][type]", ...
     * fill one object until a name repeats, which starts the next.
     */
    List<JsonObject> group(String prefix) {
        List<JsonObject> objects = new ArrayList<>();
        JsonObject current = null;
        for (String[] field : mFields) {
            if (field[0].startsWith(prefix + "[") && field[0].endsWith("]")) {
                String key = field[0].substring(prefix.length() + 1, field[0].length() - 1);
                if (current == null || current.has(key)) {
                    current = new JsonObject();
                    objects.add(current);
                }
                current.addProperty(key, field[1]);
            }
        }
        return objects;
    }

    /** The user whose token the request carries, or null. */
    JsonObject user() {
        return mToken == null ? null : store.tokens.get(mToken);
    }

    JsonObject requireUser() {
        JsonObject user = user();
        if (user == null) {
            throw new ApiServer.Fail(401, "Please log in.");
        }
        return user;
    }
}
