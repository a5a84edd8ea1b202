/*
 * Stand-in for the Baidu map SDK's internals, which no registry here serves: answers a district
 * search. The map service is not rebuilt and holds no district data, so every answer is "not found",
 * naming the city that was asked for (by which the search may be retried).
 */
package com.baidu.platform.core.a;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.district.DistrictResult;
import com.baidu.platform.base.SearchHandler;
import com.baidu.platform.base.SearchRequest;

class b extends SearchHandler<DistrictResult> {
    /** Readies the handler for a retry: an earlier answer still on its way is dropped. */
    void b() {
        dropPending();
    }

    @Override
    protected DistrictResult answer(SearchRequest request) {
        DistrictResult result = new DistrictResult();
        result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        result.setCityName(request.cityName());
        return result;
    }
}
