/*
 * FrameLayout whose measured width can be overridden with a set pixel value. onMeasure swaps in
 * that width but keeps the parent's measure mode.
 */
package com.galvotor.astickyheader;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class HeaderLayout extends FrameLayout {

    /**
     * The value 1 means no override, so a requested width of exactly 1 falls back to the parent's
     * spec.
     */
    private int mHeaderWidth = 1;

    public HeaderLayout(Context context) {
        super(context);
    }

    public void setHeaderWidth(int headerWidth) {
        this.mHeaderWidth = headerWidth;
    }

    public HeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // For example, a header width of 720 under an AT_MOST spec measures against 720 at AT_MOST
        // instead of the parent's size.
        widthSpec = mHeaderWidth != 1 ?
            MeasureSpec.makeMeasureSpec(mHeaderWidth, MeasureSpec.getMode(widthSpec)) :
            widthSpec;
        super.onMeasure(widthSpec, heightSpec);
    }
}
