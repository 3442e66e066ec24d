/*
 * Stand-in for Play services' GoogleApiClient. Connecting always succeeds: onConnected follows
 * on the main thread. Location updates asked for through it are Android's own LocationManager
 * updates, and disconnecting removes them.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(com.google.android.gms.common.ConnectionResult result);
    }

    public static final class Builder {
        private final Context context;
        private final List<ConnectionCallbacks> callbacks = new ArrayList<ConnectionCallbacks>();

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * The API is ignored, so build() works with none added; Play services' Builder records
         * each API and throws on build() without one.
         */
        public Builder addApi(Api api) {
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callback) {
            callbacks.add(callback);
            return this;
        }

        /**
         * The listener is dropped; Play services keeps it to report failed connections.
         */
        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(context, callbacks);
        }
    }

    private final Context context;
    private final List<ConnectionCallbacks> callbacks;
    private final List<LocationListener> locationListeners = new ArrayList<LocationListener>();
    private boolean connected;

    private GoogleApiClient(Context context, List<ConnectionCallbacks> callbacks) {
        this.context = context;
        this.callbacks = callbacks;
    }

    public LocationManager getLocationManager() {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void addLocationListener(LocationListener listener) {
        locationListeners.add(listener);
    }

    public void connect() {
        connected = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (connected) {
                    for (ConnectionCallbacks c : callbacks) {
                        c.onConnected(null);
                    }
                }
            }
        });
    }

    public void disconnect() {
        connected = false;
        LocationManager lm = getLocationManager();
        for (LocationListener l : locationListeners) {
            lm.removeUpdates(l);
        }
        locationListeners.clear();
    }
}
