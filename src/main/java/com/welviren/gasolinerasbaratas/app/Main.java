package com.welviren.gasolinerasbaratas.app;

import android.app.Application;
import android.location.Location;

import com.welviren.gasolinerasbaratas.data.Globales;

/**
 * The application. Ads show: nothing in the app buys their removal. The last fix is kept in
 * Globales.miPos, where the station screen reads it.
 */
public class Main extends Application {

	public static boolean adsShow = true;

	public Location getMyLocation() {
		return Globales.miPos;
	}

	public void setMyLocation(Location location) {
		Globales.miPos = location;
	}
}
