/*
 * Shows a list of interest tags with a save button and a skip button. The skip button is shown
 * only when isHome() is true. Saving first stores the fragment's selection and then leaves in the
 * same way as skipping, by a back press.
 */
package com.galvotor.activities;

import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galvotor.R;
import com.galvotor.fragments.InterestTagListFragment;

public class InterestTagListActivity extends BaseActivity {
    @Override
    public void zOnCreate(Bundle savedInstanceState) {
        super.zOnCreate(savedInstanceState);
        setContentView(R.layout.activity_interest_tag_list);

        View skipButton = findViewById(R.id.skip_button);

        if (isHome()) {
            skipButton.setVisibility(View.VISIBLE);
        } else {
            skipButton.setVisibility(View.GONE);
        }

        // Binding runs after setContentView so the button handlers can find their views.
        ButterKnife.bind(this);
    }

    @OnClick(R.id.select_tags)
    public void saveSelection(View view) {
        InterestTagListFragment fragment = (InterestTagListFragment) getFragment(R.id.interest_tag_list_fragment);
        // The layout must contain this fragment, since the result is used without a null check.
        fragment.saveSelection();

        skip(null);
    }

    @OnClick(R.id.skip_button)
    public void skip(View view) {
        onBackPressed();
    }
}
