package com.solrabex.activities;

/**
 * An area of an inspection as NumberOfAreas lists it: its name, its area id and the _id of its
 * row in PropertyIds.
 */
public class AreaInfo {
    private final String areaName;
    private final String areaId;
    private final String proprtyId;

    /**
     * Values are stored as passed, with no check for null or empty.
     */
    public AreaInfo(String areaName, String areaId, String proprtyId) {
        this.areaName = areaName;
        this.areaId = areaId;
        this.proprtyId = proprtyId;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getAreaId() {
        return areaId;
    }

    public String getProprtyId() {
        return proprtyId;
    }
}
