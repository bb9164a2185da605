/*
 * Builds request bodies for the app's backend endpoints and for a public geocoding endpoint, sends
 * them over HttpURLConnection, and turns the replies into raw streams, strings or small model
 * objects. POST calls other than the bug report go through connectionEstablished, which writes an
 * XML or JSON body and hands back the response stream only for 200, 201 or 202. GET calls go
 * through connectionEstablishedForGetMethod. Replies are read whole by getStringFromInputStream,
 * pull-parsed into entities, or parsed with org.json. Most methods catch and log their own
 * failures, so callers see null, an empty string or a partly filled list rather than an exception.
 * sendBugReport instead streams a multipart upload through the nested MultipartUtility and lets
 * IOException through; the instance itself keeps the Context used to read the stored user id and
 * an address list that grows across calls.
 */
package com.solrabex.utils;

import android.content.Context;
import android.util.Log;

import com.solrabex.activities.VendorActivity;
import com.solrabex.bean.Inspection;
import com.solrabex.model.CommentInfoEntity;
import com.solrabex.model.InspectorEntity;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import timber.log.Timber;

public class WebServices {

    private static final String TAG = "TESTV";
    private static final boolean DEBUG = true;
    /**
     * Used only by nextInspectionAlertWebService, which reads the stored user id through a
     * shared-preferences wrapper built from it.
     */
    Context mContext;

    /**
     * Filled by getAddressRespeonse and never cleared in this class, so each call on the same
     * instance appends more components to this one list and returns the same list object.
     */
    ArrayList<String> mAddressArr = new ArrayList<String>();

    public WebServices(Context context) {
        mContext = context;
    }

    /**
     * Sends the login details of the inspector to the server and returns the response.
     *
     * @param as  Email Id of inspector
     * @param pwd Password for login
     * @param ip  Android device id
     * @return InputStream of the response, or null on failure
     */
    public InputStream loginResponse(String as, String pwd, String ip) {
        // Stays null when the request throws or the server answers with anything other than 200,
        // 201 or 202, so callers must check for null before reading.
        InputStream is = null;
        try {
            // Defined URL where to send data
            String myUrl = "https://app.service.example/webservices/webservice_login";

            // Each value passes through escapeXml so that a character such as & or < in a password
            // cannot break the element structure; a password of a<b is sent as a&lt;b.
            String mData = "<Inspector><email>" + escapeXml(as) + "</email><password>" + escapeXml(pwd) + "</password><android_device_id>" + escapeXml(ip) + "</android_device_id></Inspector>";

            is = connectionEstablished(myUrl, mData, false);

        } catch (Exception e) {

            e.printStackTrace();

        }
        // The stream is returned unread, and nothing in this method closes it.
        return is;
    }

