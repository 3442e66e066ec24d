package com.welviren.gasolinerasbaratas.data;

import android.content.Context;
import android.preference.PreferenceManager;

import com.github.kevinsawicki.http.HttpRequest;
import com.welviren.gasolinerasbaratas.parser.CombustibleParser;
import com.welviren.gasolinerasbaratas.parser.GasolineraParser;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * The fuels and the chosen fuel's stations, as loaded from the data server and shared by every
 * screen of the process.
 */
public class GasolinerasData {

	/** Preference holding the data server's base address. */
	public static final String SERVIDOR = "SERVIDOR";
	public static final String SERVIDOR_DEFECTO = "http://datos.gasolineras.example/";
	private static final String FICHERO_COMBUSTIBLES = "combustibles.xml";
	private static final String CARPETA = "/data/data/com.welviren.gasolinerasbaratas/";
	private static final int TIMEOUT = 15000;

	public static List<Combustible> combustibles;
	/** The loaded fuel's stations, cheapest first. */
	public static List<Gasolinera> gasolineras;
	public static Gasolinera gasActual;
	/** The dearest price among the stations visible on the map. */
	public static float masCara = 0;
	private static int combustibleCargado = -1;

	private static String servidor(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString(SERVIDOR, SERVIDOR_DEFECTO);
	}

	public static List<Combustible> getCombustibles(Context context, boolean forzar) throws Exception {
		if (combustibles != null && !forzar) {
			return combustibles;
		}
		HttpRequest request = HttpRequest.get(servidor(context) + FICHERO_COMBUSTIBLES)
				.connectTimeout(TIMEOUT).readTimeout(TIMEOUT);
		if (!request.ok()) {
			throw new Exception("Error " + request.code() + " al cargar los combustibles");
		}
		InputStream is = request.stream();
		try {
			SAXParserFactory fabrica = SAXParserFactory.newInstance();
			fabrica.setNamespaceAware(true);
			XMLReader lector = fabrica.newSAXParser().getXMLReader();
			CombustibleParser manejador = new CombustibleParser();
			lector.setContentHandler(manejador);
			lector.parse(new InputSource(is));
			if (manejador.getCombustibles() == null) {
				throw new Exception("Lista de combustibles vacía");
			}
			combustibles = manejador.getCombustibles();
		} finally {
			is.close();
		}
		return combustibles;
	}

	/** The loaded fuel with that id, or null. */
	public static Combustible getCombustible(int id) {
		if (combustibles != null) {
			for (Combustible c : combustibles) {
				if (c.getId() == id) {
					return c;
				}
			}
		}
		return null;
	}

	/**
	 * Fetches the fuel's station file from the first of its addresses that answers, saves it where
	 * GasolineraParser reads it, and keeps its stations sorted by price, cheapest first.
	 */
	public static List<Gasolinera> getGasolineras(Combustible combustible, boolean forzar, Context context) throws Exception {
		if (gasolineras != null && !forzar && combustibleCargado == combustible.getId()) {
			return gasolineras;
		}
		URL base = new URL(servidor(context));
		String nombre = null;
		for (String url : combustible.getUrls()) {
			URL direccion = new URL(base, url);
			String fichero = new File(direccion.getPath()).getName();
			try {
				HttpRequest request = HttpRequest.get(direccion).connectTimeout(TIMEOUT).readTimeout(TIMEOUT);
				if (request.ok()) {
					new File(CARPETA).mkdirs();
					request.receive(new File(CARPETA + fichero));
					nombre = fichero;
					break;
				}
			} catch (HttpRequest.HttpRequestException e) {
				e.printStackTrace();
			}
		}
		if (nombre == null) {
			throw new Exception("No se pudo descargar " + combustible.getNombre());
		}
		List<Gasolinera> lista = GasolineraParser.parse(nombre);
		Collections.sort(lista, new Comparator<Gasolinera>() {
			@Override
			public int compare(Gasolinera a, Gasolinera b) {
				return Float.compare(a.getPrecio(), b.getPrecio());
			}
		});
		gasolineras = lista;
		combustibleCargado = combustible.getId();
		return gasolineras;
	}

	/** The loaded station at those coordinates, or null. */
	public static Gasolinera getGasolinera(double lat, double lon) {
		if (gasolineras != null) {
			for (Gasolinera g : gasolineras) {
				if (g.getLat() == lat && g.getLon() == lon) {
					return g;
				}
			}
		}
		return null;
	}
}
