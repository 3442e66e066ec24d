/*
 * Fetches the stations for one fuel in the background via GasolinerasData.getGasolineras, showing
 * a progress dialog when the data is not cached or forzar is set. On success it stores the fuel
 * with the current date through SqlHelperGasolineras and sends the list to the handler as msg.obj
 * with what left at 0. On failure it sends the empty message 1.
 */
package com.welviren.gasolinerasbaratas.tasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.welviren.gasolinerasbaratas.data.Combustible;
import com.welviren.gasolinerasbaratas.data.Gasolinera;
import com.welviren.gasolinerasbaratas.data.GasolinerasData;
import com.welviren.gasolinerasbaratas.data.SqlHelperGasolineras;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GasolinerasTask extends AsyncTask<Combustible, String, Boolean> {

	private ProgressDialog progressDialog;
	public List<Gasolinera> mGasolineras = new ArrayList<Gasolinera>();
	/**
	 * Filled by doInBackground and copied into mGasolineras only on success, so mGasolineras keeps
	 * its empty list after a failure.
	 */
	public List<Gasolinera> newList = new ArrayList<Gasolinera>();
	public Combustible combustible;
	private Context context;

	private Handler handler;
	public boolean forzar = false;

	public GasolinerasTask(Context context, Handler handle) {
		this.context = context;
		handler = handle;
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		// progressDialog is null when onPreExecute skipped the dialog, and the catch absorbs the
		// resulting exception.
		try {
			progressDialog.cancel();
		} catch (Exception e) {

		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if ((GasolinerasData.gasolineras == null || forzar) && context != null) {
			progressDialog = ProgressDialog.show(
					context, "Cargando",
					"Cargando gasolineras...", true, false, null);
		}
	}

	@Override
	protected Boolean doInBackground(Combustible... combustible) {		
		try {
			// The first argument is required. Calling execute with none throws
			// ArrayIndexOutOfBoundsException, which becomes a false result.
			this.combustible = combustible[0];
			this.newList = GasolinerasData.getGasolineras(combustible[0],
					forzar, context);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	protected void onProgressUpdate(String... values) {
		super.onProgressUpdate(values);
	}

	@Override	
	protected void onPostExecute(Boolean result) {
		try {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		} catch (Exception e) {

		}
		if (result.booleanValue() == false) {
			// Pasamos el mensaje de que se ha producido un error al cargar las
			// gasolineras
			handler.sendEmptyMessage(1);
		} else {
			mGasolineras = newList;
			Message msg = new Message();
			msg.obj = mGasolineras;
			SqlHelperGasolineras sql = new SqlHelperGasolineras(context);
			combustible.setDate(new Date());
			// A failure to store the fuel date is only printed, so the list is still delivered.
			try {
				sql.addCombustible(combustible);
			} catch (Exception e) {
				e.printStackTrace();
			}
			handler.sendMessage(msg);
		}
	}
}
