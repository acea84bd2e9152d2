/*
 * Checks PullToRefreshListView inside a Robolectric activity: item click positions run one ahead
 * of the adapter index, and a drag fires the pull-down or pull-up callback only in the directions
 * the mode allows. The click listener and both refresh callbacks record into calls, which each
 * test compares with what it expects.
 */
package com.gallavik.baselibrary;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.gallavik.baselibrary.pulltorefresh.PullToRefreshBase;
import com.gallavik.baselibrary.pulltorefresh.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PullToRefreshListViewTest {
    /**
     * Three short rows, few enough that the list sits at both its start and its end, so a drag
     * either way can start a pull.
     */
    private final List<String> items = Arrays.asList("a", "b", "c");
    private final List<String> calls = new ArrayList<String>();
    private PullToRefreshListView ptr;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ptr = new PullToRefreshListView(activity);
        ptr.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, items));
        ptr.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                calls.add("down");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                calls.add("up");
            }
        });
        // A fixed 480 × 800 measure and layout creates the rows, so getChildAt finds them, and
        // gives the drags room to move.
        ptr.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        ptr.layout(0, 0, 480, 800);
    }

    @Test
    public void clickPositionMinusOneIsAdapterIndex() {
        ptr.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracting one maps the list's position back to an index into items.
                calls.add(items.get(position - 1));
            }
        });
        ListView lv = ptr.getRefreshableView();
        // Position 2 maps to items[1], so the expected record is "b".
        lv.performItemClick(lv.getChildAt(2), 2, lv.getItemIdAtPosition(2));
        assertEquals(Arrays.asList("b"), calls);
    }

    @Test
    public void pullGesturesFollowMode() {
        ptr.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // Dragging up from 300 to 50 pulls from the end, which PULL_FROM_START ignores, so nothing
        // is recorded.
        drag(300, 50);
        assertEquals(Arrays.asList(), calls);
        drag(50, 300);
        assertEquals(Arrays.asList("down"), calls);
        // Ends the refresh the pull-down started before the mode changes.
        ptr.onRefreshComplete();

        ptr.setMode(PullToRefreshBase.Mode.BOTH);
        // In BOTH mode the same upward drag now fires the pull-up callback.
        drag(300, 50);
        assertEquals(Arrays.asList("down", "up"), calls);
    }

    private void drag(float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 5; i++) {
            // Five evenly spaced moves: from 50 to 300, step 1 lands at 100 and step 5 at 300.
            float y = fromY + (toY - fromY) * i / 5;
            ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        // The up event comes 60 ms after down, 10 ms after the last move.
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 100, toY, 0));
    }
}
