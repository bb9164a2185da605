/*
 * Loads inspection types, countries and states from a web service on background threads, fills
 * Spinners with them, and keeps name-to-id maps for countries and states that the two getters
 * read. getInspectionTypes opens a progress dialog, fills the type list and then starts
 * getCountriesandStates. getStateAsynk runs for a chosen country, dismisses that dialog and calls
 * back into the AddList screen. The three tasks are inner classes sharing this object's dialog and
 * maps, so ids and the dialog only carry over between tasks created from the same AsyncUtils
 * instance.
 */
package com.solrabex.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.collection.ArrayMap;

import com.solrabex.R;
import com.solrabex.activities.AddList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class AsyncUtils {

    /**
     * Shown by getInspectionTypes before its work and dismissed only by getStateAsynk, so a state
     * load expects a type load on this same instance to have opened it first.
     */
    private ProgressDialog progressDialog;
    String TAG= "AsyncUtils";
    /**
     * Keys are country names after the USA and UK shortening below. The map is filled by
     * getCountriesandStates and read by getCountryId and getStateAsynk.
     */
    Map<String, Integer> countryMap=new ArrayMap<>();
    /**
     * Filled by getStateAsynk and never cleared, so a state name loaded for two countries keeps
     * the id from the latest load.
     */
    Map<String, Integer> stateMap=new ArrayMap<>();



    /**
     * Returns 0 for null or unknown names, including the "Please Select Country" placeholder,
     * which is never put in the map.
     */
    public int getCountryId(String countryName)
    {
        // Checking containsKey first keeps get from returning a null that would fail when unboxed
        // to int.
        if(countryName!=null && countryMap.containsKey(countryName))
       return  countryMap.get(countryName);
        else {
            return 0;
        }
    }
    public int getStateId(String stateName)
    {
        if(stateName!=null && stateMap.containsKey(stateName))
        return  stateMap.get(stateName);
        else {
            return 0;
        }

    }

    public  class getCountriesandStates extends AsyncTask<Void, Void, Void> {
        private final Context mContext;
        private final Spinner mCountryList;
        private final ArrayList<String> mCountriesList;
        private final WebServices mWebServices;
        private  String mSelectedCountry;
        private final boolean isUpdate;


        /**
         * The caller's list is cleared and refilled in place, and it becomes the spinner adapter's
         * data.
         */
        public getCountriesandStates(Context context, ArrayList<String> countriesLists, Spinner countryList, boolean update_screen, String selectedCountry) {
            this.mContext=context;
            this.isUpdate=update_screen;
            this.mCountryList=countryList;
            this.mCountriesList=countriesLists;
            this.mWebServices=new WebServices(context);
            this.mSelectedCountry=selectedCountry;
        }



        @Override
        protected Void doInBackground(Void... unused) {

            // This blocking call runs on the worker thread. The reply is expected to be an object
            // whose "data" array holds entries with "country" and "id".
            String country = mWebServices.getCountryList();
            mCountriesList.clear();

            try {
                JSONObject obj = new JSONObject(country);
                JSONArray countries = obj.getJSONArray("data");
                for (int i = 0; i < countries.length(); i++) {
                    JSONObject jsonObject = countries.getJSONObject(i);
                    String mCountry = jsonObject.getString("country");
                    int id = jsonObject.getInt("id");
                    // Map keys use the short names, so getCountryId("USA") finds the id while
                    // "United States of America" returns 0.
                    if ((mCountry).equalsIgnoreCase("United States of America"))
                        mCountry = "USA";
                    if(mCountry.equalsIgnoreCase("United Kingdom"))
                        mCountry ="UK";

                    mCountriesList.add(mCountry);
                    countryMap.put(mCountry, id);
                }
                // The list is sorted, then USA moves to index 1 behind the placeholder. Example:
                // [USA, Canada, UK] sorts to [Canada, UK, USA], becomes [Canada, UK] after the
                // removal, then [Please Select Country, USA, Canada, UK]. USA is inserted even if
                // the reply had no such entry, in which case its id lookup gives 0.
                Collections.sort(mCountriesList);
                mCountriesList.remove("USA");
                mCountriesList.add(0, "Please Select Country");
                mCountriesList.add(1,"USA");




            } catch (Exception e) {
                Timber.tag(TAG);
                Timber.e(e);
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);
            ArrayAdapter<String> countriesAdapter = null;
            // The cast throws ClassCastException unless the context is an AddList activity.
            final AddList mAddlist=(AddList) mContext;

            // Edit screens use the custom_spinner_item layout, and other screens use
            // countries_item.
            if (!isUpdate)
                countriesAdapter = new ArrayAdapter<String>(mContext, R.layout.countries_item, R.id.mGetCountryText, mCountriesList) {
                    @Override
                    public int getCount() {
                        return mCountriesList.size();
                    }
                };
            else
                countriesAdapter = new ArrayAdapter<String>(mContext, R.layout.custom_spinner_item, R.id.mGetCountryTextCustom, mCountriesList);
            mCountryList.setAdapter(countriesAdapter);

            // The preselected name is shortened the same way as the list entries so indexOf can
            // match it. A name not in the list gives -1.
            if (mSelectedCountry != null && mSelectedCountry.trim().length() > 0) {
                if(mSelectedCountry.equalsIgnoreCase("United States of America"))
                    mSelectedCountry="USA";
                else if(mSelectedCountry.equalsIgnoreCase("United Kingdom"))
                    mSelectedCountry="UK";
                int spinnerPosition = mCountriesList.indexOf(mSelectedCountry);
                mCountryList.setSelection(spinnerPosition, true);
            } else {
                // With no preselected country, the placeholder at index 0 is chosen.
                mCountryList.setSelection(0, true);
            }

        }
    }


    /**
     * Fetches inspection templates for a company, fills the type spinner and then chains the
     * country task with the same update flag and preselected country.
     */
    public class getInspectionTypes extends AsyncTask<Void, Void, Void> {
        private final Context mContext;
        private final ArrayList<String> mInspectionTypeList;
        private final ArrayList<String> mTemplateIdList;
        private final Spinner mInspectorTypeList;
        private final String mCompanyId;
        private final WebServices mWebServices;
        ArrayList<String> mCountriesList;
        Spinner mCountryList;
        boolean isUpdate = false;
        String mSelectedInspectionType;
        String mSelectedCountry;
        String mAction;

        public getInspectionTypes(Context context, ArrayList<String> inspectionTypeList, ArrayList<String> templateIdList,
                                   Spinner inspectorTypeList, String companyId, ArrayList<String> countriesLists,
                                   Spinner countryList, boolean update_screen, String action, String selectedInspectionType, String selectedCountry) {
            this.mContext = context;
            this.mInspectionTypeList = inspectionTypeList;
            this.mTemplateIdList = templateIdList;
            this.mInspectorTypeList =  inspectorTypeList;
            this.mCompanyId = companyId;
            this.isUpdate = update_screen;
            this.mCountriesList = countriesLists;
            this.mCountryList = countryList;
            this.mWebServices = new WebServices(context);
            this.mAction = action;
            this.mSelectedInspectionType = selectedInspectionType;
            this.mSelectedCountry = selectedCountry;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The indeterminate dialog is shown on the UI thread before doInBackground starts, and
            // getStateAsynk later closes it.
            progressDialog = ProgressDialog.show(mContext, mContext.getResources().getString(R.string.please_wait_msg),
                    mContext.getResources().getString(R.string.fetching_data_msg), true);
        }

        @Override
        protected Void doInBackground(Void... unused) {

            // The type list gets a placeholder at 0, but the template id list is only appended to,
            // so when it starts empty, the id for type index i is at id index i - 1.
            mInspectionTypeList.clear();
            mInspectionTypeList.add(0, "Please select inspection type");
            String inspectionType = mWebServices.WebTemplate(mCompanyId);
            if (inspectionType != null) {
                try {
                    // A reply containing the quoted word failed is not parsed, which leaves the
                    // placeholder plus the three fixed types.
                    if (inspectionType.contains("\"failed\"")) {
                    } else {
                        JSONObject jsonObject = new JSONObject(inspectionType);
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject obj_eachMLO = jsonArray.getJSONObject(i);
                            String title = obj_eachMLO.getString("title");
                            String templateId = obj_eachMLO.getString("id");
                            // These three titles are held back from the server results and
                            // appended after the loop. They therefore appear last, once and in a
                            // fixed order whether or not the server returned them, and none of
                            // them gets an id entry.
                            if (!title.equalsIgnoreCase("Ingoing Inspection") && !title.equalsIgnoreCase("Exit Inspection") &&
                                    !title.equalsIgnoreCase("Routine Inspection") )
                            {
                                mInspectionTypeList.add(title);
                                mTemplateIdList.add(templateId);
                            }

                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            mInspectionTypeList.add("Ingoing Inspection");
            mInspectionTypeList.add("Exit Inspection");
            mInspectionTypeList.add("Routine Inspection");

            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);

            ArrayAdapter<String> inspectorTypeAdapter = null;
            // Action "start" or an empty action always uses countries_item. Otherwise the update
            // flag picks the layout, as in the other tasks.
            if (mAction.equalsIgnoreCase("start") || mAction.equalsIgnoreCase("")) {
                inspectorTypeAdapter = new ArrayAdapter<String>(mContext, R.layout.countries_item, R.id.mGetCountryText, mInspectionTypeList);
            } else {
                if (!isUpdate)
                    inspectorTypeAdapter = new ArrayAdapter(mContext, R.layout.countries_item, R.id.mGetCountryText, mInspectionTypeList);
                else {
                    inspectorTypeAdapter = new ArrayAdapter(mContext, R.layout.custom_spinner_item, R.id.mGetCountryTextCustom, mInspectionTypeList);
                }
            }
            mInspectorTypeList.setAdapter(inspectorTypeAdapter);

            if (mSelectedInspectionType != null && mSelectedInspectionType.trim().length() > 0) {
                // A type not in the list gives -1.
                int spinnerPositionInspectorType = mInspectionTypeList.indexOf(mSelectedInspectionType);
                mInspectorTypeList.setSelection(spinnerPositionInspectorType);
            }

            //task to get country's and its state's
            try {
                // The task is started from here so the type spinner is already set when countries
                // load, and it shares this task's update flag and selected country.
                getCountriesandStates countries = new getCountriesandStates(mContext, mCountriesList, mCountryList, isUpdate, mSelectedCountry);

                // From Honeycomb on, plain execute runs tasks one at a time on a serial executor.
                // The thread pool lets this task run alongside others.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                    countries.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                else
                    countries.execute(new Void[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public class getStateAsynk extends AsyncTask<Void, Void, Void> {
        private final Context mContext;
        private final boolean isUpdate;
        private final Spinner mCityList;
        private final ArrayList<String> mCitiesList;
        private final String mGetCountry;
        private final WebServices mWebServices;
        private final String mSelectedState;

        public getStateAsynk(Context context,ArrayList<String> statesList , boolean update_screen,String getCountry, Spinner cityList, String selectedState) {
            this.mContext =context;
            this.isUpdate=update_screen;
            this.mCityList=cityList;
            this.mCitiesList=statesList;
            this.mGetCountry=getCountry;
            this.mWebServices=new WebServices(context);
            this.mSelectedState=selectedState;

        }


        @Override
        protected Void doInBackground(Void... unused) {

            // Only the exact, case-sensitive placeholder skips the lookup. Any other name must
            // already be a key of countryMap from getCountriesandStates on this instance, because
            // the lookup is unboxed outside the try.
            if (!mGetCountry.equals("Please Select Country")) {
                int countryId = countryMap.get(mGetCountry);
                // The reply is expected to be an object whose "States" array holds entries with
                // "state" and "id".
                String state = mWebServices.getStateList(countryId);
                mCitiesList.clear();

                try {
                    JSONObject obj = new JSONObject(state);
                    JSONArray countries = obj.getJSONArray("States");
                    for (int i = 0; i < countries.length(); i++) {
                        JSONObject jsonObject = countries.optJSONObject(i);
                        String state1 = jsonObject.getString("state");
                        int stateId = jsonObject.getInt("id");
                        mCitiesList.add(state1);
                        stateMap.put(state1, stateId);
                    }
                    // The states are sorted first, so the placeholder stays at index 0.
                    Collections.sort(mCitiesList);
                    mCitiesList.add(0, "Please Select State");

                } catch (Exception e) {
                    Timber.tag(TAG); Timber.e(e);
                    e.printStackTrace();
                }
            } else {
                // With no country chosen, the spinner shows only the placeholder.
                mCitiesList.clear();
                mCitiesList.add("Please Select State");
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);
            ArrayAdapter<String> countriesAdapter = null;
            if (!isUpdate)
                countriesAdapter = new ArrayAdapter<String>(mContext, R.layout.countries_item, R.id.mGetCountryText, mCitiesList);
            else
                countriesAdapter = new ArrayAdapter<String>(mContext, R.layout.custom_spinner_item, R.id.mGetCountryTextCustom, mCitiesList);
            mCityList.setAdapter(countriesAdapter);

            // A state not in the list gives -1, and an empty selection picks the placeholder.
            if (mSelectedState != null && mSelectedState.trim().length() > 0) {
                int spinnerPosition = mCitiesList.indexOf(mSelectedState);
                mCityList.setSelection(spinnerPosition);
            } else {
                mCityList.setSelection(0);
            }

            // This ends the chain started by getInspectionTypes, whose dialog it closes, so that
            // task must have run on this instance.
            progressDialog.dismiss();
            AddList list = (AddList) mContext;
            // The update flag goes back to the screen once the state spinner is set.
            list.modifyForEditScreen(isUpdate);
        }
    }
}
