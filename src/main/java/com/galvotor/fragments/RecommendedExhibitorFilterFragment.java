/*
 * Sets up the recommended-exhibitor filter with a SortComponent built with the value 18 and one
 * tag filter. The tag filter uses recommendation tags when any exist in the database, and
 * exhibitor tags otherwise.
 */
package com.galvotor.fragments;

import android.os.Bundle;
import android.view.View;

import com.galvotor.components.FilterByTagComponent;
import com.galvotor.components.SortComponent;
import com.galvotor.db.models.AccountTag;

public class RecommendedExhibitorFilterFragment extends FilterFragment {

    @Override
    public void setupFilterComponents(View fragmentView, Bundle savedInstanceState) {
        addComponent(new SortComponent(this, fragmentView, savedInstanceState, 18));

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
