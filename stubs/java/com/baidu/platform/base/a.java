/*
 * Stand-in for the Baidu map SDK's internals, which no registry here serves: the base of a search
 * (com.baidu.platform.core.a.d extends it). Field a is the handler of the search under way.
 */
package com.baidu.platform.base;

public abstract class a {
    protected SearchHandler a;

    /** Sends one question through the current handler; false when no search is set up. */
    protected boolean a(SearchRequest request) {
        if (a == null || request == null) {
            return false;
        }
        a.send(request);
        return true;
    }
}
