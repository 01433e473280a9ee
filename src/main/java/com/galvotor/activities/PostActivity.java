/*
 * Shows PostStatusFormFragment in the section layout, with the screen's fragment args, which
 * default to the intent's extras, as its arguments.
 */
package com.galvotor.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;

import com.galvotor.R;
import com.galvotor.fragments.PostStatusFormFragment;

/**
 * The post form screen: the status form, about the item in its extras (about_id, about_type_id).
 */
public class PostActivity extends BaseActivity {
    @Override
    public void zOnCreate(Bundle savedInstanceState) {
        super.zOnCreate(savedInstanceState);
        setContentView(R.layout.activity_section);
        // On recreation the fragment manager restores the existing form, so adding a new one would
        // duplicate it.
        if (savedInstanceState == null) {
            Fragment form = new PostStatusFormFragment();
            form.setArguments(getFragmentArgs());
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, form).commit();
        }
    }

    @Override
    public void setupActionBar() {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
    }
}
