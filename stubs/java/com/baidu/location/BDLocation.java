/*
 * Stand-in for a position fix of the Baidu location SDK, which no registry here serves. LocationClient
 * fills it from the device's own last known position and, when asked for, the system geocoder's
 * address; with neither, it is an empty fix (type TypeNone, no province).
 */
package com.baidu.location;

import java.util.ArrayList;
import java.util.List;

public class BDLocation {
    public static final int TypeNone = 0;
    public static final int TypeGpsLocation = 61;
    public static final int TypeNetWorkLocation = 161;

    private final int locType;
    private final double latitude;
    private final double longitude;
    private final Address address;
    private final String semaAptag;
    private final List<Poi> poiList = new ArrayList<>();

    BDLocation(int locType, double latitude, double longitude, Address address, String semaAptag) {
        this.locType = locType;
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address != null ? address : new Address(null, null, null, null);
        this.semaAptag = semaAptag;
    }

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public Address getAddress() {
        return address;
    }

    public String getProvince() {
        return address.province;
    }

    public String getCity() {
        return address.city;
    }

    public String getDistrict() {
        return address.district;
    }

    public String getStreet() {
        return address.street;
    }

    /** A description of where the fix is, such as a line of its address; null when not asked for. */
    public String getSemaAptag() {
        return semaAptag;
    }

    public List<Poi> getPoiList() {
        return poiList;
    }
}
