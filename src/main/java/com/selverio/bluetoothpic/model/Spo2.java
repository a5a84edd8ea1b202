/*
 * A plain bean of one oximeter reading, saturation and pulse, both kept as unchecked strings.
 */
package com.selverio.bluetoothpic.model;

/**
 * An oximeter's reading: oxygen saturation (%) and pulse.
 */
public class Spo2 {

    private String spo2;
    private String pulse;

    public String getSpo2() {
        return spo2;
    }

    public void setSpo2(String spo2) {
        this.spo2 = spo2;
    }

    public String getPulse() {
        return pulse;
    }

    public void setPulse(String pulse) {
        this.pulse = pulse;
    }

}
