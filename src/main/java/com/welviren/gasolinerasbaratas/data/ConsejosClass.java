/*
 * Loads a list of tip strings from a raw XML resource with a SAX parser and lets callers move
 * through it. The list is static, so it is parsed once and shared by every instance, while each
 * instance keeps its own cursor. The constructor loads the list and then sets the cursor to 0.
 * Next and previous wrap around at either end, and a random pick moves the cursor to the chosen
 * tip.
 */
package com.welviren.gasolinerasbaratas.data;

import android.content.Context;

import com.welviren.gasolinerasbaratas.R;
import com.welviren.gasolinerasbaratas.parser.ConsejosParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class ConsejosClass {

	
	/**
	 * Static, so the first instance fills it and later instances skip the parse because the null
	 * check in the loader fails.
	 */
	private static List<String> LConsejos = null;
	private int Cont;
	public Context context;
	
	public int getCont() {
		return Cont;
	}
	public void setCont(int cont) {
		Cont = cont;
	}
	public List<String> getLConsejos() {
		return LConsejos;
	}
	public void setLConsejos(List<String> lConsejos) {
		LConsejos = lConsejos;
	}
	public ConsejosClass(Context _context) {
		super();
		context = _context;
		Cont = -1;
		CargarXML();
		Cont = 0;
	}
	
	private  void CargarXML() {
		if (LConsejos == null) {
			// Set before parsing, so if opening or parsing throws, the exception is swallowed
			// below and the list stays empty instead of null.
			LConsejos = new ArrayList<String>();
			
			try  { 
				InputStream xmlInputStream = context.getResources().openRawResource(R.raw.xmlconsejos);
				try {
					SAXParserFactory fabrica = SAXParserFactory.newInstance(); 
					fabrica.setNamespaceAware(true);
					SAXParser parser = fabrica.newSAXParser(); 
					XMLReader lector = parser.getXMLReader(); 
					ConsejosParser manejador = new ConsejosParser(); 
					lector.setContentHandler(manejador); 
					InputSource is = new InputSource(xmlInputStream);
					lector.parse(is); 
					LConsejos = manejador.getConsejos();
				} finally {
					xmlInputStream.close();
				}
			} 			
			catch (Exception e) {
			} 
		}		
	}
	
	public String SiguienteConsejo(){
		String retorno;
		if (LConsejos == null) {
			retorno = null;
		}else{
			// Wraps forward: with 3 tips, a cursor at 2 goes back to 0.
			if (Cont < LConsejos.size() - 1) {
				Cont++;
			}else{
				Cont = 0;
			}
			retorno = LConsejos.get(Cont);
		}
		return retorno;
	}
	
	public String AnteriorConsejo(){
		String retorno;
		if (LConsejos == null) {
			retorno = null;
		}else{
			if (Cont > 0) {
				Cont--;
			}else{
				// Wraps backward: with 3 tips, a cursor at 0 moves to 2.
				Cont = LConsejos.size() - 1;
			}
			retorno = LConsejos.get(Cont);
		}
		return retorno;
	}
	
	public String ObtenerConsejoRandom(){
		String retorno = null;
		
		if(LConsejos == null || LConsejos.size() == 0){
			retorno = null;
		}else{
			int max = LConsejos.size();
			Random r = new Random();
			// nextInt(max) returns 0 to max-1, and storing it in the cursor lets next and previous
			// continue from the random tip.
			Cont = r.nextInt(max);
			retorno = LConsejos.get(Cont);
		}
		
		return retorno;
	}
	
	public String ObtenerNombreConsejoActual(){
		String retorno;
		// The cursor is zero-based, so index 0 is shown as number 1.
		retorno = "Consejo N\u00ba " + String.valueOf(Cont + 1);
		return retorno;
	}

	public String ObtenerTextoConsejoActual(){
		String retorno;
		retorno = LConsejos.get(Cont);
		return retorno;
	}
	
}
