/*
 * Each test wraps an XML answer in a stream with xml() and hands it to one parser, then checks
 * what comes back. LoginParcer and ProfileParcer copy element texts into the Inspection they were
 * built with, while ListParcer's result is read back as rows through
 * GetInspectionListData.listAdapterData. EmailParcer and AutoText return one bean per repeated
 * element. Robolectric supplies the Application that the parsers, the preferences and the database
 * calls run against.
 */
package com.solrabex.parcer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import com.solrabex.bean.Inspection;
import com.solrabex.database.GetInspectionListData;
import com.solrabex.model.AutoTextList;
import com.solrabex.utils.SharedPreferenceWrapper;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Answers of the web services (WebServices hands their body over as a stream) read into beans. */
@RunWith(RobolectricTestRunner.class)
public class ParcerTest {

    /**
     * Encodes as UTF-8 bytes so the parsers read a byte stream, as they would a response body.
     */
    private static InputStream xml(String s) {
        return new ByteArrayInputStream(s.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void loginAnswerFillsTheInspection() {
        Inspection obj = new Inspection();
        List<Inspection> result = new LoginParcer(obj).parse(xml("<Inspectors><Inspector>"
                + "<message>Success</message><id>12</id><companyid>7</companyid><type>Tenant</type>"
                + "<payment_status>paid</payment_status><app_version_android>71</app_version_android>"
                + "<company_name>Acme Rentals</company_name></Inspector></Inspectors>"));
        assertEquals(1, result.size());
        // The list holds the very Inspection passed to the constructor, so callers can read the
        // fields from their own object.
        assertSame(obj, result.get(0));
        assertEquals("Success", obj.getResponse());
        assertEquals("12", obj.getUserID());
        assertEquals("7", obj.getCompanyId());
        assertEquals("Tenant", obj.getUserType());
        assertEquals("paid", obj.getPaymentStatus());
        assertEquals("71", obj.getAppVersion());
        assertEquals("Acme Rentals", obj.getCompanyName());
    }

    /**
     * Every field but DateOfInspection is fixed, so two answers built from it differ only in the
     * date and time of the same listID.
     */
    private static String listAnswer(String date) {
        return "<Inspections><Inspection><Action>Start</Action><listID>41</listID><OwnerName>Bob</OwnerName>"
                + "<OwnerEmail>bob@example.com</OwnerEmail><Tenantname>Tia</Tenantname><Tenantemail>t@example.com"
                + "</Tenantemail><Tenantphone>555</Tenantphone><PropertyAddress>1 Main St</PropertyAddress>"
                + "<City>Springfield</City><State>IL</State><Country>USA</Country><PostalCode>62701</PostalCode>"
                + "<DateOfInspection>" + date + "</DateOfInspection><meridian>AM</meridian><PropertyName>Home"
                + "</PropertyName><PropertyTypeId> </PropertyTypeId><PropertyType> </PropertyType><MapDetail>39.7,-89.6"
                + "</MapDetail><AreaLayOuts>Bedroom***2</AreaLayOuts><KeyAlarmCode>N/A</KeyAlarmCode><TotalProperties>1"
                + "</TotalProperties><InspectorEmail>ann@example.com</InspectorEmail><send_vendor_notification>false"
                + "</send_vendor_notification><pointRatingSystem>false</pointRatingSystem></Inspection></Inspections>";
    }

    @Test
    public void listAnswerUpsertsOneRowPerListIdShownInListForm() {
        // The stored Email matches the InspectorEmail in the answer and the address later passed
        // to listAdapterData.
        new SharedPreferenceWrapper(RuntimeEnvironment.getApplication(), "shared_data").setString("Email", "ann@example.com");
        new ListParcer(new Inspection(), RuntimeEnvironment.getApplication()).parse(xml(listAnswer("2024-03-05 10:30")));
        // The second answer repeats listID 41 with a later date and time.
        new ListParcer(new Inspection(), RuntimeEnvironment.getApplication()).parse(xml(listAnswer("2024-03-06 09:15")));
        List<Inspection> rows = new GetInspectionListData(RuntimeEnvironment.getApplication())
                .listAdapterData(new Inspection(), 0, " ", "ann@example.com");
        // Two parses of one listID leave one row, and it holds the second answer's values, so a
        // repeated listID updates its row instead of adding another.
        assertEquals(1, rows.size());
        assertEquals("41", rows.get(0).getListId());
        assertEquals("Start", rows.get(0).getAction());
        // DateOfInspection in "yyyy-MM-dd HH:mm" form is split: the date part is turned into
        // MM-dd-yyyy and the "HH:mm" part is kept on its own.
        assertEquals("03-06-2024", rows.get(0).getDateOfInspection());
        assertEquals("09:15", rows.get(0).getTime());
    }

    @Test
    public void profileAnswerFillsTheInspection() {
        Inspection obj = new Inspection();
        // The profile answer has a single Inspector root with no wrapping list element.
        List<Inspection> result = new ProfileParcer(obj, RuntimeEnvironment.getApplication()).parse(xml(
                "<Inspector><ProfileId>9</ProfileId><Firstname>Ann</Firstname><Lastname>Lee</Lastname>"
                + "<CompanyName>Acme</CompanyName><Address>1 Main St</Address><City>Springfield</City>"
                + "<State>IL</State><PostalCode>62701</PostalCode><Phone>555-0100</Phone>"
                + "<Picture>ann.jpg</Picture></Inspector>"));
        assertEquals(1, result.size());
        assertEquals("9", obj.getProfileId());
        assertEquals("Ann", obj.getInspectorFistName());
        assertEquals("Lee", obj.getInspectorSecndName());
        assertEquals("Acme", obj.getInspectorCompanyName());
        assertEquals("1 Main St", obj.getInspectorAddress());
        assertEquals("Springfield", obj.getInspectorCity());
        assertEquals("IL", obj.getInspectorState());
        assertEquals("62701", obj.getInspectorPostalCode());
        assertEquals("555-0100", obj.getInspectorPhone());
        assertEquals("ann.jpg", obj.getInspectorPicture());
    }

    @Test
    public void anEmptyElementReadsAsEmptyNotAsTheFieldBeforeIt() {
        Inspection profile = new Inspection();
        // Picture is empty and directly follows Phone, so a parser that kept the last text seen
        // would hand the phone number to the picture field.
        new ProfileParcer(profile, RuntimeEnvironment.getApplication()).parse(xml(
                "<Inspector><ProfileId>9</ProfileId><Phone>555-0100</Phone><Picture></Picture></Inspector>"));
        assertEquals("", profile.getInspectorPicture());
        Inspection login = new Inspection();
        // The same rule for LoginParcer: company_name is empty right after app_version_android.
        new LoginParcer(login).parse(xml("<Inspectors><Inspector><message>Success</message>"
                + "<app_version_android>71</app_version_android><company_name></company_name></Inspector></Inspectors>"));
        assertEquals("", login.getCompanyName());
    }

    @Test
    public void emailAnswerGivesOneBeanPerReportLink() {
        // One EmailReportLinkData element holding both links gives exactly one EmailBean.
        assertEquals(1, new EmailParcer(new EmailBean(), RuntimeEnvironment.getApplication()).parse(xml(
                "<EmailReportLinkData><InspectionReportLink>https://r.example/7.pdf</InspectionReportLink>"
                + "<InspectionQuickViewLink>https://r.example/7</InspectionQuickViewLink></EmailReportLinkData>"))
                .size());
    }

    @Test
    public void autoTextAnswerGivesOneUnselectedRowPerText() {
        // Two PropertyText elements give two AutoTextList rows in document order; the id element
        // is not checked here.
        List<AutoTextList> rows = new AutoText(RuntimeEnvironment.getApplication()).parse(xml(
                "<PropertyTexts><PropertyText><id>4</id><AutoText>Needs paint</AutoText></PropertyText>"
                + "<PropertyText><id>5</id><AutoText>Carpet stained</AutoText></PropertyText></PropertyTexts>"));
        assertEquals(2, rows.size());
        assertEquals("Needs paint", rows.get(0).getAutoText());
        assertEquals("Carpet stained", rows.get(1).getAutoText());
        // A parsed row starts unselected.
        assertFalse(rows.get(1).isOptionSelected());
    }
}
