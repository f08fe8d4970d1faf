/*
 * Application subclass that sets up preferences, networking and the Bugly and MobSDK libraries at
 * start-up. It exposes itself through a static getter so other code can raise price dialogs over
 * whichever activity AppManager reports as current. Each dialog lists price lines, with negative
 * amounts in red, and hands the user's choice back to that activity, which must be a BaseActivity.
 * The unpaid-order dialog walks the unpaid list in Config.msgCountBean one order at a time. It
 * uses isShowed to keep only one dialog open and each order's own flag to skip orders already
 * offered.
 */
package com.eb.yallavan;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.multidex.MultiDex;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.eb.yallavan.adapter.CommonAdapter;
import com.eb.yallavan.adapter.ViewHolder;
import com.eb.yallavan.base.BaseActivity;
import com.eb.yallavan.base.Config;
import com.eb.yallavan.bean.LoadingOrderBean;
import com.eb.yallavan.bean.MsgCountBean;
import com.eb.yallavan.network.Network;
import com.eb.yallavan.util.AppManager;
import com.eb.yallavan.util.FormatUtil;
import com.eb.yallavan.util.PreferenceManager;
import com.mob.MobSDK;
import com.tencent.bugly.Bugly;

import java.util.List;

public class YallavanApplication extends Application {

    /**
     * Set once in onCreate, where the first instance wins; getApplication returns null before that
     * runs.
     */
    private static YallavanApplication intance;
    /**
     * Cleared when showNoPayDialog finds nothing left to show and set when the user chooses to pay
     * from that dialog; this class never reads it.
     */
    public boolean isNeedShowNoPayDialog;
    /**
     * True while an unpaid-order dialog is open; it stops showNoPayDialog from stacking a second
     * one, and each dismiss listener resets it.
     */
    public boolean isShowed;

    @Override
    public void onCreate() {
        super.onCreate();
        PreferenceManager.init(getApplicationContext());
        Network.init();
        if (intance == null) {
            intance = this;
        }
        //腾讯bugly
        Bugly.init(this, "YOUR_BUGLY_APP_ID", true);
        //MOB
        MobSDK.init(this);

    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installing MultiDex here, before onCreate, lets classes in secondary dex files load
        // during start-up.
        MultiDex.install(this);
    }

    public static YallavanApplication getApplication() {
        return intance;
    }

