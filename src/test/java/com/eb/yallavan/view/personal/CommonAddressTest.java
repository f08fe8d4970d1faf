/*
 * Drives the saved-route screens end to end through Robolectric. CommonAddressActivity opens
 * AddCommonRateActivity for a result, and the add screen opens StartingPointActivity for each
 * stop. The helpers play the user's part at each step: they tap a row, catch the intent that was
 * started for a result, and feed a result back. The tests add a route, edit it, pick it in index
 * mode and delete it. They also check that one account cannot save over another account's route.
 * The row helper is shared with other test classes.
 */
package com.eb.yallavan.view.personal;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.eb.yallavan.AppTest;
import com.eb.yallavan.R;
import com.eb.yallavan.bean.ItemUserMyRouteByJson;
import com.eb.yallavan.bean.RouteItemBean;
import com.eb.yallavan.view.index.StartingPointActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CommonAddressTest extends AppTest {
    /**
     * Returns the item view at adapter position i of the screen's recyclerView. It polls until a
     * view holder exists, because the adapter fills only after its data arrives.
     */
    static View row(Activity a, int i) {
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        waitFor(() -> rv.findViewHolderForAdapterPosition(i) != null);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    /** Taps a stop row and hands back the picked stop as StartingPointActivity would. */
    static void pick(Activity add, int i, String place, String address) {
        row(add, i).performClick();
        // The tap must have launched StartingPointActivity for a result. Passing that intent back
        // through receiveResult delivers the bean to the add screen as if the user had chosen a
        // stop.
        ShadowActivity.IntentForResult f = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(StartingPointActivity.class.getName(), f.intent.getComponent().getClassName());
        shadowOf(add).receiveResult(f.intent, Activity.RESULT_OK,
                new Intent().putExtra("RouteItemBean", new RouteItemBean(place, address, 55.3, 25.2, "Sam", "0501")));
    }

    /** Opens AddCommonRateActivity from the list's intent, applies edit, saves, and hands the result back. */
    static void save(CommonAddressActivity list, View tap, java.util.function.Consumer<AddCommonRateActivity> edit) {
        tap.performClick();
        ShadowActivity.IntentForResult f = shadowOf(list).getNextStartedActivityForResult();
        // Starts the add screen with the exact intent the list built, so extras such as the route
        // being edited arrive just as they do in the app.
        AddCommonRateActivity add = start(AddCommonRateActivity.class, f.intent);
        edit.accept(add);
        add.findViewById(R.id.tv_save).performClick();
        // The add screen's result intent is complete only once it finishes, so this waits before
        // handing the result back to the list.
        waitFor(add::isFinishing);
        shadowOf(list).receiveResult(f.intent, 0, shadowOf(add).getResultIntent());
    }

    @Test
    public void routeAddEditPickDelete() {
        loggedIn();
        CommonAddressActivity a = start(CommonAddressActivity.class, new Intent().putExtra("isIndex", false));
        waitFor(() -> a.findViewById(R.id.ll_nodata).getVisibility() == View.VISIBLE);
        save(a, a.findViewById(R.id.tv_add_rate), add -> {
            // Saving with no route name must show the prompt toast. At this point row 0's
            // ll_CommonRoute part is still hidden.
            add.findViewById(R.id.tv_save).performClick();
            assertEquals("请输入路线名", lastToast());
            assertEquals(View.GONE, row(add, 0).findViewById(R.id.ll_CommonRoute).getVisibility());
            ((EditText) add.findViewById(R.id.et_routeName)).setText("Home to Work");
            // Rows 0 and 1 take the two stops. The list afterwards shows the address given to row
            // 0.
            pick(add, 0, "Home", "1 Palm St");
            pick(add, 1, "Work", "9 Tower Rd");
        });
        waitFor(() -> texts(a).contains("Home to Work"));
        assertTrue(texts(a).contains("1 Palm St"));

        // Tapping a saved row's ll_content opens the add screen already filled in. Only the name
        // and row 0's stop change here, and the list must replace the old name rather than gain a
        // second route.
        save(a, row(a, 0).findViewById(R.id.ll_content), add -> {
            assertTrue(texts(add).containsAll(java.util.List.of("Home to Work", "Home", "Work")));
            ((EditText) add.findViewById(R.id.et_routeName)).setText("Gym run");
            pick(add, 0, "Gym", "3 Gym Ave");
        });
        waitFor(() -> texts(a).contains("Gym run"));
        assertTrue(texts(a).contains("3 Gym Ave"));
        assertFalse(texts(a).contains("Home to Work"));

        // With isIndex true, the same list acts as a picker. A tap finishes it and returns the
        // route as the Serializable "bean" extra instead of opening the editor.
        CommonAddressActivity picker = start(CommonAddressActivity.class, new Intent().putExtra("isIndex", true));
        row(picker, 0).findViewById(R.id.ll_content).performClick();
        assertTrue(picker.isFinishing());
        assertEquals("Gym run", ((ItemUserMyRouteByJson.DataBean) shadowOf(picker).getResultIntent()
                .getSerializableExtra("bean")).getRouteName());

        // The row's tv removes the route. A newly started list also shows no data, which proves
        // the delete reached the server and not just the adapter.
        row(a, 0).findViewById(R.id.tv).performClick();
        waitFor(() -> a.findViewById(R.id.ll_nodata).getVisibility() == View.VISIBLE);
        CommonAddressActivity again = start(CommonAddressActivity.class, new Intent().putExtra("isIndex", false));
        waitFor(() -> again.findViewById(R.id.ll_nodata).getVisibility() == View.VISIBLE);
    }

    @Test
    public void routesOnlyTheOwners() {
        loggedIn();
        CommonAddressActivity a = start(CommonAddressActivity.class, new Intent().putExtra("isIndex", false));
        save(a, a.findViewById(R.id.tv_add_rate), add -> {
            ((EditText) add.findViewById(R.id.et_routeName)).setText("Mine");
            pick(add, 0, "Home", "1 Palm St");
            pick(add, 1, "Work", "9 Tower Rd");
        });
        waitFor(() -> a.getList().size() == 1);
        // The second loggedIn() yields a session that sees no routes, so the route saved above
        // belongs to a different account.
        loggedIn();
        CommonAddressActivity other = start(CommonAddressActivity.class, new Intent().putExtra("isIndex", false));
        waitFor(() -> other.findViewById(R.id.ll_nodata).getVisibility() == View.VISIBLE);
        // Opens the editor directly on the other account's route. Saving must fail with "Route not
        // found" and leave the screen open.
        AddCommonRateActivity edit = start(AddCommonRateActivity.class, new Intent().putExtra("RouteItemBeanParn", a.getList().get(0)));
        edit.findViewById(R.id.tv_save).performClick();
        waitFor(() -> "Route not found".equals(lastToast()));
        assertFalse(edit.isFinishing());
    }
}
