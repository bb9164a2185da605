/*
 * Parses a login response XML into one shared Inspection object, copying the text of known
 * elements into it through setters and adding it to a list at each inspector end tag. Tag names
 * match in any letter case and at any depth in the tree, and text is not trimmed. The list is
 * returned from parse and also through getInspection; after a parse or read error it holds
 * whatever was added before the failure.
 */
package com.solrabex.parcer;

import android.util.Log;

import com.solrabex.bean.Inspection;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import timber.log.Timber;

public class LoginParcer {
    String TAG = "LoginParcer";
    public Inspection mObj;
    /**
     * Every entry is the same mObj reference, so two inspector elements give two entries that both
     * show the last values set.
     */
    List<Inspection> mInspection;
    private String text;

    public LoginParcer(Inspection obj) {
        mInspection = new ArrayList<Inspection>();
        mObj = obj;
    }

    public List<Inspection> getInspection() {
        return mInspection;
    }

    public List<Inspection> parse(InputStream stream) {
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser xpp = factory.newPullParser();
            xpp.setInput(stream, null);
            int eventType = xpp.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                String name = xpp.getName();
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        // Reset so an element without text sets an empty string rather than the
                        // previous element's text.
                        text = "";
                        break;
                    case XmlPullParser.TEXT:
                        text = xpp.getText();
                        break;
                    case XmlPullParser.END_TAG:
                        if (name.equalsIgnoreCase("inspector")) {
                            // Adds the object as filled so far; the setters run at each child's
                            // end tag, which comes before this parent end tag.
                            mInspection.add(mObj);
                        } else if (name.equalsIgnoreCase("message")) {
                            Log.e("message ", "message  " + text);
                            mObj.setResponse(text);
                        } else if (name.equalsIgnoreCase("companyid")) {
                            Log.e("companyid ", "companyid  " + text);
                            mObj.setCompanyId(text);
                        } else if (name.equalsIgnoreCase("type")) {

                            mObj.setUserType(text);
                        } else if (name.equalsIgnoreCase("id")) {

                            mObj.setUserID(text);
                        }else if (name.equalsIgnoreCase("payment_status")) {

                            mObj.setPaymentStatus(text);

                        }else if (name.equalsIgnoreCase("app_version_android")) {

                            mObj.setAppVersion(text);
                        }else if (name.equalsIgnoreCase("company_name")) {

                            mObj.setCompanyName(text);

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
            e.printStackTrace();
            Timber.tag(TAG);
            Timber.e(e);
        }
        // Returns normally even after a caught error, possibly with an empty list when no
        // inspector end tag was reached.
        return mInspection;
    }
}
