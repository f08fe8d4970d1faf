/*
 * Lets the user pick one of three extra services and type an order note, then hands both back to
 * the calling screen. Starting values come from the servicesPosition and note extras. Tapping a
 * row rewrites the check flags in list and redraws it, and the text watcher keeps the length
 * counter current. Confirm packs the note, the index and the checked row's text into the result.
 */
package com.eb.yallavan.view.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.eb.yallavan.R;
import com.eb.yallavan.adapter.CommonAdapter;
import com.eb.yallavan.adapter.MultiItemTypeAdapter;
import com.eb.yallavan.adapter.ViewHolder;
import com.eb.yallavan.base.BaseActivity;
import com.eb.yallavan.bean.ItionalServicesBean;

import java.util.ArrayList;
import java.util.List;

public class AdditionalServicesActivity extends BaseActivity {
    @Bind(R.id.rl_left)
    RelativeLayout rlLeft;
    @Bind(ui.ebenny.com.R.id.tv_title)
    TextView tvTitle;
    @Bind(com.luck.picture.lib.R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.et)
    EditText et;
    @Bind(R.id.tv_num)
    TextView tvNum;
    @Bind(R.id.tv_confirm)
    TextView tvConfirm;
    /**
     * Row order fixes what each index means: 0, 1 and 2 are the values servicesPosition is
     * compared with and later returned.
     */
    List<ItionalServicesBean> list;
    /**
     * Starts at -1 when the extra is absent, which leaves every row unchecked; after that it
     * changes only when a row is tapped.
     */
    int servicesPosition;
    CommonAdapter<ItionalServicesBean> adapter;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_additional_services;
    }

    @Override
    protected void initData() {
        tvTitle.setText("Additional Services");
        tvConfirm.setText("Confirm");
        servicesPosition = getIntent().getIntExtra("servicesPosition", -1);
        String note = getIntent().getStringExtra("note");
        if (note != null) {
            et.setText(note);
            et.setSelection(note.length());
            // The text watcher is added further down, so this setText does not trigger it and the
            // counter has to be filled here; a note of "hello" shows 5/50. With no note, the
            // counter keeps its layout text until the first edit.
            tvNum.setText(et.getText().toString().length() + "/50");
        }

        list = new ArrayList<>();
        list.add(new ItionalServicesBean(servicesPosition == 0, "Moving Help (Negotiate with drivers)"));
        list.add(new ItionalServicesBean(servicesPosition == 1, "Troley (Free)"));
        list.add(new ItionalServicesBean(servicesPosition == 2, "Electrical Receipts (Free)"));
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // convert picks the icon from the bean's check flag each time a row is drawn, so flag
        // changes only show after the adapter is notified.
        adapter = new CommonAdapter<ItionalServicesBean>(getApplicationContext(), R.layout.item_additional_services, list) {
            @Override
            protected void convert(ViewHolder holder, ItionalServicesBean itionalServicesBean, int position) {
                holder.setText(R.id.tv, itionalServicesBean.getText());
                if (itionalServicesBean.isCheck()) {
                    holder.setImageResource(R.id.iv_right, R.mipmap.btn_check_square);
                } else {
                    holder.setImageResource(R.id.iv_right, R.mipmap.btn_square);
                }
            }
        };
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Keeps exactly one row checked. Tapping row 2 while row 0 was checked leaves the
                // flags false, false, true and sets servicesPosition to 2; tapping the checked row
                // again leaves it checked.
                for (int i = 0; i < list.size(); i++) {
                    if (i == position) {
                        servicesPosition = position;
                        list.get(i).setCheck(true);
                    } else {
                        list.get(i).setCheck(false);
                    }
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves long presses unconsumed.
                return false;
            }
        });

        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                tvNum.setText(et.getText().toString().length() + "/50");
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.rl_left, R.id.tv_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_left:
                finish();
                break;
            case R.id.tv_confirm:
                // If no row was ever checked, the additionalServices extra is left out and
                // servicesPosition goes back as -1.
                Intent intent = new Intent();
                intent.putExtra("note",et.getText().toString());
                intent.putExtra("servicesPosition",servicesPosition);
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).isCheck()) {
                        intent.putExtra("additionalServices",list.get(i).getText());
                    }
                }
                // Result code 0 has the same value as Activity.RESULT_CANCELED, and the back area
                // finishes without setting a result. The caller can therefore tell confirm from
                // back only by whether data is present.
                setResult(0, intent);
                finish();
                break;
        }
    }
}
