/*
 * Loads font files from the app assets by path and caches them in a static map shared by all
 * instances. The map holds soft references, so the garbage collector can reclaim fonts under
 * memory pressure.
 */
package com.welviren.gasolinerasbaratas.typefaced;

import android.content.Context;
import android.graphics.Typeface;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

public class TypefaceHelper {

	/**
	 * Created by the first constructor call. getTypeface can rely on it because it is only
	 * reachable through an instance.
	 */
	private static Map<String, SoftReference<Typeface>> typefaces = null;
	private Context mContext;
	
	public TypefaceHelper(Context context){
	    mContext = context;
	    if (typefaces == null) {
	        typefaces = new HashMap<String, SoftReference<Typeface>>();
	    }
	}

	public Typeface getTypeface (String name) {
	    Typeface result = null;	    
	    if (typefaces.containsKey(name)) {
	        SoftReference<Typeface> softTypeface = typefaces.get(name);
	        result = softTypeface.get();
	        // A cleared reference leaves a stale key, so the key is removed and the font is loaded
	        // again below.
	        if (result == null) {
	            typefaces.remove(name);
	        }
	    }
	    if (result == null) {
	        result = Typeface.createFromAsset(mContext.getAssets(), name);
	        typefaces.put(name, new SoftReference<Typeface>(result));
	    }
	    return result;
	}
}
