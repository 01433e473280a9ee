/*
 * Saves a meeting from a form on the server, creating it when the id is -1 and updating it
 * otherwise. It then writes the returned meeting to the local database and notifies the schedule
 * observer. onPreExecute shows a saving dialog and onPostExecute hides it. onPostExecute then
 * either opens the saved meeting and finishes the activity, or shows a toast with mError. Every
 * activity call is skipped when the activity reference is null.
 */
package com.galvotor.asynctasks;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.galvotor.R;
import com.galvotor.activities.MeetingEditorActivity;
import com.galvotor.api.Galvotor;
import com.galvotor.api.GalvotorError;
import com.galvotor.api.GalvotorService;
import com.galvotor.api.dto.MeetingDTO;
import com.galvotor.api.forms.MeetingForm;
import com.galvotor.config.Config;
import com.galvotor.db.MyScheduleObserver;
import com.galvotor.db.models.Meeting;
import com.galvotor.util.Router;

import java.util.HashMap;

public class RequestMeetingTask extends AsyncTask<Void, Void, Boolean> {

    private static final String TAG = "RequestMeetingTask";
    private HashMap<String, String> mParams;
    private String mError;
    private MeetingEditorActivity mActivity;
    private Config mConfig;
    /**
     * A value of -1 selects create. Any other value is the server id of the meeting to update.
     */
    private long mMeetingId;
    private MeetingForm mMeetingForm;
    /**
     * Set in doInBackground once the API call returns. onPostExecute reads it only when the result
     * is true, which happens only after it has been set.
     */
    private MeetingDTO mResultMeeting;

    public RequestMeetingTask(MeetingEditorActivity activity, long meetingId,
                              MeetingForm meetingForm) {
        this.mActivity = activity;
        this.mConfig = this.mActivity.getConfig();
        this.mMeetingId = meetingId;
        this.mMeetingForm = meetingForm;
    }

    @Override
    public void onPreExecute() {
        if (mActivity != null) {
            mActivity.showProgressDialog(TAG, mConfig.t(R.string.actions_saving));
        }
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        boolean result;
        GalvotorService galvotorService = Galvotor.getInstance(mConfig.getAppConfig().getApiConfig()).getService();
        try {
            MeetingDTO meetingDTO;
            if (mMeetingId == -1) {
                // create
                meetingDTO = galvotorService.createMeeting(mMeetingForm.getBody()).body();
            } else {
                // update
                meetingDTO = galvotorService.updateMeeting(mMeetingId, mMeetingForm.getBody()).body();
            }
            mResultMeeting = meetingDTO;
            // add/update to db
            Meeting.createOrUpdate(mConfig.getDbHelper(), mResultMeeting, mConfig.getUserId());
            // call the MyScheduleObserver to add the Ad-Hoc item to the Schedule
            MyScheduleObserver observer = mConfig.getMyScheduleObserver();
            if (observer != null) {
                // The id is negated, so server meeting 42 becomes -42. The router in onPostExecute
                // is given the same negated value.
                observer.onAdd(-mResultMeeting.id);
            }
            result = true;
        } catch (GalvotorError e) {
            Log.e(TAG, e.toString(), e);
            // Client errors show the server's error body. Other GalvotorErrors and any other
            // exception show the generic try-again text.
            if (e.isClientError()) {
                mError = e.getErrorBody();
            } else {
                mError = mConfig.t(R.string.errors_try_again);
            }
            result = false;
        } catch (Exception e) {
            Log.e(TAG, e.toString(), e);
            mError = mConfig.t(R.string.errors_try_again);
            result = false;
        }
        return result;
    }

    /**
     * performed in the UI thread
     */
    @Override
    public void onPostExecute(Boolean result) {
        if (mActivity != null) {
            mActivity.hideDialog(TAG);
            if (result) {
                // show the saved meeting
                Router router = new Router(mActivity);
                router.showMeeting(-mResultMeeting.id);
                mActivity.finish();
            } else {
                // Every path that returns false assigns mError first, so the toast always has the
                // error text to show.
                Toast.makeText(mActivity, mError, Toast.LENGTH_LONG).show();
            }
        }
    }

}
