package com.galvotor.activities;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.galvotor.R;

/**
 * The QR code scanner, titled with the "title" extra. This program has no scanner library, so
 * the screen says that no scanner is available.
 */
public class ScannerActivity extends BaseActivity {
    @Override
    public void zOnCreate(Bundle savedInstanceState) {
        super.zOnCreate(savedInstanceState);
        setContentView(R.layout.activity_scanner);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        setTitle(getIntent().getStringExtra("title"));
    }
}
