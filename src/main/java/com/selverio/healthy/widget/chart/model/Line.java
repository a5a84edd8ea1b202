package com.selverio.healthy.widget.chart.model;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/**
 * A line of points. Its points are drawn in the high colour above high, the low colour below low,
 * else in its own colour (a point's own high/low take the place of the line's when set). A
 * dashed line joins the points when needDashLine is set, a solid one otherwise.
 */
public class Line {

    private final List<PointValue> values = new ArrayList<>();
    private int color = Color.BLUE;
    private int highColor = Color.RED;
    private int lowColor = Color.GREEN;
    private boolean hasLabelsOnlyForSelected;
    private int pointRadius = 4;
    private int strokeWidth = 2;

    public boolean needDashLine;
    /** How many Y axis values the chart shows with this line. */
    public int lineCount;
    public float high;
    public float low;

    public Line(List<PointValue> values) {
        if (values != null) this.values.addAll(values);
    }

    public List<PointValue> getValues() {
        return values;
    }

    public void setLevelColor(int highColor, int color, int lowColor) {
        this.highColor = highColor;
        this.color = color;
        this.lowColor = lowColor;
    }

    public int getColor() {
        return color;
    }

    /** The colour of point p by its level. */
    public int getPointColor(PointValue p) {
        float h = p.high != 0 ? p.high : high;
        float l = p.low != 0 ? p.low : low;
        if (h != 0 && p.getY() > h) return highColor;
        if (l != 0 && p.getY() < l) return lowColor;
        return color;
    }

    public boolean hasLabelsOnlyForSelected() {
        return hasLabelsOnlyForSelected;
    }

    public void setHasLabelsOnlyForSelected(boolean hasLabelsOnlyForSelected) {
        this.hasLabelsOnlyForSelected = hasLabelsOnlyForSelected;
    }

    public int getPointRadius() {
        return pointRadius;
    }

    public void setPointRadius(int pointRadius) {
        this.pointRadius = pointRadius;
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
    }
}
