package com.welviren.gasolinerasbaratas.data;

/**
 * A station saved by the user under a name, for one fuel. Price and distance are not stored:
 * the lists fill them in from the loaded stations and the last fix.
 */
public class Favorito {
	private int id;
	private String name;
	private int combustible;
	private double lat;
	private double lon;
	private float precio;
	private Float distancia = 0f;

	public Favorito(int id, String name, int combustible, double lat, double lon) {
		this.id = id;
		this.name = name;
		this.combustible = combustible;
		this.lat = lat;
		this.lon = lon;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getCombustible() {
		return combustible;
	}

	public double getLat() {
		return lat;
	}

	public double getLon() {
		return lon;
	}

	public float getPrecio() {
		return precio;
	}

	public void setPrecio(float precio) {
		this.precio = precio;
	}

	public Float getDistancia() {
		return distancia;
	}

	public void setDistancia(Float distancia) {
		this.distancia = distancia;
	}

	@Override
	public String toString() {
		return name;
	}
}
