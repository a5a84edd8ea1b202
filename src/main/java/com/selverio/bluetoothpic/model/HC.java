package com.selverio.bluetoothpic.model;

/**
 * A body-fat scale's reading, as the device's parser gives it in JSON; it is handed on whole.
 */
public class HC {
}
