package com.welviren.gasolinerasbaratas.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.welviren.gasolinerasbaratas.Servidor;
import com.welviren.gasolinerasbaratas.data.GasolinerasData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import servidor.ServidorDatos;

@RunWith(RobolectricTestRunner.class)
public class BootReceiverTest {

    @Test
    public void bootStartsTheServiceWhichRefreshesTheChosenFuelAndStops() throws Exception {
        ServidorDatos servidor = Servidor.arrancar(Servidor.DATOS);
        Application app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("COMBUSTIBLE", 3).commit();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Delivers the broadcast on the main looper; the started service is recorded only after
        // this.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent arranque = shadowOf(app).getNextStartedService();
        assertEquals(GasolinerasBaratasService.class.getName(), arranque.getComponent().getClassName());

        // Robolectric records the start without running the service, so the test builds it and
        // starts it itself with the recorded intent.
        final GasolinerasBaratasService servicio = Robolectric.buildService(GasolinerasBaratasService.class, arranque)
                .create().startCommand(0, 1).get();
        // The service's work finishes asynchronously, so the test waits for stopSelf before
        // checking the shared data.
        Servidor.esperar(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(servicio).isStoppedBySelf();
            }
        });
        servidor.stop();
        // The station count the stubs/data folder holds for fuel 3.
        assertEquals(3, GasolinerasData.gasolineras.size());
        assertTrue(GasolinerasData.getCombustible(3).getDate() != null);
    }
}
