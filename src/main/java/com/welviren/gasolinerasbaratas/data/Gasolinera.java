/*
 * Plain Serializable bean for one station, with no logic of its own. GasolinerasData fills lists
 * of these, sorts them by precio and finds one by exact coordinates.
 */
package com.welviren.gasolinerasbaratas.data;

import java.io.Serializable;

/**
 * One station of a fuel's file: its place, its price and its name with the opening hours.
 */
public class Gasolinera implements Serializable {
	/**
	 * Fixed value, so serialized stations stay readable across builds that keep compatible fields.
	 */
	private static final long serialVersionUID = 1L;

	private int id;
	private double lat;
	private double lon;
	/**
	 * The sort key in GasolinerasData and the marker title on the map, where it is followed by a
	 * euro sign.
	 */
	private float precio;
	private String nombreYHorario;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLon() {
		return lon;
	}

	public void setLon(double lon) {
		this.lon = lon;
	}

	public float getPrecio() {
		return precio;
	}

	public void setPrecio(float precio) {
		this.precio = precio;
	}

	public String getNombreYHorario() {
		return nombreYHorario;
	}

	public void setNombreYHorario(String nombreYHorario) {
		this.nombreYHorario = nombreYHorario;
	}
}
