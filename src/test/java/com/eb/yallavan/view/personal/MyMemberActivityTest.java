/*
 * Checks membership tiers and point redemption against the test server. Orders are created and
 * moved between states through SERVER. MyMemberActivity or the personal center is then reopened or
 * watched until it shows the expected level, counts, points and bonus. The member helper starts a
 * fresh screen on each call, so every check reflects the server's state at that moment.
 */
package com.eb.yallavan.view.personal;

import android.widget.TextView;

import com.eb.yallavan.AppTest;
import com.eb.yallavan.R;
import com.eb.yallavan.customview.MemberView;
import com.eb.yallavan.network.Network;
import com.eb.yallavan.util.RegularUtils;
import com.eb.yallavan.util.UserUtil;

import org.junit.Test;

import ui.ebenny.com.util.DisplayUtil;

import java.util.List;

import static com.eb.yallavan.view.personal.CommonAddressTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyMemberActivityTest extends AppTest {
    /**
     * Starts a new MyMemberActivity and waits until MemberView reports the level. It then checks
     * both progress texts, all four tier names, and that the view is 190 dp tall.
     */
    static void member(int level, String done, String next) {
        MyMemberActivity m = start(MyMemberActivity.class);
        waitFor(() -> ((MemberView) m.findViewById(R.id.memberView)).getMyMemberLevel() == level);
        assertEquals(done, ((TextView) m.findViewById(R.id.tv_completion)).getText().toString());
        assertEquals(next, ((TextView) m.findViewById(R.id.tv_next)).getText().toString());
        assertTrue(texts(m).containsAll(List.of("Blue", "Silver", "Gold", "Platinum")));
        assertEquals(DisplayUtil.INSTANCE.dip2px(m, 190), m.findViewById(R.id.memberView).getHeight());
    }

    @Test
    public void tierFollowsFinishedOrders() {
        loggedIn();
        // Only state 5 counts as completed here, so four orders count and the orders in states 1
        // and 4 do not. At 4 completed the next tier needs 1 more. Once the state-4 order
        // completes, 5 orders give level 2 and 15 more are asked for.
        for (int i = 0; i < 4; i++) SERVER.setOrderState(order(60, 0, 3), 5);
        SERVER.setOrderState(order(60, 0, 3), 1);
        String open = order(60, 0, 3);
        SERVER.setOrderState(open, 4);
        member(1, "Completed orders: 4", "To be next membership, please complete: 1 orders");
        SERVER.setOrderState(open, 5);
        member(2, "Completed orders: 5", "To be next membership, please complete: 15 orders");
    }

    @Test
    public void redeemPointsForBonus() {
        loggedIn();
        // One completed order leaves the user with 250 V-Points.
        SERVER.setOrderState(order(250, 0, 3), 5);
        PersonalCenterActivity pc = start(PersonalCenterActivity.class);
        waitFor(() -> texts(pc).contains("V-Points: 250"));
        pc.findViewById(R.id.tv_integral).performClick();
        PointRedemptionActivity p = start(PointRedemptionActivity.class, shadowOf(pc).getNextStartedActivity());
        assertEquals("250", ((TextView) p.findViewById(R.id.tv_point)).getText().toString());
        waitFor(() -> texts(p).containsAll(List.of("AED12", "200")));
        // Row 1 costs 200 points for AED12, so 250 - 200 leaves 50 points and the bonus becomes
        // AED12. The redemption screen finishes and the personal center updates to match.
        row(p, 1).performClick();
        waitFor(p::isFinishing);
        waitFor(() -> texts(pc).containsAll(List.of("V-Points: 50", "Bonus: AED12")));

        pc.findViewById(R.id.tv_integral).performClick();
        PointRedemptionActivity again = start(PointRedemptionActivity.class, shadowOf(pc).getNextStartedActivity());
        // With 50 points, row 0 is refused and the screen stays open. A direct updateUserbonus
        // call with these arguments is also answered with code 400, so the server refuses it as
        // well.
        row(again, 0).performClick();
        waitFor(() -> "Not enough points".equals(lastToast()));
        assertFalse(again.isFinishing());
        assertEquals(400, Network.loginBylanding().updateUserbonus(UserUtil.getUserId(), "50", "100",
                RegularUtils.toMD5("RESULT_KEY_PLACEHOLDER" + "updateUserbonus"), "updateUserbonus").toBlocking().first().getCode());
    }
}
