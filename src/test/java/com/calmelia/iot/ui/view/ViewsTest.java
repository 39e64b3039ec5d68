/*
 * Exercises the app's own widgets on bare or started activities. RefreshListView is driven by
 * synthetic touches through touch and checked through its header label (headerText) and a refresh
 * counter. CustomToolbar is checked through its buttons' visibility per style and its back button,
 * ScrollWebView through its header's translation and scroll callbacks, ShadeColorRelativeLayout
 * through its background colour, and the wave animator through start and stop.
 */
package com.calmelia.iot.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.animation.AnimatorSet;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.calmelia.iot.AppTestBase;
import com.calmelia.iot.R;
import com.calmelia.iot.ui.activity.MoreActivity;
import com.calmelia.iot.ui.widget.CustomToolbar;
import com.calmelia.iot.util.StartAnimatorUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Collections;

/** The app's own views. */
public class ViewsTest extends AppTestBase {

    /**
     * Builds a single-pointer event at x 10 and the given y, with down and event time both now,
     * and passes it straight to onTouchEvent, skipping dispatch and interception; the result says
     * whether the list consumed it.
     */
    private static boolean touch(RefreshListView list, int action, float y) {
        MotionEvent e = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 10, y, 0);
        return list.onTouchEvent(e);
    }

    private static String headerText(RefreshListView list) {
        return ((TextView) list.findViewById(R.id.tv_listView_Refresh)).getText().toString();
    }

    @Test
    public void refreshListViewRefreshesOnlyOnAFullPull() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RefreshListView list = new RefreshListView(activity);
        int[] refreshes = {0};
        list.setOnRefreshListener(() -> refreshes[0]++);

        // A 10px pull stays in the pull-to-refresh state, and releasing it starts no refresh.
        touch(list, MotionEvent.ACTION_DOWN, 0);
        touch(list, MotionEvent.ACTION_MOVE, 10);
        assertEquals("下拉刷新", headerText(list));
        touch(list, MotionEvent.ACTION_UP, 10);
        assertEquals(0, refreshes[0]);

        touch(list, MotionEvent.ACTION_DOWN, 0);
        // A 1000px pull passes the threshold: the label switches to release, UP is consumed, the
        // header shows refreshing and the listener fires once.
        touch(list, MotionEvent.ACTION_MOVE, 1000);
        assertEquals("释放刷新", headerText(list));
        assertTrue(touch(list, MotionEvent.ACTION_UP, 1000));
        assertEquals("正在刷新中...", headerText(list));
        assertEquals(1, refreshes[0]);

        // refreshFinsh resets the label; a following DOWN and UP at the same y, with no move
        // between them, must not fire the listener again.
        list.refreshFinsh(true);
        assertEquals("下拉刷新", headerText(list));
        touch(list, MotionEvent.ACTION_DOWN, 300);
        touch(list, MotionEvent.ACTION_UP, 300);
        assertEquals("a plain tap after a pull starts no refresh", 1, refreshes[0]);
    }

    @Test
    public void refreshListViewScrolledDownLetsADownwardDragScrollTheList() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RefreshListView list = new RefreshListView(activity);
        int[] refreshes = {0};
        list.setOnRefreshListener(() -> refreshes[0]++);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, Collections.nCopies(60, "x")));
        activity.setContentView(list);
        // Selecting row 30 of 60, then measuring and laying out at 480 by 800, leaves the list
        // scrolled away from its top.
        list.setSelection(30);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        View header = list.findViewById(R.id.ll_listView_Refresh_header);
        // The header's top padding before the drag is its hidden position; a drag taken as a pull
        // would change it.
        int hidden = header.getPaddingTop();

        touch(list, MotionEvent.ACTION_DOWN, 100);
        // A 600px downward drag (100 to 700), which is well past the distance that refreshed at
        // the top, is expected here to leave the header hidden and only scroll the list.
        touch(list, MotionEvent.ACTION_MOVE, 700);
        assertEquals(hidden, header.getPaddingTop());
        touch(list, MotionEvent.ACTION_UP, 700);
        assertEquals(0, refreshes[0]);
    }

    @Test
    public void customToolbarStylesAndBackButton() {
        MoreActivity more = start(MoreActivity.class, null);
        CustomToolbar bar = more.findViewById(R.id.toolbar);
        assertEquals("更多", bar.getTitle());
        assertEquals(View.VISIBLE, bar.findViewById(R.id.btn_toolbar_back).getVisibility());
        assertEquals(View.GONE, bar.findViewById(R.id.btn_toolbar_share).getVisibility());
        // Style 4 hides back and shows add, and style 2 shows share; the test then expects
        // setTitle("") to keep the old title.
        bar.setStyle(4);
        assertEquals(View.GONE, bar.findViewById(R.id.btn_toolbar_back).getVisibility());
        assertEquals(View.VISIBLE, bar.findViewById(R.id.btn_toolbar_add).getVisibility());
        bar.setStyle(2);
        assertEquals(View.VISIBLE, bar.findViewById(R.id.btn_toolbar_share).getVisibility());
        bar.setTitle("");
        assertEquals("更多", bar.getTitle());

        bar.setStyle(3);
        // After switching to style 3, a click on back is expected to finish MoreActivity.
        click(bar.findViewById(R.id.btn_toolbar_back));
        assertTrue(more.isFinishing());
    }

    @Test
    public void scrollWebViewSlidesItsHeaderAndShadeLayoutTakesColours() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ScrollWebView web = new ScrollWebView(activity);
        View header = new View(activity);
        // The header is laid out 120px tall, which bounds the slide: scrolling to 50 moves it up
        // 50, while scrolling to 500 moves it up only 120, its height.
        header.layout(0, 0, 100, 120);
        web.setHeaderLayout(header);
        int[] scrolls = {0};
        web.setScrollListener((l, t, oldl, oldt) -> scrolls[0]++);
        web.scrollTo(0, 50);
        assertEquals(-50f, header.getTranslationY(), 0f);
        web.scrollTo(0, 500);
        assertEquals(-120f, header.getTranslationY(), 0f);
        // Each of the two scrollTo calls reaches the listener once.
        assertEquals(2, scrolls[0]);

        ShadeColorRelativeLayout shade = new ShadeColorRelativeLayout(activity, null);
        shade.setColor("#FF7E00");
        assertEquals(Color.parseColor("#FF7E00"), ((ColorDrawable) shade.getBackground()).getColor());
        // Two colours start a change from the first to the second; after idleFor(5000) the
        // background is expected to hold the second colour.
        shade.setColor("#00E400", "#FF0000");
        idleFor(5000);
        assertEquals(Color.parseColor("#FF0000"), ((ColorDrawable) shade.getBackground()).getColor());
    }

    @Test
    public void waveAnimationRunsUntilStopped() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The returned set is expected to be running right after start and stopped after
        // stopAnimation.
        AnimatorSet wave = StartAnimatorUtils.startWaveAnimation(new View(activity));
        assertTrue(wave.isStarted());
        StartAnimatorUtils.stopAnimation(wave);
        assertFalse(wave.isStarted());
    }
}
