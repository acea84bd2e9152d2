package com.gallavik.hbvaccine.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.gallavik.hbvaccine.adapter.MyTvAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WidgetTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void mySpinnerTapOpensListAndPickReachesListenerWithListIndex() {
        final MySpinner spinner = new MySpinner(activity);
        activity.setContentView(spinner);
        final List<String> items = new ArrayList<>(Arrays.asList("玻璃瓶", "塑料瓶"));
        spinner.setAdapter(new MyTvAdapter(activity, items));
        spinner.setOnItemSelectedListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                spinner.setMyText(items.get(position));
                spinner.dismissPop();
            }
        });
        assertEquals("", spinner.getText().toString());

        spinner.performClick();
        PopupWindow pop = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        ListView list = (ListView) pop.getContentView();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(list).performItemClick(1);

        assertEquals("塑料瓶", spinner.getText().toString());
        assertFalse(pop.isShowing());
    }

    @Test
    public void imageCycleViewCyclesWhileStartedAndReportsTapOnShownImage() {
        ImageCycleView cycle = new ImageCycleView(activity);
        final List<Integer> shown = new ArrayList<>();
        final ImageView[] imageView = new ImageView[1];
        final int[] clicked = {-1, -1};
        cycle.setImageResources(new int[]{11, 22, 33}, new ImageCycleView.ImageCycleViewListener() {
            @Override
            public void onImageClick(int info, int position, View view) {
                clicked[0] = info;
                clicked[1] = position;
            }

            @Override
            public void displayImage(int imageURL, ImageView view) {
                shown.add(imageURL);
                imageView[0] = view;
            }
        });
        assertEquals(Arrays.asList(11), shown);

        cycle.startImageCycle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        imageView[0].performClick();
        assertEquals(22, clicked[0]);
        assertEquals(1, clicked[1]);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(Arrays.asList(11, 22, 33, 11), shown);
        cycle.pushImageCycle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertEquals(4, shown.size());
    }
}
