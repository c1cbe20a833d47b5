/*
 * Shows savings results passed in the launching intent's extras: cable runs, minutes, hours and
 * labor cost, plus a sentence built from the raw input strings. Numbers are rounded to two
 * decimals with half-up rounding, then shown as whole numbers when their first decimal digit is
 * above 5. The mail button sends the same figures as a plain-text share intent. onCreate must look
 * up the views before populateData writes into them.
 */
package com.jalsavan.mcap.acitivity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.math.BigDecimal;

public class HCFcalculationDetail extends AppCompatActivity {

	Button backButton;
	Button mailButton;
	TextView laborCostView;
	TextView hoursView;
	TextView minutesView;
	TextView cableCountView;
	TextView footageView;
	Bundle extras;
	String cableCountText;
	String minutesText;
	String hoursText;
	String laborCostText;
	int numCables;
	float totalHours = 0, laborCost = 0, totalMinutes = 0;

	/**
	 * Besides the touch delegates, this looks up every view that populateData writes into, so it
	 * must run first.
	 */
	private void setupTouchDelegates() {
		cableCountView = (TextView) findViewById(R.id.numCable);
		minutesView = (TextView) findViewById(R.id.min_saved);
		hoursView = (TextView) findViewById(R.id.hour_saved);
		laborCostView = (TextView) findViewById(R.id.labour_cost);
		footageView = (TextView) findViewById(R.id.cable_footagtxt);
		backButton = (Button) findViewById(R.id.hcf_calculation_bck);
		// The delegate is set in a posted runnable so the hit rect is read after layout has given
		// the button its bounds.
		final View backParent = (View) backButton.getParent();

		// Enlarge the button's touch area by 150px on each side
		backParent.post(new Runnable() {
			@Override
			public void run() {
				final Rect bounds = new Rect();
				backButton.getHitRect(bounds);
				bounds.top -= 150;
				bounds.left -= 150;
				bounds.bottom += 150;
				bounds.right += 150;
				backParent.setTouchDelegate(new TouchDelegate(bounds,
						backButton));
			}
		});
		mailButton = (Button) findViewById(R.id.hcf_mail);
		final View mailParent = (View) mailButton.getParent();

		// Each parent holds a single touch delegate, so if both buttons share a parent, this one
		// replaces the back button's.
		mailParent.post(new Runnable() {
			@Override
			public void run() {
				final Rect bounds = new Rect();
				mailButton.getHitRect(bounds);
				bounds.top -= 150;
				bounds.left -= 150;
				bounds.bottom += 150;
				bounds.right += 150;
				mailParent
						.setTouchDelegate(new TouchDelegate(bounds, mailButton));
			}
		});
	}

