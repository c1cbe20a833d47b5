/*
 * Computes the labor saved on cable runs. Total footage divided by average run length gives a
 * whole number of runs; the runs times the minutes saved per run give minutes, the minutes divided
 * by 60 give hours, and the hours times the hourly rate give a labor cost. A keyboard Next or Done
 * action in any of the four input fields calls calculate, which checks the text, writes formatted
 * results into four TextViews and shows or hides the email button. The clear button resets the
 * results and the two cable fields. The email button reads the shown results back out of the views
 * and hands them to a plain-text share chooser.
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

import java.math.BigDecimal;

public class HcfCalculationFragment extends BaseFragment implements View.OnClickListener {
    EditText cableFootageInput, cableLengthInput, minutesSavedPerRunInput, hourlyLaborCostInput;
    Button clearButton, emailButton;
    TextView cableRunsResult, hoursSavedResult, minutesSavedResult, laborSavedResult;
    View rootView;
    /**
     * Written by calculate on each accepted result and read back later in the same call to build
     * the displayed text.
     */
    float laborCost = 0.0f, savedMinutes = 0.0f;
    ScrollView scrollView;
    /**
     * Created in initViews on the thread that builds the view, and used only to post the
     * invalid-values dialog.
     */
    Handler handler;
    /**
     * Formatted minutes and labor text of the last accepted calculation.
     */
    String laborText, minutesText;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.hfc_calculation, container,  false);
        // Remove all the entries from the fragment back stack
        getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // Must run after the inflate, because every lookup in initViews reads from rootView.
        initViews();
        return rootView;
    }

    /**
     * Looks up every view, fills in the defaults and chains the keyboard actions. Next in each
     * field recalculates and moves focus to the following field; Done in the last field
     * recalculates and closes the keyboard.
     */
    private void initViews(){
        scrollView = (ScrollView) rootView.findViewById(R.id.scrollViewHCF);
        handler = new Handler();
        emailButton = (Button) rootView.findViewById(R.id.emailButton);
        clearButton = (Button) rootView.findViewById(R.id.clearButton);
        clearButton.setOnClickListener(this);
        emailButton.setOnClickListener(this);
        cableFootageInput = (EditText) rootView.findViewById(R.id.cable_footage);
        // Puts the cursor at the end of any text already in the field; each of the four inputs
        // gets the same step.
        cableFootageInput.setSelection(cableFootageInput.getText().length());

        cableLengthInput = (EditText) rootView.findViewById(R.id.cable_length);
        cableLengthInput.setSelection(cableLengthInput.getText().length());
        minutesSavedPerRunInput = (EditText) rootView.findViewById(R.id.minutes_saved_per_cable_run);
        minutesSavedPerRunInput.setSelection(minutesSavedPerRunInput.getText().length());
        hourlyLaborCostInput = (EditText) rootView.findViewById(R.id.hourly_labor_cost);
        hourlyLaborCostInput.setSelection(hourlyLaborCostInput.getText().length());

        cableRunsResult = (TextView) rootView.findViewById(R.id.result_cable_runs);
        hoursSavedResult = (TextView) rootView.findViewById(R.id.result_hours_saved);
        minutesSavedResult = (TextView) rootView.findViewById(R.id.result_total_minutes_saved);
        laborSavedResult = (TextView) rootView.findViewById(R.id.result_total_labor_saved);

        // The clear button leaves these defaults in place, so after a clear the user normally
        // types only the footage and the run length.
        minutesSavedPerRunInput.setText("1.5");
        hourlyLaborCostInput.setText("50");

        cableFootageInput.setOnEditorActionListener(
                new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        // Returning true consumes the Next action, so the editor's own focus move
                        // does not also run; any other action returns false and falls through to
                        // default handling.
                        boolean handled = false;
                        if (actionId == EditorInfo.IME_ACTION_NEXT) {
                            v.clearFocus();
                            Log.d("Keyboard Action", "Event Triggered");
                            // calculate may post an error dialog instead of results, but focus
                            // moves to the next field either way, with the cursor placed at the
                            // end of its text.
                            calculate();
                            cableLengthInput.requestFocus();
                            cableLengthInput.setSelection(cableLengthInput.getText().length());
                            handled = true;
                        }
                        return handled;
                    }
                });

        cableLengthInput.setOnEditorActionListener(
                new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        boolean handled = false;
                        if (actionId == EditorInfo.IME_ACTION_NEXT) {
                            v.clearFocus();
                            Log.d("Keyboard Action", "Event Triggered");
                            calculate();
                            minutesSavedPerRunInput.requestFocus();
                            minutesSavedPerRunInput.setSelection(minutesSavedPerRunInput.getText().length());
                            handled = true;
                        }
                        return handled;
                    }
                });

        minutesSavedPerRunInput.setOnEditorActionListener(
                new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        boolean handled = false;
                        if (actionId == EditorInfo.IME_ACTION_NEXT) {
                            v.clearFocus();
                            Log.d("Keyboard Action", "Event Triggered");
                            calculate();
                            hourlyLaborCostInput.requestFocus();
                            hourlyLaborCostInput.setSelection(hourlyLaborCostInput.getText().length());
                            handled = true;
                        }
                        return handled;
                    }
                });

        hourlyLaborCostInput.setOnEditorActionListener(
                new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        boolean handled = false;
                        // Only Done is handled on the last field; a Next action here returns
                        // false.
                        if (actionId == EditorInfo.IME_ACTION_DONE) {
                            v.clearFocus();
                            Log.d("Keyboard Action", "Event Triggered");
                            calculate();
                            // The keyboard is hidden with the first field's window token, which
                            // belongs to the same window as this field; the form is then scrolled
                            // back to its top.
                            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(cableFootageInput.getWindowToken(), 0);
                            scrollView.smoothScrollTo(0,0);
                            handled = true;
                        }
                        return handled;
                    }
                });
    }

    /**
     * The Float is unboxed, so a null argument throws NullPointerException. The value is widened
     * to double and taken at its exact binary value, then rounded half up to two places; for
     * example 6.9f, stored as about 6.9000001, becomes 6.90.
     */
    public BigDecimal roundToTwoPlaces(Float f) {
        int scaleVal = 2;
        BigDecimal bd = new BigDecimal(f);
        bd = bd.setScale(scaleVal, BigDecimal.ROUND_HALF_UP);

        return bd;
    }

    /**
     * Does nothing while any of the four fields is empty, and earlier results stay on screen. Text
     * that is neither a number nor a lone "." makes parseFloat or the BigDecimal constructor throw
     * NumberFormatException, and this method does not catch it.
     */
    public void calculate() {
        if (!cableFootageInput.getText().toString().equals("") && !cableLengthInput.getText().toString().equals("")
                && !minutesSavedPerRunInput.getText().toString().equals("") && !hourlyLaborCostInput.getText().toString().equals("")) {
            // A field holding a lone "." is rejected here, and so is a zero run length.
            if (cableFootageInput.getText().toString().equals(".") || cableLengthInput.getText().toString().equals(".")
                    || minutesSavedPerRunInput.getText().toString().equals(".") || hourlyLaborCostInput.getText().toString().equals(".")
                    || Float.parseFloat(cableLengthInput.getText().toString()) == 0) {
                //show error
                handler.post(new Runnable() {
                    // Posting defers the dialog until the editor callback that called calculate
                    // has returned; the results and the email button are left as they were.
                    @Override
                    public void run() {
                        FragmentTransaction ft = getFragmentManager().beginTransaction();
                        AlertDialogFragment alert = new AlertDialogFragment("Invalid Values Alert", "Enter valid Values");
                        alert.show(ft, "invalidDialog");
                    }
                });
            } else {
                // The division keeps the whole part only: 1000 ft at 150 ft per run gives 6 runs,
                // not 6.67. Decimal footages and lengths are divided exactly.
                int numCableRuns = new BigDecimal(cableFootageInput.getText().toString()).divideToIntegralValue(new BigDecimal(cableLengthInput.getText().toString())).intValue();
                // Example: 1500 ft at 150 ft per run, 1.5 minutes per run and 50 per hour give 10
                // runs, 15 minutes, 0.25 hours and 12.5 in labor.
                float totalSavingMin = Float.parseFloat(minutesSavedPerRunInput.getText().toString()) * numCableRuns;
                float totalSavingHrs = totalSavingMin /60.0f;
                float totalSavingLaborCost = Float.parseFloat(hourlyLaborCostInput.getText().toString()) * totalSavingHrs;
                Log.i("calculation","numCablerun="+numCableRuns+" totalSavingmin=="+totalSavingMin+" totalSavinghrs="+totalSavingHrs+" totalSavinglaborCost"+totalSavingLaborCost);
                // If any figure is zero, for example 100 ft at 150 ft per run giving 0 runs, the
                // earlier results are cleared and the email button is hidden.
                if (numCableRuns != 0 && totalSavingMin != 0 && totalSavingHrs != 0 && totalSavingLaborCost != 0) {
                    // numCableRuns is already whole, so the round trip through roundToTwoPlaces
                    // and intValue shows it unchanged, for example "10".
                    cableRunsResult.setText(String.valueOf(Integer.toString(roundToTwoPlaces(Float.valueOf(numCableRuns)).intValue())));
                    savedMinutes = totalSavingMin;
                    // Two-place rounding followed by Float.toString gives text such as "15.0" or
                    // "6.9"; the digit right after the dot decides which format is shown below.
                    minutesText = Float.toString(roundToTwoPlaces(Float.valueOf(totalSavingMin)).floatValue());
                    int dotIndex = minutesText.indexOf(".");
                    int nextIndex = dotIndex + 1;
                    // A first decimal digit above 5 shows the value as a whole number
                    if (Integer.parseInt(minutesText.substring(nextIndex, nextIndex+1)) > 5) {
                        // Rounded to the nearest whole number, so 6.9 shows as "7". A value such
                        // as 7.5 is not above 5 and stays "7.5".
                        minutesText = Integer.toString(Math.round(roundToTwoPlaces(Float.valueOf(savedMinutes)).floatValue()));
                        minutesSavedResult.setText(String.valueOf(minutesText));
                    } else {
                        minutesSavedResult.setText(String.valueOf(minutesText));
                    }

                    hoursSavedResult.setText(String.valueOf(totalSavingHrs));
                    // Hours are shown as the raw float, for example "2.5", and any value under one
                    // hour as "< 1"; the 0.25 of the example above shows "< 1".
                    if (totalSavingHrs < 1) {
                        hoursSavedResult.setText(String.valueOf("< 1"));
                    } else {
                        hoursSavedResult.setText(String.valueOf(totalSavingHrs));
                    }

                    // Labor is first rounded to a whole amount, half up, so 12.5 becomes 13.
                    // Float.toString then gives "13.0", whose first decimal digit is 0, so the
                    // text keeps its ".0".
                    laborCost = Math.round(totalSavingLaborCost);
                    laborText = Float.toString(roundToTwoPlaces(Float.valueOf(laborCost)).floatValue());
                    int dotIndexOne = laborText.indexOf(".");
                    int nextIndexOne = dotIndexOne + 1;
                    if (Integer.parseInt(laborText.substring(nextIndexOne, nextIndexOne+1)) > 5) {
                        laborText = Integer.toString((int) roundToTwoPlaces(Float.valueOf(laborCost)).floatValue());
                        laborSavedResult.setText(String.valueOf(laborText));
                    } else {
                        laborSavedResult.setText(String.valueOf(laborText));
                    }

                    // The email button appears only after a calculation that passes the zero
                    // check. clearResults and a zero result hide it again.
                    emailButton.setVisibility(Button.VISIBLE);
                    emailButton.setEnabled(true);
                } else {
                    // Only the display is reset; laborCost, savedMinutes, laborText and
                    // minutesText keep the last accepted values.
                    cableRunsResult.setText("---");
                    minutesSavedResult.setText("---");
                    hoursSavedResult.setText("---");
                    laborSavedResult.setText("---");
                    emailButton.setEnabled(false);
                    emailButton.setVisibility(Button.INVISIBLE);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Email sends the text the result views show now, together with the raw input text; it
        // does not run a fresh calculation.
        switch (v.getId()) {
            case R.id.clearButton:
                clearResults();
                break;
            case R.id.emailButton:
                String cableRuns = cableRunsResult.getText().toString();
                String linearFt = cableFootageInput.getText().toString();
                String cableLength = cableLengthInput.getText().toString();
                String laborRate = hourlyLaborCostInput.getText().toString();
                String minutesTotal = minutesSavedResult.getText().toString();
                String labor = laborSavedResult.getText().toString();
                // The arguments follow the order sendEmail declares (runs, length, rate, minutes,
                // footage, labor), which differs from the order of the locals above.
                sendEmail(cableRuns, cableLength,laborRate, minutesTotal, linearFt, labor);
        }
    }

    /**
     * The minutes per run and the hourly cost are kept, so they carry over to the next
     * calculation. The email button stays disabled and hidden until calculate accepts a result
     * again.
     */
    private void clearResults() {
        cableRunsResult.setText("---");
        minutesSavedResult.setText("---");
        hoursSavedResult.setText("---");
        laborSavedResult.setText("---");
        cableFootageInput.setText("");
        cableLengthInput.setText("");
        emailButton.setEnabled(false);
        emailButton.setVisibility(Button.INVISIBLE);
    }

    /**
     * The minutes-per-run and hours figures are read directly from their views rather than passed
     * in. The message goes out as an ACTION_SEND text/plain intent through a chooser, so the user
     * picks the app that sends it.
     */
    protected void sendEmail(String runs, String length, String rate, String minutes, String linearFt, String labor) {
        String subject_string = "HCF Calculation Results";
        String data = "Based on total footage of "+linearFt+" ft of HCF \n" +
                "cable footage with an average cable \n" +
                "length of "+length+" and a labor cost of $"+rate+" \n" +
                "per hour with "+minutesSavedPerRunInput.getText()+" minutes saved per cable \n" +
                "run(installed), HCF MCAP (this run) \n" +
                "would have saved you "+minutes+" minutes \n" +
                "(about "+hoursSavedResult.getText()+" hours) and a \n" +
                "total Saving of $"+labor+" for "+runs+" runs.\n\n" +
                "\nSent from my Android phone";
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject_string);
        intent.putExtra(android.content.Intent.EXTRA_TEXT, data);
        intent.setType("text/plain");
        startActivity(Intent.createChooser(intent, "Send mail..."));
    }

}
