/*
 * Judges health readings against fixed normal ranges and stores the module's settings in a private
 * preferences file. Each judgement parses or takes a number and passes it, with a range's two
 * ends, to status, which gives LOW, NORMAL or HIGH; oxygen has its own one-sided test. The weight
 * range is derived from the BMI range and the stored height, so setHeight changes what
 * getWeightStatus returns. Unparseable input is judged NORMAL rather than failing.
 */
package com.selverio.healthy.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Normal ranges of the measurements and their judgement: a value is "low" below the range's
 * lower end, "high" above its upper end, else "normal" (the ends are normal). Also keeps the
 * module's settings: the user's height, the chosen blood sugar time, the step switch and the
 * thermometer type.
 */
public class StandardValueUtils {

    /**
     * Every judgement method returns one of these three constants.
     */
    public static final String LOW = "low";
    public static final String NORMAL = "normal";
    public static final String HIGH = "high";

    /**
     * All settings live in this file; step counts are the exception, and getTodayStep reads them
     * from the file SPUtils keeps.
     */
    private static final String NAME = "jkjc_standard";
    private static final String KEY_HEIGHT = "height";
    private static final String KEY_SUGAR_TYPE = "sugar_type";
    private static final String KEY_BUSHU = "bushu_enabled";
    private static final String KEY_TIWEN_DEVICE = "tiwen_device_type";

    /** The blood sugar times, in the order the pickers list them; a time and 血糖 name its item. */
    private static final String[] SUGAR_ITEMS = {"空腹", "早餐后2小时", "午餐前", "午餐后2小时",
            "晚餐前", "晚餐后2小时", "睡前", "随机"};

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    // ---------- ranges ----------

    public static int getStandardSystolicLower(Context context) {
        return 90;
    }

    public static int getStandardSystolicUpper(Context context) {
        return 140;
    }

    public static int getStandardDiastolicLower(Context context) {
        return 60;
    }

    public static int getStandardDiastolicUpper(Context context) {
        return 90;
    }

    public static float getStandardFastingBloodLower(Context context) {
        return 3.9f;
    }

    public static float getStandardFastingBloodUpper(Context context) {
        return 6.1f;
    }

    public static float getStandardPostprandialBloodLower(Context context) {
        return 4.4f;
    }

    public static float getStandardPostprandialBloodUpper(Context context) {
        return 7.8f;
    }

    /** As a fraction: 0.95 is 95%. Oxygen has no upper end. */
    public static float getStandardOxygenLower(Context context) {
        return 0.95f;
    }

    public static float getStandardTemperatureLower(Context context) {
        return 36.0f;
    }

    public static float getStandardTemperatureUpper(Context context) {
        return 37.3f;
    }

    public static float getStandardBMILower(Context context) {
        return 18.5f;
    }

    public static float getStandardBMIUpper(Context context) {
        return 24.0f;
    }

    /** The weights of the normal BMI range at the user's height (165 cm while none is set). */
    public static float getStandardWeightLower(Context context) {
        // With no height stored, the default 165 cm gives 18.5 × 1.65² = 50.37, rounded to 50.4
        // kg; the upper end 24.0 × 2.7225 = 65.34 gives 65.3 kg.
        return round1(getStandardBMILower(context) * square(heightOrDefault(context) / 100f));
    }

    public static float getStandardWeightUpper(Context context) {
        return round1(getStandardBMIUpper(context) * square(heightOrDefault(context) / 100f));
    }

    public static int getStandardStepTarget(Context context) {
        return 10000;
    }

    // ---------- judgements ----------

    public static String getSystolicStatus(Context context, String value) {
        return status(parse(value), getStandardSystolicLower(context), getStandardSystolicUpper(context));
    }

    public static String getSystolicStatus(Context context, double value) {
        return status(value, getStandardSystolicLower(context), getStandardSystolicUpper(context));
    }

    public static String getDiastolicStatus(Context context, String value) {
        return status(parse(value), getStandardDiastolicLower(context), getStandardDiastolicUpper(context));
    }

    public static String getDiastolicStatus(Context context, double value) {
        return status(value, getStandardDiastolicLower(context), getStandardDiastolicUpper(context));
    }

    public static String getFastingBloodStatus(Context context, String value) {
        return status(parse(value), getStandardFastingBloodLower(context), getStandardFastingBloodUpper(context));
    }

    public static String getPostprandialBloodStatus(Context context, String value) {
        return status(parse(value), getStandardPostprandialBloodLower(context), getStandardPostprandialBloodUpper(context));
    }

    /** value in percent (as 97). */
    public static String getOxygenStatus(Context context, String value) {
        return getOxygenStatus(context, parse(value));
    }

