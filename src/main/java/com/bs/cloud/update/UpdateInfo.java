/*
 * Holds the version record returned by the server and decides whether it is newer than the
 * installed version and whether the update is forced.
 */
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
        // Forced only when updateType is exactly "1"; null or any other value means optional.
        return TextUtils.equals("1", updateType);
    }

	public boolean ifNeedUpdate(String local_version) {
		if (TextUtils.isEmpty(version)) {
			// No server version means no update.
			return false;
		}

		// The dot-separated parts are compared one by one as integers. For example, "1.2.3" is newer
		// than "1.2.2", and "2.0" is newer than "1.9.9". Missing or unparsable parts count as 0.
		return compareVer(version, local_version) > 0;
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

    private int compareVer(String a, String b) {
        // Parts are compared left to right and the first difference decides, giving 1, -1 or 0.
        // For "1.10" against "1.9", 1 equals 1, then 10 beats 9, so the result is 1.
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int k = 0; k < Math.max(pa.length, pb.length); k++) {
            int x = k < pa.length ? strToIntVer(pa[k]) : 0;
            int y = k < pb.length ? strToIntVer(pb[k]) : 0;
            if (x != y) {
                return x > y ? 1 : -1;
            }
        }
        return 0;
    }
}
