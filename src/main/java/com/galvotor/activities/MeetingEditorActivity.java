/*
 * EventLoader builds the Event, from the intent and the current mEvent, and onLoadFinished fills
 * the title, the slot and location spinners, and then starts the participant loader. Picking a
 * different slot sets it on mEvent and restarts EventLoader, which brings the locations free in
 * that slot. save() turns the title, the current slot, the chosen location's feature id and the
 * participants into a MeetingForm. The save button is enabled only after the first load, so mEvent
 * is set before the slot listener or save() use it.
 */
package com.galvotor.activities;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.galvotor.R;
import com.galvotor.api.dto.MeetingParticipantDTO;
import com.galvotor.api.dto.MeetingTimeSlotDTO;
import com.galvotor.api.forms.MeetingForm;
import com.galvotor.asynctasks.RequestMeetingTask;
import com.galvotor.db.models.Event;
import com.galvotor.db.models.EventParticipant;
import com.galvotor.db.querybuilders.SqlQuery;
import com.galvotor.loaders.EventLoader;
import com.galvotor.loaders.EventParticipantListLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Requests a meeting (extras invitee_id, invitee_type_id, invitee_name) or edits a stored one
 * (event_id, its local id): its title, participants, one of the free slots and one of the
 * locations free then, as EventLoader finds them. Saving runs RequestMeetingTask.
 */
public class MeetingEditorActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<Event> {
    /**
     * Two loader ids managed by this one activity; the second uses the separate
     * mParticipantListLoader callbacks.
     */
    private static final int EVENT_LOADER = 0;
    private static final int PARTICIPANT_LIST_LOADER = 1;

    private Event mEvent;
    /**
     * 0 (no event_id extra) means a new request; otherwise it is the local id of the meeting being
     * edited.
     */
    private long mEventId;
    private EditText mTitle;
    private TextView mParticipants;
    private Spinner mSlots;
    private Spinner mLocations;

