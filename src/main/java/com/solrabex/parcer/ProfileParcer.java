/*
 * Reads an XML profile from a stream with a pull parser and copies the text of known elements into
 * the one Inspection object given to the constructor. Each time an Inspector element closes, that
 * object is added to a list. Element names match without regard to case, and each value is the
 * last text node seen since the most recent opening tag. XML and I/O errors are logged, and the
 * list is returned with whatever it held when parsing stopped.
 */
package com.solrabex.parcer;

import android.content.Context;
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

public class ProfileParcer {
    String TAG="ProfileParcer";
    /**
     * parse appends to this list and returns it, and getInspection returns the same object, so
     * entries from earlier parse calls stay in it.
     */
    List<Inspection> mInspection = new ArrayList();
    private String text;
   /**
    * Every matched closing tag writes into this object, so it must not be null by the time parse
    * meets its first known element.
    */
   public Inspection mObj=null;
    /**
     * The Context argument is not kept.
     */
    public ProfileParcer(Inspection mObj, Context mContext) {
        this.mObj=mObj;
    }

    public List<Inspection> getInspection() {
        return mInspection;
    }

    // we just need to parse the Profile
    public List<Inspection> parse(InputStream is) {
        try {

            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            // With namespaces on, getName gives local names without any prefix, which is what the
            // name comparisons below expect.
            factory.setNamespaceAware(true);
            XmlPullParser parser = factory.newPullParser();
            // A null encoding lets the parser take the encoding from the XML declaration or the
            // stream itself.
            parser.setInput(is, null);
            String name = "";

            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {

                // getName gives null for text events, so the name is only compared in the two tag
                // cases.
                name = parser.getName();

                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        text = "";
                        if (name.equalsIgnoreCase("Inspector")) {
                        }
                        break;

                    case XmlPullParser.TEXT:
                        // Holds the most recent text node, so each closing tag below takes the
                        // text seen just before it; a tag with no text of its own gets an
                        // empty string, since each opening tag clears it.
                        text = parser.getText();
                        break;

                    case XmlPullParser.END_TAG:
                        // Child elements close before their Inspector parent, so by this point
                        // their setters have already filled mObj.
                        if (name.equalsIgnoreCase("Inspector")) {
                            mInspection.add(mObj);
                        }else if (name.equalsIgnoreCase("Address")) {
                            Log.e("Address ","Address  "+text);
                            mObj.setInspectorAddress(text);
                        }else if (name.equalsIgnoreCase("City")) {
                            Log.e("City ","City  "+text);
                            mObj.setInspectorCity(text);
                        }else if (name.equalsIgnoreCase("State")) {
                            Log.e("State ","State  "+text);
                            mObj.setInspectorState(text);
                        }else if (name.equalsIgnoreCase("PostalCode")) {
                            Log.e("PostalCode ","PostalCode  "+text);
                            mObj.setInspectorPostalCode(text);
                        }else if (name.equalsIgnoreCase("Phone")) {
                            Log.e("Phone ","Phone  "+text);
                            mObj.setInspectorPhone(text);
                        }else if (name.equalsIgnoreCase("CompanyName")) {
                            Log.e("CompanyName","CompanyName  "+text);
                            mObj.setInspectorCompanyName(text);
                        }else if (name.equalsIgnoreCase("Firstname")) {
                            Log.e("Firstname ","Firstname"+text);
                            mObj.setInspectorFistName(text);
                        }else if (name.equalsIgnoreCase("Picture")) {
                            Log.e("Picture ","Picture"+text);
                            mObj.setInspectorPicture(text);
                        }else if (name.equalsIgnoreCase("Lastname")) {
                            Log.e("Lastname ","Lastname"+text);
                            mObj.setInspectorSecndName(text);
                        }else if (name.equalsIgnoreCase("ProfileId")) {
                            Log.e("ProfileId","ProfileId  "+text);
                            mObj.setProfileId(text);
                        }
                        break;
                }
                // Advancing sits outside the switch, so every event moves the parser on, whether
                // or not it was handled.
                eventType = parser.next();
            }

        } catch (XmlPullParserException e) {
            // Parsing stops here, and anything added before the error stays in the list returned
            // below.
            Timber.tag(TAG);
            Timber.e(e);
            e.printStackTrace();
        } catch (IOException e) {
            Timber.tag(TAG);
            Timber.e(e);
            e.printStackTrace();
        }

        return mInspection;
    }
}
