package com.galvotor.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The API server stand-in's data, in memory: one table of JSON rows per resource, seeded from
 * conference.json (each top-level array there is a table), plus the tokens of logged-in users.
 */
class Store {
    private final Map<String, List<JsonObject>> mTables = new HashMap<>();
    final Map<String, JsonObject> tokens = new HashMap<>();

    Store(File seed) throws IOException {
        try (Reader reader = new InputStreamReader(Files.newInputStream(seed.toPath()), StandardCharsets.UTF_8)) {
            for (Map.Entry<String, JsonElement> entry : new JsonParser().parse(reader).getAsJsonObject().entrySet()) {
                if (entry.getValue().isJsonArray()) {
                    for (JsonElement row : entry.getValue().getAsJsonArray()) {
                        table(entry.getKey()).add(row.getAsJsonObject());
                    }
                }
            }
        }
    }

    List<JsonObject> table(String name) {
        return mTables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** The row with this id, or a 404. */
    JsonObject get(String table, long id) {
        for (JsonObject row : table(table)) {
            if (row.get("id").getAsLong() == id) {
                return row;
            }
        }
        throw new ApiServer.Fail(404, "No " + table + " with id " + id + ".");
    }

    /** Adds the row under a new id and returns it. */
    JsonObject insert(String table, JsonObject row) {
        long id = 0;
        for (JsonObject other : table(table)) {
            id = Math.max(id, other.get("id").getAsLong());
        }
        row.addProperty("id", id + 1);
        table(table).add(row);
        return row;
    }

    static String string(JsonObject row, String name) {
        JsonElement value = row.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }
}
