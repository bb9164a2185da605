/*
 * Holds one inspection's data as a tree of plain beans: property, tenant and schedule fields at
 * the top, then a list of area layouts, each holding groups, each group holding sub-items, and
 * each sub-item holding image entries. The nested types are inner classes, not static ones, so
 * each is created through an instance of the type above it, for example data.new AreaLayOuts() and
 * then area.new GroupData(). Every list starts empty, and its getter returns the live list, so
 * callers fill the tree by adding to what the getters return. No method checks or converts any
 * value.
 */
package com.solrabex.model;

import java.util.ArrayList;

public class PropertyFinalData {

	/**
	 * Dates, times, ids and flags are all kept as raw strings exactly as set, and each is null
	 * until its setter runs.
	 */
	private String idInsection, OwnerName ,City, PropertyType, Email,Country,Zip,
	MapDetail,AddressInspection,DateOfInspection,PropertyName,State,Action,
	orderchange,Meridian,MaitenanceComment,GeneralComment,ResidentSignature
	,InspectorSignature,ScheduleTime,StartTime,CompletionTime,InspectionReportId,PropertyTypeId,NextInspectionAlert,AlarmClockValue,TenantEmail,TenantName,TenantPhone;

	/**
	 * Boxed Booleans stay null until set, so unboxing a getter's result into a boolean throws
	 * NullPointerException if nothing was stored.
	 */
	private Boolean pointRatingSystem,send_vendor_notification;
	
	/**
	 * Kept as a string, not a boolean; its getter is isDuplicated() and returns the string
	 * unchanged.
	 */
	private String isDuplicated;

	public void setIsDuplicated(String isDuplicated) {

		this.isDuplicated = isDuplicated;
	}

	public String isDuplicated() {
		return isDuplicated;
	}

	public void setTenantPhone(String tenantPhone) {
		TenantPhone = tenantPhone;
	}

	public void setTenantName(String tenantName) {
		TenantName = tenantName;
	}

	public void setTenantEmail(String tenantEmail) {
		TenantEmail = tenantEmail;
	}
	/**
	 * Getters for the tenant fields set above; each returns null until its setter runs.
	 */
	public String getTenantPhone() { return TenantPhone; }
	public String getTenantName() { return TenantName; }
	public String getTenantEmail() { return TenantEmail; }

	public Boolean getPointRatingSystem() {
		return pointRatingSystem;
	}

	public void setPointRatingSystem(Boolean pointRatingSystem) {
		this.pointRatingSystem = pointRatingSystem;
	}

	/**
	 * Returns the boxed value, which is null when setSendVendornotification was never called.
	 */
	public Boolean isSendVendorNotification() {
		return send_vendor_notification;
	}

	public void setSendVendornotification(Boolean send_vendor_notification)	{
		this.send_vendor_notification = send_vendor_notification;
	}

	public String getNextInspectionAlert() {
		return NextInspectionAlert;
	}

	public void setNextInspectionAlert(String nextInspectionAlert) {
		NextInspectionAlert = nextInspectionAlert;
	}

	public String getMaitenanceComment() {
		return MaitenanceComment;
	}

	public void setMaitenanceComment(String maitenanceComment) {
		MaitenanceComment = maitenanceComment;
	}

	public String getGeneralComment() {
		return GeneralComment;
	}

	public void setGeneralComment(String generalComment) {
		GeneralComment = generalComment;
	}

	public String getResidentSignature() {
		return ResidentSignature;
	}

	public void setResidentSignature(String residentSignature) {
		ResidentSignature = residentSignature;
	}

	public String getInspectorSignature() {
		return InspectorSignature;
	}

	public void setInspectorSignature(String inspectorSignature) {
		InspectorSignature = inspectorSignature;
	}

	public String getScheduleTime() {
		return ScheduleTime;
	}

	public void setScheduleTime(String scheduleTime) {
		ScheduleTime = scheduleTime;
	}

	public String getStartTime() {
		return StartTime;
	}

	public void setStartTime(String startTime) {
		StartTime = startTime;
	}

	public String getCompletionTime() {
		return CompletionTime;
	}

	public void setCompletionTime(String completionTime) {
		CompletionTime = completionTime;
	}

	public String getInspectionReportId() {
		return InspectionReportId;
	}

	public void setInspectionReportId(String inspectionReportId) {
		InspectionReportId = inspectionReportId;
	}

	public String getPropertyTypeId() {
		return PropertyTypeId;
	}

	public void setPropertyTypeId(String propertyTypeId) {
		PropertyTypeId = propertyTypeId;
	}

	public String getZip() {
		return Zip;
	}

	public void setZip(String zip) {
		Zip = zip;
	}

	public String getMapDetail() {
		return MapDetail;
	}

	public void setMapDetail(String mapDetail) {
		MapDetail = mapDetail;
	}

	public String getAddressInspection() {
		return AddressInspection;
	}

	public void setAddressInspection(String addressInspection) {
		AddressInspection = addressInspection;
	}

	public String getDateOfInspection() {
		return DateOfInspection;
	}

	public void setDateOfInspection(String dateOfInspection) {
		DateOfInspection = dateOfInspection;
	}

	public String getPropertyName() {
		return PropertyName;
	}

	public void setPropertyName(String propertyName) {
		PropertyName = propertyName;
	}

	public String getState() {
		return State;
	}

	public void setState(String state) {
		State = state;
	}

	public String getAction() {
		return Action;
	}

	public void setAction(String action) {
		Action = action;
	}

