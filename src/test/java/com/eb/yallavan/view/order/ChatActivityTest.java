/*
 * Checks the chat screen opened for driver 2: an empty send is refused with a toast, and a sent
 * text adds one row, appears in the list and clears the input.
 */
package com.eb.yallavan.view.order;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.eb.yallavan.AppTest;
import com.eb.yallavan.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ChatActivityTest extends AppTest {
    @Test
    public void sentMessageIsListedAndEmptyRefused() {
        ChatActivity a = start(ChatActivity.class, new Intent().putExtra("driverId", 2));
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        EditText et = a.findViewById(R.id.et_content);
        // Counted before sending so the wait needs exactly one new row, not a fixed total.
        int before = rv.getAdapter().getItemCount();
        a.findViewById(R.id.tv_send).performClick();
        assertEquals("请输入内容", lastToast());
        et.setText("At the gate in 5 minutes");
        a.findViewById(R.id.tv_send).performClick();
        waitFor(() -> rv.getAdapter().getItemCount() == before + 1);
        assertTrue(texts(rv).contains("At the gate in 5 minutes"));
        assertEquals("", et.getText().toString());
        assertTrue(texts(a).contains("Driver"));
    }
}
