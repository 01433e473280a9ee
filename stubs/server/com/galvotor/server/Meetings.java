package com.galvotor.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * API server stand-in: meetings, the participants' busy slots and the free meeting locations
 * (the "features" not booked by a meeting in that slot). Times are ISO-8601 instants.
 */
class Meetings {
    static Object create(Request r) {
        r.requireUser();
        JsonObject meeting = read(r, new JsonObject());
        check(r.store, meeting, 0);
        return r.store.insert("meetings", meeting);
    }

    static Object update(Request r) {
        r.requireUser();
        long id = r.pathId("id");
        JsonObject meeting = r.store.get("meetings", id);
        JsonObject changed = read(r, meeting.deepCopy());
        check(r.store, changed, id);
        for (String name : changed.keySet()) {
            meeting.add(name, changed.get(name));
        }
        return meeting;
    }

    /** The meetings that the signed-in user is a participant of. */
    static Object mine(Request r) {
        JsonObject user = new JsonObject();
        user.add("id", r.requireUser().get("id"));
        user.addProperty("type", "User");
        List<JsonObject> meetings = new ArrayList<>();
        for (JsonObject meeting : r.store.table("meetings")) {
            if (sharesParticipant(meeting, Collections.singletonList(user))) {
                meetings.add(meeting);
            }
        }
        return meetings;
    }

    /** The slots of the other meetings that share a participant with the given ones. */
    static Object busySlots(Request r) {
        String ownId = r.field("meeting[id]");
        long excluded = ownId == null ? 0 : Long.parseLong(ownId);
        List<JsonObject> participants = r.group("meeting[participants][]");
        List<JsonObject> slots = new ArrayList<>();
        for (JsonObject meeting : r.store.table("meetings")) {
            if (meeting.get("id").getAsLong() != excluded && sharesParticipant(meeting, participants)) {
                JsonObject slot = new JsonObject();
                slot.add("start", meeting.get("start"));
                slot.add("finish", meeting.get("finish"));
                slots.add(slot);
            }
        }
        return slots;
    }

    /** The features no meeting books from start to finish; location_id counts as free. */
    static Object freeLocations(Request r) {
        String start = r.required("start");
        String finish = r.required("finish");
        String own = r.field("location_id");
        List<JsonObject> free = new ArrayList<>();
        for (JsonObject feature : r.store.table("features")) {
            String id = feature.get("id").getAsString();
            if (id.equals(own) || bookedBy(r.store, id, start, finish, 0) == null) {
                free.add(feature);
            }
        }
        return free;
    }

    private static JsonObject read(Request r, JsonObject meeting) {
        for (String name : new String[]{"title", "start", "finish"}) {
            if (r.field("meeting[" + name + "]") != null) {
                meeting.addProperty(name, r.field("meeting[" + name + "]"));
            }
        }
        if (r.field("meeting[location_id]") != null) {
            meeting.addProperty("locationId", Long.parseLong(r.field("meeting[location_id]")));
        }
        List<JsonObject> participants = r.group("meeting[participants][]");
        if (!participants.isEmpty()) {
            JsonArray array = new JsonArray();
            for (JsonObject participant : participants) {
                participant.addProperty("id", participant.get("id").getAsLong());
                array.add(participant);
            }
            meeting.add("participants", array);
        }
        return meeting;
    }

    /** Refuses a meeting whose participants or location are taken by another meeting then. */
    private static void check(Store store, JsonObject meeting, long id) {
        String start = Store.string(meeting, "start");
        String finish = Store.string(meeting, "finish");
        if (start == null || finish == null || !Instant.parse(start).isBefore(Instant.parse(finish))) {
            throw new ApiServer.Fail(422, "A meeting needs a start before its finish.");
        }
        List<JsonObject> participants = new ArrayList<>();
        if (meeting.has("participants")) {
            for (JsonElement participant : meeting.getAsJsonArray("participants")) {
                participants.add(participant.getAsJsonObject());
            }
        }
        for (JsonObject other : store.table("meetings")) {
            if (other.get("id").getAsLong() != id && overlaps(other, start, finish)
                    && sharesParticipant(other, participants)) {
                throw new ApiServer.Fail(422, "A participant is busy at that time.");
            }
        }
        String location = Store.string(meeting, "locationId");
        if (location != null && bookedBy(store, location, start, finish, id) != null) {
            throw new ApiServer.Fail(422, "That location is taken at that time.");
        }
    }

    private static JsonObject bookedBy(Store store, String locationId, String start, String finish, long excluded) {
        for (JsonObject meeting : store.table("meetings")) {
            if (meeting.get("id").getAsLong() != excluded && locationId.equals(Store.string(meeting, "locationId"))
                    && overlaps(meeting, start, finish)) {
                return meeting;
            }
        }
        return null;
    }

    private static boolean overlaps(JsonObject meeting, String start, String finish) {
        return Instant.parse(Store.string(meeting, "start")).isBefore(Instant.parse(finish))
                && Instant.parse(start).isBefore(Instant.parse(Store.string(meeting, "finish")));
    }

    private static boolean sharesParticipant(JsonObject meeting, List<JsonObject> participants) {
        if (!meeting.has("participants")) {
            return false;
        }
        for (JsonElement element : meeting.getAsJsonArray("participants")) {
            JsonObject held = element.getAsJsonObject();
            for (JsonObject participant : participants) {
                if (Store.string(held, "id").equals(Store.string(participant, "id"))
                        && String.valueOf(Store.string(held, "type")).equals(Store.string(participant, "type"))) {
                    return true;
                }
            }
        }
        return false;
    }
}
