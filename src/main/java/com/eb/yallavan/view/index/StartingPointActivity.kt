/*
 * Lets the user place one stop on a Google map. initData fills the form from an optional
 * RouteItemBean and requests the map. onMapReady centres the camera on that stop, or else on the
 * last known device location. After that, each camera-idle event writes the centre coordinates
 * into tv_location. confirm checks the place name and returns a new RouteItemBean built from the
 * form and the current camera target.
 */
package com.eb.yallavan.view.index

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Criteria
import android.location.Location
import android.location.LocationManager
import android.support.v4.app.ActivityCompat
import android.text.TextUtils
import android.widget.RelativeLayout
import android.widget.TextView
import com.eb.yallavan.R
import com.eb.yallavan.base.BaseActivity
import com.eb.yallavan.bean.RouteItemBean
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import kotlinx.android.synthetic.main.activity_starting_point.*

/**
 * Picks one stop (extra type: 0 pick-up, 1 drop-off; optional RouteItemBean to edit). The map centre gives the
 * coordinates; confirm returns the stop as "RouteItemBean", back returns nothing.
 */
class StartingPointActivity : BaseActivity(), OnMapReadyCallback {
    // Null until onMapReady; showCentre dereferences it and is called only from onMapReady and the
    // camera-idle listener.
    var map: GoogleMap? = null
    // The stop being edited, or null when a new stop is picked.
    var bean: RouteItemBean? = null

    override fun setLayoutId(): Int {
        return R.layout.activity_starting_point
    }

    override fun initData() {
        findViewById<RelativeLayout>(R.id.rl_left).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_title).text = if (intent.getIntExtra("type", 0) == 0) "Pick-up Point" else "Drop-off Point"
        // A missing extra casts to null, so the form stays empty.
        bean = intent.getSerializableExtra("RouteItemBean") as RouteItemBean?
        bean?.let {
            et_place.setText(it.destination)
            et_address.setText(it.destinationAddress)
            et_name.setText(it.fullName)
            et_phone.setText(it.contactsPhone)
        }
        (supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment).getMapAsync(this)
        tv_confirm.setOnClickListener { confirm() }
    }

    override fun onMapReady(googleMap: GoogleMap) {
        map = googleMap
        googleMap.setOnCameraIdleListener { showCentre() }
        val b = bean
        // Coordinates of exactly 0,0 count as unset, so such a stop falls through to the device
        // location.
        if (b != null && (b.destinationLat != 0.0 || b.destinationLnt != 0.0)) {
            googleMap.moveCamera(CameraUpdateFactory.newLatLng(LatLng(b.destinationLat, b.destinationLnt)))
        } else if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
            || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // Reached only when a location permission is granted; without one the camera keeps the
            // map's default position.
            val lm = getSystemService(LOCATION_SERVICE) as LocationManager
            // Tries the network provider's cached fix first, then the best enabled provider for
            // coarse accuracy; if both give null, the camera is not moved.
            var location: Location? = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
            if (location == null) {
                val criteria = Criteria()
                criteria.accuracy = Criteria.ACCURACY_COARSE
                val bestProvider = lm.getBestProvider(criteria, true)
                if (bestProvider != null) {
                    location = lm.getLastKnownLocation(bestProvider)
                }
            }
            if (location != null) {
                googleMap.moveCamera(CameraUpdateFactory.newLatLng(LatLng(location.latitude, location.longitude)))
            }
        }
        // Fills the coordinate label right away rather than waiting for the first idle event.
        showCentre()
    }

    private fun showCentre() {
        val target = map!!.cameraPosition.target
        tv_location.text = target.latitude.toString() + ", " + target.longitude
    }

    private fun confirm() {
        val place = et_place.text.toString()
        if (TextUtils.isEmpty(place)) {
            showTipToast("请输入地点")
            return
        }
        // If the map never became ready, the edited stop's coordinates are returned, or 0,0 for a
        // new stop; otherwise the camera centre replaces them.
        var lat = bean?.destinationLat ?: 0.0
        var lnt = bean?.destinationLnt ?: 0.0
        map?.let {
            lat = it.cameraPosition.target.latitude
            lnt = it.cameraPosition.target.longitude
        }
        val result = RouteItemBean(place, et_address.text.toString(), lnt, lat, et_name.text.toString(), et_phone.text.toString())
        // The result key is the same one read in initData, so a returned stop can be passed back
        // in for editing.
        setResult(Activity.RESULT_OK, Intent().putExtra("RouteItemBean", result))
        finish()
    }
}
