/*
 * Stand-in for the kinds of search inside the Baidu map SDK, which no registry here serves: the one
 * the app's search pieces (com.baidu.platform.core.a.d) use.
 */
package com.baidu.platform.base;

public enum SearchType {
    DISTRICT_SEARCH
}
