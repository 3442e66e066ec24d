/*
 * Holds static state shared across the process: the user's location, a map point and zoom, whether
 * the map is shown, the visible stations, and in-app product SKU strings.
 */
package com.welviren.gasolinerasbaratas.data;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public class Globales {

	public static Location miPos;
	public static LatLng point;
	public static boolean enMapa = false;

	public static float zoom = 0;

	public static boolean showPubli = false;

	public static List<Gasolinera> visibles;

	// In-app product SKUs
	public static final String SKU_REMOVEADS = "removeads";
	public static final String SKU_COLABORATE = "colaboratev3";

}
