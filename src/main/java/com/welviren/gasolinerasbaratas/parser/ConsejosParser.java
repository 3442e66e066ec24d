/*
 * Collects the text content of every texto element, in document order, into a list of strings.
 */
package com.welviren.gasolinerasbaratas.parser;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ConsejosParser extends DefaultHandler {

	private ArrayList<String> consejos = new ArrayList<String>();
	/**
	 * It is cleared at each texto start, so only text read since the latest texto opened reaches
	 * the list.
	 */
	private StringBuilder cadena = new StringBuilder();

	public ArrayList<String> getConsejos() {
		return consejos;
	}

	public void startElement(String uri, String nombreLocal,
			String nombreCualif, Attributes atributos) throws SAXException {
		if (nombreLocal.equals("texto")) {
			cadena.setLength(0);
		}
	}

	@Override
	public void characters(char[] ch, int comienzo, int longitud) {
		// SAX may split one text node over several calls, so chunks are appended rather than
		// assigned.
		cadena.append(ch, comienzo, longitud);
	}

	public void endElement(String uri, String nombreLocal, String nombreCualif) {
		if (nombreLocal.equals("texto")) {
			consejos.add(cadena.toString());
		}
	}

}
