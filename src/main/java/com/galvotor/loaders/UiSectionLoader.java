package com.galvotor.loaders;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.content.AsyncTaskLoader;

import com.galvotor.config.Config;
import com.galvotor.db.querybuilders.QueryBuilder;
import com.galvotor.dbext.AndroidDbRowSet;
import com.galvotor.dbext.models.ui_sections.UiSection;
import com.galvotor.dbext.models.ui_sections.UiSectionItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The section of a type (e.g. "UiSections::Event") for the item in args (z_id, z_type_id), from
 * the synced ui_sections: the first row of that type, its children in position order as items
 * (those with the parameter sticky "true" in the top sticky group). Null without such a row.
 */
public class UiSectionLoader extends AsyncTaskLoader<UiSection> {
    private final Config mConfig;
    private final String mSectionType;
    private final Bundle mArgs;
    private UiSection mSection;

    public UiSectionLoader(Context context, Config config, String sectionType, Bundle args) {
        super(context);
        mConfig = config;
        mSectionType = sectionType;
        mArgs = args;
    }

    @Override
    public UiSection loadInBackground() {
        List<com.galvotor.db.models.UiSection> roots = findRows("type", mSectionType);
        if (roots.isEmpty()) {
            return null;
        }
        // The items' loaders take ids from 100 on (the fragments' own loaders use 0, 1000, 2000).
        UiSection section = new UiSection(100);
        for (com.galvotor.db.models.UiSection row : findRows("parent_id", roots.get(0).getId())) {
            UiSectionItem item = new UiSectionItem(mConfig, row, mArgs.getLong("z_id"), mArgs.getInt("z_type_id"));
            ("true".equals(row.getParameter("sticky")) ? section.getTopStickyGroupSection() : section).addItem(item);
        }
        return section;
    }

    private List<com.galvotor.db.models.UiSection> findRows(String column, Object value) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put(column, value);
        params.put(QueryBuilder.ORDER_PARAM, "position");
        Cursor cursor = mConfig.getDbHelper().rawQuery(QueryBuilder.forTable("ui_sections", null, params).getSqlQuery());
        AndroidDbRowSet rowSet = new AndroidDbRowSet(cursor);
        List<com.galvotor.db.models.UiSection> rows = new ArrayList<com.galvotor.db.models.UiSection>();
        for (int i = 0; cursor.moveToPosition(i); i++) {
            rows.add(com.galvotor.db.models.UiSection.createFromRowSet(rowSet, false));
        }
        rowSet.close();
        return rows;
    }

    @Override
    public void deliverResult(UiSection section) {
        mSection = section;
        if (isStarted()) {
            super.deliverResult(section);
        }
    }

    @Override
    protected void onStartLoading() {
        if (mSection != null) {
            deliverResult(mSection);
        } else {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }
}
