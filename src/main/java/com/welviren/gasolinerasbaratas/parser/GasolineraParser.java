/*
 * Reads a UTF-8 text file from the app's data directory line by line. Each line of three fields
 * (longitude, latitude, quoted text) becomes a Gasolinera with a running id. Lines starting with a
 * semicolon are printed and skipped, and lines with another field count are ignored.
 */
package com.welviren.gasolinerasbaratas.parser;

import com.welviren.gasolinerasbaratas.data.Gasolinera;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class GasolineraParser {

	public static List<Gasolinera> parse(String name) throws Exception {

		// Incremented only for accepted lines, so ids run 0, 1, 2 over the returned list without
		// gaps.
		int id = 0;
		List<Gasolinera> result = new ArrayList<Gasolinera>();
		BufferedReader reader = new BufferedReader(new InputStreamReader(
				new FileInputStream("/data/data/com.welviren.gasolinerasbaratas/" + name), "UTF-8"));

		String linea;
		
		try {
			while ((linea = reader.readLine()) != null) {
				linea = linea.trim();
				if (linea.startsWith(";")) {
					System.out.println("FECHA: " + linea);
				}

				if (linea != null && !linea.equals("") && !linea.startsWith(";")) {
					// Aqui ya tenemos los datos
					String[] tokens = linea.split(", ");
					if (tokens.length == 3) {
						Gasolinera gAux = new Gasolinera();

						gAux.setId(id);

						gAux.setLon(Double.parseDouble(tokens[0]));

						gAux.setLat(Double.parseDouble(tokens[1]));

						String texto = tokens[2];
						texto = texto.trim();

						// Quitamos las comillas y la e final

						if (texto.startsWith("\"") && texto.length() > 1) {
							texto = texto.substring(1);
						}
						if (texto.endsWith("\"") && texto.length() > 1) {
							texto = texto.substring(0, texto.length() - 1);
						}

						if (texto.endsWith("e") && texto.length() > 1) {
							texto = texto.substring(0, texto.length() - 1);
						}

						texto = texto.trim();

						// Example: "Name 24H 1,259e" loses the trailing e to give "Name 24H
						// 1,259". The part after the last space, "1,259", becomes 1.259f, and
						// "Name 24H" is kept as name and hours.
						gAux.setPrecio(Float.parseFloat(texto
								.substring(texto.lastIndexOf(" ") + 1).replace(',',
										'.')));

						gAux.setNombreYHorario(texto.substring(0, texto
								.lastIndexOf(' ')));
						result.add(gAux);
						id++;
					}
				}
			}
		} finally {
			// Runs even when a parse call throws, and the exception still reaches the caller.
			reader.close();
		}

		return result;
	}
}
