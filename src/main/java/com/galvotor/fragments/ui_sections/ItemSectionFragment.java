package com.galvotor.fragments.ui_sections;

import android.os.Bundle;

import com.galvotor.db.models.UiSection;

/**
 * Detail section of the type named by the "section_type" fragment arg (UiSections::User by
 * default, or UiSections::Lead) for the item z_id, z_type_id.
 */
public class ItemSectionFragment extends ParentSectionFragment {
    @Override
    public Bundle getArgs() {
        Bundle activityArgs = getBaseActivity().getFragmentArgs();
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
        return "/" + getSectionType() + "/member/" + getArgs().getLong("z_id");
    }
}
