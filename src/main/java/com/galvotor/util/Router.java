package com.galvotor.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.galvotor.activities.HomeActivity;
import com.galvotor.activities.ItemSearchActivity;

/**
 * Every change of screen goes through here.
 */
public class Router {
    private final Context mContext;

    public Router(Context context) {
        mContext = context;
    }

    public Intent getLinkIntent(String title, String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url)).putExtra(Intent.EXTRA_TITLE, title);
    }

    public Intent getHomeIntent() {
        return new Intent(mContext, HomeActivity.class);
    }

    /** The items matching the query; a search screen on top takes it as a new search. */
    public void showSearch(String query) {
        mContext.startActivity(new Intent(mContext, ItemSearchActivity.class).putExtra("query", query).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }

    public void showUser(long userId) {
        showItem(userId, 2);
    }

    /** No detail screen yet: back to the home screen that is open, with the item's z_id and z_type_id. */
    public void showItem(long zId, int zTypeId) {
        mContext.startActivity(getHomeIntent().putExtra("z_id", zId).putExtra("z_type_id", zTypeId).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }
}
