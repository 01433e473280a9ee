/*
 * Reads the event ids of My Schedule from my_items, looks up each event, and arms a wake-up alarm
 * for its start and another for its finish when that time is still ahead. Each alarm is a
 * broadcast to AlarmReceiver carrying the action and an events URI with the event and conference
 * ids, which the receiver passes on to MyScheduleAlarmService. Arming an event again replaces its
 * earlier alarms rather than adding more.
 */
package com.galvotor.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.galvotor.config.Config;
import com.galvotor.contentproviders.ConferenceProvider;
import com.galvotor.db.models.Event;
import com.galvotor.db.querybuilders.EventQueryBuilder;
import com.galvotor.db.querybuilders.QueryBuilder;
import com.galvotor.db.querybuilders.SqlQuery;
import com.galvotor.services.MyScheduleAlarmService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Arms the alarms at the start and the finish of the events in My Schedule (my_items of type 4).
 * AlarmReceiver hands each alarm to MyScheduleAlarmService, which posts the alert.
 */
public class MyScheduleAlarmHelper {
    public static final String ACTION_EVENT_STARTING = "com.galvotor.gps2018.action.EVENT_STARTING";
    public static final String ACTION_EVENT_FINISHED = "com.galvotor.gps2018.action.EVENT_FINISHED";

    private final Config mConfig;

    public MyScheduleAlarmHelper(Config config) {
        mConfig = config;
    }

    public void scheduleAllAlarms() {
        // Re-arms every scheduled event; the cursor is read in full before it is closed, and an
        // empty schedule arms nothing.
        Cursor cursor = mConfig.getDbHelper().rawQuery(new SqlQuery.Builder("my_items")
                .projection(new String[]{"z_id"}).where("z_type_id = ?", 4).build());
        while (cursor.moveToNext()) {
            scheduleAlarms(cursor.getLong(0));
        }
        cursor.close();
    }

    /** Arms the event's alarms that are still ahead; an unknown event gets none. */
    public void scheduleAlarms(long eventId) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put(QueryBuilder.ID_PARAM, eventId);
        params.put(QueryBuilder.QUERY_TYPE_PARAM, 7);
        // The lookup uses query type 7 with the sessions projection; a null result means the event
        // is not stored, so nothing is armed.
        Event event = Event.findByParams(mConfig.getDbHelper(), EventQueryBuilder.SESSIONS_PROJECTION, params);
        if (event != null) {
            setAlarm(ACTION_EVENT_STARTING, eventId, event.start);
            setAlarm(ACTION_EVENT_FINISHED, eventId, event.finish);
        }
    }

    private void setAlarm(String action, long eventId, String time) {
        // A missing or unparsable time parses to 0, which is never after now, so no alarm is set
        // for it.
        long triggerAt = parseTime(time);
        if (triggerAt > System.currentTimeMillis()) {
            Context context = mConfig.getContext();
            // The data URI differs per event and the action differs between start and finish, so
            // each event gets two distinct pending intents even though all use request code 0.
            // Arming the same event again matches its old intent, and FLAG_UPDATE_CURRENT with
            // AlarmManager.set replaces the earlier alarm.
            Uri data = ConferenceProvider.tableUri("events").buildUpon()
                    .appendQueryParameter(QueryBuilder.ID_PARAM, String.valueOf(eventId))
                    .appendQueryParameter(QueryBuilder.CURRENT_CONFERENCE_ID_PARAM, String.valueOf(mConfig.getConferenceId()))
                    .build();
            Intent intent = new Intent(action, data, context, AlarmReceiver.class);
            ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP, triggerAt,
                    PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
        }
    }

    /** A UTC ISO-8601 time ("2018-06-12T15:00:00.000Z") in ms; 0 when there is none. */
    private static long parseTime(String time) {
        // Only the date and time fields are matched: parse(String) stops there and ignores a
        // trailing fraction and Z, and the zone is fixed to UTC. A new formatter per call keeps
        // SimpleDateFormat's mutable state out of concurrent use.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return time == null ? 0 : format.parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /** A job service runs only when enqueued, so the alarms come here first. */
    public static class AlarmReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The intent arrives unchanged, so the service reads the action and the event URI from
            // it.
            MyScheduleAlarmService.enqueueWork(context, intent);
        }
    }
}
