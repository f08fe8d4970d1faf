/*
 * Drives the home screen where the user picks a vehicle and a route, and prices the trip before an
 * order is placed. Vehicle pages come from the serialized data argument, and the selected vehicle
 * (bean) supplies both the displayed specs and the rates used for pricing. The route is listRoute,
 * edited through activities started for a result. Every edit calls refreshRoute, which asks for
 * one driving-directions leg per pair of adjacent stops on OkHttp threads and passes each answer
 * to the main-thread handler, tagged with pricingRun. Once every leg is in, refreshPrice computes
 * totalPrice and the red-envelope bonus, which the order buttons and the scheduling dialog hand on
 * to the order screens.
 */
package com.eb.yallavan.view.index.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.eb.yallavan.R;
import com.eb.yallavan.adapter.CommonAdapter;
import com.eb.yallavan.adapter.MultiItemTypeAdapter;
import com.eb.yallavan.adapter.ViewHolder;
import com.eb.yallavan.adapter.ViewPagerByViewAdapter;
import com.eb.yallavan.base.BaseFragment;
import com.eb.yallavan.base.Config;
import com.eb.yallavan.bean.ItemCarTypeByJson;
import com.eb.yallavan.bean.ItemUserMyRouteByJson;
import com.eb.yallavan.bean.MessageEvent;
import com.eb.yallavan.bean.RoteDistanceBean;
import com.eb.yallavan.bean.RouteItemBean;
import com.eb.yallavan.customview.ArrowView;
import com.eb.yallavan.customview.DeleteView;
import com.eb.yallavan.util.FormatUtil;
import com.eb.yallavan.util.TimeUtil;
import com.eb.yallavan.util.UserUtil;
import com.eb.yallavan.view.index.CarDetailsActivity;
import com.eb.yallavan.view.index.IndexActivity;
import com.eb.yallavan.view.index.StartingPointActivity;
import com.eb.yallavan.view.login.LoginOrSignActivity;
import com.eb.yallavan.view.order.ChatActivity;
import com.eb.yallavan.view.order.OrderConfirmationActivity;
import com.eb.yallavan.view.order.TotalPriceActivity;
import com.eb.yallavan.view.personal.CommonAddressActivity;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IndexFragment extends BaseFragment {

    @Bind(R.id.rl_to_left)
    RelativeLayout rlToLeft;
    @Bind(R.id.view_pager)
    ViewPager viewPager;
    @Bind(R.id.rl_to_right)
    RelativeLayout rlToRight;
    @Bind(R.id.tv_ton)
    TextView tvTon;
    @Bind(R.id.tv_price)
    TextView tvPrice;
    @Bind(R.id.tv_cbm)
    TextView tvCbm;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.tv_add)
    TextView tvAdd;
    @Bind(R.id.tv_aed)
    TextView tvAed;
    @Bind(R.id.root_view)
    NestedScrollView rootView;
    @Bind(R.id.tv_scheduled)
    TextView tvScheduled;
    @Bind(R.id.tv_charge_details)
    TextView tvChargeDetails;
    @Bind(R.id.iv_red)
    ImageView ivRed;
    @Bind(R.id.tv_red)
    TextView tvRed;
    @Bind(R.id.ll_red)
    LinearLayout llRed;
    /**
     * Vehicle at index position in data.getCars(); set by setCuttenrData and read for the
     * displayed specs, the pricing rates and the order extras.
     */
    ItemCarTypeByJson.DataBean.CarsBean bean;
    CommonAdapter<RouteItemBean> adapter;
    /**
     * Comes from the fragment arguments; when it is null, initView builds no pages, no adapter and
     * no route list.
     */
    ItemCarTypeByJson.DataBean data;
    List<View> list;
    ViewPagerByViewAdapter viewPagerByViewAdapter;
    IndexActivity indexActivity;
    /**
     * Stops in order: index 0 is the pick-up, the last entry is the drop-off, and any in between
     * are extra stops. The delete control shows only while there are more than two entries, so
     * deleting never goes below two.
     */
    List<RouteItemBean> listRoute;
    int position;
    /**
     * Whether the user chose to apply the red envelope; while true, the shown price is 90% of
     * totalPrice.
     */
    boolean isCheckRed;
    /**
     * Directions answers collected for the current pricing run, in order of arrival rather than
     * stop order; refreshRoute replaces it and the handler fills it.
     */
    List<RoteDistanceBean> roteDistanceBeanList;
    /**
     * Output of refreshPrice: billed extra kilometres times the vehicle's distance rate, plus its
     * minimum charge.
     */
    double totalPrice;
    double redBonus;
    /**
     * After refreshPrice this holds billed kilometres: the rounded-up extra plus the vehicle's
     * minimum.
     */
    double mileage;
    double miniMunCharge;
    double miniMun;
    double ovalMileage;
    /**
     * Row tapped while location permission was missing, kept so that onRequestPermissionsResult
     * can open the picker for that same row.
     */
    int clickPosition;
    /**
     * True from the start of a pricing run until refreshPrice finishes. After a failed leg it
     * stays true, which the order buttons read as a failed price. It also blocks deleting stops.
     */
    boolean isComputing;
    /**
     * Counts pricing runs; each leg answer carries the run it was asked for, and the handler drops
     * answers of an earlier run or of a destroyed view.
     */
    int pricingRun;

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_index;
    }

    @Override
    protected void initData() {
        // The check keeps a second initData call from registering this fragment twice, which
        // EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Throws if the fragment was created without arguments; a missing "data" entry leaves data
        // null and initView then does nothing.
        data = (ItemCarTypeByJson.DataBean) getArguments().getSerializable("data");
        initView();
    }

    private void initView() {
        if (data != null) {
            // Fills the spec texts for the vehicle at position before the pages exist;
            // roteDistanceBeanList is still null here, so no pricing starts.
            setCuttenrData();
            list = new ArrayList<>();
            // One page per vehicle, in the same order as data.getCars(), so a page index is also a
            // vehicle index.
            for (int i = 0; i < data.getCars().size(); i++) {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_car_img, null);
                ImageView iv = (ImageView) view.findViewById(R.id.iv);
                // Builds the image address by appending the vehicle's image file name to the
                // upload path, and shows the default car drawable both while loading and on error.
                Picasso.with(getActivity().getApplicationContext())
                        .load("http://server.example/yallavan_server/upload/images/" + data.getCars().get(i).getCarImages())
                        .error(R.mipmap.default_car)
                        .placeholder(R.mipmap.default_car)
                        .into(iv);
                list.add(view);
            }
            viewPagerByViewAdapter = new ViewPagerByViewAdapter(list, getActivity());
            viewPager.setAdapter(viewPagerByViewAdapter);
            viewPagerByViewAdapter.setViewPageItemClick(new ViewPagerByViewAdapter.ViewPageItemClick() {
                @Override
                public void callBack(int position) {
                    startActivity(new Intent(getActivity(), CarDetailsActivity.class)
                            .putExtra("carId", data.getCars().get(position).getCarId()));
                }
            });
            // Swiping only reports the new page to the host activity; bean and the spec texts
            // change only when setPosition is called.
            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    if (indexActivity != null) {
                        indexActivity.setCurrentTabPosition(position);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext()));
            // Two empty stops make the pick-up and drop-off rows show their placeholder text until
            // real places are chosen.
            listRoute = new ArrayList<>();
            listRoute.add(new RouteItemBean());
            listRoute.add(new RouteItemBean());
            adapter = new CommonAdapter<RouteItemBean>(getActivity().getApplicationContext(), R.layout.item_add_common_rate, listRoute) {
                @Override
                protected void convert(ViewHolder holder, RouteItemBean item, int position) {
                    if (position == 0) {
                        if (item.getDestination() == null) {
                            holder.setText(R.id.tv, "Pick Up Location");
                        } else {
                            holder.setText(R.id.tv, item.getDestination());
                        }
                    } else {
                        if (item.getDestination() == null) {
                            holder.setText(R.id.tv, "Drop Off Location");
                        } else {
                            holder.setText(R.id.tv, item.getDestination());
                        }
                    }
                    // Only the first row shows this control. It opens the saved-routes screen with
                    // request code 100, which onActivityResult treats as replacing the whole
                    // route.
                    LinearLayout ll_CommonRoute = holder.getView(R.id.ll_CommonRoute);
                    ll_CommonRoute.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!UserUtil.getIsLogin()) {
                                showLoginDialog();
                            } else {
                                startActivityForResult(new Intent(getActivity(), CommonAddressActivity.class)
                                        .putExtra("isIndex", true), 100);
                            }

                        }
                    });
                    View view_point = holder.getView(R.id.view_point);
                    if (position == 0) {
                        view_point.setBackgroundResource(R.drawable.bg_oval_green);
                        holder.setVisible(R.id.ll_CommonRoute, true);
                    } else {
                        if (position == listRoute.size() - 1) {
                            holder.setVisible(R.id.ll_CommonRoute, false);
                            view_point.setBackgroundResource(R.drawable.bg_oval_order_red);
                        } else {
                            holder.setVisible(R.id.ll_CommonRoute, false);
                            view_point.setBackgroundResource(R.drawable.bg_oval_ffc30b);
                        }
                    }
                    ArrowView arrowView = holder.getView(R.id.arrowView);
                    DeleteView deleteView = holder.getView(R.id.deleteView);
                    // With exactly two stops, the drop-off row shows an arrow in place of delete,
                    // so deleting can never leave fewer than two stops.
                    if (position == 0) {
                        holder.setVisible(R.id.arrowView, false);
                        holder.setVisible(R.id.deleteView, false);
                    } else if (position == listRoute.size() - 1) {
                        if (listRoute.size() == 2) {
                            holder.setVisible(R.id.arrowView, true);
                            holder.setVisible(R.id.deleteView, false);
                        } else {
                            holder.setVisible(R.id.arrowView, false);
                            holder.setVisible(R.id.deleteView, true);
                        }
                    } else {
                        holder.setVisible(R.id.arrowView, false);
                        holder.setVisible(R.id.deleteView, true);
                    }
                    // Deleting is ignored while a pricing run is in progress. position is the row
                    // index captured at bind time, and it stays valid because every list change
                    // rebinds all rows. refreshRoute then reprices, or hides the charge details if
                    // the last stop has no place.
                    deleteView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!isComputing) {
                                listRoute.remove(position);
                                adapter.notifyDataSetChanged();
                                refreshRoute();
                            }
                        }
                    });
                }
            };
            // A row tap needs login and fine location permission. The row index becomes the
            // request code, so the chosen place lands on that stop.
            adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    if (!UserUtil.getIsLogin()) {
                        showLoginDialog();
                    } else {
                        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                                != PackageManager.PERMISSION_GRANTED) {
                            clickPosition = position;
                            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 0);
                        } else {
                            goStartingPointActivity(position);
                        }
                    }

                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });
            recyclerView.setAdapter(adapter);
            // Nested scrolling is off so the list moves with the enclosing NestedScrollView rather
            // than scrolling on its own.
            recyclerView.setNestedScrollingEnabled(false);

            // Besides showing the price, tvAed opens the chat screen for a logged-in user.
            tvAed.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!UserUtil.getIsLogin()) {
                        showLoginDialog();
                    } else {
                        startActivity(new Intent(getActivity(), ChatActivity.class));
                    }
                }
            });
        }
    }

    private void initGPS() {

    }

    /**
     * The request code is the row index; type is 0 for the pick-up and 1 for any other stop, and
     * onActivityResult uses the code to find which stop to fill. Example: tapping the third row
     * starts the picker with type 1 and request code 2.
     */
    public void goStartingPointActivity(int position) {
        if (position == 0) {
            startActivityForResult(new Intent(getActivity(), StartingPointActivity.class)
                    .putExtra("type", 0), position);
        } else {
            startActivityForResult(new Intent(getActivity(), StartingPointActivity.class)
                    .putExtra("type", 1), position);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result is checked, because just one permission is requested; an empty
        // result, as when the request is interrupted, counts as a denial.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // If permission is denied, the user is told so; tapping a row asks again.
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            goStartingPointActivity(clickPosition);
        } else {
            showTipToast("请开启定位权限");
        }
    }

    /**
     * 登录提示弹窗
     */
    private void showLoginDialog() {
        // Confirm closes the dialog and opens the login screen; cancel and a touch outside only
        // close it.
        final Dialog dialog = new Dialog(getActivity(), R.style.myDialogTheme);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_login_psw_error_tip, null);
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                startActivity(new Intent(getActivity(), LoginOrSignActivity.class));
            }
        });
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Delivered on the main thread because both branches change views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent messageEvent) {
        // check_red ticks the bonus box and shows 90% of the current totalPrice; a total of 150
        // shows 135 through FormatUtil. redBonus keeps whatever refreshPrice last set.
        if (messageEvent.getMessage().equals("check_red")) {
            isCheckRed = true;
            ivRed.setImageResource(R.mipmap.btn_check_square);
            tvAed.setText("AED" + FormatUtil.setDoubleToString(totalPrice * 9.0 / 10.0));
        } else if (messageEvent.getMessage().equals("make_order_success")) {
            listRoute.clear();
            listRoute.add(new RouteItemBean());
            listRoute.add(new RouteItemBean());
            adapter.notifyDataSetChanged();
            totalPrice = 0;
            redBonus = 0;
            refreshRoute();
            tvAed.setText("AED");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null Intent, as when the picker is closed without a choice, leaves the route
        // unchanged.
        if (data != null) {
            // Code 100 comes from the saved-routes shortcut: the saved start and each saved
            // destination become the new stops, replacing all earlier ones.
            if (requestCode == 100) {
                ItemUserMyRouteByJson.DataBean b = (ItemUserMyRouteByJson.DataBean) data.getSerializableExtra("bean");
                listRoute.clear();
                listRoute.add(new RouteItemBean(b.getStarting(), b.getStartingAddress(), b.getStartingLnt(), b.getStartingLat(), b.getFullName(), b.getContactsPhone()));
                List<ItemUserMyRouteByJson.DataBean.DestinationsBean> tempList = b.getDestinations();
                ItemUserMyRouteByJson.DataBean.DestinationsBean tempB;
                for (int i = 0; i < tempList.size(); i++) {
                    tempB = tempList.get(i);
                    listRoute.add(new RouteItemBean(tempB.getDestination(), tempB.getDestinationAddress(), tempB.getDestinationLnt(), tempB.getDestinationLat(), tempB.getFullName(), tempB.getContactsPhone()));
                }
                adapter.notifyDataSetChanged();
                refreshRoute();
            } else {
                RouteItemBean routeItemBean = (RouteItemBean) data.getSerializableExtra("RouteItemBean");
                // Any other code is either a row index from goStartingPointActivity or
                // listRoute.size() from the add button. A code past the last index appends a stop;
                // with 3 stops, code 3 appends a fourth. Otherwise the chosen place's fields are
                // copied into the existing bean, so the same object stays in the list.
                if (requestCode > listRoute.size() - 1) {
                    listRoute.add(routeItemBean);
                    adapter.notifyDataSetChanged();
                } else {
                    RouteItemBean b = listRoute.get(requestCode);
                    b.setDestination(routeItemBean.getDestination());
                    b.setDestinationAddress(routeItemBean.getDestinationAddress());
                    b.setDestinationLat(routeItemBean.getDestinationLat());
                    b.setDestinationLnt(routeItemBean.getDestinationLnt());
                    b.setFullName(routeItemBean.getFullName());
                    b.setContactsPhone(routeItemBean.getContactsPhone());
                    adapter.notifyDataSetChanged();
                }
                refreshRoute();
            }
            // Posted rather than run directly, so the scroll to the bottom happens after this
            // callback returns and the list has had a chance to rebind.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    rootView.fullScroll(NestedScrollView.FOCUS_DOWN);
                }
            });
        }
    }

    /**
     * Bumps pricingRun first, so answers still pending from an earlier run are dropped even when
     * this call sends no requests. Pricing needs a drop-off: if the last stop has no place, the
     * charge details are hidden and the bonus text is reset.
     */
    private void refreshRoute() {
        pricingRun++;
        if (listRoute.get(listRoute.size() - 1).getDestination() != null) {
            roteDistanceBeanList = new ArrayList<>();
            tvAed.setText("计价中");
            isComputing = true;
            int size = listRoute.size();
            // One request per adjacent pair: stops A, B, C give A→B and B→C, and the handler
            // prices the route once two answers have arrived.
            for (int i = 0; i < size; i++) {
                if (i != 0) {
                    getDistan(listRoute.get(i - 1), listRoute.get(i));
                }
            }
        } else {
            tvChargeDetails.setVisibility(View.INVISIBLE);
            tvRed.setText("Your red envelope balance is AED 0.00");
        }
    }

    /**
     * The no-argument Handler uses the looper of the thread that creates the fragment, which has
     * to be the main thread for the view updates here. arg1 carries the run number, so an answer
     * from an earlier run, or one arriving after onDestroyView, is ignored. what 5 is a leg answer
     * and what 6 is a failed leg.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.arg1 != pricingRun) {
                return;
            }
            if (msg.what == 5) {
                RoteDistanceBean roteDistanceBean = (RoteDistanceBean) msg.obj;
                roteDistanceBeanList.add(roteDistanceBean);
                // Prices only when every leg is in: a route of n stops needs n-1 answers. A failed
                // leg adds none, so its run never reaches refreshPrice.
                if (roteDistanceBeanList.size() == (listRoute.size() - 1)) {
                    refreshPrice();
                }
            } else if (msg.what == 6) {
                // This text no longer contains the in-progress marker, so onViewClicked falls
                // through to its isComputing check and reports the failure.
                tvAed.setText("计价失败,请编辑地点");
            }
        }
    };

    /**
     * Asks the Google Directions endpoint for a driving route between two stops' coordinates; the
     * yallavan.directionsUrl system property can replace the endpoint. The answer goes to handler
     * tagged with the run number captured before enqueueing, so any run started later makes it
     * stale.
     */
    private void getDistan(RouteItemBean from, RouteItemBean to) {
        Log.e("XING-10-12", "---------------------getDistan---从" + from.getDestination() + "-->" + to.getDestination());
        String url = System.getProperty("yallavan.directionsUrl", "https://maps.googleapis.com/maps/api/directions/json") + "?origin=" +
                from.getDestinationLat() + "," + from.getDestinationLnt() +
                "&destination=" + to.getDestinationLat() + "," + to.getDestinationLnt() +
                "&sensor=false&mode=driving&key=" + getActivity().getResources().getString(R.string.google_map_key);
        // the API key is left out of the log
        Log.e("XING-10-12", "---------------------getDistan---url=" + url.substring(0, url.indexOf("&key=")));

        // A new client for every leg, retrying on connection failure, with a five-second connect
        // timeout.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .connectTimeout(5, TimeUnit.SECONDS)
                .build();
        Request request = new Request.Builder()
                .url(url)
                .build();
        Call call = okHttpClient.newCall(request);
        // Captured now because pricingRun may have moved on by the time the callback fires on an
        // OkHttp thread.
        final int run = pricingRun;
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure becomes what 6, the same as a non-OK status below.
                Message message = new Message();
                message.arg1 = run;
                message.what = 6;
                handler.sendMessage(message);
                Log.e("XING-10-12", "---------------------getDistan---onFailure--e=" + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Runs on an OkHttp worker thread, so only a Message reaches the views. The body
                // is read in full as a string and parsed with Gson, and any status other than "OK"
                // counts as a failed leg.
                String json = response.body().string();
                Log.e("XING-10-12", "---------------------getDistan---onResponse--json=" + json);
                Gson gson = new Gson();
                RoteDistanceBean roteDistanceBean = gson.fromJson(json, RoteDistanceBean.class);
                if (roteDistanceBean.getStatus().equals("OK")) {
                    Message message = new Message();
                    message.arg1 = run;
                    message.what = 5;
                    message.obj = roteDistanceBean;
                    handler.sendMessage(message);
                } else {
                    Message message = new Message();
                    message.arg1 = run;
                    message.what = 6;
                    handler.sendMessage(message);
                }
            }
        });
    }

    /**
     * Adds up every leg distance from all answers, converts it to kilometres and bills whole extra
     * kilometres beyond the vehicle's minimum. Example: legs of 3200 m and 4550 m give 7.75 km.
     * With a 5 km minimum the extra is 2.75, rounded up to 3, so mileage is 8 and totalPrice is 3
     * times the distance rate plus the minimum charge.
     */
    private void refreshPrice() {
        double totalDistance = 0;
        int size = roteDistanceBeanList.size();
        List<RoteDistanceBean.RoutesBean> routes;
        List<RoteDistanceBean.RoutesBean.LegsBean> legs;
        for (int i = 0; i < size; i++) {
            routes = roteDistanceBeanList.get(i).getRoutes();
            for (int j = 0; j < routes.size(); j++) {
                legs = routes.get(j).getLegs();
                for (int p = 0; p < legs.size(); p++) {
                    totalDistance = totalDistance + legs.get(p).getDistance().getValue();

                }
            }
        }
        // 总里程
        Log.e("xing-10-12", "--------------------totalDistance=" + totalDistance);
        // Directions distances are in metres.
        mileage = totalDistance / 1000;
        // 最小起步里程
        miniMun = bean.getMinMum();
        // 超出里程
        ovalMileage = Math.max(mileage - miniMun, 0);
        // Ceiling done by hand; a trip within the minimum has no extra mileage.
        if (ovalMileage - (int) ovalMileage > 0) {
            ovalMileage = (int) ovalMileage + 1;
        } else {
            ovalMileage = (int) ovalMileage;
        }
        // Billed, not driven, kilometres: a 4 km trip with a 5 km minimum has an extra of 0 and is
        // billed as 5.
        mileage = ovalMileage + miniMun;
        Log.e("xing-10-12", "--------------------mileage=" + mileage);

        // 最小起步价
        miniMunCharge = bean.getMinPrice();
        // 总价
        totalPrice = ovalMileage * bean.getDistancePrice() + miniMunCharge;
        Log.e("xing-10-12", "--------------------bean.getDistancePrice()=" + bean.getDistancePrice());
        Log.e("xing-10-12", "--------------------totalPrice=" + totalPrice);
        tvChargeDetails.setVisibility(View.VISIBLE);

        // Below the bonus threshold no bonus applies, but the price still shows.
        if (totalPrice >= data.getBonusSum()) {
            // The offered bonus is bonusLimitOne times totalPrice, rounded through FormatUtil's
            // string form, then capped at the Config.bonus balance. For example, a rate of 0.1 on
            // 200 offers 20, but a balance of 12 caps it at 12.
            redBonus = Double.valueOf(FormatUtil.setDoubleToString(data.getBonusLimitOne() * totalPrice));
            isComputing = false;
            if (Config.bonus >= redBonus) {
                tvRed.setText("Your red envelope balance is AED " + redBonus);
            } else {
                redBonus = Config.bonus;
                tvRed.setText("Your red envelope balance is AED " + redBonus);
            }
            // When ticked, the shown price is a flat 90% of the total, whatever redBonus came to.
            if (isCheckRed) {
                tvAed.setText("AED" + FormatUtil.setDoubleToString(totalPrice * 9.0 / 10.0));
            } else {
                tvAed.setText("AED" + FormatUtil.setDoubleToString(totalPrice));
            }
        } else {
            // Below the threshold the tick is also cleared, so a later order is not sent with a
            // bonus.
            redBonus = 0;
            isCheckRed = false;
            ivRed.setImageResource(R.mipmap.btn_square);
            isComputing = false;
            tvAed.setText("AED" + FormatUtil.setDoubleToString(totalPrice));
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Bumping the run makes the handler drop answers still in flight, because the views are
        // about to be unbound and set to null.
        pricingRun++;
        ButterKnife.unbind(this);
    }

    @OnClick({R.id.rl_to_left, R.id.rl_to_right, R.id.ll_red,R.id.tv_add, R.id.tv_charge_details, R.id.tv_scheduled,R.id.tv_now})
    public void onViewClicked(View view) {
        // One handler for every bound clickable view, dispatched by view id.
        switch (view.getId()) {
            case R.id.rl_to_left:
                if (viewPager != null) {
                    // ViewPager clamps an out-of-range item, so moving left from the first page or
                    // right from the last changes nothing.
                    viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                }
                break;
            case R.id.rl_to_right:
                if (viewPager != null) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                }
                break;
            case R.id.tv_add:
                if (!UserUtil.getIsLogin()) {
                    showLoginDialog();
                } else {
                    if (listRoute.get(0).getDestination() == null) {
                        showTipToast("请选择始发地");
                    } else if (listRoute.get(listRoute.size() - 1).getDestination() == null) {
                        showTipToast("请选择目的地");
                    } else {
                        // Adding a stop needs both ends chosen. The request code is
                        // listRoute.size(), one past the last index, so onActivityResult appends
                        // the new place instead of overwriting a stop.
                        startActivityForResult(new Intent(getActivity(), StartingPointActivity.class)
                                .putExtra("type", 1), listRoute.size());
                    }
                }

                break;
            case R.id.ll_red:
                if (!UserUtil.getIsLogin()) {
                    showLoginDialog();
                } else {
                    // Toggling needs a finished price (a text containing AED), a positive user
                    // balance and a nonzero Config.bonus; otherwise the tap does nothing.
                    if (tvAed.getText().toString().contains("AED") && UserUtil.getUserBalance() > 0 && Config.bonus != 0){
                        if (totalPrice < data.getBonusSum()) {
                            showTipToast("订单金额少于AED" + data.getBonusSum() + "不能使用红包");
                        } else {
                            isCheckRed = !isCheckRed;
                            if (isCheckRed) {
                                // Here redBonus is set to a tenth of the total, matching the 90%
                                // price shown.
                                redBonus = totalPrice / 10D;
                                ivRed.setImageResource(R.mipmap.btn_check_square);
                                tvAed.setText("AED" + FormatUtil.setDoubleToString(totalPrice * 9.0 / 10.0));
                            } else {
                                redBonus = 0;
                                tvAed.setText("AED" + FormatUtil.setDoubleToString(totalPrice));
                                ivRed.setImageResource(R.mipmap.btn_square);
                            }
                        }
                    }
                }
                break;
            case R.id.tv_scheduled:
                if (!UserUtil.getIsLogin()) {
                    showLoginDialog();
                } else {
                    if (listRoute.get(0).getDestination() == null) {
                        showTipToast("请选择始发地");
                    } else if (listRoute.get(listRoute.size() - 1).getDestination() == null) {
                        showTipToast("请选择目的地");
                    } else {
                        // The in-progress text means legs are still pending; once that text is
                        // gone but isComputing is still true, a leg failed. Only a finished price
                        // opens the scheduling dialog.
                        if (tvAed.getText().toString().equals("计价中")) {
                            showTipToast("计价中，请稍等");
                        } else if (isComputing){
                            showTipToast("计价失败，请重新选择地点");
                        } else {
                            showScheduledDialog();
                        }
                    }
                }
                break;
            case R.id.tv_now:
                if (!UserUtil.getIsLogin()) {
                    showLoginDialog();
                } else {
                    if (listRoute.get(0).getDestination() == null) {
                        showTipToast("请选择始发地");
                    } else if (listRoute.get(listRoute.size() - 1).getDestination() == null) {
                        showTipToast("请选择目的地");
                    } else {
                        if (tvAed.getText().toString().equals("计价中")) {
                            showTipToast("计价中，请稍等");
                        } else if (isComputing){
                            showTipToast("计价失败，请重新选择地点");
                        } else {
                            // orderType 2 with the current time as start. The stop list travels as
                            // a Serializable extra, and bonus is zero unless the box is ticked.
                            startActivity(new Intent(getActivity(), OrderConfirmationActivity.class)
                                    .putExtra("startTime", TimeUtil.timeToData(System.currentTimeMillis(), "yyyy-MM-dd HH:mm"))
                                    .putExtra("orderType", 2)
                                    .putExtra("carId", bean.getCarId())
                                    .putExtra("redBonus", redBonus)
                                    .putExtra("isCheckRed", isCheckRed)
                                    .putExtra("mileage", mileage)
                                    .putExtra("minimumCharge", bean.getMinPrice())
                                    .putExtra("totalPrice", totalPrice)
                                    .putExtra("listRoute", (Serializable) listRoute)
                                    .putExtra("bonus", isCheckRed ? redBonus : 0)
                                    .putExtra("carName",bean.getCarName()));
                        }
                    }
                }
                break;
            case R.id.tv_charge_details:
                // Opens the breakdown only for a finished price, passing each intermediate value
                // from refreshPrice so the breakdown can rebuild the total.
                if (tvAed.getText().toString().equals("计价中")) {
                    showTipToast("计价中，请稍等");
                } else if (!tvAed.getText().toString().contains("AED")) {
                    showTipToast("计价失败");
                } else {
                    startActivity(new Intent(getActivity(), TotalPriceActivity.class)
                            .putExtra("totalPrice", totalPrice)
                            .putExtra("isCheckRed", isCheckRed)
                            .putExtra("redBonus", redBonus)
                            .putExtra("mileage", mileage)
                            .putExtra("miniMunCharge", miniMunCharge)
                            .putExtra("miniMun", miniMun)
                            .putExtra("ovalMileage", ovalMileage)
                            .putExtra("minimumCharge", bean.getMinPrice())
                            .putExtra("carName", bean.getCarName()));
                }
                break;
        }
    }

    int currentH;
    int currentMin;

    /**
     * 预约弹窗
     */
    private void showScheduledDialog() {
        // Opens a bottom-anchored, full-width dialog for picking a day, hour and minute. Width and
        // padding are applied after show, on the window the dialog then has.
        final Dialog dialog = new Dialog(getActivity(), R.style.myDialogTheme);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_scheduled, null);
        initDialogView(view,dialog);

        Window window = dialog == null ? null : dialog.getWindow();
        if (dialog != null && window != null) {
            WindowManager.LayoutParams attr = window.getAttributes();
            if (attr != null) {
                attr.height = WindowManager.LayoutParams.MATCH_PARENT;
                attr.gravity = Gravity.BOTTOM;
            }
        }
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        dialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim_bottom_to_top);
        dialog.setCanceledOnTouchOutside(true);

        dialog.setContentView(view);
        dialog.show();
        Window win = dialog.getWindow();
        //去掉Dialog默认的padding
        win.getDecorView().setPadding(0, 0, 0, 0);
        //设置宽度为屏宽
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        win.setAttributes(lp);
    }

    private void initDialogView(View view,final Dialog dialog) {

        currentH = 0;
        currentMin = 0;
        TextView tvYear = (TextView) view.findViewById(R.id.tv_year);
        TextView tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
        final NumberPickerView picker0 = (NumberPickerView) view.findViewById(R.id.picker0);
        final NumberPickerView picker1 = (NumberPickerView) view.findViewById(R.id.picker1);
        final NumberPickerView picker2 = (NumberPickerView) view.findViewById(R.id.picker2);

        // Captured once; the confirm handler builds its date string from this year plus the month
        // and day of the chosen offset.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        tvYear.setText(year + "");

        // Seven days starting with today. Entries 2 to 6 come from now plus i days, e.g. i = 3
        // adds 259,200,000 ms.
        String[] date = new String[7];
        for (int i = 0; i < 7; i++) {
            if (i == 0) {
                date[0] = "今天";
            } else if (i == 1) {
                date[1] = "明天";
            } else {
                long t = System.currentTimeMillis() + i * 24 * 60 * 60 * 1000;
                date[i] = TimeUtil.timeToData(t, "M月d日");
            }
        }
        picker0.setDisplayedValues(date);
        picker0.setMinValue(0);
        picker0.setMaxValue(date.length - 1 > 0 ? date.length - 1 : 0);
        picker0.setWrapSelectorWheel(false);
        picker0.setValue(0);

        String currentHour = TimeUtil.timeToData(System.currentTimeMillis(), "HH");
        String hourText = "";
        // The leading zero is stripped, although Integer.parseInt would already accept "07".
        // hourOfDay is the current hour, 0 to 23.
        if (currentHour.charAt(0) == '0') {
            hourText = currentHour.substring(1);
        } else {
            hourText = currentHour;
        }
        int hourOfDay = Integer.parseInt(hourText);

        // Today's hour list runs from the current hour to 23: entry 0 means immediate use and
        // entry i is now plus i hours. At 21:xx that is 3 entries: immediate, 22 and 23.
        String[] hour = new String[24 - hourOfDay];
        for (int i = 0; i < hour.length; i++) {
            if (i == 0) {
                hour[0] = "立即用车";
            } else {
                hour[i] = TimeUtil.timeToData(System.currentTimeMillis() + i * 60 * 60 * 1000,"HH时");
            }
        }
        picker1.setDisplayedValues(hour);
        picker1.setMinValue(0);
        picker1.setMaxValue(hour.length - 1 > 0 ? hour.length - 1 : 0);
        picker1.setWrapSelectorWheel(false);
        picker1.setValue(0);

        // Today's first hour offers only one blank minute, so picking the first day and hour gives
        // minute index 0.
        final String[] min = {" "};
        picker2.setDisplayedValues(min);
        picker2.setMinValue(0);
        picker2.setMaxValue(min.length - 1 > 0 ? min.length - 1 : 0);
        picker2.setWrapSelectorWheel(false);
        picker2.setValue(0);

        // Going back to today restores the short hour list; any later day gets all 24 hours and 60
        // minutes. The inner arrays shadow the outer ones, so the today lists stay as built.
        picker0.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                if (newVal == 0) {
                    picker1.refreshByNewDisplayedValues(hour);
                    picker2.refreshByNewDisplayedValues(min);
                } else {
                    String[] hour = new String[24];
                    for (int i = 0; i < 24; i++) {
                        if (i < 10) {
                            hour[i] = "0" + i +"时";
                        } else {
                            hour[i] = i +"时";
                        }
                    }
                    picker1.refreshByNewDisplayedValues(hour);

                    String[] min = new String[60];
                    for (int i = 0; i < 60; i++) {
                        if (i < 10) {
                            min[i] = "0" + i + "分";
                        } else {
                            min[i] = i + "分";
                        }
                    }
                    picker2.refreshByNewDisplayedValues(min);
                }
            }
        });

        // Minutes are offered for every hour except immediate use on today.
        picker1.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                if (newVal == 0 && picker0.getValue() == 0) {
                    picker2.refreshByNewDisplayedValues(min);
                } else {
                    String[] min = new String[60];
                    for (int i = 0; i < 60; i++) {
                        if (i < 10) {
                            min[i] = "0" + i + "分";
                        } else {
                            min[i] = i + "分";
                        }
                    }
                    picker2.refreshByNewDisplayedValues(min);
                }
            }
        });

        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int dayIndex = picker0.getValue();
                int hourIndex = picker1.getValue();
                int minuteIndex = picker2.getValue();
                String time = "";
                // All three indexes at 0 means immediate use, and the start is now. Otherwise the
                // hour index becomes a clock hour: on today, index 2 at 21:xx gives 23; on later
                // days the index is the hour itself.
                if (dayIndex == 0 && hourIndex == 0 && minuteIndex == 0) {
                    time = TimeUtil.timeToData(System.currentTimeMillis(), "yyyy-MM-dd HH:mm");
                } else {

                    // A day offset of i adds i times 86,400,000 ms before the month and day are
                    // taken.
                    String timeStr = TimeUtil.timeToData(System.currentTimeMillis() + dayIndex * 24 * 60 * 60 * 1000, "MM-dd");
                    // today's hour list starts at the current hour
                    int hourValue = dayIndex == 0 ? hourOfDay + hourIndex : hourIndex;
                    // Hours and minutes below 10 get a leading zero, giving yyyy-MM-dd HH:mm; day
                    // offset 2 with hour 9 and minute 5 ends in 09:05.
                    if (hourValue < 10) {
                        if (minuteIndex < 10) {
                            time = year + "-" + timeStr + " 0" + hourValue + ":0" + minuteIndex;
                        } else {
                            time = year + "-" + timeStr + " 0" + hourValue + ":" + minuteIndex;
                        }
                    } else {
                        if (minuteIndex < 10) {
                            time = year + "-" + timeStr + " " + hourValue + ":0" + minuteIndex;
                        } else {
                            time = year + "-" + timeStr + " " + hourValue + ":" + minuteIndex;
                        }
                    }

                }
                dialog.dismiss();
                // orderType is 2 for today with immediate use (the minute is then always the blank
                // entry) and 1 for any scheduled time.
                startActivity(new Intent(getActivity(), OrderConfirmationActivity.class)
                        .putExtra("startTime", time)
                        .putExtra("carName",bean.getCarName())
                        .putExtra("orderType", (picker0.getValue() == 0 && picker1.getValue() == 0) ? 2 : 1)
                        .putExtra("carId", bean.getCarId())
                        .putExtra("mileage", mileage)
                        .putExtra("redBonus", redBonus)
                        .putExtra("isCheckRed", isCheckRed)
                        .putExtra("minimumCharge", bean.getMinPrice())
                        .putExtra("totalPrice", totalPrice)
                        .putExtra("listRoute", (Serializable) listRoute)
                        .putExtra("bonus", isCheckRed ? redBonus : 0));
            }
        });

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be an IndexActivity, otherwise the cast throws.
        indexActivity = (IndexActivity) activity;
    }

    /**
     * Takes a vehicle index, moves the pager to it and reloads the specs; if a route was priced
     * before, it is repriced with the new vehicle's rates.
     */
    public void setPosition(int position) {
        this.position = position;
        setViewPagePosition();
        setCuttenrData();
    }

    private void setCuttenrData() {
        if (data != null) {
            // position must be a valid index into data.getCars(); bean follows it on every call.
            bean = data.getCars().get(position);
            if (bean != null) {
                // Shows the minimum charge and the kilometres it covers. The size text shows
                // length*width*height and their product as the volume, e.g. 3, 2 and 2 give 12.
                tvPrice.setText("ADE" + FormatUtil.setDoubleToString(bean.getMinPrice()) + "(" + bean.getMinMum() + "KM)");
                tvTon.setText(bean.getLoadWeight() + "Ton");
                tvCbm.setText(bean.getCarLength() + "*" + bean.getCarWidth() + "*" + bean.getCarHeigth() + "M("
                        + FormatUtil.setDoubleOneToString(bean.getCarLength() * bean.getCarWidth() * bean.getCarHeigth()) + "m³)");

                // A non-empty answer list means the route was priced, or partly priced, before;
                // repricing makes the total follow the newly selected vehicle.
                if (roteDistanceBeanList != null && roteDistanceBeanList.size() != 0) {
                    refreshRoute();
                }
            }
        }
    }

    private void setViewPagePosition() {
        if (viewPager != null) {
            viewPager.setCurrentItem(position);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Binds the fields to the root view returned by the base class; ButterKnife.unbind in
        // onDestroyView undoes this.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Registration lasts from initData to onDestroy, and the check avoids unregistering a
        // fragment that never registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
