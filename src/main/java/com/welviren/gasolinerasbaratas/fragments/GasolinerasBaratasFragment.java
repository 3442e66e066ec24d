/*
 * Runs the map tab. onCreateView sets up the map listeners and the location helper, and
 * onActivityCreated starts CombustibleTask. That task's message opens the fuel picker, and a pick
 * starts GasolinerasTask, whose message draws one marker per station and records each
 * marker-to-station pair in marcadores. Each camera move recomputes the stations in view and their
 * top price into shared statics. A tap on an info window passes the station to the detail screen
 * through GasolinerasData.gasActual.
 */
package com.welviren.gasolinerasbaratas.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.welviren.gasolinerasbaratas.R;
import com.welviren.gasolinerasbaratas.app.MostrarGasolineraActivity;
import com.welviren.gasolinerasbaratas.data.Combustible;
import com.welviren.gasolinerasbaratas.data.Gasolinera;
import com.welviren.gasolinerasbaratas.data.GasolinerasData;
import com.welviren.gasolinerasbaratas.data.Globales;
import com.welviren.gasolinerasbaratas.extras.GasolineraInfoMarkerAdapter;
import com.welviren.gasolinerasbaratas.extras.GooglePlayServicesLocation;
import com.welviren.gasolinerasbaratas.tasks.CombustibleTask;
import com.welviren.gasolinerasbaratas.tasks.GasolinerasTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The map tab: the user picks a fuel and its stations show as markers, priced; a tap on a
 * marker's window opens the station. The map centres on the user's first fix.
 */
public class GasolinerasBaratasFragment extends Fragment implements GooglePlayServicesLocation.OnLocationReadyListener {
    /**
     * Zoom used only for the first centring on the user's fix.
     */
    private static final float ZOOM = 13;

    /**
     * Must be filled before combustiblesHandler receives 1, since elegirCombustible indexes it
     * directly; the task is given this fragment as act.
     */
    public List<Combustible> mCombustibles;
    private GoogleMap mMap;
    private GooglePlayServicesLocation location;
    private SharedPreferences prefs;
    /**
     * Maps each drawn marker back to its station; it is cleared together with the map so no old
     * marker resolves to a station.
     */
    private final HashMap<Marker, Gasolinera> marcadores = new HashMap<Marker, Gasolinera>();
    /**
     * Set true after the first fix, so later fixes don't pull the camera away from where the user
     * has panned.
     */
    private boolean centrado = false;

    public static GasolinerasBaratasFragment newInstance() {
        GasolinerasBaratasFragment f = new GasolinerasBaratasFragment();
        return f;
    }

