/*
 * Shows a list of reusable comment texts for one inspection area, lets the user tick entries or
 * add new ones, and returns the ticked texts to the caller. onCreate reads the company, area and
 * list ids from the launching intent, trims the area title, wires the back, done and add controls,
 * then starts the loader task. The loader fills the static mAutoTextList from the web service and
 * binds a CommentAdapter. Adding a comment appends to that same list, rebinds it and uploads the
 * text in AddAsync. Done joins every selected entry into one string returned with RESULT_OK, while
 * back returns RESULT_CANCELED with no text.
 */
package com.solrabex.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solrabex.R;
import com.solrabex.bean.Inspection;
import com.solrabex.database.SolraBexDb;
import com.solrabex.model.AutoTextList;
import com.solrabex.parcer.AutoText;
import com.solrabex.utils.CommentAdapter;
import com.solrabex.utils.DataWrapper;
import com.solrabex.utils.WebServices;

import java.util.ArrayList;

public class AutoCommentingList extends BaseActivity {
	public SolraBexDb mDb;
	Context mContext;
	Button mAddComment;
	ListView mListView;
	/**
	 * Shared by both tasks and the click handlers; the loader replaces it wholesale, while adding
	 * a comment appends to whichever instance is current.
	 */
	static ArrayList<AutoTextList> mAutoTextList = new ArrayList<AutoTextList>();
	String mCompanyId, mTitle, inspectionId, mAreaId;
	WebServices mWebServices;
	CommentAdapter mAdapter;
	AutoTextList mAutoList;
	TextView onBackPress, mDone;
	EditText mCommentText;
	LinearLayout mLayout;
	LayoutInflater mInflater;
	boolean isBackPressed = false;
	Inspection mObj;
	String mAddItem;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before super.onCreate and setContentView, since window features cannot be
		// requested once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.autocommentinglist);
			mContext = this;
			mDb = new SolraBexDb(this);
			mWebServices = new WebServices(mContext);
			Intent intent = getIntent();
			mCompanyId = intent.getStringExtra("CompanyId");
			mTitle = intent.getStringExtra("AreaName");
			inspectionId = intent.getStringExtra("ListId");
			mAreaId = intent.getStringExtra("AreaId");
			
			// Strip a trailing number (e.g. "Bedroom 2" -> "Bedroom")
			if (mTitle != null && !mTitle.equalsIgnoreCase("") && mTitle.matches(".*\\d")) {
				// A title ending in a digit but with no space, such as "Room2", is kept whole
				// because lastIndexOf returns -1.
				int index = mTitle.lastIndexOf(" ");
				if (index != -1)
					mTitle = mTitle.substring(0, index);
			}
			
