/*
 * Gives fragments shortcuts to the hosting BaseActivity's Config and Router. Each call casts
 * getActivity, so these work only while the fragment is attached to a BaseActivity.
 */
package com.galvotor.fragments;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.galvotor.activities.BaseActivity;
import com.galvotor.config.Config;
import com.galvotor.util.Router;

public class BaseFragment extends Fragment {
    public BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }

    public Config getConfig() {
        return getBaseActivity().getConfig();
    }

    public Router getRouter() {
        return getBaseActivity().getRouter();
    }

    public Context getApplicationContext() {
        return getActivity().getApplicationContext();
    }
}
