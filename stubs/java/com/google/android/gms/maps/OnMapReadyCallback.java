// Stand-in for Google Maps' OnMapReadyCallback: handed the map once it is ready; own code written from this app's calls.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
