/*
 * Picks the detail fragment from z_type_id and z_id in the fragment args and places it in the
 * container, on the first creation only.
 */
package com.galvotor.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;

import com.galvotor.R;
import com.galvotor.fragments.ui_sections.EventSectionFragment;
import com.galvotor.fragments.ui_sections.ExhibitorSectionFragment;
import com.galvotor.fragments.ui_sections.ItemSectionFragment;
import com.galvotor.fragments.ui_sections.MeetingSectionFragment;
import com.galvotor.fragments.ui_sections.PosterSectionFragment;

/**
 * An item's detail screen: the section fragment of its type (z_id, z_type_id in the fragment
 * args; a meeting is an event under a negative id).
 */
public class SectionActivity extends BaseActivity {
    @Override
    public void zOnCreate(Bundle savedInstanceState) {
        super.zOnCreate(savedInstanceState);
        setContentView(R.layout.activity_section);
        // Restored state already holds the fragment, so replacing it again would reset it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, newSectionFragment()).commit();
        }
    }

    @Override
    public void setupActionBar() {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
    }

    private Fragment newSectionFragment() {
        // A missing type reads as 0 and falls through to ItemSectionFragment.
        switch (getFragmentArgs().getInt("z_type_id")) {
            case 3:
                return new ExhibitorSectionFragment();
            case 4:
                // With z_type_id 4, a z_id of -12 gives MeetingSectionFragment, while 12 gives
                // EventSectionFragment.
                return getFragmentArgs().getLong("z_id") < 0 ? new MeetingSectionFragment() : new EventSectionFragment();
            case 7:
                return new PosterSectionFragment();
            default:
                return new ItemSectionFragment();
        }
    }
}
