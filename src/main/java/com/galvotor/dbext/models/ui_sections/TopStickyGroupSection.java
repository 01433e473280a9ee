package com.galvotor.dbext.models.ui_sections;

/**
 * The items pinned above a section's list; each is shown again alone when its data arrives.
 */
public class TopStickyGroupSection extends UiSection {
    public TopStickyGroupSection(int firstLoaderId) {
        super(firstLoaderId);
    }

    @Override
    public void onItemChanged(int index) {
        if (mHandler != null) mHandler.stickyItemChanged(index);
    }
}
