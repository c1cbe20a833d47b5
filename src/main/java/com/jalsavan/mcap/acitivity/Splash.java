/*
 * Shows the splash layout and reads the acceptance flag that Agreement writes. After 500 ms it
 * opens either the dashboard or the agreement screen and finishes itself.
 */
package com.jalsavan.mcap.acitivity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Timer;
import java.util.TimerTask;

import app.mcap.common.config.AppConfig;

public class Splash extends AppCompatActivity {

	boolean firstRun;
	/**
	 * Static and public, so this preferences handle stays reachable from other classes after the
	 * splash screen finishes.
	 */
	public static SharedPreferences preferences;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);

		preferences = getSharedPreferences(AppConfig.PREFS_NAME, MODE_PRIVATE);
		firstRun = preferences.getBoolean("isFirstRun", false);
		Log.i("run", "First Run===" + firstRun);
		// Terms already accepted go straight to the dashboard
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				final Intent intent ;
				if (firstRun)
					intent = new Intent(Splash.this, DashBoard.class);
				else
					intent = new Intent(Splash.this, Agreement.class);
				Splash.this.startActivity(intent);
				Splash.this.finish();
			}
		};
		// Timer runs the task on its own background thread, so startActivity and finish are called
		// from that thread.
		new Timer().schedule(task, 500);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
}
