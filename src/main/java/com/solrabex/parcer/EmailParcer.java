/*
 * Pulls each InspectionReportLink value out of an XML stream into a list of EmailBean objects, one
 * per link, in document order. The latest TEXT event is kept in a field and read when the link's
 * end tag arrives, and other tags are passed over. Parse and read errors are logged through
 * Timber, and whatever was collected is returned.
 */
package com.solrabex.parcer;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import timber.log.Timber;

public class EmailParcer {

	String link;
	public Context mContext;
	String TAG="EmailParcer";
	String text;
	public EmailBean mObj;
	ArrayList<EmailBean> mList=new ArrayList<EmailBean>();

	public EmailParcer(EmailBean mObj, Context mContext) {
		this.mContext = mContext;
		this.mObj = mObj;

	}

	public ArrayList<EmailBean> parse(InputStream is) {

		try {

			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser();
			// Input is decoded as UTF-8 rather than detected from the stream.
			xpp.setInput(is, "UTF-8");
			int eventType = xpp.getEventType();
			mList = new ArrayList<EmailBean>();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				String tagname = xpp.getName();
				switch (eventType) {
				case XmlPullParser.START_TAG:
					text = "";
					if (tagname.equalsIgnoreCase("EmailReportLinkData")) {
					}
				
					break;
				case XmlPullParser.TEXT:
					text = xpp.getText();
					break;

				case XmlPullParser.END_TAG:
					// A new bean at every end tag, so each stored link has its own object, and the
					// one given to the constructor is replaced at the first end tag.
					mObj = new EmailBean();

					if (tagname.equalsIgnoreCase("EmailReportLinkData")) {
					} else if (tagname.equalsIgnoreCase("InspectionReportLink")) {
						// Takes the last text event; an empty link element gets an empty string.
						link = text;
						mObj.setLink(link);
						mList.add(mObj);
					}
					break;
				default:
					break;
				}
				eventType = xpp.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			Timber.tag(TAG);
			Timber.e(e);
		} catch (IOException e) {
			Timber.tag(TAG);
			Timber.e(e);
			e.printStackTrace();
		}

		// Empty when the stream holds no InspectionReportLink element.
		return mList;

	}
}
