/*
 * Shows an exhibitor's UI section and, when the exhibitor has a booth, a toolbar action that opens
 * a dialog listing its booths. The parent class loads the section itself. This class adds a cursor
 * loader on the exhibitors table that reads the booth column, sets mShowBooths when that column is
 * non-empty and rebuilds the menu. Selecting the item shows the booth dialog with the exhibitor
 * and conference ids.
 */
package com.galvotor.fragments.ui_sections;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.MenuItemCompat;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.galvotor.R;
import com.galvotor.contentproviders.ConferenceProvider;
import com.galvotor.db.models.Exhibitor;
import com.galvotor.dbext.AndroidDbRowSet;
import com.galvotor.fragments.BoothListDialogFragment;
import com.galvotor.util.ToolbarUtils;
import com.galvotor.util.UriUtils;

import java.util.HashMap;
import java.util.Map;

public class ExhibitorSectionFragment extends ParentSectionFragment {
    /**
     * Differs from the parent's section loader id 0, as both share this fragment's LoaderManager.
     */
    private static final int BOOTH_LOADER = 2000;
    private static final String TAG_EXHIBITOR_BOOTHS_DIALOG = "exhibitor_booths_dialog";

    /**
     * Only ever set to true, once a loaded row has a booth; setupMenuItems reads it to decide
     * whether to add the item.
     */
    private boolean mShowBooths = false;

    private LoaderManager.LoaderCallbacks<Cursor> boothLoader = new LoaderManager.LoaderCallbacks<Cursor>() {
        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            Map<String, Object> params = new HashMap<>();
            // For exhibitor 7 the URI gets full_query true and id 7 from this map, while only the
            // _id and booth columns are projected.
            params.put("full_query", true);
            params.put("id", getExhibitorId());

            Uri uri = UriUtils.appendParameters(getConfig().buildUri(ConferenceProvider.tableUri("exhibitors")), params);

            String[] projection = new String[]{"_id", "booth"};

            return new CursorLoader(getContext(), uri, projection, null, null, null);
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            // Only the first row matters; a null or empty cursor, or a null or empty booth string,
            // leaves the item hidden.
            if (data != null && data.getCount() > 0) {
                Exhibitor exhibitor = Exhibitor.createFromRowSet(new AndroidDbRowSet(data), false);
                if (!TextUtils.isEmpty(exhibitor.getBooth())) {
                    mShowBooths = true;
                    // If the menu does not exist yet this is a no-op, and onCreateOptionsMenu adds
                    // the item later from mShowBooths.
                    setupMenu();
                }
            }
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getLoaderManager().initLoader(BOOTH_LOADER, null, boothLoader);
    }


    @Override
    public void setupMenuItems(Menu menu) {
        if (mShowBooths) {
            MenuItem showOnMap = menu.add(0, R.id.menu_exhibitor_show_booths, 0, getConfig().t(R.string.map_one));
            showOnMap.setIcon(R.drawable.ic_action_show_on_map);
            MenuItemCompat.setShowAsAction(showOnMap, MenuItemCompat.SHOW_AS_ACTION_IF_ROOM);
            ToolbarUtils.tintMenuIcon(showOnMap, getResources().getColor(R.color.toolbar_text_color));
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_exhibitor_show_booths) {
            // The dialog is attached to the activity's fragment manager under a fixed tag.
            BoothListDialogFragment.newInstance(getExhibitorId(), getConfig().getConferenceId()).show(getActivity().getSupportFragmentManager(), TAG_EXHIBITOR_BOOTHS_DIALOG);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public Bundle getArgs() {
        // A fresh Bundle per call, holding the id from the activity args (0 if absent) and type id
        // 3.
        Bundle activityArgs = getBaseActivity().getFragmentArgs();
        Bundle sectionArgs = new Bundle();
        sectionArgs.putLong("z_id", activityArgs.getLong("z_id"));
        sectionArgs.putInt("z_type_id", 3);
        return sectionArgs;
    }

    @Override
    public String getSectionType() {
        return "UiSections::Exhibitor";
    }

    public Long getExhibitorId() {
        return getArgs().getLong("z_id");
    }


    @Override
    public String getScreenName() {
        // For exhibitor 7 this gives /exhibitor/member/7.
        return "/exhibitor/member/" + getExhibitorId();
    }
}
