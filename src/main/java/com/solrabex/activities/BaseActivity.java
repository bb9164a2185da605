package com.solrabex.activities;

import android.app.Activity;
import android.os.Bundle;

/**
 * Activity should be subclass of this activity
 */
public class BaseActivity extends Activity{
    /**
     * This only passes through to Activity.onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
