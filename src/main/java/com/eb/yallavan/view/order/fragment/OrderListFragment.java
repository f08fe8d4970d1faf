/*
 * Shows a paged list of the user's orders, either in progress or completed depending on flag, and
 * lets the user act on each order. Pull-to-refresh resets page to 1 and load-more advances it.
 * Both call getData, which fetches that page on an IO thread and, back on the main thread,
 * replaces or extends the list the adapter draws from. Each row's button opens a contact dialog, a
 * rating dialog or the reorder path, chosen from flag and the order state. EventBus messages
 * trigger a reload, and onDestroyView cancels pending requests, unregisters and releases the
 * views.
 */
package com.eb.yallavan.view.order.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.eb.yallavan.R;
import com.eb.yallavan.adapter.CommonAdapter;
import com.eb.yallavan.adapter.MultiItemTypeAdapter;
import com.eb.yallavan.adapter.ViewHolder;
import com.eb.yallavan.base.BaseFragment;
import com.eb.yallavan.bean.ItemCommonByJson;
import com.eb.yallavan.bean.ItemOrderByJson;
import com.eb.yallavan.bean.MessageEvent;
import com.eb.yallavan.customview.CommentTakeStartView;
import com.eb.yallavan.network.Network;
import com.eb.yallavan.util.FormatUtil;
import com.eb.yallavan.util.RegularUtils;
import com.eb.yallavan.util.UserUtil;
import com.eb.yallavan.util.Util;
import com.eb.yallavan.view.order.ChatActivity;
import com.eb.yallavan.view.order.DistributingOrderJavaActivity;
import com.eb.yallavan.view.order.OrderDetailsActivity;
import com.eb.yallavan.view.order.OrderManagementActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import ui.ebenny.com.util.DisplayUtil;

public class OrderListFragment extends BaseFragment {
    @Bind(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @Bind(R.id.layout_empty)
    LinearLayout layoutEmpty;
    /**
     * Held so onDestroyView can cancel an unfinished list request; each getData call overwrites it
     * with the newest one.
     */
    private Subscription subscription;
    /**
     * Rating request handle, cancelled in onDestroyView in the same way as subscription.
     */
    private Subscription commentSubscription;
    /**
     * One-based page number sent to the server: refresh sets it to 1, load-more adds 1, and a
     * failed request takes it back.
     */
    int page = 1;
    /**
     * Backing list shared with commonAdapter, which is built over this same object, so changes
     * show after a notify call. It is created in init and set to null in onDestroyView.
     */
    private List<ItemOrderByJson.DataBean> list;
    //用于标记flag=1正在进行，flag=2已完成
    int flag;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    private CommonAdapter<ItemOrderByJson.DataBean> commonAdapter;

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_order_list;
    }

    @Override
    protected void initData() {
        init();
    }

    /**
     * Requests page `page` of orders of kind flag for the current user. The request is signed with
     * an MD5 of a fixed key joined to the action name, the same scheme sendComment uses.
     */
    private void getData() {
        isOnline();
        String act = "orderManagement";
        // Network work runs on the IO scheduler and the callbacks run on the main thread, so they
        // can touch views directly.
        subscription = Network.orderBylanding().orderManagement(String.valueOf(UserUtil.getUserId()),
                flag, page,
                RegularUtils.toMD5("YOUR_SIGN_KEY" + act), act)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.Observer<ItemOrderByJson>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Undoes the load-more step so the same page is asked for again. For
                        // example, if page 3 fails, page drops to 2 and the next load-more
                        // requests 3 once more; page 1 stays as it is.
                        if (page > 1) {
                            page -= 1;
                        }
                        // Callbacks can arrive after the host is gone, so views are touched only
                        // while it is present. Calling both finish methods stops whichever
                        // spinner, refresh or load-more, is running.
                        if (!isActivityNull()) {
                            smartRefreshLayout.finishRefresh();
                            smartRefreshLayout.finishLoadMore();

                            showErrorToast(e.toString());
                        }
                    }

