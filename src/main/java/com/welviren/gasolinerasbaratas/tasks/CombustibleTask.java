/*
 * Loads the fuel list in the background through GasolinerasData.getCombustibles, optionally
 * showing a progress dialog. On completion it stores the list in the fragment held in act and
 * reports to handler with message 1 on success and 0 on failure. handler and act must be set
 * before execute.
 */
package com.welviren.gasolinerasbaratas.tasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.welviren.gasolinerasbaratas.data.Combustible;
import com.welviren.gasolinerasbaratas.data.GasolinerasData;
import com.welviren.gasolinerasbaratas.fragments.GasolinerasBaratasFragment;

import java.util.List;

public class CombustibleTask extends AsyncTask<Combustible, String, Boolean> {

	private List<Combustible> mCombustibles;
	public Context context;
	public Handler handler;
	public ProgressDialog progressDialog;
	public boolean forzar = false;
	/**
	 * Typed as Object but cast to GasolinerasBaratasFragment. If it is left null, doInBackground
	 * throws a NullPointerException, which is caught and reported as failure.
	 */
	public Object act = null;

	@Override
	protected void onCancelled() {
		super.onCancelled();
		if (progressDialog != null) {
			progressDialog.cancel();
		}
	}

	protected void onPreExecute() {
		super.onPreExecute();
		// The dialog appears only when a fragment is attached and either the list is not yet
		// cached or forzar asks for a reload, so cached loads run silently.
		if (act != null
				&& (GasolinerasData.combustibles == null || forzar)) {
			progressDialog = ProgressDialog.show(
					((GasolinerasBaratasFragment) act).getActivity(), "Cargando",
					"Cargando combustibles...", true, false, null);
		}
	}

	@Override
	protected Boolean doInBackground(Combustible... comb) {
		try {
			mCombustibles = GasolinerasData.getCombustibles(
					((GasolinerasBaratasFragment) act).getActivity(), forzar);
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
		if (progressDialog != null) {
			try {
				progressDialog.cancel();
			} catch (Exception e) {

			}
		}
		// Here 1 means success and 0 failure, the reverse of GasolinerasTask, where 1 signals an
		// error.
		if (result.booleanValue()) {
			if (act != null) {
				((GasolinerasBaratasFragment) act).mCombustibles = mCombustibles;
			}
			handler.sendEmptyMessage(1);
		} else {
			handler.sendEmptyMessage(0);
		}

	}

}
