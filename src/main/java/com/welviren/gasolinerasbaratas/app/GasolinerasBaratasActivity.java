/*
 * Builds the main screen from a toolbar, a ViewPager and a TabLayout bound to the pager, so tab
 * labels come from the adapter's getPageTitle. The adapter makes one fragment per entry of
 * TITULOS. Each page selection invalidates the options menu, which makes onCreateOptionsMenu run
 * again and inflate main_menu only while the favourites page is current.
 */
package com.welviren.gasolinerasbaratas.app;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;

import com.welviren.gasolinerasbaratas.R;
import com.welviren.gasolinerasbaratas.fragments.ConsejoFragment;
import com.welviren.gasolinerasbaratas.fragments.FavoritosListFragment;
import com.welviren.gasolinerasbaratas.fragments.GasolinerasBaratasFragment;

/**
 * The start: three tabs, the map, the favourites and the tips. The favourites tab handles the
 * options menu, so the menu is offered there.
 */
public class GasolinerasBaratasActivity extends AppCompatActivity {
	/**
	 * Pager index of the favourites page. getItem and onCreateOptionsMenu both depend on it
	 * matching the second entry of TITULOS.
	 */
	private static final int TAB_FAVORITOS = 1;
	private static final int[] TITULOS = { R.string.tab_mapa, R.string.tab_favoritos, R.string.tab_consejos };
	private ViewPager pager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
		pager = (ViewPager) findViewById(R.id.pager);
		// A limit of length minus one (2 for three tabs) keeps every page alive off screen, so
		// swiping to the tips does not tear down the map and its markers.
		pager.setOffscreenPageLimit(TITULOS.length - 1);
		pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				switch (position) {
				case 0:
					return GasolinerasBaratasFragment.newInstance();
				case TAB_FAVORITOS:
					return FavoritosListFragment.newInstance();
				default:
					// Positions other than 0 and 1 get the tips fragment; getCount caps positions
					// at TITULOS.length, so only 2 arrives here.
					return ConsejoFragment.newInstance();
				}
			}

			@Override
			public int getCount() {
				return TITULOS.length;
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return getString(TITULOS[position]);
			}
		});
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Without this the menu would stay as first built, since the current page is
				// checked only when the menu is recreated.
				supportInvalidateOptionsMenu();
			}
		});
		((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(pager);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if (pager.getCurrentItem() == TAB_FAVORITOS) {
			getMenuInflater().inflate(R.menu.main_menu, menu);
		}
		return true;
	}
}
