/*
 * Stand-in for Google Maps' Projection. With no drawn map, the visible region follows from the
 * camera alone: a square of 360 / 2^zoom degrees around the target, as on a 256 pixel map tile.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {
    private final CameraPosition camera;

    Projection(CameraPosition camera) {
        this.camera = camera;
    }

    public VisibleRegion getVisibleRegion() {
        double half = 180 / Math.pow(2, camera.zoom);
        LatLng t = camera.target;
        LatLng sw = new LatLng(Math.max(-90, t.latitude - half), t.longitude - half);
        LatLng ne = new LatLng(Math.min(90, t.latitude + half), t.longitude + half);
        return new VisibleRegion(new LatLngBounds(sw, ne));
    }
}
