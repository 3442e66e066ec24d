/*
 * Builds a list of Combustible objects from SAX events. A combustibles element starts a fresh
 * list, and each combustible element creates an entry from its id and nombre attributes. Nested
 * url elements add their valor attribute to that entry, which joins the list when its element
 * closes.
 */
package com.welviren.gasolinerasbaratas.parser;

import com.welviren.gasolinerasbaratas.data.Combustible;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class CombustibleParser extends DefaultHandler {

	/**
	 * Stays null until a combustibles element is seen, so getCombustibles returns null for a
	 * document without one.
	 */
	private List<Combustible> combustibles = null;
	private Combustible combustible = null;

	public List<Combustible> getCombustibles() {
		return combustibles;
	}

	public void setCombustibles(List<Combustible> combustibles) {
		this.combustibles = combustibles;
	}

	public void startElement(String uri, String nombreLocal,
			String nombreCualif, Attributes atributos) throws SAXException {
		if (nombreLocal.equals("combustibles")) {
			combustibles = new ArrayList<Combustible>();
		} else if (nombreLocal.equals("combustible")) {
			combustible = new Combustible();
			// A missing or non-numeric id attribute makes parseInt throw NumberFormatException,
			// which aborts the whole parse.
			combustible.setId(Integer.parseInt(atributos.getValue("id")));
			combustible.setNombre(atributos.getValue("nombre"));
		} else if (nombreLocal.equals("url")) {
			combustible.getUrls().add(atributos.getValue("valor"));
		}
	}

	public void endElement(String uri, String nombreLocal, String nombreCualif) {
		if (nombreLocal.equals("combustible")) {
			combustibles.add(combustible);
		}
	}

}
