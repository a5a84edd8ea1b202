package com.dallavan.userActionRecorder.utils;

import java.io.Serializable;

/**
 * Base of the recorder's value objects and request bodies.
 */
public class RecordBaseVo implements Serializable {
}
