/*
 * Loads a list of presentation pages once from a raw XML resource and moves a cursor over it,
 * turning the resource names stored in the current page into strings, drawables and ids. The list
 * and the cursor are static, so every instance shares them. The constructor sets the cursor back
 * to the first page, but it parses only while no list has been loaded yet.
 */
package com.welviren.inicioutil.data;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.welviren.inicioutil.parser.PresentarParser;

import java.io.InputStream;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class InfoPresentar {
	/**
	 * Stays null if loading fails, and each method then returns a neutral result instead of
	 * touching the list.
	 */
	static private List<InfoPresentarItem> paginas = null;
	static private Integer pos = 0;
	
	public InfoPresentar(String path, Context context){
		pos = 0;
		if(paginas==null){
			cargarXML(path, context);
		}
	}
	
	private void cargarXML(String path, Context context){
		try{
			/* Obtener el recurso */
			Resources res = context.getResources();
			// The path is looked up as a resource name in the raw folder of the app's own package.
			int id = res.getIdentifier(path, "raw", context.getPackageName());
			/* Obtener la entrada para el fichero XML */
			InputStream xmlInputStream = res.openRawResource(id);
			try {
			
				/* Obtener el analizador y lanzarle el documento */
				SAXParserFactory fabrica = SAXParserFactory.newInstance();
				SAXParser parser = fabrica.newSAXParser();
				XMLReader lector = parser.getXMLReader();
				/* Fijar nuestro ContentHandler en el lector */
				PresentarParser manejador = new PresentarParser();
				lector.setContentHandler(manejador);
				/* Analizar el XML que nos llega como entrada */
				InputSource inputSource = new InputSource(xmlInputStream);
				lector.parse(inputSource);
				/* Obtener las páginas leídas */
				paginas = manejador.getPaginas();
			} finally {
				// Closing in finally frees the stream even when parsing throws; any exception ends
				// in the empty catch and leaves paginas unchanged.
				xmlInputStream.close();
			}
		} catch (Exception e) {}
	}

	public int getSize(){
		return (paginas==null)?0:paginas.size();
	}
	
	public boolean isLastPage(){
		// True when pos is at or past the last index; with 3 pages, pos 2 gives 2 >= 2.
		return (paginas==null || pos>=(paginas.size()-1));
	}

	public boolean isPreviusLastPage(){
		// With 3 pages this is true only at pos 1.
		return (paginas!=null && pos==(paginas.size()-2));
	}
	
	public boolean isFirstPage(){
		return (paginas==null || pos==0);
	}
	
	public InfoPresentarItem nextPage(){
		// Advances pos before reading, so from pos 1 of 3 pages it returns page 2 and leaves pos
		// at 2; at the end pos stays put and null is returned.
		return (paginas==null || pos>=(paginas.size()-1))?null:paginas.get(++pos);
	}

	public InfoPresentarItem prevPage(){
		return (paginas==null || pos==0)?null:paginas.get(--pos);
	}
	
	public InfoPresentarItem setPage(int newpage){
		// The assignment happens inside the get call, so the cursor moves only when the index is
		// not past the end.
		return (paginas==null || paginas.size()==0 || paginas.size()-1<newpage)?null:paginas.get(pos=newpage);
	}
	
	public String getTitle(Context context){
		return (paginas==null)?"":context.getResources().getString(getTitleId(context));
	}
	
	public String getDesc(Context context){
		return (paginas==null)?"":context.getResources().getString(getDescId(context));
	}

	public Drawable getImage(Context context){
		return (paginas==null)?null:context.getResources().getDrawable(getImageId(context));
	}
	
	public Integer getTitleId(Context context){
		// The page holds a resource name, which is turned into an id from the string resources of
		// the app's package.
		return (paginas==null)?null:context.getResources().getIdentifier(paginas.get(pos).getTitle(), "string", context.getPackageName());
	}
	
	public Integer getDescId(Context context){
		return (paginas==null)?null:context.getResources().getIdentifier(paginas.get(pos).getDesc(), "string", context.getPackageName());
	}

	public Integer getImageId(Context context){
		return (paginas==null)?null:context.getResources().getIdentifier(paginas.get(pos).getImageURL(), "drawable", context.getPackageName());
	}
	
}
