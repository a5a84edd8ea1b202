/*
 * Stand-in for the Baidu map SDK's internals, which no registry here serves: one question a search
 * sends; here only the city (and district) it names.
 */
package com.baidu.platform.base;

public abstract class SearchRequest {
    public abstract String cityName();

    public abstract String districtName();
}
