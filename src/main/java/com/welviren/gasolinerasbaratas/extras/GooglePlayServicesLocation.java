/*
 * Tracks the device location through the fused location provider of Google Play Services and
 * reports each fix both to a listener and to the Main application object. The constructor builds
 * the API client and checks the location settings against the shared request. It stores the result
 * as the "myLocation" shared preference and tells the listener when the user can resolve a
 * problem. The owner calls onResume to connect, which starts updates in onConnected, and onPause
 * to disconnect. Events that arrive while no listener is set are not replayed later.
 */
package com.welviren.gasolinerasbaratas.extras;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.welviren.gasolinerasbaratas.app.Main;

public class GooglePlayServicesLocation implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        LocationListener {

    public interface OnLocationReadyListener {
        void locationReady(Location location);
        void locationProviderNotAvailable(Status status);
    }
    private OnLocationReadyListener listener;

    private GoogleApiClient googleApiClient;
    private SharedPreferences prefs;
    /**
     * Requests updates every 30 s at balanced power accuracy. It accepts fixes as often as every
     * 16 ms when other requests on the device produce them.
     */
    private static final LocationRequest REQUEST = LocationRequest.create()
            .setInterval(30000)         // 30 seconds, in milliseconds
            .setFastestInterval(16)     // 16ms = 60fps
            .setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
    private Location myLocation;
    private Context context;

    public GooglePlayServicesLocation(Context c) {
        this.context = c;
        prefs = PreferenceManager.getDefaultSharedPreferences(context);

        googleApiClient = new GoogleApiClient.Builder(context).addApi(LocationServices.API)
                .addConnectionCallbacks(this).addOnConnectionFailedListener(this)
                .build();

        // Check location settings
        LocationSettingsRequest.Builder builder =
                new LocationSettingsRequest.Builder().addLocationRequest(REQUEST);
        PendingResult<LocationSettingsResult> result =
                LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
        // The settings result arrives asynchronously, so a listener set right after construction
        // can still receive the RESOLUTION_REQUIRED notice.
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult result) {
                final Status status = result.getStatus();
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        // commit writes synchronously, so the flag is already stored when the next
                        // list row reads it.
                        prefs.edit().putBoolean("myLocation", true).commit();
                        break;
                    // The user can fix these settings through a system dialog. The listener gets
                    // the Status, which carries what it needs to start that resolution.
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        prefs.edit().putBoolean("myLocation", false).commit();
                        if (listener != null) {
                            listener.locationProviderNotAvailable(status);
                        }
                        break;
                    // The settings cannot be changed here, so the flag is cleared without
                    // notifying the listener.
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        prefs.edit().putBoolean("myLocation", false).commit();
                        break;
                }
            }
        });
    }


    @Override
    public void onConnected(Bundle bundle) {
        // Updates start only after the client connects; each fix then arrives in onLocationChanged
        // on this object.
        LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient,
                REQUEST, this);
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onLocationChanged(Location location) {
        // The fix is kept both here and in Main. FavoritosListFragment reads it from Main to
        // compute distances to favorites.
        myLocation = location;
        ((Main)context.getApplicationContext()).setMyLocation(location);
        if(listener != null){
            listener.locationReady(myLocation);
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    public void onResume(){
        googleApiClient.connect();
    }

    public void onPause(){
        googleApiClient.disconnect();
    }

    public void setOnLocationReadyListener(OnLocationReadyListener listener){
        this.listener = listener;
    }

    public Location getMyLocation() {
        return myLocation;
    }

    /**
     * Queries the provider directly instead of waiting for an update. The result may be null when
     * no fix is known.
     */
    public Location getLastLocation(){
        Location lastLocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
        return lastLocation;
    }
}
