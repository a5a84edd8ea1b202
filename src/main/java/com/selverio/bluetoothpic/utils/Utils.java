package com.selverio.bluetoothpic.utils;

/**
 * Helpers of the device handler: bytes as hex text, the devices' names and their start command.
 */
public class Utils {

    /**
     * {0xAA, 0x01} gives "AA01".
     */
    public static String byteArrayToString(byte[] data) {
        StringBuilder sb = new StringBuilder();
        if (data != null) {
            for (byte b : data) {
                sb.append(String.format("%02X", b & 0xff));
            }
        }
        return sb.toString();
    }

    /**
     * The kind of device of a measurement type (0 blood pressure, 1 oxygen, 2 temperature,
     * 4 weight, 5 blood sugar).
     */
    public static String getBluetoothName(int type) {
        switch (type) {
            case 0:
                return "血压计";
            case 1:
                return "血氧仪";
            case 2:
                return "体温计";
            case 4:
                return "体重秤";
            case 5:
                return "血糖仪";
            default:
                return "蓝牙";
        }
    }

    /**
     * The command written to a device to start (1) or to ask for reading pos: a one-byte frame.
     */
    public static byte[] getComm(int pos) {
        return new byte[]{(byte) pos};
    }
}
