/*
 * Fills the fragment's sort radio group with one button per sort label of its Options, checks the
 * sort restored from saved state or else the Options' current one, and reports the checked sort
 * back through apply or saveState.
 */
package com.galvotor.components;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.galvotor.R;
import com.galvotor.fragments.FilterFragment;
import com.galvotor.options.Options;

/**
 * The sort choices of a list (18 recommended exhibitors, 19 recommended sponsors) as radio
 * buttons, the list's current sort checked. Button i + 1 is sort index i.
 */
public class SortComponent implements FilterComponent {
    private final String mStateKey;
    private final RadioGroup mRadioGroup;

    public SortComponent(FilterFragment fragment, View fragmentView, Bundle savedInstanceState, int listType) {
        // The list type in the key keeps the saved sorts of different lists apart within one state
        // bundle.
        mStateKey = "sort_index_" + listType;
        mRadioGroup = (RadioGroup) fragmentView.findViewById(R.id.filter_sort);
        String[] labels = fragment.getOptions().getSortDisplayOptions();
        for (int i = 0; i < labels.length; i++) {
            RadioButton button = new RadioButton(fragmentView.getContext());
            button.setId(i + 1);
            button.setText(labels[i]);
            mRadioGroup.addView(button);
        }
        int sortIndex = savedInstanceState != null
                ? savedInstanceState.getInt(mStateKey) : fragment.getOptions().getSortIndex();
        // Index 2 checks button id 3, the third label; a saved bundle without this key gives index
        // 0.
        mRadioGroup.check(sortIndex + 1);
    }

    @Override
    public void apply(Options options) {
        options.setSortIndex(mRadioGroup.getCheckedRadioButtonId() - 1);
    }

    @Override
    public void saveState(Bundle outState) {
        outState.putInt(mStateKey, mRadioGroup.getCheckedRadioButtonId() - 1);
    }
}