    /**
     * @param orderSn
     * @param movingHelpFee 附加移动帮助费
     * @param parkingFee    附加停车费
     * @param overTime      附加 超时费
     */
    public void showAddpriceDialog(final String orderSn, final int payState, String movingHelpFee, String parkingFee, String salikFee, String overTime) {
        // The dialog and its layout are both tied to AppManager's current activity, so this must
        // run while that activity is alive; the click and dismiss callbacks look the current
        // activity up again when they fire.
        final Dialog dialog = new Dialog(AppManager.getAppManager().currentActivity(), R.style.myDialogTheme);
        final View view = View.inflate(AppManager.getAppManager().currentActivity(), R.layout.layout_price_increase_reminder, null);

        TextView tv0_price = (TextView) view.findViewById(R.id.tv0_price);
        TextView tv1_price = (TextView) view.findViewById(R.id.tv1_price);
        TextView tv2_price = (TextView) view.findViewById(R.id.tv2_price);
        TextView tv3_price = (TextView) view.findViewById(R.id.tv3_price);


        // Each fee is shown through FormatUtil with an AED prefix, while the raw strings, not the
        // formatted ones, feed the total below.
        tv0_price.setText("AED" + FormatUtil.setDoubleToString(movingHelpFee));
        tv1_price.setText("AED" + FormatUtil.setDoubleToString(parkingFee));
        tv2_price.setText("AED" + FormatUtil.setDoubleToString(salikFee));
        tv3_price.setText("AED" + FormatUtil.setDoubleToString(overTime));
        // Empty or null fees count as zero, so fees "20", "", "5.5" and null give a total of 25.5;
        // a non-empty fee that is not a number throws NumberFormatException here, before the
        // dialog is shown.
        final double total =
                (TextUtils.isEmpty(movingHelpFee) ? 0 : Double.parseDouble(movingHelpFee))
                        + (TextUtils.isEmpty(parkingFee) ? 0 : Double.parseDouble(parkingFee))
                        + (TextUtils.isEmpty(salikFee) ? 0 : Double.parseDouble(salikFee))
                        + (TextUtils.isEmpty(overTime) ? 0 : Double.parseDouble(overTime));
        // Cancel only dismisses, which fires the dismiss listener and so reports cancleAddPrice to
        // the activity.
        view.findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dismiss listener is dropped first, so confirming does not also cancel.
                dialog.setOnDismissListener(null);
                dialog.dismiss();
                ((BaseActivity) AppManager.getAppManager().currentActivity()).confirmAddPrice(orderSn, payState, total);
            }
        });
        // Runs on cancel, outside touch and back; confirm removes it before dismissing.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                ((BaseActivity) AppManager.getAppManager().currentActivity()).cancleAddPrice(orderSn, payState, total);
            }
        });

        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        dialog.show();

    }

    /**
     * Shows one loaded order's price lines and total; Pay now closes the dialog and starts payment
     * through the current activity with the order's real price parsed as a double, so a
     * non-numeric real price throws when the button is clicked.
     */
    public void showPayInfoDialog(final LoadingOrderBean loadingOrderBean) {

        final Dialog dialog = new Dialog(AppManager.getAppManager().currentActivity(), R.style.myDialogTheme);
        final View view = LayoutInflater.from(AppManager.getAppManager().currentActivity()).inflate(R.layout.dialog_pay_info, null);

        TextView tv_total = (TextView) view.findViewById(R.id.tv_total);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        tv_total.setText(FormatUtil.setDoubleToString("AED" + FormatUtil.setDoubleToString(loadingOrderBean.getData().getTotalPrice())));
        recyclerView.setLayoutManager(new LinearLayoutManager(AppManager.getAppManager().currentActivity().getApplicationContext()));
        // Rows bind from getPriceDetails() in list order through CommonAdapter's convert callback.
        CommonAdapter priceDetailAdapter = new CommonAdapter<LoadingOrderBean.PriceDetailBean>(AppManager.getAppManager().currentActivity().getApplicationContext(), R.layout.item_pay_info, loadingOrderBean.getData().getPriceDetails()) {
            @Override
            protected void convert(ViewHolder holder, LoadingOrderBean.PriceDetailBean priceDetailBean, int position) {
                // Every path sets both colours because rows are recycled: a row that was red for
                // "-10" must return to grey and dark for "15" or for a non-numeric value such as
                // "n/a". The isNumeric check keeps parseDouble from throwing.
                if (FormatUtil.isNumeric(priceDetailBean.getValue())) {
                    if (Double.parseDouble(priceDetailBean.getValue()) < 0) {
                        holder.setTextColor(R.id.tv_0, Color.RED);
                        holder.setTextColor(R.id.tv_1, Color.RED);
                    } else {
                        holder.setTextColor(R.id.tv_0, Color.parseColor("#999999"));
                        holder.setTextColor(R.id.tv_1, Color.parseColor("#333333"));
                    }
                } else {
                    holder.setTextColor(R.id.tv_0, Color.parseColor("#999999"));
                    holder.setTextColor(R.id.tv_1, Color.parseColor("#333333"));
                }

                holder.setText(R.id.tv_0, priceDetailBean.getName());
                holder.setText(R.id.tv_1, priceDetailBean.getValue());
            }
        };
        recyclerView.setAdapter(priceDetailAdapter);
        view.findViewById(R.id.tv_pay_now).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                ((BaseActivity) AppManager.getAppManager().currentActivity()).showBasePayDialog(loadingOrderBean.getData().getOrderSn(), Double.parseDouble(loadingOrderBean.getData().getRealPrice()), 3);
            }
        });


        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        dialog.show();
        // Clearing the decor view padding and setting the width to MATCH_PARENT after show()
        // stretches the dialog across the full screen width.
        Window win = dialog.getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);//一定要设置
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        win.setAttributes(lp);

    }

    /**
     * Shows the first unpaid order in Config.msgCountBean not yet marked as shown; closing it
     * shows the next, until none remain.
     */
    public void showNoPayDialog() {
        Log.e("XING-10-9", "------------------showNoPayDialog---isShowed=" + isShowed);
        // At most one unpaid-order dialog is open, so a call made while one is showing does
        // nothing.
        if (!isShowed) {

            final Dialog dialog = new Dialog(AppManager.getAppManager().currentActivity(), R.style.myDialogTheme);
            final View view = LayoutInflater.from(AppManager.getAppManager().currentActivity()).inflate(R.layout.dialog_pay_info, null);

            TextView tv_total = (TextView) view.findViewById(R.id.tv_total);
            RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
            // Config.msgCountBean and its data must be non-null here; an empty list leaves
            // showList null.
            List<MsgCountBean.DataBean.OrderNoPayBean> noPayList = Config.msgCountBean.getData().getOrderNoPay();
            MsgCountBean.DataBean.OrderNoPayBean showList = null;
            // Takes the first order whose own showed flag is false; for example, with flags [true,
            // false, false] the second order is chosen.
            for (int i = 0; i < noPayList.size(); i++) {
                if (!noPayList.get(i).isShowed()) {
                    showList = noPayList.get(i);
                    break;
                }
            }
            // When there is no unshown order, or the chosen order has no price lines, nothing is
            // shown and the pending flag is cleared; that order stays unmarked and isShowed stays
            // false.
            if (showList == null || showList.getPriceDetails().size() == 0) {
                isNeedShowNoPayDialog = false;

                return;
            }
            // Each order is marked before display, so it is offered once per list, and the
            // dismiss-driven chain moves on to the next order and stops once all are marked.
            showList.setShowed(true);


            // This effectively final copy lets the Pay now listener capture the chosen order.
            final MsgCountBean.DataBean.OrderNoPayBean finalShowList = showList;
            // Close, back and outside touch all dismiss, which calls this method again for the
            // next unshown order. For example, three unshown orders appear one after another, and
            // the fourth call finds none and clears isNeedShowNoPayDialog.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    isShowed = false;
                    showNoPayDialog();
                }
            });


            tv_total.setText(FormatUtil.setDoubleToString(showList.getTotalPrice()));
            recyclerView.setLayoutManager(new LinearLayoutManager(AppManager.getAppManager().currentActivity().getApplicationContext()));
            CommonAdapter priceDetailAdapter = new CommonAdapter<MsgCountBean.DataBean.OrderNoPayBean.PriceDetailsBean>(AppManager.getAppManager().currentActivity().getApplicationContext(), R.layout.item_pay_info, showList.getPriceDetails()) {
                @Override
                protected void convert(ViewHolder holder, MsgCountBean.DataBean.OrderNoPayBean.PriceDetailsBean priceDetailBean, int position) {
                    // Same colouring rule as in showPayInfoDialog: negative numeric values are red
                    // on both columns and every other value gets the default colours.
                    if (FormatUtil.isNumeric(priceDetailBean.getValue())) {
                        if (Double.parseDouble(priceDetailBean.getValue()) < 0) {
                            holder.setTextColor(R.id.tv_0, Color.RED);
                            holder.setTextColor(R.id.tv_1, Color.RED);
                        } else {
                            holder.setTextColor(R.id.tv_0, Color.parseColor("#999999"));
                            holder.setTextColor(R.id.tv_1, Color.parseColor("#333333"));
                        }
                    } else {
                        holder.setTextColor(R.id.tv_0, Color.parseColor("#999999"));
                        holder.setTextColor(R.id.tv_1, Color.parseColor("#333333"));
                    }
                    holder.setText(R.id.tv_0, priceDetailBean.getName());
                    holder.setText(R.id.tv_1, priceDetailBean.getValue());
                }
            };
            recyclerView.setAdapter(priceDetailAdapter);
            view.findViewById(R.id.tv_pay_now).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Swaps in a listener that only clears isShowed, so dismissing here does not
                    // chain to the next unpaid order while payment is in progress.
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            isShowed = false;
                        }
                    });
                    dialog.dismiss();
                    // The flag is raised here and, in this class, cleared only when a later call
                    // finds nothing to show.
                    isNeedShowNoPayDialog = true;
                    ((BaseActivity) AppManager.getAppManager().currentActivity()).showBasePayDialog(finalShowList.getOrderSn(), finalShowList.getTotalPrice(), 3);
                }
            });


            view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.setCanceledOnTouchOutside(true);
            dialog.setContentView(view);
            // isShowed is set only after every early return, so a call that shows nothing never
            // blocks later calls.
            isShowed = true;
            dialog.show();
            // Same full-width window setup as in showPayInfoDialog, applied after show().
            Window win = dialog.getWindow();
            win.getDecorView().setPadding(0, 0, 0, 0);//一定要设置
            WindowManager.LayoutParams lp = win.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            win.setAttributes(lp);
        }
    }

}
