/*
 * Shows the activity_declare layout, whose iv_back view closes the screen through
 * supportFinishAfterTransition so any exit transition runs first.
 */
package com.cyrenix.civilcode.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.cyrenix.civilcode.R;

public class DeclareActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_declare);
        findViewById(R.id.iv_back).setOnClickListener((v) -> {
            supportFinishAfterTransition();
        });
    }
}
