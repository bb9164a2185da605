/*
 * Serializable bean describing one inspection: inspector details, property and location, schedule,
 * owner and tenant contacts, and company and user settings. Almost every member is a plain getter
 * or setter. The exceptions are getLatitute and getLangitute, which derive coordinates from the
 * comma-separated MapDetail string.
 */
package com.solrabex.bean;

import java.io.Serializable;

public class Inspection implements Serializable {

	/**
	 * Fixing the id stops Java serialization from computing one from the class shape. Changing it
	 * makes earlier serialized forms unreadable.
	 */
	private static final long serialVersionUID = 1L;

	private String ProfileId;

	private String InspectorFistName;
	private String InspectorCompanyName;
	private String InspectorSecndName;
	private String InspectorPicture;
	private String InspectorAddress;
	private String InspectorCity;
	private String InspectorState;
	private String InspectorPostalCode;
	private String InspectorPhone;

	private String companyId;

	private String Country;
	private String PostalCode;
	/**
	 * The list loader fills this field with the date part of a stored "date time" value after
	 * passing it through convertDate.
	 */
	private String DateOfInspection;
	/**
	 * Holds the part after the first space of the stored DateOfInspection value.
	 */
	private String Time;
	private String Meridian;
	private String PropertyName;
	private String PropertyType;
	private String PropertyTypeId;
	/**
	 * Expected as "latitude,longitude"; getLatitute and getLangitute split it on commas.
	 */
	private String MapDetail;

	private String AreaLayOuts;
	private String KeyAlarmCode;
	private String TotalProperties;
	private String Action;
	private String OwnerName;
	private String PropertyAddress;
	private String City;
	private String State;
	/**
	 * Set by setInspectionId and read by getInspectionID. It is distinct from id below.
	 */
	private String inspectionId;
	private String Response;
	/**
	 * Kept apart from inspectionId and ListId. The list loader shown fills those two fields but
	 * not this one.
	 */
	private String id;
	private String InspectorEmail;
	private String ListId;
	private String OwnerEmail;
	private String TenantEmail;
	private String TenantName;
	private String TenantPhone;

	/**
	 * These five fields start as empty strings, so their getters never return null before a setter
	 * runs. The other String fields start as null.
	 */
	private String companyName = "";

	private String companyColor = "";
	private String userID = "";
	private String userType = "";
	private String paymentStatus = "";
	private String appVersion = "";

	public String getTenantEmail() {
		return TenantEmail;
	}

	public String getTenantName() {
		return TenantName;
	}

	public String getTenantPhone() {
		return TenantPhone;
	}

	public void setTenantEmail(String tenantEmail) {
		this.TenantEmail = tenantEmail;
	}

	public void setTenantName(String tenantName) {
		this.TenantName = tenantName;
	}

	public void setTenantPhone(String tenantPhone) {
		this.TenantPhone = tenantPhone;
	}

	public String getInspectorEmail() {
		return InspectorEmail;
	}

	/**
	 * The list loader stores the InspectorName column here.
	 */
	public void setInspectorEmail(String inspectorName) {
		this.InspectorEmail = inspectorName;
	}

	public void setListId(String ListId) {
		this.ListId = ListId;
	}

	public String getListId() {
		return ListId;
	}

	public String getOwnerEmail() {

		return OwnerEmail;
	}

	public void setOwnerEmail(String ownerEmail) {
		this.OwnerEmail = ownerEmail;
	}

	public String getCompanyColor() {
		return companyColor;
	}

