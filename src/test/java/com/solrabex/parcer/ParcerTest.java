package com.solrabex.parcer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import com.solrabex.bean.Inspection;
import com.solrabex.model.AutoTextList;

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
        assertSame(obj, result.get(0));
        assertEquals("Success", obj.getResponse());
        assertEquals("12", obj.getUserID());
        assertEquals("7", obj.getCompanyId());
        assertEquals("Tenant", obj.getUserType());
        assertEquals("paid", obj.getPaymentStatus());
        assertEquals("71", obj.getAppVersion());
        assertEquals("Acme Rentals", obj.getCompanyName());
    }

    @Test
    public void profileAnswerFillsTheInspection() {
        Inspection obj = new Inspection();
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
    public void autoTextAnswerGivesOneUnselectedRowPerText() {
        List<AutoTextList> rows = new AutoText(RuntimeEnvironment.getApplication()).parse(xml(
                "<PropertyTexts><PropertyText><id>4</id><AutoText>Needs paint</AutoText></PropertyText>"
                + "<PropertyText><id>5</id><AutoText>Carpet stained</AutoText></PropertyText></PropertyTexts>"));
        assertEquals(2, rows.size());
        assertEquals("Needs paint", rows.get(0).getAutoText());
        assertEquals("Carpet stained", rows.get(1).getAutoText());
        assertFalse(rows.get(1).isOptionSelected());
    }
}
