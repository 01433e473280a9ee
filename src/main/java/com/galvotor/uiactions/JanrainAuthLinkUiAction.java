/*
 * Asks the server, in a background AsyncTask, to link the chosen provider by name. Back on the
 * main thread, it either shows the error in a toast or reloads the view model's list so the new
 * linked state shows. The background step returns null for success and an error text otherwise,
 * and that string is all onPostExecute decides on.
 */
package com.galvotor.uiactions;

import android.os.AsyncTask;
import android.widget.Toast;

import com.galvotor.R;
import com.galvotor.activities.BaseActivity;
import com.galvotor.api.Galvotor;
import com.galvotor.api.GalvotorError;
import com.galvotor.config.Config;
import com.galvotor.db1.vo.JanrainProviderListItem;
import com.galvotor.util.Log;
import com.galvotor.viewmodels.JanrainProviderListViewModel;

/**
 * Links a sharing provider to the user's account, then reloads the provider list. The provider's
 * own sign-in (Janrain Engage, see the JREngage stand-in) is not rebuilt: the server links it.
 */
public class JanrainAuthLinkUiAction {
    private static final String TAG = "JanrainAuthLinkUiAction";

    private final BaseActivity mActivity;
    private final JanrainProviderListViewModel mViewModel;
    private final JanrainProviderListItem mProvider;

    public JanrainAuthLinkUiAction(BaseActivity activity, JanrainProviderListViewModel viewModel, JanrainProviderListItem provider) {
        mActivity = activity;
        mViewModel = viewModel;
        mProvider = provider;
    }

    public void execute() {
        final Config config = mActivity.getConfig();
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                try {
                    Galvotor.getInstance(config.getAppConfig().getApiConfig()).getService().linkProvider(mProvider.getName());
                    return null;
                } catch (GalvotorError e) {
                    Log.e(TAG, e.toString(), e);
                    // The server's error body is shown as it is when there is one, otherwise the
                    // localized retry message; only GalvotorError is caught here.
                    return e.getErrorBody() != null ? e.getErrorBody() : config.t(R.string.errors_try_again);
                }
            }

            @Override
            protected void onPostExecute(String error) {
                if (error != null) {
                    Toast.makeText(mActivity, error, Toast.LENGTH_LONG).show();
                } else {
                    // load runs its own background fetch, so the list updates later through the
                    // view model's LiveData.
                    mViewModel.load(config);
                }
            }
        }.execute();
    }
}
