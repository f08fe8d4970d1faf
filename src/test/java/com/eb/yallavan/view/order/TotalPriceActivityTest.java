/*
 * Tests the price breakdown opened from a priced 12.3 km home screen for a user holding a bonus,
 * and the fee-scale and bonus-balance screens it links to. Both tests expect the same figures
 * whether the bonus is picked on the home screen or on the balance screen.
 */
package com.eb.yallavan.view.order;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.eb.yallavan.AppTest;
import com.eb.yallavan.R;
import com.eb.yallavan.view.index.IndexActivity;
import com.eb.yallavan.view.personal.FeescaleActivity;
import com.eb.yallavan.view.personal.RedEnvelopeBalanceActivity;

import org.junit.Test;

import java.util.List;

import static com.eb.yallavan.view.index.IndexFragmentTest.item;
import static com.eb.yallavan.view.index.IndexFragmentTest.loggedInWithBonus;
import static com.eb.yallavan.view.index.IndexFragmentTest.priced;
import static com.eb.yallavan.view.index.IndexFragmentTest.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TotalPriceActivityTest extends AppTest {
    @Test
    public void breakdownWithBonusOpensRateStandard() {
        loggedInWithBonus(1);
        IndexActivity a = priced(12.3);
        tap(view(a, R.id.ll_red));
        tap(view(a, R.id.tv_charge_details));
        TotalPriceActivity t = start(TotalPriceActivity.class, shadowOf(a).getNextStartedActivity());
        // 12.3 km rounds up to 13km: AED50 covers 5 km and 8 km over mileage at AED2.5 adds AED20,
        // so AED70 less the AED7 bonus gives 63.
        assertTrue(texts(t).containsAll(List.of("63", "13km", "AED50", "Minimum Charge (5.0KM)", "Over Mileage (8.0KM)",
                "AED20", "- AED7", "63 V-Point")));
        tap(t.findViewById(R.id.tv_right));
        Intent f = shadowOf(t).getNextStartedActivity();
        FeescaleActivity s = start(FeescaleActivity.class, f);
        RecyclerView rv = s.findViewById(R.id.recyclerView);
        waitFor(() -> rv.getAdapter() != null);
        // Three vehicle rows; row 0 holds the Pickup rates used in the breakdown above.
        assertEquals(3, rv.getAdapter().getItemCount());
        assertTrue(texts(item(rv, 2)).containsAll(List.of("Truck", "Minimum Charge (10KM): AED150", "Over Mileage: AED5/KM")));
        assertTrue(texts(item(rv, 0)).containsAll(List.of("Pickup", "Minimum Charge (5KM): AED50", "Over Mileage: AED2.5/KM")));
    }

    @Test
    public void bonusChosenOnBalanceScreenReachesHome() {
        loggedInWithBonus(1);
        IndexActivity a = priced(12.3);
        tap(view(a, R.id.tv_charge_details));
        TotalPriceActivity t = start(TotalPriceActivity.class, shadowOf(a).getNextStartedActivity());
        tap(t.findViewById(R.id.ll_bonus));
        Intent b = shadowOf(t).getNextStartedActivity();
        RedEnvelopeBalanceActivity r = start(RedEnvelopeBalanceActivity.class, b);
        assertTrue(texts(r).contains("AED7"));
        r.findViewById(R.id.tv_confirm).performClick();
        // The balance screen's result is handed back by hand, and the home screen must then show
        // the discounted AED63.
        shadowOf(t).receiveResult(b, shadowOf(r).getResultCode(), shadowOf(r).getResultIntent());
        assertTrue(texts(t).containsAll(List.of("- AED7", "63 V-Point")));
        waitFor(() -> texts(a).contains("AED63"));
    }
}