    public static String getOxygenStatus(Context context, double value) {
        if (Double.isNaN(value)) return NORMAL;
        // The lower end is stored as a fraction, so it is scaled by 100 to match a percent
        // reading: 0.95 gives 95. The 1e-6 margin keeps a reading of exactly 95 normal, while 94.9
        // is low, and there is no HIGH result.
        return value < getStandardOxygenLower(context) * 100 - 1e-6 ? LOW : NORMAL;
    }

    public static String getTemperatureStatus(Context context, String value) {
        return getTemperatureStatus(context, parse(value));
    }

    public static String getTemperatureStatus(Context context, double value) {
        return status(value, getStandardTemperatureLower(context), getStandardTemperatureUpper(context));
    }

    public static String getWeightStatus(Context context, String value) {
        return getWeightStatus(context, parse(value));
    }

    public static String getWeightStatus(Context context, double value) {
        // The range moves with the stored height; unlike getBMIStatus, a missing height falls back
        // to 165 cm instead of giving NORMAL.
        return status(value, getStandardWeightLower(context), getStandardWeightUpper(context));
    }

    public static String getBMIStatus(Context context, double weight) {
        float height = getHeight(context);
        // Without a stored height no BMI can be worked out, so any weight counts as normal.
        if (height <= 0) return NORMAL;
        return status(getBMI(height, (float) weight), getStandardBMILower(context), getStandardBMIUpper(context));
    }

    /** BMI of a weight (kg) at a height (cm), to one decimal. */
    public static float getBMI(float height, float weight) {
        if (height <= 0) return 0;
        // Height is in cm and is turned into metres before squaring: 170 cm and 65 kg give 65 /
        // 2.89 = 22.49, rounded to 22.5.
        return round1(weight / square(height / 100f));
    }

    /**
     * TRUE for a time before eating (空腹, 餐前), FALSE after eating (餐后), null otherwise (as 睡前).
     */
    public static Boolean isBeforeEat(String title) {
        if (title == null) return null;
        // Tested by substring, so 午餐前 gives TRUE and 早餐后2小时 gives FALSE, while 睡前 and 随机 match
        // neither and give null.
        if (title.contains("空腹") || title.contains("餐前")) return Boolean.TRUE;
        if (title.contains("餐后")) return Boolean.FALSE;
        return null;
    }

    public static String[] getSugarItem() {
        // A copy is returned, so a caller changing its array cannot alter the shared list.
        return SUGAR_ITEMS.clone();
    }

    // ---------- settings ----------

    /** The user's height in cm, 0 while none is set. */
    public static float getHeight(Context context) {
        // A value of zero or less counts as unset for heightOrDefault and getBMIStatus.
        return prefs(context).getFloat(KEY_HEIGHT, 0);
    }

    public static void setHeight(Context context, String height) {
        float value = (float) parse(height);
        // An unparseable height leaves the stored one as it is; a parsed zero or negative is
        // stored and then treated as unset.
        if (Double.isNaN(value)) return;
        prefs(context).edit().putFloat(KEY_HEIGHT, value).apply();
    }

    public static void setSugarType(Context context, String type) {
        prefs(context).edit().putString(KEY_SUGAR_TYPE, type).apply();
    }

    public static boolean isBUSHUEnabled(Context context) {
        return prefs(context).getBoolean(KEY_BUSHU, false);
    }

    public static void setBUSHUEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean(KEY_BUSHU, enabled).apply();
    }

    public static void setTiWenDeviceType(Context context, int type) {
        prefs(context).edit().putInt(KEY_TIWEN_DEVICE, type).apply();
    }

    /** Today's stored step count, "" when none. */
    public static String getTodayStep(Context context) {
        // The key is today's date in the device's time zone, formatted as yyyy-MM-dd like the keys
        // SPUtils stores; a fixed locale keeps the key from following the device language.
        return SPUtils.getDayDate(context, new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date()));
    }

    // ---------- helpers ----------

    private static String status(double value, double lower, double upper) {
        // parse gives NaN when the input is null or not a number, and NaN is judged NORMAL.
        if (Double.isNaN(value)) return NORMAL;
        // The float ends are turned to double through their decimal text, so 6.1f becomes exactly
        // 6.1 and not 6.0999999; otherwise a reading of 6.1 would be judged HIGH against a 6.1
        // upper end. Both ends count as NORMAL.
        if (value < Double.parseDouble(Float.toString((float) lower))) return LOW;
        if (value > Double.parseDouble(Float.toString((float) upper))) return HIGH;
        return NORMAL;
    }

    private static double parse(String value) {
        if (value == null) return Double.NaN;
        try {
            // Surrounding whitespace is trimmed, so " 120 " parses to 120.
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    private static float heightOrDefault(Context context) {
        float height = getHeight(context);
        return height > 0 ? height : 165;
    }

    private static float square(float f) {
        return f * f;
    }

    private static float round1(float f) {
        // Rounds half up to one decimal: 50.366 × 10 = 503.66 rounds to 504, giving 50.4.
        return Math.round(f * 10) / 10f;
    }
}
