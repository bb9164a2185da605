package com.solrabex.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.solrabex.R;

/**
 * Route detail opened from a marker of the route map: the distance to the property, its address,
 * the inspection date and its status.
 */
public class MapsDetail extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maps_detail);
        // The keys must match the sender's. A missing extra is null, and setText shows it as empty
        // text.
        Intent intent = getIntent();
        ((TextView) findViewById(R.id.tvDistance)).setText(intent.getStringExtra("Distance"));
        ((TextView) findViewById(R.id.tvAddress)).setText(intent.getStringExtra("Address"));
        ((TextView) findViewById(R.id.tvInspectionDate)).setText(intent.getStringExtra("DateOfInspection"));
        ((TextView) findViewById(R.id.tvStatus)).setText(intent.getStringExtra("Status"));
        // Back only closes this screen; nothing is returned.
        findViewById(R.id.mDetailBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
