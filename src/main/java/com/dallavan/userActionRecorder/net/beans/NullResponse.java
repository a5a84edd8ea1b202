package com.dallavan.userActionRecorder.net.beans;

/**
 * An answer body whose content is not read.
 */
public class NullResponse {
}
