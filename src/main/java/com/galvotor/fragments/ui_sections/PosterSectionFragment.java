/*
 * Adds a "show on map" toolbar action to a poster section when the poster has a map location. When
 * the activity is created, a cursor loader queries the posters table for the poster whose id comes
 * from the hosting activity's fragment arguments. When a row arrives with nonzero map and location
 * ids, the loader stores them and the location name in the three fields and calls setupMenu.
 * setupMenuItems adds the item only once mMapId is set, and selecting it passes the stored values
 * to the router. Until then the fields stay null and no item is offered.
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
import com.galvotor.db.models.Poster;
import com.galvotor.db.querybuilders.PosterQueryBuilder;
import com.galvotor.dbext.AndroidDbRowSet;
import com.galvotor.util.ToolbarUtils;
import com.galvotor.util.UriUtils;

import java.util.HashMap;
import java.util.Map;

public class PosterSectionFragment extends ParentSectionFragment {
    /**
     * Id of the poster-location loader in this fragment's LoaderManager.
     */
    private static final int MAP_FEATURE_LOADER = 1000;

    /**
     * Set together with mFeatureId and mFeatureName only when a loaded poster has nonzero map and
     * location ids; null means no map action.
     */
    private Long mMapId = null;
    private Long mFeatureId = null;
    private String mFeatureName = null;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // initLoader reconnects to an existing loader with this id, for example after recreation,
        // instead of querying again; otherwise it creates one through onCreateLoader below.
        getLoaderManager().initLoader(MAP_FEATURE_LOADER, null, mapFeatureLoader);
    }

    @Override
    public void setupMenuItems(Menu menu) {
        // Because of this guard, the handler in onOptionsItemSelected is only reachable after
        // onLoadFinished has filled all three fields.
        if (mMapId != null) {
            MenuItem item = menu.add(0, R.id.menu_poster_show_on_map, 0, R.string.menu_show_on_map);
            item.setIcon(R.drawable.ic_action_show_on_map);
            MenuItemCompat.setShowAsAction(item, MenuItemCompat.SHOW_AS_ACTION_IF_ROOM);

            // Tints the icon with the toolbar text color so it matches the other toolbar content.
            ToolbarUtils.tintMenuIcon(item, getResources().getColor(R.color.toolbar_text_color));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_poster_show_on_map) {
            getRouter().showMapFeature(mMapId, mFeatureId, mFeatureName);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private LoaderManager.LoaderCallbacks<Cursor> mapFeatureLoader = new LoaderManager.LoaderCallbacks<Cursor>() {
        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            Map<String, Object> params = new HashMap<>();
            // Both values are appended to the posters URI as query parameters rather than passed
            // as a selection, so the selection and its arguments stay null.
            params.put("full_query", true);
            params.put("id", getPosterId());

            Uri uri = getConfig()
                    .buildUri(ConferenceProvider.tableUri("posters"))
                    .buildUpon()
                    .build();

            uri = UriUtils.appendParameters(uri, params);

            return new CursorLoader(getContext(), uri, PosterQueryBuilder.LIST_PROJECTION, null, null, null);
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
            // A null or empty cursor leaves the fields null and the menu unchanged.
            if (cursor != null && cursor.getCount() > 0) {
                Poster poster = Poster.createFromRowSet(new AndroidDbRowSet(cursor), false);

                // A zero id counts as no location; for example, map 5 with location 0 adds no
                // item.
                if (poster.getMapId() != 0 && poster.getLocationId() != 0) {
                    mMapId = poster.getMapId();
                    mFeatureId = poster.getLocationId();
                    mFeatureName = poster.getLocation();

                    setupMenu();
                }
            }
        }

        // Nothing from the cursor is kept, so there is nothing to release here.
        @Override
        public void onLoaderReset(Loader<Cursor> loader) {

        }
    };

    @Override
    public Bundle getArgs() {
        // Builds a fresh bundle on every call, copying only z_id from the activity's fragment
        // arguments and fixing z_type_id to 7; getPosterId and getScreenName call this each time.
        Bundle args = getBaseActivity().getFragmentArgs();

        Bundle extras = new Bundle();
        extras.putLong("z_id", args.getLong("z_id"));
        extras.putInt("z_type_id", 7);

        return extras;
    }

    /**
     * Bundle.getLong yields 0 when the arguments have no z_id, so a missing id queries poster 0.
     */
    public Long getPosterId() {
        return getArgs().getLong("z_id");
    }

    @Override
    public String getScreenName() {
        // For example, poster id 42 gives "/poster/member/42".
        return "/poster/member/" + getPosterId();
    }

    @Override
    public String getSectionType() {
        return "UiSections::Poster";
    }
}
