/*
 * Exercises the API client end to end against the server run by the test rule. It covers login,
 * user creation, leads, meetings with busy-slot and feature availability, and push endpoint
 * registration. Every call goes through Galvotor.getInstance with an ApiConfigImpl built from one
 * shared AppInfo. Failures are caught as GalvotorError so their kind and body can be asserted. The
 * last test points the client at a MockWebServer through a system property, so it can inspect the
 * raw request line, body and headers.
 */
package com.galvotor.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.galvotor.TestApp;
import com.galvotor.api.config.ApiConfigImpl;
import com.galvotor.api.dto.FeatureDTO;
import com.galvotor.api.dto.LeadDTO;
import com.galvotor.api.dto.MeetingDTO;
import com.galvotor.api.dto.MeetingParticipantDTO;
import com.galvotor.api.dto.MeetingTimeSlotDTO;
import com.galvotor.api.dto.UserDTO;
import com.galvotor.api.forms.FeatureAvailabilityForm;
import com.galvotor.api.forms.LoginForm;
import com.galvotor.api.forms.MeetingForm;
import com.galvotor.api.forms.ScheduleAvailabilityForm;
import com.galvotor.api.forms.UserForm;
import com.galvotor.api.utils.AuthUtils;
import com.galvotor.db1.AppInfo;

import java.util.Arrays;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Rule;
import org.junit.Test;

/** The API client against the server stand-in; MockWebServer shows the raw requests. */
public class GalvotorTest {
    /**
     * The last test checks that the user agent is built from this AppInfo's app id and version,
     * and that the default base URL is built from its host.
     */
    private static final AppInfo APP = new AppInfo("com.galvotor.gps2018", "14.57", 6, 1457, false,
            "conference.example", "com.galvotor.gps2018", "com.galvotor.gps2018");
    /**
     * As a JUnit rule, the server is set up and torn down around each test and answers the service
     * calls of the first three tests.
     */
    @Rule
    public final TestApp.Server mServer = new TestApp.Server();

    /**
     * A null token gives anonymous calls, and the third config argument is left null.
     */
    private static GalvotorService service(String token) {
        return Galvotor.getInstance(new ApiConfigImpl(APP, token, null)).getService();
    }

    private static UserDTO login(String email, String password) {
        LoginForm form = new LoginForm();
        form.setEmail(email);
        form.setPassword(password);
        // Login uses a config with no token, because the token is what the call returns.
        return AuthUtils.login(Galvotor.getInstance(new ApiConfigImpl(APP, null, null)), form);
    }

    /**
     * Runs the call and returns the GalvotorError it throws. A call that returns normally fails
     * the test with an AssertionError, so a missing error is never taken as a pass. Any other
     * exception type propagates unchanged.
     */
    private static GalvotorError error(Runnable call) {
        try {
            call.run();
        } catch (GalvotorError e) {
            return e;
        }
        throw new AssertionError("no GalvotorError");
    }

    private static MeetingParticipantDTO participant(long id, String type, String state) {
        MeetingParticipantDTO p = new MeetingParticipantDTO();
        p.id = id;
        p.type = type;
        p.state = state;
        return p;
    }

    @Test
    public void logInWithRightAndWrongPassword() {
        // The email here is capitalised, yet user 11 comes back, so the test expects emails to
        // match regardless of case. The failing attempt uses the lower-case email, so only the
        // password differs.
        UserDTO dana = login("Dana@attendee.example", "compass-11");
        assertEquals(11, dana.id);
        assertTrue(dana.isStateAuthorized());
        assertFalse(dana.token.isEmpty());

        GalvotorError e = error(() -> login("dana@attendee.example", "compass-12"));
        assertTrue(e.isUnauthorizedError());
        assertEquals("Wrong email or password.", e.getErrorBody());
    }

    @Test
    public void createUserAndAddAsLead() {
        GalvotorService service = service(null);
        UserForm form = new UserForm();
        form.setFirstName("Mira");
        form.setLastName("Sol");
        form.setEmail("mira@visitor.example");
        // Creating a user works with the anonymous service.
        UserDTO mira = service.createUser(form.getBody()).body();

        // The new user is added as a lead under id 30, and the lead returned carries that user's
        // first name and email.
        LeadDTO lead = service.addLead(30, mira.id, null).body();
        assertEquals("Mira", lead.firstName);
        assertEquals("mira@visitor.example", lead.email);

        // Posting the same form a second time must fail as a client error with the duplicate-email
        // message.
        GalvotorError e = error(() -> service.createUser(form.getBody()));
        assertTrue(e.isClientError());
        assertEquals("Email has already been taken.", e.getErrorBody());
    }

