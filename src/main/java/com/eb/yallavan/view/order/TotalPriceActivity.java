/*
 * Shows the charge breakdown for a trip and a map centred near the device's last known position.
 * initData reads every amount from intent extras and fills the labels, choosing full or discounted
 * figures by isCheckRed. onMapReady runs later, once the map fragment is ready, and moves the
 * camera. Tapping the bonus row opens RedEnvelopeBalanceActivity with request code 0; any data it
 * returns switches the screen to the discounted figures and posts a check_red event.
 */
package com.eb.yallavan.view.order;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.eb.yallavan.R;
import com.eb.yallavan.base.BaseActivity;
import com.eb.yallavan.bean.MessageEvent;
import com.eb.yallavan.util.FormatUtil;
import com.eb.yallavan.view.personal.FeescaleActivity;
import com.eb.yallavan.view.personal.RedEnvelopeBalanceActivity;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import org.greenrobot.eventbus.EventBus;

public class TotalPriceActivity extends BaseActivity implements OnMapReadyCallback {
    @Bind(R.id.rl_left)
    RelativeLayout rlLeft;
    @Bind(ui.ebenny.com.R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_right)
    TextView tvRight;
    @Bind(R.id.rl_right)
    RelativeLayout rlRight;
    @Bind(R.id.ll_header)
    LinearLayout llHeader;
    @Bind(R.id.tv_aed)
    TextView tvAed;
    @Bind(R.id.tvMileage)
    TextView tvMileage;
    @Bind(R.id.tvMinimumCharge)
    TextView tvMinimumCharge;
    @Bind(R.id.tvOverMileage)
    TextView tvOverMileage;
    @Bind(R.id.tv_bonus)
    TextView tvBonus;
    @Bind(R.id.ll_bonus)
    LinearLayout llBonus;
    @Bind(R.id.tv_point)
    TextView tvPoint;
    @Bind(R.id.ll_bottom)
    LinearLayout llBottom;
    @Bind(R.id.tv_minimum)
    TextView tvMinimum;
    @Bind(R.id.tv_OverMileageDiatance)
    TextView tvOverMileageDiatance;

