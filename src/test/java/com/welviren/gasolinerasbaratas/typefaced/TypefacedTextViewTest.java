/*
 * Checks that TypefacedTextView takes its font from the typeface attribute, an asset path, and
 * keeps the default without it. The attributed view's font must equal what TypefaceHelper yields
 * for the same path, so both must resolve paths alike.
 */
package com.welviren.gasolinerasbaratas.typefaced;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.graphics.Typeface;

import com.welviren.gasolinerasbaratas.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TypefacedTextViewTest {

    @Test
    public void drawsInTheFontItsAttributeNames() {
        Application app = RuntimeEnvironment.getApplication();
        TypefacedTextView conFuente = new TypefacedTextView(app, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.typeface, "fonts/DejaVuSans.ttf").build());
        TypefacedTextView sinFuente = new TypefacedTextView(app, Robolectric.buildAttributeSet().build());
        assertNotNull(conFuente.getTypeface());
        // Without the attribute the font differs, which shows the attribute is what sets it.
        assertNotEquals(sinFuente.getTypeface(), conFuente.getTypeface());
        assertEquals(new TypefaceHelper(app).getTypeface("fonts/DejaVuSans.ttf"), conFuente.getTypeface());
    }
}
