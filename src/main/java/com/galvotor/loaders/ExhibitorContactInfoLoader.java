/*
 * Loads an exhibitor's address and phone in the background into a new Exhibitor that carries only
 * the id. Both lookups use z_id equal to that id and z_type_id 3, each with its own parameter map.
 * The Exhibitor is built once and returned on later loads, even when the address or phone was
 * null. onStartLoading delivers the cache before deciding whether to force a reload.
 */
package com.galvotor.loaders;

import android.support.v4.content.AsyncTaskLoader;

import com.galvotor.config.Config;
import com.galvotor.db.models.Address;
import com.galvotor.db.models.Exhibitor;
import com.galvotor.db.models.Phone;
import com.galvotor.util.InterestingConfigChanges;

import java.util.HashMap;
import java.util.Map;

public class ExhibitorContactInfoLoader extends AsyncTaskLoader<Exhibitor> {
    final InterestingConfigChanges lastConfig = new InterestingConfigChanges();
    private Config config;
    private Exhibitor exhibitor;
    private long zId;

    public ExhibitorContactInfoLoader(Config config, long id) {
        super(config.getContext());

        this.config = config;
        this.zId = id;
    }

    @Override
    public Exhibitor loadInBackground() {
        // Built only once, so a forced reload after a content or configuration change returns the
        // same object without querying again.
        if (exhibitor == null) {
            exhibitor = new Exhibitor();
            exhibitor.setId(zId);

            Map<String, Object> params = new HashMap<>();
            params.put("z_id", zId);
            params.put("z_type_id", 3);

            Address address = Address.findByParams(config.getDbHelper(), params);
            // A null from findByParams is stored as it is, leaving the exhibitor without an
            // address.
            exhibitor.setAddress(address);

            Map<String, Object> phoneParams = new HashMap<>();
            phoneParams.put("z_id", zId);
            phoneParams.put("z_type_id", 3);

            Phone phone = Phone.findByParams(config.getDbHelper(), phoneParams);
            exhibitor.setPhone(phone);
        }

        return exhibitor;
    }

    @Override
    public void deliverResult(Exhibitor exhibitor) {
        if (isReset()) {
            return;
        }

        // While stopped the result is not passed on.
        if (isStarted()) {
            super.deliverResult(exhibitor);
        }
    }

    @Override
    protected void onStartLoading() {
        if (exhibitor != null) {
            deliverResult(exhibitor);
        }

        boolean configChange = lastConfig.applyNewConfig(getContext().getResources());

        if (takeContentChanged() || exhibitor == null || configChange) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    public void onCanceled(Exhibitor exhibitor) {
        super.onCanceled(exhibitor);
    }

    @Override
    protected void onReset() {
        super.onReset();

        onStopLoading();
    }
}
