/*
 * Tests the data layer against the served files: the fuel list, loading one fuel's stations
 * through GasolinerasTask, falling back over a fuel's list of addresses, and the favourites and
 * fuels tables in SqlHelperGasolineras. The task reports through a Handler on the main looper.
 * cargar captures that Message and waits until it arrives, so tests read msg.what (0 for a load, 1
 * for a failure) and msg.obj, the station list. Every test gets a fresh server and the Robolectric
 * application.
 */
package com.welviren.gasolinerasbaratas.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.welviren.gasolinerasbaratas.Servidor;
import com.welviren.gasolinerasbaratas.tasks.GasolinerasTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import servidor.ServidorDatos;

@RunWith(RobolectricTestRunner.class)
public class GasolinerasDataTest {
    private ServidorDatos servidor;
    private Application app;
    private Message respuesta;

    @Before
    public void arrancar() throws Exception {
        servidor = Servidor.arrancar(Servidor.DATOS);
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void parar() {
        servidor.stop();
    }

    private Message cargar(Combustible c) throws Exception {
        // Cleared first so the wait cannot be satisfied by an earlier call's message.
        respuesta = null;
        new GasolinerasTask(app, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The message is copied because the looper recycles the original once
                // handleMessage returns, clearing what and obj.
                respuesta = Message.obtain(msg);
            }
        }).execute(c);
        // Returns only after the handler has run, so both the task's background work and its
        // posted result have completed.
        Servidor.esperar(new Callable<Boolean>() {
            public Boolean call() {
                return respuesta != null;
            }
        });
        return respuesta;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void stationsLoadCheapestFirstAndTheFuelIsStamped() throws Exception {
        List<Combustible> combustibles = GasolinerasData.getCombustibles(app, false);
        assertEquals(3, combustibles.size());
        Combustible gasolina = GasolinerasData.getCombustible(1);
        assertEquals("Gasolina 95", gasolina.getNombre());
        // An id absent from the loaded list yields null, not an exception.
        assertNull(GasolinerasData.getCombustible(9));

        Message msg = cargar(gasolina);
        assertEquals(0, msg.what);
        List<Gasolinera> lista = (List<Gasolinera>) msg.obj;
        assertEquals(5, lista.size());
        // Cheapest first: 1.399 heads the five stations and 1.559 ends them.
        assertEquals(1.399f, lista.get(0).getPrecio(), 0);
        assertEquals("GALP TOLEDO L-S: 06:00-22:00", lista.get(0).getNombreYHorario());
        assertEquals(1.559f, lista.get(4).getPrecio(), 0);
        // getGasolinera finds a loaded station by its exact coordinates.
        assertEquals(lista.get(2), GasolinerasData.getGasolinera(lista.get(2).getLat(), lista.get(2).getLon()));
        assertNotNull(gasolina.getDate());
        Cursor c = new SqlHelperGasolineras(app).getReadableDatabase()
                .rawQuery("SELECT nombre, fecha FROM combustibles WHERE id = 1", null);
        assertTrue(c.moveToFirst());
        // A successful load stamps the fuel with a date and writes it to the fecha column as epoch
        // milliseconds.
        assertEquals(gasolina.getDate().getTime(), c.getLong(1));
        c.close();
    }

    @Test
    public void addressesAreTriedInOrderAndNoneAnsweringFails() throws Exception {
        Combustible c = new Combustible();
        c.setId(7);
        c.getUrls().add("antiguo/gasoleoa.txt");
        // With only a failing address the task reports what 1.
        assertEquals(1, cargar(c).what);

        // Addresses are tried in list order, so the failing one is passed over and the second
        // loads four stations into GasolinerasData.gasolineras.
        c.getUrls().add("gasoleoa.txt");
        assertEquals(0, cargar(c).what);
        assertEquals(4, GasolinerasData.gasolineras.size());
    }

    @Test
    public void favouritesAreStoredFoundListedByFuelAndDeleted() {
        SqlHelperGasolineras sql = new SqlHelperGasolineras(app);
        sql.addFavorito(new Favorito(0, "Casa", 1, 40.41678, -3.70379));
        sql.addFavorito(new Favorito(0, "Trabajo", 2, 40.41678, -3.70379));
        // Lookups match by fuel and coordinates; the probe's id and name play no part.
        Favorito casa = sql.existFavorito(new Favorito(0, "", 1, 40.41678, -3.70379));
        assertEquals("Casa", casa.getName());
        // Coordinates must match exactly: a longitude of -3.7 instead of -3.70379 finds nothing.
        assertNull(sql.existFavorito(new Favorito(0, "", 1, 40.41678, -3.7)));
        // Same place, two fuels: each fuel's map holds only its own favourite.
        assertEquals(1, sql.getFavoritos(1).size());
        assertEquals("Trabajo", sql.getFavoritos(2).values().iterator().next().getName());

        // Deleting by id removes only that row; the other fuel's favourite stays.
        sql.deleteFavorito(casa.getId());
        assertTrue(sql.getFavoritos(1).isEmpty());
        assertEquals(1, sql.getFavoritos(2).size());
    }

    @Test
    public void storingAFuelAgainReplacesIt() {
        SqlHelperGasolineras sql = new SqlHelperGasolineras(app);
        Combustible c = new Combustible();
        c.setId(3);
        c.setNombre("Gasolina 98");
        c.setDate(new Date(1000));
        sql.addCombustible(c);
        c.setDate(new Date(2000));
        sql.addCombustible(c);
        Cursor cursor = sql.getReadableDatabase().rawQuery("SELECT fecha FROM combustibles WHERE id = 3", null);
        // Storing the same id twice leaves one row, holding the later date, 2000.
        assertEquals(1, cursor.getCount());
        assertTrue(cursor.moveToFirst());
        assertEquals(2000, cursor.getLong(0));
        cursor.close();
    }
}
