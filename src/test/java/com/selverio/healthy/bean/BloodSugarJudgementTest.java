/*
 * Checks two parts of the health module's data handling under a plain Application, so the app's
 * own start-up does not run. ListItemBean.convert files a server's blood sugar item as fasting or
 * after a meal by its title. StandardValueUtils labels readings high, low or normal against ranges
 * whose ends count as normal.
 */
package com.selverio.healthy.bean;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import com.selverio.healthy.utils.StandardValueUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A server's blood sugar item is filed as fasting or after a meal by its time's title, and a
 * reading is judged against the normal range (its ends are normal).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BloodSugarJudgementTest {

    @Test
    public void sugarItemsAreFiledByMealTime() {
        ListItemBean fasting = new ListItemBean();
        fasting.dataMap.put("x1", "{\"title\":\"午餐前血糖\",\"value\":\"5.2\",\"lower\":\"3.9\",\"upper\":\"6.1\"}");
        MonitorDataBean before = fasting.convert(5);
        // A before-meal title, here before lunch, is filed as fasting.
        assertEquals("5.2", before.fastingXT);

        ListItemBean afterMeal = new ListItemBean();
        afterMeal.dataMap.put("x2", "{\"title\":\"午餐后2小时血糖\",\"value\":\"8.4\",\"lower\":\"4.4\",\"upper\":\"7.8\"}");
        MonitorDataBean after = afterMeal.convert(5);
        assertEquals("8.4", after.postprandialXT);
    }

    @Test
    public void readingsAreJudgedAgainstTheNormalRange() {
        Context context = RuntimeEnvironment.getApplication();
        // 140 is still normal for systolic pressure, while 141 is already high.
        assertEquals("normal", StandardValueUtils.getSystolicStatus(context, "140"));
        assertEquals("high", StandardValueUtils.getSystolicStatus(context, "141"));
        assertEquals("low", StandardValueUtils.getDiastolicStatus(context, "59"));
        assertEquals("high", StandardValueUtils.getPostprandialBloodStatus(context, "8.4"));
        assertEquals("low", StandardValueUtils.getFastingBloodStatus(context, "3.8"));
        // Oxygen is judged both from an int and from a text: 94 is low and 95 is normal.
        assertEquals("low", StandardValueUtils.getOxygenStatus(context, 94));
        assertEquals("normal", StandardValueUtils.getOxygenStatus(context, "95"));
    }

    @Test
    public void theDecimalEndsOfARangeAreNormal() {
        Context context = RuntimeEnvironment.getApplication();
        // 37.3 and 3.9 are decimal range ends, and both must read as normal.
        assertEquals("normal", StandardValueUtils.getTemperatureStatus(context, "37.3"));
        assertEquals("normal", StandardValueUtils.getFastingBloodStatus(context, "3.9"));
    }
}
