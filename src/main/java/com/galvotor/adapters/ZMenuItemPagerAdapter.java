/*
 * A pager adapter that builds each page's fragment from a menu item. Every page gets the item's
 * parameters JSON, and the action type chooses between the recommended list and the search list.
 */
package com.galvotor.adapters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.galvotor.db.models.ZMenuItem;
import com.galvotor.fragments.ItemSearchListFragment;
import com.galvotor.fragments.RecommendedListFragment;

import java.util.List;

/**
 * A page per menu item, titled with its label: the items list that its parameters select.
 */
public class ZMenuItemPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Pages map one to one onto this list, so the count and titles follow its order.
     */
    private final List<ZMenuItem> mMenuItems;

    public ZMenuItemPagerAdapter(FragmentActivity activity, List<ZMenuItem> menuItems) {
        super(activity.getSupportFragmentManager());
        mMenuItems = menuItems;
    }

    @Override
    public Fragment getItem(int position) {
        Bundle args = new Bundle();
        args.putString(ItemSearchListFragment.MENU_ITEM_PARAMETERS, mMenuItems.get(position).getParametersJson());
        String actionType = mMenuItems.get(position).getActionType();
        // Any action type starting with "RECOMMENDED_" gives a RecommendedListFragment, and every
        // other type gives an ItemSearchListFragment.
        Fragment fragment = actionType.startsWith("RECOMMENDED_") ? new RecommendedListFragment() : new ItemSearchListFragment();
        // Only the exact type "RECOMMENDED_SPONSORS_VIEW" sets the flag; "RECOMMENDED_FOO" gives a
        // recommended list with the flag false.
        args.putBoolean(RecommendedListFragment.SPONSORS, actionType.equals("RECOMMENDED_SPONSORS_VIEW"));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        return mMenuItems.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mMenuItems.get(position).getLabel();
    }
}
