/*
 * Launches MainActivity, fills its number and spinner, clicks validate and checks the started
 * intent: its target class, exactly two extras, and their values.
 */
package com.velledor.truecallerid;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void validateStartsJasonApiActivityWithTheNumberAndCode() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.mNumberEt.setText("2079460000");
        main.mCountryCodeSp.setSelection(1);
        main.findViewById(R.id.validate_btn).performClick();

        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(JasonApiActivity.class.getName(), started.getComponent().getClassName());
        // A size of 2 shows that no other extras are added.
        assertEquals(2, started.getExtras().size());
        assertEquals("2079460000", started.getStringExtra("number_passed"));
        assertEquals("+44", started.getStringExtra("selected-country"));
    }
}
