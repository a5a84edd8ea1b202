/*
 * Stand-in for the options of a Baidu LocationClient, which no registry here serves: only those the
 * stand-in acts on.
 */
package com.baidu.location;

public class LocationClientOption {
    boolean openGps;
    boolean needAddress;
    boolean needLocationDescribe;
    int scanSpan;

    /** Lets the fix come from satellites as well as from the network. */
    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    /** Adds the address (province, city, district, street) to each fix. */
    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    /** Adds a description of the place (getSemaAptag) to each fix. */
    public void setIsNeedLocationDescribe(boolean needLocationDescribe) {
        this.needLocationDescribe = needLocationDescribe;
    }

    /** Milliseconds between fixes; below 1000 the client makes one fix per start. */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }
}
