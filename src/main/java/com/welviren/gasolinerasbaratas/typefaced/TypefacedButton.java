package com.welviren.gasolinerasbaratas.typefaced;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

import com.welviren.gasolinerasbaratas.R;

public class TypefacedButton extends Button {

	public TypefacedButton(Context context, AttributeSet attrs) {
	    super(context, attrs);
	    // Skipped in the layout editor preview.
	    if (!isInEditMode()) {
	        TypefaceHelper typefaceHelper = new TypefaceHelper(context);
	        // Reads the TypefacedTextView attributes, where typeface is the font asset path. If it
	        // is absent, the default typeface stays.
	        TypedArray styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.TypefacedTextView);
	        String fontName = styledAttrs.getString(R.styleable.TypefacedTextView_typeface);
	        styledAttrs.recycle();
	        if (fontName != null) {
	            Typeface typeface = typefaceHelper.getTypeface(fontName);
	            setTypeface(typeface);
	        }
	    }
	}

	
}
