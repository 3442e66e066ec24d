/*
 * Shows one fuel station's details: its price, its name and opening hours, a small fixed map with
 * a marker, a text ranking its price against the loaded station list, and a possible saving on a
 * full tank. The station comes from GasolinerasData.gasActual, unless the saved instance state
 * restored one first. Android calls onRestoreInstanceState before onResume, so the mGas null check
 * in onResume keeps the restored station. onResume fills sql and prefs, which the menu and the
 * dialogs need. Users can open the station in a maps or navigation app, or add it to or remove it
 * from favorites, and the price label's background shows which state it is in.
 */
package com.welviren.gasolinerasbaratas.app;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.welviren.gasolinerasbaratas.R;
import com.welviren.gasolinerasbaratas.data.Combustible;
import com.welviren.gasolinerasbaratas.data.Globales;
import com.welviren.gasolinerasbaratas.data.Favorito;
import com.welviren.gasolinerasbaratas.data.Gasolinera;
import com.welviren.gasolinerasbaratas.data.GasolinerasData;
import com.welviren.gasolinerasbaratas.data.SqlHelperGasolineras;
import com.tappx.TAPPXAdBanner;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Activity holding the loaded data, the view references and the database helper, all shared by the
 * lifecycle callbacks, the menu handler and the dialogs.
 */
public class MostrarGasolineraActivity extends AppCompatActivity{
	private List<Combustible> mCombustibles;
	private Gasolinera mGas;
    private List<Gasolinera> mGasolineras;
    private TextView lblPrecio;
	private TextView lblNombre;
    private TextView lblEstadisticas;
	/**
	 * Cached statistics text, kept across recreation so calcularEstadisticas runs at most once per
	 * station.
	 */
	private String est;
	private String tipoGas;
	SharedPreferences prefs;
    private PublisherAdView adBanner = null;
    private GoogleMap mMap;
    private TextView lblLongitud;
    private TextView lblLatitud;
    private SupportMapFragment mMapFragment;
    private SqlHelperGasolineras sql;
    private Toolbar toolbar;

@Override
public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.mostrargas);
	// The toolbar and ad setup sit in their own try block, so a failure there is only logged and
	// the click listeners below are still attached.
	try{
	toolbar = (Toolbar) findViewById(R.id.toolbar_gasolineras);
	setSupportActionBar(toolbar);
	getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	  if (Main.adsShow) {
          adBanner = TAPPXAdBanner.ConfigureAndShowAtBottom(this, adBanner, "/YOUR_NETWORK_ID/YOUR_AD_UNIT_ID");
      }else if(adBanner!=null){
          adBanner.destroy();
      }
	}catch(Exception e){
		e.printStackTrace();
	}
	// The touchable area and the navigate button both open the external map. mGas is set in
	// onResume, which runs before any click can arrive.
	findViewById(R.id.touchableView).setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			googleMaps();
		}
	});
	findViewById(R.id.button_navigate).setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			googleMaps();
		}
	});
}

@Override
protected void onResume() {
	super.onResume();
	TAPPXAdBanner.Resume(adBanner);
	GoogleAnalytics.getInstance(this).reportActivityStart(this);
	try {
		if(sql==null)
			sql = new SqlHelperGasolineras(getBaseContext());
		// A null mCombustibles means setup has not run yet, so the data, the map and the labels
		// are built once per instance. Later resumes only refresh the favorite colour. If
		// getCombustibles throws, the error is only logged, mCombustibles stays null, and this
		// block runs again on the next resume.
		if(mCombustibles==null) {
            try {
                mCombustibles = GasolinerasData.getCombustibles(this, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mGasolineras = GasolinerasData.gasolineras;
			if(mGas==null)
				mGas = GasolinerasData.gasActual;
			// prefs must be set here before draw, the menu or the dialogs read it. The stored
			// "COMBUSTIBLE" index defaults to 1.
			prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
			tipoGas = GasolinerasData.getCombustible(prefs.getInt("COMBUSTIBLE",1)).getNombre();
            mMapFragment = ((SupportMapFragment)getSupportFragmentManager().findFragmentById(R.id.mapMini));
            // The map view is made non-clickable and every gesture is turned off below, so the
            // mini map is a static picture and taps reach touchableView.
            if (mMapFragment.getView() != null) mMapFragment.getView().setClickable(false);
            mMap  = mMapFragment.getMap();
            if (mMap != null) {
                mMap.setMyLocationEnabled(false);
                // Los marcadores del mapa pequeño no responden a pulsaciones
                mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                    @Override
                    public boolean onMarkerClick(Marker marker) {
                        // Returning true consumes the tap, so the default marker behaviour never
                        // runs.
                        return true;
                    }
                });
                UiSettings uiSettings = mMap.getUiSettings();
                uiSettings.setZoomControlsEnabled(false);
                uiSettings.setCompassEnabled(false);
                uiSettings.setAllGesturesEnabled(false);
                uiSettings.setMyLocationButtonEnabled(false);
                LatLng pos = new LatLng(mGas.getLat(), mGas.getLon());
                MarkerOptions marker = new MarkerOptions().position(pos).title(mGas.getPrecio() + "€").snippet(mGas.getNombreYHorario());
                marker.icon(BitmapDescriptorFactory.fromResource(R.drawable.tipo3_widget_alpha));
                mMap.addMarker(marker);
                CameraUpdate center=CameraUpdateFactory.newLatLng(pos);
                CameraUpdate zoom=CameraUpdateFactory.zoomTo(15);
                // The camera centres on the station at once, then animates only the zoom to level
                // 15.
                mMap.moveCamera(center);
                mMap.animateCamera(zoom);
            }
			// draw runs even when getMap returned null, so the labels still fill without a map.
			draw();
		}
		cambiarColor();
	} catch (Exception e) {
		finish();
	}
}

