/*
 * Pairs an axis position with its shown text. The label starts as the value's float string, so 5
 * gives "5.0", until setLabel replaces it.
 */
package com.selverio.healthy.widget.chart.model;

/**
 * A labelled place on an axis.
 */
public class AxisValue {

    private final float value;
    private String label;

    public AxisValue(float value) {
        this.value = value;
        this.label = String.valueOf(value);
    }

    public float getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }

    public AxisValue setLabel(String label) {
        this.label = label;
        return this;
    }
}
