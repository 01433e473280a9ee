/*
 * Checks three views of the sticky-header package under Robolectric. The filler copies the
 * measured height of its target view. The header layout overrides its width only after
 * setHeaderWidth is called. The auto-scroll grid brings a requested position on screen, either
 * smoothly over several frames or in one jump.
 */
package com.galvotor.astickyheader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class StickyHeaderViewsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void fillerTakesTheTargetsHeight() {
        View target = new View(context);
        // The target is measured first because the filler reads its measured height. The height 80
        // differs from the 10 the filler is offered below.
        target.measure(MeasureSpec.makeMeasureSpec(50, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(80, MeasureSpec.EXACTLY));
        FillerView filler = new FillerView(context);
        filler.setMeasureTarget(target);

        filler.measure(MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(10, MeasureSpec.EXACTLY));

        // The result is 80 rather than the exact 10 from the spec, so the target's height
        // overrides even an exact parent constraint.
        assertEquals(80, filler.getMeasuredHeight());
    }

    @Test
    public void headerTakesTheSetWidthOnlyWhenSet() {
        HeaderLayout header = new HeaderLayout(context);
        header.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(40, MeasureSpec.EXACTLY));
        // With no header width set, the exact 300 from the spec stands. After setHeaderWidth(120),
        // the same spec yields 120.
        assertEquals(300, header.getMeasuredWidth());

        header.setHeaderWidth(120);
        header.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(40, MeasureSpec.EXACTLY));
        assertEquals(120, header.getMeasuredWidth());
    }

    @Test
    public void gridBringsARequestedPositionIntoView() {
        List<String> cells = new ArrayList<String>();
        for (int i = 0; i < 200; i++) {
            cells.add("cell " + i);
        }
        // The grid needs an activity window and a layout pass before it reports visible positions,
        // hence the activity that is set up and the idled main looper.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AutoScrollGridView grid = new AutoScrollGridView(activity);
        grid.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, cells));
        activity.setContentView(grid);
        ShadowLooper.idleMainLooper();
        assertEquals(0, grid.getFirstVisiblePosition());

        grid.requestPositionToScreen(150, true);
        // Smooth scrolling advances frame by frame, so the looper is idled 16 ms at a time until
        // position 150 is laid out. The cap of 200 steps ends the loop even if the position is
        // never reached.
        for (int i = 0; i < 200 && grid.getLastVisiblePosition() < 150; i++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        }

        assertTrue(grid.getFirstVisiblePosition() <= 150 && 150 <= grid.getLastVisiblePosition());

        // Without smooth scrolling the grid jumps there
        grid.requestPositionToScreen(10, false);
        // A single idle pass is enough for the jump to be laid out.
        ShadowLooper.idleMainLooper();
        assertTrue(grid.getFirstVisiblePosition() <= 10 && 10 <= grid.getLastVisiblePosition());
    }
}
