package com.galvotor.db.models;

import android.database.Cursor;

import com.galvotor.api.dto.MeetingTimeSlotDTO;
import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;
import com.galvotor.db.querybuilders.SqlQuery;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The times at which the conference offers meetings (meeting_time_slots).
 */
public class MeetingTimeSlot {
    /** Replaces the stored slots. */
    public static void createOrUpdate(DbHelper dbHelper, List<MeetingTimeSlotDTO> slots) {
        List<DbOperation> dbOperations = new ArrayList<DbOperation>();
        dbOperations.add(DbOperation.newDelete("meeting_time_slots"));
        for (MeetingTimeSlotDTO slot : slots) {
            dbOperations.add(DbOperation.newReplace("meeting_time_slots", "start", slot.start, "finish", slot.finish));
        }
        dbHelper.batchProcess(dbOperations, "meeting_time_slots");
    }

    /**
     * The stored slots by start, without fractional seconds (as MeetingTimeSlotDTO.match compares
     * them), each shown as its day and times in the timezone (the device's when null).
     */
    public static List<MeetingTimeSlotDTO> slots(DbHelper dbHelper, String timezone) {
        List<MeetingTimeSlotDTO> slots = new ArrayList<MeetingTimeSlotDTO>();
        Cursor cursor = dbHelper.rawQuery(new SqlQuery.Builder("meeting_time_slots")
                .projection(new String[]{"start", "finish"}).order("start").build());
        while (cursor.moveToNext()) {
            MeetingTimeSlotDTO slot = new MeetingTimeSlotDTO();
            slot.start = cursor.getString(0);
            slot.finish = cursor.getString(1);
            slot.removePrecision();
            slot.displayValue = displayValue(slot.start, slot.finish, timezone);
            slots.add(slot);
        }
        cursor.close();
        return slots;
    }

    /** A UTC start and finish as their day and times in the timezone (the device's when null). */
    public static String displayValue(String start, String finish, String timezone) {
        // Parsing stops after the seconds: fractional seconds and the "Z" are left unread
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        SimpleDateFormat day = new SimpleDateFormat("EEE d MMM HH:mm", Locale.US);
        SimpleDateFormat time = new SimpleDateFormat("HH:mm", Locale.US);
        if (timezone != null) {
            day.setTimeZone(TimeZone.getTimeZone(timezone));
            time.setTimeZone(TimeZone.getTimeZone(timezone));
        }
        try {
            return day.format(iso.parse(start)) + "–" + time.format(iso.parse(finish));
        } catch (ParseException e) {
            return start + "–" + finish;
        }
    }
}
