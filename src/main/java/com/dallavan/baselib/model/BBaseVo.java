package com.dallavan.baselib.model;

import java.io.Serializable;

/**
 * Base of the app's value objects, which are passed in intents as Serializable.
 */
public class BBaseVo implements Serializable {
}
