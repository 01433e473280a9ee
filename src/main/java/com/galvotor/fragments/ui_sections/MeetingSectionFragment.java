/*
 * Shows a meeting's UI section with an edit action always in the toolbar and a show-on-map action
 * once the meeting's location is known. After the parent starts the section loader, a cursor
 * loader queries the events table for this id using the sessions projection. A row with non-zero
 * map and location ids fills the three m fields and rebuilds the menu. Selections open the map
 * screen or the meeting editor.
 */
package com.galvotor.fragments.ui_sections;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuItem;

import com.galvotor.R;
import com.galvotor.contentproviders.ConferenceProvider;
import com.galvotor.db.models.Event;
import com.galvotor.db.querybuilders.EventQueryBuilder;
import com.galvotor.dbext.AndroidDbRowSet;
import com.galvotor.util.ToolbarUtils;
import com.galvotor.util.UriUtils;

import java.util.HashMap;
import java.util.Map;

public class MeetingSectionFragment extends ParentSectionFragment {
    /**
     * Distinct from the parent's section loader id 0 under the same LoaderManager.
     */
    private static final int MAP_FEATURE_LOADER = 1000;

    /**
     * These remain null until a loaded row has non-zero map and location ids; mMapId decides
     * whether the map item is added.
     */
    private Long mMapId = null;
    private Long mFeatureId = null;
    private String mFeatureName = null;

    private LoaderManager.LoaderCallbacks<Cursor> mapFeatureLoader =
            new LoaderManager.LoaderCallbacks<Cursor>() {
                @Override
                public Loader<Cursor> onCreateLoader(int id, Bundle args) {
                    Map<String, Object> params = new HashMap<>();
                    // For meeting 9 the URI carries query_type 6 and id 9 from this map, with null
                    // selection and sort.
                    params.put("query_type", 6);
                    params.put("id", getMeetingId());

                    Uri uri = UriUtils.appendParameters(getConfig().buildUri(ConferenceProvider.tableUri("events")), params);

                    // The shared sessions projection supplies the columns that
                    // Event.createFromRowSet reads below.
                    return new CursorLoader(getContext(), uri, EventQueryBuilder.SESSIONS_PROJECTION, null, null, null);
                }

                @Override
                public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
                    if (data != null && data.getCount() > 0) {
                        Event event = Event.createFromRowSet(new AndroidDbRowSet(data), false);
                        // A zero map id or location id is treated as no location, leaving the map
                        // item hidden.
                        if ((event.getMapId() != 0) && (event.getLocationId() != 0)) {
                            mMapId = event.getMapId();
                            mFeatureId = event.getLocationId();
                            mFeatureName = event.getLocation();
                            // A no-op if the menu is not created yet; onCreateOptionsMenu later
                            // reads these fields.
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
        getLoaderManager().initLoader(MAP_FEATURE_LOADER, null, mapFeatureLoader);
    }


    @Override
    public void setupMenuItems(Menu menu) {
        // The map item comes first when present.
        if (mMapId != null) {
            MenuItem showOnMap = menu.add(0, R.id.menu_event_show_on_map, 0, getConfig().t(R.string.map_one));
            showOnMap.setIcon(R.drawable.ic_action_show_on_map);
            MenuItemCompat.setShowAsAction(showOnMap, MenuItemCompat.SHOW_AS_ACTION_IF_ROOM);
            ToolbarUtils.tintMenuIcon(showOnMap, getResources().getColor(R.color.toolbar_text_color));
        }
        // No icon or show-as-action is set here, so the edit item goes to the overflow menu by
        // default.
        menu.add(0, R.id.menu_meeting_edit, 0, getConfig().t(R.string.actions_edit));
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_event_show_on_map) {
            // Only reachable when the map item was added, which requires mMapId, so the three
            // fields are set.
            getRouter().showMapFeature(mMapId, mFeatureId, mFeatureName);
            return true;
        }
        if (id == R.id.menu_meeting_edit) {
            getRouter().showMeetingEditor(getMeetingId(), 0, 2);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public Bundle getArgs() {
        // Builds a new Bundle each call with the activity's id (0 if missing) and type id 4.
        Bundle activityArgs = getBaseActivity().getFragmentArgs();
        Bundle sectionArgs = new Bundle();
        sectionArgs.putLong("z_id", activityArgs.getLong("z_id"));
        sectionArgs.putInt("z_type_id", 4);
        return sectionArgs;
    }


    public Long getMeetingId() {
        return getArgs().getLong("z_id");
    }


    @Override
    public String getScreenName() {
        // For meeting 9 this gives /meeting/member/9.
        return "/meeting/member/" + getMeetingId();
    }

    @Override
    public String getSectionType() {
        return "UiSections::Meeting";
    }
}
