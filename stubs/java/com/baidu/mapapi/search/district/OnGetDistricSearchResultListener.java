/*
 * Stand-in for the listener of a district search in the Baidu map SDK (its own spelling), which no
 * registry here serves.
 */
package com.baidu.mapapi.search.district;

public interface OnGetDistricSearchResultListener {
    void onGetDistrictResult(DistrictResult result);
}
