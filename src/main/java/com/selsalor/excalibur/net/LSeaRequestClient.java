/*
 * Sets the base address in LSeaConstants.BASE_CLIENT that LSeaBasisClient reads; debug mode also
 * enables logging.
 */
package com.selsalor.excalibur.net;

import com.selsalor.excalibur.LSeaConstants;
import com.selsalor.excalibur.utils.LSeaLogUtils;

public class LSeaRequestClient {

	/**
	 * 服务域名地址设置
	 */
	public static void setHealthUrl(String url) {
		LSeaConstants.BASE_CLIENT = url;
	}

	public static void setDebug(boolean state) {
		// Passing false leaves both address and logging unchanged.
		if (state) {
			LSeaConstants.BASE_CLIENT = "http://203.0.113.10:8082/myh/";
			LSeaLogUtils.isDebug = true;
		}
	}


}
