/*
 * Shows a month grid calendar in which each day cell carries coloured dots for the inspections
 * dated that day, with a list below of the inspections for the chosen day (today at first).
 * GridCellAdapter encodes every cell in the shared list as "day-COLOR-MonthName-year" and turns
 * each one back into an "MM-dd-yyyy" string, which is compared with the text before the first
 * space of each inspection's date of inspection. A cell click runs getInspectionListOfSeletedDate,
 * which filters mInspect, rebuilds the grid so the chosen cell is highlighted, and fills the
 * events list. The previous and next arrows step month and year and rebuild the grid.
 * RefreshListAsync reloads mInspect off the UI thread and swaps it in on the UI thread, then
 * repeats any selection.
 */
package com.solrabex.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.solrabex.CommonUtilities;
import com.solrabex.R;
import com.solrabex.bean.Inspection;
import com.solrabex.database.GetInspectionListData;
import com.solrabex.database.SolraBexDb;
import com.solrabex.utils.DataWrapper;
import com.solrabex.utils.ListAdapter;
import com.solrabex.utils.SharedPreferenceWrapper;
import com.solrabex.utils.SyncJson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

import timber.log.Timber;

/**
 * Acts as the SyncJson refresh callback through onRefreshListener and handles the two month arrows
 * through onClick.
 */
public class InspectionCalendar extends AppCompatActivity implements SyncJson.RefreshListAdapter, View.OnClickListener {
    /**
     * Tag used when onResume logs an exception through Timber.
     */
    String TAG = "InspectionCalender";
    String email;
    ImageView imageView;
    TextView onBackPress;
    LayoutInflater inflater;
    String mCurrentDateIs;
    public boolean mGridCheck = false;
    private LinearLayout mBackLayout;
    private RelativeLayout mHelpScreen;
    private LinearLayout mProfileLayout;
    /**
     * Read from the launching intent under "KEY"; its item details become mObj, the query object
     * for every inspection load.
     */
    private DataWrapper mDataWrapper;
    Context mContext;


    /**
     * DateFormat pattern for the header button, giving the full month name and a four-digit year.
     */
    private static final String dateTemplate = "MMMM yyyy";
    /**
     * Reused only to build the header text; setGridCellAdapterToDate moves it to the first day of
     * the shown month.
     */
    private Calendar _calendar;

    /**
     * One-based month (1 to 12) of the shown grid, paired with year; the adapter turns it into a
     * zero-based index.
     */
    private int month;
    private int year;

    private ImageView prevMonth;
    private ImageView nextMonth;
    private GridView calendarView;
    private GridCellAdapter adapter;
    private Button currentMonth;
    // Grid cells of the shown month, each as "day-COLOR-MonthName-year"
    private List<String> list;

