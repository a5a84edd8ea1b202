/*
 * A plain bean holding one scale reading as unparsed text.
 */
package com.selverio.bluetoothpic.model;

/**
 * A scale's reading (kg).
 */
public class MeiLenWeight {

    private String weight;

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

}
