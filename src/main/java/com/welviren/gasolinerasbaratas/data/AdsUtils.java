package com.welviren.gasolinerasbaratas.data;

import android.content.Context;

public class AdsUtils {

	/**
	 * Whether the house banner is wanted; when it is not, the banner shows its fallback.
	 */
	public static boolean showWelvirenAds(Context context) {
		return Globales.showPubli;
	}
}
