package com.android.internal.util;

/**
 * Stand-in for the Android platform's hidden Predicate interface: Fresco 1.9 calls it, the
 * devices of its day had it, and the SDK 35 framework that Robolectric runs here no longer does.
 */
public interface Predicate<T> {
    boolean apply(T t);
}
