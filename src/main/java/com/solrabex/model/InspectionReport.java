/*
 * Serializable model of one inspection report, which Gson fills from the JSON keys id,
 * inspection_id and created through the SerializedName annotations.
 */
package com.solrabex.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class InspectionReport implements Serializable {

	/**
	 * Java serialization checks this value, so a stream written with a different value fails to
	 * read back.
	 */
	private static final long serialVersionUID = 3L;
	@SerializedName("id")
	private int id;

	@SerializedName("inspection_id")
	private int inspectionId;

	@SerializedName("created")
	private String createdDate;

	public void setId(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public void setInspectionId(int inspectionId) {
		this.inspectionId = inspectionId;
	}

	public int getInspectionId() {
		return inspectionId;
	}

	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}

	public String getCreatedDate() {
		return createdDate;
	}

}
