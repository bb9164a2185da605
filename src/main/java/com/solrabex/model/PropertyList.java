/*
 * Gson maps the JSON keys success, data, pagination and reports_urls_templates onto these fields
 * through @SerializedName, so the Java names may differ from the keys. A key missing from the JSON
 * leaves its field at its default: false for isSuccess and null for the others.
 */
package com.solrabex.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PropertyList {

	@SerializedName("success")
	private boolean isSuccess;

	/**
	 * Null, not an empty list, when the response has no data key.
	 */
	@SerializedName("data")
	private ArrayList<Property>	properties;
	
	@SerializedName("pagination")
	private Pagination pagination;

	@SerializedName("reports_urls_templates")
	private ReportUrlTemplates reportUrlTemplates;

	public void setSuccess(boolean isSuccess) {
		this.isSuccess = isSuccess;
	}

	public boolean isSuccess() {
		return isSuccess;
	}

	public void setProperties(ArrayList<Property> properties) {
		this.properties = properties;
	}

	public ArrayList<Property> getProperties() {
		return properties;
	}

	public void setPagination(Pagination pagination) {
		this.pagination = pagination;
	}

	public Pagination getPagination() {
		return pagination;
	}

	public void setReportUrlTemplates(ReportUrlTemplates reportUrlTemplates) {
		this.reportUrlTemplates = reportUrlTemplates;
	}

	public ReportUrlTemplates getReportUrlTemplates() {
		return reportUrlTemplates;
	}

}