    @SuppressWarnings("UnusedReturnValue")
    public InputStream logoutResponse(String mData) {

        // mData is posted exactly as given with an XML content type, so the caller has to supply
        // an already escaped XML document.
        InputStream is = null;

        try {
            // Defined URL where to send data
            String myUrl = "https://app.service.example/webservices/webservice_property_available_status";

            is = connectionEstablished(myUrl, mData, false);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return is;
    }

    /**
     * Posts the email and token as a JSON object and reports success by whether a response stream
     * came back; the body itself is not examined. Because getStringFromInputStream returns an
     * empty string rather than null, str becomes non-null exactly when a 200, 201 or 202 stream
     * arrived. A JSON or network exception, or any other status, gives false.
     */
    public boolean registerFcmToken(String mData, String token) {
        String str = null;

        try {

            // Defined URL where to send data
            String myUrl = "https://app.service.example/webservices/fcm_token";

            // JSONObject quotes and escapes the values itself, so no escaping helper is needed for
            // this JSON body.
            JSONObject obj = new JSONObject();
            Log.v("TESTV", myUrl);
            obj.put("email", mData);
            obj.put("token", token);
            Log.v("TESTV", obj.toString());
            InputStream is = connectionEstablished(myUrl, obj.toString(), true);
            if (is != null) {
                //read result from inputStream "is"
                str = getStringFromInputStream(is);
                Log.v("TESTV", str);
            }
        } catch (Exception pe) {
            pe.printStackTrace();
        }
        return str != null;
    }

    /**
     * Sends the details of a new property (owner, address, tenant, inspection type and template)
     * to the server and returns the response.
     */
    public String Addlist(String ownername, String owneremail, String propertyname,
                          String address, String city, String state, int stateId, String country,
                          int countryId, String Zip, String MapDetails,
                          String inspectionDate, String email, String tenantname,
                          String tenantemail, String tenantphone, String mLoginAddTypeValue, String inspectionTemplateId) {

        // Starts as the empty string, so a failed request or a non-success status yields "" rather
        // than the null returned by the JSON helpers further down.
        String str = "";
        String myUrl = "https://app.service.example/webservices/webservice_addproperty";

        Log.v(TAG, myUrl);

        // Owner name, owner email, property name, address, tenant name and inspection type go
        // inside CDATA sections through escapeCdata, and the remaining text fields use escapeXml.
        // stateId and countryId are ints and are appended as plain digits, so 12 becomes
        // <state_id>12</state_id>.
        String mData = "<Property><ownername><![CDATA[" + escapeCdata(ownername) + "]]></ownername><owneremail><![CDATA[" + escapeCdata(owneremail) + "]]></owneremail>" +
                "<propertyname><![CDATA[" + escapeCdata(propertyname) + "]]></propertyname><address><![CDATA[" + escapeCdata(address) + "]]></address><city>" + escapeXml(city) +
                "</city><state>" + escapeXml(state) + "</state><state_id>" + stateId + "</state_id><country>" + escapeXml(country) + "</country><country_id>" + countryId +
                "</country_id><zip>" + escapeXml(Zip) + "</zip><MapDetail>" + escapeXml(MapDetails) + "</MapDetail><inspection_date>" + escapeXml(inspectionDate) + "</inspection_date><Inspector><email>" +
                escapeXml(email) + "</email></Inspector><tenantname><![CDATA[" + escapeCdata(tenantname) + "]]></tenantname><tenantemail>" + escapeXml(tenantemail) + "</tenantemail>" +
                "<tenantphone>" + escapeXml(tenantphone) + "</tenantphone>" + "<inspection_type><![CDATA[" + escapeCdata(mLoginAddTypeValue) + "]]></inspection_type>" +
                "<template_id>" + escapeXml(inspectionTemplateId) + "</template_id>" +
                "</Property>";
        Log.v(TAG, mData);

        try {

            // Posted as XML; a null stream leaves str as the empty string.
            InputStream is = connectionEstablished(myUrl, mData, false);
            if (is != null) {
                //read result from inputStream "is"
                str = getStringFromInputStream(is);
                Log.v(TAG, str);
            }

        } catch (Exception e) {

            e.printStackTrace();

        }
        //return result
        return str;
    }

    /**************************************************************************************************
     * Update the property list <br>
     * Method is used to send updated property data like new property details and inspection id
     *****************************************************************************************************/

    public String Updatelist(String ownername, String owneremail, String propertyname,
                             String address, String city, String state, int stateId, String country,
                             int countryId, String Zip, String mapDetails,
                             String inspectionDate, String email, String tenantname,
                             String tenantemail, String tenantphone, String mLoginAddTypeValue, String inspectionTemplateId,
                             String inspectionID) {

        // Same endpoint and body layout as Addlist with an added inspection_id element. A failure
        // or a non-success status leaves this empty string as the result.
        String str = "";

        String myUrl = "https://app.service.example/webservices/webservice_addproperty";

        String mData = "<Property><ownername><![CDATA[" + escapeCdata(ownername) + "]]></ownername><owneremail><![CDATA[" + escapeCdata(owneremail) + "]]></owneremail>" +
                "<propertyname><![CDATA[" + escapeCdata(propertyname) + "]]></propertyname><address><![CDATA[" + escapeCdata(address) + "]]></address><city>" + escapeXml(city) +
                "</city><state>" + escapeXml(state) + "</state><state_id>" + stateId + "</state_id><country>" + escapeXml(country) + "</country><country_id>" + countryId +
                "</country_id><zip>" + escapeXml(Zip) + "</zip><MapDetail>" + escapeXml(mapDetails) + "</MapDetail><inspection_date>" + escapeXml(inspectionDate) + "</inspection_date><Inspector><email>" +
                escapeXml(email) + "</email></Inspector><tenantname><![CDATA[" + escapeCdata(tenantname) + "]]></tenantname><tenantemail>" + escapeXml(tenantemail) + "</tenantemail>" +
                "<tenantphone>" + escapeXml(tenantphone) + "</tenantphone>" + "<inspection_type><![CDATA[" + escapeCdata(mLoginAddTypeValue) + "]]></inspection_type>" +
                "<template_id>" + escapeXml(inspectionTemplateId) + "</template_id><inspection_id>" + escapeXml(inspectionID) + "</inspection_id></Property>";
        try {
            // The reply text is returned with its line breaks removed, as getStringFromInputStream
            // joins lines without separators.
            InputStream is = connectionEstablished(myUrl, mData, false);
            if (is != null) {
                //read result from inputStream "is"
                str = getStringFromInputStream(is);
                Log.e("get ", "get response " + str);
            }

        } catch (Exception e) {

            e.printStackTrace();

        }

        return str;
    }

    //method to Add existing property list
    public String addExistingProperty(String ownername, String owneremail, String propertyname,
                                      String address, String city, String state, int stateId, String country,
                                      int countryId, String Zip, String mapDetails,
                                      String inspectionDate, String email, String tenantname,
                                      String tenantemail, String tenantphone, String projectType, String inspectionTemplateId,
                                      String inspectionID) {

        // Stays empty on failure, matching Addlist and Updatelist.
        String str = "";

        String myUrl = "https://app.service.example/webservices/webservice_addproperty";


        // Identical to the Updatelist body except that projectType fills the inspection_type slot
        // and a trailing addFromExisting element is fixed at 1.
        String mData = "<Property><ownername><![CDATA[" + escapeCdata(ownername) + "]]></ownername><owneremail><![CDATA[" + escapeCdata(owneremail) + "]]></owneremail>" +
                "<propertyname><![CDATA[" + escapeCdata(propertyname) + "]]></propertyname><address><![CDATA[" + escapeCdata(address) + "]]></address><city>" + escapeXml(city) +
                "</city><state>" + escapeXml(state) + "</state><state_id>" + stateId + "</state_id><country>" + escapeXml(country) + "</country><country_id>" + countryId +
                "</country_id><zip>" + escapeXml(Zip) + "</zip><MapDetail>" + escapeXml(mapDetails) + "</MapDetail><inspection_date>" + escapeXml(inspectionDate) + "</inspection_date><Inspector><email>" +
                escapeXml(email) + "</email></Inspector><tenantname><![CDATA[" + escapeCdata(tenantname) + "]]></tenantname><tenantemail>" + escapeXml(tenantemail) + "</tenantemail>" +
                "<tenantphone>" + escapeXml(tenantphone) + "</tenantphone>" + "<inspection_type><![CDATA[" + escapeCdata(projectType) + "]]></inspection_type>" +
                "<template_id>" + escapeXml(inspectionTemplateId) + "</template_id><inspection_id>" + escapeXml(inspectionID) + "</inspection_id><addFromExisting>1</addFromExisting></Property>";
        try {
            InputStream is = connectionEstablished(myUrl, mData, false);
            if (is != null) {
                //read result from inputStream "is"
                str = getStringFromInputStream(is);
                Log.e("get ", "get response " + str);
            }

        } catch (Exception e) {

            e.printStackTrace();

        }

        return str;

    }


    /**
     * Inspector List <br>
     * Gets the list of inspectors (id, username and full name) by parsing the XML returned by the server.
     */
    public ArrayList<InspectorEntity> Inspectorlist(String id) {
        // Holds the entity for the list element currently open. The id, username and fullname end
        // tags write into it, so those tags are expected to appear inside a list element.
        InspectorEntity inspectorEntity = null;
        ArrayList<InspectorEntity> inspectorlist = new ArrayList<InspectorEntity>();
        // Posted as XML with the escaped id; when no stream comes back the empty list is returned.
        String mData = "<Inspector><id>" + escapeXml(id) + "</id></Inspector>";
        try {
            // Defined URL where to send data
            String myUrl = "https://app.service.example/webservices/webservice_inspectorlist";

            InputStream is = connectionEstablished(myUrl, mData, false);
            if (is != null) {
                // Keeps the text of the most recent TEXT event, which the following end tag copies
                // into the entity; for <id>7</id> it holds 7 when the id end tag arrives.
                String inspectorList = "";

                try {
                    XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                    // With namespaces on, getName returns the local name, so a prefixed tag such
                    // as ns:list still matches list when its prefix is declared.
                    factory.setNamespaceAware(true);
                    XmlPullParser xpp = factory.newPullParser();

                    xpp.setInput(is, null);
                    int EventType = xpp.getEventType();
                    while (EventType != XmlPullParser.END_DOCUMENT) {

                        // getName is null for TEXT and for the start-document event, so name is
                        // compared only inside the tag branches.
                        String name = xpp.getName();
                        switch (EventType) {
                            case XmlPullParser.START_TAG:
                                if (name.equalsIgnoreCase("inspector")) {
                                }
                                if (name.equalsIgnoreCase("list")) {
                                    // A new entity starts at each list start tag and is added at
                                    // the matching end tag, giving one InspectorEntity per list
                                    // element in document order.
                                    inspectorEntity = new InspectorEntity();

                                }
                                break;
                            case XmlPullParser.TEXT:

                                inspectorList = xpp.getText();
                                break;
                            case XmlPullParser.END_TAG:

                                if (name.equalsIgnoreCase("list")) {
                                    inspectorlist.add(inspectorEntity);

                                } else if (name.equalsIgnoreCase("id")) {
                                    inspectorEntity.inspectorID = inspectorList;

                                } else if (name.equalsIgnoreCase("username")) {

                                    // The username element is stored as the entity's email and,
                                    // below, fullname is stored as its name.
                                    inspectorEntity.inspectorEmail = inspectorList;

                                } else if (name.equalsIgnoreCase("fullname")) {
                                    inspectorEntity.inspectorName = inspectorList;


                                }

                                break;
                        }
                        EventType = xpp.next();
                    }

                } catch (XmlPullParserException e) {
                    // A parse or read error ends the loop; entries completed before it stay in the
                    // returned list.
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return inspectorlist;
    }


    /**
     * xml response<br>
     * Sends the email id of the inspector to the server to get the list of inspections.
     *
     * @param email email id of the inspector
     */
    @SuppressWarnings("UnusedReturnValue")
    public InputStream getXmlResponse(String email) {
        InputStream is = null;
        try {

            // Defined URL where to send data
            String myUrl = "https://app.service.example/webservices/webservice_list";

            // The reply is returned as an unread stream, or null on failure or a status other than
            // 200, 201 or 202.
            String mData = "<Inspector><email>" + escapeXml(email) + "</email></Inspector>";
            Log.e("email", mData);
            is = connectionEstablished(myUrl, mData, false);

        } catch (Exception e) {

            e.printStackTrace();

        }
        return is;

    }

    /**
     * Parses an XML string into a DOM tree and returns null on any configuration, parse or read
     * error, so callers must check for null before walking the tree.
     */
    public Document getDomElement(String str) {
        Document doc;
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        try {
            // refuse DOCTYPE declarations so external entities are never resolved
            dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException ignored) {
            // feature not supported by this parser
        }
        try {

            // The InputSource wraps a character stream, so the string is parsed as characters and
            // an encoding named in an XML declaration does not drive decoding.
            DocumentBuilder db = dbf.newDocumentBuilder();
            InputSource is = new InputSource();
            is.setCharacterStream(new StringReader(str));
            doc = db.parse(is);

        } catch (ParserConfigurationException e) {
            Log.e("Error: ", e.getMessage());
            return null;
        } catch (SAXException e) {
            Log.e("Error: ", e.getMessage());
            return null;
        } catch (IOException e) {
            Log.e("Error: ", e.getMessage());
            return null;
        }
        // return DOM
        return doc;
    }

    /**
     * Performs a GET and returns the whole body as one string, or null when no stream came back.
     */
    public static String getJSONFromUrl(String urlFrom) {
        String srr = null;
        try {
            InputStream is = connectionEstablishedForGetMethod(urlFrom);
            if (is != null) {
                srr = getStringFromInputStream(is);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return srr;
    }


    /**
     * Same GET-and-read steps as getJSONFromUrl, with the same null result when no stream arrives.
     */
    public static String getDistance(String urlFrom) {
        String srr = null;
        try {
            InputStream is = connectionEstablishedForGetMethod(urlFrom);
            if (is != null) {
                srr = getStringFromInputStream(is);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return srr;
    }

    public String getAddressUrl(String addr) {
        // Null when encoding, connecting or reading throws, or when the GET meets an error status.
        String srr = null;
        try {
            // URLEncoder applies form encoding, so spaces become + and commas %2C; 1 Main St,
            // Springfield is sent as 1+Main+St%2C+Springfield.
            String urlStr = "https://maps.google.com/maps/api/geocode/json?address=" + URLEncoder.encode(addr, "UTF-8") + "&sensor=false";
            InputStream is = connectionEstablishedForGetMethod(urlStr);
            if (is != null) {
                srr = getStringFromInputStream(is);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("str", "strrrrrrrrrr " + srr);
        return srr;
    }

    /**
     * Pulls geometry.location lat and lng out of a geocoding JSON reply and joins them with a
     * comma.
     */
    public String getCoordinates(String jsonStr) {
        String coords = null;
        try {
            JSONObject jObj = new JSONObject(jsonStr);
            Log.v("the response is  ", "  " + jObj);
            JSONArray results_array = jObj.getJSONArray("results");
            String latitude = null;
            String longitude = null;
            // Each iteration overwrites latitude and longitude, so with several results the
            // coordinates of the last one are returned.
            for (int i = 0; i < results_array.length(); i++) {
                JSONObject results_objects = results_array.getJSONObject(i);
                JSONObject geomatry_object = results_objects.getJSONObject("geometry");
                JSONObject location_object = geomatry_object.getJSONObject("location");
                // getString converts a numeric lat such as 12.5 to the text "12.5", so a result
                // with lat 12.5 and lng -3.25 yields "12.5,-3.25".
                latitude = location_object.getString("lat");
                longitude = location_object.getString("lng");
                Log.e("coords ", "lat " + latitude + "  " + longitude);
            }
            // With an empty results array both parts are still null and the concatenation gives
            // "null,null" unless the status check below replaces it.
            coords = latitude + "," + longitude;
            String status = jObj.getString("status");

            // A ZERO_RESULTS status replaces whatever was built above with the fixed text "Invalid
            // Coords"; any other status keeps the joined value.
            if (status.equalsIgnoreCase("ZERO_RESULTS")) {
                coords = "Invalid Coords";
            }
        } catch (Exception e) {
            // A missing results, geometry or location key throws before coords is set, so null is
            // returned; a missing status key throws after it, leaving the joined value.
            e.printStackTrace();
        }
        return coords;
    }

    public ArrayList<String> getAddressRespeonse(String jsonStr) {

        try {

            JSONObject jObj = new JSONObject(jsonStr);
            JSONArray results_array = jObj.getJSONArray("results");

            // Only the first result is read; its address components supply one long_name each, and
            // later results are ignored.
            if (results_array.length() > 0) {
                JSONObject results_objects = results_array.getJSONObject(0);
                JSONArray addressComp_object = results_objects.getJSONArray("address_components");
                Log.e("Address Componetent", addressComp_object.length() + "---");
                for (int i = 0; i < addressComp_object.length(); i++) {
                    JSONObject location_object = addressComp_object.getJSONObject(i);
                    // Appends to the shared field rather than a local list, so components from
                    // earlier calls on this instance remain ahead of these.
                    mAddressArr.add(location_object.getString("long_name"));
                }
            }
            Log.e("maddress ", "address " + mAddressArr.size());

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The same list object is returned on every call, including when parsing fails partway.
        return mAddressArr;
    }


    public String WebTemplate(String id) {
        JSONObject obj = new JSONObject();
        String jsonStr = null;
        try {

            String myUrl = "https://app.service.example/webservices/webservicetemplate";
            Log.v(TAG, myUrl);
            // company_id goes in a JSON body; the reply string is returned, or null when no stream
            // came back or building the request threw.
            obj.put("company_id", id);


            Log.v(TAG, obj.toString());

            InputStream is = connectionEstablished(myUrl, obj.toString(), true);
            if (is != null) {
                //read result from inputStream "is"
                jsonStr = getStringFromInputStream(is);
                Log.v(TAG, jsonStr);
            }


        } catch (Exception e) {

            e.printStackTrace();
        }
        return jsonStr;
    }

    public String getCountryList() {
        JSONObject obj = new JSONObject();
        String jsonStr = null;
        try {

            String myUrl = "https://app.service.example/webservices/countrylist";
            Log.v(TAG, myUrl);

            // The empty JSONObject serialises to {}, so this POST carries an empty JSON object as
            // its body.
            InputStream is = connectionEstablished(myUrl, obj.toString(), true);
            if (is != null) {
                //read result from inputStream "is"
                jsonStr = getStringFromInputStream(is);
                Log.v(TAG, jsonStr);
            }


        } catch (Exception e) {

            e.printStackTrace();
        }
        return jsonStr;
    }

    public String addDuplicatePendingInspection(JSONObject obj) {

        String str = null;

        try {
            // Defined URL where to send data
            String url = "https://app.service.example/webservices/duplicateInspection";
            // The caller-built JSON is posted unchanged, and the reply text or null is returned.
            InputStream is = connectionEstablished(url, obj.toString(), true);
            if (is != null) {
                str = getStringFromInputStream(is);
                Timber.e("addDuplicatePendingInspection : " + "str " + str);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    public String getStateList(int countryId) {
        JSONObject obj = new JSONObject();
        String jsonStr = null;
        try {

            // countryId becomes part of the path, so 5 gives a request to statelist/5, and the
            // body is again the empty object {}.
            String myUrl = "https://app.service.example/webservices/statelist/" + countryId;

            InputStream is = connectionEstablished(myUrl, obj.toString(), true);
            if (is != null) {
                //read result from inputStream "is"
                jsonStr = getStringFromInputStream(is);
                Log.e("str ", "str " + jsonStr);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonStr;
    }

    public String getVendors(String id) {
        String jsonStr = null;
        try {
            // id is appended to the path without URL encoding, so it has to be path-safe already;
            // the raw JSON reply is returned.
            String myUrl = "https://app.service.example/webservices/vendors/" + id;
            InputStream is = connectionEstablishedForGetMethod(myUrl);
            if (is != null) {
                //read result from inputStream "is"
                jsonStr = getStringFromInputStream(is);
                Log.v(TAG, jsonStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonStr;
    }

    public List<VendorActivity.Vendor> getVendorsList(String code) {
        List<VendorActivity.Vendor> data = new ArrayList<>();
        String jsonStr;
        try {
            String myUrl = "https://app.service.example/webservices/vendors/" + code;
            InputStream is = connectionEstablishedForGetMethod(myUrl);
            if (is != null) {
                //read result from inputStream "is"
                jsonStr = getStringFromInputStream(is);
                // Expects a top-level object with a vendors array whose entries carry name, email
                // and an integer id.
                JSONObject obj = new JSONObject(jsonStr);
                JSONArray jsonObject = obj.getJSONArray("vendors");
                JSONObject jsonObject1;
                for (int i = 0; i < jsonObject.length(); i++) {
                    jsonObject1 = jsonObject.optJSONObject(i);
                    String name = jsonObject1.getString("name");
                    String email = jsonObject1.getString("email");
                    // getInt also accepts a numeric string such as "42", because org.json converts
                    // it to the number.
                    int id = jsonObject1.getInt("id");
                    data.add(new VendorActivity.Vendor(id, email, name));
                }

                Log.v(TAG, jsonStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A parse failure keeps the vendors added before it and returns them; a null stream
        // returns an empty list.
        return data;
    }

    public String sendVendorData(String str, String id) {
        String srr = null;
        try {
            String urlFrom = "https://app.service.example/webservices/vendors/" + id;
            // Posts the caller's JSON string to the same vendors path that getVendors and
            // getVendorsList read with GET.
            InputStream is = connectionEstablished(urlFrom, str, true);
            if (is != null) {
                //read result from inputStream "is"
                srr = getStringFromInputStream(is);
                Log.e("str ", "str " + srr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return srr;
    }

    public String getFeatureStatus(String mData) {
        JSONObject requestObj = new JSONObject();
        String jsonStr = null;
        try {
            // The argument is sent under the key email.
            requestObj.put("email", mData);

            // Defined URL where to send data
            String myUrl = "https://app.service.example/webservices/videofeature_status";

            InputStream is = connectionEstablished(myUrl, requestObj.toString(), true);
            if (is != null) {
                //read result from inputStream "is"
                jsonStr = getStringFromInputStream(is);
                Log.v(TAG, jsonStr);
            }

        } catch (Exception e) {

            e.printStackTrace();
        }
        return jsonStr;
    }

    public String getPointRatingSystemStatus(String id) {
        JSONObject requestObj = new JSONObject();
        String jsonStr = null;
        try {
            // Defined URL where to send data
            String myUrl = "https://app.service.example/webservices/pointRatingSystem/" + id;

            // id is appended to the path and the reply is returned as text, or null when no stream
            // came back.
            InputStream is = connectionEstablishedForGetMethod(myUrl);
            if (is != null) {
                //read result from inputStream "is"
                jsonStr = getStringFromInputStream(is);
                Log.v(TAG, jsonStr);
            }

        } catch (Exception e) {

            e.printStackTrace();
        }
        return jsonStr;
    }

    public String getCost(String id) {
        String jsonStr = null;
        try {
            // GET on the costs path for this id, returning the body as one string or null.
            String myUrl = "https://app.service.example/webservices/costs/" + id;
            InputStream is = connectionEstablishedForGetMethod(myUrl);
            if (is != null) {
                //read result from inputStream "is"
                jsonStr = getStringFromInputStream(is);
                Log.v(TAG, jsonStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonStr;
    }

    public String getCurrency(String id) {
        String jsonStr = null;
        try {
            // GET on the currency path for this id, returning the body as one string or null.
            String myUrl = "https://app.service.example/webservices/currency/" + id;
            InputStream is = connectionEstablishedForGetMethod(myUrl);
            if (is != null) {
                //read result from inputStream "is"
                jsonStr = getStringFromInputStream(is);
                Log.v(TAG, jsonStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonStr;
    }


    public String PropertyArea(String mCompanyID, String property_id) {
        JSONObject obj = new JSONObject();
        String jsonStr = null;
        try {

            String myUrl = "https://app.service.example/webservices/webservicepropertyarea";
            Log.v(TAG, myUrl);
            // The value of property_id is sent under the key
            // customize_inspections_report_template_id.
            obj.put("company_id", mCompanyID);
            obj.put("customize_inspections_report_template_id", property_id);

            Log.v(TAG, obj.toString());

            InputStream is = connectionEstablished(myUrl, obj.toString(), true);
            if (is != null) {
                //read result from inputStream "is"
                jsonStr = getStringFromInputStream(is);
                Log.v(TAG, jsonStr);
            }


        } catch (Exception e) {

            e.printStackTrace();
        }
        return jsonStr;
    }

    /**
     * Reads the stream to its end and closes it, returning everything read as one string; it never
     * returns null, and a read error yields whatever text arrived before the error.
     */
    public static String getStringFromInputStream(InputStream is) {

        BufferedReader br = null;
        StringBuilder sb = new StringBuilder();

        String line;
        try {

            // InputStreamReader without a charset uses the platform default, which is UTF-8 on
            // Android.
            br = new BufferedReader(new InputStreamReader(is));
            while ((line = br.readLine()) != null) {
                // readLine drops line terminators and nothing adds them back, so "a\nb" comes back
                // as "ab"; JSON still parses, but line structure in text or HTML is lost.
                sb.append(line);
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return sb.toString();

    }

    /**
     * Returns the first text child of the first descendant named str, or "" when there is no such
     * element or it has no text child.
     */
    public String getValue(Element item, String str) {
        NodeList n = item.getElementsByTagName(str);
        // item(0) is null when nothing matches, and getElementValue turns that null into "".
        return this.getElementValue(n.item(0));
    }

    public final String getElementValue(Node elem) {
        Node child;
        if (elem != null) {
            if (elem.hasChildNodes()) {
                for (child = elem.getFirstChild(); child != null; child = child.getNextSibling()) {
                    // Only TEXT_NODE children count; a CDATA section is a separate node type, so
                    // an element holding only CDATA yields "".
                    if (child.getNodeType() == Node.TEXT_NODE) {
                        return child.getNodeValue();
                    }
                }
            }
        }
        return "";
    }

    public InputStream getAutoTextList(String mCompanyID, String property_area, String mProperty_id) {

        InputStream is = null;
        try {
            // Defined URL where to send data
            String myUrl = "https://app.service.example/webservices/property_comment";

            // property_area fills Name and mCompanyID fills CompanyId. The unread stream is
            // returned, or null on failure or a status other than 200, 201 or 202.
            String mData = "<PropertyArea><Name>" + escapeXml(property_area) + "</Name><CompanyId>" + escapeXml(mCompanyID) + "</CompanyId><property_id>" + escapeXml(mProperty_id) + "</property_id></PropertyArea>";

            is = connectionEstablished(myUrl, mData, false);

        } catch (Exception e) {

            e.printStackTrace();

        }
        return is;
    }

    public InputStream AddAutoText(String mText, String password, String mProperty, String mUserId) {

        InputStream is = null;

        try {

            // Defined URL where to send data
            String myUrl = "https://app.service.example/webservices/webservice_add_auto_texts";

            // The password parameter fills companyid and mUserId fills property_area_id, so
            // callers must pass those values in these positions.
            String mData = "<AutoText><Text>" + escapeXml(mText) + "</Text>" +
                    "<RoomName>" + escapeXml(mProperty) + "</RoomName>" +
                    "<companyid>" + escapeXml(password) + "</companyid>" +
                    "<property_area_id>" + escapeXml(mUserId) + "</property_area_id>" +
                    "</AutoText>";
            is = connectionEstablished(myUrl, mData, false);

        } catch (Exception e) {

            e.printStackTrace();

        }
        return is;
    }

    public InputStream GetProfileData(String mEmailId) {

        InputStream is = null;

        try {

            // Defined URL where to send data
            String myUrl = "https://app.service.example/webservices/webservice_profile";

            // The escaped email is the only field; the reply comes back as an unread stream or
            // null.
            String mData = "<Inspector><email>" + escapeXml(mEmailId) + "</email></Inspector>";

            is = connectionEstablished(myUrl, mData, false);

        } catch (Exception e) {

            e.printStackTrace();

        }
        return is;
    }

    public InputStream UpdateProfille(String mProfileId, String mAddressValue, String mCityValue, String mStateValue,
                                      String mPostalCode, String mPhoneValue, String mPictureNamrValue, String mPictureDataValue,
                                      String mFName, String mLName) {

        InputStream is = null;

        try {

            String myUrl = "https://app.service.example/webservices/webservice_profile_update";

            // Every field passes through escapeXml, including the picture data; text in the base64
            // alphabet contains none of the five escaped characters and passes through unchanged.
            String mData = "<Inspector><ProfileId>" + escapeXml(mProfileId) + "</ProfileId><Address>" + escapeXml(mAddressValue) + "</Address>" +
                    "<City>" + escapeXml(mCityValue) + "</City><State>" + escapeXml(mStateValue) + "</State><PostalCode>" + escapeXml(mPostalCode) + "</PostalCode>" +
                    "<Phone>" + escapeXml(mPhoneValue) + "</Phone><Picture>" + escapeXml(mPictureNamrValue) + "</Picture><PictureData>" + escapeXml(mPictureDataValue) + "</PictureData>" +
                    "<Firstname>" + escapeXml(mFName) + "</Firstname><Lastname>" + escapeXml(mLName) + "</Lastname></Inspector>";

            Log.e("mDate ", "mData " + mData);
            is = connectionEstablished(myUrl, mData, false);

        } catch (Exception e) {

            e.printStackTrace();

        }
        return is;
    }

    public String uploadImages(String mData) {
        String str = null;
        try {
            // Defined URL where to send data
            String mUrl = "https://app.service.example/webservices/webservice_pdf_image";
            // Posted as JSON; the reply string or null is returned.
            InputStream is = connectionEstablished(mUrl, mData, true);
            if (is != null) {
                str = getStringFromInputStream(is);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    public String sendFinalJson(String mData) {
        String str = null;
        String myUrl;
        // Defined URL where to send data
        myUrl = "https://app.service.example/webservices/webservice_pdf_data";
        try {
            // Posted as JSON; the reply comes back as one string, or null when no stream arrived.
            InputStream is = connectionEstablished(myUrl, mData, true);
            if (is != null) {
                //read result from inputStream "is"
                str = getStringFromInputStream(is);
                Log.e("str ", "str " + str);
            }

        } catch (Exception e) {

            e.printStackTrace();

        }

        return str;

    }

    /**
     * Uploads a multipart form with each params entry as a text field and the file at imageName as
     * log_file, then returns the server's reply text. Unlike the other senders it throws
     * IOException, including the one finish raises for a status outside 2xx.
     */
    public String sendBugReport(Map<String, String> params, String imageName) throws IOException {
        String charset = "UTF-8";
        URL url = new URL("https://app.service.example/systems/applog");
        // The Authorization header travels in the header map because MultipartUtility applies
        // headers before opening the output stream, after which none can be added.
        MultipartUtility multipart = new MultipartUtility(url.toString(), charset, new HashMap<String,String>() {
            {
                put("Authorization", "Basic <BASIC_AUTH_CREDENTIALS>");
            }
        });
        // Text fields are written in the map's iteration order, all before the file part.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            multipart.addFormField(entry.getKey(), entry.getValue());
        }
        // A missing file makes FileInputStream throw FileNotFoundException, which reaches the
        // caller.
        multipart.addFilePart("log_file", new File(imageName));
        return multipart.finish();
    }

    public String sendAdvertisementJson(String mData) {
        String str = null;
        String myUrl;
        // Defined URL where to send data
        myUrl = "https://app.service.example/webservices/webservice_pdf_advertise";
        try {
            // Posted as JSON; the reply string or null is returned.
            InputStream is = connectionEstablished(myUrl, mData, true);
            if (is != null) {
                //read result from inputStream "is"
                str = getStringFromInputStream(is);
                Log.e("str ", "str " + str);
            }

        } catch (Exception e) {

            e.printStackTrace();

        }

        return str;

    }

    // Method to get HTML from Server
    public String getPdfHTML(String inspectionId) {

        String mResultData = null;
        try {

            String mData = "<Inspection><inspectionId>" + escapeXml(inspectionId) + "</inspectionId></Inspection>";
            try {
                String myUrl = "https://app.service.example/webservices/webservice_get_pdfhtml";
                // Posted as XML; the HTML comes back as one string with its line breaks removed by
                // getStringFromInputStream.
                InputStream is = connectionEstablished(myUrl, mData, false);

                if (is != null) {
                    //read result from inputStream "is"
                    mResultData = getStringFromInputStream(is);
                    Log.e("get ", "get response " + mResultData);

                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mResultData;

    }

    public String sendDemoJson(String mData) {
        String str = null;
        String myUrl;
        // Defined URL where to send data
        myUrl = "https://app.service.example/webservices/webservice_demopdf";
        try {
            // Posted as JSON; the reply string or null is returned.
            InputStream is = connectionEstablished(myUrl, mData, true);
            if (is != null) {
                //result from inputStream "is" for Demo PDF
                str = getStringFromInputStream(is);
                Log.e("str ", "str " + str);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }


    public CommentInfoEntity nextInspectionAlertWebService(Inspection inspection) {

        InputStream is = null;
        CommentInfoEntity commentInfoEntity = null;

        // The stored userID, or "" when none is stored, is sent in the inspectionid element, while
        // the Inspection supplies country, state, city and address.
        SharedPreferenceWrapper spwSettings = new SharedPreferenceWrapper(mContext, "shared_data");
        String userId = spwSettings.getString("userID", "");

        String myUrl = "https://app.service.example/webservices/webservice_fetch_past_detail";

        try {
            String str = "<InspectionComment><inspectionid>" + escapeXml(userId) + "</inspectionid><country>" + escapeXml(inspection.getCountry()) + "</country>" +
                    "<state>" + escapeXml(inspection.getState()) + "</state>" +
                    "<city>" + escapeXml(inspection.getCity()) + "</city>" +
                    "<address>" + escapeXml(inspection.getPropertyAddress()) + "</address></InspectionComment>";

            is = connectionEstablished(myUrl, str, false);

            // Without a stream the method returns null. Once a stream exists the entity is
            // created, so a parse error returns it with only the fields read before the error.
            if (is != null) {
                // text of the most recent TEXT event
                String Tag = "";
                commentInfoEntity = new CommentInfoEntity();

                try {


                    XmlPullParserFactory factory = XmlPullParserFactory.newInstance();

                    factory.setNamespaceAware(true);
                    XmlPullParser xpp = factory.newPullParser();

                    xpp.setInput(is, null);
                    int EventType = xpp.getEventType();

                    while (EventType != XmlPullParser.END_DOCUMENT) {

                        String name = xpp.getName();

                        switch (EventType) {
                            case XmlPullParser.START_TAG:
                                // Clearing at every start tag makes an empty element such as
                                // <GeneralComment/> store "" instead of the text of an earlier
                                // element.
                                Tag = "";
                                if (name.equalsIgnoreCase("InspectionComment")) {

                                }

                                break;
                            case XmlPullParser.TEXT:

                                Tag = xpp.getText();
                                break;
                            case XmlPullParser.END_TAG:

                                // Each of the three end tags copies the latest text into its own
                                // field; other tags are ignored, and a repeated tag overwrites the
                                // earlier value.
                                if (name.equalsIgnoreCase("NextInspectionAlerts")) {

                                    commentInfoEntity.nextInspectionAlertMsg = Tag;

                                } else if (name.equalsIgnoreCase("MaintenanceComments")) {

                                    commentInfoEntity.maintainceAlertMsg = Tag;

                                } else if (name.equalsIgnoreCase("GeneralComment")) {

                                    commentInfoEntity.generalCommentMsg = Tag;

                                }


                                break;

                        }
                        EventType = xpp.next();
                    }
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return commentInfoEntity;
    }

    public String getDisclosureMessage(String inspector_id) {
        InputStream is = null;
        String str = null;
        String myUrl;
        // Defined URL where to send data
        myUrl = "https://app.service.example/webservices/default_disclosure_msg";
        try {
            JSONObject requestObj = new JSONObject();
            // The inspector_id value is sent under the key email.
            requestObj.put("email", inspector_id);

            is = connectionEstablished(myUrl, requestObj.toString(), true);

            if (is != null) {
                //result from inputStream request
                str = getStringFromInputStream(is);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return str;

    }

    public String getAWSConfig() {

        InputStream is = null;
        String str = null;
        String myUrl;
        // Defined URL where to send data
        myUrl = "https://app.service.example/webservices/configuration";
        try {
            is = connectionEstablishedForGetMethod(myUrl);
            if (is != null) {
                str = getStringFromInputStream(is);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;

    }

    private static String escapeXml(Object value) {
        // "&" is replaced first so the "&" in the entities added by the later replacements is not
        // escaped a second time. For example "<a&b>" becomes "&lt;a&amp;b&gt;". A null value is
        // sent as the literal text "null".
        return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }

    /**
     * Splits any ]]> inside the value so a CDATA section can carry it. For example "a]]>b" becomes
     * "a]]]]><![CDATA[>b", which ends the section after ]] and opens a new one before >, so the
     * parser reads back a]]>b. A null value becomes the text "null".
     */
    private static String escapeCdata(Object value) {
        return String.valueOf(value).replace("]]>", "]]]]><![CDATA[>");
    }

    /**
     * Opens a GET with 10 second connect and read timeouts and returns the response stream, or
     * null if anything throws. For a status of 400 or above HttpURLConnection.getInputStream
     * throws, so error replies also end as null, while other statuses return their body.
     */
    public static InputStream connectionEstablishedForGetMethod(String url) {

        InputStream is = null;

        try {
            URL obj = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) obj.openConnection();

            // optional default is GET
            conn.setRequestMethod("GET");

            //add request header
            conn.setRequestProperty("User-Agent", "Mozilla/5.0");
            conn.setReadTimeout(10000 /*milliseconds*/);
            conn.setConnectTimeout(10000 /* milliseconds */);

            Log.e("url", obj.toString());
            // getResponseCode sends the request and waits for the reply; the code is logged but
            // not checked.
            int responseCode = conn.getResponseCode();
            Log.e("", "Response:" + responseCode);
            is = conn.getInputStream();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return is;
    }


    /**
     * Posts mData with an XML or JSON content type and 60 second timeouts, returning the response
     * stream only for 200, 201 or 202. Any other status, or any exception, yields null.
     */
    public InputStream connectionEstablished(final String myUrl, String mData, boolean isJson) {
        DataOutputStream wr = null;
        InputStream in = null;

        try {
            URL obj = new URL(myUrl);
            HttpURLConnection conn = (HttpURLConnection) obj.openConnection();
            conn.setDoInput(true); // Let the run-time system (RTS) know that we want input.
            conn.setDoOutput(true); // Let the RTS know that we want to do output.
            conn.setRequestMethod("POST"); // Use a post method.
            Log.e("url", obj.toString());
            // The flag picks the declared content type only; mData is sent as given in both cases.
            if (isJson) {
                conn.setRequestProperty("Content-Type", "application/json;charset=utf-8");
            } else {
                conn.setRequestProperty("Content-Type", "application/xml;charset=utf-8");
            }
            conn.setReadTimeout(60000 /*milliseconds*/);
            conn.setConnectTimeout(60000 /* milliseconds */);
            // getOutputStream connects, and request properties cannot be set after that, so the
            // content type and timeouts have to come first. getBytes below uses the platform
            // default charset, UTF-8 on Android, matching the declared charset.
            wr = new DataOutputStream(conn.getOutputStream());
            // Write the data
            wr.write(mData.getBytes());
            // connect has no effect once getOutputStream has connected; getResponseCode then
            // completes the request and waits for the reply.
            conn.connect();

            int responseCode = conn.getResponseCode();
            Log.e("", "Response:" + responseCode);
            // Other 2xx codes, such as 204, fall through and return null just like errors.
            if (responseCode == HttpURLConnection.HTTP_OK || responseCode == HttpURLConnection.HTTP_ACCEPTED || responseCode == HttpURLConnection.HTTP_CREATED) {
                in = conn.getInputStream();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // The output stream is closed on every path, including after an exception.
                if (wr != null)
                    wr.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return in;
    }

    /**
     * Writes a multipart/form-data request in a fixed order: the constructor sets headers and
     * opens the body stream, addFormField and addFilePart append parts, and finish writes the
     * closing boundary and reads the reply. finish closes the writer, so it must be called once
     * and last, and an instance cannot be reused.
     */
    public static class MultipartUtility {

        private static final String LINE_FEED = "\r\n";
        private final String boundary, charset;
        private final HttpURLConnection httpConn;
        private final OutputStream outputStream;
        /**
         * writer and outputStream share one stream; text goes through the writer and file bytes go
         * straight to outputStream, so the writer is flushed before each raw write to keep the
         * order.
         */
        private final PrintWriter writer;

        public MultipartUtility(String requestURL, String charset, Map<String, String> headerList) throws IOException {

            this.charset = charset;
            // Built from the current time in milliseconds between === markers; it must not occur
            // inside any part's content.
            boundary = "===" + System.currentTimeMillis() + "===";

            URL url = new URL(requestURL);
            Log.e("URL", "URL : " + requestURL);
            httpConn = (HttpURLConnection) url.openConnection();
            //setting the header values for content type and encoding type
            httpConn.setUseCaches(false);
            httpConn.setDoOutput(true);
            httpConn.setDoInput(true);
            httpConn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            // Extra headers are applied here because they cannot be set once getOutputStream below
            // has connected.
            if (headerList != null) {
                for (Map.Entry<String, String> entry : headerList.entrySet()) {
                    httpConn.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }
            outputStream = httpConn.getOutputStream();
            //print writer for writing into http server
            writer = new PrintWriter(new OutputStreamWriter(outputStream, charset), true);
        }

        // to add text field value
        public void addFormField(String name, String value) {
            // Each field is a boundary line, a disposition naming the field, a text/plain type
            // header, a blank line, then the value followed by CRLF.
            writer.append("--" + boundary).append(LINE_FEED);
            writer.append("Content-Disposition: form-data; name=\"" + name + "\"").append(LINE_FEED);
            writer.append("Content-Type: text/plain; charset=" + charset).append(LINE_FEED);
            writer.append(LINE_FEED);
            writer.append(value).append(LINE_FEED);
            writer.flush();
        }

        // to add the files to the server
        public void addFilePart(String fieldName, File uploadFile) throws IOException {
            String fileName = uploadFile.getName();
            writer.append("--" + boundary).append(LINE_FEED);
            writer.append("Content-Disposition: form-data; name=\"" + fieldName + "\"; filename=\"" + fileName + "\"").append(LINE_FEED);
            writer.append("Content-Type: " + URLConnection.guessContentTypeFromName(fileName)).append(LINE_FEED);
            writer.append("Content-Transfer-Encoding: binary").append(LINE_FEED);
            writer.append(LINE_FEED);
            // Flushing before the raw byte copy keeps the part headers ahead of the file bytes in
            // the stream.
            writer.flush();

            FileInputStream inputStream = new FileInputStream(uploadFile);
            byte[] buffer = new byte[4096];
            int bytesRead;
            // Copies in 4096-byte chunks until read returns -1, writing only bytesRead bytes each
            // time, so a final short read of 100 bytes writes 100, not 4096.
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, bytesRead);
            }
            outputStream.flush();
            inputStream.close();
            // The CRLF after the file bytes separates them from the next boundary line.
            writer.append(LINE_FEED);
            writer.flush();
        }

        public void addHeaderField(String name, String value) {
            // The output stream is already open, so this line goes into the request body, not into
            // the HTTP headers.
            writer.append(name + ": " + value).append(LINE_FEED);
            writer.flush();
        }

        public String finish() throws IOException {
            StringBuffer response = new StringBuffer();
            writer.append(LINE_FEED).flush();
            // The closing boundary is the boundary with -- on both sides; writing it ends the
            // multipart body.
            writer.append("--" + boundary + "--").append(LINE_FEED);
            // Closing the writer also closes the underlying output stream, which completes the
            // request body before the status is read.
            writer.close();

            // checks server's status code first
            int status = httpConn.getResponseCode();
            // Any status whose text begins with 2 passes, so 200 and 204 continue while 302 or 500
            // throw.
            if (!(String.valueOf(status).startsWith("2"))) {
                throw new IOException("Server returned non-OK status: " + status);
            }

            BufferedReader reader = new BufferedReader(new InputStreamReader(httpConn.getInputStream()));
            String line;
            // Lines are joined without separators, as in getStringFromInputStream.
            while ((line = reader.readLine()) != null) {
                response.append(line);
            }
            reader.close();
            httpConn.disconnect();
            return response.toString();
        }
    }
}
