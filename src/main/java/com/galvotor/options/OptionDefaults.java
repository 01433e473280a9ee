/*
 * Reads a menu item's parameter JSON with the app's Gson instance and keeps three presets from its
 * filters object. A preset that is absent keeps its default: sort index -1, an empty tag list and
 * a null purpose.
 */
package com.galvotor.options;

import android.text.TextUtils;

import com.galvotor.api.Galvotor;
import com.galvotor.api.dto.MenuItemDTO;
import com.galvotor.config.Config;
import com.galvotor.db.models.Tag;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * What a menu item's filters preset in a list's Options: a sort, tags and their purpose.
 */
public class OptionDefaults {
    private int mSortIndex = -1;
    private List<Tag> mTags = new ArrayList<Tag>();
    private String mTagPurpose;

    /**
     * Null without parameters. The filters' order names a sort through sortMapping; an order it
     * does not name leaves the index at -1.
     */
    public static OptionDefaults initFromMenuItemParameters(Config config, String menuItemParamsJson,
                                                            Map<String, Integer> sortMapping) {
        if (TextUtils.isEmpty(menuItemParamsJson)) {
            return null;
        }
        OptionDefaults defaults = new OptionDefaults();
        // Malformed JSON makes Gson throw; JSON without filters returns defaults with every preset
        // unset.
        MenuItemDTO.ParametersDTO.FiltersDTO filters =
                Galvotor.GSON.fromJson(menuItemParamsJson, MenuItemDTO.ParametersDTO.class).filters;
        if (filters != null) {
            // For example, with sortMapping {"name": 0} the order "name" gives 0, while an
            // unmapped or missing order leaves -1. A null mapping skips the lookup.
            if (sortMapping != null && sortMapping.containsKey(filters.order)) {
                defaults.mSortIndex = sortMapping.get(filters.order);
            }
            if (filters.tagIds != null) {
                // Each id becomes {"id": n}, so ids 5 and 9 serialize to [{"id":5},{"id":9}] and
                // pass through Tag's own JSON reader with only the id given.
                List<Map<String, Long>> tags = new ArrayList<Map<String, Long>>();
                for (Long tagId : filters.tagIds) {
                    tags.add(Collections.singletonMap("id", tagId));
                }
                defaults.mTags = Tag.listFromJson(Galvotor.GSON.toJson(tags));
            }
            // Copied even when null, so filters without a purpose give a null purpose.
            defaults.mTagPurpose = filters.tagPurpose;
        }
        return defaults;
    }

    public int getSortIndex() {
        return mSortIndex;
    }

    public List<Tag> getTags() {
        return mTags;
    }

    public String getTagPurpose() {
        return mTagPurpose;
    }
}
