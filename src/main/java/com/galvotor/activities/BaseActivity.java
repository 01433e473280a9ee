package com.galvotor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.galvotor.config.Config;
import com.galvotor.filters.AuthorizationFilter;
import com.galvotor.filters.Filter;
import com.galvotor.fragments.GenericProgressDialogFragment;
import com.galvotor.services.NotificationSyncService;
import com.galvotor.util.Log;
import com.galvotor.util.Router;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the filters that the screen does not skip, then builds it through restoreState, zOnCreate
 * and setupActionBar. The Config is made anew at each resume, for the session of that moment.
 */
public class BaseActivity extends AppCompatActivity {
    private static final String TAG = "BaseActivity";
    public static final String EXTRA_IS_HOME = "is_home";

    protected Config mConfig;
    private Router mRouter;
    private Bundle mFragmentArgs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set first: the fragments that super restores read it in their onCreate
        mConfig = new Config(this);
        super.onCreate(savedInstanceState);
        List<Class<? extends Filter>> filtersToSkip = getFiltersToSkip();
        for (Filter filter : new Filter[] {new AuthorizationFilter()}) {
            if (!filtersToSkip.contains(filter.getClass()) && !filter.apply(this)) {
                finish();
                return;
            }
        }
        restoreState(savedInstanceState);
        zOnCreate(savedInstanceState);
        setupActionBar();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mConfig = new Config(this);
        zOnResume();
    }

    public void zOnCreate(Bundle savedInstanceState) {
    }

    public void zOnResume() {
    }

    public void restoreState(Bundle savedInstanceState) {
    }

    /** Screens with a toolbar of their own set it up here. */
    public void setupActionBar() {
    }

    /** True for Home, and for a screen opened in Home's place (with EXTRA_IS_HOME). */
    public boolean isHome() {
        return getIntent().getBooleanExtra(EXTRA_IS_HOME, false);
    }

    public List<Class<? extends Filter>> getFiltersToSkip() {
        return new ArrayList<Class<? extends Filter>>();
    }

    public Config getConfig() {
        return mConfig;
    }

    public Router getRouter() {
        if (mRouter == null) {
            mRouter = new Router(this);
        }
        return mRouter;
    }

    /** The arguments of the fragments this screen shows: its intent's extras unless set. */
    public Bundle getFragmentArgs() {
        if (mFragmentArgs == null) {
            Bundle extras = getIntent().getExtras();
            mFragmentArgs = extras != null ? extras : new Bundle();
        }
        return mFragmentArgs;
    }

    public void setFragmentArgs(Bundle fragmentArgs) {
        mFragmentArgs = fragmentArgs;
    }

    public Fragment getFragment(int id) {
        return getSupportFragmentManager().findFragmentById(id);
    }

    public void showProgressDialog(String tag, String message) {
        GenericProgressDialogFragment.newInstance(message, false).show(getSupportFragmentManager(), tag);
    }

    public void hideDialog(String tag) {
        DialogFragment dialog = (DialogFragment) getSupportFragmentManager().findFragmentByTag(tag);
        if (dialog != null) {
            dialog.dismissAllowingStateLoss();
        }
    }

    public void launchLoginActivity() {
        startActivity(new Intent(this, AuthenticatorActivity.class));
    }

    public void setDefaultTitle(String title) {
        setTitle(title);
    }

    public void trackScreen(String screenName) {
        Log.v(TAG, "Screen: " + screenName);
    }

    /** Starts the notification sync while the stored status says it is not done (not 1). */
    public void syncNotifications() {
        String syncStatus = getConfig().getUserData("notification_sync_status");
        if (!TextUtils.isEmpty(syncStatus) && !"1".equals(syncStatus)) {
            startService(new Intent(this, NotificationSyncService.class));
        }
    }
}
