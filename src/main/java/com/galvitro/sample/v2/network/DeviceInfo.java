/*
 * Holds the model, firmware version and serial number read from the camera's info response; each
 * field starts empty, and an empty firmware version is what callers treat as info not yet loaded.
 */
package com.galvitro.sample.v2.network;

public class DeviceInfo {

    private String mModel = "";
    private String mDeviceVersion = "";
    private String mSerialNumber = "";

    public String getModel() {
        return mModel;
    }

    public void setModel(String model) {
        this.mModel = model;
    }

    public String getSerialNumber() {
        return mSerialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.mSerialNumber = serialNumber;
    }

    public String getDeviceVersion() {
        return mDeviceVersion;
    }

    public void setDeviceVersion(String deviceVersion) {
        this.mDeviceVersion = deviceVersion;
    }

}
