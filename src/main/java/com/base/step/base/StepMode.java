package com.base.step.base;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.base.step.callback.StepCallBack;

/**
 * A way of counting steps from one sensor. CURRENT_SETP holds the day's count, shared by every
 * mode and by StepService.
 */
public abstract class StepMode implements SensorEventListener {

    public static int CURRENT_SETP = 0;

    protected Context context;
    protected StepCallBack stepCallBack;
    protected SensorManager sensorManager;
    protected boolean isAvailable = false;

    public StepMode(Context context, StepCallBack stepCallBack) {
        this.context = context;
        this.stepCallBack = stepCallBack;
    }

    /**
     * Registers this mode on its sensor; returns whether the sensor exists and took the listener.
     */
    public boolean getStep() {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager == null) {
            return false;
        }
        registerSensor();
        return isAvailable;
    }

    protected abstract void registerSensor();

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
