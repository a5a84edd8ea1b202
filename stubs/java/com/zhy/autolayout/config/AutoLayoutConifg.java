/*
 * Stand-in for the set-up of the AutoLayout library (its own spelling, "Conifg"), which no registry
 * here serves. No view of the app scales itself through that library, so the set-up only records
 * which screen size the layouts are measured against.
 */
package com.zhy.autolayout.config;

public class AutoLayoutConifg {
    private static final AutoLayoutConifg INSTANCE = new AutoLayoutConifg();
    private boolean useDeviceSize;

    public static AutoLayoutConifg getInstance() {
        return INSTANCE;
    }

    /** Measures against the whole device screen, status and navigation bars included. */
    public AutoLayoutConifg useDeviceSize() {
        useDeviceSize = true;
        return this;
    }
}
