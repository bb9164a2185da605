/*
 * Serializable holder for a key, a position and an area id, all as strings.
 */
package com.solrabex.model;

import java.io.Serializable;

public class PropertySelection implements Serializable {
	/**
	 * The fixed serialVersionUID keeps saved forms readable as long as the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String mKey;
	private String mposition;
	private String mAreaId;

	public String getmKey() {
		return mKey;
	}

	public void setmKey(String mKey) {
		this.mKey = mKey;
	}

	public String getMposition() {
		return mposition;
	}

	public void setMposition(String mposition) {
		this.mposition = mposition;
	}

	public String getAreaId() {
		return mAreaId;
	}

	/**
	 * Sets the value that getAreaId returns.
	 */
	public void setSelectedArea(String AreaId) {
		this.mAreaId = AreaId;
	}

}
