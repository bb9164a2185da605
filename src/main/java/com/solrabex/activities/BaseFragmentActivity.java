package com.solrabex.activities;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

/**
 * Activity should be a subclass of this base activity for extending all the activities using fragment.
 */
public class BaseFragmentActivity extends FragmentActivity {

	/**
	 * This only passes through to FragmentActivity.onCreate.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
