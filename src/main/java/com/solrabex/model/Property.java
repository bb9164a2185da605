/*
 * Serializable model of one property record, filled by Gson from JSON keys named in the
 * SerializedName annotations, such as id, company_id, address, zip and inspection_reports. Apart
 * from the int property id, every value is a string, including the other ids, the coordinates and
 * the last report date. The nested inspection_reports array becomes a list of InspectionReport
 * objects, which are Serializable too, so a Property together with its reports can go through Java
 * serialization. Getters and setters do no checks, so keys absent from the JSON leave fields null,
 * or 0 for the id.
 */
package com.solrabex.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class Property implements Serializable {

    /**
     * Version tag checked by Java serialization; a stream written under a different value fails to
     * read back into this class.
     */
    private static final long serialVersionUID = 2L;
    /**
     * The JSON key id fills propertyId as an int, so a non-numeric value under that key makes Gson
     * parsing fail.
     */
    @SerializedName("id")
    private int propertyId;

    /**
     * Company and inspector ids are strings while the property id is an int, so comparing them
     * needs parsing or text comparison.
     */
    @SerializedName("company_id")
    private String companyId;

    @SerializedName("inspector_id")
    private String inspectorId;

    @SerializedName("inspection_type")
    private String inspectionType;

    @SerializedName("template_id")
    private String templateId;

    @SerializedName("owner_field")
    private String ownerField;

    @SerializedName("address")
    private String address;

    /**
     * These keys are run-together lower-case words such as ownername, unlike company_id, and each
     * annotation has to match the JSON key exactly.
     */
    @SerializedName("ownername")
    private String ownerName;

    @SerializedName("tenantname")
    private String tenantName;

    @SerializedName("owneremail")
    private String ownerEmail;

    @SerializedName("tenantphone")
    private String tenantPhone;

    @SerializedName("tenantemail")
    private String tenantEmail;

    @SerializedName("propertyname")
    private String propertyName;

    @SerializedName("address2")
    private String address2;

    @SerializedName("city")
    private String city;

    @SerializedName("state")
    private String state;

    /**
     * state_id and country_id are kept beside the state and country text, and nothing here keeps
     * each pair consistent.
     */
    @SerializedName("state_id")
    private String stateId;

    @SerializedName("country")
    private String country;

    @SerializedName("country_id")
    private String countryId;

    @SerializedName("zip")
    private String zip;

    /**
     * The keys are spelled latitute and langitute as they stand. The annotation, not the field
     * name, decides which key fills the field, and the value stays a string that callers must
     * parse to get a number.
     */
    @SerializedName("latitute")
    private String latitude;

    @SerializedName("langitute")
    private String longitude;

    @SerializedName("inspector_name")
    private String inspectorName;

    @SerializedName("inspector_email")
    private String inspectorEmail;

    /**
     * The last report id and date arrive as separate strings, and nothing here checks them against
     * the inspection_reports list.
     */
    @SerializedName("last_inspection_report_id")
    private String inspectionReportId;

    @SerializedName("last_inspection_report_date")
    private String inspectionDate;

    /**
     * Null when the key is absent, and an empty list when the JSON array is empty.
     */
    @SerializedName("inspection_reports")
    private ArrayList<InspectionReport> inspectionReports;

    public void setPropertyId(int propertyId) {
        this.propertyId = propertyId;
    }

    public int getPropertyId() {
        return propertyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setInspectorId(String inspectorId) {
        this.inspectorId = inspectorId;
    }

    public String getInspectorId() {
        return inspectorId;
    }

    public void setInspectionType(String inspectionType) {
        this.inspectionType = inspectionType;
    }

    public String getInspectionType() {
        return inspectionType;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setOwnerField(String ownerField) {
        this.ownerField = ownerField;
    }

    public String getOwnerField() {
        return ownerField;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setTenantName(String tenantName) {
        this.tenantName = tenantName;
    }

    public String getTenantName() {
        return tenantName;
    }

    public void setOwnerEmail(String ownerEmail) {
        this.ownerEmail = ownerEmail;
    }

    public String getOwnerEmail() {
        return ownerEmail;
    }

    public void setTenantPhone(String tenantPhone) {
        this.tenantPhone = tenantPhone;
    }

    public String getTenantPhone() {
        return tenantPhone;
    }

    public void setTenantEmail(String tenantEmail) {
        this.tenantEmail = tenantEmail;
    }

    public String getTenantEmail() {
        return tenantEmail;
    }

    public void setPropertyName(String propertyName) {
        this.propertyName = propertyName;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public String getAddress2() {
        return address2;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCity() {
        return city;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getState() {
        return state;
    }

    public void setStateId(String stateId) {
        this.stateId = stateId;
    }

    public String getStateId() {
        return stateId;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCountry() {
        return country;
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    public String getCountryId() {
        return countryId;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public String getZip() {
        return zip;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setInspectorName(String inspectorName) {
        this.inspectorName = inspectorName;
    }

    public String getInspectorName() {
        return inspectorName;
    }

    public void setInspectorEmail(String inspectorEmail) {
        this.inspectorEmail = inspectorEmail;
    }

    public String getInspectorEmail() {
        return inspectorEmail;
    }

    public void setInspectionReportId(String inspectionReportId) {
        this.inspectionReportId = inspectionReportId;
    }

    public String getInspectionReportId() {
        return inspectionReportId;
    }

    public void setInspectionDate(String inspectionDate) {
        this.inspectionDate = inspectionDate;
    }

    public String getInspectionDate() {
        return inspectionDate;
    }

    /**
     * Stores the given list itself, so later changes the caller makes to it show through this
     * Property.
     */
    public void setInspectionReports(ArrayList<InspectionReport> inspectionReports) {
        this.inspectionReports = inspectionReports;
    }

    /**
     * Returns the held list directly, possibly null, so changes made through it alter this object.
     */
    public ArrayList<InspectionReport> getInspectionReports() {
        return inspectionReports;
    }
}
