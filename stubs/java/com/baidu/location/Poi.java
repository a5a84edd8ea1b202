/*
 * Stand-in for a point of interest near a fix in the Baidu location SDK, which no registry here
 * serves. The stand-in has no map data, so fixes carry none of these.
 */
package com.baidu.location;

public class Poi {
    private final String name;

    Poi(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
