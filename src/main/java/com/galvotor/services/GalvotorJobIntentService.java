package com.galvotor.services;

import android.support.v4.app.JobIntentService;

import com.galvotor.api.Session;
import com.galvotor.application.GalvotorApplication;

/**
 * Base of the app's job services.
 */
public abstract class GalvotorJobIntentService extends JobIntentService {

    /** The stored session when its conference has this id, else null. */
    public Session getSessionForConferenceId(long conferenceId) {
        Session session = ((GalvotorApplication) getApplication()).appComponent.getSessionManager().session();
        return session != null && session.getConference() != null && session.getConference().getId() == conferenceId
                ? session : null;
    }
}
