/*
 * Wraps a location client set up for GPS, address and location description, and passes each fix
 * through one listener to the current callback. setCallback can swap or clear the callback at any
 * time, and fixes that arrive with no callback are dropped. start and stop drive the client, and
 * the listener stays registered for the object's whole life.
 */
package com.dallavan.baselib.util;

import android.content.Context;

import com.baidu.location.Address;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.Poi;

import java.util.List;

/**
 * Finds the device's position through the location SDK and hands each fix to the callback: the
 * whole location, its coordinates, its address and the places around it.
 */
public class PositionUtil {

    public interface PositionCallback {
        void getLatitudeAndLLongitude(double latitude, double longitude);

        void getAddress(Address address);

        void getLocation(BDLocation location);

        void getPoi(List<Poi> list);

        /**
         * Hot-spot connection messages from the SDK are forwarded unchanged.
         */
        void onConnectHotSpotMessage(String s, int i);
    }

    private final LocationClient client;
    private PositionCallback callback;

    private final BDLocationListener listener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (callback == null) {
                return;
            }
            // getLocation is called even with a null location; the other three callbacks need a
            // non-null one.
            callback.getLocation(location);
            if (location != null) {
                callback.getLatitudeAndLLongitude(location.getLatitude(), location.getLongitude());
                callback.getAddress(location.getAddress());
                callback.getPoi(location.getPoiList());
            }
        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {
            if (callback != null) {
                callback.onConnectHotSpotMessage(s, i);
            }
        }
    };

    public PositionUtil(Context context) {
        // Using the application context keeps the client from holding a reference to the calling
        // screen.
        client = new LocationClient(context.getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setIsNeedAddress(true);
        option.setIsNeedLocationDescribe(true);
        client.setLocOption(option);
        client.registerLocationListener(listener);
    }

    public void setCallback(PositionCallback callback) {
        this.callback = callback;
    }

    public void start() {
        client.start();
    }

    public void stop() {
        client.stop();
    }
}
