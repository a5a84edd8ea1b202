package com.selverio.healthy.bean;

/**
 * A tile of the detection grid: its picture and the name of what it measures.
 */
public class DetectingHealth {

    private int image;
    private String shuju;

    public DetectingHealth(int image, String shuju) {
        this.image = image;
        this.shuju = shuju;
    }

    public int getImage() {
        return image;
    }

    public String getShuju() {
        return shuju;
    }
}
