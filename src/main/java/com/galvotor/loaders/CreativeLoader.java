/*
 * Loads the Creative matching a type, together with its assets, on a background thread and keeps
 * it in a field. onStartLoading hands any cached result to the listener at once. It then forces a
 * load when content changed, nothing is cached yet, or the configuration check reports a change.
 * Because loadInBackground only queries while the field is null, such a reload returns the same
 * cached object.
 */
package com.galvotor.loaders;

import android.support.v4.content.AsyncTaskLoader;

import com.galvotor.config.Config;
import com.galvotor.db.models.Creative;
import com.galvotor.util.InterestingConfigChanges;

import java.util.HashMap;
import java.util.Map;

public class CreativeLoader extends AsyncTaskLoader<Creative> {
    final InterestingConfigChanges lastConfig = new InterestingConfigChanges();
    private Config config;
    private Creative creative = null;
    private String type;

    public CreativeLoader(Config config, String type) {
        super(config.getContext());
        this.config = config;
        this.type = type;
    }

    @Override
    public Creative loadInBackground() {
        // A null result from findByParams leaves the field null, so every later start repeats the
        // query.
        if (creative == null) {
            Map<String, Object> params = new HashMap<>();
            params.put("type", type);

            Creative creative = Creative.findByParams(config.getDbHelper(), params);
            if (creative != null) {
                creative.loadAssets(config.getDbHelper());
            }

            this.creative = creative;
        }

        return creative;
    }

    @Override
    public void deliverResult(Creative creative) {
        // After a reset results are dropped, and while stopped they are not passed on.
        if (isReset()) {
            return;
        }

        if (isStarted()) {
            super.deliverResult(creative);
        }
    }

    @Override
    protected void onStartLoading() {
        if (creative != null) {
            deliverResult(creative);
        }

        boolean configChange = lastConfig.applyNewConfig(getContext().getResources());

        if (takeContentChanged() || creative == null || configChange) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    public void onCanceled(Creative creative) {
        super.onCanceled(creative);
    }

    @Override
    protected void onReset() {
        super.onReset();

        onStopLoading();
    }
}