			// If the "KEY" extra is missing, the next line throws and the catch at the end skips
			// the rest of the setup, including every listener.
			DataWrapper wrapper = (DataWrapper) intent.getSerializableExtra("KEY");
			mObj =  wrapper.getItemDetails();
			mAutoList = new AutoTextList();
			mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mLayout = (LinearLayout) findViewById(R.id.mAutoCommentLayout1);
			mListView = (ListView) findViewById(R.id.mAutoCommentList);
			onBackPress = (TextView) findViewById(R.id.mBackAutoText);
			mDone = (TextView) findViewById(R.id.mAutoTextDone);
			mAddComment =(Button)findViewById(R.id.mAddComment);
			mCommentText =(EditText)findViewById(R.id.mCustomComment);
			Log.e("Check", mTitle+"");
			onBackPress.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// A touch listener acts on the first event it receives, the press, and closes
					// with RESULT_CANCELED so the caller gets no text.
					try {
						Intent intent = new Intent();
						setResult(RESULT_CANCELED, intent);
						finish();
					} catch (Exception e) {
						e.printStackTrace();
					}
					return false;
				}
			});
			mDone.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					try {
						// Each selected entry is trimmed and followed by a comma, so selecting "
						// Damp " and "Cracked" yields "Damp,Cracked,"; with nothing selected the
						// result is an empty string.
						StringBuilder builder = new StringBuilder();
						for(int i=0;i<mAutoTextList.size();i++){
							if(mAutoTextList.get(i).isOptionSelected()){
								builder.append(mAutoTextList.get(i).getAutoText().trim() + ",");
							}
						}

						// Hides the keyboard opened by the comment field before the activity
						// closes.
						InputMethodManager inputManager = (InputMethodManager)
								getSystemService(Context.INPUT_METHOD_SERVICE);
						inputManager.hideSoftInputFromWindow(mDone.getWindowToken(), 0);

						Intent intent = new Intent();
						intent.putExtra("text",builder.toString());
						setResult(RESULT_OK, intent);
						finish();
					} catch (Exception e) {
						e.printStackTrace();
					}
					return false;
				}
			});
			
			
			mAddComment.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					try {
						mAddItem =mCommentText.getText().toString();
						// Blank or whitespace-only input shows a toast and adds nothing; other
						// text is stored untrimmed, as typed.
						if(!mAddItem.trim().equals("")){

							mAutoList = new AutoTextList();
							mAutoList.setAutoText(mAddItem);
							// Position is the index the entry will take, for example 3 when the
							// list already holds three items.
							mAutoList.setPosition(mAutoTextList.size());
							mAutoList.setOptionSelected(false);
							mAutoTextList.add(mAutoList);
							
							Log.e("mAutoTextList.size() ", "mAutoTextList.size *********** "+mAutoTextList.size());
							
							
							// A new adapter is built here and attached to the list view.
							mAdapter = new CommentAdapter(mContext, mAutoTextList);
							mListView.setAdapter(mAdapter);
							
							mCommentText.setText("");
							
							// AddAsync reads the field mAddItem when it runs rather than a value
							// passed in here.
							AddAsync addAsync = new AddAsync();
							// On API 11 and later the task goes on the thread pool, so it runs in
							// parallel with other tasks instead of on the serial default executor.
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
								addAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
							else
								addAsync.execute();
							
						}else{
							Toast.makeText(getApplicationContext(), R.string.pls_enter_comment_msg, Toast.LENGTH_SHORT).show();
						}
						
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}
			});
			
			
			
			Log.e("mTitle ", "mTitle "+mTitle);

			// The loader starts last, once every view and listener it relies on is set up.
			new mAutoTextList().execute();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onBackPressed() {
		// Hardware back only goes through when isBackPressed is true, then resets it; otherwise
		// the key is ignored and the back or done controls must be used.
		if (isBackPressed) {
			super.onBackPressed();
			isBackPressed = false;
		}
	}

	/**
	 * Uploads the newly added comment text for this company, area title and area id while a
	 * progress dialog blocks the screen; a failed request is only logged.
	 */
	class AddAsync extends AsyncTask<Void, Void, Void> {
		
		ProgressDialog progressDialog;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = ProgressDialog.show(AutoCommentingList.this,
					AutoCommentingList.this.getString(R.string.please_wait_msg),
					AutoCommentingList.this.getString(R.string.fetching_data_msg), true);
		}
		
		@Override
		protected Void doInBackground(Void... arg0) {
			try {
				mWebServices.AddAutoText(mAddItem, mCompanyId, mTitle, mAreaId);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			progressDialog.dismiss();
		}
		
	}

	/**
	 * Loads the comment list: it empties the list before the request, looks up the list id for
	 * this inspection in the local database, then fetches and parses the texts.
	 */
	class mAutoTextList extends AsyncTask<Void, Void, Void> {

		ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = ProgressDialog.show(AutoCommentingList.this, getString(R.string.please_wait_msg),
					getString(R.string.fetching_data_msg), true);
			// Because the list is emptied here, a failed fetch leaves an empty list rather than
			// stale entries.
			mAutoTextList= new ArrayList<AutoTextList>();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {

				// The database is opened only around the single lookup that maps the inspection id
				// to a list id.
				mDb.open();
				String ListId = mDb.getListId(inspectionId);
				mDb.close();

				AutoText parse = new AutoText(mContext);	
				mAutoTextList = parse.parse(mWebServices.getAutoTextList(mCompanyId, mTitle, ListId));
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				progressDialog.dismiss();
				
				Log.e("mAutoTextList.size() ", "mAutoTextList.size  "+mAutoTextList.size());
				
				// The adapter is built on the UI thread after the list has been replaced in the
				// background.
				mAdapter = new CommentAdapter(mContext,mAutoTextList);
				mListView.setAdapter(mAdapter);
			
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

}
