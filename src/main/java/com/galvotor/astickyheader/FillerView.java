/*
 * LinearLayout whose height can be pinned to another view's measured height. When a measure target
 * is set, onMeasure replaces the height spec with an exact spec of that view's last measured
 * height. Width is measured as passed in.
 */
package com.galvotor.astickyheader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class FillerView extends LinearLayout {
    private View mMeasureTarget;

    public FillerView(Context context) {
        super(context);
    }

    public void setMeasureTarget(View measureTarget) {
        mMeasureTarget = measureTarget;
    }

    public FillerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FillerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // Reads the target's height from its last measure, so the target must be measured before
        // this view; an unmeasured target gives 0.
        heightSpec = mMeasureTarget != null ?
            MeasureSpec.makeMeasureSpec(mMeasureTarget.getMeasuredHeight(), MeasureSpec.EXACTLY) :
            heightSpec;
        super.onMeasure(widthSpec, heightSpec);
    }
}
