/*
 * Turns an XML banner response into a list of Banner objects, using android.sax element listeners
 * instead of the DefaultHandler callbacks. parse wires listeners that fill the fields token,
 * bannerList and txtError during Xml.parse, then checks them. An error text, or a missing or empty
 * list, becomes an exception, so any list that is returned holds at least one banner.
 */
package com.welviren.ads;

import android.sax.Element;
import android.sax.RootElement;
import android.sax.StartElementListener;
import android.text.TextUtils;
import android.util.Xml;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class BannerXMLHandler extends DefaultHandler {
	private static final String BANNER = "banner";
	private static final String ERROR = "error";
	private static final String ATR_TXT = "txt";
	private static final String ERRORES = "errores";
	private static final String BANNERS = "banners";
	private static final String ATR_LINK = "link";
	private static final String ATR_SRC = "src";
	private static final String ATR_TIPO = "tipo";
	private static final String ATR_APPID = "appid";
	private static final String ATR_TOKEN = "token";
	private List<Banner> bannerList;
	protected String token;
	protected String txtError;
	private StringBuilder sb = new StringBuilder();

	public List<Banner> parse(InputStream is) throws Exception {
		RootElement rootBanners = new RootElement(BANNERS);
		RootElement rootErrores = new RootElement(ERRORES);
		Element banner = rootBanners.getChild(BANNER);
		Element error = rootErrores.getChild(ERROR);
		// A new list is created at each banners start tag, so banners from an earlier parse do not
		// carry over.
		rootBanners.setStartElementListener(new StartElementListener() {
			@Override
			public void start(final Attributes attributes) {
				bannerList = new ArrayList<Banner>();
				token = attributes.getValue(ATR_TOKEN);
			}
		});
		banner.setStartElementListener(new StartElementListener() {
			@Override
			public void start(final Attributes attributes) {
				// Each banner element yields one Banner built from its src, link, tipo and appid
				// attributes; a missing attribute gives null.
				ban = new Banner();
				ban.setSrc(attributes.getValue(ATR_SRC));
				ban.setLink(attributes.getValue(ATR_LINK));
				ban.setTipo(attributes.getValue(ATR_TIPO));
				ban.setAppid(attributes.getValue(ATR_APPID));

				bannerList.add(ban);
			}
		});
		// Stores the txt attribute of an error element in txtError.
		error.setStartElementListener(new StartElementListener() {
			@Override
			public void start(final Attributes attributes) {
				txtError = attributes.getValue(ATR_TXT);
			}
		});
		// Only the banners root's content handler drives the parse, and the input is read as
		// UTF-8.
		Xml.parse(is, Xml.Encoding.UTF_8, rootBanners.getContentHandler());
		if(!TextUtils.isEmpty(txtError)) {
			throw new Exception(txtError);
		}
		// For example, "<banners/>" with no children ends here with "no banners found".
		if(bannerList == null || bannerList.size() == 0) {
			throw new Exception("no banners found");
		}
		return bannerList;
	}

	protected Banner ban;

	@Override
	public void endDocument() throws SAXException {
	}

	/**
	 * Appends the current xml text.
	 */
	@Override
	public void characters(final char[] ch, final int start, final int length) {
		sb.append(ch, start, length);
	}

	/**
	 * Returns the list from the last parse, or null if parse has not been called.
	 */
	public List<Banner> getProducts() {
		return bannerList;
	}

}
