/*
 * Holds the app's two custom permission names as string constants in a nested class.
 */
package com.welviren.gasolinerasbaratas;

public final class Manifest {
	public static final class permission {
		public static final String C2D_MESSAGE="com.welviren.gasolinerasbaratas.permission.C2D_MESSAGE";
		public static final String MAPS_RECEIVE="com.welviren.gasolinerasbaratas.permission.MAPS_RECEIVE";
	}
}