    /**
     * This screen's map, set once it is ready.
     */
    public GoogleMap mMap;
    Location myLocation;
    LatLng myLatLng;
    /**
     * Every amount comes from an intent extra read once in initData and is 0 when the extra is
     * missing.
     */
    double totalPrice;
    double mileage;
    double ovalMileage;
    double minimumCharge;
    double miniMun;
    double miniMunCharge;
    /**
     * True means a tenth of totalPrice is taken off the shown total and points. It is set from the
     * extra or by a returned bonus result, and it is never cleared here.
     */
    boolean isCheckRed;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_total_price;
    }

    @Override
    protected void initData() {
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // The map arrives through onMapReady later, so the labels below are filled before any
        // camera move.
        mapFragment.getMapAsync(this);
        tvTitle.setText("Charge Details");
        tvRight.setGravity(Gravity.CENTER);
        tvRight.setTextColor(getResources().getColor(R.color.main_text_defaul_color));
        tvRight.setText("Rate\nStandard");
        totalPrice = getIntent().getDoubleExtra("totalPrice", 0);
        minimumCharge = getIntent().getDoubleExtra("minimumCharge", 0);
        mileage = getIntent().getDoubleExtra("mileage", 0);
        miniMun = getIntent().getDoubleExtra("miniMun", 0);
        miniMunCharge = getIntent().getDoubleExtra("miniMunCharge", 0);
        ovalMileage = getIntent().getDoubleExtra("ovalMileage", 0);
        isCheckRed = getIntent().getBooleanExtra("isCheckRed", false);
        if (isCheckRed) {
            // The discount is one tenth: a totalPrice of 80 shows 72 as the total and points and 8
            // as the bonus, before FormatUtil formatting.
            tvAed.setText("" + FormatUtil.setDoubleToString(totalPrice * 9 / 10));
            tvPoint.setText(FormatUtil.setDoubleToString(totalPrice * 9 / 10) + " V-Point");
            tvBonus.setText("- AED" + FormatUtil.setDoubleToString(totalPrice / 10));
        } else {
            tvAed.setText("" + FormatUtil.setDoubleToString(totalPrice));
            tvPoint.setText(FormatUtil.setDoubleToString(totalPrice) + " V-Point");
            tvBonus.setText(" AED0.00");
        }
        tvMileage.setText(FormatUtil.setDoubleToString(mileage) + "km");
        tvMinimumCharge.setText("AED" + FormatUtil.setDoubleToString(minimumCharge));
        // miniMun and ovalMileage are concatenated as plain doubles, not passed through
        // FormatUtil, so a value of 5 shows as 5.0, giving Minimum Charge (5.0KM).
        tvMinimum.setText("Minimum Charge (" + miniMun + "KM)");
        tvOverMileageDiatance.setText("Over Mileage (" + ovalMileage + "KM)");
        // Over-mileage is the total minus the minimum charge, as a money amount; for total 80 and
        // miniMunCharge 50 it shows "AED30".
        tvOverMileage.setText("AED" + FormatUtil.setDoubleToString(totalPrice - miniMunCharge));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        //未取得定位權限時要求權限
        if (ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this,
                android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            // Only fine location is asked for, with request code 0, and the camera is left unmoved
            // on this path.
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 0);
        } else {
            LocationManager lm = (LocationManager) getSystemService(LOCATION_SERVICE);
            //取得目前位置資訊
            if (ActivityCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(this,
                    android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

                // Only cached fixes are read and no new update is requested. The network
                // provider's last fix is tried first, then the last fix of the best enabled
                // provider that meets coarse accuracy.
                myLocation = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                //網路定位無結果時，依條件選擇資訊提供者
                if (myLocation == null) {
                    Criteria criteria = new Criteria();
                    //狀況為低精準度
                    criteria.setAccuracy(Criteria.ACCURACY_COARSE);
                    // Passing true restricts the choice to enabled providers; with none enabled it
                    // returns null and myLocation stays null.
                    String bestProvider = lm.getBestProvider(criteria, true);
                    if (bestProvider != null) {
                        myLocation = lm.getLastKnownLocation(bestProvider);
                    }
                }
                // With no cached fix from either provider, the camera keeps its default position.
                if (myLocation != null) {
                    myLatLng = new LatLng(myLocation.getLatitude(), myLocation.getLongitude());
                    mMap.moveCamera(CameraUpdateFactory.newLatLng(myLatLng));
                    //將地圖向下移動，不影響當前的位置
                    llBottom.post(new Runnable() {
                        @Override
                        public void run() {
                            // Runs as a post on llBottom so its height is read after layout. A
                            // height of 300 px gives two scrolls of 150, 300 px in all; an odd
                            // height of 301 loses the remainder to integer division and also moves
                            // 300.
                            int bottomLergin = llBottom.getHeight();

                            int scroll = bottomLergin / 2;
                            // A positive y scroll moves the camera down, so the located point ends
                            // up that many pixels above the map centre.
                            mMap.moveCamera(CameraUpdateFactory.scrollBy(0, scroll));
                            mMap.moveCamera(CameraUpdateFactory.scrollBy(0, scroll));
                        }
                    });
                }
            }
        }
    }

    @OnClick({R.id.rl_left, R.id.tv_right, R.id.ll_bonus})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_left:
                finish();
                break;
            case R.id.tv_right:
                // The rate standard screen is started without expecting a result.
                startActivity(new Intent(this, FeescaleActivity.class));
                break;
            case R.id.ll_bonus:
                // The bonus offered is a tenth of totalPrice, passed as a formatted string under
                // RedBonus. Request code 0 is the one onActivityResult handles.
                startActivityForResult(new Intent(this, RedEnvelopeBalanceActivity.class).putExtra("RedBonus", FormatUtil.setDoubleToString(totalPrice / 10)), 0);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-null data on request 0 applies the bonus, whatever resultCode is; null data
        // changes nothing.
        if (data != null) {
            switch (requestCode) {
                case 0:
                    isCheckRed = true;
                    if (isCheckRed) {
                        // Posted on the default EventBus each time a result comes back, so
                        // subscribers elsewhere learn that the bonus was chosen. The figures set
                        // next match the discounted branch of initData.
                        EventBus.getDefault().post(new MessageEvent("check_red"));
                        tvAed.setText("" + FormatUtil.setDoubleToString(totalPrice * 9 / 10));
                        tvPoint.setText(FormatUtil.setDoubleToString(totalPrice * 9 / 10) + " V-Point");
                        tvBonus.setText("- AED" + FormatUtil.setDoubleToString(totalPrice / 10));
                    } else {
                        tvAed.setText("" + FormatUtil.setDoubleToString(totalPrice));
                        tvPoint.setText(FormatUtil.setDoubleToString(totalPrice) + " V-Point");
                        tvBonus.setText(" AED0.00");

                    }
                    break;
                default:
                    break;
            }

        }

    }
}
