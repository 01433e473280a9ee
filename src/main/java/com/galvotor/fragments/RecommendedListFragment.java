/*
 * Lists recommended items through ItemSearchListFragment with its own Options. It offers two
 * sorts, the first by default, and a URI that adds the recommended flag and a type filter. The
 * filter action picks its screen from the SPONSORS argument and makes this fragment the target of
 * that screen.
 */
package com.galvotor.fragments;

import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.galvotor.R;
import com.galvotor.db.querybuilders.ItemQueryBuilder;
import com.galvotor.options.Options;

import java.util.Arrays;
import java.util.List;

/**
 * The exhibitors recommended to the signed-in user, with a filter action opening the filter
 * screen; the sponsors' one with SPONSORS set (their menu item's filters name the Sponsor tag).
 */
public class RecommendedListFragment extends ItemSearchListFragment {
    /**
     * Argument key; when true, the filter action opens the sponsor filter instead of the exhibitor
     * filter.
     */
    public static final String SPONSORS = "SPONSORS";

    public static class RecommendedOptions extends Options {
        @Override
        public int getDefaultSortIndex() {
            // Index into getSortOptions, so the name sort is the default.
            return 0;
        }

        @Override
        public List<String> getSortOptions() {
            // UPPER makes the name sort ignore case, so "apple" and "Apple" sort together; the
            // second clause puts the highest recommendation id first.
            return Arrays.asList("UPPER(items.display_value) ASC", "recommendations._id DESC");
        }

        @Override
        public String[] getSortDisplayOptions() {
            return getResources().getStringArray(R.array.recommended_sort_options);
        }

        @Override
        public Uri buildUri(Uri baseUri) {
            // Keeps every parameter the base URI already has and appends the recommended flag and
            // Z_TYPE_ID_PARAM set to 3.
            return super.buildUri(baseUri).buildUpon()
                    .appendQueryParameter(ItemQueryBuilder.RECOMMENDED_PARAM, "true")
                    .appendQueryParameter(ItemQueryBuilder.Z_TYPE_ID_PARAM, "3").build();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    protected Options createOptions() {
        return new RecommendedOptions();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // super is not called, so only this resource's items are added here.
        inflater.inflate(R.menu.recommended_list, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != R.id.action_filter) {
            return super.onOptionsItemSelected(item);
        }
        // Needs non-null arguments; a missing SPONSORS flag reads as false and gives the exhibitor
        // filter.
        FilterFragment filter = getArguments().getBoolean(SPONSORS)
                ? new RecommendedSponsorFilterFragment() : new RecommendedExhibitorFilterFragment();
        filter.setTargetFragment(this, 0);
        // Shown as a dialog under the tag "filter".
        filter.show(getFragmentManager(), "filter");
        return true;
    }
}
