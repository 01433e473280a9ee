/*
 * Checks the alarms armed for a user's My Schedule and the notifications they post when fired.
 * deliver imitates the real path: it sends a broadcast or fires an alarm, idles the main looper so
 * a receiver enqueues the job, and asserts that MyScheduleAlarmService's job is pending. It then
 * runs the work itself on a freshly created service. reschedule wraps deliver around the boot
 * broadcast and keys the alarms it leaves; fire wraps deliver around one alarm and reads back what
 * was posted. The test edits the server's event, schedule and meeting tables before any sign-in,
 * so the sync that follows sees those values.
 */
package com.galvotor.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import com.galvotor.TestApp;
import com.galvotor.api.dto.UserDTO;
import com.galvotor.application.GalvotorApplication;
import com.galvotor.config.AppComponent;
import com.galvotor.util.Router;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Instant;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

/** The alarms of My Schedule, armed again at boot, and the alerts they post. */
@RunWith(RobolectricTestRunner.class)
public class MyScheduleAlarmTest {
    private final GalvotorApplication mApp = (GalvotorApplication) RuntimeEnvironment.getApplication();
    @Rule
    public final TestApp.Server mServer = new TestApp.Server();

    /** Sends what MyScheduleAlarmReceiver or AlarmReceiver takes in, then runs the job it enqueued. */
    private void deliver(Runnable send, Intent work) {
        // Cancelling every job first ensures that the pending-job check refers only to the job
        // this delivery enqueued.
        JobScheduler jobs = mApp.getSystemService(JobScheduler.class);
        jobs.cancelAll();
        send.run();
        // Idling the main looper runs the receiver, which must have enqueued its job before the
        // assertion.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(jobs.getPendingJob(MyScheduleAlarmService.JOB_ID));
        // JobScheduler never runs the job. The service is created and handed the work intent
        // directly, so it reads work, not the intent that was sent.
        Robolectric.buildService(MyScheduleAlarmService.class).create().get().onHandleWork(work);
    }

