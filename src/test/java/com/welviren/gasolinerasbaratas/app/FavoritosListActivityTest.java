/*
 * Drives the favourites screen through its lifecycle with two stored favourites of different
 * fuels. It checks that only the fuel 1 favourite is listed and shown, and that a click opens the
 * station screen. It checks that a long click and the dialog's first item delete the favourite,
 * and that one added while paused appears after resume. Destroying the activity must leave the
 * banner model's observer count as it was.
 */
package com.welviren.gasolinerasbaratas.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.welviren.ads.BannerModel;
import com.welviren.gasolinerasbaratas.R;
import com.welviren.gasolinerasbaratas.data.Favorito;
import com.welviren.gasolinerasbaratas.data.SqlHelperGasolineras;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class FavoritosListActivityTest {

    @Test
    public void listsAndDeletesFavouritesWithTheFallbackBanner() {
        SqlHelperGasolineras sql = new SqlHelperGasolineras(RuntimeEnvironment.getApplication());
        sql.addFavorito(new Favorito(0, "Casa", 1, 40.42312, -3.69127));
        sql.addFavorito(new Favorito(0, "Otra", 2, 40.41678, -3.70379));
        // Taken before the activity exists, so the final check proves every observer the activity
        // added was removed.
        int observadores = BannerModel.getInstance().countObservers();
        ActivityController<FavoritosListActivity> c = Robolectric.buildActivity(FavoritosListActivity.class).setup();
        FavoritosListActivity a = c.get();
        // Runs work posted to the main looper, such as loading the list, before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        ListView lista = (ListView) a.findViewById(android.R.id.list);
        assertEquals(1, lista.getAdapter().getCount());
        assertEquals("Casa", lista.getAdapter().getItem(0).toString());
        // A nonzero height and one child show the list was laid out, not only given data.
        assertTrue(lista.getHeight() > 0);
        assertEquals(1, lista.getChildCount());
        assertEquals(View.GONE, a.findViewById(android.R.id.empty).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.adFallback).getVisibility());
        assertNotNull(a.findViewById(R.id.adView));

        lista.performItemClick(null, 0, 0);
        assertEquals(MostrarGasolineraActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // Calls the listener directly; the test expects the dialog's first item to delete the
        // favourite.
        lista.getOnItemLongClickListener().onItemLongClick(lista, null, 0, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, lista.getAdapter().getCount());
        assertEquals(View.VISIBLE, a.findViewById(android.R.id.empty).getVisibility());

        sql.addFavorito(new Favorito(0, "Trabajo", 1, 40.41678, -3.70379));
        // The test expects the list to reload from the database on resume, which is how the new
        // row appears.
        c.pause().resume();
        assertEquals(1, lista.getAdapter().getCount());
        assertEquals(View.GONE, a.findViewById(android.R.id.empty).getVisibility());

        c.pause().stop().destroy();
        // Equal counts mean the activity's banner observer was removed on destroy.
        assertEquals(observadores, BannerModel.getInstance().countObservers());
    }
}