    private ListView mEventsList;
    private LinearLayout mNoDataMsgLayout;
    /**
     * Every inspection loaded for mObj; the grid dots and each date filter read it, and
     * RefreshListAsync replaces it.
     */
    List<Inspection> mInspect = null;
    GetInspectionListData mData;
    /**
     * Subset of mInspect whose date matches today or the selected cell, and the data given to the
     * events list.
     */
    List<Inspection> mSelectedInspect = null;
    ArrayList<String> mFinalDates = new ArrayList<String>();
    ListAdapter mListAdapter;
    Calendar calendar = Calendar.getInstance();
    Inspection mObj;
    SolraBexDb mDb;
    boolean maintenanceFeature, pointrating_satus;
    boolean isBackPressed = false;
    SharedPreferenceWrapper preferenceWrapper;
    /**
     * "MM-dd-yyyy" strings whose dots getView has already drawn since the last clear; month
     * changes and date selection empty it so every cell draws again.
     */
    ArrayList<String> mDateCheck = new ArrayList<String>();
    /**
     * Index into list of the selected cell, or -1 when none is selected; getView can move it to
     * the cell that shows mSelectedDateIs.
     */
    public int mSelectedPosition = -1;
    /**
     * Turns on the grey highlight of the selected cell in getView once a date has been chosen.
     */
    private boolean mSelectedDateCheck = false;
    String mDates[];
    /**
     * Selected date as "MM-dd-yyyy", the same form getView builds for each cell.
     */
    private String mSelectedDateIs;
    private String mCompanyId = "";
    /**
     * Selected date as "yyyy-MM-dd"; getInspectionListOfSeletedDate also copies it into mTimeIs.
     */
    private String mSelectedDateToCheckIs;
    /**
     * Static, so it keeps the last selected date in "yyyy-MM-dd" form after this activity is gone.
     */
    public static String mTimeIs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature has to be requested before any content is added, so this comes before
        // setContentView.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inspection_calender);
        // All set-up shares one catch, so an exception partway through, for example a missing
        // "KEY" extra, leaves the later steps undone.
        try {
            mContext = InspectionCalendar.this;
            mData = new GetInspectionListData(InspectionCalendar.this);
            mSelectedInspect = new ArrayList<Inspection>();
            preferenceWrapper = new SharedPreferenceWrapper(InspectionCalendar.this, "shared_data");
            maintenanceFeature = getIntent().getBooleanExtra("MaintenanceFeature", false);
            pointrating_satus = getIntent().getBooleanExtra("PointRatingStatus", false);
            email = preferenceWrapper.getString("Email", "");
            mCompanyId = preferenceWrapper.getString("companyId", "");
            inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            imageView = new ImageView(InspectionCalendar.this);
            imageView.setImageResource(R.drawable.grn_icon);
            onBackPress = (TextView) findViewById(R.id.mOnBackCalendar);
            mNoDataMsgLayout = (LinearLayout) findViewById(R.id.no_data_msg_layout);
            mDataWrapper = (DataWrapper) getIntent().getSerializableExtra("KEY");
            mObj = mDataWrapper.getItemDetails();
            // Replaces the company id carried by the intent with the one saved in preferences, so
            // loads are scoped to the stored company.
            mObj.setCompanyId(preferenceWrapper.getString("companyId", ""));
            mDb = new SolraBexDb(InspectionCalendar.this);
            // The system Back key alone is ignored by onBackPressed; this touch sets isBackPressed
            // first so the call really leaves, and returning false does not consume the event.
            onBackPress.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    isBackPressed = true;
                    InspectionCalendar.this.onBackPressed();
                    return false;
                }
            });

            initializeCalendar();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // initializeCalendar resets month and year to today, so the month shown before the
            // pause is saved here and put back below.
            int mShownMonth = month;
            int mShownYear = year;
            initializeCalendar();
            // With a selection, the restored month is rebuilt and the same cell position is
            // selected again, which refilters the list for that date.
            if (mSelectedPosition != -1) {
                month = mShownMonth;
                year = mShownYear;
                createGrid();
                getInspectionListOfSeletedDate(mSelectedPosition);
            }
            // RefreshListAsync sets this static flag when it finishes, so after a refresh has
            // completed each resume starts another reload.
            if (CommonUtilities.isNeedToRefreshInspectionList) {
                onRefreshListener();

            }
        } catch (Exception e) {
            Timber.tag(TAG);
            Timber.e(e);
            e.printStackTrace();
        }
    }

    /**
     * Resets the view to today's month and lists today's inspections. It runs again in onResume,
     * which then restores the shown month when a date is selected.
     */
    private void initializeCalendar() {
        try {
            // Month is stored one-based here because GridCellAdapter and the arrow handlers all
            // work with 1 to 12.
            _calendar = Calendar.getInstance(Locale.getDefault());
            month = _calendar.get(Calendar.MONTH) + 1;
            year = _calendar.get(Calendar.YEAR);
            int day = _calendar.get(Calendar.DATE);
            prevMonth = (ImageView) findViewById(R.id.prevMonth);
            currentMonth = (Button) findViewById(R.id.currentMonth);
            currentMonth.setText(DateFormat.format(dateTemplate,
                    _calendar.getTime()));
            nextMonth = (ImageView) findViewById(R.id.nextMonth);
            calendarView = (GridView) findViewById(R.id.calendar);
            mEventsList = (ListView) findViewById(R.id.EventsList);
            mEventsList.setItemsCanFocus(true);
            prevMonth.setOnClickListener(this);
            nextMonth.setOnClickListener(this);
            // The company colour comes from preferences as a string that Color.parseColor must
            // accept, for example "#RRGGBB".
            String mColorCustomerStr = preferenceWrapper.getString(
                    "companyColor", "");

            // An empty or malformed company colour keeps the background set by the layout.
            if (!mColorCustomerStr.equals("")) {
                try {
                    mEventsList.setBackgroundColor(Color.parseColor(mColorCustomerStr));
                    mNoDataMsgLayout.setBackgroundColor(Color.parseColor(mColorCustomerStr));
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
            createGrid();
            // Day and month are zero-padded to match the stored date text; day 7 of month 9 in
            // year Y gives "09-07-Y".
            String dt = "" + day;
            String m = "" + month;
            if (day < 10) {
                dt = "0" + day;
            }
            if (month < 10) {
                m = "0" + m;
            }
            String mCurrentDate = m + "-" + dt + "-" + year;
            mSelectedInspect = new ArrayList<Inspection>();
            // Loads all inspections once; the grid dots and later selections filter this same list
            // rather than querying again.
            mInspect = mData.listAdapterData(mObj, 0, " ", email);
            for (int n = 0; n < mInspect.size(); n++) {
                Log.e("mSelectedInspect", "mSelectedInspect " + mInspect.get(n).getDateOfInspection().split(" ")[0] + "  " + mCurrentDate);
                // Only the text before the first space is compared, so a stored date must start
                // with "MM-dd-yyyy" to match.
                if (mInspect.get(n).getDateOfInspection().split(" ")[0].equals(mCurrentDate)) {
                    Log.v("dates ", "dates " + mInspect.get(n).getDateOfInspection().split(" ")[0] + "  " + mCurrentDate);
                    mSelectedInspect.add(mInspect.get(n));
                }
            }
            // With no inspections today, the list is hidden and the no-data message is shown in
            // its place.
            if (!mSelectedInspect.isEmpty()) {
                mEventsList.setVisibility(View.VISIBLE);
                mNoDataMsgLayout.setVisibility(View.GONE);
                mListAdapter = new ListAdapter(InspectionCalendar.this, InspectionCalendar.this, mSelectedInspect, mObj, true, maintenanceFeature, pointrating_satus);
                mEventsList.setAdapter(mListAdapter);
            } else {
                mEventsList.setVisibility(View.GONE);
                mNoDataMsgLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Create and set adapter to gridView
     */
    private void createGrid() {
        try {
            // This adapter is replaced at once by the one setGridCellAdapterToDate builds; each
            // constructor rebuilds the shared list from the same month and year, so the list ends
            // up the same.
            adapter = new GridCellAdapter(getApplicationContext(), R.id.calendar_day_gridcell, month, year);
            adapter.notifyDataSetChanged();
            calendarView.setAdapter(adapter);
            setGridCellAdapterToDate(month, year);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Set grid cell adapter to date
     *
     * @param month
     * @param year
     */
    private void setGridCellAdapterToDate(int month, int year) {
        try {
            // Building this adapter refills the shared list again, so getItem and
            // getInspectionListOfSeletedDate read the cells of the adapter now set on the grid.
            adapter = new GridCellAdapter(getApplicationContext(), R.id.calendar_day_gridcell, month, year);
            // Sets the first day of the month, so the lenient Calendar cannot roll over into the
            // next month and the header shows the displayed month.
            _calendar.set(year, month - 1, 1);
            currentMonth.setText(DateFormat.format(dateTemplate,
                    _calendar.getTime()));
            adapter.notifyDataSetChanged();
            calendarView.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            if (v == mBackLayout) {
                onBackPressed();
            }
            if (v == mProfileLayout) {
                mHelpScreen.setVisibility(View.VISIBLE);

            }
            // Going back from January wraps to December of the year before, so month 1 in year Y
            // becomes month 12 in year Y-1.
            if (v == prevMonth) {
                /**
                 * If Month is January then set month to December and set the
                 * year to Minus .
                 * */
                if (month <= 1) {
                    month = 12;
                    year--;
                } else {
                    month--;
                }
                // The events list is emptied on a month change, but the selected position and
                // highlight flag are kept.
                if (mSelectedInspect != null) {
                    mSelectedInspect.clear();
                }
                mListAdapter = new ListAdapter(InspectionCalendar.this, InspectionCalendar.this, mSelectedInspect, mObj, true, maintenanceFeature, pointrating_satus);
                mEventsList.setAdapter(mListAdapter);
                createGrid();
                // Clearing after the adapter is set still works because getView runs on the next
                // layout pass, when every cell then draws its dots.
                mDateCheck.clear();

            }
            // Going forward from December wraps to January of the next year, so month 12 in year Y
            // becomes month 1 in year Y+1.
            if (v == nextMonth) {
                /**
                 * If Month is December then set month to January and set the
                 * year to Add .
                 * */

                if (month > 11) {
                    month = 1;
                    year++;
                } else {
                    month++;
                }
                if (mSelectedInspect != null) {
                    mSelectedInspect.clear();
                }
                mListAdapter = new ListAdapter(InspectionCalendar.this, InspectionCalendar.this, mSelectedInspect, mObj, true, maintenanceFeature, pointrating_satus);
                mEventsList.setAdapter(mListAdapter);
                createGrid();
                mDateCheck.clear();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds and draws the day cells of one month. Its constructor refills the activity's shared
     * list, which getView, the cell clicks and getInspectionListOfSeletedDate all index by
     * position.
     */
    public class GridCellAdapter extends BaseAdapter implements View.OnClickListener {
        /**
         * Adds one so the first padding cell lands on the right day of the previous month.
         */
        private static final int DAY_OFFSET = 1;
        private final String[] months = {"January", "February", "March",
                "April", "May", "June", "July", "August", "September",
                "October", "November", "December"};
        /**
         * Day counts for a non-leap year, indexed by zero-based month; printMonth adds the leap
         * day to February itself.
         */
        private final int[] daysOfMonth = {31, 28, 31, 30, 31, 30, 31, 31, 30,
                31, 30, 31};
        private final Context _context;
        private final HashMap<String, Integer> eventsPerMonthMap;
        private int daysInMonth;
        private int currentDayOfMonth;
        private int currentWeekDay;

        /**
         * Reads today's day of month before printMonth, because printMonth uses it to pick the
         * BLUE cell.
         */
        public GridCellAdapter(Context context, int textViewResourceId,
                               int month, int year) {
            super();
            this._context = context;
            // Replaces the activity's list instead of clearing it, so the newest adapter owns the
            // cells that every position refers to.
            list = new ArrayList<String>();
            Calendar calendar = Calendar.getInstance();
            setCurrentDayOfMonth(calendar.get(Calendar.DAY_OF_MONTH));
            setCurrentWeekDay(calendar.get(Calendar.DAY_OF_WEEK));
            printMonth(month, year);
            eventsPerMonthMap = findNumberOfEventsPerMonth(year, month);

        }

        /**
         * Takes a zero-based month index; an index outside 0 to 11 throws.
         */
        private String getMonthAsString(int i) {
            return months[i];
        }

        /**
         * Takes a zero-based month index, the same as getMonthAsString.
         */
        private int getNumberOfDaysOfMonth(int i) {
            return daysOfMonth[i];
        }

        @Override
        public String getItem(int position) {
            return list.get(position);
        }

        @Override
        public int getCount() {
            Log.e("Days of Month", list.size() + "--");
            return list.size();
        }

        /**
         * Prints Month
         *
         * @param mm
         * @param yy
         */
        private void printMonth(int mm, int yy) {
            // Fills list with leading cells from the previous month, every day of this month, then
            // cells from the next month until the last week row is full.
            try {
                int trailingSpaces = 0;
                int daysInPrevMonth = 0;
                int prevMonth = 0;
                int prevYear = 0;
                int nextMonth = 0;
                int nextYear = 0;
                // mm is one-based, so it is turned into the zero-based index used by the month
                // tables and GregorianCalendar.
                int currentMonth = mm - 1;
                String currentMonthName = getMonthAsString(currentMonth);
                daysInMonth = getNumberOfDaysOfMonth(currentMonth);
                GregorianCalendar cal = new GregorianCalendar(yy, currentMonth, 1);
                // December and January wrap the neighbouring month and year; December's next month
                // is January of yy+1, and January's previous is December of yy-1.
                if (currentMonth == 11) {
                    prevMonth = currentMonth - 1;
                    daysInPrevMonth = getNumberOfDaysOfMonth(prevMonth);
                    nextMonth = 0;
                    prevYear = yy;
                    nextYear = yy + 1;
                } else if (currentMonth == 0) {
                    prevMonth = 11;
                    prevYear = yy - 1;
                    nextYear = yy;
                    daysInPrevMonth = getNumberOfDaysOfMonth(prevMonth);
                    nextMonth = 1;
                } else {
                    prevMonth = currentMonth - 1;
                    nextMonth = currentMonth + 1;
                    nextYear = yy;
                    prevYear = yy;
                    daysInPrevMonth = getNumberOfDaysOfMonth(prevMonth);
                }

                // DAY_OF_WEEK runs from Sunday as 1, so subtracting one gives how many cells come
                // before day 1 in a grid whose rows start on Sunday.
                int currentWeekDay = cal.get(Calendar.DAY_OF_WEEK) - 1;
                trailingSpaces = currentWeekDay;

                // Adds the leap day only when the shown month is February.
                if (cal.isLeapYear(cal.get(Calendar.YEAR)) && mm == 2)
                    ++daysInMonth;

                // The leading cells count up to the previous month's last day; if day 1 falls on a
                // Wednesday (3 cells) after a 30-day month, they are 28, 29 and 30.
                for (int i = 0; i < trailingSpaces; i++) {
                    list.add((daysInPrevMonth - trailingSpaces + DAY_OFFSET) + i
                            + "-GREY" + "-" + getMonthAsString(prevMonth) + "-"
                            + prevYear);
                }

                // Print Days
                for (int i = 1; i <= daysInMonth; i++) {
                    // BLUE goes to the day whose number equals the current day of month read in
                    // the constructor.
                    if (i == getCurrentDayOfMonth()) {
                        list.add(i + "-BLUE" + "-" + getMonthAsString(currentMonth)
                                + "-" + yy);
                    } else {
                        list.add(i + "-WHITE" + "-" + getMonthAsString(currentMonth)
                                + "-" + yy);
                    }
                }

                // Print Trailing days
                for (int i = 0; i < list.size() % 7; ) {
                    // The bound list.size() % 7 grows as cells are added, so this adds exactly 7
                    // minus the remainder; 34 cells leave remainder 6, one cell is added, and at
                    // 35 the remainder is 0, so the loop stops.
                    list.add(++i + "-GREY" + "-" + getMonthAsString(nextMonth)
                            + "-" + nextYear);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * Find Number Of Events per Month
         *
         * @param year
         * @param month
         * @return
         */
        private HashMap<String, Integer> findNumberOfEventsPerMonth(int year,
                                                                    int month) {
            HashMap<String, Integer> map = new HashMap<String, Integer>();

            return map;

        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The same row is reused from the last bind unless the grid passes in null; an
            // exception is logged and the row is still returned.
            View row = convertView;
            try {
                CalendarViewHolder holder = null;
                String monthNames[] = {"January", "February", "March",
                        "April", "May", "June", "July", "August", "September",
                        "October", "November", "December"};

                // A new row keeps its three views in a holder set as the untagged tag, which
                // getTag returns on reuse.
                if (row == null) {
                    LayoutInflater inflater = (LayoutInflater) _context
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    row = inflater.inflate(R.layout.calendar_day_gridcell, parent,
                            false);
                    holder = new CalendarViewHolder();
                    holder.gridcell = (Button) row.findViewById(R.id.calendar_day_gridcell);
                    holder.mGridcellLayout = (RelativeLayout) row.findViewById(R.id.calendar_day_gridcell_layout);
                    holder.mLayout = (LinearLayout) row.findViewById(R.id.R_Layout);

                    row.setTag(R.id.calendar_day_gridcell, holder.gridcell);
                    row.setTag(R.id.calendar_day_gridcell_layout, holder.mGridcellLayout);
                    row.setTag(R.id.R_Layout, holder.mLayout);


                    row.setTag(holder);
                } else {
                    holder = (CalendarViewHolder) row.getTag();
                }
                // Listeners go on both the button and its layout, and each click handler reads the
                // position tag set at the end of this method.
                holder.gridcell.setOnClickListener(this);
                holder.mGridcellLayout.setOnClickListener(this);

                // Splits the encoded cell into day, colour, month name and year, in that order.
                String[] day_color = list.get(position).split("-");
                String theday = day_color[0];
                String themonth = day_color[2];
                String theyear = day_color[3];

                if ((!eventsPerMonthMap.isEmpty()) && (eventsPerMonthMap != null)) {
                    if (eventsPerMonthMap.containsKey(theday)) {
                    }
                }
                // Set the Day GridCell
                holder.gridcell.setText(theday);
                String mMonth = "";
                // The month name is turned back into its one-based number, so "September" becomes
                // "9" and then "09".
                for (int i = 0; i < 12; i++) {
                    if (themonth.equals(monthNames[i])) {
                        mMonth = String.valueOf(i + 1);
                    }
                }
                // Zero-padding makes the cell date match the stored inspection date; a cell
                // "7-WHITE-September-Y" gives "09-07-Y".
                if (Integer.parseInt(theday) < 10) {
                    theday = "0" + theday;
                }
                if (Integer.parseInt(mMonth) < 10) {
                    mMonth = "0" + mMonth;
                }
                String mCurrentDate = mMonth + "-" + theday + "-" + theyear;
                // mDateCheck lets the dots for a date be added only the first time the date is
                // bound, or when the row was last bound to another position.
                boolean mRowRebound = !Integer.valueOf(position).equals(holder.mLayout.getTag());
                if (!mDateCheck.contains(mCurrentDate) || mRowRebound) {
                    mDateCheck.add(mCurrentDate);
                    holder.mLayout.removeAllViews();
                    // Each inspection whose date text equals this cell's date adds one dot, so
                    // three inspections on one day show three dots.
                    for (int n = 0; n < mInspect.size(); n++) {
                        LayoutInflater mInflater = (LayoutInflater)
                                getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        Log.e("TAG", mInspect.get(n).getDateOfInspection().split(" ")[0] + "   " + mCurrentDate);
                        if (mInspect.get(n).getDateOfInspection().split(" ")[0].equalsIgnoreCase(mCurrentDate)) {
                            View view = mInflater.inflate(R.layout.dot, null);
                            ImageView imageView = (ImageView) view.findViewById(R.id.mDots);
                            // The action is compared in lower case, so "START" and "start" both
                            // give a green dot; Resume gives blue and any other action red.
                            if (mInspect.get(n).getAction().toLowerCase().equals("Start".toLowerCase())) {
                                imageView.setBackgroundResource(R.drawable.grn_icon);
                            } else if (mInspect.get(n).getAction().toLowerCase().equals("Resume".toLowerCase())) {
                                imageView.setBackgroundResource(R.drawable.blue_icon);
                            } else {
                                imageView.setBackgroundResource(R.drawable.red_icon);
                            }
                            // Dots are added to the row's layout, which is emptied before they are
                            // drawn again, so a recycled row does not keep an earlier date's dots.
                            holder.mLayout.addView(view);
                        }
                    }
                }
                // Set the color
                if (day_color[1].equals("GREY")) {
                    // GREY cells are padding days from the neighbouring months, drawn in light
                    // grey text.
                    holder.gridcell.setTextColor(Color.LTGRAY);
                    holder.mGridcellLayout.setBackgroundResource(R.drawable.calendar_border);
                }
                if (day_color[1].equals("WHITE")) {
                    holder.gridcell.setTextColor(Color.BLACK);
                    holder.mGridcellLayout.setBackgroundResource(R.drawable.calendar_border);
                }
                if (day_color[1].equals("BLUE")) {
                    holder.gridcell.setTextColor(Color.WHITE);
                    // The BLUE cell gets a fixed blue fill instead of the border drawable.
                    holder.mGridcellLayout.setBackgroundColor(Color.parseColor("#4E90BD"));
                }
                Log.e("Selected Date", mSelectedDateIs + "  " + mCurrentDate);
                // Once a date is selected, the cell with the same date string gets a grey fill,
                // and its position is saved so a later rebuild or resume reselects it.
                if (mSelectedDateCheck) {
                    if (mSelectedDateIs.equals(mCurrentDate)) {
                        holder.mGridcellLayout.setBackgroundColor(Color.parseColor("#BDBDBD"));
                        mSelectedPosition = position;
                    }
                }
                // The position tags let both click handlers find the cell, and the tag on mLayout
                // is how the next bind tells whether the row moved.
                holder.gridcell.setTag(position);
                holder.mGridcellLayout.setTag(position);
                holder.mLayout.setTag(position);
                return row;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return row;
        }

        @Override
        public void onClick(View view) {
            // The tag is always the Integer position set in getView, so the cast holds for both
            // the button and its layout.
            int pos = (Integer) view.getTag();
            mSelectedPosition = pos;
            getInspectionListOfSeletedDate(pos);

        }

        public int getCurrentDayOfMonth() {
            return currentDayOfMonth;
        }

        private void setCurrentDayOfMonth(int currentDayOfMonth) {
            this.currentDayOfMonth = currentDayOfMonth;
        }

        public void setCurrentWeekDay(int currentWeekDay) {
            this.currentWeekDay = currentWeekDay;
        }

        public int getCurrentWeekDay() {
            return currentWeekDay;
        }

    }

    /**
     * Holds the day button, its layout that takes the background and click, and the layout that
     * holds the dots.
     */
    static class CalendarViewHolder {
        protected Button gridcell;
        protected RelativeLayout mGridcellLayout;
        protected LinearLayout mLayout;

    }

    /**
     * Turns the cell at pos into the selected date, filters mInspect by it and rebuilds the grid
     * so the highlight and dots show. Choosing a grey padding cell selects that date in the
     * neighbouring month while the grid keeps the shown month.
     */
    public void getInspectionListOfSeletedDate(int pos) {
        try {
            // Clearing lets every cell draw its dots again when createGrid below rebuilds the
            // grid.
            if (mDateCheck != null) {
                mDateCheck.clear();
            }
            // pos indexes the list of the adapter built last, so it must come from the grid now
            // shown.
            String mSelectedDate = list.get(pos);
            String[] mSelectedData = mSelectedDate.split("-");
            // Keeps day, month name and year, dropping the colour; "7-WHITE-September-Y" gives
            // "7-September-Y".
            String mOldDate = mSelectedData[0] + "-" + mSelectedData[2] + "-" + mSelectedData[3];
            String[] mSplit = mOldDate.split("-");
            String mNewDate = "";
            String monthNames[] = {"January", "February", "March",
                    "April", "May", "June", "July", "August", "September",
                    "October", "November", "December"};
            // Stops at the first matching name and gives the one-based number, "September" giving
            // "9".
            for (int i = 0; i < 12; i++) {
                if (mSplit[1].equals(monthNames[i])) {
                    mNewDate = String.valueOf(i + 1);
                    break;
                }
            }
            // Both day and month are zero-padded so the strings below match the stored date text.
            if (Integer.parseInt(mSplit[0]) < 10) {
                mSplit[0] = "0" + mSplit[0];
            }
            if (Integer.parseInt(mNewDate) < 10) {
                mNewDate = "0" + mNewDate;
            }
            // mTimeIs is set three times; the value left is "yyyy-MM-dd" from the line further
            // down, "Y-09-07" in the example.
            mTimeIs = mSplit[2] + "-" + mNewDate + "-" + mSplit[0];
            mTimeIs = mNewDate + "/" + mSplit[0] + "/" + mSplit[2];
            mSelectedDateToCheckIs = mSplit[2] + "-" + mNewDate + "-" + mSplit[0];
            String mSelectedConvertDate = mNewDate + "-" + mSplit[0] + "-" + mSplit[2];
            mTimeIs = mSelectedDateToCheckIs;
            // The selected date becomes "09-07-Y", the form getView compares each cell with for
            // the highlight.
            mSelectedDateIs = mSelectedConvertDate;
            mSelectedDateCheck = true;
            if (mSelectedDateIs.equals(mCurrentDateIs)) {
                mSelectedDateCheck = false;
            }
            // A new list is made so the previous selection's list given to the old list adapter is
            // left as it was.
            mSelectedInspect = new ArrayList<Inspection>();
            for (int n = 0; n < mInspect.size(); n++) {
                if (mInspect.get(n).getDateOfInspection().split(" ")[0].equals(mSelectedConvertDate)) {
                    Log.v("dates ", "dates " + mInspect.get(n).getDateOfInspection().split(" ")[0] + "  " + mSelectedConvertDate);
                    mSelectedInspect.add(mInspect.get(n));
                }
            }
            // Rebuilding after the filter lets getView draw the grey highlight, since
            // mSelectedDateIs is now set.
            createGrid();
            Log.e("mSelectedInspect", "mSelectedInspect " + mSelectedInspect.size());
            // An empty result hides the list and shows the no-data message, the same as for today
            // in initializeCalendar.
            if (!mSelectedInspect.isEmpty()) {
                mEventsList.setVisibility(View.VISIBLE);
                mNoDataMsgLayout.setVisibility(View.GONE);
                mListAdapter = new ListAdapter(InspectionCalendar.this, InspectionCalendar.this, mSelectedInspect, mObj, true, maintenanceFeature, pointrating_satus);
                mEventsList.setAdapter(mListAdapter);
            } else {
                mEventsList.setVisibility(View.GONE);
                mNoDataMsgLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inflates one dot layout with no parent and appends it to the given layout.
     */
    public void InfalteLayout(LayoutInflater layoutInflater, LinearLayout linearLayout) {
        linearLayout.addView(layoutInflater.inflate
                (R.layout.dot, null));
    }

    @Override
    public void onBackPressed() {
        // Only a press through the back label, which sets the flag first, leaves the screen; the
        // flag is then reset.
        if (isBackPressed) {
            super.onBackPressed();
            isBackPressed = false;
        }
    }


    /**
     * Opens the completed-inspection actions dialog with two URLs taken from preference data.
     */
    public void openCustomMenu() {
        String mCustomFieldDetails = null;
        try {
            // The stored PdfListId is used as a second preference key that holds the tagged text.
            String mPdfListId = preferenceWrapper.getString("PdfListId", "");
            if (!mPdfListId.equals("")) {
                mCustomFieldDetails = preferenceWrapper.getString(mPdfListId,
                        "");
            }
            // StringUtils.substringBetween returns null when the text is null or a tag is missing,
            // so with no PdfListId both URLs reach the dialog as null.
            String pdfurl = StringUtils.substringBetween(
                    mCustomFieldDetails, "<url>", "</url>");
            String mQuickViewUrl = StringUtils
                    .substringBetween(mCustomFieldDetails,
                            "<quickviewURL>", "</quickviewURL>");
            FragmentManager customMenuFragmentManager = getSupportFragmentManager();
            InspectionCompleteActionsDialog customMenuFragment = InspectionCompleteActionsDialog
                    .newInstance(mQuickViewUrl, pdfurl);
            customMenuFragment.show(customMenuFragmentManager,
                    "InspectionCompleteActionsDialog");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // Request code 1 with RESULT_OK reloads only when the static resume flag is set, and
            // passes the returned ids on so the action is updated first.
            if (requestCode == 1) {
                if (resultCode == RESULT_OK) {
                    if (CommonUtilities.isItemResumed) {
                        CommonUtilities.isItemResumed = false;
                        Log.e("intent", "ListId" + data.getStringExtra("ListId"));
                        Log.e("intent", "CustomId" + data.getStringExtra("CustomId"));
                        Log.e("intent", "CustonTitle" + data.getStringExtra("CustonTitle"));
                        // The extra key "CustonTitle" is read as spelled, so the sender must use
                        // that same key.
                        String mListID = data.getStringExtra("ListId");
                        String CustomId = data.getStringExtra("CustomId");
                        String CustomTitle = data.getStringExtra("CustonTitle");
                        RefreshListAsync mRefreshListAsync = new RefreshListAsync(mListID, CustomId, CustomTitle);
                        // On API 11 and above the task runs on the thread pool executor, so it
                        // does not queue behind other AsyncTasks.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                            mRefreshListAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                        else
                            mRefreshListAsync.execute(new Void[0]);
                    }
                }
            } else if (requestCode == 21) {

                // Request code 21 with RESULT_OK reloads the list without any database update.
                if (resultCode == RESULT_OK) {
                    onRefreshListener();
                }
            }
            // Clears the static resume flag on every path, including request code 1 with a result
            // other than RESULT_OK.
            if (CommonUtilities.isItemResumed) {
                CommonUtilities.isItemResumed = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRefreshListener() {
        try {
            // A task built with no ids skips the database update and only reloads the inspections.
            RefreshListAsync mRefreshListAsync = new RefreshListAsync();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                mRefreshListAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            else
                mRefreshListAsync.execute(new Void[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Optionally writes a new action for one list item, reloads all inspections off the UI thread
     * and swaps them into mInspect on the UI thread.
     */
    public class RefreshListAsync extends AsyncTask<Void, Void, Void> {

        String mListID = "";
        String CustomId = "";
        String CustonTitle = "";
        /**
         * Starts empty, so if the load throws, onPostExecute swaps in an empty list and the grid
         * shows no dots.
         */
        List<Inspection> mLoadedInspect = new ArrayList<Inspection>();


        public RefreshListAsync() {

        }

        /**
         * These values are passed unchanged to SolraBexDb.UpdateAction before the reload.
         */
        public RefreshListAsync(String mListID, String CustomId, String CustonTitle) {
            this.mListID = mListID;
            this.CustomId = CustomId;
            this.CustonTitle = CustonTitle;
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                // A null or empty list id skips the update, which is how the no-argument
                // constructor only reloads.
                if (mListID != null && !mListID.equals("")) {
                    mDb.open();
                    mDb.UpdateAction(mListID, CustomId, CustonTitle);
                    mDb.close();
                }
                Log.e("onRefreshListener", "InspectionList");
                // The new list is loaded here and swapped into mInspect on the UI thread in
                // onPostExecute, so getView never reads a list that is being changed.
                mData = new GetInspectionListData(InspectionCalendar.this);
                mLoadedInspect = mData.listAdapterData(mObj, 0, "", email);
                Log.e("ACTION Size", mLoadedInspect.size() + "--");
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The old list is emptied before it is replaced, so anything still holding it sees no
            // inspections.
            if (mInspect != null) {
                mInspect.clear();
            }
            mInspect = mLoadedInspect;
            try {
                // With a selected date, the new data is filtered and the grid rebuilt; without one
                // the grid is not rebuilt here, so the new dots appear on the next rebuild.
                if (mSelectedPosition != -1) {
                    getInspectionListOfSeletedDate(mSelectedPosition);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Signals onResume to start another reload the next time the activity resumes.
            CommonUtilities.isNeedToRefreshInspectionList = true;
        }
    }
}
