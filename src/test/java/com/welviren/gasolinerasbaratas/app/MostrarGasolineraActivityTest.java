/*
 * Exercises the station detail screen. Before each test a data server is started, and the fuel
 * list and the stations of fuel 1 are loaded into the static GasolinerasData, with masCara set as
 * the price the statistics compare against. A test picks a station by its position in the loaded
 * list through gasActual and builds the activity on it. It then drives the option menu and its
 * dialogs, reads back the price label, its background colour and the favourites table, and checks
 * the intents the map items send.
 */
package com.welviren.gasolinerasbaratas.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welviren.gasolinerasbaratas.R;
import com.welviren.gasolinerasbaratas.Servidor;
import com.welviren.gasolinerasbaratas.data.Favorito;
import com.welviren.gasolinerasbaratas.data.GasolinerasData;
import com.welviren.gasolinerasbaratas.data.Globales;
import com.welviren.gasolinerasbaratas.data.SqlHelperGasolineras;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import servidor.ServidorDatos;

@RunWith(RobolectricTestRunner.class)
public class MostrarGasolineraActivityTest {
    private ServidorDatos servidor;

    @Before
    public void cargar() throws Exception {
        servidor = Servidor.arrancar(Servidor.DATOS);
        // Order matters: stations of fuel 1 can be fetched only after the fuel list holding fuel 1
        // has been loaded, and both calls go to the running server.
        GasolinerasData.getCombustibles(RuntimeEnvironment.getApplication(), false);
        GasolinerasData.getGasolineras(GasolinerasData.getCombustible(1), false, RuntimeEnvironment.getApplication());
        // 1.559 is the price of the last, dearest, of the five loaded stations of fuel 1, so
        // statistics are worked out against the real top of the list.
        GasolinerasData.masCara = 1.559f;
    }

    @After
    public void parar() {
        servidor.stop();
    }

    private MostrarGasolineraActivity abrir(int rango) {
        // gasActual must be set before the activity is built, since the screen takes the station
        // to show from it.
        GasolinerasData.gasActual = GasolinerasData.gasolineras.get(rango);
        return Robolectric.buildActivity(MostrarGasolineraActivity.class).setup().get();
    }

    private static String texto(MostrarGasolineraActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int color(MostrarGasolineraActivity a) {
        return ((ColorDrawable) a.findViewById(R.id.lblPrecio).getBackground()).getColor();
    }

    @Test
    public void showsPriceNameStatisticsAndSaving() {
        MostrarGasolineraActivity cara = abrir(3);
        assertEquals("1.529 €", texto(cara, R.id.lblPrecio));
        assertEquals("CEPSA CASTELLANA L-D: 07:00-23:00", texto(cara, R.id.lblNombre));
        String est = texto(cara, R.id.lblEstadisticas);
        assertTrue(est, est.startsWith("El 60% de gasolineras españolas tienen la gasolina Gasolina 95 más barata."));
        // Rank 3 costs 1.529 €, 0.030 €/L under the 1.559 ceiling; the asserted 1.20 € equals that
        // gap over 40 litres.
        assertTrue(est, est.contains("ahorras 1.20 €"));

        String barata = texto(abrir(1), R.id.lblEstadisticas);
        assertTrue(barata, barata.startsWith("El 80% de gasolineras españolas tienen la gasolina Gasolina 95 más cara."));
    }

    @Test
    public void recreatedScreenKeepsTheStationItShows() {
        GasolinerasData.gasActual = GasolinerasData.gasolineras.get(3);
        ActivityController<MostrarGasolineraActivity> pantalla = Robolectric.buildActivity(MostrarGasolineraActivity.class).setup();
        // gasActual is switched to another station before recreate, yet the price still reads rank
        // 3's 1.529 €, so the recreated screen must restore its station from its own saved state,
        // not from gasActual.
        GasolinerasData.gasActual = GasolinerasData.gasolineras.get(1);
        pantalla.recreate();
        assertEquals("1.529 €", texto(pantalla.get(), R.id.lblPrecio));
    }

    @Test
    public void addsAndDeletesTheFavouriteAndColoursThePrice() {
        MostrarGasolineraActivity a = abrir(0);
        SqlHelperGasolineras sql = new SqlHelperGasolineras(a);
        // Probe for the lookup: id 0 and an empty name, since the table is searched by fuel and
        // coordinates; these are rank 0's coordinates, as the geo URI below shows.
        Favorito buscado = new Favorito(0, "", 1, 40.40836, -3.71204);
        int oro = a.getResources().getColor(R.color.gold);
        int azul = a.getResources().getColor(R.color.blue);
        // Blue marks a station that is not a favourite, gold one that is.
        assertEquals(azul, color(a));

        // A name made only of spaces is rejected: nothing is stored and the colour stays blue.
        nombrar(a, "   ");
        assertNull(sql.existFavorito(buscado));
        assertEquals(azul, color(a));

        nombrar(a, " Mi gasolinera ");
        // Surrounding spaces are trimmed before the name is stored.
        assertEquals("Mi gasolinera", sql.existFavorito(buscado).getName());
        assertEquals(oro, color(a));

        // With the station already a favourite, the same menu item asks for confirmation instead,
        // and accepting deletes it.
        shadowOf(a).clickMenuItem(R.id.addFavs);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs work the button click posted, so the table and colour are
        // checked only after it.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(sql.existFavorito(buscado));
        assertEquals(azul, color(a));
    }

    /**
     * Opens the add-favourite dialog, types the name into the EditText that is the first child of
     * the dialog's LinearLayout, accepts, and idles the main looper.
     */
    private static void nombrar(MostrarGasolineraActivity a, String nombre) {
        shadowOf(a).clickMenuItem(R.id.addFavs);
        AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
        LinearLayout layout = (LinearLayout) shadowOf(dialogo).getView();
        ((EditText) layout.getChildAt(0)).setText(nombre);
        dialogo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void viewMapSendsGeoUriOrDirectionsFromOwnPosition() {
        MostrarGasolineraActivity a = abrir(0);
        shadowOf(a).clickMenuItem(R.id.menu_view_map);
        // With no own position in Globales.miPos, the map item sends a plain geo URI with the
        // station's coordinates.
        assertEquals("geo:40.40836,-3.71204", shadowOf(a).getNextStartedActivity().getDataString());

        Location yo = new Location("gps");
        yo.setLatitude(40.4);
        yo.setLongitude(-3.7);
        Globales.miPos = yo;
        // Once an own position is known, the same item sends a directions URL from that position
        // (saddr) to the station (daddr).
        shadowOf(a).clickMenuItem(R.id.menu_view_map);
        assertEquals("http://maps.google.com/maps?saddr=40.4,-3.7&daddr=40.40836,-3.71204",
                shadowOf(a).getNextStartedActivity().getDataString());

        shadowOf(a).clickMenuItem(R.id.menu_navigate);
        assertNotNull(shadowOf(a).getNextStartedActivity());

        // checkActivities(true) makes Robolectric start only intents that some activity can
        // handle; none handles navigation here, so the second press starts nothing and must not
        // throw.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(a).clickMenuItem(R.id.menu_navigate);
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
