// Stand-in for JSON-java's org.json.XML (toJSONObject only), built on the platform's org.json classes:
// element names become keys, repeated siblings a JSONArray, attributes keys, text beside child elements
// or attributes "content", an empty element "", and true/false/null and numbers their JSON values.
package org.json;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.StringReader;

public class XML {

    public static JSONObject toJSONObject(String xml) throws JSONException {
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(xml));
            JSONObject root = new JSONObject();
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                if (parser.getEventType() == XmlPullParser.START_TAG) root.accumulate(parser.getName(), element(parser));
            }
            return root;
        } catch (XmlPullParserException | IOException e) {
            throw new JSONException(e.toString());
        }
    }

    private static Object element(XmlPullParser parser) throws XmlPullParserException, IOException, JSONException {
        JSONObject object = new JSONObject();
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            object.accumulate(parser.getAttributeName(i), value(parser.getAttributeValue(i)));
        }
        String name = parser.getName();
        StringBuilder text = new StringBuilder();
        for (int event; (event = parser.next()) != XmlPullParser.END_TAG; ) {
            if (event == XmlPullParser.END_DOCUMENT) throw new JSONException("Unclosed tag " + name);
            if (event == XmlPullParser.START_TAG) object.accumulate(parser.getName(), element(parser));
            else if (event == XmlPullParser.TEXT) text.append(parser.getText());
        }
        // All text pieces of an element are joined and then trimmed into one value, where
        // JSON-java accumulates each piece separately. For example, <a>x<b/>y</a> gives content
        // "xy" here but ["x","y"] in JSON-java.
        String content = text.toString().trim();
        if (object.length() == 0) return value(content);
        if (!content.isEmpty()) object.accumulate("content", value(content));
        return object;
    }

    private static Object value(String s) {
        if (s.equalsIgnoreCase("true")) return Boolean.TRUE;
        if (s.equalsIgnoreCase("false")) return Boolean.FALSE;
        if (s.equalsIgnoreCase("null")) return JSONObject.NULL;
        if (s.matches("-?(0|[1-9]\\d{0,17})")) {
            long l = Long.parseLong(s);
            return l == (int) l ? (Object) (int) l : (Object) l;
        }
        if (s.matches("-?(0|[1-9]\\d*)\\.\\d+([eE][-+]?\\d+)?")) return Double.valueOf(s);
        return s;
    }
}
