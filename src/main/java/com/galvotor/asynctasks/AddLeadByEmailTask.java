/*
 * Runs the email lookup and lead creation off the UI thread and reports to LeadEditorActivity on
 * it. A stored lead goes to onEditSuccessful, a null result goes to onAddByEmailFailed, and a
 * cancellation goes to onAddByEmailCancelled.
 */
package com.galvotor.asynctasks;

import android.os.AsyncTask;

import com.galvotor.activities.LeadEditorActivity;
import com.galvotor.api.Galvotor;
import com.galvotor.api.GalvotorService;
import com.galvotor.api.dto.LeadDTO;
import com.galvotor.api.dto.UserDTO;
import com.galvotor.config.Config;
import com.galvotor.db.models.Lead;
import com.galvotor.db.models.User;
import com.galvotor.util.Log;

/**
 * Finds the user with the email address through the API and adds them to the exhibitor's leads,
 * stored as LeadEditorTask stores a new user's lead. Any failure is a failed lookup.
 */
public class AddLeadByEmailTask extends AsyncTask<Void, Void, LeadDTO> {
    private static final String TAG = "AddLeadByEmailTask";

    private LeadEditorActivity mActivity;
    private String mEmailAddress;
    private Config mConfig;

    public AddLeadByEmailTask(LeadEditorActivity activity, String emailAddress) {
        mActivity = activity;
        mEmailAddress = emailAddress;
        // The config is built here on the calling thread from the activity's current session, so
        // the task uses that session as it was when the task was created.
        mConfig = new Config(activity.getApplicationContext(), activity.getConfig().getCurrentSession());
    }

    @Override
    protected LeadDTO doInBackground(Void... params) {
        try {
            GalvotorService galvotorService = Galvotor.getInstance(mConfig.getAppConfig().getApiConfig()).getService();
            UserDTO userDto = galvotorService.findUserByEmail(mEmailAddress).body();
            // The source is null, so Retrofit leaves the source field out of the form.
            LeadDTO leadDto = galvotorService.addLead(mConfig.getExhibitorId(), userDto.id, null).body();
            Lead.createOrUpdate(mConfig.getDbHelper(), leadDto, mConfig.getExhibitorId());
            // The lead is stored before the user; if saving the user throws, the lead row stays
            // but the task still reports failure.
            User.createOrUpdate(mConfig.getDbHelper(), userDto, mConfig.getUserId());
            return leadDto;
        } catch (Exception e) {
            Log.e(TAG, e.toString(), e);
            return null;
        }
    }

    @Override
    protected void onCancelled() {
        mActivity.onAddByEmailCancelled();
    }

    @Override
    protected void onPostExecute(LeadDTO leadDto) {
        if (leadDto != null) {
            mActivity.onEditSuccessful(leadDto);
        } else {
            mActivity.onAddByEmailFailed(mEmailAddress);
        }
    }
}
