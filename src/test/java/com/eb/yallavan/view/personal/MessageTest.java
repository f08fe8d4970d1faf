/*
 * Checks the two message lists held by MessageActivity's fragments: order notices first and system
 * messages second. Each list item must open the screen that matches it, using the intent captured
 * from the click. A second test checks that a list answer arriving while the fragment's view is
 * gone does no harm.
 */
package com.eb.yallavan.view.personal;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.eb.yallavan.AppTest;
import com.eb.yallavan.R;
import com.eb.yallavan.view.order.DistributingOrderJavaActivity;
import com.eb.yallavan.view.order.OrderDetailsActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MessageTest extends AppTest {
    static Intent open(MessageActivity a, RecyclerView rv, int i) {
        // RecyclerView binds only rows that are laid out, so the helper scrolls to the row and
        // waits for its holder before clicking.
        rv.scrollToPosition(i);
        waitFor(() -> rv.findViewHolderForAdapterPosition(i) != null);
        rv.findViewHolderForAdapterPosition(i).itemView.performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void noticesAndSystemMessagesOpenTheirScreens() {
        loggedIn();
        // These two orders produce four notices in all. Setting one order to state 5 gives it a
        // completion notice.
        String placed = order(50, 0, 3), done = order(50, 0, 3);
        SERVER.setOrderState(done, 5);
        MessageActivity a = start(MessageActivity.class);
        RecyclerView notices = a.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.recyclerView);
        RecyclerView system = a.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.recyclerView);
        waitFor(() -> notices.getAdapter().getItemCount() == 4 && system.getAdapter().getItemCount() == 1);
        assertTrue(texts(notices).contains("Your order " + done + " is completed. You earned 50 V-Points."));
        // Notice 0 is the completion notice and opens OrderDetailsActivity with that order's
        // number. Notice 3 belongs to the order that is still running and opens the tracking
        // screen, which loads that same order.
        Intent finished = open(a, notices, 0);
        assertEquals(OrderDetailsActivity.class.getName(), finished.getComponent().getClassName());
        assertEquals(done, finished.getStringExtra("orderSn"));
        Intent ongoing = open(a, notices, 3);
        assertEquals(DistributingOrderJavaActivity.class.getName(), ongoing.getComponent().getClassName());
        DistributingOrderJavaActivity d = start(DistributingOrderJavaActivity.class, ongoing);
        waitFor(() -> texts(d).contains("Order Number: " + placed));
        MsgDetailActivity m = start(MsgDetailActivity.class, open(a, system, 0));
        assertTrue(texts(m).contains("Welcome! Your account is ready."));
    }

    @Test
    public void listAnswerWhileTheViewIsGoneIsDropped() throws Exception {
        loggedIn();
        MessageActivity a = start(MessageActivity.class);
        Fragment system = a.getSupportFragmentManager().getFragments().get(1);
        waitFor(() -> texts(system.getView()).contains("Welcome! Your account is ready."));
        // After a refresh made while the view was detached, the reattached view must still show
        // the welcome message.
        refreshWhileDetached(a, system);
        waitFor(() -> texts(system.getView()).contains("Welcome! Your account is ready."));
    }
}
