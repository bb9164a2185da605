/*
 * Lets the user choose a cost estimate, either by checking one row of a list fetched from the
 * server or by typing a custom amount, and hands it back to the calling screen as a result.
 * onCreate reads the company id, type and current cost from the intent, wires the buttons, and
 * starts EstimateListAsync, which fetches the cost options and the currency off the UI thread. The
 * adapter draws each option with a checkbox whose state comes from the shared selectedPos. The
 * estimate field holds the current choice, and the add and Done buttons both return it under
 * ESTIMATE, together with the incoming TYPE.
 */
package com.solrabex.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solrabex.R;
import com.solrabex.utils.WebServices;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EstimateActivity extends BaseActivity {
	ListView mListView;
	ArrayList<String> list;
	EstimateAdapter mAdapter;
	TextView mBack, mDone;
	EditText mCustomEst;
	Button mEstAdd;
	/**
	 * Value that Done returns: it starts as the incoming COST, becomes a row's text when that row
	 * is checked, and becomes "" when the row is unchecked.
	 */
	String estimate = "";
	WebServices mWebService;
	public static final String ESTIMATE = "estimate";
	/**
	 * currency stays "$" until the server answer replaces it; cost is the incoming COST, emptied
	 * once it matches a list row.
	 */
	String customEst, companyId, currency = "$", cost, type;
	Boolean isCostSet = false;
	/**
	 * -1 means no row is checked. It is read and written by getView, the checkbox listeners, the
	 * text watcher and the async task.
	 */
	int selectedPos = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to run before setContentView, so it comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		try {
			
			setContentView(R.layout.activity_estimate);
			mWebService = new WebServices(this);
			companyId = getIntent().getStringExtra("CompanyId");
			type = getIntent().getStringExtra("TYPE");
			cost = getIntent().getStringExtra("COST");
			// Pressing Done without changing anything returns the incoming cost unchanged.
			estimate = cost;
			mBack = (TextView) findViewById(R.id.mEstBack);
			mDone = (TextView) findViewById(R.id.mEstDone);
			mListView = (ListView) findViewById(R.id.estListView);
			mCustomEst = (EditText) findViewById(R.id.estCustom);
			mEstAdd = (Button) findViewById(R.id.addCustomEst);

			mEstAdd.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					customEst = mCustomEst.getText().toString();

					if (TextUtils.isEmpty(customEst)) {
						Toast.makeText(EstimateActivity.this,
								"Enter Cost.", Toast.LENGTH_SHORT).show();
					} else {
						// Only empty input is rejected; the text is not trimmed or checked as a
						// number, so currency "$" and input "50" give "$50".
						estimate = currency + customEst;
						try {
							Intent data;
							data = new Intent();
							data.putExtra(ESTIMATE, estimate);
							data.putExtra("TYPE", type);
							setResult(RESULT_OK, data);
							finish();
						} catch (Exception e) {
							e.printStackTrace();
						}

					}

				}
			});

			mBack.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					onBackPressed();
				}
			});

			mDone.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					try {
						Intent data;
						data = new Intent();
						// Returns whatever estimate holds at this moment, which can be "" after a
						// row was unchecked.
						data.putExtra(ESTIMATE, estimate);
						data.putExtra("TYPE", type);
						setResult(RESULT_OK, data);
						finish();
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			});

			mAdapter = new EstimateAdapter(this);
			mListView.setAdapter(mAdapter);

			mCustomEst.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
					// Typing a custom cost clears the list selection
					selectedPos = -1;

					// Redraws the rows so that the checkbox that was checked shows as cleared.
					mAdapter.notifyDataSetChanged();

				}

				@Override
				public void afterTextChanged(Editable s) {

				}
			});

			try {
				EstimateListAsync estimateListAsync = new EstimateListAsync();

				// From Honeycomb on, the thread pool lets this task run alongside other AsyncTasks
				// instead of waiting in the serial queue.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
					estimateListAsync.executeOnExecutor(
							AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
				else
					estimateListAsync.execute((Void[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private class EstimateListAsync extends AsyncTask<Void, Void, Void> {
		ProgressDialog pd;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Indeterminate dialog; onPostExecute dismisses it.
			pd = ProgressDialog.show(EstimateActivity.this,
					getString(R.string.please_wait_msg),
					getString(R.string.fetching_data_msg), true);
			// The list is created on the UI thread before doInBackground fills it.
			list = new ArrayList<String>();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {

				String costRes = mWebService.getCost(companyId);

				list.clear();

				JSONArray costObj = new JSONArray(costRes);

				for (int i = 0; i < costObj.length(); i++) {
					String val = costObj.getString(i);

					list.add(val);

					// A row equal to the incoming cost starts out checked, and cost is emptied so
					// onPostExecute won't copy it into the custom field. For example, COST "$25"
					// with "$25" in the response checks that row.
					if (val.equals(cost)) {
						selectedPos = i;
						cost = "";
					}
				}

				// for currency

				String currencyRes = mWebService.getCurrency(companyId);

				JSONObject currencyObj = new JSONObject(currencyRes);

				// If either request or parse throws, the catch keeps the rows added so far, and
				// currency stays "$" when the currency step is not reached.
				currency = currencyObj.getString("currency");

			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			try {

				pd.dismiss();

				Log.e("size ", "List.size  " + list.size());
				// Shows the currency symbol as the hint of the custom field.
				mCustomEst.setHint(currency);

				if (selectedPos == -1) {
					// Reached only when no row matched. The incoming cost goes into the custom
					// field with every "$" removed, so "$25" becomes "25".
					mCustomEst.setText(cost.replace("$", ""));
				}

				// The adapter gets the same list reference the task filled.
				mAdapter.setItem(list);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Keeps its own mList instead of ArrayAdapter's storage, so getCount and getView read mList.
	 */
	public class EstimateAdapter extends ArrayAdapter<String> {

		private class ViewHolder {
			TextView textName;
			CheckBox checkBox;
		}

		Context mContext;
		List<String> mList = new ArrayList<String>();
		ViewHolder holder;

		public EstimateAdapter(Context context) {
			super(context, R.layout.vendor_list);

			mContext = context;
		}

		public void setItem(List<String> list) {
			mList = list;
			notifyDataSetChanged();
		}

		public List<String> getList() {
			return mList;
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {

				LayoutInflater inflater = (LayoutInflater) mContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.vendor_list, parent, false);
				holder = new ViewHolder();

				holder.textName = (TextView) convertView
						.findViewById(R.id.mAtuoTextList);
				holder.checkBox = (CheckBox) convertView
						.findViewById(R.id.AutoRadioCheck);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.textName.setText(mList.get(position));

			// Recycled rows are reset from selectedPos on every bind, so only the selected row
			// shows as checked.
			holder.checkBox.setChecked((selectedPos == position) ? true : false);

			// A new listener is made for each bind, so it captures the row's current position.
			holder.checkBox.setOnClickListener(onStateChangedListener(
					holder.checkBox, position));

			return convertView;

		}

		private View.OnClickListener onStateChangedListener(final CheckBox checkBox,
				final int pos) {

			return new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// isChecked already reflects the toggle from this click. Clearing the custom
					// text fires the text watcher, which resets selectedPos, so the new position
					// has to be assigned after setText. notifyDataSetChanged then unchecks every
					// other row, which keeps the choice to a single row.
					if (checkBox.isChecked()) {
						mCustomEst.setText("");
						selectedPos = pos;
						estimate = mList.get(pos);
					} else {
						estimate = "";
						selectedPos = -1;
					}
					notifyDataSetChanged();
				}
			};

		}

	}

}
