/*
 * SAX handler that builds the page list: a presentar element starts a new list, each page element
 * creates an item from its title, image and desc attributes, and the closing tag of that page
 * appends the item.
 */
package com.welviren.inicioutil.parser;

import com.welviren.inicioutil.data.InfoPresentarItem;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class PresentarParser extends DefaultHandler {

	private List<InfoPresentarItem> paginas = null;
	private InfoPresentarItem pagina = null;
	
	public List<InfoPresentarItem> getPaginas(){
		return this.paginas;
	}
	
	public void setPaginas(List<InfoPresentarItem> paginas){
		this.paginas = paginas;
	}
	
	@Override
	public void startElement(String uri, String nombreLocal, String nombreCualif, Attributes atributos) throws SAXException {
		// A presentar element must open before any page, because pages are added to this list; a
		// second presentar replaces the list read so far.
		if (nombreLocal.equals("presentar")) {
			this.paginas = new ArrayList<InfoPresentarItem>();
		} else if (nombreLocal.equals("page")) {
			pagina = new InfoPresentarItem();
			// Obtener el atributo title si existe
			pagina.setTitle(atributos.getValue("title"));
			// Obtener el atributo image
			pagina.setImageURL(atributos.getValue("image"));
			// Obtener el atributo desc
			pagina.setDesc(atributos.getValue("desc"));
		}
	}
	
	@Override
	public void endElement(String uri, String nombreLocal, String nombreCualif) {
		if(nombreLocal.equals("page")){
			paginas.add(pagina);
		}
	}
}
