package com.selverio.healthy.widget.chart.model;

/**
 * A point of a line. A target makes the chart's data animation move it from where it is to there.
 * high and low, when set (non-zero), are this point's own normal range.
 */
public class PointValue {

    private float x;
    private float y;
    private float originX;
    private float originY;
    private float diffX;
    private float diffY;

    public boolean isBeforeFast;
    public float high;
    public float low;

    public PointValue() {
    }

    public PointValue(float x, float y) {
        set(x, y);
    }

    public PointValue set(float x, float y) {
        this.x = x;
        this.y = y;
        originX = x;
        originY = y;
        diffX = 0;
        diffY = 0;
        return this;
    }

    public PointValue setTarget(float targetX, float targetY) {
        originX = x;
        originY = y;
        diffX = targetX - x;
        diffY = targetY - y;
        return this;
    }

    /** Moves the point the given share (0..1) of the way to its target. */
    public void update(float scale) {
        x = originX + diffX * scale;
        y = originY + diffY * scale;
    }

    public void finish() {
        set(originX + diffX, originY + diffY);
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
