/*
 * Reads an XML stream with a pull parser and turns each AutoText element into an AutoTextList
 * entry, in document order. Text from the latest TEXT event is held in a field and used at end
 * tags. An id end tag numbers the pending entry from a running counter, and an AutoText end tag
 * stores that entry so the next end tag starts a new one. Parse and read errors are logged, and
 * the list built so far is returned.
 */
package com.solrabex.parcer;

import android.content.Context;

import com.solrabex.model.AutoTextList;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import timber.log.Timber;

public class AutoText {

	String mAutoText;
	public Context mContext;
	static String TAG = "AutoText";
	String text;
	public AutoTextList mObj;
	ArrayList<AutoTextList> mList=new ArrayList<AutoTextList>();

	public AutoText(Context mContext) {
		this.mContext = mContext;

	}

	public ArrayList<AutoTextList> parse(InputStream is) {

		try {

			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser();
			// A null encoding lets the parser work out the encoding from the stream itself.
			xpp.setInput(is, null);
			int eventType = xpp.getEventType();
			// A new list on each call, so a list returned by an earlier parse is left unchanged.
			mList = new ArrayList<AutoTextList>();
			mObj = null;
			// Counts id end tags across the whole stream: with two entries that each hold an id,
			// the positions become 0 and 1.
			int index = 0;
			while (eventType != XmlPullParser.END_DOCUMENT) {
				String tagname = xpp.getName();
				switch (eventType) {
				case XmlPullParser.START_TAG:
					text = "";
					if (tagname.equalsIgnoreCase("PropertyTexts")) {
					}
				
					break;
				case XmlPullParser.TEXT:
					text = xpp.getText();
					break;

				case XmlPullParser.END_TAG:
					// A new object is made only after the previous one was stored, so index set on
					// an id is on the object later stored for AutoText.
					if (mObj == null) {
						mObj = new AutoTextList();
					}

					if (tagname.equalsIgnoreCase("PropertyTexts")) {
					} else if (tagname.equalsIgnoreCase("id")) {
						mObj.setPosition(index);
						index++;

					} else if (tagname.equalsIgnoreCase("AutoText")) {
						// An empty AutoText element gets an empty string, since each opening tag clears it.
						mAutoText = text;
						mObj.setAutoText(mAutoText);
						mObj.setOptionSelected(false);
						mList.add(mObj);
						mObj = null;

					}
					break;
				default:
					break;
				}
				eventType = xpp.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			// Timber.tag sets the tag for the next log call only, so it must come right before
			// Timber.e.
			Timber.tag(TAG);
			Timber.e(e);
		} catch (IOException e) {
			e.printStackTrace();
			Timber.tag(TAG);
			Timber.e(e);
		}

		return mList;

	}
}
