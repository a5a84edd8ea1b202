package com.dallavan.baselib.model.indicator;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * One tab of an indicator screen: its id, title, fragment class and the fragment's arguments.
 */
public class TabInfo {

    public int id;
    public String name;
    public Class<?> fragmentClass;
    public Bundle args;
    public Fragment fragment;

    public TabInfo(int id, String name, Class<?> fragmentClass) {
        this(id, name, fragmentClass, null);
    }

    public TabInfo(int id, String name, Class<?> fragmentClass, Bundle args) {
        this.id = id;
        this.name = name;
        this.fragmentClass = fragmentClass;
        this.args = args;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