    @Override
    public void zOnCreate(Bundle savedInstanceState) {
        super.zOnCreate(savedInstanceState);
        setContentView(R.layout.activity_meeting_editor);
        mEventId = getIntent().getLongExtra("event_id", 0);
        setTitle(getConfig().t(mEventId == 0 ? R.string.meeting_request : R.string.actions_edit));
        mTitle = (EditText) findViewById(R.id.meeting_title);
        mParticipants = (TextView) findViewById(R.id.meeting_participants);
        mSlots = (Spinner) findViewById(R.id.meeting_slots);
        mLocations = (Spinner) findViewById(R.id.meeting_locations);
        mSlots.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                MeetingTimeSlotDTO slot = (MeetingTimeSlotDTO) parent.getItemAtPosition(position);
                // Another slot has other free locations: the loader finds them for it
                if (!slot.match(mEvent.getCurrentSlot())) {
                    mEvent.setCurrentSlot(slot);
                    getSupportLoaderManager().restartLoader(EVENT_LOADER, null, MeetingEditorActivity.this);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        findViewById(R.id.meeting_save_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                save();
            }
        });
        // The first load runs with mEvent still null.
        getSupportLoaderManager().initLoader(EVENT_LOADER, null, this);
    }

    @Override
    public void setupActionBar() {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
    }

    @Override
    public Loader<Event> onCreateLoader(int id, Bundle args) {
        // A restart passes the Event as it is now, including the slot just chosen.
        return new EventLoader(getConfig(), getIntent(), mEvent);
    }

    @Override
    public void onLoadFinished(Loader<Event> loader, Event event) {
        // A failed load keeps the previous mEvent and spinners, so a slot change that fails to
        // load leaves the old locations showing.
        if (event == null) {
            Toast.makeText(this, getConfig().t(R.string.errors_try_again), Toast.LENGTH_LONG).show();
            return;
        }
        mEvent = event;
        // Only an empty title field is filled, so text already typed survives the reloads that
        // slot changes cause.
        if (mTitle.length() == 0 && event.title != null) {
            mTitle.setText(event.title);
        }
        List<MeetingTimeSlotDTO> slots = event.getSlots() != null ? event.getSlots() : new ArrayList<MeetingTimeSlotDTO>();
        mSlots.setAdapter(new ArrayAdapter<MeetingTimeSlotDTO>(this, android.R.layout.simple_spinner_item, slots));
        // Every match sets the selection, so when several slots match, the last one is selected.
        for (int i = 0; i < slots.size(); i++) {
            if (slots.get(i).match(event.getCurrentSlot())) {
                mSlots.setSelection(i);
            }
        }
        List<String> locations = event.getLocationNamesForEditing();
        mLocations.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, locations));
        // indexOf gives -1 when the event's location is not in the list; max turns that into the
        // first entry.
        mLocations.setSelection(Math.max(0, locations.indexOf(event.getLocation())));
        // initLoader reuses an existing loader, so later event loads do not reload the
        // participants from the newer event's list.
        getSupportLoaderManager().initLoader(PARTICIPANT_LIST_LOADER, null, mParticipantListLoader);
        findViewById(R.id.meeting_save_button).setEnabled(true);
    }

    @Override
    public void onLoaderReset(Loader<Event> loader) {
    }

    /** The participants, named by their local items. */
    private LoaderManager.LoaderCallbacks<List<EventParticipant>> mParticipantListLoader =
            new LoaderManager.LoaderCallbacks<List<EventParticipant>>() {
                @Override
                public Loader<List<EventParticipant>> onCreateLoader(int id, Bundle args) {
                    return new EventParticipantListLoader(getConfig(), mEvent.getParticipants());
                }

                @Override
                public void onLoadFinished(Loader<List<EventParticipant>> loader, List<EventParticipant> participants) {
                    StringBuilder names = new StringBuilder();
                    for (EventParticipant participant : participants) {
                        // The separator is added only after the first name, e.g. "Ann
                        // (accepted)\nBo (invited)".
                        names.append(names.length() == 0 ? "" : "\n").append(participant.getName())
                                .append(" (").append(participant.getState()).append(")");
                    }
                    mParticipants.setText(names);
                }

                @Override
                public void onLoaderReset(Loader<List<EventParticipant>> loader) {
                }
            };

    private void save() {
        MeetingForm form = new MeetingForm();
        form.setTitle(mTitle.getText().toString());
        MeetingTimeSlotDTO slot = mEvent.getCurrentSlot();
        // With no current slot the form is sent without a start or finish.
        if (slot != null) {
            form.setStart(slot.start);
            form.setFinish(slot.finish);
        }
        // The spinner holds location names, so the id is looked up again by name in the features
        // table.
        form.setLocationId(locationId((String) mLocations.getSelectedItem()));
        List<MeetingParticipantDTO> participants = new ArrayList<MeetingParticipantDTO>();
        for (EventParticipant participant : mEvent.getParticipants()) {
            MeetingParticipantDTO dto = new MeetingParticipantDTO();
            dto.id = participant.getId();
            dto.type = participant.getType();
            dto.state = participant.getState();
            participants.add(dto);
        }
        form.setParticipants(participants);
        // The server's id is the negated local one; -1 asks for a new meeting
        new RequestMeetingTask(this, mEventId == 0 ? -1 : -mEventId, form).execute();
    }

    /** The id of the map feature of this name, or null. */
    private Long locationId(String name) {
        // Names are matched exactly, and if several features share a name, the first row returned
        // wins.
        Cursor cursor = getConfig().getDbHelper().rawQuery(new SqlQuery.Builder("features")
                .projection(new String[]{"_id"}).where("name = ?", name).build());
        Long id = cursor.moveToFirst() ? cursor.getLong(0) : null;
        cursor.close();
        return id;
    }
}
