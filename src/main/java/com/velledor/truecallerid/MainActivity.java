/*
 * Collects a number from the text field and a dialling code from the spinner, and on each click of
 * the validate button starts JasonApiActivity with them under the extras "number_passed" and
 * "selected-country". Both values are read when the button is clicked, so edits made after
 * onCreate are sent, and nothing is stored between clicks.
 */
package com.velledor.truecallerid;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

/**
 * The launcher: takes a number and a country dialling code and hands both to JasonApiActivity,
 * which validates them.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Package-private so the tests can set the number and the selection directly before clicking.
     */
    EditText mNumberEt;
    Spinner mCountryCodeSp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mNumberEt = findViewById(R.id.number_et);
        mCountryCodeSp = findViewById(R.id.country_code_sp);
        findViewById(R.id.validate_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MainActivity.this, JasonApiActivity.class);
                // These two key strings must match what JasonApiActivity reads; the tests build
                // their intents with the same keys.
                i.putExtra("number_passed", mNumberEt.getText().toString());
                // Needs a selected item: getSelectedItem() returns null on an empty spinner, and
                // toString() would then throw.
                i.putExtra("selected-country", mCountryCodeSp.getSelectedItem().toString());
                startActivity(i);
            }
        });
    }
}
