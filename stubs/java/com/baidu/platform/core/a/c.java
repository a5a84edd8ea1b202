/*
 * Stand-in for the Baidu map SDK's internals, which no registry here serves: a district search's
 * second question, by the city name alone.
 */
package com.baidu.platform.core.a;

import com.baidu.platform.base.SearchRequest;

class c extends SearchRequest {
    private final String cityName;

    c(String cityName) {
        this.cityName = cityName;
    }

    @Override
    public String cityName() {
        return cityName;
    }

    @Override
    public String districtName() {
        return null;
    }
}
