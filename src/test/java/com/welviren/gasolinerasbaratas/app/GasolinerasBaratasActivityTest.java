package com.welviren.gasolinerasbaratas.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;

import com.welviren.gasolinerasbaratas.R;
import com.welviren.gasolinerasbaratas.fragments.ConsejoFragment;
import com.welviren.gasolinerasbaratas.fragments.FavoritosListFragment;
import com.welviren.gasolinerasbaratas.fragments.GasolinerasBaratasFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GasolinerasBaratasActivityTest {

    @Test
    public void startsWithMapFavouritesAndTipsTabs() {
        GasolinerasBaratasActivity activity = Robolectric.buildActivity(GasolinerasBaratasActivity.class).setup().get();
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Mapa", tabs.getTabAt(0).getText().toString());
        assertEquals("Favoritos", tabs.getTabAt(1).getText().toString());
        assertEquals("Consejos", tabs.getTabAt(2).getText().toString());
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        assertTrue(fragments.get(0) instanceof GasolinerasBaratasFragment);
        assertTrue(fragments.get(1) instanceof FavoritosListFragment);
        assertTrue(fragments.get(2) instanceof ConsejoFragment);
    }
}