@Override
public void onPause() {
    TAPPXAdBanner.Pause(adBanner);
	super.onPause();
	GoogleAnalytics.getInstance(this).reportActivityStop(this);
}

@Override
protected void onDestroy() {
    TAPPXAdBanner.Destroy(adBanner);
	super.onDestroy();
	finish();
}

@Override
protected void onSaveInstanceState(Bundle outState) {
	// Always call the superclass so it can save the view hierarchy state
	super.onSaveInstanceState(outState);
	// Both values survive recreation. Because est is restored, draw skips recomputing the
	// statistics.
	outState.putSerializable("gasolinera_actual", mGas);
	outState.putString("estadisticas", est);
}
@Override
protected void onRestoreInstanceState(Bundle savedInstanceState) {
	// Always call the superclass so it can restore the view hierarchy
	super.onRestoreInstanceState(savedInstanceState);
	mGas = (Gasolinera)savedInstanceState.getSerializable("gasolinera_actual");
	est = savedInstanceState.getString("estadisticas");
}
	private void draw(){
        lblPrecio = (TextView) findViewById(R.id.lblPrecio);
        lblNombre = (TextView) findViewById(R.id.lblNombre);
		lblEstadisticas = (TextView) findViewById(R.id.lblEstadisticas);
		//Rellenamos campos
		lblPrecio.setText(String.valueOf(mGas.getPrecio()) + " €");
		lblNombre.setText(mGas.getNombreYHorario());
		// est is computed only when it was not restored from saved state.
		if (est==null){
			est = calcularEstadisticas();
		}
		lblEstadisticas.setText(est);
		
	}

	/**
	 * Finds the station by id in mGasolineras and treats its index as a rank in the list's order.
	 * Past the middle, it reports the share of stations ahead of it as cheaper. Otherwise it
	 * reports the share from its index onward as more expensive. An empty result means the station
	 * was not found.
	 */
	private String calcularEstadisticas(){
		int pos = -1;
		float porcentaje;
		String result = "";
		for(int i=0;i<mGasolineras.size();i++){
			if(mGasolineras.get(i).getId() == mGas.getId()){
				pos = i;
				break;
			}
		}
		if(pos!=-1){
			DecimalFormat dec = new DecimalFormat("0");
			// Example with 10 stations: at index 7, 7 > 5, so 7/10*100 gives 70% cheaper. At index
			// 2, (10-2)/10*100 gives 80% more expensive. At index 5, 5 > 5 is false, so the result
			// is 50% more expensive.
			if(pos>mGasolineras.size()/2){
				porcentaje = (((float)pos / mGasolineras.size())*100);
				result = "El "+dec.format(porcentaje)+"% de gasolineras españolas tienen la gasolina "+tipoGas+" más barata.";
			}else{
				porcentaje = (((float)(mGasolineras.size()-pos) / mGasolineras.size())*100);
				result = "El "+dec.format(porcentaje)+"% de gasolineras españolas tienen la gasolina "+tipoGas+" más cara.";
			}
			// The saving is shown only when GasolinerasData.masCara is positive and the saving
			// itself is positive. Example: a tank of 40, masCara 1.50 and price 1.40 give 60 - 56
			// = 4.00.
			if(GasolinerasData.masCara>0){
				DecimalFormat dec1 = new DecimalFormat("0.00");
				// "DEPOSITO" is stored as a string, with 40 as the default. A non-numeric value
				// makes parseInt throw, and that exception reaches the catch in onResume.
				Integer deposito = Integer.parseInt(prefs.getString("DEPOSITO", "40"));
				Float ahorro;
				ahorro = (deposito * GasolinerasData.masCara) - (deposito * mGas.getPrecio());
				if(ahorro>0){
					result = result+"\n\nLlenando tu depósito en esta gasolinera ahorras "+dec1.format(ahorro)+" € con respecto a la gasolinera más cara visible en el mapa.";
				}
			}
		}
		return result;
	}

    private void googleMaps() {
        // With no known own position, a geo: URI only shows the point. Otherwise a directions URL
        // goes from Globales.miPos to the station.
        String uri = "geo:" + mGas.getLat() + "," + mGas.getLon();
        try {
            // The directions URL is used only when Globales.miPos holds a known location.
            if (Globales.miPos == null) {
                startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri)));
            } else {
                uri = "http://maps.google.com/maps?saddr=" + Globales.miPos.getLatitude() + "," + Globales.miPos.getLongitude()
                        + "&daddr=" + mGas.getLat() + "," + mGas.getLon();
                startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri)));
            }
        } catch (android.content.ActivityNotFoundException e) {
            // Maps no está instalado
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.gasolinera_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean iSelected;

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                iSelected = true;
                break;
            case R.id.menu_navigate:
                try {
                    // The google.navigation URI starts turn-by-turn guidance to the coordinates.
                    // With no app to handle it, the tap does nothing.
                    startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("google.navigation:q=" + mGas.getLat() + "," + mGas.getLon())));
                } catch (ActivityNotFoundException e) {
                    // No hay aplicación de navegación
                }
                iSelected = true;
                break;
            case R.id.menu_view_map:
                googleMaps();
                iSelected = true;
                break;
            case R.id.addFavs:
                // The probe carries the current fuel type and the station coordinates. A non-null
                // result means a favorite already exists, so this menu item toggles between the
                // add and delete dialogs.
                Favorito f = sql.existFavorito(new Favorito(0, "", prefs.getInt("COMBUSTIBLE", 1), mGas.getLat(), mGas.getLon()));
                if (f == null)
                    showAddFavDialog(this, mGas);
                else
                    showDeleteFavDialog(this, f);
                iSelected = true;
                break;
            default:
                iSelected = super.onOptionsItemSelected(item);
                break;
        }
        return iSelected;
    }


    private void showAddFavDialog(Context context, final Gasolinera gasolinera) {
        // The dialog opens only when the station has a name. Otherwise the menu tap has no effect.
        if (!TextUtils.isEmpty(gasolinera.getNombreYHorario())) {
            AlertDialog.Builder alert = new AlertDialog.Builder(context);

            alert.setTitle(gasolinera.getNombreYHorario());

            alert.setIcon(R.drawable.ic_menu_star);


            final LinearLayout layout = new LinearLayout(this);
            layout.setOrientation(LinearLayout.VERTICAL);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(10, 10, 10, 10);
            final EditText input = new EditText(context);
            input.setHint("introduca un nombre");
            // The name field starts filled with the station name, which the user can edit.
            input.setText(gasolinera.getNombreYHorario());
            layout.addView(input, params);
            alert.setView(layout);

            alert.setPositiveButton("Guardar",
                    new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog,
                                            int whichButton) {
                            // The keyboard is hidden before the dialog closes, so it does not stay
                            // open over the activity.
                            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(input.getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
                            String value = input.getText().toString();
                            // A blank or whitespace-only name saves nothing. A trimmed name is
                            // stored with the current fuel type, and the label turns gold at once,
                            // with no database lookup.
                            if (!TextUtils.isEmpty(value.trim())) {
                                sql.addFavorito(new Favorito(0, value.trim(), prefs.getInt("COMBUSTIBLE", 1), gasolinera.getLat(), gasolinera.getLon()));
                                cambiarColor(true);
                            }
                            dialog.dismiss();
                        }
                    });

            alert.setNegativeButton(android.R.string.cancel,
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                        }
                    });
            try {
                // Failures while showing the dialog are swallowed, so the menu tap then has no
                // visible effect.
                alert.show();
            } catch (Exception e) {
            }
        }
    }
    private void showDeleteFavDialog(Context context, final Favorito f) {
        // Because setCancelable(false) is set, back or an outside tap cannot dismiss this dialog.
        // Only the two buttons close it.
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setCancelable(false)
                .setTitle("Eliminar Favorito")
                .setMessage("Vas a eliminar esta gasolinera de favoritos. ¿Deseas continuar?")
                .setPositiveButton("Eliminar", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The favorite is deleted by the id of the found record, and the label
                        // turns blue without a new lookup.
                        sql.deleteFavorito(f.getId());
                        cambiarColor(false);
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        AlertDialog dialog = builder.create();
        try {
            // As with the add dialog, failures while showing it are swallowed.
            dialog.show();
        } catch (Exception e) {
        }

    }

    /**
     * Passing null makes the overload check the database for the favorite state.
     */
    private void cambiarColor() {
        cambiarColor(null);
    }

    /**
     * A non-null argument is trusted as the favorite state. A null argument triggers a lookup by
     * fuel type and coordinates, and any exception there counts as not a favorite. The price label
     * turns gold for a favorite and blue otherwise.
     */
    private void cambiarColor(Boolean enFavoritos) {
        if (enFavoritos == null)
            try {
                Favorito f = sql.existFavorito(new Favorito(0, "", prefs.getInt("COMBUSTIBLE", 1), mGas.getLat(), mGas.getLon()));
                enFavoritos = (f != null);
            } catch (Exception e) {
                enFavoritos = false;
            }
        View v = findViewById(R.id.lblPrecio);
        Resources res = getResources();
        if (enFavoritos)
            v.setBackgroundColor(res.getColor(R.color.gold));
        else
            v.setBackgroundColor(res.getColor(R.color.blue));
    }
}
