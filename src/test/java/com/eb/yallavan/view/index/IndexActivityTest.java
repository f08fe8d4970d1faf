/*
 * Checks the home screen's car-type tabs and pager: the price, load and size texts follow the
 * selected type, the left arrow steps back one type, and tapping a page opens that car's details
 * screen with its id.
 */
package com.eb.yallavan.view.index;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.eb.yallavan.AppTest;
import com.eb.yallavan.R;

import org.junit.Test;

import java.util.List;

import static com.eb.yallavan.view.index.IndexFragmentTest.home;
import static com.eb.yallavan.view.index.IndexFragmentTest.tab;
import static com.eb.yallavan.view.index.IndexFragmentTest.text;
import static com.eb.yallavan.view.index.IndexFragmentTest.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class IndexActivityTest extends AppTest {
    @Test
    public void homeLoadsCarTypesAndSwitchesType() {
        IndexActivity a = home();
        assertTrue(texts(a).containsAll(List.of("Pickup", "Van", "Truck")));
        assertEquals(List.of("ADE50(5.0KM)", "1.0Ton", "2.0*1.0*1.0M(2m³)"),
                List.of(text(a, R.id.tv_price), text(a, R.id.tv_ton), text(a, R.id.tv_cbm)));
        // Tab 2 selects the third type; its texts and the pager's item follow.
        tab(a, 2);
        assertEquals(List.of("ADE150(10.0KM)", "5.0Ton", "5.0*2.0*3.0M(30m³)"),
                List.of(text(a, R.id.tv_price), text(a, R.id.tv_ton), text(a, R.id.tv_cbm)));
        assertEquals(2, ((ViewPager) view(a, R.id.view_pager)).getCurrentItem());
        // The left arrow steps from type 2 back to type 1, priced ADE80.
        tap(view(a, R.id.rl_to_left));
        assertEquals("ADE80(5.0KM)", text(a, R.id.tv_price));
    }

    @Test
    public void pageTapShowsCarDetails() {
        IndexActivity a = home();
        tab(a, 1);
        ViewPager pager = view(a, R.id.view_pager);
        pager.getChildAt(1).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        // The second type, selected by tab 1, has car id 2.
        assertEquals(2, i.getIntExtra("carId", 0));
        CarDetailsActivity d = start(CarDetailsActivity.class, i);
        waitFor(() -> texts(d).contains("Van"));
        assertTrue(texts(d).containsAll(List.of("Size: 3*2*2M", "Load: 2Ton", "Closed van for a room of furniture.")));
    }
}
