/*
 * Resolves a video URL stored under a key in a row's custom data, on a background thread.
 * loadInBackground queries either the reason column of the recommendations table or the
 * custom_data column of the items table, and keeps the last row's string. It extracts the value
 * for the key with Item.getValueForCustomData, normalizes it, and resolves redirects with
 * NetworkUtils.getRedirectUrl. The result is cached in videoLink, with an empty string meaning no
 * link, and a non-null cache is never looked up again. onStartLoading delivers the cache first,
 * and any forced reload returns that same value.
 */
package com.galvotor.loaders;

import android.database.Cursor;
import android.net.Uri;
import android.support.v4.content.AsyncTaskLoader;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.galvotor.config.Config;
import com.galvotor.contentproviders.ConferenceProvider;
import com.galvotor.db.models.Item;
import com.galvotor.util.InterestingConfigChanges;
import com.galvotor.util.NetworkUtils;
import com.galvotor.util.UriUtils;

public class CustomDataVideoLoader extends AsyncTaskLoader<String> {
    final InterestingConfigChanges lastConfig = new InterestingConfigChanges();
    private Config config;
    private String videoLink;
    private long zId;
    private int zTypeId;
    private String key;
    private String source; //to solve problem with custom data source (items or recommendations)

    public CustomDataVideoLoader(Config config, long zId, int zTypeId, String source, String key) {
        super(config.getContext());

        this.config = config;
        this.zId = zId;
        this.zTypeId = zTypeId;
        this.key = key;
        this.source = source;
    }

    @Override
    public String loadInBackground() {
        if (videoLink == null) {
            Cursor cursor;

            if (this.source.equals("recommendation.data")){
              Uri uri = config.buildUri(ConferenceProvider.tableUri("recommendations"))
                    .buildUpon()
                    .build();

              // Recommendations are matched by target_id and target_type_id, while items use z_id
              // and z_type_id below.
              uri = UriUtils.appendParameter(uri, "target_id", zId);
              uri = UriUtils.appendParameter(uri, "target_type_id", zTypeId);

              String[] projection = new String[] { "reason" };

              cursor = config.getContentResolver().query(uri, projection, null, null, null);
            }
            else {
              Uri uri = config.buildUri(ConferenceProvider.tableUri("items"))
                      .buildUpon()
                      .build();

              uri = UriUtils.appendParameter(uri, "z_id", zId);
              uri = UriUtils.appendParameter(uri, "z_type_id", zTypeId);

              String[] projection = new String[] { "custom_data" };

              cursor = config.getContentResolver().query(uri, projection, null, null, null);
            }

            String customDataString = null;

            // Only the last row's value survives the loop; with no rows customDataString stays
            // null and the link becomes "".
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                customDataString = cursor.getString(0);
                cursor.moveToNext();
            }
            cursor.close();

            boolean containsLink = false;

            if (!TextUtils.isEmpty(customDataString) && !TextUtils.isEmpty(key)) {
                String value = Item.getValueForCustomData(key, customDataString);

                if (!TextUtils.isEmpty(value) && URLUtil.isValidUrl(value)) {
                    containsLink = true;

                    if (value.startsWith("//"))
                      value = "http:" + value;

                    // collapse a doubled slash pair after the scheme: "://" + "//" => "://"
                    if (value.contains(":////"))
                    {
                      value = value.replace(":////", "://");
                    }

                    // The cached link is whatever getRedirectUrl returns for the normalized value.
                    videoLink = NetworkUtils.getRedirectUrl(value);
                }
            }

            // Empty data, an empty key, a missing value, or a value that is not a URL all store
            // "", which is non-null, so the query is not repeated on later loads.
            if (!containsLink) {
                videoLink = "";
            }
        }

        return videoLink;
    }

    @Override
    public void deliverResult(String result) {
        if (isReset()) {
            return;
        }

        if (isStarted()) {
            super.deliverResult(result);
        }
    }

    @Override
    protected void onStartLoading() {
        // Delivers any cached value before deciding whether to force a load.
        if (videoLink != null) {
            deliverResult(videoLink);
        }

        boolean configChange = lastConfig.applyNewConfig(getContext().getResources());

        if (takeContentChanged() || videoLink == null || configChange) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    public void onCanceled(String result) {
        super.onCanceled(result);
    }

    @Override
    protected void onReset() {
        super.onReset();

        onStopLoading();
    }
}
