/*
 * Stand-in for the location client of the Baidu location SDK, which no registry here serves. The
 * positioning service is not rebuilt: each fix is the device's own last known position (from the
 * system LocationManager, when the app holds a location permission) with, when asked for, the address
 * the system geocoder gives for it. Without those the fix is empty. Fixes are made off the main
 * thread and handed to the listeners on it.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocationClient {
    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable locate = new Runnable() {
        @Override
        public void run() {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final BDLocation location = makeFix();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!started) {
                                return;
                            }
                            for (BDLocationListener listener : new ArrayList<>(listeners)) {
                                listener.onReceiveLocation(location);
                            }
                            if (option.scanSpan >= 1000) {
                                mainHandler.postDelayed(locate, option.scanSpan);
                            }
                        }
                    });
                }
            }).start();
        }
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        mainHandler.post(locate);
    }

    public void stop() {
        started = false;
        mainHandler.removeCallbacks(locate);
    }

    public boolean isStarted() {
        return started;
    }

    private BDLocation makeFix() {
        Location last = lastKnown(option.openGps ? LocationManager.GPS_PROVIDER : null);
        if (last == null) {
            last = lastKnown(LocationManager.NETWORK_PROVIDER);
        }
        if (last == null) {
            return new BDLocation(BDLocation.TypeNone, 0, 0, null, null);
        }
        int type = LocationManager.GPS_PROVIDER.equals(last.getProvider())
                ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation;
        Address address = null;
        String describe = null;
        if ((option.needAddress || option.needLocationDescribe) && Geocoder.isPresent()) {
            try {
                List<android.location.Address> found = new Geocoder(context, Locale.getDefault())
                        .getFromLocation(last.getLatitude(), last.getLongitude(), 1);
                if (found != null && !found.isEmpty()) {
                    android.location.Address a = found.get(0);
                    if (option.needAddress) {
                        address = new Address(a.getAdminArea(), a.getLocality(), a.getSubLocality(), a.getThoroughfare());
                    }
                    if (option.needLocationDescribe && a.getMaxAddressLineIndex() >= 0) {
                        describe = a.getAddressLine(0);
                    }
                }
            } catch (IOException e) {
                // No geocoder answer: the fix keeps its position without an address.
            }
        }
        return new BDLocation(type, last.getLatitude(), last.getLongitude(), address, describe);
    }

    private Location lastKnown(String provider) {
        if (provider == null) {
            return null;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            return manager == null ? null : manager.getLastKnownLocation(provider);
        } catch (SecurityException | IllegalArgumentException e) {
            // No location permission, or no such provider on this device.
            return null;
        }
    }
}
