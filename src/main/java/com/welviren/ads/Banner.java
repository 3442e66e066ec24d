/*
 * Holds one banner entry as four plain strings: image source, link, type and app id.
 * BannerXMLHandlerTest shows the parser filling one per banner element from its attributes.
 */
package com.welviren.ads;

public class Banner {
	private String src;
	private String link;
	private String tipo;
	private String appid;

	public String getSrc() {
		return src;
	}

	public void setSrc(String src) {
		this.src = src;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getTipo() {
		return tipo;
	}

	public void setTipo(String tipo) {
		this.tipo = tipo;
	}

	public String getAppid() {
		return appid;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}
}
