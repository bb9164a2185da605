/*
 * Final demo step: it guides the user through three popups in a fixed order and uploads the demo
 * inspection on request. onCreateView wires the send and back buttons and calls showEmailPopUP.
 * Tapping that popup highlights the signature layout and opens showSignaturePopUP, whose tap
 * highlights the send layout and opens showSendInspectionPopUP, which only dismisses itself. The
 * send button starts SendInspectionRequestAsync, which turns the shared
 * CommonUtilities.sDemoInspectionEntity into JSON, posts it through WebServices.sendDemoJson and,
 * when a "Link" comes back, opens it in a WebViewFragment.
 */
package tortetro.demo;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.solrabex.CommonUtilities;
import com.solrabex.R;
import com.solrabex.database.SolraBexDb;
import com.solrabex.utils.ImageUtil;
import com.solrabex.utils.Utils;
import com.solrabex.utils.WebServices;

import org.json.JSONObject;

public class DemoDetail extends Fragment {
	private View view;
	private Button mSendBtn;
	private FrameLayout emailLayout;
	private RelativeLayout signatureLayout;
	private LinearLayout sendLayout;
	ImageView Email;
	private DisplayMetrics displaymetrics;
	private PopupWindow mPopDialog;
	private int popupWidth = 0;
	private int popupHeight = 0;
	/**
	 * Created in onCreateView and used both for the network check and for the offline alert.
	 */
	private Utils mUtils;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.demo_details, null);
		// Must be filled before showEmailPopUP, which runs at the end of onCreateView and sizes
		// the popup from widthPixels.
		displaymetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(displaymetrics);
		emailLayout = (FrameLayout) view.findViewById(R.id.email_layout);
		signatureLayout = (RelativeLayout) view.findViewById(R.id.SignatureLayout);
		sendLayout = (LinearLayout) view.findViewById(R.id.send_layout);
		Email = (ImageView) view.findViewById(R.id.mEmailSend);
		mSendBtn = (Button) view.findViewById(R.id.mAction);
		mUtils = new Utils(getActivity());
		mSendBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mPopDialog != null) {
					mPopDialog.dismiss();
				}
				// Without a connection the task is never created, and only the feature_disable
				// alert is shown.
				if (mUtils.haveNetworkConnection()) {
					SendInspectionRequestAsync async = new SendInspectionRequestAsync(
							getActivity());
					// From API 11 a plain execute() queues tasks on one shared serial thread, so
					// the thread pool is used to run this task in parallel; older versions lack
					// executeOnExecutor and use execute().
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						async.executeOnExecutor(
								AsyncTask.THREAD_POOL_EXECUTOR,
								new Void[0]);

					} else {
						async.execute(new Void[0]);
					}
				} else {

					mUtils.showAlert(getString(R.string.feature_disable));
				}

			}
		});
		view.findViewById(R.id.DetailBackText).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (mPopDialog != null) {
							mPopDialog.dismiss();
						}

						FragmentManager fmManager = getFragmentManager();
						Bundle arguments = new Bundle();
						arguments.putString("back", "back");
						FragmentTransaction ftTransaction = fmManager
								.beginTransaction();
						DemoAddComments propertyInspection = new DemoAddComments();
						propertyInspection.setArguments(arguments);
						ftTransaction
								.replace(R.id.container, propertyInspection);
						ftTransaction.commit();

					}
				});
		// The tour starts each time this view is created, with no argument check like the one
		// CalendarDemo has.
		showEmailPopUP(getActivity(), emailLayout);
		return view;
	}

	private void showEmailPopUP(Context context, final View loaction) {
		// Three quarters of the screen width: a 1440 px wide screen gives 720 + 360 = 1080 px.
		popupWidth = displaymetrics.widthPixels / 2
				+ (displaymetrics.widthPixels / 4);
		popupHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popupView = layoutInflater.inflate(R.layout.popup_layout, null);
		LinearLayout linearLayout = (LinearLayout) popupView
				.findViewById(R.id.popLayout);
		// Red for the first and last popups, green for the middle one.
		linearLayout.setBackgroundResource(R.drawable.dialog_red);
		linearLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dismissed before showSignaturePopUP reassigns mPopDialog, since this popup could
				// not be closed afterwards.
				mPopDialog.dismiss();
				// The highlight moves to the signature layout, which anchors the next popup.
				signatureLayout.setBackgroundResource(R.drawable.red_sq);
				showSignaturePopUP(getActivity(), signatureLayout);

			}
		});
		TextView textView = (TextView) popupView.findViewById(R.id.popText);
		TextView textView2 = (TextView) popupView.findViewById(R.id.popNext);
		textView.setText(context.getResources().getString(R.string.Great_job));
		textView2.setText(context.getResources().getString(R.string._next_));
		textView.setTextColor(context.getResources().getColor(R.color.white));
		textView2.setTextColor(context.getResources().getColor(R.color.white));
		mPopDialog = new PopupWindow(context, null,
				android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		mPopDialog.setContentView(popupView);
		mPopDialog.setWidth(popupWidth);

		mPopDialog.setHeight(popupHeight);
		// the anchor view must be laid out before the popup can be shown
		loaction.post(new Runnable() {

			@Override
			public void run() {
				// showAtLocation places the popup by gravity against the right edge of loaction's
				// window with zero offsets; loaction supplies only the window, not the position.
				mPopDialog.showAtLocation(loaction, Gravity.RIGHT, 0, 0);
			}
		});
	}

	private void showSignaturePopUP(Context context, View view) {
		popupWidth = displaymetrics.widthPixels / 2
				+ (displaymetrics.widthPixels / 4);
		popupHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popupView = layoutInflater.inflate(R.layout.popup_layout, null);
		LinearLayout linearLayout = (LinearLayout) popupView
				.findViewById(R.id.popLayout);
		linearLayout.setBackgroundResource(R.drawable.dialog_green);
		linearLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same order as the previous step: dismiss first, then highlight the send layout
				// and anchor the last popup to mSendBtn.
				mPopDialog.dismiss();
				sendLayout.setBackgroundResource(R.drawable.red_sq);
				showSendInspectionPopUP(getActivity(), mSendBtn);

			}
		});
		TextView textView = (TextView) popupView.findViewById(R.id.popText);
		TextView textView2 = (TextView) popupView.findViewById(R.id.popNext);
		textView.setText(context.getResources().getString(
				R.string.signature_mobile_msg));
		textView2.setText(context.getResources().getString(R.string._next_));
		textView.setTextColor(context.getResources().getColor(R.color.white));
		textView2.setTextColor(context.getResources().getColor(R.color.white));
		mPopDialog = new PopupWindow(context, null,
				android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		mPopDialog.setContentView(popupView);
		mPopDialog.setWidth(popupWidth);
		mPopDialog.setHeight(popupHeight);
		// Shown directly: this runs from a popup tap, when the signature layout is already laid
		// out.
		mPopDialog.showAsDropDown(view, 0, 0);
	}

	private void showSendInspectionPopUP(Context context, View view) {
		popupWidth = displaymetrics.widthPixels / 2
				+ (displaymetrics.widthPixels / 4);
		popupHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popupView = layoutInflater.inflate(R.layout.popup_layout, null);
		LinearLayout linearLayout = (LinearLayout) popupView
				.findViewById(R.id.popLayout);
		linearLayout.setBackgroundResource(R.drawable.dialog_red);
		linearLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mPopDialog.dismiss();

			}
		});
		TextView textView = (TextView) popupView.findViewById(R.id.popText);
		TextView textView2 = (TextView) popupView.findViewById(R.id.popNext);
		textView.setText(context.getResources().getString(
				R.string.inspection_send_msg));
		textView2.setText(context.getResources().getString(R.string._next_));
		// Last popup of the tour, so the "next" label is hidden and tapping only dismisses it.
		textView2.setVisibility(View.GONE);
		textView.setTextColor(context.getResources().getColor(R.color.white));
		textView2.setTextColor(context.getResources().getColor(R.color.white));
		mPopDialog = new PopupWindow(context, null,
				android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		mPopDialog.setContentView(popupView);
		mPopDialog.setWidth(popupWidth);
		mPopDialog.setHeight(popupHeight);
		mPopDialog.showAsDropDown(view, 0, 0);
	}
	/**
	 * Inner (non-static) task: onPostExecute uses the enclosing fragment's getFragmentManager, so
	 * it shows the report only if the fragment is still attached when the task ends.
	 */
	public class SendInspectionRequestAsync extends AsyncTask<Void, Void, Void> {
		/**
		 * Shown by onPreExecute and dismissed by onPostExecute, both of which run on the UI
		 * thread.
		 */
		ProgressDialog progressDialog;
		Context mContext;
		public SolraBexDb mDb;
		WebServices mServices;
		JSONObject mMainJson = null;
		/**
		 * Starts empty and stays empty unless a reply with a "Link" field is parsed; onPostExecute
		 * navigates only when it is non-empty.
		 */
		String mWebLink = "";
		Utils mUtils;

		/**
		 * mContext is the activity at click time; it backs the progress dialog and the SolraBexDb,
		 * Utils and WebServices objects.
		 */
		public SendInspectionRequestAsync(Context mContext) {
			super();
			this.mContext = mContext;
			mDb = new SolraBexDb(mContext);
			mUtils = new Utils(mContext);
			mServices = new WebServices(mContext);
		}

		@Override
		protected void onPreExecute() {
			// Indeterminate progress dialog, shown on the UI thread before doInBackground starts.
			progressDialog = ProgressDialog.show(mContext, "Please wait",
					"Fetching", true);

			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {

			try {
				// Every field comes from the shared entity filled by the earlier demo screens; a
				// null value leaves its key out, because org.json's put removes the mapping for
				// null.
				JSONObject mainJson = new JSONObject();
				mainJson.put("InspectorId",
						CommonUtilities.sDemoInspectionEntity.mInspectionID);
				mainJson.put("CommentText",
						CommonUtilities.sDemoInspectionEntity.mComment);
				mainJson.put("WorkingText",
						CommonUtilities.sDemoInspectionEntity.mWorkingText);
				mainJson.put("ClearText",
						CommonUtilities.sDemoInspectionEntity.mClearText);
				mainJson.put("UndamageText",
						CommonUtilities.sDemoInspectionEntity.mUndamagedText);
				// RoomData carries whatever ImageUtil.compressImage returns for the stored image
				// path, computed here on the background thread.
				mainJson.put("RoomData",
						ImageUtil.compressImage(mContext,
								CommonUtilities.sDemoInspectionEntity.mImagePath));
				mainJson.put("NextInspectionAlert",
						CommonUtilities.sDemoInspectionEntity.mNextInspectionAlert);
				mainJson.put("MaitenanceComment",
						CommonUtilities.sDemoInspectionEntity.mMaitenanceComment);
				mainJson.put("GeneralComment",
						CommonUtilities.sDemoInspectionEntity.mGeneralComment);
				// Network call, which is allowed here because doInBackground runs off the UI
				// thread.
				String mainJsonString = mServices
						.sendDemoJson(mainJson.toString());
				// A null or empty reply leaves mWebLink as ""; a reply without a "Link" key throws
				// JSONException, which is caught below with the same result.
				if (mainJsonString != null && !mainJsonString.equals("")) {
					mWebLink = new JSONObject(mainJsonString).getString("Link");

				}
			} catch (Exception e) {
				// Any failure in building the JSON, compressing the image or making the request is
				// only printed; the task still finishes and onPostExecute runs.
				e.printStackTrace();

			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			super.onPostExecute(result);
			// Dismissed on every outcome, before deciding whether to navigate.
			progressDialog.dismiss();
			// An empty link means the send failed or the reply had no link; a fragment the user has
			// left since has no fragment manager to show it with.
			if (!mWebLink.equals("") && isAdded()) {
				FragmentTransaction ftTransaction = getFragmentManager()
						.beginTransaction();
				WebViewFragment fragmentRoom = new WebViewFragment();
				Bundle arguments = new Bundle();
				arguments.putString("link", mWebLink);
				fragmentRoom.setArguments(arguments);
				ftTransaction.replace(R.id.container, fragmentRoom);
				// Allows the commit after the activity has saved its state, where commit() would
				// throw IllegalStateException; the transaction may then be lost when that state is
				// restored.
				ftTransaction.commitAllowingStateLoss();
			}
		}

	}	
}
