/*
 * Does one intent's work on the IntentService worker thread. It reads the saved fuel id (1 by
 * default), loads the fuel list when none is held, downloads that fuel's stations with forcing on,
 * stamps the fuel with the current time and stores it. A saved id missing from the list leaves
 * combustible null; that throws inside the try and is only logged.
 */
package com.welviren.gasolinerasbaratas.app;

import android.app.IntentService;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.util.Log;

import com.welviren.gasolinerasbaratas.data.Combustible;
import com.welviren.gasolinerasbaratas.data.GasolinerasData;
import com.welviren.gasolinerasbaratas.data.SqlHelperGasolineras;

import java.util.Date;

/**
 * Started on boot: refreshes the chosen fuel's stations in the background, then stops.
 */
public class GasolinerasBaratasService extends IntentService {

	public GasolinerasBaratasService() {
		super("GasolinerasBaratasService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		int id = PreferenceManager.getDefaultSharedPreferences(this).getInt("COMBUSTIBLE", 1);
		try {
			// Must run before getCombustible, which searches only the list already in memory and
			// returns null when none is loaded.
			GasolinerasData.getCombustibles(this, false);
			Combustible combustible = GasolinerasData.getCombustible(id);
			GasolinerasData.getGasolineras(combustible, true, this);
			combustible.setDate(new Date());
			SqlHelperGasolineras sql = new SqlHelperGasolineras(this);
			sql.addCombustible(combustible);
			sql.close();
		} catch (Exception e) {
			Log.w("Gasolineras Baratas", "No se pudieron actualizar las gasolineras", e);
		}
	}
}
