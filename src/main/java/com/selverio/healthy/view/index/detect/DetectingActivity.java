/*
 * Starts a Bluetooth handle for the device type passed in the intent, and shows its progress and
 * reading in two text views. The handle reports through onBleBPDataBack with a JSON string. Code 0
 * carries the reading as key/value pairs, listed one per line with labelled units; any other code
 * replaces the state text with its message. The handle is created in onCreate and released in
 * onDestroy.
 */
package com.selverio.healthy.view.index.detect;

import android.os.Bundle;

import com.ralvomex.jkjc.R;
import com.selverio.bluetoothpic.equipment.DeviceHandleForBle;
import com.selverio.bluetoothpic.utils.Utils;
import com.selverio.healthy.view.base.BaseActivity;

import org.json.JSONObject;

/**
 * Measures with a Bluetooth device of the type in "key1" (0 blood pressure, 1 oxygen,
 * 2 temperature, 4 weight, 5 blood sugar): finds and connects it, then shows the link's state
 * and the reading it sends.
 */
public class DetectingActivity extends BaseActivity implements DeviceHandleForBle.OnBleBPDataBackListener {

    private DeviceHandleForBle handle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jkjc_activity_detecting);
        // A missing extra gives type 0.
        int type = getIntent().getIntExtra("key1", 0);
        onCreateBack();
        setTitle(Utils.getBluetoothName(type) + "测量");
        setText(R.id.jkjc_detect_state, "正在搜索" + Utils.getBluetoothName(type) + "...");
        // The activity is passed twice, as it is also the listener that receives the JSON.
        handle = new DeviceHandleForBle(this, this, type);
        handle.handleStart();
    }

    /**
     * json is a BluetoothData: code 0 brings a reading in "data", other codes the link's state in
     * "message".
     */
    @Override
    public void onBleBPDataBack(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            // A missing code reads as -10, so it takes the message branch rather than being shown
            // as a reading.
            if (obj.optInt("code", -10) == 0) {
                JSONObject data = obj.optJSONObject("data");
                StringBuilder text = new StringBuilder();
                if (data != null) {
                    java.util.Iterator<String> keys = data.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        // Keys come in the JSONObject's own order, and unknown keys show under
                        // their raw name. Each line ends with a newline, and trim removes the one
                        // after the last line.
                        text.append(label(key)).append(": ").append(data.optString(key)).append('\n');
                    }
                }
                setText(R.id.jkjc_detect_state, "测量完成");
                setText(R.id.jkjc_detect_result, text.toString().trim());
            } else {
                // A missing message gives an empty string, which blanks the state text.
                setText(R.id.jkjc_detect_state, obj.optString("message"));
            }
        } catch (Exception e) {
            // Malformed JSON lands here and shows an error state, so the exception does not leave
            // the callback.
            setText(R.id.jkjc_detect_state, "数据错误");
        }
    }

    private static String label(String key) {
        switch (key) {
            case "sbp":
                return "收缩压(mmHg)";
            case "dbp":
                return "舒张压(mmHg)";
            case "pulse":
                return "脉搏(bpm)";
            case "spo2":
                return "血氧(%)";
            case "bg":
                return "血糖(mmol/L)";
            case "weight":
                return "体重(kg)";
            case "thermometer":
                return "体温(℃)";
            case "environmentTemperature":
                return "环境温度(℃)";
            default:
                return key;
        }
    }

    @Override
    protected void onDestroy() {
        if (handle != null) handle.destory();
        super.onDestroy();
    }
}
