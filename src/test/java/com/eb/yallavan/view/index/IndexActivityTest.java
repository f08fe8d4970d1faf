package com.eb.yallavan.view.index;

import com.eb.yallavan.AppTest;
import com.eb.yallavan.R;
import com.flyco.tablayout.SlidingTabLayout;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

public class IndexActivityTest extends AppTest {
    @Test
    public void homeLoadsCarTypes() {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        IndexActivity a = start(IndexActivity.class);
        waitFor(() -> a.getIndexFragment() != null && a.getIndexFragment().getView() != null);
        System.out.println(texts(a));
        assertTrue(texts(a).contains("Pickup"));
    }
}
