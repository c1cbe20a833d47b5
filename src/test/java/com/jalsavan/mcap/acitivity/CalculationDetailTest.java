/*
 * Builds each detail activity straight from an explicit Intent with hand-made extras. It then
 * checks the shown text, the ACTION_SEND text the mail button starts, and that the close or back
 * button finishes the screen. Results go in as float extras, the inputs as strings, and
 * numCablerun as an int.
 */
package com.jalsavan.mcap.acitivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The MC and HCF detail screens, started by an explicit Intent with their extras.
 */
@RunWith(RobolectricTestRunner.class)
public class CalculationDetailTest {

    /**
     * Reads a TextView's text by id; an id that is not on the screen gives a NullPointerException.
     */
    private static String shown(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void mcDetailShowsAndMailsItsExtras() {
        // 20 outlets × 5 minutes gives the 100 minutes; 100 / 60 as a float gives 1.6666666 hours;
        // 1.6666666 × 50 gives the 83.33 labor cost.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), MCcalculationDetail.class)
                .putExtra("totalSavinghrs", 1.6666666f).putExtra("savingMin", 100f)
                .putExtra("savingLaborCost", 83.33f).putExtra("outLet", "20")
                .putExtra("minOutlet", "5").putExtra("laborHrs", "50");
        MCcalculationDetail screen = Robolectric.buildActivity(MCcalculationDetail.class, start).setup().get();
        assertEquals("100.0", shown(screen, R.id.minute_saved));
        assertEquals("1.6666666", shown(screen, R.id.hour_saved));
        // The 83.33 extra shows as $84.0, so the screen rounds the labor cost up to a whole dollar
        // before printing it as a float.
        assertEquals("$84.0", shown(screen, R.id.labor_saved));
        // Matched exactly, including the two spaces before per hour and the space before each line
        // break.
        assertEquals("20 outlets \n5 minutes saved per light fixture/outlet \n50  per hour",
                shown(screen, R.id.outlettxt));

        screen.findViewById(R.id.mc_detail_mail).performClick();
        Intent mail = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        // startsWith leaves any text after the saving unchecked.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("Based on 20 outlets with 5 minutes saved"
                + " per light fixture/outlet and labor cost of $50 per hour, this project will save you 100.0"
                + " minutes (about 1.6666666 hours) and a total saving of $84.0"));

        screen.findViewById(R.id.mc_detail_close).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void hcfDetailShowsAndMailsItsExtras() {
        // 6 runs × 1.5 minutes gives 9 minutes; 9 / 60 gives 0.15 hours; 0.15 × 50 gives the 7.5
        // labor cost.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), HCFcalculationDetail.class)
                .putExtra("totalSavinghrs", 0.15f).putExtra("totalSavingmin", 9f)
                .putExtra("totalSavinglaborCost", 7.5f).putExtra("numCablerun", 6)
                .putExtra("cable_footage", "1000").putExtra("average_cable", "150")
                .putExtra("hrsLaborCost", "50").putExtra("min_saved", "1.5");
        HCFcalculationDetail screen = Robolectric.buildActivity(HCFcalculationDetail.class, start).setup().get();
        assertEquals("6", shown(screen, R.id.numCable));
        assertEquals("9.0", shown(screen, R.id.min_saved));
        // Hours below one are shown as the text < 1 rather than as 0.15.
        assertEquals("< 1", shown(screen, R.id.hour_saved));
        assertEquals("$8.0", shown(screen, R.id.labour_cost));
        assertEquals("1000 ft of HCF cable footage with an \naverage cable length of 150ft\nand a labor cost of $50"
                + " per hour with\n1.5 minutes saved per cable run.", shown(screen, R.id.cable_footagtxt));

        screen.findViewById(R.id.hcf_mail).performClick();
        Intent mail = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        // Unlike the HCF tab's mail text in CalculatorTabsTest, this one has no space after the
        // comma in run(installed),HCF.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("Based on total footage of 1000 ft of HCF \n"
                + "cable footage with an average cable \nlength of 150 and a labor cost of $50 \n"
                + "per hour with 1.5 minutes saved per cable \nrun(installed),HCF MCAP (this run) \n"
                + "would have saved you 9.0 minutes \n(about < 1 hours) and a \ntotal Saving of $8.0 for 6 runs."));

        screen.findViewById(R.id.hcf_calculation_bck).performClick();
        assertTrue(screen.isFinishing());
    }
}
