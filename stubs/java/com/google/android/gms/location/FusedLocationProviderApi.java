/*
 * Stand-in for Play services' fused location provider: hands on to Android's LocationManager,
 * asking every enabled provider but the passive one for updates.
 */
package com.google.android.gms.location;

import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

public final class FusedLocationProviderApi {

    public void requestLocationUpdates(GoogleApiClient client, LocationRequest request,
            final LocationListener listener) {
        android.location.LocationListener l = new android.location.LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                listener.onLocationChanged(location);
            }
        };
        LocationManager lm = client.getLocationManager();
        for (String provider : lm.getProviders(true)) {
            if (!LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                lm.requestLocationUpdates(provider, request.getInterval(), 0, l, Looper.getMainLooper());
            }
        }
        client.addLocationListener(l);
    }

    /** The newest fix any provider has, or null. */
    public Location getLastLocation(GoogleApiClient client) {
        LocationManager lm = client.getLocationManager();
        Location best = null;
        for (String provider : lm.getProviders(true)) {
            Location l = lm.getLastKnownLocation(provider);
            if (l != null && (best == null || l.getTime() > best.getTime())) {
                best = l;
            }
        }
        return best;
    }
}
