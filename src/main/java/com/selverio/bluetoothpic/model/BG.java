package com.selverio.bluetoothpic.model;

/**
 * A blood sugar meter's reading (mmol/L).
 */
public class BG {

    private String bg;

    public String getBg() {
        return bg;
    }

    public void setBg(String bg) {
        this.bg = bg;
    }

}
