package com.welviren.gasolinerasbaratas.data;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A fuel of the fuel list, with the addresses its station file may be fetched from, in the order
 * they are tried, and the date its stations were last loaded.
 */
public class Combustible {
	private int id;
	private String nombre;
	private List<String> urls = new ArrayList<String>();
	private Date date;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	public List<String> getUrls() {
		return urls;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}
}
