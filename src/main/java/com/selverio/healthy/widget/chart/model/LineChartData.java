/*
 * Holds the lines of one chart and its optional bottom and left axes; LineChartView skips an axis
 * left null. The constructor copies the given lines into its own list, and a null list gives none.
 */
package com.selverio.healthy.widget.chart.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The lines of a chart with its bottom and left axes.
 */
public class LineChartData {

    private final List<Line> lines = new ArrayList<>();
    private Axis axisXBottom;
    private Axis axisYLeft;

    public LineChartData(List<Line> lines) {
        if (lines != null) this.lines.addAll(lines);
    }

    public List<Line> getLines() {
        return lines;
    }

    public Axis getAxisXBottom() {
        return axisXBottom;
    }

    public void setAxisXBottom(Axis axisXBottom) {
        this.axisXBottom = axisXBottom;
    }

    public Axis getAxisYLeft() {
        return axisYLeft;
    }

    public void setAxisYLeft(Axis axisYLeft) {
        this.axisYLeft = axisYLeft;
    }
}
