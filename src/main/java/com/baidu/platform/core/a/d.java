/*
 * Runs district searches. a(DistrictSearchOption) sets up a new request with the DISTRICT_SEARCH
 * type and an e callback. a(String) searches again by city name, and e calls it at most once per
 * delivered result.
 */
package com.baidu.platform.core.a;

import com.baidu.mapapi.search.district.DistrictResult;
import com.baidu.mapapi.search.district.DistrictSearchOption;
import com.baidu.mapapi.search.district.OnGetDistricSearchResultListener;
import com.baidu.platform.base.SearchType;

public class d extends com.baidu.platform.base.a implements f{
    
    OnGetDistricSearchResultListener d;
    /**
     * Retry allowance: e clears it before retrying and sets it again after each delivery.
     */
    boolean b = true;
    DistrictResult c = null;
    
    //按城市名重新检索
    boolean a(String cityName){
        ((b)a).b();
        return a(new c(cityName));
    }
    @Override
    public void a() {
        d = null;
    }
    
    @Override
    public void a(OnGetDistricSearchResultListener listener) {
        this.d = listener;
    }
    
    @Override
    public boolean a(DistrictSearchOption option) {
        a = new b();
        a.a(SearchType.DISTRICT_SEARCH);//设置检索类型
        a.a(new e(this));//设置回调监听
        return a(new a(option));
    }
    
}
