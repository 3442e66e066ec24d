/*
 * Shows a single centred TextView, built in code rather than from a layout, with three lines: the
 * app name, the installed version name and Welviren.
 */
package com.welviren.gasolinerasbaratas.app;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.widget.TextView;

import com.welviren.gasolinerasbaratas.R;

/**
 * About the app: its name and version.
 */
public class WelvirenAboutActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String version = "";
		// If the package lookup fails, version stays empty and the middle line is blank instead of
		// the screen failing.
		try {
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		TextView texto = new TextView(this);
		texto.setGravity(Gravity.CENTER);
		texto.setText(getString(R.string.app_name) + "\n" + version + "\nWelviren");
		setContentView(texto);
	}
}
