package com.welviren.gasolinerasbaratas;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.welviren.gasolinerasbaratas.data.GasolinerasData;
import com.welviren.gasolinerasbaratas.data.Globales;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.concurrent.Callable;

import servidor.ServidorDatos;

/** Test helper: the data-server stand-in over stubs/data, and waiting for the app's tasks. */
public final class Servidor {
    public static final File DATOS = new File("stubs/data");

    private Servidor() {
    }

    /** Starts the stand-in over the folder, points the app at it and forgets what was loaded. */
    public static ServidorDatos arrancar(File carpeta) throws Exception {
        ServidorDatos servidor = new ServidorDatos(carpeta);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(GasolinerasData.SERVIDOR, servidor.getUrl()).commit();
        GasolinerasData.combustibles = null;
        GasolinerasData.gasolineras = null;
        GasolinerasData.gasActual = null;
        GasolinerasData.masCara = 0;
        Globales.miPos = null;
        return servidor;
    }

    /** Runs the main thread until the condition holds, as background tasks post their results. */
    public static void esperar(Callable<Boolean> condicion) throws Exception {
        long fin = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < fin) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condicion.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /** Waits for the map tab's fuel list, the first dialog the app shows once fuels load. */
    public static AlertDialog esperarCombustibles() throws Exception {
        esperar(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowAlertDialog.getLatestAlertDialog() != null;
            }
        });
        return ShadowAlertDialog.getLatestAlertDialog();
    }
}
