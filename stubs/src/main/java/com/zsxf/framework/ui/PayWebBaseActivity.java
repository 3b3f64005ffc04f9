// Stand-in for the maker's SDK: the H5 pay screen; billing is not rebuilt, nothing is paid.
package com.zsxf.framework.ui;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows "正在支付..." and the pay address; back returns RESULT_CANCELED (the default result).
 */
public class PayWebBaseActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setPadding(48, 48, 48, 48);
        text.setText("正在支付...\n" + getIntent().getStringExtra("url"));
        setContentView(text);
    }
}
