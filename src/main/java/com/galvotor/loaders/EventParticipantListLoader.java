/*
 * Loads a sorted list of event participants in the background from one of two sources. One source
 * is the stored participants of an event id. The other is a given list re-resolved against Item
 * rows, where each participant takes the row's id, icon, display name and type but keeps its own
 * state. With neither source, or an empty input list, the result is an empty list. deliverResult
 * stores each result in mParticipants, which each start redelivers.
 */
package com.galvotor.loaders;

import android.support.v4.content.AsyncTaskLoader;

import com.galvotor.config.Config;
import com.galvotor.db.models.Event;
import com.galvotor.db.models.EventParticipant;
import com.galvotor.db.models.Item;
import com.galvotor.util.InterestingConfigChanges;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventParticipantListLoader extends AsyncTaskLoader<List<EventParticipant>> {
    private static final String TAG = "EventParticipantListLoader";
    final InterestingConfigChanges mLastConfig = new InterestingConfigChanges();
    private Config mConfig;
    private List<EventParticipant> mParticipants;
    private Long mEventId;
    private List<EventParticipant> mInputParticipants;

    public EventParticipantListLoader(Config config) {
        super(config.getContext());

        mConfig = config;
        // Starting with an empty, non-null list means the first start delivers it at once. A load
        // then runs only if takeContentChanged or the configuration check reports a change.
        mParticipants = new ArrayList<>();
    }

    public EventParticipantListLoader(Config config, List<EventParticipant> participants) {
        this(config);

        mInputParticipants = participants;
    }

    public EventParticipantListLoader(Config config, Long eventId) {
        this(config);

        mEventId = eventId;
    }

    @Override
    public List<EventParticipant> loadInBackground() {
        List<EventParticipant> participants = new ArrayList<>();

        // A non-null event id is checked first; each constructor sets only one of the two sources.
        if (mEventId != null) {
            participants = Event.findParticipants(mConfig.getDbHelper(), mEventId);
        } else if (mInputParticipants != null && !mInputParticipants.isEmpty()) {
            for (EventParticipant participant : mInputParticipants) {
                Map<String, Object> params = new HashMap<>();
                params.put("z_id", participant.getId());
                params.put("z_type_id", participant.getTypeId());

                // Input participants with no matching Item row are dropped; for example, three
                // inputs with one unmatched give two.
                Item attendee = Item.findByParams(mConfig.getDbHelper(), params);
                if (attendee != null) {
                    EventParticipant newParticipant = new EventParticipant();
                    newParticipant.setId(attendee.getZId());
                    newParticipant.setIconUri(attendee.getIconUri());
                    newParticipant.setName(attendee.getDisplayValue());
                    newParticipant.setTypeId(attendee.getZTypeId());
                    // The state comes from the input participant, while every other field comes
                    // from the Item row.
                    newParticipant.setState(participant.getState());

                    participants.add(newParticipant);
                }
            }
        }

        // Sorts in place, covering both the stored and the re-resolved lists.
        EventParticipant.sort(participants);

        return participants;
    }

    @Override
    public void deliverResult(List<EventParticipant> participants) {
        if (isReset()) {
            return;
        }

        // Replaces the cache so later starts redeliver this list.
        mParticipants = participants;

        if (isStarted()) {
            super.deliverResult(mParticipants);
        }
    }

    @Override
    protected void onStartLoading() {
        if (mParticipants != null) {
            deliverResult(mParticipants);
        }

        boolean configChange = mLastConfig.applyNewConfig(getContext().getResources());

        if (takeContentChanged() || mParticipants == null || configChange) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    public void onCanceled(List<EventParticipant> participants) {
        super.onCanceled(participants);
    }

    @Override
    protected void onReset() {
        super.onReset();

        onStopLoading();
    }
}
