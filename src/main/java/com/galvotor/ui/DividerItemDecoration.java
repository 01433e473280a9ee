/*
 * Reserves one pixel under each child and paints a light grey rectangle into it, starting mInset
 * pixels from the child's left and ending at its right edge.
 */
package com.galvotor.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A one-pixel line under each item of a vertical list, inset by the given pixels on the left.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint mPaint = new Paint();
    private final int mInset;

    public DividerItemDecoration(Context context, int orientation, int inset) {
        mPaint.setColor(0xFFDDDDDD);
        mInset = inset;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The one-pixel bottom offset makes room, so the line drawn in onDraw lies between items
        // instead of over the next one.
        outRect.set(0, 0, 0, 1);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Only the attached children are drawn, each line spanning from child.getBottom() to
            // one pixel below it.
            canvas.drawRect(child.getLeft() + mInset, child.getBottom(), child.getRight(), child.getBottom() + 1, mPaint);
        }
    }
}
