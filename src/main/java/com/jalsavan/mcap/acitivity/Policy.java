/*
 * Shows the privacy policy string as formatted HTML in a scrolling text view; the close button
 * runs the onClose hook and then finishes the screen.
 */
package com.jalsavan.mcap.acitivity;

import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class Policy extends AppCompatActivity {
	Button closeButton;
	TextView policyText;

	public void onClose() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.policy_layout);
		closeButton = (Button) findViewById(R.id.btn_policy_close);
		policyText = (TextView) findViewById(R.id.policy_txt);
		Spanned formattedPolicy = Html.fromHtml(getString(R.string.privacy_policy));
		policyText.setText(formattedPolicy);
		// ScrollingMovementMethod lets the text view scroll its own content, so long text can be
		// read without a surrounding scroll view.
		policyText.setMovementMethod(new ScrollingMovementMethod());
		closeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onClose();
				Policy.this.finish();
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
