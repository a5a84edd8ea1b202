/*
 * A plain bean of one blood pressure reading kept as three strings (systolic, diastolic and
 * pulse), each set on its own and never parsed or checked here.
 */
package com.selverio.bluetoothpic.model;

/**
 * A blood pressure meter's reading: systolic, diastolic (mmHg) and pulse.
 */
public class BP {

    private String sbp;
    private String dbp;
    private String pulse;

    public String getSbp() {
        return sbp;
    }

    public void setSbp(String sbp) {
        this.sbp = sbp;
    }

    public String getDbp() {
        return dbp;
    }

    public void setDbp(String dbp) {
        this.dbp = dbp;
    }

    public String getPulse() {
        return pulse;
    }

    public void setPulse(String pulse) {
        this.pulse = pulse;
    }

}
