/*
 * Drives MyDriverActivity's favourite-driver list through its add dialog, pull-to-refresh and
 * delete button against the test server. It checks that input is rejected in the right cases, that
 * drivers are not listed twice, and that deletes persist for a newly started screen.
 */
package com.eb.yallavan.view.personal;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.eb.yallavan.AppTest;
import com.eb.yallavan.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MyDriverActivityTest extends AppTest {
    /**
     * Opens the add dialog, types the phone number and confirms. The dialog is returned so a
     * caller can check whether it stayed open.
     */
    static Dialog addDialog(MyDriverActivity a, String phone) {
        a.findViewById(R.id.tv_add).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.et)).setText(phone);
        d.findViewById(R.id.tv_ensure).performClick();
        return d;
    }

    @Test
    public void addRefuseAndDeleteFavouriteDriver() {
        loggedIn();
        MyDriverActivity a = start(MyDriverActivity.class);
        waitFor(() -> a.findViewById(R.id.ll_nodata).getVisibility() == View.VISIBLE);
        // An empty number keeps the dialog open and shows the prompt toast.
        assertTrue(addDialog(a, "").isShowing());
        assertEquals("请输入司机手机号", lastToast());
        addDialog(a, "13899999999");
        waitFor(() -> "No driver with this phone number".equals(lastToast()));
        addDialog(a, "13800000002");
        waitFor(() -> texts(a).contains("Ali"));
        List<String> t = texts(a);
        // In the screen's text order, "Van" must appear before the driver's name.
        assertTrue(t.indexOf("Van") >= 0 && t.indexOf("Van") < t.indexOf("Ali"));
        assertTrue(t.containsAll(List.of("DXB B 20002", "On-work")));

        pull(a.findViewById(R.id.smartRefreshLayout), 400, 50);
        // The pull-to-refresh request must have finished before the next add. After that add, Ali
        // must still be listed only once.
        waitFor(() -> a.getSubscription().isUnsubscribed());
        addDialog(a, "13800000001");
        waitFor(() -> texts(a).contains("Khan"));
        assertEquals(1, texts(a).stream().filter("Ali"::equals).count());
        // The first delete removes Ali and the second empties the list. A newly started screen
        // also shows none, so both deletes reached the server.
        a.findViewById(R.id.tv_delete).performClick();
        waitFor(() -> !texts(a).contains("Ali"));
        a.findViewById(R.id.tv_delete).performClick();
        waitFor(() -> a.findViewById(R.id.ll_nodata).getVisibility() == View.VISIBLE);
        MyDriverActivity again = start(MyDriverActivity.class);
        waitFor(() -> again.findViewById(R.id.ll_nodata).getVisibility() == View.VISIBLE);
    }
}
