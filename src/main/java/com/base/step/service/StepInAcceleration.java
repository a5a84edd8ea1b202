package com.base.step.service;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;

import com.base.step.base.StepMode;
import com.base.step.callback.StepCallBack;

/**
 * Counts steps from the accelerometer: a step is a peak of the acceleration's magnitude that is
 * high enough above gravity, far enough above the valley before it, and 250 ms to 2 s after the
 * previous step.
 */
public class StepInAcceleration extends StepMode {

    /** Lowest peak magnitude (m/s^2) that counts as a step. */
    private static final float PEAK_MIN = 10.8f;
    /** Lowest rise from the previous valley to the peak. */
    private static final float PEAK_VALLEY_MIN = 1.5f;
    private static final long STEP_INTERVAL_MIN = 250;
    private static final long STEP_INTERVAL_MAX = 2000;

    private float lastValue = -1;
    private boolean rising = false;
    private float valley = SensorManager.GRAVITY_EARTH;
    private long lastStepTime = 0;

    public StepInAcceleration(Context context, StepCallBack stepCallBack) {
        super(context, stepCallBack);
    }

    @Override
    protected void registerSensor() {
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor == null) {
            isAvailable = false;
            return;
        }
        isAvailable = sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0], y = event.values[1], z = event.values[2];
        float value = (float) Math.sqrt(x * x + y * y + z * z);
        long time = event.timestamp / 1000000;
        if (lastValue < 0) {
            lastValue = value;
            valley = value;
            return;
        }
        if (value > lastValue) {
            if (!rising) {
                valley = lastValue;
            }
            rising = true;
        } else if (value < lastValue) {
            if (rising) {
                onPeak(lastValue, time);
            }
            rising = false;
        }
        lastValue = value;
    }

    private void onPeak(float peak, long time) {
        if (peak < PEAK_MIN || peak - valley < PEAK_VALLEY_MIN) {
            return;
        }
        long interval = time - lastStepTime;
        if (interval < STEP_INTERVAL_MIN) {
            return;
        }
        lastStepTime = time;
        // A peak long after the previous one starts a new walk and is not counted yet.
        if (interval > STEP_INTERVAL_MAX) {
            return;
        }
        CURRENT_SETP++;
        stepCallBack.Step(CURRENT_SETP);
    }
}