	public String getAlarmClockValue() {
		return AlarmClockValue;
	}

	public void setAlarmClockValue(String alarmClockValue) {
		AlarmClockValue = alarmClockValue;
	}

	public String getOrderchange() {
		return orderchange;
	}

	public void setOrderchange(String orderchange) {
		this.orderchange = orderchange;
	}

	public String getMeridian() {
		return Meridian;
	}

	public void setMeridian(String meridian) {
		Meridian = meridian;
	}

	public String getCountry() {
		return Country;
	}

	public void setCountry(String country) {
		Country = country;
	}

	public String getEmail() {
		return Email;
	}

	public void setEmail(String email) {
		Email = email;
	}

	public String getPropertyType() {
		return PropertyType;
	}

	public void setPropertyType(String propertyType) {
		PropertyType = propertyType;
	}

	public String getCity() {
		return City;
	}

	public void setCity(String city) {
		City = city;
	}

	/**
	 * Starts empty; the setter below replaces this reference with whatever list is passed,
	 * including null.
	 */
	private ArrayList<AreaLayOuts> mAreaLayOuts=new ArrayList<PropertyFinalData.AreaLayOuts>();

	public String getIdInsection() {
		return idInsection;
	}

	public void setIdInsection(String idInsection) {
		this.idInsection = idInsection;
	}

	public String getOwnerName() {
		return OwnerName;
	}

	public void setOwnerName(String ownerName) {
		OwnerName = ownerName;
	}

	/**
	 * Returns the same list object held here, so adding to it changes this instance.
	 */
	public ArrayList<AreaLayOuts> getmAreaLayOuts() {
		return mAreaLayOuts;
	}

	public void setmAreaLayOuts(ArrayList<AreaLayOuts> mAreaLayOuts) {
		this.mAreaLayOuts = mAreaLayOuts;
	}

	/**
	 * One area layout: a group name, an order value kept as text, and a list of GroupData.
	 */
	public class AreaLayOuts {

		private String GroupName,order;

		public String getGroupName() {
			return GroupName;
		}

		public void setGroupName(String groupName) {
			GroupName = groupName;
		}

		public String getOrder() {
			return order;
		}

		public void setOrder(String order) {
			this.order = order;
		}

		public ArrayList<GroupData> getmGroupData() {
			return mGroupData;
		}

		public void setmGroupData(ArrayList<GroupData> mGroupData) {
			this.mGroupData = mGroupData;
		}

		/**
		 * Declared after its accessors but initialised with the object, so getmGroupData does not
		 * return null unless setmGroupData is given null.
		 */
		private ArrayList<GroupData> mGroupData = new ArrayList<PropertyFinalData.AreaLayOuts.GroupData>();

		/**
		 * One area within a layout; isDone and LastNumber are stored as strings, not as a flag or
		 * a number.
		 */
		public class GroupData {

			private String AreaName, LastNumber,isDone;
			/**
			 * Empty at creation; entries must be built through a GroupData instance, as group.new
			 * SubItmes().
			 */
			private ArrayList<SubItmes> mSubItems = new ArrayList<PropertyFinalData.AreaLayOuts.GroupData.SubItmes>();

			public String getAreaName() {
				return AreaName;
			}

			public void setAreaName(String areaName) {
				AreaName = areaName;
			}

			public String getIsDone() {
				return isDone;
			}

			public void setIsDone(String isDone) {
				this.isDone = isDone;
			}


			public String getLastNumber() {
				return LastNumber;
			}

			public void setLastNumber(String lastNumber) {
				LastNumber = lastNumber;
			}

			public ArrayList<SubItmes> getmSubItems() {
				return mSubItems;
			}

			/**
			 * Keeps the passed list by reference, so later changes to that list show up here.
			 */
			public void setmSubItems(ArrayList<SubItmes> mSubItems) {
				this.mSubItems = mSubItems;
			}

			/**
			 * One checked item with its name, a comment, three status texts and its images.
			 */
			public class SubItmes {

				private String ItemName, CommentText, WorkingText, ClearText,
						UndamageText;
				/**
				 * Starts empty and is shared by reference through the getter and setter below.
				 */
				private ArrayList<ImagesItem> mImagesItem = new ArrayList<PropertyFinalData.AreaLayOuts.GroupData.SubItmes.ImagesItem>();

				public String getItemName() {
					return ItemName;
				}

				public void setItemName(String itemName) {
					ItemName = itemName;
				}

				public String getCommentText() {
					return CommentText;
				}

				public void setCommentText(String commentText) {
					CommentText = commentText;
				}

				public String getWorkingText() {
					return WorkingText;
				}

				public void setWorkingText(String workingText) {
					WorkingText = workingText;
				}

				public String getClearText() {
					return ClearText;
				}

				public void setClearText(String clearText) {
					ClearText = clearText;
				}

				public String getUndamageText() {
					return UndamageText;
				}

				public void setUndamageText(String undamageText) {
					UndamageText = undamageText;
				}

				public ArrayList<ImagesItem> getmImagesItem() {
					return mImagesItem;
				}

				public void setmImagesItem(ArrayList<ImagesItem> mImagesItem) {
					this.mImagesItem = mImagesItem;
				}

				/**
				 * One image entry holding a single string; new instances need a SubItmes, as
				 * item.new ImagesItem().
				 */
				public class ImagesItem {

					private String images;

					public String getImages() {
						return images;
					}

					public void setImages(String images) {
						this.images = images;
					}

				}
			}
		}
	}
}
