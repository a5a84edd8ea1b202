/*
 * Stand-in for the listener of the Baidu location SDK, which no registry here serves: receives each
 * fix a started LocationClient makes.
 */
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);

    /** Tells whether the device is on a mobile hotspot; the stand-in never calls it. */
    void onConnectHotSpotMessage(String connectWifiMac, int hotSpotState);
}
