/*
 * Stores and removes meetings in the same local tables that hold events. createOrUpdate queues the
 * events row, the items row and the participant rows and runs them as one batch, all under the
 * negated server id. cancel deletes by that local id from events, event_participants, items and
 * my_items. exists checks for a meeting row by that same id. Callers must pass the negated id to
 * cancel and exists, never the server's.
 */
package com.galvotor.db.models;

import android.database.Cursor;

import com.galvotor.api.dto.MeetingDTO;
import com.galvotor.api.dto.MeetingParticipantDTO;
import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;
import com.galvotor.db.querybuilders.SqlQuery;

import java.util.ArrayList;
import java.util.List;

/**
 * A meeting is kept as an event (is_meeting 1) and its item (type 4), under the negated server
 * id, with its participants in event_participants.
 */
public class Meeting {
    public static void createOrUpdate(DbHelper dbHelper, MeetingDTO meetingDTO, Long userId) {
        // Server id 12 becomes local id -12, and every row written below uses that value.
        long id = -meetingDTO.id;
        List<DbOperation> dbOperations = new ArrayList<DbOperation>();
        // The location name is copied from features now, so the stored name is the one that
        // existed at save time; an unknown location gives a null name.
        dbOperations.add(DbOperation.newReplace("events", "_id", id, "title", meetingDTO.title, "start", meetingDTO.start,
                "finish", meetingDTO.finish, "location", locationName(dbHelper, meetingDTO.locationId),
                "location_id", meetingDTO.locationId, "is_meeting", 1));
        dbOperations.add(DbOperation.newReplace("items", "z_id", id, "z_type_id", 4, "display_value", meetingDTO.title));
        dbOperations.addAll(participantOperations(id, meetingDTO.participants));
        dbHelper.batchProcess(dbOperations, "events");
    }

    /** Rewrites the participants of the event of this local id. */
    static List<DbOperation> participantOperations(long id, List<MeetingParticipantDTO> participants) {
        List<DbOperation> dbOperations = new ArrayList<DbOperation>();
        // The delete sits before the replaces in the list so that participants no longer on the
        // meeting are dropped and only those still listed are written back.
        DbOperation deleteParticipants = DbOperation.newDelete("event_participants");
        deleteParticipants.setSelection("event_id = ?", id);
        dbOperations.add(deleteParticipants);
        for (MeetingParticipantDTO participant : participants) {
            // Any type other than exactly "Exhibitor", null included, is stored as a user, type 2.
            dbOperations.add(DbOperation.newReplace("event_participants", "event_id", id, "z_id", participant.id,
                    "z_type_id", "Exhibitor".equals(participant.type) ? 3 : 2, "state", participant.state));
        }
        return dbOperations;
    }

    /** Removes the meeting, its participants and its place in My Schedule. */
    public static void cancel(DbHelper dbHelper, long localMeetingId) {
        List<DbOperation> dbOperations = new ArrayList<DbOperation>();
        // Each pair is a table and the selection that finds the meeting's rows in it; all four
        // bind the same local id.
        String[][] deletes = {{"events", "_id = ?"}, {"event_participants", "event_id = ?"},
                {"items", "z_type_id = 4 AND z_id = ?"}, {"my_items", "z_type_id = 4 AND z_id = ?"}};
        for (String[] delete : deletes) {
            DbOperation dbOperation = DbOperation.newDelete(delete[0]);
            dbOperation.setSelection(delete[1], localMeetingId);
            dbOperations.add(dbOperation);
        }
        dbHelper.batchProcess(dbOperations, "events");
    }

    public static boolean exists(DbHelper dbHelper, long localMeetingId) {
        Cursor cursor = dbHelper.rawQuery(new SqlQuery.Builder("events").projection(new String[]{"_id"})
                .where("_id = ? AND is_meeting = 1", localMeetingId).build());
        // Any matching row counts, and the query also requires is_meeting = 1, so an ordinary
        // event with that id gives false.
        boolean exists = cursor.getCount() > 0;
        cursor.close();
        return exists;
    }

    private static String locationName(DbHelper dbHelper, Long locationId) {
        Cursor cursor = dbHelper.rawQuery(new SqlQuery.Builder("features").projection(new String[]{"name"})
                .where("_id = ?", locationId).build());
        // No matching feature leaves the cursor empty, so moveToFirst fails and the name is null.
        String name = cursor.moveToFirst() ? cursor.getString(0) : null;
        cursor.close();
        return name;
    }
}
