// Stand-in for Google Maps' CameraUpdate: a new centre, or a scroll in pixels on the Web Mercator world (256 px wide
// at zoom 0); own code written from this app's calls.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
    private final LatLng target;
    private final float scrollX, scrollY;

    CameraUpdate(LatLng target, float scrollX, float scrollY) {
        this.target = target;
        this.scrollX = scrollX;
        this.scrollY = scrollY;
    }

    CameraPosition apply(CameraPosition from) {
        if (target != null) {
            return new CameraPosition(target, from.zoom);
        }
        double size = 256 * Math.pow(2, from.zoom);
        double sin = Math.sin(Math.toRadians(from.target.latitude));
        double x = (from.target.longitude + 180) / 360 * size + scrollX;
        double y = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * size + scrollY;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / size))));
        return new CameraPosition(new LatLng(latitude, x / size * 360 - 180), from.zoom);
    }
}
