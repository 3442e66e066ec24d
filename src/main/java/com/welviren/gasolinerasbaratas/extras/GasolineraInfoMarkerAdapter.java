/*
 * Supplies the body of Google Maps marker info windows, filling the marker_info_window layout with
 * the tapped marker's title and snippet. Returning null from getInfoWindow keeps the default
 * window frame, and the map then calls getInfoContents for what goes inside it.
 */
package com.welviren.gasolinerasbaratas.extras;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.welviren.gasolinerasbaratas.R;

public class GasolineraInfoMarkerAdapter implements GoogleMap.InfoWindowAdapter {

    LayoutInflater inflater=null;
    public GasolineraInfoMarkerAdapter(LayoutInflater inflater) {
        this.inflater=inflater;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        return(null);
    }

    @Override
    public View getInfoContents(Marker marker) {
        // Each call inflates a fresh view with no parent, because the map draws the returned view
        // itself rather than adding it to a hierarchy.
        View v=inflater.inflate(R.layout.marker_info_window, null);
        TextView title=(TextView)v.findViewById(R.id.title);
        title.setText(marker.getTitle());
        TextView snippet=(TextView)v.findViewById(R.id.snippet);
        snippet.setText(marker.getSnippet());
        return(v);
    }
}
