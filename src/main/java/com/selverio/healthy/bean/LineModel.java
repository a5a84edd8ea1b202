package com.selverio.healthy.bean;

/**
 * One bar of the step bar chart: its value of the maximum, its head text, and its drawn state.
 */
public class LineModel {

    public int current;
    public int max;
    public String head;
    /** current / max. */
    public float present;
    /** Drawn height in pixels. */
    public int lineCurrent;
    /** The number drawn over the bar. */
    public int lineText;

    public static LineModel create(int current, int max, String head) {
        LineModel model = new LineModel();
        model.current = current;
        model.max = max;
        model.head = head;
        return model;
    }
}
