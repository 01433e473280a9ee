/*
 * A CursorLoader over the provider's account_tags fills the list, filtered to the interest purpose
 * and ordered by name. Meanwhile a background task replaces the stored tags with the server's
 * list. The checks are set only once, from the session user's tags matched by row id, and
 * saveSelection refuses to run before that. Saving happens in a static task that holds only the
 * Config and the ids. It writes the server's returned tags into the local user and the session.
 */
package com.galvotor.fragments;

import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.galvotor.R;
import com.galvotor.api.Galvotor;
import com.galvotor.api.GalvotorService;
import com.galvotor.api.dto.TagWithPurposeDTO;
import com.galvotor.api.dto.UserDTO;
import com.galvotor.config.Config;
import com.galvotor.contentproviders.ConferenceProvider;
import com.galvotor.db.models.AccountTag;
import com.galvotor.db.models.User;
import com.galvotor.db.querybuilders.AccountTagQueryBuilder;
import com.galvotor.db.querybuilders.QueryBuilder;
import com.galvotor.util.Log;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The conference's interest tags as a checklist, the user's own checked; they are fetched into the
 * local store as the screen opens. saveSelection sends the checked ones to the server and keeps its
 * answer on the local user.
 */
public class InterestTagListFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor> {
    private static final String TAG = "InterestTagListFragment";
    public static final String INTEREST_PURPOSE = "interest";

    private ListView mListView;
    private SimpleCursorAdapter mAdapter;
    private boolean mOwnTagsChecked;

    /** The ids of the user's tags of the interest purpose. */
    public static Set<Long> getInterestTagIds(UserDTO user) {
        Set<Long> tagIds = new HashSet<Long>();
        // A null user or a null tag list gives an empty set, so no box is checked.
        if (user != null && user.tags != null) {
            for (TagWithPurposeDTO tag : user.tags) {
                // The constant comes first, so a tag with a null purpose is skipped instead of
                // throwing.
                if (INTEREST_PURPOSE.equals(tag.purpose)) {
                    tagIds.add(tag.id);
                }
            }
        }
        return tagIds;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The adapter starts with a null cursor until the loader delivers one. The name column
        // fills the multiple-choice row's text view.
        mAdapter = new SimpleCursorAdapter(getActivity(), android.R.layout.simple_list_item_multiple_choice,
                null, new String[]{"name"}, new int[]{android.R.id.text1}, 0);
        mListView = new ListView(getActivity());
        // getCheckedItemIds needs stable ids. CursorAdapter reports stable ids taken from the _id
        // column.
        mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        mListView.setAdapter(mAdapter);
        return mListView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getLoaderManager().initLoader(0, null, this);
        // Config is captured on the main thread, so the background work never calls getConfig,
        // which needs the fragment to be attached.
        final Config config = getConfig();
        AsyncTask.execute(() -> {
            try {
                // Any exception, whether from the network or from the store, is only logged. The
                // list then shows whatever tags were already stored.
                AccountTag.replaceAll(config.getDbHelper(), service(config).getTags().body());
            } catch (Exception e) {
                Log.e(TAG, "The tags could not be fetched", e);
            }
        });
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Purpose and order are sent as query parameters on the URI, not as selection arguments.
        Uri uri = getConfig().buildUri(ConferenceProvider.tableUri("account_tags")).buildUpon()
                .appendQueryParameter(AccountTagQueryBuilder.PURPOSE_PARAM, INTEREST_PURPOSE)
                .appendQueryParameter(QueryBuilder.ORDER_PARAM, "name").build();
        return new CursorLoader(getActivity(), uri, null, null, null, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        mAdapter.swapCursor(cursor);
        // Once; the list keeps the checks by tag id when the fetched tags replace the stored ones.
        if (!mOwnTagsChecked && cursor.getCount() > 0) {
            mOwnTagsChecked = true;
            Set<Long> ownTagIds = getInterestTagIds(getConfig().getUser());
            for (int i = 0; i < mAdapter.getCount(); i++) {
                // getItemId gives the row's _id, which is compared with the user's tag ids.
                mListView.setItemChecked(i, ownTagIds.contains(mAdapter.getItemId(i)));
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        mAdapter.swapCursor(null);
    }

    public void saveSelection() {
        // Before the tags show nothing is chosen, and saving would clear the user's tags.
        if (!mOwnTagsChecked) {
            return;
        }
        List<Long> tagIds = new ArrayList<Long>();
        // These are the ids of the checked rows, taken from the adapter's stable ids.
        for (long tagId : mListView.getCheckedItemIds()) {
            tagIds.add(tagId);
        }
        // The task receives the Config and a new list of ids, not the fragment, so it can finish
        // after the fragment is gone.
        new SaveTagsTask(getConfig(), tagIds).execute();
    }

    private static GalvotorService service(Config config) {
        return Galvotor.getInstance(config.getAppConfig().getApiConfig()).getService();
    }

    /** Runs on after the screen has closed; tells of a failure with a toast. */
    private static class SaveTagsTask extends AsyncTask<Void, Void, Boolean> {
        private final Config mConfig;
        private final List<Long> mTagIds;

        SaveTagsTask(Config config, List<Long> tagIds) {
            mConfig = config;
            mTagIds = tagIds;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                // Only the tags are taken from the server's answer. Every other field of the
                // session user stays as it was.
                UserDTO answer = service(mConfig).updateMyTags(INTEREST_PURPOSE, mTagIds).body();
                UserDTO user = mConfig.getUser();
                // A null session user or a null answer throws here, and the save ends as a
                // failure.
                user.tags = answer.tags;
                // The user is stored in the local database first and then in the session, so both
                // hold the new tags.
                User.createOrUpdate(mConfig.getDbHelper(), user, user.id);
                mConfig.getSessionManager().setUser(user);
                return true;
            } catch (Exception e) {
                Log.e(TAG, "The tags could not be saved", e);
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean saved) {
            // Only a failure is reported; a successful save shows nothing.
            if (!saved) {
                Toast.makeText(mConfig.getContext(), R.string.errors_try_again, Toast.LENGTH_LONG).show();
            }
        }
    }
}
