/*
 * GridView that scrolls a requested position into view during the next layout pass.
 * requestPositionToScreen stores the target and requests layout; layoutChildren consumes the
 * request once. It either jumps straight there or, for smooth requests, jumps near the target and
 * then smooth scrolls the rest. Where the platform supports it, the target ends about a third of
 * the view height from the top.
 */
package com.galvotor.astickyheader;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.GridView;

public class AutoScrollGridView extends GridView {
    private static final float PREFERRED_SELECTION_OFFSET_FROM_TOP = 0.33f;
    /**
     * -1 means no pending request. layoutChildren resets it to -1 before acting, so each request
     * runs at most once.
     */
    private int mRequestedScrollPosition = -1;
    private boolean mSmoothScrollRequested;

    public AutoScrollGridView(Context context) {
        super(context);
    }

    public AutoScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoScrollGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    /**
     * Requests that the given position be scrolled into view on the next layout pass.
     */
    public void requestPositionToScreen(int position, boolean smoothScroll) {
        mRequestedScrollPosition = position;
        mSmoothScrollRequested = smoothScroll;
        requestLayout();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void layoutChildren() {
        // Children are laid out first so that the visible range read below matches the current
        // layout.
        super.layoutChildren();

        if (mRequestedScrollPosition == -1) {
            return;
        }

        int position = mRequestedScrollPosition;
        mRequestedScrollPosition = -1;

        // The +1 treats the first visible item as out of view, so a target at the top edge still
        // gets scrolled. For example, visible items 10..20 give the range 11..20, and position 10
        // is scrolled to.
        int firstPosition = getFirstVisiblePosition() + 1;
        int lastPosition = getLastVisiblePosition();

        if ((position < firstPosition) || (position > lastPosition)) {
            int extraScroll = (int) (getHeight() * PREFERRED_SELECTION_OFFSET_FROM_TOP);

            // A non-smooth request jumps straight to the target.
            if (!mSmoothScrollRequested) {
                setSelection(position);
                // Runs layout again so the new selection is laid out within this same pass.
                super.layoutChildren();

            } else {
                // Jump close to the target first, then smooth scroll the rest of the way

                int nearTarget = (lastPosition - firstPosition) * 2;
                if (position < firstPosition) {
                    // Target is above the visible range
                    int nearPosition = position + nearTarget;
                    // With the range 51..60 and position 2, the near point is 20, below the cap of
                    // the last item. Because 20 lies above the range, the view jumps there before
                    // the smooth scroll.
                    if (nearPosition >= getCount()) {
                        nearPosition = getCount() - 1;
                    }
                    if (nearPosition < firstPosition) {
                        setSelection(nearPosition);
                        super.layoutChildren();
                    }

                } else {
                    // Target is below the visible range.
                    int nearPosition = position - nearTarget;
                    // The near point is clamped at the first item. The jump below only happens
                    // when that point is still past the visible range; otherwise the smooth scroll
                    // covers the short distance alone.
                    if (nearPosition < 0) {
                        nearPosition = 0;
                    }

                    if (nearPosition > lastPosition) {
                        setSelection(nearPosition);
                        super.layoutChildren();
                    }
                }

                // smoothScrollToPositionFromTop exists from Honeycomb on and honours extraScroll.
                // Older versions only bring the item into view.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    smoothScrollToPositionFromTop(position, extraScroll);
                } else {
                    smoothScrollToPosition(position);
                }
            }
        }
    }
}
