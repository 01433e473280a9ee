package com.galvotor.dbext.models.helpers;

import android.view.MenuItem;

import com.galvotor.R;
import com.galvotor.config.Config;
import com.galvotor.db.models.ZMenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * An entry of the home drawer: a header, a top-level menu item, or the user's own profile.
 */
public class DrawerItem {
    private final String mLabel;
    private final boolean mHeader;
    private final ZMenuItem mMenuItem;
    private final boolean mViewable;
    private MenuItem mUiMenuItem;
    private boolean mLeadEditor;

    private DrawerItem(String label, boolean header, ZMenuItem menuItem, boolean viewable) {
        mLabel = label;
        mHeader = header;
        mMenuItem = menuItem;
        mViewable = viewable;
    }

    /**
     * The conference's header, the synced top-level menu items, then the profile. An entry that
     * needs authentication, and the profile, are not viewable for the anonymous user. A user
     * acting for an exhibitor also gets the lead editor.
     */
    public static List<DrawerItem> getItems(Config config) {
        List<DrawerItem> items = new ArrayList<DrawerItem>();
        items.add(new DrawerItem(config.getConference().getName(), true, null, true));
        for (ZMenuItem menuItem : ZMenuItem.topLevelItems(config.getAppConfig())) {
            items.add(new DrawerItem(menuItem.getLabel(), false, menuItem,
                    !menuItem.isAuthenticationRequired() || !config.isAnonymousUser()));
        }
        if (config.getExhibitorId() != null) {
            DrawerItem leadEditor = new DrawerItem(config.t(R.string.drawer_add_lead), false, null, true);
            leadEditor.mLeadEditor = true;
            items.add(leadEditor);
        }
        items.add(new DrawerItem(config.t(R.string.drawer_my_profile), false, null, !config.isAnonymousUser()));
        return items;
    }

    public boolean isHeader() {
        return mHeader;
    }

    public String getLabel() {
        return mLabel;
    }

    public int getIconResId() {
        return R.drawable.ic_drawer_item;
    }

    public MenuItem getUiMenuItem() {
        return mUiMenuItem;
    }

    public void setUiMenuItem(MenuItem uiMenuItem) {
        mUiMenuItem = uiMenuItem;
    }

    public boolean isViewable() {
        return mViewable;
    }

    /** This app has no custom home screen, so no entry is one. */
    public boolean isCustomHomeItem() {
        return false;
    }

    public boolean isLeadEditor() {
        return mLeadEditor;
    }

    public boolean isMenuItem() {
        return mMenuItem != null;
    }

    public ZMenuItem getMenuItem() {
        return mMenuItem;
    }
}
