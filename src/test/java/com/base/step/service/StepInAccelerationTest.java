/*
 * Feeds synthetic accelerometer readings through Robolectric's SensorManager shadow to
 * StepInAcceleration and checks the count in StepMode.CURRENT_SETP and the counts passed to its
 * callback. setUp registers a fake accelerometer, zeroes the counter and starts the detector,
 * whose getStep must return true. walk then sends sine-wave samples with advancing timestamps.
 */
package com.base.step.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;

import com.base.step.base.StepMode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Without a step counter, StepService counts with StepInAcceleration: each swing of a walk's
 * acceleration is a step, while small shakes are none.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StepInAccelerationTest {

    private SensorManager sensorManager;
    private Sensor accelerometer;
    /**
     * Every count the detector hands to its callback, in order.
     */
    private final List<Integer> reported = new ArrayList<>();
    /**
     * Simulated clock in ms, advanced 50 per sample and sent as nanoseconds.
     */
    private long time = 10_000;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        sensorManager = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensorManager).addSensor(accelerometer);
        // The counter is static, so each test starts it at zero.
        StepMode.CURRENT_SETP = 0;
        assertTrue(new StepInAcceleration(app, reported::add).getStep());
    }

    /** Sends a swing of the given amplitude around gravity every 500 ms, sampled every 50 ms. */
    private void walk(int swings, float amplitude) {
        for (int i = 0; i < swings * 10; i++) {
            // Ten samples per swing, 50 ms apart, so one sine period every 500 ms; i = 12 gives
            // phase 2π·2/10.
            double phase = 2 * Math.PI * (i % 10) / 10.0;
            // Only the z axis varies, as gravity plus amplitude·sin(phase), so it stays within
            // gravity ± amplitude.
            SensorEvent event = SensorEventBuilder.newBuilder()
                    .setSensor(accelerometer)
                    .setValues(new float[]{0, 0, (float) (SensorManager.GRAVITY_EARTH + amplitude * Math.sin(phase))})
                    .setTimestamp(time * 1_000_000L)
                    .build();
            // Hands the event to the listeners registered with the shadowed manager.
            shadowOf(sensorManager).sendSensorEventToListeners(event);
            time += 50;
        }
    }

    @Test
    public void eachSwingOfAWalkAfterTheFirstIsAStep() {
        // Ten swings of amplitude 3: 100 samples over 5 s.
        walk(10, 3f);
        // The first peak only starts the walk.
        assertEquals(9, StepMode.CURRENT_SETP);
        assertEquals(Integer.valueOf(9), reported.get(reported.size() - 1));
    }

    @Test
    public void smallShakesCountNoStep() {
        walk(10, 0.5f);
        // Swings of 0.5 around gravity count nothing and report nothing.
        assertEquals(0, StepMode.CURRENT_SETP);
        assertTrue(reported.isEmpty());
    }
}
