/*
 * Queues a fragment's section updates on the main looper: either a full list refresh after a delay
 * that restarts with each new request, or a single sticky item at once. While the handler is
 * paused, incoming messages are copied into a list and re-sent in order on resume.
 */
package com.galvotor.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.galvotor.dbext.models.ui_sections.UiSection;
import com.galvotor.fragments.ui_sections.ParentSectionFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the changes of a section's items in its fragment: the list at most once per
 * SECTION_UPDATE_DELAY_MILLIS, a sticky item at once; while the fragment is paused they wait.
 */
public class UiSectionMessageHandler extends Handler {
    private static final int SECTION_CHANGED = 1;
    private static final int STICKY_ITEM_CHANGED = 2;

    private final ParentSectionFragment mFragment;
    private final List<Message> mHeldMessages = new ArrayList<Message>();
    private boolean mPaused;

    public UiSectionMessageHandler(ParentSectionFragment fragment) {
        super(Looper.getMainLooper());
        mFragment = fragment;
    }

    public void sectionChanged() {
        // Dropping the pending refresh first means a burst of changes produces one refresh,
        // SECTION_UPDATE_DELAY_MILLIS after the last call.
        removeMessages(SECTION_CHANGED);
        sendEmptyMessageDelayed(SECTION_CHANGED, ParentSectionFragment.SECTION_UPDATE_DELAY_MILLIS);
    }

    public void stickyItemChanged(int index) {
        obtainMessage(STICKY_ITEM_CHANGED, index, 0).sendToTarget();
    }

    public void pause() {
        mPaused = true;
    }

    public void resume() {
        mPaused = false;
        // Held messages go back to the end of the queue with no delay, so they run after resume
        // returns; if the handler is paused again first, they are held again.
        for (Message message : mHeldMessages) {
            sendMessage(message);
        }
        mHeldMessages.clear();
    }

    @Override
    public void handleMessage(Message message) {
        if (mPaused) {
            // A copy is kept because the queue recycles the original message once handleMessage
            // returns.
            mHeldMessages.add(Message.obtain(message));
        } else if (message.what == STICKY_ITEM_CHANGED) {
            mFragment.loadTopStickyGroupSectionItem(message.arg1);
        } else {
            UiSection section = mFragment.getSection();
            for (int i = 0; i < section.getItemCount(); i++) {
                // Each item gets beforeChange before the adapter redraws the whole list.
                section.getItem(i).beforeChange();
            }
            mFragment.getAdapter().notifyDataSetChanged();
        }
    }
}
