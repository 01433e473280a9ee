/*
 * Creates a user on the server from a form and adds that user as a lead of the current exhibitor.
 * It then caches both records in the local database and reports the lead, or an error message,
 * back to the editor activity. The constructor builds its own Config from the activity's current
 * session. doInBackground fills mError on failure, and onPostExecute picks the activity callback
 * according to whether a lead came back.
 */
package com.galvotor.asynctasks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.galvotor.activities.LeadEditorActivity;
import com.galvotor.api.Galvotor;
import com.galvotor.api.GalvotorError;
import com.galvotor.api.GalvotorService;
import com.galvotor.api.config.ApiConfigImpl;
import com.galvotor.api.dto.LeadDTO;
import com.galvotor.api.dto.UserDTO;
import com.galvotor.api.forms.UserForm;
import com.galvotor.config.Config;
import com.galvotor.db.models.Lead;
import com.galvotor.db.models.User;

public class LeadEditorTask extends AsyncTask<Void, Void, LeadDTO> {

    private static final String TAG = "LeadEditorTask";

    private LeadEditorActivity mActivity;
    private UserForm mUserForm;
    private String mError;
    private Config mConfig;
    private Context mContext;

    public LeadEditorTask(LeadEditorActivity activity, UserForm userForm) {
        mActivity = activity;
        mContext = mActivity.getApplicationContext();
        mConfig = new Config(mContext, mActivity.getConfig().getCurrentSession());
        mUserForm = userForm;
    }

    @Override
    protected LeadDTO doInBackground(Void... params) {
        mError = "";
        LeadDTO leadDto = null;
        try {
            ApiConfigImpl apiConfig = (ApiConfigImpl) mConfig.getAppConfig().getApiConfig();
            // The token is cleared on the API config before the service is obtained, so the calls
            // below are made through a config with no token.
            apiConfig.setToken(null);
            GalvotorService galvotorService = Galvotor.getInstance(apiConfig).getService();
            UserDTO userDto = galvotorService.createUser(mUserForm.getBody()).body();
            // add lead to exhibitor
            leadDto = galvotorService.addLead(mConfig.getExhibitorId(), userDto.id, null).body();
            Lead.createOrUpdate(mConfig.getDbHelper(), leadDto, mConfig.getExhibitorId());
            User.createOrUpdate(mConfig.getDbHelper(), userDto, mConfig.getUserId());
        } catch (GalvotorError e) {
            Log.e(TAG, e.toString(), e);
            // A server-reported error passes its body straight to the activity. Any other
            // exception, including one from a null response body, produces the fixed message
            // below.
            mError = e.getErrorBody();
        } catch (Exception e) {
            Log.e(TAG, e.toString(), e);
            mError = "Server unavailable. Please try later.";
        }
        return leadDto;
    }

    @Override
    protected void onCancelled() {
        mActivity.onEditCancelled();
    }

    @Override
    protected void onPostExecute(LeadDTO leadDto) {
        // The outcome is judged only by whether leadDto is non-null, not by mError.
        if (leadDto != null) {
            mActivity.onEditSuccessful(leadDto);
        } else {
            mActivity.onEditFailed(mError);
        }
    }
}
