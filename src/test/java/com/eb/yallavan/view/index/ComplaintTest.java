/*
 * Files a complaint on a finished order end to end: opens the order's details, moves to the reason
 * screen, picks a reason, types text, attaches a photo through the content picker and submits. It
 * then checks the record the server stored and downloads the uploaded image to compare its bytes.
 */
package com.eb.yallavan.view.index;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.eb.yallavan.AppTest;
import com.eb.yallavan.R;
import com.eb.yallavan.view.order.OrderDetailsActivity;

import org.junit.Test;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Map;

import static com.eb.yallavan.view.order.OrderManagementTest.stored;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ComplaintTest extends AppTest {
    @Test
    public void complaintWithPhotoIsStored() throws Exception {
        loggedIn();
        String sn = order(50, 0, 3);
        SERVER.setOrderState(sn, 5);
        OrderDetailsActivity d = start(OrderDetailsActivity.class, new Intent().putExtra("flag", 2).putExtra("orderSn", sn));
        d.findViewById(R.id.tv_complain).performClick();
        CauseOfComplaintActivity a = start(CauseOfComplaintActivity.class, shadowOf(d).getNextStartedActivity());
        // Confirming before any reason is picked is refused with a toast.
        a.findViewById(R.id.tv_confirm).performClick();
        assertEquals("请选择原因", lastToast());
        RecyclerView reasons = a.findViewById(R.id.recyclerView);
        // Position 2 in the reason list is stored as "Damage of Goods".
        reasons.findViewHolderForAdapterPosition(2).itemView.performClick();
        ((EditText) a.findViewById(R.id.et)).setText("Scratched table");
        a.findViewById(R.id.rl_add).performClick();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File photo = new File(a.getCacheDir(), "table.jpg");
        byte[] bytes = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9};
        Files.write(photo.toPath(), bytes);
        // Answers the picker as the framework would, with a file Uri to the bytes just written.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        waitFor(() -> ((RecyclerView) a.findViewById(R.id.recyclerView_img)).getAdapter().getItemCount() == 1);
        // Index of the complaint about to be stored, so earlier records are ignored.
        int before = stored("complaints").size();
        a.findViewById(R.id.tv_confirm).performClick();
        waitFor(a::isFinishing);
        assertEquals("Submit Success", lastToast());
        Map<String, Object> c = stored("complaints").get(before);
        assertEquals(sn, c.get("orderSn"));
        assertEquals("Damage of Goods", c.get("complainContent"));
        assertEquals("Scratched table", c.get("content"));
        // The stored images value is a file name under the server's upload path; the download must
        // return the same seven bytes.
        try (InputStream in = new URL("http://127.0.0.1:" + SERVER.port() + "/yallavan_server/upload/images/" + c.get("images")).openStream()) {
            assertArrayEquals(bytes, in.readAllBytes());
        }
    }
}
