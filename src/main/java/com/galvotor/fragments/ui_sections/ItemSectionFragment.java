/*
 * Gives ParentSectionFragment what it needs to build the section: the item's ids, taken from the
 * host activity's args, and the section type. The same values build the tracking name and decide
 * the meeting-request action.
 */
package com.galvotor.fragments.ui_sections;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.galvotor.R;
import com.galvotor.db.models.UiSection;

/**
 * Detail section of the type named by the "section_type" fragment arg (UiSections::User by
 * default, or UiSections::Lead) for the item z_id, z_type_id.
 */
public class ItemSectionFragment extends ParentSectionFragment {
    @Override
    public Bundle getArgs() {
        Bundle activityArgs = getBaseActivity().getFragmentArgs();
        // A new Bundle holding only the two ids, so no other activity arg reaches the section.
        Bundle sectionArgs = new Bundle();
        sectionArgs.putLong("z_id", activityArgs.getLong("z_id"));
        sectionArgs.putInt("z_type_id", activityArgs.getInt("z_type_id"));
        return sectionArgs;
    }

    @Override
    public String getSectionType() {
        return getBaseActivity().getFragmentArgs().getString("section_type", UiSection.UI_SECTION_USER);
    }

    @Override
    public String getScreenName() {
        // For example, section type T and z_id 42 give "/T/member/42".
        return "/" + getSectionType() + "/member/" + getArgs().getLong("z_id");
    }

    @Override
    public void setupMenuItems(Menu menu) {
        // A signed-in user can ask another user for a meeting
        if (UiSection.UI_SECTION_USER.equals(getSectionType()) && getConfig().isAuthorized()
                && getArgs().getLong("z_id") != getConfig().getUserId()) {
            // Not added on the user's own page, where z_id equals the signed-in user's id.
            menu.add(0, R.id.menu_request_meeting, 0, getConfig().t(R.string.meeting_request));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_request_meeting) {
            // Routes to the meeting editor with the shown user's z_id, then consumes the item.
            getRouter().showMeetingEditor(0, getArgs().getLong("z_id"), 2);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
