package com.eb.yallavan.customview;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.eb.yallavan.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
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
    private final List<String> calls = new ArrayList<>();

    private static Bitmap draw(View v, int w, int h) {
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
        for (int d = 1; d <= 7; d++) v.setText(d);
        v.setText(-1);
        v.setText(9);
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
        v.setCurrentSec(298);
        assertNotEquals(0, Color.alpha(draw(v, 200, 200).getPixel(100, 3)));
        idle(1);
        assertTrue(calls.isEmpty());
        idle(1);
        assertEquals(List.of("out"), calls);
    }

    @Test
    public void slideViewCallsBackAtTheRightEndOnly() {
        SlideView v = new SlideView(RuntimeEnvironment.getApplication());
        v.setSlideFillLisenter(() -> calls.add("fill"));
        draw(v, 400, 100);
        touch(v, MotionEvent.ACTION_DOWN, 60);
        touch(v, MotionEvent.ACTION_MOVE, 150);
        touch(v, MotionEvent.ACTION_UP, 150);
        idle(2);
        draw(v, 400, 100);
        assertTrue(calls.isEmpty());
        touch(v, MotionEvent.ACTION_DOWN, 60);
        touch(v, MotionEvent.ACTION_MOVE, 250);
        touch(v, MotionEvent.ACTION_UP, 260);
        idle(2);
        Bitmap b = draw(v, 400, 100);
        assertEquals(List.of("fill"), calls);
        assertEquals(Color.parseColor("#1B91D9"), b.getPixel(350, 85));
    }
}
