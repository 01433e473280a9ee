/*
 * An Options object turns the fragment's arguments, the search terms and the filter choices into
 * the URI for a CursorLoader over the items table. The Options are made in onCreate, before the
 * loader starts in onActivityCreated, so the first query already sees the arguments. updateTerms
 * and the filter screen change these same Options, and restartLoader runs the query again with
 * them. A tap reads z_id and z_type_id from the cursor row and routes to that item.
 */
package com.galvotor.fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;
import android.widget.ListView;

import com.galvotor.activities.BaseActivity;
import com.galvotor.contentproviders.ConferenceProvider;
import com.galvotor.db.querybuilders.ItemQueryBuilder;
import com.galvotor.options.Options;

import java.util.Collections;
import java.util.List;

/**
 * The rows of the items table that its Options select (a menu item's parameters, given as the
 * MENU_ITEM_PARAMETERS argument, and the search terms), by name or ranked by the terms. A tap
 * shows the item.
 */
public class ItemSearchListFragment extends ListFragment implements LoaderManager.LoaderCallbacks<Cursor> {
    public static final String MENU_ITEM_PARAMETERS = "MENU_ITEM_PARAMETERS";

    private Options mOptions;
    private SimpleCursorAdapter mAdapter;

    public static class ItemOptions extends Options {
        @Override
        public int getDefaultSortIndex() {
            // Selects index 0 of the single sort option, so by default rows are ordered by display
            // value regardless of case.
            return 0;
        }

        @Override
        public List<String> getSortOptions() {
            // UPPER makes the order ignore case, so "apple" sorts before "Banana".
            return Collections.singletonList("UPPER(items.display_value) ASC");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // createOptions is a hook, so a subclass chooses the Options type before the config and
        // arguments are set on it.
        mOptions = createOptions();
        mOptions.setConfig(((BaseActivity) getActivity()).getConfig());
        // The Options start with an empty args bundle, and the fragment's own arguments are given
        // separately on the next line.
        mOptions.setArgs(new Bundle());
        mOptions.setFragmentArguments(getArguments());
    }

    /** Lists with other rules (a recommended list, say) give their own Options. */
    protected Options createOptions() {
        return new ItemOptions();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mAdapter = new SimpleCursorAdapter(getActivity(), android.R.layout.simple_list_item_1, null,
                new String[] {"display_value"}, new int[] {android.R.id.text1}, 0);
        setListAdapter(mAdapter);
        // initLoader keeps an existing loader and its data across recreation. Only restartLoader
        // forces a new query.
        getLoaderManager().initLoader(0, null, this);
    }

    public Options getOptions() {
        return mOptions;
    }

    public void updateTerms(String terms) {
        // This only stores the terms; the list changes after restartLoader runs.
        mOptions.setTerms(terms);
    }

    public void restartLoader() {
        getLoaderManager().restartLoader(0, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Options adds its parameters to the provider's items URI. The adapter and the click
        // handler read display_value, z_id and z_type_id from these rows.
        return new CursorLoader(getActivity(), mOptions.buildUri(ConferenceProvider.tableUri("items")),
                ItemQueryBuilder.ITEMS_PROJECTION, null, null, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        mAdapter.swapCursor(cursor);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        mAdapter.swapCursor(null);
    }

    @Override
    public void onListItemClick(ListView listView, View view, int position, long id) {
        Cursor cursor = mAdapter.getCursor();
        // Moves the shown cursor to the tapped row before its ids are read.
        cursor.moveToPosition(position);
        ((BaseActivity) getActivity()).getRouter().showItem(cursor.getLong(cursor.getColumnIndex("z_id")),
                cursor.getInt(cursor.getColumnIndex("z_type_id")));
    }
}
