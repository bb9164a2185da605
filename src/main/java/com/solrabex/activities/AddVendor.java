/*
 * Lets the user pick a vendor from a fixed list of three names, or type a new vendor's name and
 * email, and returns the chosen name to the caller as a result extra under VENDOR. The list
 * adapter keeps one selected position. Ticking a row's check box stores that row's name in
 * vendorName, and unticking it clears the name. The done button is shown only while a row is
 * selected, and a new vendor must pass name and email checks before only its name is returned.
 */
package com.solrabex.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solrabex.R;

import java.util.ArrayList;
import java.util.List;

public class AddVendor extends BaseActivity {

	/**
	 * Single-choice adapter: selectedPos holds the checked row or -1, and every bind sets each box
	 * from it, so the refresh after a click unchecks all other rows.
	 */
	private class VendorAdapter extends ArrayAdapter<String> {

		Context mContext;

		int selectedPos = -1;

		List<String> mList = new ArrayList<String>();

		ViewHolder holder;

		public VendorAdapter(Context context) {
			// The base ArrayAdapter receives no items; getCount and getView read mList, so rows
			// must be supplied through setItem.
			super(context, R.layout.vendor_list);
			this.mContext = context;
		}

		public void setItem(List<String> list) {
			mList = list;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {

			return mList.size();
		}

		@Override
		public View getView(final int position, View contentView,
				ViewGroup parent) {
			LayoutInflater inflator = null;
			// A new row view is inflated only when no recycled view is given; its holder is stored
			// as the view's tag so later binds skip the findViewById lookups.
			if (contentView == null) {
				inflator = (LayoutInflater) mContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				contentView = inflator.inflate(R.layout.vendor_list, parent,
						false);
				holder = new ViewHolder();
				holder.textName = (TextView) contentView
						.findViewById(R.id.mAtuoTextList);
				holder.checkBox = (CheckBox) contentView
						.findViewById(R.id.AutoRadioCheck);
				holder.checkBox.setTag(position);
				contentView.setTag(holder);
			} else {
				holder = (ViewHolder) contentView.getTag();
			}

			// Tag, text, check state and listener are set on every bind, because a recycled view
			// may last have shown another position.
			holder.checkBox.setTag(position);
			holder.textName.setText(mList.get(position));

			holder.checkBox.setChecked(position == selectedPos ? true : false);
			holder.checkBox.setOnClickListener(onStateChangedListener(
					holder.checkBox, position));

			return contentView;
		}

		class ViewHolder {
			TextView textName;
			CheckBox checkBox;
			boolean isSelected = false;
		}

		/**
		 * Runs after the box has already toggled, so isChecked gives the new state. For example,
		 * ticking row 1 while row 0 is selected sets selectedPos to 1 and vendorName to "Carpet
		 * Care", and the refresh unchecks row 0.
		 */
		private View.OnClickListener onStateChangedListener(
				final CheckBox checkBox, final int position) {
			return new View.OnClickListener() {
				public void onClick(View v) {
					if (checkBox.isChecked()) {
						selectedPos = position;
						vendorName = mList.get(position);
					} else {
						vendorName = "";
						selectedPos = -1;
					}
					setDoneBtnVisibility(selectedPos);
					notifyDataSetChanged();
				}
			};
		}

	}

	Button mAddVendor;

	ListView mVendorListView;

	TextView mBackPress;

	TextView mDone;

	/**
	 * Intent extra key under which the chosen vendor name is returned.
	 */
	public static final String VENDOR = "vendor";

	String vendorName, vendorEmail, name;

	VendorAdapter mAdapter;

	EditText mVendorName, mVendorEmail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);

		try {
			setContentView(R.layout.activity_add_vendor);

			mVendorName = (EditText) findViewById(R.id.addVendorName);
			mVendorEmail = (EditText) findViewById(R.id.addVendorEmail);
			mAddVendor = (Button) findViewById(R.id.addVendorBtn);
			mBackPress = (TextView) findViewById(R.id.mVendroBack);
			mVendorListView = (ListView) findViewById(R.id.vendorListView);
			mDone = (TextView) findViewById(R.id.vendorDone);
			mAdapter = new VendorAdapter(this);
			mVendorListView.setAdapter(mAdapter);

			mBackPress.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});

			// Returns the list selection held in vendorName; this button is visible only while a
			// row is selected.
			mDone.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						Intent mIntent = new Intent();
						mIntent.putExtra(VENDOR, vendorName);
						setResult(RESULT_OK, mIntent);
						finish();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			mVendorListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

				}

			});

			// Checks run in order (name empty, email empty, email format), and only the first
			// failure is shown as a toast; on success only the name is returned, not the email.
			mAddVendor.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					name = mVendorName.getText().toString();

					vendorEmail = mVendorEmail.getText().toString();

					if (TextUtils.isEmpty(name)) {
						showToast("Enter Vendor Name");
					} else if (TextUtils.isEmpty(vendorEmail)) {
						showToast("Enter Vendor Email");
					} else if (!isValidEmail(vendorEmail)) {
						showToast("Enter Valid Email");
					}

					else {
						try {
							Intent mIntent = new Intent();
							mIntent.putExtra(VENDOR, name);
							setResult(RESULT_OK, mIntent);
							finish();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				}
			});

			setItemList();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Null or empty input is rejected before the platform EMAIL_ADDRESS pattern is matched against
	 * the whole string.
	 */
	public boolean isValidEmail(String target) {
		if (TextUtils.isEmpty(target)) {
			return false;
		} else {
			return Patterns.EMAIL_ADDRESS.matcher(target)
					.matches();
		}
	}

	private void showToast(String message) {
		Toast.makeText(AddVendor.this, message, Toast.LENGTH_SHORT).show();
	}

	private void setItemList() {

		List<String> list = new ArrayList<String>();

		list.add("Bobs A/C Service");
		list.add("Carpet Care");
		list.add("Joes Plumbing");

		mAdapter.setItem(list);
	}

	/**
	 * -1 means no row is selected; INVISIBLE hides the button but keeps its space in the layout.
	 */
	private void setDoneBtnVisibility(int pos) {
		mDone.setVisibility(pos == -1 ? View.INVISIBLE : View.VISIBLE);
	}

}
