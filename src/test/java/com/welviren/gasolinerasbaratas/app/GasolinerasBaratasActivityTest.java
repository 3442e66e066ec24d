/*
 * Checks the launcher screen end to end under Robolectric. A data server is started on the bundled
 * data folder, and the activity is built through its full lifecycle. The test then reads the tab
 * bar, the fragment list and the fuel picker that the map tab raises once the fuel list has been
 * fetched. The server is stopped in a finally block, so a failed assertion does not leave it
 * running for later tests.
 */
package com.welviren.gasolinerasbaratas.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.welviren.gasolinerasbaratas.R;
import com.welviren.gasolinerasbaratas.Servidor;
import com.welviren.gasolinerasbaratas.fragments.ConsejoFragment;
import com.welviren.gasolinerasbaratas.fragments.FavoritosListFragment;
import com.welviren.gasolinerasbaratas.fragments.GasolinerasBaratasFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import servidor.ServidorDatos;

@RunWith(RobolectricTestRunner.class)
public class GasolinerasBaratasActivityTest {

    /** The start: the data-server stand-in serves stubs/data and the launcher opens on it. */
    @Test
    public void startsWithMapFavouritesAndTipsTabsAndTheMapOffersTheServedFuels() throws Exception {
        ServidorDatos servidor = Servidor.arrancar(Servidor.DATOS);
        try {
            GasolinerasBaratasActivity activity = Robolectric.buildActivity(GasolinerasBaratasActivity.class).setup().get();
            TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabs);
            // Tab labels and fragments are both checked by position, so tab order and fragment
            // order must stay in step.
            assertEquals(3, tabs.getTabCount());
            assertEquals("Mapa", tabs.getTabAt(0).getText().toString());
            assertEquals("Favoritos", tabs.getTabAt(1).getText().toString());
            assertEquals("Consejos", tabs.getTabAt(2).getText().toString());
            List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
            assertTrue(fragments.get(0) instanceof GasolinerasBaratasFragment);
            assertTrue(fragments.get(1) instanceof FavoritosListFragment);
            assertTrue(fragments.get(2) instanceof ConsejoFragment);

            // The fuel picker appears only after the fuel list arrives from the server, so the
            // test waits for that dialog instead of reading it at once; its three rows come in the
            // served order.
            ListView combustibles = Servidor.esperarCombustibles().getListView();
            assertEquals(3, combustibles.getCount());
            assertEquals("Gasolina 95", combustibles.getItemAtPosition(0));
            assertEquals("Gasóleo A", combustibles.getItemAtPosition(1));
            assertEquals("Gasolina 98", combustibles.getItemAtPosition(2));
        } finally {
            servidor.stop();
        }
    }
}
