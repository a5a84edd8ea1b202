package com.bs.cloud.update;

import android.text.TextUtils;

import com.bs.cloud.model.BaseVo;

public class UpdateInfo extends BaseVo {

	public String appName;
	public String content;
	public long createDt;
	public String platform;
	public String updateType;
	public String version;
	public String url;


	public int appversion;
	public String appurl;
	public String des;
	public int type;

	public boolean isForceUpdate()
    {
        // Only "1" means forced. A null or any other value is treated as optional.
        return TextUtils.equals("1", updateType);
    }

	public boolean ifNeedUpdate(String local_version) {
		if (TextUtils.isEmpty(version)) {
			return false;
		}

		// Dots are dropped and the digits compared as integers. For example, "1.2.3" becomes 123
		// and "1.2.2" becomes 122, so 123 counts as newer. Unparsable text counts as 0.
		return (strToIntVer(version) > strToIntVer(local_version));
	}

    // 去掉版本号中的点后转为整数，无法解析时返回0
    private int strToIntVer(String ver) {
        String replace = ver.replace(".", "");
        Integer i=0;
        try {
            i = Integer.parseInt(replace);
        } catch (Exception e) {
        }
        return i;
    }
}
