package com.selverio.healthy.widget.chart.model;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/**
 * An axis: its labelled values, whether grid lines run from them and their colour, whether a line
 * separates the axis from the chart, and the labels' colour.
 */
public class Axis {

    private final List<AxisValue> values = new ArrayList<>();
    private boolean hasLines;
    private int lineColor = Color.LTGRAY;
    private boolean hasSeparationLine = true;
    private int textColor = Color.GRAY;

    public Axis(List<AxisValue> values) {
        if (values != null) this.values.addAll(values);
    }

    public List<AxisValue> getValues() {
        return values;
    }

    public boolean hasLines() {
        return hasLines;
    }

    public Axis setHasLines(boolean hasLines) {
        this.hasLines = hasLines;
        return this;
    }

    public int getLineColor() {
        return lineColor;
    }

    public Axis setLineColor(int lineColor) {
        this.lineColor = lineColor;
        return this;
    }

    public boolean hasSeparationLine() {
        return hasSeparationLine;
    }

    public Axis setHasSeparationLine(boolean hasSeparationLine) {
        this.hasSeparationLine = hasSeparationLine;
        return this;
    }

    public int getTextColor() {
        return textColor;
    }

    public Axis setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }
}
