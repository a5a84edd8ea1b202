/*
 * Stand-in for the Baidu map SDK's internals, which no registry here serves: what a district search
 * offers (the app's com.baidu.platform.core.a.d implements it).
 */
package com.baidu.platform.core.a;

import com.baidu.mapapi.search.district.DistrictSearchOption;
import com.baidu.mapapi.search.district.OnGetDistricSearchResultListener;

public interface f {
    /** Ends the search: no more answers reach its listener. */
    void a();

    void a(OnGetDistricSearchResultListener listener);

    boolean a(DistrictSearchOption option);
}
