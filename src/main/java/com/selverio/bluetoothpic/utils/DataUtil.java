/*
 * Stand-in for the device makers' frame parsers (body-fat scale "FAT:HC-301B", thermometer
 * "MEDXING-IRT"), which belong to those devices and are not rebuilt: it recognises no frame.
 */
package com.selverio.bluetoothpic.utils;

public class DataUtil {

    /**
     * The device's reading in data as text ("" when the frame is not recognised).
     */
    public static String getResults(String model, byte[] data, int length) {
        return "";
    }
}
