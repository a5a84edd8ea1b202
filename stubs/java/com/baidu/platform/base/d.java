/*
 * Stand-in for a piece of the Baidu map SDK's internals, which no registry here serves: the listener
 * a SearchHandler hands its answer to (com.baidu.platform.core.a.e implements it).
 */
package com.baidu.platform.base;

public interface d<T> {
    void a(T result);
}
