package com.galvotor.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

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
}
