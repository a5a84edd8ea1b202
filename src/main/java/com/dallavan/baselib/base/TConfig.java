/*
 * Holds one public string constant meant for use as a preferences name.
 */
package com.dallavan.baselib.base;

public class TConfig {

	public static final String SERVICES_PREFERENCES = "com.dallavan.app.preferences";
}
