/*
 * Lists the saved favourite stations for the currently chosen fuel type, reloading them from the
 * SQL helper on every resume. Tapping an entry opens the station detail screen, and a long press
 * offers deletion, after which the list is rebuilt. On creation the activity either sets up its
 * own banner with a Google ad as the fallback, or removes the banner when ads are off.
 */
package com.welviren.gasolinerasbaratas.app;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.google.analytics.tracking.android.EasyTracker;
import com.welviren.ads.BannerView;
import com.welviren.gasolinerasbaratas.R;
import com.welviren.gasolinerasbaratas.data.AdsUtils;
import com.welviren.gasolinerasbaratas.data.Favorito;
import com.welviren.gasolinerasbaratas.data.GasolinerasData;
import com.welviren.gasolinerasbaratas.data.SqlHelperGasolineras;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FavoritosListActivity extends ActionBarActivity {

	HashMap<Integer, Favorito> favoritos;

	SqlHelperGasolineras sql;

	private static final int ACTION_EDIT = 1, ACTION_DELETE = 2;

	List<ClipData.Item> items;

	private AdView googleAdView;
	private BannerView banner;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listlayout);
		mList = (ListView) findViewById(android.R.id.list);
		txtEmpty = (TextView) findViewById(android.R.id.empty);
		txtEmpty.setVisibility(View.GONE);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		banner = (BannerView) findViewById(R.id.bannerWelviren);
		if (Main.adsShow) {
			// AdsUtils decides whether the own banner is shown; passing false switches the
			// BannerView to its fallback, which holds the inflated AdMob layout.
			final boolean showWelvirenAds = AdsUtils
					.showWelvirenAds(FavoritosListActivity.this);
			banner.showWelvirenAds(showWelvirenAds);
			View adMob = LayoutInflater.from(this).inflate(
					R.layout.google_ads, null);
			banner.setFallbackView(adMob);
			// Looked up only after setFallbackView, because R.id.adView belongs to the inflated
			// layout and can be found only once that layout is attached to the activity's views.
			googleAdView = (AdView) findViewById(R.id.adView);
			googleAdView.loadAd(new AdRequest());
		} else {
			banner.remove();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean resultValue = false;
		switch (item.getItemId()) {
		case android.R.id.home:
			this.onBackPressed();
			resultValue = true;
		}

		return resultValue;
	}

	ListView mList;
	TextView txtEmpty;

	SharedPreferences prefs;

	@Override
	protected void onResume() {
		super.onResume();
		// ---[ GOOGLE ANALYTICS ]---
		EasyTracker.getInstance().setContext(this);
		EasyTracker.getTracker().sendView("Entra favoritos");
		// The helper and the preferences are created before showFavs runs; deleteFavorito later
		// uses the same helper.
		sql = new SqlHelperGasolineras(this);
		prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		showFavs();
	}

	private void showFavs() {
		final List<Favorito> favoritosList = new ArrayList<Favorito>();
		try {
			// The COMBUSTIBLE preference picks the fuel type and defaults to 1; any exception
			// gives an empty map, which leads to the toast and the empty text.
			favoritos = sql.getFavoritos(prefs.getInt("COMBUSTIBLE", 1));
		} catch (Exception e) {
			favoritos = new HashMap<Integer, Favorito>();
		}

		// Copying the values into a list lets click positions index the favourites; their order
		// follows HashMap iteration.
		for (Favorito fav : favoritos.values()) {
			favoritosList.add(fav);
		}

		if (favoritosList.size() == 0) {
			Toast.makeText(this, "No hay favoritos guardados.",
					Toast.LENGTH_LONG).show();
			txtEmpty.setVisibility(View.VISIBLE);
		} else {
			txtEmpty.setVisibility(View.GONE);
		}

		final ArrayAdapter<Favorito> adapter = new ArrayAdapter<Favorito>(this,
				R.layout.custom_list_item, favoritosList);
		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(final AdapterView<?> parent,
					final View view, final int pos, final long id) {
				// A null entry shows a toast instead of opening anything.
				Favorito fav = favoritosList.get(pos);
				if (fav == null) {
					Toast.makeText(getBaseContext(),
							"Esta gasolinera ya no existe.", Toast.LENGTH_SHORT)
							.show();
				} else {
					// Finds the station by the favourite's coordinates and stores it in the static
					// GasolinerasData.gasActual before starting the detail screen with the
					// favoritos extra set to true.
					GasolinerasData.gasActual = GasolinerasData
							.getGasolinera(fav.getLat(), fav.getLon());
					Intent i = new Intent(getBaseContext(),
							MostrarGasolineraActivity.class);
					i.putExtra("favoritos", true);
					startActivity(i);
				}
			}
		});

		mList.setAdapter(adapter);
		mList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				showQuickActionsDialog(FavoritosListActivity.this,
						adapter.getItem(position));
				// Returning true consumes the long press, so the dialog replaces the context menu
				// registered below.
				return true;
			}
		});
		mList.setAdapter(adapter);
		registerForContextMenu(mList);
	}

	public void showQuickActionsDialog(Context context,
			final Favorito favorito) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(favorito.getName());
		// actions and titles are parallel lists: the dialog's which index picks the action, and
		// since delete is the only entry, index 0 means ACTION_DELETE.
		final List<Integer> actions = new ArrayList<Integer>();
		List<String> titles = new ArrayList<String>();

		actions.add(ACTION_DELETE);
		titles.add("Borrar");

		String titleArray[] = new String[titles.size()];
		int i = 0;
		for (String title : titles) {
			titleArray[i] = title;
			i++;
		}

		builder.setItems(titleArray, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				int actionId = actions.get(which);
				switch (actionId) {
				case ACTION_DELETE:
					deleteFavorito(favorito);
					break;
				default:
					break;
				}
			}
		});

		AlertDialog dialog = builder.create();
		dialog.show();
	}

	private void deleteFavorito(Favorito favorito) {
		this.sql.deleteFavorito(favorito.getId());
		// Deletes by id, then rebuilds the list and the adapter from the database.
		showFavs(); // Para refrescar la lista

	}

	private void editFavorito(Favorito favorito) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		finish();
	}
}
