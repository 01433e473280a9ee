/*
 * Runs the home screen. It builds the navigation drawer from the DrawerItem list in the config and
 * keeps track of which entry is selected. It then shows that entry in one of several ways: it
 * opens another screen, the QR scanner or a logout dialog, or it fills a ViewPager with the
 * entry's child menu items as tabs. The selected position mDrawerItemIndex is shared by
 * setupNavigationMenu, selectNavigationItem, selectDrawerItem and onBackPressed, and it is kept
 * across recreation through the saved-state Bundle. Each drawer MenuItem's id is its position in
 * mDrawerItems, so an id can be turned straight back into a DrawerItem.
 */
package com.galvotor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.Toast;

import com.galvotor.R;
import com.galvotor.adapters.ZMenuItemPagerAdapter;
import com.galvotor.db.models.ZMenuItem;
import com.galvotor.dbext.models.helpers.DrawerItem;
import com.galvotor.fragments.LogoutConfirmationDialogFragment;
import com.galvotor.util.CameraUtils;
import com.galvotor.viewhelpers.DrawerManager;
import com.galvotor.viewhelpers.NavigationHeader;

import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener {
    private static final String TAG = "HomeActivity";

    /**
     * Bundle key for the selected drawer position.
     */
    private static final String DRAWER_ITEM_INDEX = "drawer_item_index";

    private DrawerManager mDrawerManager;
    protected ZMenuItemPagerAdapter mPagerAdapter;
    protected ViewPager mViewPager;

    /**
     * Position in mDrawerItems of the selected entry, which is also the id of its MenuItem. The
     * default of 1 is also the entry that onBackPressed returns to.
     */
    private int mDrawerItemIndex = 1;
    /**
     * The last selected menu item. It is unchecked before the next selection so that only one
     * drawer entry stays checked.
     */
    protected MenuItem mPrevMenuItem;
    /**
     * Every drawer entry, headers included, in menu order. Its positions match the MenuItem ids
     * made in setupNavigationMenu.
     */
    private List<DrawerItem> mDrawerItems;

    public List<DrawerItem> getDrawerItems() {
        return mDrawerItems;
    }

    @Override
    public void zOnCreate(Bundle savedInstanceState) {
        super.zOnCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        setupToolbar();
        // The drawers are set up before getNavigationView is read and filled in
        // setupNavigationMenu.
        mDrawerManager = DrawerManager.getInstance(this);
        mDrawerManager.setupDrawers();

        setupNavigationMenu(mDrawerManager.getNavigationView());
    }

    @Override
    public void zOnResume() {
        super.zOnResume();
        syncNotifications();
    }


    @Override
    public void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
        if (savedInstanceState != null) {
            // Falls back to 1 when the key is missing, the same as the field's default.
            mDrawerItemIndex = savedInstanceState.getInt(DRAWER_ITEM_INDEX, 1);
        }
    }

    @Override
    public boolean isHome() {
        return true;
    }

    /* Support Methods */

    private void setupToolbar() {
        // Custom Action Bar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Makes the layout's toolbar the action bar.
        setSupportActionBar(toolbar);
    }

    /**
     * Leaves the base action bar setup out, since setupToolbar has already installed the toolbar.
     */
    @Override
    public void setupActionBar() {
        // Intentionally empty
    }

    /**
     * Saving state.
     *
     * @param outState Bundle state to save to
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the selected position so restoreState can bring back the same entry.
        outState.putInt(DRAWER_ITEM_INDEX, mDrawerItemIndex);
    }


    /* Drawer Methods */

    public void setupNavigationMenu(NavigationView navigationView) {

        Menu menu = navigationView.getMenu();
        SubMenu subMenu = null;
        // A non-header entry needs a header before it in this list, since subMenu stays null until
        // the first header is seen.
        mDrawerItems = DrawerItem.getItems(getConfig());

        MenuItem selectedMenuItem = null;
        // Create the menu
        int index = 0;
        for (DrawerItem item : mDrawerItems) {
            if (item.isHeader()) {
                // Each header opens a new section, and the non-header entries after it are added
                // to that section until the next header.
                subMenu = menu.addSubMenu(item.getLabel());
            } else {

                // The list position is used as the item id. Example: for [header, A, B, header,
                // C], A gets id 1, B id 2 and C id 4.
                MenuItem mi = subMenu.add(0, index, 0, item.getLabel());
                mi.setIcon(item.getIconResId());
                mi.setCheckable(true);

                // If the saved position points at a header, nothing matches, and no entry is
                // selected or shown at startup.
                if (index == mDrawerItemIndex) {
                    mi.setChecked(true);
                    selectedMenuItem = mi;
                }

                // Keeps the MenuItem on the DrawerItem so selectDrawerItem can check it later from
                // a position alone.
                item.setUiMenuItem(mi);
            }
            // Headers also advance the index, which keeps ids equal to list positions for
            // mDrawerItems.get in selectNavigationItem.
            index += 1;
        }

        // Only set as selected after initial setup
        if (selectedMenuItem != null) {
            // Goes through the normal selection path, so the remembered entry's content is shown,
            // the drawer is closed and mPrevMenuItem is set.
            selectNavigationItem(selectedMenuItem);
        }


        // Now Setup the Nav Header
        new NavigationHeader(this).setup();
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // A tap in the drawer starts the chosen entry with an empty fragment Bundle before it is
        // shown.
        setFragmentArgs(new Bundle());
        return selectNavigationItem(item);
    }

    /**
     * Handles a MenuItem picked in the drawer. Its id is the list position. The method unchecks
     * the previous item, shows the entry, closes the start drawer and remembers the item. It
     * always returns true, so the event counts as handled.
     */
    public boolean selectNavigationItem(MenuItem item) {
        int position = item.getItemId();
        mDrawerItemIndex = position;

        // Uncheck previous item if there is one
        if (mPrevMenuItem != null) {
            mPrevMenuItem.setChecked(false);
        }

        DrawerItem drawerItem = mDrawerItems.get(position);
        showDrawerItem(drawerItem);

        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerLayout.closeDrawer(GravityCompat.START);

        mPrevMenuItem = item;
        return true;
    }

    /**
     * Selects an entry by position from code rather than by a tap, as onBackPressed does. Unlike
     * selectNavigationItem, it checks the new menu item itself and does not touch the drawer. The
     * position must belong to a non-header entry, whose MenuItem was stored by
     * setupNavigationMenu.
     */
    public void selectDrawerItem(int position) {
        mDrawerItemIndex = position;
        DrawerItem drawerItem = mDrawerItems.get(mDrawerItemIndex);

        // Uncheck previous item
        if (mPrevMenuItem != null) {
            mPrevMenuItem.setChecked(false);
        }

        showDrawerItem(drawerItem);

        mPrevMenuItem = drawerItem.getUiMenuItem();
        mPrevMenuItem.setChecked(true);
    }

    public void showDrawerItem(DrawerItem drawerItem) {
        // An entry the user may not view sends them to login instead, and nothing else happens.
        if (!drawerItem.isViewable()) {
            launchLoginActivity();
            return;
        }

        // Custom home entries lead to no action here. Menu items are routed by action type, a lead
        // editor entry opens LeadEditorActivity, and any other entry shows the current user
        // through the router.
        if (!drawerItem.isCustomHomeItem()) {
            if (drawerItem.isMenuItem()) {
                if (drawerItem.getMenuItem().getActionType().equals("QR_SCANNER_VIEW")) {
                    launchQrScanner(drawerItem.getMenuItem().getLabel());
                } else if (drawerItem.getMenuItem().getActionType().equals("LOGOUT")) {
                    new LogoutConfirmationDialogFragment().show(getSupportFragmentManager(), getClass().getName());
                } else {
                    launchMenuItem(drawerItem.getMenuItem());
                }
            } else if (drawerItem.isLeadEditor()) {
                startActivity(new Intent(this, LeadEditorActivity.class));
            } else {
                getRouter().showUser(getConfig().getUserId());
            }
        }
    }

    public void launchQrScanner(String title) {
        // The scanner opens only when CameraUtils reports a camera; otherwise a short toast is
        // shown and nothing opens.
        if (CameraUtils.isCameraAvailable(getApplicationContext())) {
            Intent intent = new Intent(this, ScannerActivity.class);
            intent.putExtra("title", title);
            startActivity(intent);
        } else {
            Toast.makeText(this, "Rear facing camera not present :(", Toast.LENGTH_SHORT).show();
        }
    }

    public void launchMenuItem(ZMenuItem menuItem) {
        // Every menu item that is not a scanner or logout is shown as tabs of its children.
        setupSubMenuItems(menuItem);
    }


    /* Launch Methods */

    public void setupSubMenuItems(ZMenuItem parentMenuItem) {
        List<ZMenuItem> menuItems = parentMenuItem.children(getConfig().getAppConfig(), false);

        // With no children, or for CONFERENCE_MORE_VIEW, the parent alone becomes the only page,
        // so the pager always has at least one page.
        if (parentMenuItem.getActionType().equals("CONFERENCE_MORE_VIEW") || menuItems == null || menuItems.isEmpty()) {
            menuItems = new ArrayList<ZMenuItem>();
            menuItems.add(parentMenuItem);
        }

        setDefaultTitle(parentMenuItem.getLabel());

        int longestLabelLength = 0;
        for (ZMenuItem item : menuItems) {
            int labelLength = item.getLabel().length();
            if (labelLength > longestLabelLength) {
                longestLabelLength = labelLength;
            }
        }

        final TabLayout topTabLayout = (TabLayout) findViewById(R.id.top_tab_layout);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        // A new adapter replaces the old one on each call, so the pages always come from the entry
        // now selected.
        mPagerAdapter = new ZMenuItemPagerAdapter(this, menuItems);
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.setVisibility(View.VISIBLE);
        // Keeps one page on each side of the current page alive in memory.
        mViewPager.setOffscreenPageLimit(1);

        // Tabs are wired at once if the tab bar has already been laid out. Otherwise the wiring
        // waits for the bar's first layout change.
        if (ViewCompat.isLaidOut(topTabLayout)) {
            // Removes page listeners left from an earlier setup before new ones are added, so that
            // old tab bars do not keep tracking the pager.
            mViewPager.clearOnPageChangeListeners();
            topTabLayout.setupWithViewPager(mViewPager);

            // Swipes in the pager move the tab indicator. In turn, the selected-tab listener moves
            // the pager when a tab is tapped.
            mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(topTabLayout));
            topTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    topTabLayout.setVisibility(View.VISIBLE);
                    mViewPager.setCurrentItem(tab.getPosition());
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }
            });
        } else {
            topTabLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    mViewPager.clearOnPageChangeListeners();
                    topTabLayout.setupWithViewPager(mViewPager);
                    // The listener removes itself, so the wiring happens only once per setup.
                    topTabLayout.removeOnLayoutChangeListener(this);

                    mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(topTabLayout));
                    topTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                        @Override
                        public void onTabSelected(TabLayout.Tab tab) {
                            topTabLayout.setVisibility(View.VISIBLE);
                            mViewPager.setCurrentItem(tab.getPosition());
                        }

                        @Override
                        public void onTabUnselected(TabLayout.Tab tab) {
                        }

                        @Override
                        public void onTabReselected(TabLayout.Tab tab) {
                        }
                    });
                }
            });

        }


        // Show the tab layout if there are more than one fragment.
        if (menuItems.size() == 1) {
            // A single page, for example a parent with no children, gets no tab bar.
            topTabLayout.setVisibility(View.GONE);
        } else {
            topTabLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // When DrawerManager reports that it handled the press, nothing else happens.
        if (mDrawerManager.handleBackButton()) {
            return;
        }

        // Away from entry 1, back returns to entry 1 instead of leaving. For example, at position
        // 4, back calls selectDrawerItem(1), and only a second press at 1 closes the screen.
        if (mDrawerItemIndex != 1) {
            selectDrawerItem(1);
        } else {
            super.onBackPressed();
        }
    }
}
