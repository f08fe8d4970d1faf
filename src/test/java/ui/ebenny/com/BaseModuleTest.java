/*
 * Tests the shared base classes through minimal subclasses. Screen is a JBaseActivity and Part is
 * a UiBaseFragment, and each counts the RxBus messages it receives. The tests show the login and
 * loading dialogs and check when the bus subscription lives: while created, across a fragment
 * detach and reattach, and not after destroy or remove. A last test round-trips DateUtils
 * formatting and gives Base64Util input that yields no bitmap.
 */
package ui.ebenny.com;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eb.yallavan.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import ui.ebenny.com.base.activity.JBaseActivity;
import ui.ebenny.com.base.bus.RxBus;
import ui.ebenny.com.base.bus.RxBusMessageBean;
import ui.ebenny.com.base.fragment.UiBaseFragment;
import ui.ebenny.com.util.Base64Util;
import ui.ebenny.com.util.DateUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class BaseModuleTest extends AppTest {
    /**
     * The smallest possible activity: it uses the loading layout, loads no data and counts the bus
     * messages it receives.
     */
    public static class Screen extends JBaseActivity {
        int bus;

        @Override protected int setLayoutId() { return R.layout.dialog_loading; }

        @Override protected void initData() { }

        @Override public void onRxBusNext(RxBusMessageBean b) { bus++; }
    }

    /**
     * The fragment counterpart of Screen. onCreateView inflates the layout itself, and loading
     * gives the test access to the base class's protected dialog methods.
     */
    public static class Part extends UiBaseFragment {
        int bus;

        @Override public int setLayoutId() { return R.layout.dialog_loading; }

        @Override public View onCreateView(LayoutInflater i, ViewGroup c, Bundle b) { return i.inflate(setLayoutId(), c, false); }

        @Override public void onRxBusNext(RxBusMessageBean b) { bus++; }

        void loading(boolean on) {
            if (on) startLoadingDialog(); else stopLoadingDialog();
        }
    }

    private static Dialog latest() {
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void activityDialogsAndBus() {
        ActivityController<Screen> c = Robolectric.buildActivity(Screen.class).setup();
        Screen s = c.get();
        // goLogin shows a login prompt dialog, and its text_left button closes it.
        s.goLogin();
        Dialog login = latest();
        assertTrue(texts(login.getWindow().getDecorView()).containsAll(java.util.List.of("您尚未登录，请先登录", "去登录")));
        login.findViewById(R.id.text_left).performClick();
        assertFalse(login.isShowing());
        s.startLoadingDialog();
        assertTrue(latest().isShowing() && texts(latest().getWindow().getDecorView()).contains("加载中..."));
        s.stopLoadingDialog();
        assertFalse(latest().isShowing());
        // A single post reaches the live activity once. After destroy the count stays at 1, so the
        // activity no longer receives bus messages.
        RxBus.getInstance().post(new RxBusMessageBean());
        assertEquals(1, s.bus);
        c.destroy();
        RxBus.getInstance().post(new RxBusMessageBean());
        assertEquals(1, s.bus);
    }

    @Test
    public void fragmentDialogsAndBus() {
        Screen s = start(Screen.class);
        Part p = new Part();
        s.getSupportFragmentManager().beginTransaction().add(android.R.id.content, p).commitNow();
        p.loading(true);
        Dialog loading = latest();
        assertTrue(loading.isShowing());
        p.loading(false);
        assertFalse(loading.isShowing());
        p.startLoadingDialog2();
        Dialog first = latest();
        assertTrue(first.isShowing());
        // Two startLoadingDialog2 calls followed by one stopLoadingDialog2 must leave neither
        // dialog showing.
        p.startLoadingDialog2();
        p.stopLoadingDialog2();
        assertFalse(first.isShowing() || latest().isShowing());
        RxBus.getInstance().post(new RxBusMessageBean());
        assertEquals(1, p.bus);
        // Detaching and reattaching must not add a second receiver, so one post adds exactly 1.
        // After remove, posts are no longer received.
        s.getSupportFragmentManager().beginTransaction().detach(p).commitNow();
        s.getSupportFragmentManager().beginTransaction().attach(p).commitNow();
        RxBus.getInstance().post(new RxBusMessageBean());
        assertEquals(2, p.bus);
        s.getSupportFragmentManager().beginTransaction().remove(p).commitNow();
        RxBus.getInstance().post(new RxBusMessageBean());
        assertEquals(2, p.bus);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void datesAndImagesOnPlainInput() {
        // Formatting into a time value and back with the same pattern must return the original
        // string.
        String time = DateUtils.INSTANCE.DateFormatTime("yyyy-MM-dd HH:mm", "1990-05-04 10:30");
        assertEquals("1990-05-04 10:30", DateUtils.INSTANCE.DateFormatStr("yyyy-MM-dd HH:mm", time, true));
        // This input yields no bitmap, and the call returns null rather than throwing.
        assertNull(Base64Util.INSTANCE.getBitmapFromBase64("aGVsbG8="));
    }
}
