package com.solrabex;

import android.app.Activity;

import com.solrabex.model.DemoInspectionEntity;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * State shared between screens: refresh flags, the running steps of the start-inspection flow
 * (so AddComments can close them), the demo's entity, and the standard template's items.
 */
public class CommonUtilities {

    /**
     * AddList sets this after an update, so the inspection list reloads.
     */
    public static boolean isItemResumed = false;
    public static boolean isNeedToRefreshInspectionList = false;
    public static DemoInspectionEntity sDemoInspectionEntity;

    public static Activity sInspectionTypeList;
    public static Activity sPropertyLayout;
    public static Activity sNumberOfAreas;

    /**
     * Items of an area of the standard templates (Ingoing, Exit, Routine): the items every room
     * has, plus those of the named room. A name outside the standard rooms gets the common items.
     */
    public static ArrayList<String> getCorrespondingPropertyItemsOfAreaFroStandardTemplateOnly(String areaName) {
        // A new list on every call, so callers may add to or change it.
        ArrayList<String> items = new ArrayList<String>(Arrays.asList("Doors & Locks", "Wall & Ceilings",
                "Floor/Coverings", "Windows & Locks", "Lights & Power Points"));
        // Null reads as no name, and matching trims and ignores case: " kitchen " gets the Kitchen
        // items.
        String area = areaName == null ? "" : areaName.trim();
        if (area.equalsIgnoreCase("Living Room") || area.equalsIgnoreCase("Dining Area")) {
            items.add("Blinds/Curtains");
        } else if (area.equalsIgnoreCase("Kitchen")) {
            items.addAll(Arrays.asList("Cupboards & Drawers", "Benchtops", "Sink & Taps", "Stove/Oven", "Rangehood"));
        } else if (area.equalsIgnoreCase("Bedroom")) {
            items.addAll(Arrays.asList("Wardrobe", "Blinds/Curtains"));
        } else if (area.equalsIgnoreCase("Bathroom")) {
            items.addAll(Arrays.asList("Shower/Bath", "Toilet", "Vanity & Taps", "Mirror", "Exhaust Fan"));
        } else if (area.equalsIgnoreCase("Laundry")) {
            items.addAll(Arrays.asList("Tub & Taps", "Cupboards"));
        } else if (area.equalsIgnoreCase("Outside Area")) {
            // Outside Area replaces the indoor items instead of adding to them.
            items = new ArrayList<String>(Arrays.asList("Gardens & Lawns", "Fences & Gates",
                    "Driveway & Paths", "Clothesline", "Letterbox"));
        }
        return items;
    }
}
