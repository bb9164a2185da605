/*
 * Loads inspections for one user from SolraBexDb into Inspection beans, choosing among four
 * queries by searchType. Each listAdapterData call opens a fresh database handle, replaces the
 * stored list, copies every cursor row into a new bean, and closes the handle. getInspection then
 * returns that same list.
 */
package com.solrabex.database;

import android.content.Context;
import android.database.Cursor;

import com.solrabex.bean.Inspection;
import com.solrabex.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class GetInspectionListData {
	Context mContext;
	SolraBexDb mDb;
	/**
	 * Replaced by each listAdapterData call, so it holds only the latest result.
	 */
	List<Inspection> mInList;
	Cursor mCur;
	Utils mUtils;

	public GetInspectionListData(Context context) {

		mContext = context;

		mInList = new ArrayList<Inspection>();
		mUtils = new Utils(mContext);

	}

	/**
	 * Returns an empty list before the first listAdapterData call.
	 */
	public List<Inspection> getInspection() {

		return mInList;
	}

	// searchType: 0 = all, 1 = name, 2 = property address, 3 = date
	public List<Inspection> listAdapterData(Inspection inspection,
			int searchType, String searchData, String userId) {

		mInList = new ArrayList<Inspection>();
		// Each call creates and opens its own handle, which it closes before returning.
		mDb = new SolraBexDb(mContext);
		mDb.open();
		// A searchType outside 0 to 3 leaves mCur as an earlier call set it, or null on the first
		// call.
		if (searchType == 0) {
			mCur = mDb.getListData(userId);
		} else if (searchType == 1) {

			mCur = mDb.getSearchName(searchData, userId);
		} else if (searchType == 2) {
			mCur = mDb.getSearchAddress(searchData, userId);
		} else if (searchType == 3) {
			mCur = mDb.getSearchBydate(searchData, userId);

		}
		// The row count is checked only after moving to the first row. The do-while then reads
		// that row before calling moveToNext.
		mCur.moveToFirst();
		if (mCur.getCount() > 0) {
			do {
				Inspection inspection1 = new Inspection();
				inspection1.setAction(mCur.getString(mCur
						.getColumnIndex("Action")));

				inspection1.setOwnerName(mCur.getString(mCur
						.getColumnIndex("OwnerName")));

				inspection1.setListId(mCur.getString(mCur
						.getColumnIndex("listID")));

				inspection1.setInspectionId(mCur.getString(mCur
						.getColumnIndex("InspectionId")));
				inspection1.setCity(mCur.getString(mCur
						.getColumnIndex("City")));
				inspection1
						.setPropertyAddress(mCur.getString(mCur
								.getColumnIndex("PropertyAddress")));
				inspection1.setState(mCur.getString(mCur
						.getColumnIndex("State")));
				inspection1.setCountry(mCur.getString(mCur
						.getColumnIndex("Country")));
				// DATE AND TIME OF INSPECTION
				String dateTime = mCur.getString(mCur
						.getColumnIndex("DateOfInspection"));
				// The stored value must contain a space. "<date> <time>" splits into the date,
				// passed to convertDate, and the time. A value with no space makes time[1] throw
				// ArrayIndexOutOfBoundsException.
				String[] time = dateTime.split(" ");
				inspection1.setDateOfInspection(mUtils.convertDate(time[0]));
				inspection1.setTime(time[1]);
				inspection1
						.setPropertyType(mCur.getString(mCur
								.getColumnIndex("PropertyType")));
				inspection1
						.setPropertyTypeId(mCur.getString(mCur
								.getColumnIndex("PropertyTypeId")));
				inspection1.setMapDetail(mCur.getString(mCur
						.getColumnIndex("MapDetail")));
				inspection1.setMeridian(mCur.getString(mCur
						.getColumnIndex("meridian")));
				// Copies the InspectorName column into the email field.
				inspection1.setInspectorEmail(mCur.getString(mCur
						.getColumnIndex("InspectorName")));

				inspection1.setTenantEmail(mCur.getString(mCur
						.getColumnIndex("TenantEmail")));
				inspection1.setTenantName(mCur.getString(mCur
						.getColumnIndex("TenantName")));
				inspection1.setTenantPhone(mCur.getString(mCur
						.getColumnIndex("TenantPhone")));
				inspection1.setOwnerEmail(mCur.getString(mCur
						.getColumnIndex("OwnerEmail")));

				mInList.add(inspection1);
			} while (mCur.moveToNext());

		} else {

			// With no rows the user sees an alert, and the method still returns the new empty
			// list.
			mUtils.showAlert("No Inspection Found");
		}
		// Closing here runs only if every earlier step succeeded; an exception above skips it.
		mDb.close();

		return mInList;
	}

}
