/*
 * Shows savings for an outlet project from the launching intent's extras: minutes, hours and labor
 * cost, with a line built from outlet count, minutes per outlet and labor text. Cost is rounded up
 * to whole dollars. Minutes are rounded to two decimals and shown as a whole number when the first
 * decimal digit is above 5. setupViews must run before populateData, which writes into the views
 * and wires the mail button to a plain-text share intent.
 */
package com.jalsavan.mcap.acitivity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.math.BigDecimal;

public class MCcalculationDetail extends Activity {

	Button closeButton;
	Button mailButton;
	TextView minuteView;
	TextView hourView;
	TextView laborView;
	TextView outletView;
	Bundle extras;
	String minutesText;
	String hoursText;
	String laborCostText;
	Float hours = 0.0f;
	Float laborCost = 0.0f;
	Float minutes = 0.0f;

	/**
	 * Also enlarges both buttons' touch areas; each parent holds one delegate, so a shared parent
	 * would keep only the mail button's.
	 */
	private void setupViews() {
		minuteView = (TextView) findViewById(R.id.minute_saved);
		hourView = (TextView) findViewById(R.id.hour_saved);
		laborView = (TextView) findViewById(R.id.labor_saved);
		outletView = (TextView) findViewById(R.id.outlettxt);
		closeButton = (Button) findViewById(R.id.mc_detail_close);
		final View closeParent = (View) closeButton.getParent();

		// Enlarge the button's touch area by 150px on each side
		closeParent.post(new Runnable() {
			@Override
			public void run() {
				final Rect bounds = new Rect();
				closeButton.getHitRect(bounds);
				bounds.top -= 150;
				bounds.left -= 150;
				bounds.bottom += 150;
				bounds.right += 150;
				closeParent.setTouchDelegate(new TouchDelegate(bounds,
						closeButton));
			}
		});

		mailButton = (Button) findViewById(R.id.mc_detail_mail);
		final View mailParent = (View) mailButton.getParent();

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
		hours = extras.getFloat("totalSavinghrs");
		// Hours are shown unrounded, unlike the other values; below 1 they show as "< 1".
		hoursText = (hours < 1 ? "< 1" : Float.toString(hours));
		final String outlet = extras.getString("outLet");
		final String minOutlet = extras.getString("minOutlet");
		final String laborHours = extras.getString("laborHrs");
		laborCost = extras.getFloat("savingLaborCost");
		laborCost = (float) Math.ceil(laborCost);
		laborCostText = Float.toString(roundToTwoDecimals(
				Float.valueOf(laborCost).floatValue()).floatValue());
		// Drop the decimals when the first decimal digit is above 5
		int decIndex = laborCostText.indexOf(".");
		// The ceiling above leaves a whole value, e.g. 41.2 becomes "42.0", so the digit read is 0
		// and the text stays as it is.
		int firstValue = Integer.parseInt(laborCostText.substring(decIndex + 1, decIndex + 2));
		if (firstValue > 5)
			laborCostText = Integer.toString((int) roundToTwoDecimals(
					laborCost).floatValue());
		// A missing key reads as 0.0, which is shown as "0.0" minutes.
		minutes = extras.getFloat("savingMin");
		minutesText = Float.toString(roundToTwoDecimals(
				Float.valueOf(minutes).floatValue()).floatValue());
		decIndex = minutesText.indexOf(".");
		firstValue = Integer.parseInt(minutesText.substring(decIndex + 1, decIndex + 2));
		// For example, 4.75 has first digit 7 and is rounded to "5". 4.5 stays "4.5".
		if (firstValue > 5)
			minutesText = Integer.toString(Math.round(roundToTwoDecimals(minutes)
					.floatValue()));
		minuteView.setText(minutesText);
		hourView.setText(hoursText);
		laborView.setText("$" + laborCostText);
		// String extras are joined as received; a missing one prints as "null".
		outletView.setText(outlet + " outlets" + " \n" + minOutlet
				+ " minutes saved per light fixture/outlet" + " \n"
				+ laborHours + "  per hour");

		mailButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Argument order must match sendEmail: minutes, hours, cost, outlets, minutes per
				// outlet, then the labor hours text.
				sendEmail(minutesText, hoursText, laborCostText, outlet,
						minOutlet, laborHours);

			}
		});
	}

	/**
	 * Uses the float's exact binary value, so 2.675f, stored just below 2.675, becomes 2.67 rather
	 * than 2.68.
	 */
	public BigDecimal roundToTwoDecimals(Float value) {

		return new BigDecimal(value.floatValue()).setScale(2,
				BigDecimal.ROUND_HALF_UP);

	}

	/**
	 * Arguments are positional. laborRate receives the labor-hours text and is printed as the
	 * hourly labor cost.
	 */
	protected void sendEmail(String min, String hr, String cost,
			String numOutlet, String minSav, String laborRate) {

		String to[] = { "Test Mail" };
		String mailBody = "Based on "+numOutlet+ " outlets with "+ minSav + " minutes saved per light fixture/outlet and "+ "labor cost " + "of $"  + laborRate + " per hour, this project will save you "
				+ min +" " + "minutes (about " + hr + " hours) " + "and a "
				+ "total saving of $" + cost+"\n\n\nSent from my Android Phone.";
		String to_cc = "somecc@somedomain.com";
		String[] cc = { to_cc };
		// Recipient, CC and subject are fixed; only the body changes with the results.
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
		setContentView(R.layout.mc_calculation_detail);
		setupViews();
		populateData();
		closeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MCcalculationDetail.this.finish();

			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
}
