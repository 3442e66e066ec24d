/*
 * Tests the favourites tab: rows listing stored favourites with price, distance and icon, opening
 * a favourite's station, deleting one from its long-press dialog, the empty text, and the about
 * screen reached from the menu. Each test starts a data server and loads the fuel list. abrir
 * builds the launcher, moves its pager to page 1, the favourites tab, and idles the main looper so
 * that page is created and laid out before its list is read.
 */
package com.welviren.gasolinerasbaratas.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Location;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welviren.gasolinerasbaratas.R;
import com.welviren.gasolinerasbaratas.Servidor;
import com.welviren.gasolinerasbaratas.app.GasolinerasBaratasActivity;
import com.welviren.gasolinerasbaratas.app.MostrarGasolineraActivity;
import com.welviren.gasolinerasbaratas.app.WelvirenAboutActivity;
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
public class FavoritosListFragmentTest {
    private ServidorDatos servidor;

    @Before
    public void arrancar() throws Exception {
        servidor = Servidor.arrancar(Servidor.DATOS);
        GasolinerasData.getCombustibles(RuntimeEnvironment.getApplication(), false);
    }

    @After
    public void parar() {
        servidor.stop();
    }

    private ActivityController<GasolinerasBaratasActivity> abrir() {
        ActivityController<GasolinerasBaratasActivity> c = Robolectric.buildActivity(GasolinerasBaratasActivity.class).setup();
        ((ViewPager) c.get().findViewById(R.id.pager)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        return c;
    }

    private static String texto(View fila, int id) {
        return ((TextView) fila.findViewById(id)).getText().toString();
    }

    @Test
    public void listsOpensAndDeletesFavourites() {
        new SqlHelperGasolineras(RuntimeEnvironment.getApplication())
                .addFavorito(new Favorito(0, "Casa", 1, 40.42312, -3.69127));
        Location yo = new Location("gps");
        yo.setLatitude(40.41678);
        yo.setLongitude(-3.70379);
        // Own position 40.41678,-3.70379; the favourite at 40.42312,-3.69127 lies about 1.27 km
        // away, shown to two decimals.
        Globales.miPos = yo;
        GasolinerasBaratasActivity a = abrir().get();
        RecyclerView lista = (RecyclerView) a.findViewById(R.id.favs_list);
        View fila = lista.getChildAt(0);
        assertEquals("Casa", texto(fila, R.id.item_title));
        // 1.529 is the price of the fuel-1 station the favourite points to, the same station the
        // click below opens.
        assertEquals("1.529 €/L", texto(fila, R.id.item_precio));
        assertEquals("1.27 KM", texto(fila, R.id.item_distancia));
        assertNotNull(((ImageView) fila.findViewById(R.id.item_image)).getDrawable());
        // With a row present the empty text is hidden.
        assertEquals(View.GONE, a.findViewById(android.R.id.empty).getVisibility());

        // Tapping a row sets gasActual to that station and starts MostrarGasolineraActivity.
        fila.performClick();
        Intent abierta = shadowOf(a).getNextStartedActivity();
        assertEquals(MostrarGasolineraActivity.class.getName(), abierta.getComponent().getClassName());
        assertEquals(1.529f, GasolinerasData.gasActual.getPrecio(), 0);

        fila.performLongClick();
        // Item 0 of the long-press dialog deletes the favourite; after idling, the adapter is
        // empty and the empty text shows again.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, lista.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, a.findViewById(android.R.id.empty).getVisibility());
    }

    @Test
    public void opensWithNoFavouritesNorFixHidesTheEmptyTextOnceOneIsSavedAndOffersAbout() {
        ActivityController<GasolinerasBaratasActivity> c = abrir();
        GasolinerasBaratasActivity a = c.get();
        // No favourite is stored before opening, so the empty text shows.
        assertEquals(View.VISIBLE, a.findViewById(android.R.id.empty).getVisibility());
        new SqlHelperGasolineras(a).addFavorito(new Favorito(0, "Casa", 1, 40.42312, -3.69127));
        // A favourite added while the tab is open appears only after pause and resume reload the
        // list.
        c.pause().resume();
        assertEquals(View.GONE, a.findViewById(android.R.id.empty).getVisibility());

        shadowOf(a).clickMenuItem(R.id.about);
        Intent abierta = shadowOf(a).getNextStartedActivity();
        assertEquals(WelvirenAboutActivity.class.getName(), abierta.getComponent().getClassName());
        // The captured intent builds the about screen, whose content view's first child holds
        // three lines of text.
        WelvirenAboutActivity about = Robolectric.buildActivity(WelvirenAboutActivity.class, abierta).setup().get();
        TextView texto = (TextView) ((ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Gasolineras Baratas\n1.0\nWelviren", texto.getText().toString());
    }
}
