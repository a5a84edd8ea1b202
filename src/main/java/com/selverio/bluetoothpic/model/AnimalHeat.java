/*
 * A plain bean holding a thermometer reading as text, with one string for the body temperature and
 * one for the surrounding air; neither is parsed or checked here.
 */
package com.selverio.bluetoothpic.model;

/**
 * A thermometer's reading: the body's and the surroundings' temperature (℃).
 */
public class AnimalHeat {

    private String thermometer;
    private String environmentTemperature;

    public String getThermometer() {
        return thermometer;
    }

    public void setThermometer(String thermometer) {
        this.thermometer = thermometer;
    }

    public String getEnvironmentTemperature() {
        return environmentTemperature;
    }

    public void setEnvironmentTemperature(String environmentTemperature) {
        this.environmentTemperature = environmentTemperature;
    }

}
