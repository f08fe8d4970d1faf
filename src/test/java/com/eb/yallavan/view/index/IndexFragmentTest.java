/*
 * Tests route building, fares and the bonus on the home fragment, and holds helpers that other
 * home-screen tests import. Stops are added by answering the picker activity's result as the
 * framework would, and stop() places each one due north of (LAT, LNG), so a route's length in km
 * is known ahead and fare() gives the expected price. Two tests hold a leg's answer in the
 * fragment's handler queue, by polling without running the main loop, to check that stale answers
 * are dropped. The last test starts without the location grant home() gives.
 */
package com.eb.yallavan.view.index;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.eb.yallavan.AppTest;
import com.eb.yallavan.R;
import com.eb.yallavan.bean.ItemRegisterByJson;
import com.eb.yallavan.bean.RouteItemBean;
import com.eb.yallavan.network.Network;
import com.eb.yallavan.util.FormatUtil;
import com.eb.yallavan.util.RegularUtils;
import com.eb.yallavan.util.UserUtil;
import com.eb.yallavan.view.index.fragment.IndexFragment;
import com.eb.yallavan.view.personal.CommonAddressActivity;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class IndexFragmentTest extends AppTest {
    static final double LAT = 25.2, LNG = 55.3;

    /** The home screen with its car types loaded, location granted. */
    public static IndexActivity home() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        IndexActivity a = start(IndexActivity.class);
        waitFor(() -> a.getIndexFragment() != null && a.getIndexFragment().getView() != null);
        return a;
    }

    /** A stop km kilometres north of (LAT, LNG): its great-circle distance from there is km. */
    public static RouteItemBean stop(String name, double km) {
        // Longitude is passed before latitude. km * 1000 / 6371000 is the arc angle in radians on
        // a sphere of radius 6371 km, and along a meridian that arc is the great-circle distance:
        // 7.2 km adds about 0.0648 degrees.
        return new RouteItemBean(name, name + " St", LNG, LAT + Math.toDegrees(km * 1000 / 6371000), "Ann", "0501");
    }

    public static <T extends View> T view(IndexActivity a, int id) {
        return a.getIndexFragment().getView().findViewById(id);
    }

    public static String text(IndexActivity a, int id) {
        return ((TextView) view(a, id)).getText().toString();
    }

    /** Item i of the list, laid out. */
    public static View item(RecyclerView rv, int i) {
        // Specs of 0 are UNSPECIFIED both ways, so the list is measured tall enough for its items
        // and the layout that follows can place them for getChildAt.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        return rv.getChildAt(i);
    }

    static View row(IndexActivity a, int i) {
        return item(view(a, R.id.recyclerView), i);
    }

    static String rowText(IndexActivity a, int i) {
        return ((TextView) row(a, i).findViewById(R.id.tv)).getText().toString();
    }

    public static void tab(IndexActivity a, int i) {
        ((ViewGroup) ((ViewGroup) a.findViewById(R.id.sTabLayout)).getChildAt(0)).getChildAt(i).performClick();
    }

    static void waitPrice(IndexActivity a) {
        waitFor(() -> text(a, R.id.tv_aed).startsWith("AED"));
    }

    /** Taps the view, answers the StartingPointActivity it starts with the stop, as the framework returns it. */
    public static void pick(IndexActivity a, View tap, RouteItemBean stop) {
        tap(tap);
        // The tap's startActivityForResult is also recorded among plain starts; that record is
        // taken off so later getNextStartedActivity calls see only newer starts.
        shadowOf(a).getNextStartedActivity();
        Intent req = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(StartingPointActivity.class.getName(), req.getComponent().getClassName());
        shadowOf(a).receiveResult(req, Activity.RESULT_OK, new Intent().putExtra("RouteItemBean", stop));
    }

    static String fare(double km, double minPrice, double minMum, double rate) {
        // Km past the minimum distance are rounded up and charged per km: fare(7.2, 50, 5, 2.5) is
        // 50 + ceil(2.2) × 2.5 = 57.5.
        return "AED" + FormatUtil.setDoubleToString(minPrice + Math.ceil(km - minMum) * rate);
    }

    /** Home with a two-stop route of km kilometres, priced. */
    public static IndexActivity priced(double km) {
        IndexActivity a = home();
        pick(a, row(a, 0), stop("Home", 0));
        pick(a, row(a, 1), stop("Office", km));
        waitFor(() -> view(a, R.id.tv_charge_details).getVisibility() == View.VISIBLE);
        return a;
    }

    /** Logs in a user who has invited n others, so holds n * 10 bonus. */
    public static void loggedInWithBonus(int n) {
        loggedIn();
        // Invite code of the logged-in user, passed by each registration below.
        String code = "YV" + (1000 + UserUtil.getUserId());
        for (int i = 0; i < n; i++) {
            ItemRegisterByJson r = Network.loginBylanding().getRegisterInfo(newPhone(), "abc12345", "Bo", "Li", code,
                    RegularUtils.toMD5("YOUR_PRIVATE_STR" + "register"), "register").toBlocking().first();
            assertEquals(200, r.getCode());
        }
        UserUtil.setUserBalance(100);
    }

    @Test
    public void buildsRouteWithStopsAndDeletesOne() {
        loggedIn();
        IndexActivity a = home();
        row(a, 0).performClick();
        Intent req = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(0, req.getIntExtra("type", -1));
        StartingPointActivity p = start(StartingPointActivity.class, req);
        // Centres the picker's map on the origin, so this first stop lies where stop("Home", 0)
        // would.
        p.getMap().moveCamera(CameraUpdateFactory.newLatLng(new LatLng(LAT, LNG)));
        ((EditText) p.findViewById(R.id.et_place)).setText("Home");
        p.findViewById(R.id.tv_confirm).performClick();
        shadowOf(a).receiveResult(req, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
        assertEquals("Home", rowText(a, 0));
        pick(a, row(a, 1), stop("Office", 7.2));
        waitPrice(a);
        assertEquals(fare(7.2, 50, 5, 2.5), text(a, R.id.tv_aed));
        pick(a, view(a, R.id.tv_add), stop("Mall", 6.0));
        waitPrice(a);
        // Mall is appended 6.0 km north, 1.2 km back from Office, so the route is 7.2 + 1.2 = 8.4
        // km: 50 + ceil(3.4) × 2.5 = 60.
        assertEquals(fare(8.4, 50, 5, 2.5), text(a, R.id.tv_aed));
        assertEquals("Mall", rowText(a, 2));
        row(a, 1).findViewById(R.id.deleteView).performClick();
        waitPrice(a);
        // Without Office the route is Home to Mall, 6.0 km: 50 + ceil(1.0) × 2.5 = 52.5.
        assertEquals(fare(6.0, 50, 5, 2.5), text(a, R.id.tv_aed));
        assertEquals(2, ((RecyclerView) view(a, R.id.recyclerView)).getAdapter().getItemCount());
        assertEquals("Mall", rowText(a, 1));
    }

    @Test
    public void loadsSavedRoute() {
        loggedIn();
        String act = "addUserMyRoute";
        RouteItemBean[] r = {stop("Home", 0), stop("Office", 4), stop("Gym", 9.5)};
        String[] names = new String[3], lnt = new String[3], lat = new String[3];
        for (int i = 0; i < 3; i++) {
            names[i] = r[i].getDestination();
            lnt[i] = "" + r[i].getDestinationLnt();
            lat[i] = "" + r[i].getDestinationLat();
        }
        // Stores a route named Work with the three stops before the home screen opens; the names
        // fill the other text arrays too.
        Network.loginBylanding().addUserMyRoute(UserUtil.getUserId(), "Work", names, names, lnt, lat, names, names,
                RegularUtils.toMD5("YOUR_ACCESS_KEY_SECRET" + act), act).toBlocking().first();
        IndexActivity a = home();
        row(a, 0).findViewById(R.id.ll_CommonRoute).performClick();
        Intent req = shadowOf(a).getNextStartedActivityForResult().intent;
        CommonAddressActivity c = start(CommonAddressActivity.class, req);
        RecyclerView rv = c.findViewById(R.id.recyclerView);
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        item(rv, 0).findViewById(R.id.ll_content).performClick();
        shadowOf(a).receiveResult(req, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
        assertEquals(List.of("Home", "Office", "Gym"), List.of(rowText(a, 0), rowText(a, 1), rowText(a, 2)));
        waitPrice(a);
        // Three stops in line north make 9.5 km: 50 + ceil(4.5) × 2.5 = 62.5.
        assertEquals(fare(9.5, 50, 5, 2.5), text(a, R.id.tv_aed));
    }

    @Test
    public void pricesRouteThroughDirectionsAndTogglesBonus() {
        loggedInWithBonus(1);
        IndexActivity a = priced(12.3);
        // 12.3 km gives 50 + ceil(7.3) × 2.5 = 70; one tap of the bonus toggle takes 7 off, a
        // second restores 70.
        assertEquals(fare(12.3, 50, 5, 2.5), text(a, R.id.tv_aed));
        tap(view(a, R.id.ll_red));
        assertEquals("AED63", text(a, R.id.tv_aed));
        tap(view(a, R.id.ll_red));
        assertEquals("AED70", text(a, R.id.tv_aed));
    }

    @Test
    public void fareRoundsExtraKmUpAndBonusIsAShareCappedByBalanceAboveBonusSum() {
        loggedInWithBonus(2);
        IndexActivity a = priced(12.0);
        // 12 km gives 50 + 7 × 2.5 = 67.5, and the bonus shown, 13.5, is a fifth of it, under the
        // 20 held from two invites.
        assertEquals("AED67.5", text(a, R.id.tv_aed));
        assertEquals("Your red envelope balance is AED 13.5", text(a, R.id.tv_red));
        // 12.01 km lifts the rounded extra from 7 to 8 km, giving 70, and the bonus 14.0 is again
        // a fifth.
        pick(a, row(a, 1), stop("Office", 12.01));
        waitPrice(a);
        assertEquals("AED70", text(a, R.id.tv_aed));
        assertEquals("Your red envelope balance is AED 14.0", text(a, R.id.tv_red));
        tab(a, 2);
        waitPrice(a);
        // The third type prices 150 + ceil(2.01) × 5 = 165; a fifth would be 33, so the bonus is
        // capped at the 20 held.
        assertEquals(fare(12.01, 150, 10, 5), text(a, R.id.tv_aed));
        assertEquals("Your red envelope balance is AED 20.0", text(a, R.id.tv_red));
        // The raised bonusSum is put back in finally, so later tests see 50 again.
        catalogue().addProperty("bonusSum", 60);
        try {
            IndexActivity b = priced(4.0);
            // 4 km is under the 5 km minimum, where fare() would give 50 + ceil(-1) × 2.5 = 47.5;
            // the screen shows the base AED50, and the bonus is refused by toast because 50 is
            // below the bonusSum of 60.
            assertEquals("AED50", text(b, R.id.tv_aed));
            tap(view(b, R.id.ll_red));
            assertEquals("订单金额少于AED60.0不能使用红包", lastToast());
        } finally {
            catalogue().addProperty("bonusSum", 50);
        }
    }

    /** Waits, without running the main loop, until a leg's answer waits on it. */
    static void legAnswerQueued(IndexFragment f) throws InterruptedException {
        // Message code 5 on the fragment's private handler is a queued leg answer; sleeping
        // instead of idling leaves it unhandled, and polling gives up after 15 s.
        Handler h = ReflectionHelpers.getField(f, "handler");
        for (long end = System.currentTimeMillis() + 15000; !h.hasMessages(5); Thread.sleep(10)) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
        }
    }

    @Test
    public void repricingDropsTheAnswersOfTheRunBefore() throws Exception {
        loggedIn();
        IndexActivity a = priced(4.0);
        IndexFragment f = a.getIndexFragment();
        // Request code 1 replaces the second stop; the 20 km answer is left queued before a second
        // change to 6.5 km.
        f.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("RouteItemBean", stop("Office", 20)));
        legAnswerQueued(f);
        f.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("RouteItemBean", stop("Office", 6.5)));
        waitPrice(a);
        // Only the newer run may price the route: 50 + ceil(1.5) × 2.5 = 55, where the 20 km
        // answer would give 50 + 15 × 2.5 = 87.5.
        assertEquals(fare(6.5, 50, 5, 2.5), text(a, R.id.tv_aed));
    }

    @Test
    public void legAnswerAfterTheViewIsGoneIsDropped() throws Exception {
        loggedIn();
        IndexActivity a = priced(4.0);
        IndexFragment f = a.getIndexFragment();
        // Switching type starts a new pricing run whose answer arrives after the fragment is
        // removed.
        tab(a, 1);
        a.getSupportFragmentManager().beginTransaction().remove(f).commitNow();
        legAnswerQueued(f);
        // Handling the queued answer with no view left must not throw.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, f.getView());
    }

    @Test
    public void deniedLocationIsNotAskedAgainAtOnce() {
        loggedIn();
        // Unlike home(), location is not granted, so tapping a stop row asks for it.
        IndexActivity a = start(IndexActivity.class);
        waitFor(() -> a.getIndexFragment() != null && a.getIndexFragment().getView() != null);
        String[] fine = {Manifest.permission.ACCESS_FINE_LOCATION};
        row(a, 1).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        a.getIndexFragment().onRequestPermissionsResult(0, fine, new int[]{PackageManager.PERMISSION_DENIED});
        // A denial brings only a toast, not an immediate new request.
        assertSame(asked, shadowOf(a).getLastRequestedPermission());
        assertEquals("请开启定位权限", lastToast());
        row(a, 1).performClick();
        // A fresh tap asks again, and once granted the picker opens with type 1 for row 1.
        assertNotSame(asked, shadowOf(a).getLastRequestedPermission());
        a.getIndexFragment().onRequestPermissionsResult(0, fine, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(1, shadowOf(a).getNextStartedActivityForResult().intent.getIntExtra("type", -1));
    }
}
