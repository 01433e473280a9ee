/*
 * Runs the item search screen. It puts an ItemSearchListFragment into the container and runs the
 * search given by the "query" extra of each intent. This covers both the launching intent,
 * replayed from onPostCreate, and any later intent delivered to onNewIntent.
 */
package com.galvotor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.galvotor.R;
import com.galvotor.fragments.ItemSearchListFragment;
import com.galvotor.viewhelpers.DrawerManager;

public class ItemSearchActivity extends BaseActivity {
    private ItemSearchListFragment mItemSearchListFragment;

    @Override
    public void zOnCreate(Bundle savedInstanceState) {
        super.zOnCreate(savedInstanceState);
        setContentView(R.layout.activity_item_search);
        // The drawers are set up here just as on the home screen.
        DrawerManager.getInstance(this).setupDrawers();

        mItemSearchListFragment = new ItemSearchListFragment();
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();

        transaction.replace(R.id.fragment_container, mItemSearchListFragment);
        transaction.commit();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sends the launching intent through onNewIntent so the first query follows the same path
        // as later ones.
        onNewIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Stores the new intent so that later getIntent calls return it rather than the launching
        // one.
        setIntent(intent);

        String query = intent.getStringExtra("query");
        // A query is applied only when the fragment exists, its options are set and the query is
        // not null or empty. Otherwise the intent is ignored.
        if (mItemSearchListFragment != null
                && mItemSearchListFragment.getOptions() != null
                && !TextUtils.isEmpty(query)) {
            mItemSearchListFragment.updateTerms(query);
            mItemSearchListFragment.restartLoader();
        }
    }
}
