package com.base.step.service;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;

import com.base.step.base.StepMode;
import com.base.step.callback.StepCallBack;

/**
 * Counts steps from the step counter sensor, whose value is the total since boot: each event adds
 * its rise over the previous value to the day's count.
 */
public class StepInPedometer extends StepMode {

    private int lastSensorStep = -1;

    public StepInPedometer(Context context, StepCallBack stepCallBack) {
        super(context, stepCallBack);
    }

    @Override
    protected void registerSensor() {
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        if (sensor == null) {
            isAvailable = false;
            return;
        }
        isAvailable = sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor != null && event.sensor.getType() != Sensor.TYPE_STEP_COUNTER) {
            return;
        }
        int sensorStep = (int) event.values[0];
        if (lastSensorStep >= 0 && sensorStep > lastSensorStep) {
            CURRENT_SETP += sensorStep - lastSensorStep;
        }
        lastSensorStep = sensorStep;
        stepCallBack.Step(CURRENT_SETP);
    }
}