                    @Override
                    public void onNext(ItemOrderByJson itemOrderByJson) {
                        Log.e("xing-9-25", "-----------------itemOrderByJson=" + itemOrderByJson.toString());
                        if (!isActivityNull()) {
                            smartRefreshLayout.finishRefresh();
                            smartRefreshLayout.finishLoadMore();
                            if (itemOrderByJson.getCode() == 200) {
                                // A first page replaces the list and later pages are appended.
                                // With 10 rows shown and 4 returned, a refresh leaves 4 rows while
                                // a load-more leaves 14.
                                if (page == 1) {
                                    list.clear();
                                }
                                list.addAll(itemOrderByJson.getData());

                                // When there are rows the empty layout is made INVISIBLE, which
                                // keeps its layout space, rather than GONE.
                                if (list.size() == 0) {
                                    layoutEmpty.setVisibility(View.VISIBLE);
                                } else {
                                    layoutEmpty.setVisibility(View.INVISIBLE);
                                }
                                commonAdapter.notifyDataSetChanged();
                            } else {
                                // A non-200 code keeps the current rows and only shows the server
                                // message.
                                showErrorToast(itemOrderByJson.getMessage());

                            }
                        }
                    }
                });
    }

    /**
     * Must run after the views are bound, since it configures recyclerView and smartRefreshLayout.
     * It builds the list and adapter, wires the refresh listeners and starts the first load.
     */
    private void init() {
        // The check avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        Log.e("XING-8-27", "-------------------OrderListFragment------init");

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        list = new ArrayList<>();
        commonAdapter = new CommonAdapter<ItemOrderByJson.DataBean>(getActivity(), R.layout.item_order_list_item, list) {

            @Override
            protected void convert(ViewHolder holder, final ItemOrderByJson.DataBean s, final int position) {
                CardView cardView = holder.getView(R.id.rootView);
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) cardView.getLayoutParams();
                // Every card gets 12dp side margins and a 10dp top margin, and only the last one
                // also gets a 20dp bottom margin. With 5 rows, position 4 has the 20dp margin and
                // the others have none. The check uses the live list size, so after a load-more
                // the former last card gets a 0 bottom margin when it is rebound.
                if (position == list.size() - 1) {
                    layoutParams.setMargins(DisplayUtil.INSTANCE.dip2px(getActivity(), 12), DisplayUtil.INSTANCE.dip2px(getActivity(), 10), DisplayUtil.INSTANCE.dip2px(getActivity(), 12), DisplayUtil.INSTANCE.dip2px(getActivity(), 20));
                } else {
                    layoutParams.setMargins(DisplayUtil.INSTANCE.dip2px(getActivity(), 12), DisplayUtil.INSTANCE.dip2px(getActivity(), 10), DisplayUtil.INSTANCE.dip2px(getActivity(), 12), 0);
                }
                String timeStr = s.getStartTime();
                holder.setText(R.id.tv_time, timeStr);

                String startingAddress = s.getStarting();
                holder.setText(R.id.tv_addr_start, startingAddress);

                if (s.getDestinations().size() > 0) {
                    // The end address is the last destination, so an order with stops A, B and C
                    // shows C. With no destinations the text is cleared, so a recycled row does
                    // not keep an old address.
                    String destinationAddress = s.getDestinations().get(s.getDestinations().size() - 1).getDestination();
                    holder.setText(R.id.tv_addr_end, destinationAddress);
                } else {
                    holder.setText(R.id.tv_addr_end, "");
                }


                holder.setText(R.id.tv_price, "" + FormatUtil.setDoubleToString(s.getTatolPrice()));


                // evaluateState  0：立即送出；1：预约送出
                holder.setText(R.id.tv_title, s.getEvaluateState() == 1 ? "Scheduled" : "Deliver Now");

                // The state picks the status text and a first visibility for the button: hidden
                // for states 1, 2 and 6, shown for 3, 4 and 5. Any other value changes neither.
                final int state = s.getOrderState();
                switch (state) {
                    case 1:
                        holder.setVisible(R.id.tv_buttom, false);
                        holder.setText(R.id.tv_state, "Cancelled");
                        break;
                    case 2:
                        holder.setVisible(R.id.tv_buttom, false);
                        holder.setText(R.id.tv_state, "Distributing order");
                        break;
                    case 3:
                        holder.setVisible(R.id.tv_buttom, true);
                        holder.setText(R.id.tv_state, "Loading");
                        break;
                    case 4:
                        holder.setVisible(R.id.tv_buttom, true);
                        holder.setText(R.id.tv_state, "In transit");
                        break;
                    case 5:
                        holder.setVisible(R.id.tv_buttom, true);
                        holder.setText(R.id.tv_state, "Completed");
                        break;
                    case 6:
                        holder.setVisible(R.id.tv_buttom, false);
                        holder.setText(R.id.tv_state, "Evaluated");
                        break;

                }

                // The flag branch then refines the button. With flag 1 only the text changes, so
                // an in-progress order in state 2 keeps a hidden "Contact driver" button. With
                // flag 2, a rated order (state 6) is hidden and any other is shown as "Evaluate
                // driver". Any other flag, such as the default 0, gets "Order again" with the
                // visibility from the state.
                if (flag == 1) {
                    //flag=1正在进行
                    holder.setText(R.id.tv_buttom, "Contact driver");//flag=1
                } else if (flag == 2 && state == 6) { //早已评论过，则不显示按钮
                    holder.setVisible(R.id.tv_buttom, false);
                } else if (flag == 2) { //flag=2已完成
                    holder.setVisible(R.id.tv_buttom, true);
                    holder.setText(R.id.tv_buttom, "Evaluate driver");//flag=2
                } else {
                    holder.setText(R.id.tv_buttom, "Order again");
                }

                // The click choice differs from the label choice: flag 1 opens the contact dialog,
                // flag 2 with state 5 opens the rating dialog, and every other case goes to
                // orderAgain. The state and position used are the ones captured when the row was
                // bound.
                holder.getView(R.id.tv_buttom).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        //进行中
                        if (flag == 1) {
                            showConnectDialog(s);

                        } else if (flag == 2 && state == 5) {
                            showCommentDialog(position);
                        } else {
                            orderAgain(s);
                        }
                    }
                });
            }
        };

        // Row taps open the progress screen for in-progress orders, passing the order bean as a
        // Serializable. For any other flag they open the details screen, passing only the flag and
        // the order number.
        commonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

                //flag=1 进行中，跳转到订单进度页面
                if (flag == 1) {
                    startActivity(new Intent(getActivity(), DistributingOrderJavaActivity.class)
                            .putExtra("flag", flag)
                            .putExtra("orderSn", list.get(position).getOrderSn())
                            .putExtra("orderBean", (Serializable) list.get(position)));
                } else { //已完成，跳转到订单详情
                    startActivity(new Intent(getActivity(), OrderDetailsActivity.class)
                            .putExtra("flag", flag)
                            .putExtra("orderSn", list.get(position).getOrderSn()));
                }

            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        recyclerView.setAdapter(commonAdapter);
        // Refresh restarts from page 1 and load-more moves to the next page. Both go through
        // getData, whose onError undoes the load-more step.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                getData();
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                page += 1;
                getData();
            }
        });
        // Called after both listeners are set, so the triggered refresh runs the first load
        // through onRefresh.
        smartRefreshLayout.autoRefresh();
    }

    /**
     * Delivered on the main thread, so it can drive the refresh layout. Only the two named
     * messages cause a reload from page 1; all others are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent messageEvent) {
        if (messageEvent.getMessage().equals("recharge_Success") || messageEvent.getMessage().equals("cancel_order")) {
            smartRefreshLayout.autoRefresh();
        }
    }

    private void orderAgain(ItemOrderByJson.DataBean item) {

    }

    /**
     * 五星好评
     *
     * @param position
     */
    private void showCommentDialog(final int position) {
        // The dialog is pinned to the bottom at full height before its content is set. After show,
        // its decor padding is removed and its width set to full, so the sheet spans the screen
        // from edge to edge.
        Dialog dialog = new Dialog(getActivity(), R.style.myDialogTheme);

        Window dialogWindow = null;
        if (dialog != null) {
            dialogWindow = dialog.getWindow();
        }

        if (dialog != null && dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            if (lp != null) {
                lp.height = WindowManager.LayoutParams.MATCH_PARENT;
                lp.gravity = Gravity.BOTTOM;
            }
        }
        // The star view supplies the score and the text field supplies the comment, both read when
        // the user submits.
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_pay_comment, null);
        //五星好评
        final CommentTakeStartView commentTakeStartView = (CommentTakeStartView) inflate.findViewById(R.id.start_view);
        final EditText et = (EditText) inflate.findViewById(R.id.et);
        dialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim_bottom_to_top);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(inflate);
        dialog.show();

        Window win = dialog.getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);  //消除边距
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;   //设置宽度
        win.setAttributes(lp);


        //提交
        inflate.findViewById(R.id.tv_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty comment keeps the dialog open with a prompt. Otherwise the dialog
                // closes and the score and text go to sendComment with the row position captured
                // at bind time.
                if (TextUtils.isEmpty(et.getText().toString())) {
                    showTipToast("请输入评论");
                } else {
                    dialog.dismiss();
                    sendComment(position, commentTakeStartView.getScore(), et.getText().toString());
                }
            }
        });
    }

    /**
     * Sends the rating for the order at position, signed like getData, with a progress dialog
     * shown until either callback runs.
     */
    private void sendComment(final int position, int score, String s) {

        isOnline();

        showProgressDialog();
        String act = "orderEvaluate";
        commentSubscription = Network.orderBylanding().orderEvaluate(UserUtil.getUserId(),
                list.get(position).getOrderSn(), "" + score, "" + s,

                RegularUtils.toMD5("YOUR_SIGN_KEY" + act), act)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ItemCommonByJson>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!isActivityNull()) {
                            dismissProgressDialog();
                            showErrorToast(e.toString());
                        }
                    }

                    @Override
                    public void onNext(ItemCommonByJson itemCommonByJson) {
                        if (!isActivityNull()) {
                            dismissProgressDialog();

                            // On success the row is marked as state 6 and redrawn on its own, so
                            // under flag 2 its button is hidden and it cannot be rated again from
                            // this list.
                            if (itemCommonByJson.getCode() == 200) {
                                showSuccessToast(itemCommonByJson.getMessage());
                                //更新单个item
                                list.get(position).setOrderState(6);
                                commonAdapter.notifyItemChanged(position);
                            } else {
                                showErrorToast(itemCommonByJson.getMessage());
                            }
                        }
                    }
                });
    }

    /**
     * Offers two ways to reach the driver of order s, in a bottom sheet built the same way as the
     * rating dialog.
     */
    private void showConnectDialog(final ItemOrderByJson.DataBean s) {
        final Dialog dialog = new Dialog(getActivity(), R.style.myDialogTheme);

        Window dialogWindow = null;
        if (dialog != null) {
            dialogWindow = dialog.getWindow();
        }

        if (dialog != null && dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            if (lp != null) {
                lp.height = WindowManager.LayoutParams.MATCH_PARENT;
                lp.gravity = Gravity.BOTTOM;
            }
        }
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_reser_header, null);
        LinearLayout ll_cancel = (LinearLayout) inflate.findViewById(R.id.ll_cancel);

        ll_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        RecyclerView recyclerView = (RecyclerView) inflate.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext()));
        // This local list shadows the field: it only holds the two menu labels, and the order list
        // is untouched.
        List<String> list = new ArrayList<>();
        list.add("电话");
        list.add("聊天");
        CommonAdapter<String> cameraAdapter = new CommonAdapter<String>(getActivity().getApplicationContext(), R.layout.item_text, list) {
            @Override
            protected void convert(ViewHolder holder, String s, int position) {
                holder.setText(R.id.tv, s);
            }
        };
        recyclerView.setAdapter(cameraAdapter);

        cameraAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                dialog.dismiss();
                // The dialog closes first. Position 0, the first label, dials the driver's phone,
                // and any other position opens chat with the driver id. The cast requires the host
                // activity to be an OrderManagementActivity; otherwise it throws
                // ClassCastException.
                if (position == 0) {
                    Util.call((OrderManagementActivity) getActivity(), s.getDriverPhone());
                } else {
                    startActivity(new Intent(getActivity(), ChatActivity.class).putExtra("driverId", s.getDriverId()));
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        dialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim_bottom_to_top);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(inflate);
        dialog.show();

        Window win = dialog.getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);  //消除边距
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;   //设置宽度
        win.setAttributes(lp);
    }

    /**
     * Should be set before the first load, since flag is sent with each request and read on every
     * bind and click. Left unset it stays 0, which gives the "Order again" label and the details
     * screen on tap.
     */
    public void setFlag(int flag) {
        this.flag = flag;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (list != null) {
            list.clear();
        }
        list = null;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        if (commentSubscription != null && !commentSubscription.isUnsubscribed()) {
            commentSubscription.unsubscribe();
        }

        ButterKnife.unbind(this);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binds the annotated fields to the view the base class returns, through
        // OrderListFragment$$ViewBinder. The fields stay null until this runs.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        return view;
    }
}