	public void setCompanyColor(String companyColor) {
		this.companyColor = companyColor;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public String getPaymentStatus() {
		return paymentStatus;
	}

	public void setPaymentStatus(String paymentStatus) {
		this.paymentStatus = paymentStatus;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public String getProfileId() {
		return ProfileId;
	}

	public void setProfileId(String profileId) {
		this.ProfileId = profileId;
	}

	public String getTime() {
		return Time;
	}

	public void setTime(String time) {
		this.Time = time;
	}

	public String getInspectorCompanyName() {
		return InspectorCompanyName;
	}

	public void setInspectorCompanyName(String inspectorCompanyName) {
		this.InspectorCompanyName = inspectorCompanyName;
	}

	public String getInspectorFistName() {
		return InspectorFistName;
	}

	public void setInspectorFistName(String inspectorFistName) {
		this.InspectorFistName = inspectorFistName;
	}

	public String getInspectorSecndName() {
		return InspectorSecndName;
	}

	public void setInspectorSecndName(String inspectorSecndName) {
		this.InspectorSecndName = inspectorSecndName;
	}

	public String getInspectorPicture() {
		return InspectorPicture;
	}

	public void setInspectorPicture(String inspectorPicture) {
		this.InspectorPicture = inspectorPicture;
	}

	public String getInspectorAddress() {
		return InspectorAddress;
	}

	public void setInspectorAddress(String inspectorAddress) {
		this.InspectorAddress = inspectorAddress;
	}

	public String getInspectorCity() {
		return InspectorCity;
	}

	public void setInspectorCity(String inspectorCity) {
		this.InspectorCity = inspectorCity;
	}

	public String getInspectorState() {
		return InspectorState;
	}

	public void setInspectorState(String inspectorState) {
		this.InspectorState = inspectorState;
	}

	public String getInspectorPostalCode() {
		return InspectorPostalCode;
	}

	public void setInspectorPostalCode(String inspectorPostalCode) {
		this.InspectorPostalCode = inspectorPostalCode;
	}

	public String getInspectorPhone() {
		return InspectorPhone;
	}

	public void setInspectorPhone(String inspectorPhone) {
		this.InspectorPhone = inspectorPhone;
	}

	public String getState() {
		return State;
	}

	public String getCompanyId() {
		return companyId;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public void setState(String state) {
		this.State = state;
	}

	// INSPECTION COUNTRY
	public String getCountry() {
		return Country;
	}

	public void setCountry(String country) {
		this.Country = country;
	}

	// INSPECTION POSTAL CODE
	public String getPostalCode() {
		return PostalCode;
	}

	public void setPostalCode(String postalCode) {
		this.PostalCode = postalCode;
	}

	public String getDateOfInspection() {

		return DateOfInspection;
	}

	public void setDateOfInspection(String dateOfInspection) {
		this.DateOfInspection = dateOfInspection;
	}

	public String getMeridian() {
		return Meridian;
	}

	public void setMeridian(String meridian) {

		this.Meridian = meridian;
	}

	// INSPECTION ADDRESS(Property Name)
	public String getPropertyName() {
		return PropertyName;
	}

	public void setPropertyName(String propertyName) {
		this.PropertyName = propertyName;
	}

	// INSPECTION TYPE
	public String getPropertyTypeId() {
		return PropertyTypeId;
	}

	public void setPropertyTypeId(String propertyTypeId) {
		this.PropertyTypeId = propertyTypeId;
	}

	public String getPropertyType() {
		return PropertyType;
	}

	public void setPropertyType(String propertyType) {
		this.PropertyType = propertyType;
	}

	// INSPECTION MAP DETAIL
	public String getMapDetail() {
		return MapDetail;
	}

	public void setMapDetail(String mapDetail) {
		this.MapDetail = mapDetail;
	}

	// INSPECTION LATITUTE
	public String getLatitute() {
		// MapDetail must be non-null here, or split throws NullPointerException. For "12.5, 77.6"
		// the result is "12.5". For "," split drops trailing empty parts and returns an empty
		// array, so the method returns "".
		String[] result = MapDetail.split(",");
		if (result.length > 0)
			return result[0].trim();
		else
			return "";
	}

	// INSPECTION LANGITUTE
	public String getLangitute() {
		// For "12.5, 77.6" the result is "77.6" after trimming. "12.5" has one part and gives "".
		// In "12.5,77.6,3" the parts after the second are ignored. A null MapDetail throws
		// NullPointerException.
		String[] result = MapDetail.split(",");
		if (result.length > 1)
			return result[1].trim();
		else
			return "";
	}

	// INSPECTION Layout
	public String getAreaLayOuts() {

		return AreaLayOuts;
	}

	public void setAreaLayOuts(String areaLayOuts) {
		this.AreaLayOuts = areaLayOuts;
	}

	public String getKeyAlarmCode() {
		return KeyAlarmCode;
	}

	public void setKeyAlarmCode(String keyAlarmCode) {
		this.KeyAlarmCode = keyAlarmCode;
	}

	public String getTotalProperties() {

		return TotalProperties;
	}

	public void setTotalProperties(String totalProperties) {
		this.TotalProperties = totalProperties;
	}

	public String getAction() {
		return Action;
	}

	public void setAction(String action) {
		this.Action = action;
	}

	/**
	 * The getter ends in "ID" and the setter in "Id". JavaBeans introspection therefore sees two
	 * properties, inspectionID with only a getter and inspectionId with only a setter.
	 */
	public String getInspectionID() {
		return inspectionId;
	}

	public void setInspectionId(String inspectionID) {
		this.inspectionId = inspectionID;
	}

	public String getOwnerName() {
		return OwnerName;
	}

	public void setOwnerName(String ownerName) {
		this.OwnerName = ownerName;
	}

	public String getPropertyAddress() {
		return PropertyAddress;
	}

	public void setPropertyAddress(String address) {
		this.PropertyAddress = address;
	}

	public String getCity() {
		return City;
	}

	public void setCity(String city) {
		this.City = city;
	}

	public String getResponse() {
		return Response;
	}

	/**
	 * Stores the argument unchanged in the Response field.
	 */
	public void setResponse(String task) {
		this.Response = task;
	}

	/**
	 * Returns null unless setId has been called.
	 */
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

}
