/*
 * Fetches the user's providers on AsyncTask's thread pool, maps each to a name and a linked flag,
 * and posts the list to LiveData that observers read on the main thread. Each load replaces the
 * whole list, and a failed call leaves the last list in place.
 */
package com.galvotor.viewmodels;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.os.AsyncTask;

import com.galvotor.api.Galvotor;
import com.galvotor.api.GalvotorError;
import com.galvotor.api.dto.JanrainProviderDTO;
import com.galvotor.config.Config;
import com.galvotor.db1.vo.JanrainProviderListItem;
import com.galvotor.util.Log;

import java.util.ArrayList;
import java.util.List;

/** The user's sharing providers, each with whether it is linked, as the server lists them. */
public class JanrainProviderListViewModel extends ViewModel {
    private static final String TAG = "JanrainProviderListViewModel";

    private final MutableLiveData<List<JanrainProviderListItem>> mItems = new MutableLiveData<>();

    public LiveData<List<JanrainProviderListItem>> getItems() {
        return mItems;
    }

    /** Fetches the list in the background; the items change once it arrives. */
    public void load(final Config config) {
        // The network call runs on a pool thread, so load can be called from the main thread.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    List<JanrainProviderListItem> items = new ArrayList<>();
                    for (JanrainProviderDTO provider : Galvotor.getInstance(config.getAppConfig().getApiConfig())
                            .getService().getMyProviders().body()) {
                        items.add(new JanrainProviderListItem(provider.name, provider.isLinked));
                    }
                    // postValue hands the list to the main thread; if several loads finish before
                    // it runs, observers see only the last list.
                    mItems.postValue(items);
                } catch (GalvotorError e) {
                    // Only GalvotorError is caught; the items stay as they were, and nothing tells
                    // the screen.
                    Log.e(TAG, e.toString(), e);
                }
            }
        });
    }
}
