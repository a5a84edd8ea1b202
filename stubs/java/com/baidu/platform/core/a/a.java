/*
 * Stand-in for the Baidu map SDK's internals, which no registry here serves: a district search's
 * first question, from the caller's option.
 */
package com.baidu.platform.core.a;

import com.baidu.mapapi.search.district.DistrictSearchOption;
import com.baidu.platform.base.SearchRequest;

class a extends SearchRequest {
    private final DistrictSearchOption option;

    a(DistrictSearchOption option) {
        this.option = option;
    }

    @Override
    public String cityName() {
        return option == null ? null : option.getCityName();
    }

    @Override
    public String districtName() {
        return option == null ? null : option.getDistrictName();
    }
}
