/*
 * Reads and writes schedule sessions and meetings in events, along with the items, participant,
 * tag and poster-role rows that describe them. createOrUpdate turns a page of EventDTOs into one
 * batch. initFromRowSet fills an Event from a query row, and findParticipants loads the
 * participant list that findForEditing attaches. participants, slots, currentSlot and
 * locationNamesForEditing are never read from rows; callers set them through their setters.
 */
package com.galvotor.db.models;

import android.database.Cursor;

import com.galvotor.api.dto.EventDTO;
import com.galvotor.api.dto.MeetingTimeSlotDTO;
import com.galvotor.api.utils.StringUtils;
import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;
import com.galvotor.db.DbRowSet;
import com.galvotor.db.models.gen.BaseModel;
import com.galvotor.db.querybuilders.SqlQuery;
import com.galvotor.db.readers.ItemTagReader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A session of the schedule, or a meeting (is_meeting 1, stored under the negated server id).
 */
public class Event extends BaseModel {
    /**
     * Only columns of the events table itself. map_id and is_my_event read as 0 when a query uses
     * this projection.
     */
    public static final String[] PROJECTION = {
        "_id", "title", "start", "finish", "location", "location_id", "is_meeting"
    };

    /**
     * map_id and is_my_event need the joins of the session queries (EventQueryBuilder).
     */
    public static final Map<String, String> PROJECTION_MAP = projectionMap(
        "_id", "events._id",
        "title", "events.title",
        "start", "events.start",
        "finish", "events.finish",
        "location", "events.location",
        "location_id", "events.location_id",
        "is_meeting", "events.is_meeting",
        "map_id", "features.map_id",
        "is_my_event", "(my_items.z_id IS NOT NULL)"
    );

    public long id;
    public String title;
    public String start;
    public String finish;
    /**
     * True only when the query's is_my_event column is 1.
     */
    public boolean isMyEvent;
    /**
     * Kept as the stored int: 0 for sessions written by createOrUpdate, 1 for meetings.
     */
    public int isMeeting;
    private String location;
    private long locationId;
    private long mapId;
    private List<EventParticipant> participants;
    private List<MeetingTimeSlotDTO> slots;
    private MeetingTimeSlotDTO currentSlot;
    private List<String> locationNamesForEditing;

    public static Event createFromRowSet(DbRowSet dbRowSet, boolean close) {
        return fromRowSet(new Event(), dbRowSet, close);
    }

    /**
     * Null when no event matches.
     */
    public static Event findByParams(DbHelper dbHelper, String[] projection, Map<String, Object> params) {
        return findFirst(new Event(), dbHelper, "events", projection, params);
    }

    /** The stored event with its participants, or null. */
    public static Event findForEditing(DbHelper dbHelper, Long eventId) {
        // idParams(eventId) selects the row by its id. For a meeting, that id is the negated
        // server id.
        Event event = findFirst(new Event(), dbHelper, "events", null, idParams(eventId));
        if (event != null) {
            // Participants are looked up only when the event exists, so a missing event returns
            // null instead of an event without participants.
            event.setParticipants(findParticipants(dbHelper, eventId));
        }
        return event;
    }

    /**
     * The event's participants (event_participants rows), named by their items rows.
     */
    public static List<EventParticipant> findParticipants(DbHelper dbHelper, Long eventId) {
        // The LEFT OUTER JOIN keeps participants that have no items row; their name and icon read
        // as null. The join matches on both z_id and z_type_id, so a user and an exhibitor with
        // the same id stay apart.
        SqlQuery query = new SqlQuery.Builder("event_participants")
                .projection(new String[]{"event_participants.z_id", "event_participants.z_type_id", "state",
                        "items.display_value", "items.icon_uri"})
                .joins("LEFT OUTER JOIN items ON items.z_id = event_participants.z_id"
                        + " AND items.z_type_id = event_participants.z_type_id")
                .where("event_participants.event_id = ?", eventId)
                .build();
        List<EventParticipant> participants = new ArrayList<EventParticipant>();
        Cursor cursor = dbHelper.rawQuery(query);
        while (cursor.moveToNext()) {
            EventParticipant participant = new EventParticipant();
            // Column indexes follow the projection: 0 z_id, 1 z_type_id, 2 state, 3 display_value,
            // 4 icon_uri.
            participant.setId(cursor.getLong(0));
            participant.setTypeId(cursor.getInt(1));
            participant.setState(cursor.getString(2));
            participant.setName(cursor.getString(3));
            participant.setIconUri(cursor.getString(4));
            participants.add(participant);
        }
        cursor.close();
        return participants;
    }

