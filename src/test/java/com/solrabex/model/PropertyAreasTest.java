/*
 * Feeds PropertyLayout.ParseJsonResponse one JSON string holding two areas and checks the list of
 * PropertyAreas it returns, in the order the array gives them. Each area carries its
 * Propertyitems, read from the nested "propertyitems" array, and every field is checked as a
 * String whatever JSON type it had.
 */
package com.solrabex.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solrabex.activities.PropertyLayout;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The "propertyarea" answer of webservicepropertyarea, as GetCustomTemplatePropertyItemsAsync stores it. */
@RunWith(RobolectricTestRunner.class)
public class PropertyAreasTest {

    @Test
    public void areasAndItemsComeOutAsTextWithMissingButtonsEmpty() {
        // The Garage area sends "propertyitems" as an empty string instead of an array, and the
        // Oven item sends no button fields at all; both shapes must parse without failing.
        ArrayList<PropertyAreas> areas = PropertyLayout.ParseJsonResponse("{\"pointRatingSystem\":\"true\",\"propertyarea\":["
                + "{\"id\":\"11\",\"static_id\":\"3\",\"sequence\":\"1\",\"relations\":\"0\",\"name\":\"Kitchen\",\"propertyitems\":["
                + "{\"id\":\"101\",\"name\":\"Sink\",\"static_id\":\"5\",\"point_rating_max_value\":5,\"button1\":\"Clean\",\"button2\":\"Undamaged\"},"
                + "{\"id\":\"102\",\"name\":\"Oven\",\"static_id\":\"6\",\"point_rating_max_value\":0}]},"
                + "{\"id\":\"12\",\"static_id\":\"4\",\"sequence\":\"2\",\"relations\":\"0\",\"name\":\"Garage\",\"propertyitems\":\"\"}]}");
        assertEquals(2, areas.size());
        PropertyAreas kitchen = areas.get(0);
        assertEquals("11", kitchen.getId());
        assertEquals("Kitchen", kitchen.getName());
        assertEquals("3", kitchen.getStatic_id());
        assertEquals("1", kitchen.getSequence());
        assertEquals("0", kitchen.getRelations());
        assertEquals(2, kitchen.getmPropertyitems().size());
        PropertyAreas.Propertyitems sink = kitchen.getmPropertyitems().get(0);
        assertEquals("101", sink.getId());
        assertEquals("Sink", sink.getName());
        assertEquals("5", sink.getStatic_id());
        // point_rating_max_value arrives as the JSON number 5 and is kept as the text "5".
        assertEquals("5", sink.getPoint_rating_max_value());
        assertEquals("Clean", sink.getButton1());
        assertEquals("Undamaged", sink.getButton2());
        // A button missing from the item reads back as an empty string, not null.
        assertEquals("", sink.getButton3());
        assertEquals("", kitchen.getmPropertyitems().get(1).getButton1());
        assertEquals("Garage", areas.get(1).getName());
        // The empty-string "propertyitems" gives an empty list rather than null.
        assertTrue(areas.get(1).getmPropertyitems().isEmpty());
    }
}
