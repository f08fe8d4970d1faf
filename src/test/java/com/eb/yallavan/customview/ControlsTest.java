/*
 * Renders the custom views into bitmaps and drives them with touch events and a paused main
 * looper, checking callbacks and sampled pixels. The helpers size a view only when it has no width
 * yet, send single-point touches at y 50, and advance the looper by whole seconds so timers and
 * slide-back animations run on demand. The tab test binds MyTabLayout to a real ViewPager in a
 * started activity and measures the drawn underline as the pager is dragged and settled.
 */
package com.eb.yallavan.customview;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.eb.yallavan.AppTest;
import com.eb.yallavan.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ControlsTest extends AppTest {
    /**
     * JUnit builds a new instance for each test, so this record of listener calls starts empty
     * every time.
     */
    private final List<String> calls = new ArrayList<>();

    private static Bitmap draw(View v, int w, int h) {
        // Only the first draw measures and lays out; later draws keep the bounds the view already
        // has, including those set by a parent's layout.
        if (v.getWidth() == 0) {
            v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            v.layout(0, 0, w, h);
        }
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    private static void touch(View v, int action, float x) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, 50, 0));
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void pswViewCallsBackOnSixDigits() {
        PswView v = new PswView(RuntimeEnvironment.getApplication());
        v.setPswLisenter(calls::add);
        // For the single callback "123459", the seventh digit must be dropped, -1 must remove the
        // 6 and 9 must fill the sixth place again; drawing twice must not call back twice.
        for (int d = 1; d <= 7; d++) v.setText(d);
        v.setText(-1);
        v.setText(9);
        draw(v, 600, 100);
        Bitmap b = draw(v, 600, 100);
        assertEquals(List.of("123459"), calls);
        assertEquals(Color.BLACK, b.getPixel(50, 50));
        assertEquals(Color.TRANSPARENT, b.getPixel(20, 10));
    }

    @Test
    public void deleteAndClockViewsDraw() {
        Bitmap del = draw(new DeletePswView(RuntimeEnvironment.getApplication()), 160, 100);
        assertNotEquals(0, Color.alpha(del.getPixel(100, 0)));
        assertEquals(Color.TRANSPARENT, del.getPixel(30, 50));
        Bitmap clock = draw(new ClockSmallView(RuntimeEnvironment.getApplication()), 100, 100);
        assertEquals(Color.parseColor("#999999"), clock.getPixel(30, 50));
        assertEquals(Color.TRANSPARENT, clock.getPixel(99, 99));
    }

    @Test
    public void countDownTicksToFiveMinutes() {
        CountDownView v = new CountDownView(RuntimeEnvironment.getApplication());
        v.setTimeOutLisrnter(() -> calls.add("out"));
        // From 298 s, two one-second ticks reach 300 s, five minutes: after one second nothing has
        // fired, after the second the time-out fires once.
        v.setCurrentSec(298);
        assertNotEquals(0, Color.alpha(draw(v, 200, 200).getPixel(100, 3)));
        v.setCurrentSec(298);
        draw(v, 200, 200);
        idle(1);
        assertTrue(calls.isEmpty());
        idle(1);
        assertEquals(List.of("out"), calls);
        // A start past 300 s still times out within two seconds.
        v.setCurrentSec(310);
        draw(v, 200, 200);
        idle(2);
        assertEquals(List.of("out", "out"), calls);
    }

    @Test
    public void slideViewCallsBackAtTheRightEndOnly() {
        SlideView v = new SlideView(RuntimeEnvironment.getApplication());
        v.setSlideFillLisenter(() -> calls.add("fill"));
        // Dragging from 60 to 150 of 400 px stops short of the right end, so no callback follows.
        draw(v, 400, 100);
        touch(v, MotionEvent.ACTION_DOWN, 60);
        touch(v, MotionEvent.ACTION_MOVE, 150);
        touch(v, MotionEvent.ACTION_UP, 150);
        idle(2);
        draw(v, 400, 100);
        assertTrue(calls.isEmpty());
        // The second drag goes through a parent FrameLayout laid out at 400 by 100, running from
        // 20 to 260.
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        parent.addView(v);
        draw(parent, 400, 100);
        touch(parent, MotionEvent.ACTION_DOWN, 20);
        touch(parent, MotionEvent.ACTION_MOVE, 250);
        touch(parent, MotionEvent.ACTION_UP, 260);
        idle(2);
        draw(v, 400, 100);
        Bitmap b = draw(v, 400, 100);
        assertEquals(List.of("fill"), calls);
        assertEquals(Color.parseColor("#1B91D9"), b.getPixel(350, 85));
        // Of two cancelled drags, one ending at -30 left of the view and one at 450 past its right
        // edge, exactly one more callback may come.
        touch(v, MotionEvent.ACTION_DOWN, 200);
        touch(v, MotionEvent.ACTION_CANCEL, -30);
        idle(2);
        draw(v, 400, 100);
        touch(v, MotionEvent.ACTION_DOWN, 300);
        touch(v, MotionEvent.ACTION_CANCEL, 450);
        idle(2);
        draw(v, 400, 100);
        assertEquals(List.of("fill", "fill"), calls);
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void arrowStrokeIsTheLayoutsDimension() {
        // At xhdpi 2dp is 4 px; with these attributes x 11 on row 10 is painted and x 5 is not.
        ArrowView v = new ArrowView(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet()
                .addAttribute(R.attr.arrowMode, "3").addAttribute(R.attr.arrowStroke, "2dp").build());
        Bitmap b = draw(v, 24, 40);
        assertNotEquals(0, Color.alpha(b.getPixel(11, 10)));
        assertEquals(0, Color.alpha(b.getPixel(5, 10)));
    }

    /** First x and width of the underline in the bottom row. */
    private static int[] underline(MyTabLayout tab) {
        Bitmap b = draw(tab, 600, 60);
        int from = -1, width = 0;
        for (int x = 0; x < 600; x++) {
            // Only alpha above 127 counts, so faint anti-aliased edge pixels stay out of the
            // width.
            if (Color.alpha(b.getPixel(x, 59)) > 127) {
                if (from < 0) from = x;
                width++;
            }
        }
        return new int[]{from, width};
    }

    private static void assertUnderline(MyTabLayout tab, float centre, String selected) {
        Paint p = new Paint();
        // Text size 15sp in pixels, so r.width() is the selected title's drawn width; the bar must
        // be half of it and centred on the given x, each within 2 px.
        p.setTextSize(15 * RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().scaledDensity);
        Rect r = new Rect();
        p.getTextBounds(selected, 0, selected.length(), r);
        int[] bar = underline(tab);
        assertEquals(r.width() / 2f, bar[1], 2);
        assertEquals(centre, bar[0] + bar[1] / 2f, 2);
    }

    /** Releases a fake drag and runs the pager's scroll frames until it rests. */
    private static void settle(ViewPager pager) {
        pager.endFakeDrag();
        // Ten 100 ms steps, one second in all, each followed by computeScroll so the pager's
        // scroller moves on.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            pager.computeScroll();
        }
    }

    @Test
    public void tabUnderlineFollowsThePager() {
        MyTabLayout tab = new MyTabLayout(RuntimeEnvironment.getApplication());
        // A touch before setData, with no pager bound, must not throw.
        touch(tab, MotionEvent.ACTION_DOWN, 100);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewPager pager = new ViewPager(activity);
        pager.setAdapter(new PagerAdapter() {
            public int getCount() { return 3; }
            public boolean isViewFromObject(View view, Object o) { return view == o; }
            public Object instantiateItem(ViewGroup g, int i) { View p = new View(g.getContext()); g.addView(p); return p; }
            public void destroyItem(ViewGroup g, int i, Object o) { g.removeView((View) o); }
        });
        activity.setContentView(pager, new ViewGroup.LayoutParams(600, 400));
        idle(1);
        // Three titles across 600 px give slots 200 wide with centres 100, 300 and 500.
        tab.setData(pager, List.of("A", "Wide title", "Mid"));
        touch(tab, MotionEvent.ACTION_DOWN, 100);
        assertUnderline(tab, 100, "A");
        pager.beginFakeDrag();
        pager.fakeDragBy(-60);
        // 60 + 360 = 420 px is 0.7 of a 600 px page, so the centre moves to 100 + 0.7 × 200 = 240
        // while the width stays that of "A".
        pager.fakeDragBy(-360);
        assertUnderline(tab, 240, "A");
        settle(pager);
        assertUnderline(tab, 300, "Wide title");
        pager.beginFakeDrag();
        pager.fakeDragBy(-60);
        pager.fakeDragBy(-480);
        settle(pager);
        assertUnderline(tab, 500, "Mid");
        pager.beginFakeDrag();
        pager.fakeDragBy(60);
        // Dragging back 120 px is 0.2 of a page: 500 - 0.2 × 200 = 460.
        pager.fakeDragBy(60);
        assertUnderline(tab, 460, "Mid");
        pager.endFakeDrag();
        // x 150 lies in the first slot, so the tap selects page 0.
        touch(tab, MotionEvent.ACTION_DOWN, 150);
        assertEquals(0, pager.getCurrentItem());
    }
}
