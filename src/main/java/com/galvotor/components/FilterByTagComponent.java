/*
 * Builds one checkbox per account tag of a purpose, ordered by name, and turns the checked ones
 * back into a tag list. The constructor picks which boxes start checked, fills the view and
 * records each box's tag. apply hands the checked tags to the options. saveState writes them as
 * JSON under a per-purpose key, which the constructor reads first when the view is recreated.
 */
package com.galvotor.components;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.galvotor.R;
import com.galvotor.db.models.Tag;
import com.galvotor.db.querybuilders.SqlQuery;
import com.galvotor.fragments.FilterFragment;
import com.galvotor.options.Options;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The account tags of one purpose as checkboxes, by name, the list's tags checked. The checked
 * ones become the list's tags.
 */
public class FilterByTagComponent implements FilterComponent {
    private final String mStateKey;
    /**
     * A LinkedHashMap keeps the boxes in name order, so getCheckedTags returns tags in the order
     * shown.
     */
    private final Map<CheckBox, Tag> mCheckBoxes = new LinkedHashMap<CheckBox, Tag>();

    public FilterByTagComponent(FilterFragment fragment, View fragmentView, Bundle savedInstanceState, String tagPurpose) {
        mStateKey = "tags_" + tagPurpose;
        // Saved state wins over the options, so checks changed but not yet applied survive
        // recreation; e.g. purpose "interest" reads key "tags_interest".
        Set<Long> checkedIds = Tag.tagIdSetFromTags(savedInstanceState != null && savedInstanceState.containsKey(mStateKey)
                ? Tag.listFromJson(savedInstanceState.getString(mStateKey)) : fragment.getOptions().getTags());
        ViewGroup container = (ViewGroup) fragmentView.findViewById(R.id.filter_tags);
        Cursor cursor = fragment.getConfig().getDbHelper().rawQuery(new SqlQuery.Builder("account_tags")
                .projection(new String[] {"_id", "name"}).where("purpose = ?", tagPurpose).order("name").build());
        while (cursor.moveToNext()) {
            CheckBox checkBox = new CheckBox(fragmentView.getContext());
            checkBox.setText(cursor.getString(1));
            checkBox.setChecked(checkedIds.contains(cursor.getLong(0)));
            container.addView(checkBox);
            mCheckBoxes.put(checkBox, new Tag(cursor.getLong(0), cursor.getString(1)));
        }
        cursor.close();
    }

    private List<Tag> getCheckedTags() {
        List<Tag> tags = new ArrayList<Tag>();
        for (Map.Entry<CheckBox, Tag> entry : mCheckBoxes.entrySet()) {
            if (entry.getKey().isChecked()) {
                tags.add(entry.getValue());
            }
        }
        return tags;
    }

    @Override
    public void apply(Options options) {
        // Always replaces the options' tags, with an empty list when nothing is checked.
        options.setTags(getCheckedTags());
    }

    @Override
    public void saveState(Bundle outState) {
        outState.putString(mStateKey, Tag.listToJson(getCheckedTags()));
    }
}
