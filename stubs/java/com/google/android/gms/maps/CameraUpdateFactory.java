// Stand-in for Google Maps' CameraUpdateFactory: the camera moves this app asks for; own code written from this app's
// calls.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory {

    /** Centres the camera on latLng, keeping the zoom. */
    public static CameraUpdate newLatLng(LatLng latLng) {
        return new CameraUpdate(latLng, 0, 0);
    }

    /** Moves the camera by pixels (right and down are positive). */
    public static CameraUpdate scrollBy(float xPixel, float yPixel) {
        return new CameraUpdate(null, xPixel, yPixel);
    }
}
