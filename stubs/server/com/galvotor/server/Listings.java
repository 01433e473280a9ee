package com.galvotor.server;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;

/**
 * API server stand-in: what the app syncs and only reads. A list answers the seeded rows updated
 * after updated_since, PAGE_SIZE rows a page (all of them without a page); messages,
 * recommendations, my posters and events, notification settings, notifications and pending survey targets are
 * the signed-in user's; the users are for a signed-in user.
 * The theme's icon font is icons.ttf beside conference.json, a copy of Debian's DejaVu Sans Mono
 * Oblique.
 */
class Listings {
    static final int PAGE_SIZE = 100;

    static Object theme(Request r) {
        JsonObject theme = r.store.table("themes").get(0).deepCopy();
        JsonObject icons = theme.getAsJsonObject("settings").getAsJsonObject("icons");
        icons.addProperty("src", r.baseUrl + Store.string(icons, "src"));
        return theme;
    }

    static Object font(Request r) {
        try {
            return Files.readAllBytes(new File(System.getProperty("basedir", "."), "stubs/server/icons.ttf").toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Entry names to their text. */
    static Object translations(Request r) {
        JsonObject translations = new JsonObject();
        for (JsonObject row : r.store.table("translations")) {
            translations.add(Store.string(row, "name"), row.get("value"));
        }
        return translations;
    }

    static Object disabledActionTypes(Request r) {
        List<String> actionTypes = new ArrayList<>();
        for (JsonObject row : r.store.table("disabledActionTypes")) {
            actionTypes.add(Store.string(row, "actionType"));
        }
        return actionTypes;
    }

    static Object messages(Request r) {
        return page(r, own(r, "messages", "userId"));
    }

    static Object recommendations(Request r) {
        return page(r, own(r, "recommendations", "fromId"));
    }

    static Object creatives(Request r) {
        return page(r, r.store.table("creatives"));
    }

    static Object posters(Request r) {
        return page(r, r.store.table("posters"));
    }

    static Object events(Request r) {
        return page(r, r.store.table("events"));
    }

    static Object exhibitors(Request r) {
        return page(r, r.store.table("exhibitors"));
    }

    static Object users(Request r) {
        r.requireUser();
        List<JsonObject> users = new ArrayList<>();
        for (JsonObject user : page(r, r.store.table("users"))) {
            users.add(Users.view(user));
        }
        return users;
    }

    static Object myPosters(Request r) {
        List<Long> posterIds = new ArrayList<>();
        for (JsonObject row : own(r, "myPosters", "userId")) {
            posterIds.add(row.get("posterId").getAsLong());
        }
        return posterIds;
    }

    static Object myEvents(Request r) {
        List<Long> eventIds = new ArrayList<>();
        for (JsonObject row : own(r, "mySchedule", "userId")) {
            eventIds.add(row.get("eventId").getAsLong());
        }
        return eventIds;
    }

    /** The actions from the user or exhibitor that from_id and from_type_id name. */
    static Object actions(Request r) {
        r.requireUser();
        List<JsonObject> actions = new ArrayList<>();
        for (JsonObject row : r.store.table("actions")) {
            if (Store.string(row, "fromId").equals(r.required("from_id"))
                    && Store.string(row, "fromTypeId").equals(r.required("from_type_id"))) {
                actions.add(row);
            }
        }
        return actions;
    }

    static Object meetingTimeSlots(Request r) {
        return r.store.table("meetingTimeSlots");
    }

    static Object maps(Request r) {
        return page(r, r.store.table("maps"));
    }

    static Object uiSections(Request r) {
        return page(r, r.store.table("uiSections"));
    }

    static Object tags(Request r) {
        return r.store.table("tags");
    }

    static Object menuItems(Request r) {
        return r.store.table("menuItems");
    }

    static Object notificationSettings(Request r) {
        return own(r, "notificationSettings", "userId");
    }

    static Object pendingSurveyTargets(Request r) {
        return own(r, "pendingSurveyTargets", "userId");
    }

    /** The user's notifications updated after updated_since, in Unix seconds. */
    static Object notifications(Request r) {
        long since = Long.parseLong(r.required("updated_since"));
        List<JsonObject> notifications = new ArrayList<>();
        for (JsonObject row : own(r, "notifications", "userId")) {
            if (row.get("updatedAt").getAsLong() > since) {
                notifications.add(row);
            }
        }
        return notifications;
    }

    private static List<JsonObject> own(Request r, String table, String owner) {
        long userId = r.requireUser().get("id").getAsLong();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : r.store.table(table)) {
            if (row.get(owner).getAsLong() == userId) {
                rows.add(row);
            }
        }
        return rows;
    }

    private static List<JsonObject> page(Request r, List<JsonObject> rows) {
        String since = r.field("updated_since");
        List<JsonObject> updated = new ArrayList<>();
        for (JsonObject row : rows) {
            String updatedOn = Store.string(row, "updatedOn");
            if (since == null || updatedOn == null || Instant.parse(updatedOn).isAfter(Instant.parse(since))) {
                updated.add(row);
            }
        }
        if (r.field("page") == null) {
            return updated;
        }
        int from = Math.min((Integer.parseInt(r.field("page")) - 1) * PAGE_SIZE, updated.size());
        return updated.subList(from, Math.min(from + PAGE_SIZE, updated.size()));
    }
}
