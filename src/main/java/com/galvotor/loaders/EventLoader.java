/*
 * Builds the Event edited on a meeting screen, adding its free time slots and available location
 * names from the API. The constructor picks one of two modes from the intent. A nonzero event_id
 * means editing an existing event read with Event.findForEditing. Otherwise a new event is built
 * with the current user as organizer and the invitee from the extras as a pending participant.
 * loadInBackground always calls getAvailableSlots, which also chooses the current slot, before
 * getLocationNames, which depends on that slot. mDataLoaded records that a load has run, so an
 * event passed to the constructor is still completed by one load on first start.
 */
package com.galvotor.loaders;

import android.content.Intent;
import android.support.v4.content.AsyncTaskLoader;

import com.galvotor.api.Galvotor;
import com.galvotor.api.dto.ConferenceDto;
import com.galvotor.api.dto.FeatureDTO;
import com.galvotor.api.dto.MeetingParticipantDTO;
import com.galvotor.api.dto.MeetingTimeSlotDTO;
import com.galvotor.api.forms.FeatureAvailabilityForm;
import com.galvotor.api.forms.ScheduleAvailabilityForm;
import com.galvotor.config.Config;
import com.galvotor.db.models.Event;
import com.galvotor.db.models.EventParticipant;
import com.galvotor.db.models.Exhibitor;
import com.galvotor.db.models.MeetingTimeSlot;
import com.galvotor.db.models.User;
import com.galvotor.util.InterestingConfigChanges;
import com.galvotor.util.Log;

import java.util.ArrayList;
import java.util.List;

public class EventLoader extends AsyncTaskLoader<Event> {
    private static final String TAG = "EventLoader";
    final InterestingConfigChanges mLastConfig = new InterestingConfigChanges();
    private Config mConfig;
    private Event mEvent;
    private Long mEventId;
    private Long mInviteeId;
    private String mInviteeName;
    private int mInviteeTypeId;
    /**
     * Stays false until loadInBackground finishes, even when an event was passed in, so
     * onStartLoading forces at least one load to fill slots and locations.
     */
    private boolean mDataLoaded;

    public EventLoader(Config config, Intent args, Event event) {
        super(config.getContext());

        mConfig = config;

        // getLongExtra returns 0 when the extra is missing, and 0 selects the new-event branch,
        // leaving mEventId null. getLocationNames and getAvailableSlots test mEventId for that
        // null.
        Long eventId = args.getLongExtra("event_id", 0);
        if (eventId == 0) {
            mInviteeId = args.getLongExtra("invitee_id", 0);
            mInviteeName = args.getStringExtra("invitee_name");
            // The invitee type id defaults to 2 when the extra is absent.
            mInviteeTypeId = args.getIntExtra("invitee_type_id", 2);
        } else {
            mEventId = eventId;
        }

        mDataLoaded = false;
        mEvent = event;
    }

    @Override
    public Event loadInBackground() {

        try {
            // A passed-in or already loaded event skips building or fetching, but its slots and
            // location names are recomputed on every load.
            if (mEvent == null) {
              if (mEventId == null) {
                  mEvent = new Event();

                  List<EventParticipant> participants = new ArrayList<>();

                  // set up current user
                  EventParticipant user = new EventParticipant();
                  user.setId(mConfig.getUserId());
                  user.setName(mConfig.getUser().getFullName());
                  user.setState("organizer");
                  // The organizer gets type id 2, the same value for which the invitee branch
                  // below looks up a User.
                  user.setTypeId(2);
                  user.setIconUri(mConfig.getUser().icon.uri);

                  participants.add(user);

                  // add invitee
                  EventParticipant invitee = new EventParticipant();
                  invitee.setId(mInviteeId);
                  invitee.setTypeId(mInviteeTypeId);
                  invitee.setName(mInviteeName);

                  invitee.setState("pending");
                  // Only type ids 3 (Exhibitor) and 2 (User) get an icon; any other type keeps
                  // none.
                  if (mInviteeTypeId == 3) {
                      Exhibitor exhibitor = Exhibitor.findById(mConfig.getDbHelper(), mInviteeId);

                      invitee.setIconUri(exhibitor.getIconUri());
                  } else if (mInviteeTypeId == 2) {
                      User inviteeUser = User.findById(mConfig.getDbHelper(), mInviteeId);

                      invitee.setIconUri(inviteeUser.getIconUri());
                  }

                  participants.add(invitee);

                  mEvent.setParticipants(participants);
              } else {
                  mEvent = Event.findForEditing(mConfig.getDbHelper(), mEventId);
              }
            }

            // This order matters: getAvailableSlots sets the current slot that getLocationNames
            // reads, so swapping the calls would give a new event no location names.
            mEvent.setSlots(getAvailableSlots());
            mEvent.setLocationNamesForEditing(getLocationNames());

        } catch (Exception e) {
            // Any exception, including one from the API calls, yields a null result. deliverResult
            // then stores null in mEvent, so the next start forces a fresh load.
            mEvent = null;

            Log.e(TAG, e.toString(), e);
        }

        mDataLoaded = true;
        return mEvent;
    }

