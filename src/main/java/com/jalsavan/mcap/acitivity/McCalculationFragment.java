/*
 * Computes the labor saved per outlet. The outlet count times the minutes saved per outlet gives
 * minutes, the minutes divided by 60 give hours, and the hours times the hourly rate give a labor
 * cost. A keyboard Next or Done action in any of the three inputs calls calculate, which checks
 * the text, fills three result views and shows or hides the email button. The clear button resets
 * the results and the outlet count. The email button reads the shown results back out of the views
 * and passes them to a plain-text share chooser, and onCreate turns on analytics collection.
 */
package com.jalsavan.mcap.acitivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import c.b.a.a.AlertDialogFragment;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.math.BigDecimal;

public class McCalculationFragment extends BaseFragment implements View.OnClickListener {
    EditText outletsInput, minOutletsInput, hoursOutletsInput;
    TextView minutesResult, hoursResult, laborResult;
    Button clearButton, emailButton;
    View rootView;
    ScrollView scrollView;
    Handler handler;
    /**
     * Boxed copies of the last minutes and of the ceiling-rounded labor cost, kept as Float
     * because roundToTwoPlaces takes a Float.
     */
    Float laborCostCeil = 0.0f, savedMinutesBoxed = 0.0f;
    String laborText, minutesText;
    /**
     * Raw results of the last calculation that got past the input check; calculate overwrites them
     * on each such run, including runs whose results are zero.
     */
    float totalLaborCost, savedHours, savedMinutes;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Analytics collection is switched on each time the fragment is created, using the context
        // of the attached fragment.
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
        firebaseAnalytics.setAnalyticsCollectionEnabled(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.mc_calculation, container,  false);
        // Remove all the entries from the fragment back stack
        getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        initViews();
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * The defaults are 5 minutes per outlet and 50 per hour. Next in the first two fields
     * recalculates and moves focus on; Done in the last field recalculates, hides the keyboard and
     * scrolls the form to its top.
     */
    private void initViews(){
        scrollView = (ScrollView) rootView.findViewById(R.id.scrollViewMCF);
        handler = new Handler();
        outletsInput = (EditText) rootView.findViewById(R.id.outlets);
        minOutletsInput = (EditText) rootView.findViewById(R.id.min_outlets);
        minOutletsInput.setText("5");
        hoursOutletsInput = (EditText) rootView.findViewById(R.id.hrs_outlets);
        hoursOutletsInput.setText("50");
        hoursResult = (TextView) rootView.findViewById(R.id.result_hours_saved);
        minutesResult = (TextView) rootView.findViewById(R.id.result_minutes_saved);
        laborResult = (TextView) rootView.findViewById(R.id.result_total_labor_saved);
        emailButton = (Button) rootView.findViewById(R.id.emailButton);
        clearButton = (Button) rootView.findViewById(R.id.clearButton);
        clearButton.setOnClickListener(this);
        emailButton.setOnClickListener(this);

        outletsInput.setOnEditorActionListener(
                new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        // Returning true consumes the action; any other action id returns false
                        // and is left to the editor's default handling.
                        boolean handled = false;
                        if (actionId == EditorInfo.IME_ACTION_NEXT) {
                            v.clearFocus();
                            Log.d("Keyboard Action", "Event Triggered");
                            calculate();
                            minOutletsInput.requestFocus();
                            handled = true;
                        }
                        return handled;
                    }
                });

        minOutletsInput.setOnEditorActionListener(
                new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        boolean handled = false;
                        if (actionId == EditorInfo.IME_ACTION_NEXT) {
                            v.clearFocus();
                            Log.d("Keyboard Action", "Event Triggered");
                            calculate();
                            hoursOutletsInput.requestFocus();
                            handled = true;
                        }
                        return handled;
                    }
                });

        hoursOutletsInput.setOnEditorActionListener(
                new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        boolean handled = false;
                        if (actionId == EditorInfo.IME_ACTION_DONE) {
                            v.clearFocus();
                            Log.d("Keyboard Action", "Event Triggered");
                            calculate();
                            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(outletsInput.getWindowToken(), 0);
                            scrollView.smoothScrollTo(0,0);
                            handled = true;
                        }
                        return handled;
                    }
                });
    }

    /**
     * Returns with no change while any field is empty. Zero inputs are not rejected up front here:
     * a zero outlet count reaches the zero check below and clears the results. Text other than a
     * number or a lone "." makes parseFloat throw NumberFormatException, and this method does not
     * catch it.
     */
    private void calculate() {
        if (!outletsInput.getText().toString().equals("") && !minOutletsInput.getText().toString().equals("")
                && !hoursOutletsInput.getText().toString().equals("")) {
            if (outletsInput.getText().toString().equals(".") || minOutletsInput.getText().toString().equals(".")
                    || hoursOutletsInput.getText().toString().equals(".")) {
                //show error
                handler.post(new Runnable() {
                    // Posted, so the dialog appears after the editor callback returns; the results
                    // and the email button are left as they were.
                    @Override
                    public void run() {
                        FragmentTransaction ft = getFragmentManager().beginTransaction();
                        AlertDialogFragment alert = new AlertDialogFragment("Valid values Alert", "Please enter valid values");
                        alert.show(ft, "dialog1");
                    }
                });
            } else {
                // Example: 10 outlets at 5 minutes each and 50 per hour give 50 minutes, about
                // 0.833 hours and about 41.67 in labor.
                savedMinutes = Float.parseFloat(outletsInput.getText().toString()) * Float.parseFloat(minOutletsInput.getText().toString());
                savedHours = savedMinutes / 60.0f;
                totalLaborCost = savedHours * Float.parseFloat(hoursOutletsInput.getText().toString());

                Log.i("calculation", "totalSavingMin=" + savedMinutes + " totalSavingHrs==" + savedHours + " totalLaborCost=" + totalLaborCost);
                // Any zero result clears the previous results and hides the email button.
                if (savedMinutes != 0 && savedHours != 0 && totalLaborCost != 0) {
                    // Hours are shown as the raw float, so 500 minutes show as "8.333333", while
                    // the 0.833 of the example shows "< 1".
                    if (savedHours < 1) {
                        hoursResult.setText("< 1");
                    } else {
                        hoursResult.setText(String.valueOf(savedHours));
                    }
                    savedMinutesBoxed = Float.valueOf(savedMinutes);
                    minutesText = Float.toString(roundToTwoPlaces(savedMinutesBoxed).floatValue());
                    int dotIndex = minutesText.indexOf(".");
                    int nextIndex = dotIndex + 1;
                    // A first decimal digit above 5 shows the value as a whole number
                    if (Integer.parseInt(minutesText.substring(nextIndex, nextIndex+1)) > 5) {
                        // Rounded to the nearest whole number, so 6.9 shows as "7".
                        minutesText = Integer.toString(Math.round(roundToTwoPlaces(savedMinutesBoxed).floatValue()));
                        minutesResult.setText(minutesText);
                    } else {
                        minutesResult.setText(minutesText);
                    }

                    laborCostCeil = Float.valueOf(totalLaborCost);
                    // Labor is rounded up, not to the nearest: 41.67 becomes 42, which prints as
                    // "42.0". Its first decimal digit is 0, so the text keeps the ".0".
                    laborCostCeil = Float.valueOf((float) Math.ceil(laborCostCeil.floatValue()));
                    laborText = (String.valueOf(roundToTwoPlaces(laborCostCeil).floatValue()));
                    int dotIndexOne = laborText.indexOf(".");
                    int nextIndexOne = dotIndexOne + 1;
                    if (Integer.parseInt(laborText.substring(nextIndexOne, nextIndexOne+1)) > 5) {
                        laborText = Integer.toString((int) roundToTwoPlaces(laborCostCeil).floatValue());
                        laborResult.setText(String.valueOf(laborText));
                    } else {
                        laborResult.setText(String.valueOf(laborText));
                    }
                    emailButton.setVisibility(Button.VISIBLE);
                    emailButton.setEnabled(true);
                } else {
                    // Only the display is reset; savedMinutes, savedHours and totalLaborCost still
                    // hold the results that contained a zero.
                    minutesResult.setText("---");
                    hoursResult.setText("---");
                    laborResult.setText("---");
                    emailButton.setEnabled(false);
                    emailButton.setVisibility(Button.INVISIBLE);
                }
            }
        }
    }

    /**
     * Same rounding as in the cable fragment. The Float is unboxed and widened to double at its
     * exact value, then rounded half up to two places; a null argument throws
     * NullPointerException.
     */
    public BigDecimal roundToTwoPlaces(Float f) {
        int scaleVal = 2;
        BigDecimal bd = new BigDecimal(f);
        bd = bd.setScale(scaleVal, BigDecimal.ROUND_HALF_UP);

        return bd;
    }

    @Override
    public void onClick(View v) {
        // Email sends the result views' current text along with the raw input text; it does not
        // run a fresh calculation.
        switch (v.getId()) {
            case R.id.clearButton:
                clearResults();
                break;
            case R.id.emailButton:
                String minutesTotal = minutesResult.getText().toString();
                String hours = hoursResult.getText().toString();
                String labor = laborResult.getText().toString();
                String outlets = outletsInput.getText().toString();
                String minutesPerOutlet = minOutletsInput.getText().toString();
                String hourlyLaborCost = hoursOutletsInput.getText().toString();
                // The arguments follow sendEmail's parameter order: minutes, hours, labor,
                // outlets, minutes per outlet, hourly cost.
                sendEmail(minutesTotal, hours, labor, outlets, minutesPerOutlet, hourlyLaborCost);
        }
    }

    /**
     * Only the outlet count is emptied; the minutes per outlet and the hourly cost keep their
     * values. The email button stays disabled and hidden until calculate accepts a result.
     */
    private void clearResults() {
        minutesResult.setText("---");
        hoursResult.setText("---");
        laborResult.setText("---");
        outletsInput.setText("");
        emailButton.setEnabled(false);
        emailButton.setVisibility(Button.INVISIBLE);
    }

    /**
     * hrsOutlets carries the hourly labor cost text. The message goes out as an ACTION_SEND
     * text/plain intent through a chooser, so the user picks the sending app.
     */
    protected void sendEmail(String minutes, String hours, String labor, String outlets, String minOutlets, String hrsOutlets) {
        String subject_string = "MC Calculation Results";
        String data = "Based on " +outlets +" outlets with "+minOutlets+" minutes" +
                " saved per light fixture/outlet and labor cost of $"+hrsOutlets+"" +
                " per hour, this project will save you "+minutes+" minutes" +
                " (about "+hours+" hours) and a total saving of $"+labor+""+"\n\n\nSent from my Android Phone.";
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject_string);
        intent.putExtra(android.content.Intent.EXTRA_TEXT, data);
        intent.setType("text/plain");
        startActivity(Intent.createChooser(intent, "Send mail..."));
    }
}
