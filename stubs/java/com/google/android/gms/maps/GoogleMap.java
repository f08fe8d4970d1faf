// Stand-in for Google Maps' GoogleMap: nothing is drawn; it keeps the camera position as the calls move it and tells
// the idle listener after each move; own code written from this app's calls.
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class GoogleMap {

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private CameraPosition position = new CameraPosition(new LatLng(0, 0), 15);
    private OnCameraIdleListener idleListener;

    GoogleMap() {
    }

    public CameraPosition getCameraPosition() {
        return position;
    }

    public void moveCamera(CameraUpdate update) {
        position = update.apply(position);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (idleListener != null) {
                    idleListener.onCameraIdle();
                }
            }
        });
    }

    /** No animation here: the camera moves at once. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        idleListener = listener;
    }
}
