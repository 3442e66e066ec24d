/*
 * A TextView that, when inflated from XML, applies the font asset named by its typeface attribute,
 * loaded through the shared TypefaceHelper cache.
 */
package com.welviren.gasolinerasbaratas.typefaced;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.welviren.gasolinerasbaratas.R;

public class TypefacedTextView extends TextView {

	/**
	 * Built from code with no attributes, so the default typeface stays.
	 */
	public TypefacedTextView(Context context) {
	    super(context);
	}
	
	/**
	 * This constructor does not read the typeface attribute, so views created through it keep the
	 * default typeface.
	 */
	public TypefacedTextView(Context context, AttributeSet attrs, int defStyle) {
	    super(context, attrs, defStyle);
	}
	
	public TypefacedTextView(Context context, AttributeSet attrs) {
	    super(context, attrs);
	    // The layout editor preview skips asset loading.
	    if (!isInEditMode()) {
	        TypefaceHelper typefaceHelper = new TypefaceHelper(context);
	        // The typeface attribute is the font asset path. If it is absent, the default typeface
	        // stays.
	        TypedArray styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.TypefacedTextView);
	        String fontName = styledAttrs.getString(R.styleable.TypefacedTextView_typeface);
	        // Recycled only after the string is read, since a recycled TypedArray must not be used
	        // again.
	        styledAttrs.recycle();
	        if (fontName != null) {
	            Typeface typeface = typefaceHelper.getTypeface(fontName);
	            setTypeface(typeface);
	        }
	    }
	}

	
}
