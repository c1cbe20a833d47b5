/*
 * Shows the terms text as scrollable formatted HTML and records acceptance in shared preferences.
 * The "isFirstRun" flag stays false until the agree button writes true. On later visits the agree
 * button is hidden and the other button only closes the screen. Agreeing commits the flag,
 * finishes this screen and opens the dashboard; disagreeing only finishes it.
 */
package com.jalsavan.mcap.acitivity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.mcap.common.config.AppConfig;

public class Agreement extends AppCompatActivity {

	Button agreeButton;
	Button disagreeButton;
	TextView termsText;
	SharedPreferences preferences;
	SharedPreferences.Editor editor;
	boolean firstRun;

	public void onAgree() {

	}

	public void onDisagree() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.agreement);
		agreeButton = (Button) findViewById(R.id.btnagree);
		disagreeButton = (Button) findViewById(R.id.btndisagree);
		termsText = (TextView) findViewById(R.id.termtxt);
		Spanned formattedTerms = Html.fromHtml(getString(R.string.terms_condition));
		termsText.setText(formattedTerms);
		termsText.setMovementMethod(new ScrollingMovementMethod());

		// To check if it is application's first run
		preferences = getSharedPreferences(AppConfig.PREFS_NAME, MODE_PRIVATE);
		editor =  preferences.edit();
		// A missing key reads as false, which is the state before any agreement; Splash reads the
		// same key to choose between this screen and the dashboard.
		firstRun =  preferences.getBoolean("isFirstRun",false);
		if (firstRun) {
			agreeButton.setVisibility(View.GONE);
			disagreeButton.setText("Close");
		}

		// Agrees to the terms and conditions
		agreeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				editor.putBoolean("isFirstRun", true);
				// commit writes synchronously, so the flag is stored before the dashboard is
				// started and Splash sees it on the next launch.
				editor.commit();
				onAgree();
				Agreement.this.finish();
				Intent intent = new Intent(Agreement.this, DashBoard.class);
				startActivity(intent);

			}
		});
		// Disagree to the terms and conditions; this screen closes
		disagreeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				onDisagree();
				Agreement.this.finish();
			}
		});

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
