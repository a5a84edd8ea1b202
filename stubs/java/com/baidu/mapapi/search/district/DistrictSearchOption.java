/*
 * Stand-in for the question of a district search in the Baidu map SDK, which no registry here
 * serves: the city, and optionally the district in it, to look up.
 */
package com.baidu.mapapi.search.district;

public class DistrictSearchOption {
    String cityName;
    String districtName;

    public DistrictSearchOption cityName(String cityName) {
        this.cityName = cityName;
        return this;
    }

    public DistrictSearchOption districtName(String districtName) {
        this.districtName = districtName;
        return this;
    }

    public String getCityName() {
        return cityName;
    }

    public String getDistrictName() {
        return districtName;
    }
}
