/*
 * Builds the Policy activity, checks that its text begins with the privacy policy heading, and
 * checks that the close button finishes it.
 */
package com.jalsavan.mcap.acitivity;

import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PolicyTest {

    @Test
    public void showsThePrivacyPolicyAndCloses() {
        Policy policy = Robolectric.buildActivity(Policy.class).setup().get();
        String text = ((TextView) policy.findViewById(R.id.policy_txt)).getText().toString();
        // Only the start is compared, so edits to the policy body do not break the test.
        assertTrue(text.startsWith("Privacy Policy"));

        policy.findViewById(R.id.btn_policy_close).performClick();
        assertTrue(policy.isFinishing());
    }
}