    /** The boot broadcast, after which no alarm is left; the alarms then armed, by "action id". */
    private Map<String, ScheduledAlarm> reschedule() {
        AlarmManager alarmManager = mApp.getSystemService(AlarmManager.class);
        // Cancels every alarm beforehand, so the map holds only alarms that the reschedule work
        // armed.
        shadowOf(alarmManager).getScheduledAlarms().forEach(alarm -> alarmManager.cancel(alarm.operation));
        deliver(() -> mApp.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED)), new Intent(MyScheduleAlarmService.ACTION_RESCHEDULE));
        Map<String, ScheduledAlarm> alarms = new TreeMap<>();
        for (ScheduledAlarm alarm : shadowOf(mApp.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            // The key is the last dot-separated part of the action plus the data's id parameter.
            // An action ending in ".EVENT_STARTING" with id=41 gives "EVENT_STARTING 41". The
            // TreeMap keeps keys sorted, so toString output is stable, and two alarms with the
            // same key would keep only the later one.
            alarms.put(intent.getAction().replaceAll(".*\\.", "") + " " + intent.getData().getQueryParameter("id"), alarm);
        }
        return alarms;
    }

    /** Fires the alarm and answers what is posted under that id: its text and what it opens. */
    private String fire(ScheduledAlarm alarm, int notificationId) {
        // The alarm's saved intent is also the work intent handed to the service.
        deliver(() -> shadowOf(mApp.getSystemService(AlarmManager.class)).fireAlarm(alarm), shadowOf(alarm.operation).getSavedIntent());
        Notification notification = shadowOf(mApp.getSystemService(NotificationManager.class)).getNotification(notificationId);
        // Gives null when nothing was posted under notificationId; otherwise it joins the text and
        // the content intent's URI with a space.
        return notification == null ? null : notification.extras.getCharSequence(Notification.EXTRA_TEXT)
                + " " + shadowOf(notification.contentIntent).getSavedIntent().toUri(0);
    }

    @Test
    public void mySchedulesAlarmsPostAlerts() throws Exception {
        // The clock is pinned before the fixtures, so which items are over and which alarms lie
        // ahead does not depend on when the test runs.
        SystemClock.setCurrentTimeMillis(Instant.parse("2024-01-01T00:00:00Z").toEpochMilli());
        // Dana's My Schedule comes with the app's sync: 41, 43, which is over, and her meeting; 42 is not in it
        for (int i = 0; i < 2; i++) {
            // String building gives hours per row: i=0 starts at "14" and finishes at "15", and
            // i=1 starts at "16" and finishes at "17", so each of the first two events runs one
            // hour.
            mServer.table("events").get(i).addProperty("start", "2030-06-12T1" + (4 + 2 * i) + ":00:00.000Z");
            mServer.table("events").get(i).addProperty("finish", "2030-06-12T1" + (5 + 2 * i) + ":00:00.000Z");
        }
        // Event 43's times are already past under the pinned clock, so it arms no alarm even
        // though user 11 holds it.
        mServer.table("events").add(new JsonParser().parse("{id: 43, title: 'Last year', start: '2018-06-12T14:00:00Z', finish: '2018-06-12T15:00:00Z'}").getAsJsonObject());
        mServer.table("mySchedule").add(new JsonParser().parse("{userId: 11, eventId: 43}").getAsJsonObject());
        JsonObject meeting = mServer.table("meetings").get(0);
        meeting.addProperty("start", "2030-06-12T15:00:00Z");
        meeting.addProperty("finish", "2030-06-12T15:30:00Z");
        // Listing user 11 as an accepted participant is what places the meeting in that user's My
        // Schedule.
        meeting.getAsJsonArray("participants").add(new JsonParser().parse("{id: 11, type: 'User', state: 'accepted'}"));
        TestApp.signIn("dana@attendee.example", "compass-11");
        TestApp.sync(1);
        // The sync alone arms four alarms, the same four that reschedule later reports after
        // sign-in.
        assertEquals(4, shadowOf(mApp.getSystemService(AlarmManager.class)).getScheduledAlarms().size());

        AppComponent app = mApp.appComponent;
        UserDTO anonymous = UserDTO.anonymousUser(); // as at the first start: no alarms
        app.getSessionManager().startSession(anonymous, anonymous.email, anonymous.password);
        assertEquals(0, reschedule().size());

        // Dana: event and meeting alerts pushed, survey reminders by email only.
        TestApp.signIn("dana@attendee.example", "compass-11");
        // Each trigger time equals the start or finish set above. Meeting keys carry a negative id
        // (-70), while event keys carry the server id (41).
        Map<String, ScheduledAlarm> alarms = reschedule();
        Map<String, Instant> times = new TreeMap<>(); // 43 is over, 42 not in My Schedule
        alarms.forEach((key, alarm) -> times.put(key, Instant.ofEpochMilli(alarm.triggerAtTime)));
        assertEquals("{EVENT_FINISHED -70=2030-06-12T15:30:00Z, EVENT_FINISHED 41=2030-06-12T15:00:00Z,"
                + " EVENT_STARTING -70=2030-06-12T15:00:00Z, EVENT_STARTING 41=2030-06-12T14:00:00Z}", times.toString());
        Router router = new Router(mApp);
        // Event and meeting alerts are posted under separate notification ids, so each fire call
        // reads only its own notification.
        assertEquals("Opening keynote " + router.getEventIntent(41).toUri(0),
                fire(alarms.get("EVENT_STARTING 41"), MyScheduleAlarmService.EVENT_ALERT_NOTIFICATION_ID));
        assertEquals("Antenna review " + router.getMeetingIntent(-70).toUri(0),
                fire(alarms.get("EVENT_STARTING -70"), MyScheduleAlarmService.MEETING_ALERT_NOTIFICATION_ID));
        // For this user, the finish alarm posts nothing under the survey id, because survey
        // reminders are set to email only.
        assertNull(fire(alarms.get("EVENT_FINISHED 41"), MyScheduleAlarmService.SURVEY_NOTIFICATION_ID));

        // Ravi gets survey reminders pushed.
        TestApp.signIn("ravi@attendee.example", "compass-12");
        // Signing in as the other user and rescheduling rebuilds the alarms. The same finish alarm
        // now posts a survey notice that opens a link intent.
        alarms = reschedule();
        assertEquals("Session survey - Opening keynote " + router.getLinkIntent("Session survey",
                "https://conference.example/surveys/9?survey_target_id=96").toUri(0),
                fire(alarms.get("EVENT_FINISHED 41"), MyScheduleAlarmService.SURVEY_NOTIFICATION_ID));
    }
}
