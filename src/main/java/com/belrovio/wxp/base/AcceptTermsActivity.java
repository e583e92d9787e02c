package com.belrovio.wxp.base;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the terms of use of the app named by the extra name_app. Accepting them finishes with the
 * result code 30; going back leaves them not accepted.
 */
public class AcceptTermsActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accept_terms);
        ((TextView) findViewById(R.id.terms)).setText(getString(R.string.terms_of_use, getIntent().getStringExtra("name_app")));
        findViewById(R.id.accept).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any code but the default RESULT_CANCELED counts as accepted; going back finishes
                // with RESULT_CANCELED, so the terms stay unaccepted.
                setResult(30);
                finish();
            }
        });
    }
}
