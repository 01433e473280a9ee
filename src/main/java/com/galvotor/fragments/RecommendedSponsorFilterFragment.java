/*
 * Sets up the recommended-sponsor filter with a SortComponent built with the value 19 and one tag
 * filter. The tag filter uses recommendation tags when the database has any, and otherwise falls
 * back to exhibitor tags.
 */
package com.galvotor.fragments;

import android.os.Bundle;
import android.view.View;

import com.galvotor.components.FilterByTagComponent;
import com.galvotor.components.SortComponent;
import com.galvotor.db.models.AccountTag;

public class RecommendedSponsorFilterFragment extends FilterFragment {

    @Override
    public void setupFilterComponents(View fragmentView, Bundle savedInstanceState) {
        addComponent(new SortComponent(this, fragmentView, savedInstanceState, 19));

        if (AccountTag.recommendationTagsExist(getConfig().getDbHelper())) {
            addComponent(new FilterByTagComponent(
                    this,
                    fragmentView,
                    savedInstanceState,
                    "recommendation")
            );
        } else {
            addComponent(new FilterByTagComponent(
                    this,
                    fragmentView,
                    savedInstanceState,
                    "exhibitor")
            );
        }
    }
}
