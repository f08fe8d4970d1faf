/*
 * Follows the help path from the personal center. It opens the FAQ list, then one answer, then
 * sends feedback from that answer and finally calls customer service. Each screen is started from
 * the intent the previous screen fired. The test checks what the test server stored for the
 * feedback, and the exact call intent built from the service number.
 */
package com.eb.yallavan.view.personal;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.eb.yallavan.AppTest;
import com.eb.yallavan.R;
import com.eb.yallavan.util.UserUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import static com.eb.yallavan.view.order.OrderManagementTest.stored;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HelpTest extends AppTest {
    @Test
    public void faqAnswerFeedbackAndCallingService() throws Exception {
        loggedIn();
        PersonalCenterActivity p = start(PersonalCenterActivity.class);
        // The call dialog reads the service number from UserUtil, which is filled in after the
        // personal center loads, so the test waits for it first.
        waitFor(() -> UserUtil.getServerPhone() != null);
        p.findViewById(R.id.tv_help).performClick();
        HelpCenterActivity h = start(HelpCenterActivity.class, shadowOf(p).getNextStartedActivity());
        waitFor(() -> texts(h).contains("Can I add a tip?"));
        // The list shows only some FAQ entries, and this question must not be among them.
        assertFalse(texts(h).contains("How do I use my bonus?"));
        // A refresh whose answer arrives while the fragment's view is detached must not break the
        // list, which shows the entries again afterwards.
        refreshWhileDetached(h, h.getSupportFragmentManager().getFragments().get(0));
        waitFor(() -> texts(h).contains("Can I add a tip?"));
        RecyclerView rv = h.findViewById(R.id.recyclerView);
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        ProblemdetailsActivity q = start(ProblemdetailsActivity.class, shadowOf(h).getNextStartedActivity());
        assertTrue(texts(q).contains("Yes, on the order confirmation screen. The tip is added to the total."));

        q.findViewById(R.id.ll_feedBack).performClick();
        FeedBackActivity f = start(FeedBackActivity.class, shadowOf(q).getNextStartedActivity());
        // An empty feedback is refused with a toast and the screen stays open.
        f.findViewById(R.id.tv_submit).performClick();
        assertEquals("Please enter your feedback", lastToast());
        assertFalse(f.isFinishing());
        ((EditText) f.findViewById(R.id.et_content)).setText("More vans at night please");
        f.findViewById(R.id.tv_submit).performClick();
        waitFor(f::isFinishing);
        // stored returns what the test server kept for feedback, with the newest entry last.
        List<Map<String, Object>> fb = stored("feedback");
        assertEquals("More vans at night please", fb.get(fb.size() - 1).get("content"));

        // Once CALL_PHONE is granted, confirming the dialog places the call directly with
        // ACTION_CALL. The tel: URI is built from the number the dialog shows.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        q.findViewById(R.id.ll_ContactService).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("+971 4 000 0000", ((TextView) d.findViewById(R.id.tv_content)).getText().toString());
        d.findViewById(R.id.tv_confirm).performClick();
        Intent call = shadowOf(q).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+971 4 000 0000", call.getDataString());
    }
}
