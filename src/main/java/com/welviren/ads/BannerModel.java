/*
 * Holds the current Banner in one lazily created shared instance and notifies every registered
 * observer each time setBanner stores a value, even an unchanged one.
 */
package com.welviren.ads;

import java.util.Observable;

public class BannerModel extends Observable {
	static BannerModel singleInstance;
	private Banner banner;
	 public static BannerModel getInstance(){
		 if(singleInstance==null)singleInstance=new BannerModel();
		 
		 return singleInstance;		 
	 } 
	 
	 public Banner getBanner(){
		 return this.banner;
	 }
	 
	 public void setBanner(Banner banner){
		 this.banner = banner;
		 setChanged();
		 notifyObservers();
	 }
}