    public List<String> getLocationNames() {
        List<String> locationNames = new ArrayList<>();
        MeetingTimeSlotDTO timeSlot = mEvent.getCurrentSlot();

        if (timeSlot != null) {
            Galvotor api = Galvotor.getInstance(mConfig.getAppConfig().getApiConfig());

            Long locationId = mEvent.getLocationId();
            // A location id of 0 is treated as no location and sent as null.
            if (locationId == 0)
              locationId = null;

            FeatureAvailabilityForm featureForm = new FeatureAvailabilityForm();
            featureForm.setStart(timeSlot.start);
            featureForm.setFinish(timeSlot.finish);

            // The event's own location is sent only when editing and the current slot still has
            // the event's stored start and finish. After another slot is chosen, the location is
            // left unset.
            if (mEventId != null &&  timeSlot.start.equals(mEvent.start) && timeSlot.finish.equals(mEvent.finish))
            {
              featureForm.setLocationId(locationId);
            }

            List<MeetingParticipantDTO> accounts = new ArrayList<>();

            // Each participant becomes a DTO with id, type and state, built the same way as in
            // getAvailableSlots.
            for (int x = 0; x < mEvent.getParticipants().size(); x++) {
                EventParticipant participant = mEvent.getParticipants().get(x);
                Log.v(TAG, participant.getName());
                MeetingParticipantDTO dto = new MeetingParticipantDTO();
                dto.id = participant.getId();
                dto.type = participant.getType();
                dto.state = participant.getState();

                accounts.add(dto);
            }

            featureForm.setAccounts(accounts);

            List<FeatureDTO> locations = api.getService().availableFeatures(featureForm.getBody()).body();
            for (FeatureDTO location : locations) {
                locationNames.add(location.name);
            }
        }

        return locationNames;
    }

    public List<MeetingTimeSlotDTO> getAvailableSlots() {
        List<MeetingTimeSlotDTO> slots;

        // Without a conference the timezone passed to MeetingTimeSlot.slots is null.
        ConferenceDto conference = mConfig.getConference();
        String timezone = null;

        if (conference != null) {
          timezone = conference.getTimezone();
        }

        slots = MeetingTimeSlot.slots(mConfig.getDbHelper(), timezone);

        if (slots != null && !slots.isEmpty()) {
            List<MeetingParticipantDTO> accounts = new ArrayList<>();

            for (int x = 0; x < mEvent.getParticipants().size(); x++) {
                EventParticipant participant = mEvent.getParticipants().get(x);
                Log.v(TAG, participant.getName());
                MeetingParticipantDTO dto = new MeetingParticipantDTO();
                dto.id = participant.getId();
                dto.type = participant.getType();
                dto.state = participant.getState();

                accounts.add(dto);
            }

            Galvotor api = Galvotor.getInstance(mConfig.getAppConfig().getApiConfig());

            ScheduleAvailabilityForm scheduleForm = new ScheduleAvailabilityForm();
            if (mEventId != null) {
              scheduleForm.setMeetingId(Math.abs(mEventId));
            }
            scheduleForm.setParticipants(accounts);

            List<MeetingTimeSlotDTO> busySlots = api.getService().scheduleAvailability(scheduleForm.getBody()).body();

            if (busySlots != null) {
                for (MeetingTimeSlotDTO busy : busySlots) {
                    // removePrecision is applied to every busy slot before they are compared with
                    // the local slots below.
                    busy.removePrecision();
                }
            }

            // A slot is kept only if no busy slot matches it; for example, local slots A, B and C
            // with a busy slot matching B leave A and C. A null or empty busy list keeps every
            // local slot.
            if (busySlots != null && !busySlots.isEmpty()) {
                // filter out blocked out slots based on busy slots
                List<MeetingTimeSlotDTO> availableSlots = new ArrayList<>();
                boolean found;

                for (MeetingTimeSlotDTO slot : slots) {
                  found = false;
                  for (MeetingTimeSlotDTO busy : busySlots) {
                    if (busy.match(slot)) {
                      found = true;
                    }
                  }

                  if (!found) {
                    availableSlots.add(slot);
                  }
                }

                slots = availableSlots;
            }

            // The current slot is chosen only when none is set, so a passed-in event that already
            // has one keeps it.
            if (slots != null && !slots.isEmpty() && mEvent.getCurrentSlot() == null) {
              if (mEventId != null) {
                for (MeetingTimeSlotDTO slot : slots) {
                  String currentStart = mEvent.start;
                  String currentFinish = mEvent.finish;
                  if (slot.start.equals(currentStart) && slot.finish.equals(currentFinish)) {
                    mEvent.setCurrentSlot(slot);
                    break;
                  }
                }

                // When the event's own times are not among the remaining slots, a slot with those
                // times is appended and selected, so the stored time stays selectable.
                if (mEvent.getCurrentSlot() == null) {
                  MeetingTimeSlotDTO slot = new MeetingTimeSlotDTO();
                  slot.start = mEvent.start;
                  slot.finish = mEvent.finish;

                  slots.add(slot);
                  mEvent.setCurrentSlot(slot);
                }
              } else {
                // pick the first slot as a default
                mEvent.setCurrentSlot(slots.get(0));
              }
            }
        }

        return slots;
    }

    @Override
    public void deliverResult(Event event) {
        if (isReset()) {
            return;
        }

        // The delivered value replaces the cache, so a null result clears it.
        mEvent = event;

        if (isStarted()) {
            super.deliverResult(mEvent);
        }
    }

    @Override
    protected void onStartLoading() {
        // The cache is delivered only after a completed load, never a constructor-supplied event
        // that lacks slots.
        if (mEvent != null && mDataLoaded) {
            deliverResult(mEvent);
        }

        boolean configChange = mLastConfig.applyNewConfig(getContext().getResources());

        if (takeContentChanged() || mEvent == null || !mDataLoaded || configChange) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    public void onCanceled(Event event) {
        super.onCanceled(event);
    }

    @Override
    protected void onReset() {
        super.onReset();

        onStopLoading();
    }
}