    // CombustibleTask: 1 the fuels are loaded, 0 they are not.
    private final Handler combustiblesHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // A task can finish after the fragment has left its activity; without this check the
            // dialog or toast would get a null context.
            if (getActivity() == null) return;
            if (msg.what == 1) {
                elegirCombustible();
            } else {
                Toast.makeText(getActivity(), "No se pudieron cargar los combustibles.", Toast.LENGTH_LONG).show();
            }
        }
    };

    // GasolinerasTask: 0 with the stations, 1 they could not be loaded.
    private final Handler gasolinerasHandler = new Handler(Looper.getMainLooper()) {
        @Override
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            if (getActivity() == null) return;
            if (msg.what == 0) {
                // Only what 0 carries the station list in obj; the other code shows a toast.
                mostrarGasolineras((List<Gasolinera>) msg.obj);
            } else {
                Toast.makeText(getActivity(), "No se pudieron cargar las gasolineras.", Toast.LENGTH_LONG).show();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.gasolineras_map, container, false);
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        mMap = ((SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map)).getMap();
        // Listeners go on before any task runs, so markers added later already use the custom info
        // window and tap handling.
        mMap.setInfoWindowAdapter(new GasolineraInfoMarkerAdapter(inflater));
        mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                // The station travels in this static rather than in intent extras, so it has to be
                // set before startActivity.
                GasolinerasData.gasActual = marcadores.get(marker);
                startActivity(new Intent(getActivity(), MostrarGasolineraActivity.class));
            }
        });
        mMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition position) {
                // Fires after every pan and zoom, keeping the visible set current for the screens
                // that read it.
                actualizarVisibles();
            }
        });
        // Its onResume and onPause are forwarded from this fragment's own, and this fragment
        // receives its locationReady and locationProviderNotAvailable calls.
        location = new GooglePlayServicesLocation(getActivity());
        location.setOnLocationReadyListener(this);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Started here, once the activity exists, so the task gets a non-null context; its result
        // returns on the main looper through combustiblesHandler.
        CombustibleTask task = new CombustibleTask();
        task.act = this;
        task.context = getActivity();
        task.handler = combustiblesHandler;
        task.execute();
    }

    @Override
    public void onResume() {
        super.onResume();
        location.onResume();
    }

    @Override
    public void onPause() {
        location.onPause();
        super.onPause();
    }

    /** Offers the loaded fuels, the saved one checked; the pick is saved and its stations load. */
    private void elegirCombustible() {
        String[] nombres = new String[mCombustibles.size()];
        // Stays -1 when the saved id, default 1, is not among the loaded fuels, and the list then
        // shows with nothing checked.
        int elegido = -1;
        int guardado = prefs.getInt("COMBUSTIBLE", 1);
        for (int i = 0; i < nombres.length; i++) {
            nombres[i] = mCombustibles.get(i).getNombre();
            if (mCombustibles.get(i).getId() == guardado) elegido = i;
        }
        new AlertDialog.Builder(getActivity())
                .setTitle("Elige combustible")
                .setSingleChoiceItems(nombres, elegido, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Combustible c = mCombustibles.get(which);
                        // commit writes synchronously, so a later service run reading COMBUSTIBLE
                        // sees this choice.
                        prefs.edit().putInt("COMBUSTIBLE", c.getId()).commit();
                        dialog.dismiss();
                        // A new task for each pick; its result lands in gasolinerasHandler, which
                        // redraws every marker.
                        new GasolinerasTask(getActivity(), gasolinerasHandler).execute(c);
                    }
                })
                .show();
    }

    private void mostrarGasolineras(List<Gasolinera> gasolineras) {
        // Clearing both together keeps marcadores holding only markers that are on the map.
        mMap.clear();
        marcadores.clear();
        for (Gasolinera g : gasolineras) {
            Marker m = mMap.addMarker(new MarkerOptions().position(new LatLng(g.getLat(), g.getLon()))
                    .title(g.getPrecio() + "€").snippet(g.getNombreYHorario()));
            marcadores.put(m, g);
        }
        // Called directly because adding markers does not move the camera, so no camera change
        // would refresh the visible set.
        actualizarVisibles();
    }

    /** The stations inside the visible region, and the dearest price among them. */
    private void actualizarVisibles() {
        LatLngBounds bounds = mMap.getProjection().getVisibleRegion().latLngBounds;
        List<Gasolinera> visibles = new ArrayList<Gasolinera>();
        // Starts at 0, so with no station in view the shared value becomes 0. Visible prices 1.30
        // and 1.42 give 1.42.
        float masCara = 0;
        for (Gasolinera g : marcadores.values()) {
            if (bounds.contains(new LatLng(g.getLat(), g.getLon()))) {
                visibles.add(g);
                masCara = Math.max(masCara, g.getPrecio());
            }
        }
        // Both shared values are replaced outright, so readers always see the latest view's set.
        Globales.visibles = visibles;
        GasolinerasData.masCara = masCara;
    }

    @Override
    public void locationReady(Location location) {
        if (!centrado) {
            centrado = true;
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                    new LatLng(location.getLatitude(), location.getLongitude()), ZOOM));
        }
    }

    @Override
    public void locationProviderNotAvailable(Status status) {
        // Only a toast: the map stays usable, but it is not centred until a fix arrives.
        Toast.makeText(getActivity(), "Activa la localización para ver las gasolineras cercanas.", Toast.LENGTH_LONG).show();
    }
}
