// Stand-in for Google Maps' CameraPosition: where the map's camera looks (the centre) and its zoom; own code written
// from this app's calls.
package com.google.android.gms.maps.model;

public final class CameraPosition {
    public final LatLng target;
    public final float zoom;

    /**
     * No null check on target, unlike the library, which throws.
     */
    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
