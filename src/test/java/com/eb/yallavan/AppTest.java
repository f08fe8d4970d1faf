package com.eb.yallavan;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.eb.yallavan.bean.ItemRegisterByJson;
import com.eb.yallavan.network.Network;
import com.eb.yallavan.util.RegularUtils;
import com.eb.yallavan.util.UserUtil;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import butterknife.internal.DebouncingOnClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** Base of the job tests: the stand-in server on a free port of 127.0.0.1, the settings pointed at it, and helpers. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static final StubServer SERVER;
    /**
     * A time-based start varies the numbers between runs; the counter keeps them distinct within a
     * run.
     */
    private static final AtomicInteger PHONES = new AtomicInteger((int) (System.nanoTime() % 100000));

    static {
        try {
            // Port 0 lets the system pick a free port, which port() then reports.
            SERVER = StubServer.start(0);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        setHost();
    }

    /** Points the settings at this class loader's server (each Robolectric sandbox, e.g. each graphics mode, has one). */
    private static void setHost() {
        String host = "http://127.0.0.1:" + SERVER.port();
        System.setProperty("yallavan.baseUrl", host + "/yallavan_server/");
        System.setProperty("yallavan.directionsUrl", host + "/maps/api/directions/json");
    }

    /** The application has already run Network.init() with the settings as they were; build it again on them. */
    @Before
    public void pointAtServer() {
        setHost();
        // Network.init reads the settings again, so it has to follow setHost.
        Network.init();
        // ButterKnife 7 drops clicks until a task it posts has run; a test that ended first must not leave it off.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    /** The stand-in's catalogue, for a test that changes a value in it (and puts it back). */
    public static JsonObject catalogue() {
        // Reads the private fields "acts" and "cat" by name. Renaming either in StubServer breaks
        // this only at run time.
        return ReflectionHelpers.getField(ReflectionHelpers.getField(SERVER, "acts"), "cat");
    }

    /** Runs the main looper until the condition holds (the server answers on other threads). */
    public static void waitFor(BooleanSupplier condition) {
        // Gives up after 15 seconds.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            // Runs the callbacks that the answers post to the main looper.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // Gives the server threads time to answer instead of spinning.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // One final idle, so work posted by the last callback also runs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume and makes it visible; the
        // idle then runs what they posted.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return c.get();
    }

    public static <T extends Activity> T start(Class<T> type) {
        return start(type, null);
    }

    /** A new phone number each call. */
    public static String newPhone() {
        // A "1" and then ten digits: a counter value of 101 gives 10000000101.
        return "1" + String.format("%010d", PHONES.incrementAndGet());
    }

    /** Registers a user on the stand-in and logs the app in as that user; returns the phone. */
    public static String loggedIn() {
        String phone = newPhone();
        // The same signed request the app sends. toBlocking waits on this thread for the first
        // answer.
        ItemRegisterByJson r = Network.loginBylanding().getRegisterInfo(phone, "abc12345", "Sam", "Lee", "",
                RegularUtils.toMD5("YOUR_PRIVATE_STR" + "register"), "register").toBlocking().first();
        // Leaves the same UserUtil state as a real login, which screens check when they start.
        UserUtil.setUserId(r.getData().getUserId());
        UserUtil.setUserPhone(phone);
        UserUtil.setIsLogin(true);
        return phone;
    }

    /** A click, then the looper idles (ButterKnife ignores a click until its last one has settled). */
    public static void tap(View v) {
        // performClick calls the listener directly; the idle then runs whatever it posted.
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    /** Books a Pickup order for the logged-in user as OrderConfirmationActivity does; returns its number. */
    public static String order(double total, double tip, double mileage) {
        String act = "scheduledCarOrder";
        return Network.orderBylanding().scheduledCarOrder("" + UserUtil.getUserId(), "1", "2030-01-01 10:00", "" + total,
                "0", "0.0", "" + tip, "2", 0, "", "", null, null, new String[]{"Mall", "Port"}, new String[]{"a", "b"},
                new String[]{"55.27", "55.30"}, new String[]{"25.19", "25.21"}, new String[]{"Sam", ""}, new String[]{"1", ""},
                null, mileage, RegularUtils.toMD5("YOUR_SIGN_KEY" + act), act).toBlocking().first().getData().getOrderSn();
    }

    /** Every shown text under the view, depth first. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // A hidden or gone view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) return out;
        // Empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    /** Text of the last toast: ToastUtils' own view, or a plain toast's text; null when none was shown. */
    public static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) return null;
        View view = toast.getView();
        // A custom toast view has its texts joined with spaces.
        return view != null ? String.join(" ", texts(view)) : ShadowToast.getTextOfLatestToast();
    }

    public static List<String> texts(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    /** A drag on a refresh layout from y0 to y1: down at the top refreshes, up at the end loads more. */
    public static void pull(View srl, int y0, int y1) {
        long t = SystemClock.uptimeMillis();
        // Down, two moves, up, all at time t and x = 100. The middle move gives the layout a drag
        // to follow.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, y0}, {MotionEvent.ACTION_MOVE, (y0 + y1) / 2}, {MotionEvent.ACTION_MOVE, y1}, {MotionEvent.ACTION_UP, y1}})
            srl.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 100, e[1], 0));
    }

    /** Waits (a second at most) for an answer to reach the main loop, then runs the loop. */
    private static void answer() throws InterruptedException {
        // Waits while nothing is queued on the looper, at most 100 × 10 ms.
        for (int i = 0; i < 100 && shadowOf(Looper.getMainLooper()).isIdle(); i++) Thread.sleep(10);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Pulls the fragment's list to refresh, detaches it while the answer is out, lets the answer come, attaches it again. */
    public static void refreshWhileDetached(FragmentActivity a, Fragment f) throws InterruptedException {
        pull(f.getView().findViewById(R.id.smartRefreshLayout), 50, 400);
        // commitNow detaches at once, so the fragment has no view when the answer arrives.
        a.getSupportFragmentManager().beginTransaction().detach(f).commitNow();
        answer();
        // Attaching again rebuilds the fragment's view through onCreateView.
        a.getSupportFragmentManager().beginTransaction().attach(f).commitNow();
    }
}