    @Test
    public void createUpdateAndAvailabilityOfMeetings() {
        // Meetings are created as a signed-in user, so the service carries the login token.
        GalvotorService service = service(login("dana@attendee.example", "compass-11").token);
        List<MeetingParticipantDTO> people = Arrays.asList(participant(11, "User", "organizer"),
                participant(12, "User", "pending"));
        MeetingForm form = new MeetingForm();
        form.setTitle("Survey data");
        form.setStart("2018-06-12T16:00:00Z");
        form.setFinish("2018-06-12T16:30:00Z");
        form.setLocationId(52L);
        form.setParticipants(people);
        // The new meeting runs 16:00 to 16:30 at location 52, with participant 11 as organizer and
        // 12 pending.
        MeetingDTO meeting = service.createMeeting(form.getBody()).body();

        // Ravi's seeded 15:00 meeting and the new one are busy; editing the new one frees its slot
        ScheduleAvailabilityForm schedule = new ScheduleAvailabilityForm();
        schedule.setMeetingId(meeting.id);
        schedule.setParticipants(people);
        List<MeetingTimeSlotDTO> busy = service.scheduleAvailability(schedule.getBody()).body();
        assertEquals(1, busy.size());
        // removePrecision runs on the slot before its start string is compared with the
        // whole-second form.
        busy.get(0).removePrecision();
        assertEquals("2018-06-12T15:00:00Z", busy.get(0).start);
        schedule = new ScheduleAvailabilityForm();
        schedule.setParticipants(people);
        assertEquals(2, service.scheduleAvailability(schedule.getBody()).body().size());

        // Room A is booked by the 15:00 meeting unless it is the asker's own location
        FeatureAvailabilityForm features = new FeatureAvailabilityForm();
        features.setStart("2018-06-12T15:15:00Z");
        features.setFinish("2018-06-12T15:45:00Z");
        features.setLocationId(null);
        features.setAccounts(people);
        // The window 15:15 to 15:45 overlaps the seeded meeting. With no location, 2 features come
        // back with Room B first; with location 51, the count rises to 3.
        List<FeatureDTO> free = service.availableFeatures(features.getBody()).body();
        assertEquals(2, free.size());
        assertEquals("Meeting Room B", free.get(0).name);
        features.setLocationId(51L);
        assertEquals(3, service.availableFeatures(features.getBody()).body().size());

        MeetingForm move = new MeetingForm();
        move.setStart("2018-06-12T15:00:00Z");
        move.setFinish("2018-06-12T15:30:00Z");
        // The move form sets only start and finish. Moving onto 15:00 to 15:30 collides with the
        // seeded meeting and is rejected as a client error.
        GalvotorError e = error(() -> service.updateMeeting(meeting.id, move.getBody()));
        assertTrue(e.isClientError());
        assertEquals("A participant is busy at that time.", e.getErrorBody());
        MeetingForm later = new MeetingForm();
        later.setStart("2018-06-12T17:00:00Z");
        later.setFinish("2018-06-12T17:30:00Z");
        // The second partial update succeeds and keeps the id and the location 52 set at creation,
        // so fields absent from the form stay as they were.
        MeetingDTO moved = service.updateMeeting(meeting.id, later.getBody()).body();
        assertEquals(meeting.id, moved.id);
        assertEquals("2018-06-12T17:00:00Z", moved.start);
        assertEquals(Long.valueOf(52), moved.locationId);
    }

    @Test
    public void snsEndpointAndRequestHeaders() throws Exception {
        assertTrue(service(null).createSnsEndpoint("device-1").body().arn.startsWith("arn:"));

        // With the property cleared, getBaseUrl falls back to the URL derived from the AppInfo
        // host.
        System.clearProperty(ApiConfigImpl.API_URL_PROPERTY);
        assertEquals("https://conference.example/api/", new ApiConfigImpl(APP, null, null).getBaseUrl());
        MockWebServer mock = new MockWebServer();
        // The three queued responses answer the three calls below in order: two succeed and the
        // third gets a 500.
        mock.enqueue(new MockResponse().setBody("{}"));
        mock.enqueue(new MockResponse().setBody("{}"));
        mock.enqueue(new MockResponse().setResponseCode(500).setBody("down"));
        mock.start();
        try {
            // The property is read when the config is built, so the config created next targets
            // the mock. It also carries token "tok-1" and exhibitor id 30.
            System.setProperty(ApiConfigImpl.API_URL_PROPERTY, mock.url("/api/").toString());
            ApiConfigImpl config = new ApiConfigImpl(APP, "tok-1", 30L);
            Galvotor.getInstance(config).getService().createSnsEndpoint("device-2");
            RecordedRequest request = mock.takeRequest();
            // Registration is a form-encoded POST whose body holds only the registration id. The
            // token and the exhibitor id travel as headers.
            assertEquals("POST /api/sns_endpoints HTTP/1.1", request.getRequestLine());
            assertEquals("registration_id=device-2", request.getBody().readUtf8());
            assertEquals("tok-1", request.getHeader("X-Galvotor-Auth-Token"));
            assertEquals("30", request.getHeader("X-Galvotor-Exhibitor-Id"));
            assertEquals("application/json;version=11", request.getHeader("Accept"));
            assertEquals("com.galvotor.gps2018/14.57", request.getHeader("User-Agent"));

            // setToken changes the same config object, and a fresh getInstance call picks up the
            // change, so the auth header is absent rather than empty.
            config.setToken(null);
            Galvotor.getInstance(config).getService().createSnsEndpoint("device-2");
            assertNull(mock.takeRequest().getHeader("X-Galvotor-Auth-Token"));

            // A 500 is not a client error, and getErrorBody returns the raw response text.
            GalvotorError e = error(() -> Galvotor.getInstance(config).getService().createSnsEndpoint("x"));
            assertFalse(e.isClientError());
            assertEquals("down", e.getErrorBody());
        } finally {
            mock.shutdown();
        }
    }
}