	private void populateData() {
		extras = getIntent().getExtras();
		// getFloat returns 0 for a missing key, so absent hours show as "< 1".
		totalHours = extras.getFloat("totalSavinghrs");
		totalMinutes = extras.getFloat("totalSavingmin");
		laborCost = extras.getFloat("totalSavinglaborCost");
		// The cost is rounded up to whole dollars before formatting, e.g. 12.3 becomes 13.0.
		laborCost = (float) Math.ceil(laborCost);
		numCables = extras.getInt("numCablerun");
		// Hours below 1 show as "< 1"; otherwise they are rounded to two decimals, e.g. 2.456
		// becomes 2.46.
		hoursText = (totalHours < 1 ? "< 1" : Float
				.toString(roundToTwoDecimals(
						Float.valueOf(totalHours).floatValue()).floatValue()));
		// The run count goes through the same rounding and back to an int, so its value is
		// unchanged.
		cableCountText = Integer.toString(roundToTwoDecimals(
				Float.valueOf(numCables).floatValue()).intValue());
		minutesText = Float.toString(roundToTwoDecimals(
				Float.valueOf(totalMinutes).floatValue()).floatValue());
		// Round to a whole number when the first decimal digit is above 5
		int decIndex = minutesText.indexOf(".");
		// Float.toString puts digits after the '.', so this reads the first one. For example, 7.68
		// has first digit 6, and rounding makes it "8". 7.5 stays "7.5".
		int firstValue = Integer.parseInt(minutesText.substring(decIndex + 1, decIndex + 2));

		if (firstValue > 5)
			minutesText = Integer.toString(Math.round(roundToTwoDecimals(
					Float.valueOf(totalMinutes).floatValue()).floatValue()));
		laborCostText = Float.toString(roundToTwoDecimals(
				Float.valueOf(laborCost).floatValue()).floatValue());
		decIndex = laborCostText.indexOf(".");
		// After the ceiling the cost is whole, so the text ends in ".0", the digit read is 0, and
		// a text such as "13.0" is kept.
		firstValue = Integer.parseInt(laborCostText.substring(decIndex + 1, decIndex + 2));

		if (firstValue > 5)
			laborCostText = Integer.toString((int) roundToTwoDecimals(
					Float.valueOf(laborCost).floatValue()).floatValue());
		cableCountView.setText(cableCountText);
		minutesView.setText(minutesText);
		hoursView.setText(hoursText);
		laborCostView.setText("$" + laborCostText);
		// These strings are shown and mailed exactly as received; a missing key prints as "null"
		// in the concatenation.
		final String footage = extras.getString("cable_footage");
		final String cbLength = extras.getString("average_cable");
		final String costHour = extras.getString("hrsLaborCost");
		final String savingMin = extras.getString("min_saved");
		String textString = footage + " ft of HCF cable footage with an \n"
				+ "average cable length of" + " " + cbLength + "ft"
				+ "\nand a labor cost of $" + costHour + " per hour with\n"
				+ savingMin + " minutes saved per cable run.";
		footageView.setText(textString);
		mailButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sendEmail(cableCountText, footage, costHour, minutesText,
						hoursText, laborCostText);

			}
		});
	}

	/**
	 * The BigDecimal is built from the float's exact binary value, so halves can round down:
	 * 1.005f is stored slightly below 1.005 and gives 1.00.
	 */
	public BigDecimal roundToTwoDecimals(Float value) {

		return new BigDecimal(value.floatValue()).setScale(2,
				BigDecimal.ROUND_HALF_UP);

	}

	/**
	 * Parameters are cable count, footage, hourly cost, minutes, hours and total cost. Average
	 * length and minutes per run are read again from the extras field, which populateData must
	 * have set.
	 */
	protected void sendEmail(String numCable, String cableFtg, String laborCost,
			String minSaved, String hrSaved, String totalSaved) {

		String[] to = { "Test Mail" };
		String mailBody = "Based on total footage of " + cableFtg + " ft "
				+ "of HCF \n" + "cable footage with an average cable \n" + "length of "
				+ extras.getString("average_cable") + " and a labor cost of $" + laborCost + " \n"
				+ "per hour with " + extras.getString("min_saved") + " minutes saved per cable \n"
				+ "run(installed),HCF MCAP (this run) \nwould have saved you "
				+ minSaved + " minutes \n" + "(about " + hrSaved
				+ " hours) and a \n"
				+ "total Saving of $" + totalSaved + " for " + numCable + " runs."
				+"\n\n\nSent from my Android phone";
		String to_cc = "somecc@somedomain.com";
		String[] cc = { to_cc };
		Intent emailIntent = new Intent(Intent.ACTION_SEND);
		emailIntent.putExtra(Intent.EXTRA_EMAIL, to);
		emailIntent.putExtra(Intent.EXTRA_CC, cc);
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, "test");
		emailIntent.putExtra(Intent.EXTRA_TEXT, mailBody);
		emailIntent.setType("text/plain");
		startActivity(emailIntent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hcf_calculation_detail);
		setupTouchDelegates();
		populateData();

		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				HCFcalculationDetail.this.finish();
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
}
