package com.galvotor.dbext.models.ui_sections;

import android.support.v4.app.LoaderManager;

import com.galvotor.util.UiSectionMessageHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * A detail screen's section: its items in position order, each loading its own data, and the
 * group of items pinned above them.
 */
public class UiSection {
    private final List<UiSectionItem> mItems = new ArrayList<UiSectionItem>();
    private final int mFirstLoaderId;
    private TopStickyGroupSection mTopStickyGroupSection;
    protected UiSectionMessageHandler mHandler;

    /** The items' loaders take the ids from firstLoaderId on. */
    public UiSection(int firstLoaderId) {
        mFirstLoaderId = firstLoaderId;
    }

    public void addItem(UiSectionItem item) {
        item.setSection(this, mItems.size());
        mItems.add(item);
    }

    public UiSectionItem getItem(int index) {
        return mItems.get(index);
    }

    public int getItemCount() {
        return mItems.size();
    }

    public void setHandler(UiSectionMessageHandler handler) {
        mHandler = handler;
    }

    public void initDataLoading(LoaderManager loaderManager) {
        for (int i = 0; i < mItems.size(); i++) {
            mItems.get(i).initDataLoading(loaderManager, mFirstLoaderId + i);
        }
    }

    public TopStickyGroupSection getTopStickyGroupSection() {
        if (mTopStickyGroupSection == null) {
            mTopStickyGroupSection = new TopStickyGroupSection(mFirstLoaderId + 100);
        }
        return mTopStickyGroupSection;
    }

    /** Called by an item whose data arrived. */
    public void onItemChanged(int index) {
        if (mHandler != null) mHandler.sectionChanged();
    }
}