    /**
     * Stores each event (is_meeting 0), its item (type 4), its participants, its tags and the
     * posters presented at it (role 8000, from the poster to the event).
     */
    public static void createOrUpdate(DbHelper dbHelper, List<EventDTO> eventDTOs) throws Exception {
        List<DbOperation> dbOperations = new ArrayList<DbOperation>();
        for (EventDTO eventDTO : eventDTOs) {
            // Written under the server id with is_meeting 0. Every event this method stores counts
            // as a session.
            dbOperations.add(DbOperation.newReplace("events", "_id", eventDTO.id, "title", eventDTO.title, "start", eventDTO.start,
                    "finish", eventDTO.finish, "location", eventDTO.location, "location_id", eventDTO.locationId, "is_meeting", 0));
            // search_value joins title and location with a space; for example, "Keynote" in "Hall
            // A" gives "Keynote Hall A".
            dbOperations.add(DbOperation.newReplace("items", "z_id", eventDTO.id, "z_type_id", 4, "display_value", eventDTO.title,
                    "search_value", StringUtils.join(new String[]{eventDTO.title, eventDTO.location}, " "),
                    "description", eventDTO.description, "updated_on", eventDTO.updatedOn));
            if (eventDTO.participants != null) {
                // When the DTO has no participants list, this batch leaves the event's participant
                // rows as they are.
                dbOperations.addAll(Meeting.participantOperations(eventDTO.id, eventDTO.participants));
            }
            if (eventDTO.tags != null) {
                // Likewise, a null tags list leaves the event's stored tags untouched.
                dbOperations.addAll(new ItemTagReader(dbHelper).parseTags(eventDTO.id, 4, eventDTO.tags));
            }
            DbOperation deleteRoles = DbOperation.newDelete("item_roles");
            // This delete runs whether or not posterIds is present, so an event sent without
            // poster ids loses its poster links.
            deleteRoles.setSelection("role_id = 8000 AND target_id = ? AND target_type_id = 4", eventDTO.id);
            dbOperations.add(deleteRoles);
            if (eventDTO.posterIds != null) {
                for (Long posterId : eventDTO.posterIds) {
                    // Each link points from the poster (source, type 7) to the event (target, type
                    // 4).
                    dbOperations.add(DbOperation.newReplace("item_roles", "source_id", posterId, "source_type_id", 7,
                            "role_id", 8000, "target_id", eventDTO.id, "target_type_id", 4));
                }
            }
        }
        // The events of the whole page go through one batch.
        dbHelper.batchProcess(dbOperations, "events");
    }

    @Override
    public void initFromRowSet(DbRowSet dbRowSet) {
        id = dbRowSet.getLong("_id");
        title = dbRowSet.getString("title");
        start = dbRowSet.getString("start");
        finish = dbRowSet.getString("finish");
        // is_my_event comes from the PROJECTION_MAP expression (my_items.z_id IS NOT NULL), which
        // is 1 when the my_items join found a row. A query that does not select it reads 0, giving
        // false.
        isMyEvent = dbRowSet.getInt("is_my_event") == 1;
        isMeeting = dbRowSet.getInt("is_meeting");
        location = dbRowSet.getString("location");
        locationId = dbRowSet.getLong("location_id");
        // Read from the features join. Without that join, map_id reads as 0.
        mapId = dbRowSet.getLong("map_id");
    }

    public String getLocation() {
        return location;
    }

    public long getLocationId() {
        return locationId;
    }

    public long getMapId() {
        return mapId;
    }

    public List<EventParticipant> getParticipants() {
        return participants;
    }

    public void setParticipants(List<EventParticipant> participants) {
        this.participants = participants;
    }

    public List<MeetingTimeSlotDTO> getSlots() {
        return slots;
    }

    public void setSlots(List<MeetingTimeSlotDTO> slots) {
        this.slots = slots;
    }

    public MeetingTimeSlotDTO getCurrentSlot() {
        return currentSlot;
    }

    public void setCurrentSlot(MeetingTimeSlotDTO currentSlot) {
        this.currentSlot = currentSlot;
    }

    public List<String> getLocationNamesForEditing() {
        return locationNamesForEditing;
    }

    public void setLocationNamesForEditing(List<String> locationNamesForEditing) {
        this.locationNamesForEditing = locationNamesForEditing;
    }
}
