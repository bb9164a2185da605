/*
 * Lets the user pick between existing and new properties for the Inspection this screen was
 * started with, which init reads once from the DataWrapper under KEY. The add-new path passes that
 * Inspection on to AddList only when mUtils.haveNetworkConnection() returns true, and then closes
 * this screen. The existing path opens ExistingProperties with no extras and keeps this screen
 * underneath. Back rebuilds OptionView with an empty Inspection.
 */
package com.solrabex.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.solrabex.R;
import com.solrabex.bean.Inspection;
import com.solrabex.utils.DataWrapper;
import com.solrabex.utils.Utils;

public class PropertyType extends Activity implements View.OnClickListener {
    private Button btnAddExisting, btnAddNew, btnBack;
    private Intent mIntent;
    private Inspection mObj;
    private Utils mUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_property_type);

        init();
    }

    private void init() {
        mUtils = new Utils(this);
        mIntent = getIntent();
        // Callers must put a DataWrapper under KEY; if the extra is absent the cast yields null
        // and the next line throws.
        DataWrapper wrapper = (DataWrapper) mIntent.getSerializableExtra("KEY");
        mObj = wrapper.getItemDetails();
        btnAddExisting = (Button) findViewById(R.id.btnAddExisting);
        btnAddExisting.setOnClickListener(this);
        btnAddNew = (Button) findViewById(R.id.btnAddNew);
        btnAddNew.setOnClickListener(this);
        btnBack = (Button) findViewById(R.id.btnBack);
        btnBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnAddExisting: {
                existingProperties();
                break;
            }
            case R.id.btnAddNew: {
                addNewProperty();
                break;
            }
            case R.id.btnBack: {
                goBack();
                break;
            }
        }
    }

    private void existingProperties() {
        // No extras go to ExistingProperties, and this activity is not finished, so it stays below
        // it on the stack.
        Intent intent = new Intent(this, ExistingProperties.class);
        startActivity(intent);
    }

    private void addNewProperty() {
        if (mUtils.haveNetworkConnection()) {
            DataWrapper wrapper = new DataWrapper(mObj);
            Intent intent = new Intent(this, AddList.class);
            intent.putExtra("KEY", wrapper);
            intent.putExtra("PARENT", "OPTIONVIEW");
            startActivity(intent);
            // finish removes this screen, so leaving AddList does not come back here.
            finish();
        } else {
            mUtils.showAlert(getString(R.string.feature_disable));
        }
    }

    private void goBack() {
        // A fresh Inspection, not mObj, is sent back, so the one received here is dropped.
        Inspection inspectionList = new Inspection();
        DataWrapper wrapper = new DataWrapper(inspectionList);
        Intent i = new Intent(this, OptionView.class);
        i.putExtra("KEY", wrapper);
        startActivity(i);
        finish();
    }

    // The hardware back key is ignored; navigation goes through btnBack.
    @Override
    public void onBackPressed() {
    }
}
