/*
 * Delivers district results to d's listener, with one retry. When a result is RESULT_NOT_FOUND and
 * has a city name, d searches again by that name and keeps the first result in d.c.
 */
package com.baidu.platform.core.a;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.district.DistrictResult;

class e implements com.baidu.platform.base.d<DistrictResult>{
    final d a;
    e(d owner){
        this.a = owner;
    }
    
    @Override
    public void a(DistrictResult result) {
        if ((result == null
                || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) && a.b) {
            a.b = false;
            String cityName = result == null ? null : result.getCityName();
            if (cityName != null && !cityName.equals("")) {
                if (a.a(cityName)) {
                    a.c = result;
                    return;
                }
            }
        }
        // A successful retry copies the city code and center point from the kept first result
        // before delivery.
        if (!a.b && a.c != null && result != null
                && result.error == SearchResult.ERRORNO.NO_ERROR) {
            result.setCityCode(a.c.getCityCode());
            result.setCenterPt(a.c.getCenterPt());
        }
        // Resets state for the next search. A failed retry, or one that could not start, is passed
        // on unchanged.
        a.b = true;
        a.c = null;
        if (a.d != null) {
            a.d.onGetDistrictResult(result);
        }
    }
}
