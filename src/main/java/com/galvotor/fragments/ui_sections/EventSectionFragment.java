/*
 * Shows an event's UI section and adds toolbar actions for it: a check-in post action for
 * non-anonymous users when posting is enabled, and a show-on-map action once the event's map
 * location is known. The parent class loads and lays out the section. On top of that, a second
 * cursor loader queries the events table for this event. When the row has both a map id and a
 * location id, the three m fields are filled and the menu is rebuilt. Menu selections route to the
 * map screen or the post creator.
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
import com.galvotor.dbext.AndroidDbRowSet;
import com.galvotor.util.ToolbarUtils;
import com.galvotor.util.UriUtils;

import java.util.HashMap;
import java.util.Map;

public class EventSectionFragment extends ParentSectionFragment {
    /**
     * Loader id kept apart from the id 0 the parent uses for the section loader, since both run
     * under the same LoaderManager.
     */
    private static final int MAP_FEATURE_LOADER = 1000;

    /**
     * These stay null until the map query returns a row with non-zero map and location ids; mMapId
     * being non-null is what makes the map menu item appear.
     */
    private Long mMapId = null;
    private Long mFeatureId = null;
    private String mFeatureName = null;

    private LoaderManager.LoaderCallbacks<Cursor> mapFeatureLoader =
            new LoaderManager.LoaderCallbacks<Cursor>() {
                @Override
                public Loader<Cursor> onCreateLoader(int id, Bundle args) {
                    // The filter travels in URI parameters built from this map, so the selection
                    // and sort arguments below are null; for event 42 the map holds query_type 1
                    // and id 42.
                    Map<String, Object> params = new HashMap<>();
                    params.put("query_type", 1);
                    params.put("id", getEventId());

                    Uri uri = UriUtils.appendParameters(getConfig().buildUri(ConferenceProvider.tableUri("events")), params);

                    String[] projection = new String[]{"_id", "map_id", "location_id", "location"};

                    return new CursorLoader(getContext(), uri, projection, null, null, null);
                }

                @Override
                public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
                    // Only the first row is read; a null or empty cursor leaves the fields null,
                    // and a zero map or location id also counts as no location, so no map item is
                    // shown.
                    if (data != null && data.getCount() > 0) {
                        Event event = Event.createFromRowSet(new AndroidDbRowSet(data), false);
                        if ((event.getMapId() != 0) && (event.getLocationId() != 0)) {
                            mMapId = event.getMapId();
                            mFeatureId = event.getLocationId();
                            mFeatureName = event.getLocation();
                            // If the menu has not been created yet, setupMenu does nothing, and
                            // onCreateOptionsMenu picks up these fields later.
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
        // Called after super, so the parent's list setup and section loader start first;
        // initLoader reconnects to an existing loader with this id instead of querying again.
        getLoaderManager().initLoader(MAP_FEATURE_LOADER, null, mapFeatureLoader);
    }


    @Override
    public void setupMenuItems(Menu menu) {
        // The check-in item needs both a non-anonymous user and posting enabled; either condition
        // failing hides it.
        if (!getConfig().isAnonymousUser() && getConfig().isPostToChatterEnabled()) {
            MenuItem checkInList = menu.add(0, R.id.menu_event_checkin_list, 0, getConfig().t(R.string.check_in_other));
            checkInList.setIcon(R.drawable.ic_action_post_to_chatter);
            MenuItemCompat.setShowAsAction(checkInList, MenuItemCompat.SHOW_AS_ACTION_IF_ROOM);
            ToolbarUtils.tintMenuIcon(checkInList, getResources().getColor(R.color.toolbar_text_color));
        }

        if (mMapId != null) {
            MenuItem showOnMap = menu.add(0, R.id.menu_event_show_on_map, 0, getConfig().t(R.string.map_one));
            showOnMap.setIcon(R.drawable.ic_action_show_on_map);
            MenuItemCompat.setShowAsAction(showOnMap, MenuItemCompat.SHOW_AS_ACTION_IF_ROOM);
            ToolbarUtils.tintMenuIcon(showOnMap, getResources().getColor(R.color.toolbar_text_color));
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_event_show_on_map) {
            // This item exists only when mMapId is set, and the three fields are filled together,
            // so all of them are present here.
            getRouter().showMapFeature(mMapId, mFeatureId, mFeatureName);
            return true;
        } else if (id == R.id.menu_event_checkin_list) {
            Bundle args = new Bundle();
            args.putLong("about_id", getEventId());
            args.putInt("about_type_id", 4);
            getRouter().showPostCreator("status", args);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public Bundle getArgs() {
        // A new Bundle is built on each call, copying only the id from the activity's arguments; a
        // missing id reads as 0.
        Bundle activityArgs = getBaseActivity().getFragmentArgs();
        Bundle sectionArgs = new Bundle();
        sectionArgs.putLong("z_id", activityArgs.getLong("z_id"));
        sectionArgs.putInt("z_type_id", 4);
        return sectionArgs;
    }


    public Long getEventId() {
        return getArgs().getLong("z_id");
    }


    @Override
    public String getScreenName() {
        // For event 42 this gives /event/member/42.
        return "/event/member/" + getEventId();
    }

    @Override
    public String getSectionType() {
        return "UiSections::Event";
    }
}
