/*
 * Registers the device for cloud messaging when the config reports that registration is pending.
 * It sends the registration id to the server to create a notification endpoint, and only after
 * that stores the id in the config. Every failure is logged and swallowed, and the task returns
 * nothing.
 */
package com.galvotor.asynctasks;

import android.os.AsyncTask;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.galvotor.api.Galvotor;
import com.galvotor.api.GalvotorService;
import com.galvotor.api.dto.SnsEndpointDTO;
import com.galvotor.config.Config;
import com.galvotor.util.Log;

public class RegisterForGCMTask extends AsyncTask<Void, Void, Void> {

    private static final String TAG = "RegisterForGCMTask";

    private Config mConfig;
    private GoogleCloudMessaging mGcm;

    public RegisterForGCMTask(Config config) {
        mConfig = config;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            if (mConfig.isGCMRegistrationPending()) {
                if (mGcm == null) {
                    // The messaging instance is fetched once per task and kept in the field for
                    // reuse.
                    mGcm = GoogleCloudMessaging.getInstance(mConfig.getContext());
                }
                String regId = mGcm.register("YOUR_GCM_SENDER_ID");
                Log.v(TAG, "Got registration id = " + regId);
                Galvotor galvotor = Galvotor.getInstance(mConfig.getAppConfig().getApiConfig());
                GalvotorService galvotorService = galvotor.getService();
                SnsEndpointDTO endpointDto = galvotorService.createSnsEndpoint(regId).body();
                Log.v(TAG, "Got sns_endpoint arn = " + endpointDto.arn);
                // The id is stored last. A failed registration, a failed endpoint call or a null
                // endpoint body therefore leaves it unstored.
                mConfig.setGCMRegistrationId(regId);
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString(), e);
        }
        return null;
    }
}
