/*
 * Finds the drawer, navigation view, toolbar and search view in the activity's layout and wires
 * them up in setupDrawers. setupDrawers must run before getNavigationView or handleBackButton,
 * since those read the fields it sets. Navigation item clicks go to the activity when it
 * implements the listener, and a submitted search goes through the activity's Router.
 */
package com.galvotor.viewhelpers;

import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;

import com.galvotor.R;
import com.galvotor.activities.BaseActivity;

/**
 * The navigation drawer of a screen's layout (drawer_layout, navigation_view), opened by the
 * toolbar's toggle; the toolbar's search view searches the items.
 */
public class DrawerManager {
    private final BaseActivity mActivity;
    private DrawerLayout mDrawerLayout;
    private NavigationView mNavigationView;

    private DrawerManager(BaseActivity activity) {
        mActivity = activity;
    }

    /**
     * Each call builds a new manager; nothing is shared between calls.
     */
    public static DrawerManager getInstance(BaseActivity activity) {
        return new DrawerManager(activity);
    }

    public void setupDrawers() {
        mDrawerLayout = (DrawerLayout) mActivity.findViewById(R.id.drawer_layout);
        mNavigationView = (NavigationView) mActivity.findViewById(R.id.navigation_view);
        if (mActivity instanceof NavigationView.OnNavigationItemSelectedListener) {
            mNavigationView.setNavigationItemSelectedListener((NavigationView.OnNavigationItemSelectedListener) mActivity);
        }

        Toolbar toolbar = (Toolbar) mActivity.findViewById(R.id.toolbar);
        // The toolbar becomes the action bar only if the activity has none yet, so an action bar
        // set elsewhere is kept.
        if (mActivity.getSupportActionBar() == null) {
            mActivity.setSupportActionBar(toolbar);
        }
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(mActivity, mDrawerLayout, toolbar,
                R.string.drawer_open, R.string.drawer_close);
        // The toggle listens to the drawer to animate its icon, and syncState draws the icon in
        // the drawer's current open or closed state.
        mDrawerLayout.addDrawerListener(toggle);
        toggle.syncState();

        ((SearchView) mActivity.findViewById(R.id.search_view)).setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                mActivity.getRouter().showSearch(query);
                // Returning true tells SearchView the submit is handled, so it launches no search
                // intent of its own; Router opens ItemSearchActivity and reuses one already on
                // top.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning false leaves typing to the SearchView's default handling.
                return false;
            }
        });
    }

    public NavigationView getNavigationView() {
        return mNavigationView;
    }

    /** Closes an open drawer: true when back did that. */
    public boolean handleBackButton() {
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
            return true;
        }
        return false;
    }
}
