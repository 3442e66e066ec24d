package com.welviren.gasolinerasbaratas.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Starts GasolinerasBaratasService and writes a debug log line whenever a broadcast reaches this
 * receiver.
 */
public class BootReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {		
		// Log the boot and start the background service
	    Log.d("Gasolineras Baratas", "Gasolineras Baratas boot!!!");
	    context.startService(new Intent(context, GasolinerasBaratasService.class ));
	}
}
