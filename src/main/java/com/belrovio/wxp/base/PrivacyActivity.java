/*
 * Builds the privacy-policy screen in code: one padded TextView, filled from a format string with
 * the name_app extra, inside a ScrollView so a long policy can scroll.
 */
package com.belrovio.wxp.base;

import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the privacy policy of the app named by the extra name_app.
 */
public class PrivacyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.privacy_policy);
        TextView policy = new TextView(this);
        // Converts 16 dp to pixels, so a density of 2.0 gives 32 px; the cast drops any fraction.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        policy.setPadding(padding, padding, padding, padding);
        policy.setText(getString(R.string.privacy_policy_text, getIntent().getStringExtra("name_app")));
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(policy);
        setContentView(scrollView);
    }
}
