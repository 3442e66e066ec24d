/*
 * Tests the map tab. arrancar starts a data server on a given folder, so a test can serve the full
 * data, a folder lacking the station file, or an empty one. It then builds the launcher and
 * reaches the GoogleMap inside the map fragment of the first page. On start the tab fetches fuels
 * and raises a picker; picking one loads that fuel's stations as markers, stores the choice in
 * preferences and updates masCara. Failures and disabled location providers are reported as
 * toasts, and whether own location is available is written to the myLocation preference.
 */
package com.welviren.gasolinerasbaratas.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.welviren.gasolinerasbaratas.R;
import com.welviren.gasolinerasbaratas.Servidor;
import com.welviren.gasolinerasbaratas.app.GasolinerasBaratasActivity;
import com.welviren.gasolinerasbaratas.app.Main;
import com.welviren.gasolinerasbaratas.app.MostrarGasolineraActivity;
import com.welviren.gasolinerasbaratas.data.GasolinerasData;
import com.welviren.gasolinerasbaratas.extras.GooglePlayServicesLocation;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Callable;

import servidor.ServidorDatos;

@RunWith(RobolectricTestRunner.class)
public class GasolinerasBaratasFragmentTest {
    private ServidorDatos servidor;
    private GasolinerasBaratasActivity activity;

    @After
    public void parar() {
        servidor.stop();
    }

    private GoogleMap arrancar(File datos) throws Exception {
        // servidor is assigned here instead of in a @Before method, so every test must call
        // arrancar before @After stops it.
        servidor = Servidor.arrancar(datos);
        activity = Robolectric.buildActivity(GasolinerasBaratasActivity.class).setup().get();
        GasolinerasBaratasFragment mapa = (GasolinerasBaratasFragment) activity.getSupportFragmentManager().getFragments().get(0);
        // The map lives in a child fragment of the first page, under R.id.map.
        return ((SupportMapFragment) mapa.getChildFragmentManager().findFragmentById(R.id.map)).getMap();
    }

    @Test
    public void pickedFuelShowsItsStationsAndAnInfoWindowOpensTheStation() throws Exception {
        final GoogleMap map = arrancar(Servidor.DATOS);
        AlertDialog dialogo = Servidor.esperarCombustibles();
        assertEquals(3, dialogo.getListView().getCount());
        assertEquals("Gasóleo A", dialogo.getListView().getItemAtPosition(1));
        // Row 1 is Gasóleo A, fuel id 2, which the COMBUSTIBLE preference holds after the pick;
        // its default of 1 would show no write.
        shadowOf(dialogo).clickOnItem(1);
        // Markers appear only after the stations are fetched in the background, so the test waits
        // for the first one.
        Servidor.esperar(new Callable<Boolean>() {
            public Boolean call() {
                return !map.getMarkers().isEmpty();
            }
        });
        assertEquals(2, PreferenceManager.getDefaultSharedPreferences(activity).getInt("COMBUSTIBLE", 1));
        List<Marker> markers = map.getMarkers();
        // Four stations, one marker each; the first is the cheapest, titled with its price and a
        // euro sign, with the name and hours as snippet.
        assertEquals(4, markers.size());
        Marker barata = markers.get(0);
        assertEquals("1.329€", barata.getTitle());
        assertEquals("GALP TOLEDO L-S: 06:00-22:00", barata.getSnippet());
        // The custom info window shows the same title.
        View ventana = map.getInfoWindowAdapter().getInfoContents(barata);
        assertEquals("1.329€", ((TextView) ventana.findViewById(R.id.title)).getText().toString());
        // masCara now follows the loaded fuel: 1.459 for Gasóleo A.
        assertEquals(1.459f, GasolinerasData.masCara, 0.0001f);

        // Clicking the info window sets gasActual to the marker's station, here at latitude
        // 40.40836, and opens its detail screen.
        map.getOnInfoWindowClickListener().onInfoWindowClick(barata);
        Intent abierta = shadowOf(activity).getNextStartedActivity();
        assertEquals(MostrarGasolineraActivity.class.getName(), abierta.getComponent().getClassName());
        assertEquals(40.40836, GasolinerasData.gasActual.getLat(), 0);
    }

    @Test
    public void missingStationFileSaysLoadingFailed() throws Exception {
        File carpeta = Files.createTempDirectory("datos").toFile();
        // Only combustibles.xml is copied, so the fuel list loads but the chosen fuel's station
        // file is not served.
        Files.copy(new File(Servidor.DATOS, "combustibles.xml").toPath(), new File(carpeta, "combustibles.xml").toPath());
        arrancar(carpeta);
        shadowOf(Servidor.esperarCombustibles()).clickOnItem(0);
        // The failure is reported as a toast some time after the pick, so the test waits for one.
        Servidor.esperar(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.getLatestToast() != null;
            }
        });
        assertEquals("No se pudieron cargar las gasolineras.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedFuelListOrLocationSwitchedOffAreTold() throws Exception {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Both providers are switched off before the activity is built, so the location check at
        // start finds none enabled.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        // An empty folder serves no fuel list, so two toasts are expected: one for the failed fuel
        // list, one asking to turn location on.
        arrancar(Files.createTempDirectory("vacio").toFile());
        Servidor.esperar(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.shownToastCount() == 2;
            }
        });
        assertTrue(ShadowToast.showedToast("No se pudieron cargar los combustibles."));
        assertTrue(ShadowToast.showedToast("Activa la localización para ver las gasolineras cercanas."));
        // The default of true here makes sure a false read comes from a real write.
        assertEquals(false, PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("myLocation", true));

        // Constructing GooglePlayServicesLocation with providers off and idling the looper must
        // not throw.
        new GooglePlayServicesLocation(activity);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void ownLocationReachesMainAndCentresTheMap() throws Exception {
        GoogleMap map = arrancar(Servidor.DATOS);
        // The tab writes myLocation once it has checked location, so the test waits for the key
        // before reading it.
        Servidor.esperar(new Callable<Boolean>() {
            public Boolean call() {
                return PreferenceManager.getDefaultSharedPreferences(activity).contains("myLocation");
            }
        });
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("myLocation", false));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(40.4168);
        fix.setLongitude(-3.7038);
        fix.setTime(System.currentTimeMillis());
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // A fix timed now is fed to the LocationManager; after idling, it reaches the Main
        // application's stored location and the map camera centres on it.
        shadowOf(lm).simulateLocation(fix);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(40.4168, ((Main) activity.getApplication()).getMyLocation().getLatitude(), 0);
        assertEquals(40.4168, map.getCameraPosition().target.latitude, 0);
    }
}
