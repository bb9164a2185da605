package com.solrabex.utils;

import com.solrabex.bean.Inspection;

import java.io.Serializable;

/**
 * Carries an Inspection through an intent as the "KEY" extra.
 */
public class DataWrapper implements Serializable {

    private final Inspection mItemDetails;

    public DataWrapper(Inspection itemDetails) {
        mItemDetails = itemDetails;
    }

    public Inspection getItemDetails() {
        return mItemDetails;
    }
}
