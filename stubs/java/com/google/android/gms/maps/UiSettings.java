/* Stand-in for Google Maps' UiSettings: keeps the switches, as nothing is drawn. */
package com.google.android.gms.maps;

public class UiSettings {
    private boolean zoomControls = true;
    private boolean compass = true;
    private boolean gestures = true;
    private boolean myLocationButton = true;

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControls = enabled;
    }

    public void setCompassEnabled(boolean enabled) {
        compass = enabled;
    }

    public void setAllGesturesEnabled(boolean enabled) {
        gestures = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButton = enabled;
    }
}
