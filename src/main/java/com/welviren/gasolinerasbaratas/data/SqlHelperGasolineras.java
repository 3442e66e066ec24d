/*
 * Opens gasolineras.db at version 1. onCreate makes the favoritos table with autoincrement ids and
 * the combustibles table keyed by fuel id. Each method gets the database through
 * getWritableDatabase or getReadableDatabase, which open it on first use. Callers close the helper
 * themselves, as the service does after addCombustible.
 */
package com.welviren.gasolinerasbaratas.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;

/**
 * The app's database: the favourites, and each fuel with the date its stations were last loaded.
 */
public class SqlHelperGasolineras extends SQLiteOpenHelper {

	private static final String DB_NAME = "gasolineras.db";
	private static final int DB_VERSION = 1;

	public SqlHelperGasolineras(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE favoritos (id INTEGER PRIMARY KEY AUTOINCREMENT, nombre TEXT, combustible INTEGER, lat REAL, lon REAL)");
		db.execSQL("CREATE TABLE combustibles (id INTEGER PRIMARY KEY, nombre TEXT, fecha INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void addFavorito(Favorito f) {
		ContentValues v = new ContentValues();
		v.put("nombre", f.getName());
		v.put("combustible", f.getCombustible());
		v.put("lat", f.getLat());
		v.put("lon", f.getLon());
		// The favourite's own id is not written, so SQLite assigns a fresh one; the tests'
		// favourites built with id 0 become separate rows.
		getWritableDatabase().insert("favoritos", null, v);
	}

	public void deleteFavorito(int id) {
		getWritableDatabase().delete("favoritos", "id = ?", new String[] { String.valueOf(id) });
	}

	/**
	 * The stored favourite with the same fuel and coordinates, or null.
	 */
	public Favorito existFavorito(Favorito f) {
		// Loads every favourite of that fuel and compares coordinates with ==, so only doubles
		// that read back exactly equal match.
		for (Favorito fav : getFavoritos(f.getCombustible()).values()) {
			if (fav.getLat() == f.getLat() && fav.getLon() == f.getLon()) {
				return fav;
			}
		}
		return null;
	}

	public HashMap<Integer, Favorito> getFavoritos(int combustible) {
		HashMap<Integer, Favorito> favoritos = new HashMap<Integer, Favorito>();
		Cursor c = getReadableDatabase().rawQuery(
				"SELECT id, nombre, combustible, lat, lon FROM favoritos WHERE combustible = ?",
				new String[] { String.valueOf(combustible) });
		try {
			while (c.moveToNext()) {
				// Keyed by row id, so each row appears once; the column indexes follow the order
				// of the SELECT list.
				favoritos.put(c.getInt(0), new Favorito(c.getInt(0), c.getString(1), c.getInt(2), c.getDouble(3), c.getDouble(4)));
			}
		} finally {
			c.close();
		}
		return favoritos;
	}

	/**
	 * Stores the fuel with its date, replacing what was stored for the same id.
	 */
	public void addCombustible(Combustible c) {
		ContentValues v = new ContentValues();
		v.put("id", c.getId());
		v.put("nombre", c.getNombre());
		// Stored as milliseconds since the epoch; getDate must be non-null here, which is why the
		// service sets the date before calling.
		v.put("fecha", c.getDate().getTime());
		getWritableDatabase().insertWithOnConflict("combustibles", null, v, SQLiteDatabase.CONFLICT_REPLACE);
	}
}
