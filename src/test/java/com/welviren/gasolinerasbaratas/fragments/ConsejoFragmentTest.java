/*
 * Checks the driving tips two ways: as cards in the tips tab of the launcher, and through
 * ConsejosClass, which holds the same six tips and a current position that steps forward and back
 * with wrap-around. PRIMERO and ULTIMO are the first and sixth tip texts.
 */
package com.welviren.gasolinerasbaratas.fragments;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.welviren.gasolinerasbaratas.R;
import com.welviren.gasolinerasbaratas.app.GasolinerasBaratasActivity;
import com.welviren.gasolinerasbaratas.data.ConsejosClass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConsejoFragmentTest {
    private static final String PRIMERO = "Revisa la presión de los neumáticos una vez al mes: unos neumáticos con poca presión aumentan el consumo.";
    private static final String ULTIMO = "Usa el aire acondicionado con moderación; a baja velocidad, mejor abrir un poco las ventanillas.";

    @Test
    public void tipsTabShowsEveryTipAsACard() {
        GasolinerasBaratasActivity a = Robolectric.buildActivity(GasolinerasBaratasActivity.class).setup().get();
        RecyclerView lista = (RecyclerView) a.findViewById(R.id.consejos_list);
        assertEquals(6, lista.getAdapter().getItemCount());
        // The list's first child is the first card; titles are numbered from 1.
        View tarjeta = lista.getChildAt(0);
        assertEquals("Consejo 1", ((TextView) tarjeta.findViewById(R.id.item_title)).getText().toString());
        assertEquals(PRIMERO, ((TextView) tarjeta.findViewById(R.id.item_text)).getText().toString());
    }

    @Test
    public void consejosClassStepsThroughTheSameTipsWrappingAround() {
        ConsejosClass consejos = new ConsejosClass(RuntimeEnvironment.getApplication());
        assertEquals(6, consejos.getLConsejos().size());
        // A fresh ConsejosClass starts at the first tip, so stepping back wraps to the sixth,
        // named "Consejo Nº 6", and stepping forward wraps back to the first.
        assertEquals(ULTIMO, consejos.AnteriorConsejo());
        assertEquals("Consejo Nº 6", consejos.ObtenerNombreConsejoActual());
        assertEquals(PRIMERO, consejos.SiguienteConsejo());
        assertEquals(PRIMERO, consejos.ObtenerTextoConsejoActual());
        // A random tip also becomes the current one.
        String azar = consejos.ObtenerConsejoRandom();
        assertEquals(azar, consejos.ObtenerTextoConsejoActual());
    }
}
