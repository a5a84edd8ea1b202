/*
 * Person row for body-test lists, holding identity, address, contact and test fields. It provides
 * helpers that format times, age and sex and fill a fixed row state. Unlike PatientVo, age is a
 * String here and buildState reads none of the fields.
 */
package com.bs.cloud.model.confirmsign;

import android.text.TextUtils;

import com.bs.cloud.R;
import com.bs.cloud.model.BaseVo;
import com.bs.cloud.util.DateUtil;
import com.dallavan.baselib.util.StringUtil;

public class PersonListVo extends BaseVo {
    public String mpiId;
    public String empiId;
    //   1 男 2 女
    public String sex;
    public String age;
    public String ageStr;
    public String idcard;
    public String isRecord;
    //个人头像
    public int personHeader;
    public String province = "";
    public String city = "";
    public String district = "";
    public String street = "";
    public String provinceText = "";
    public String cityText = "";
    public String districtText = "";
    public String streetText = "";
    public String address;
    // 服务点 服务小组
    public String teamName;
    public String teamLeaderName;
    //-------------体卡测---------------
    public int signId;
    public String contactMobile; //联系方式
    public String contactTitle;
    public String status; //体测状态
    public Long phrDate;//填写时间
    public String phrdate;
    public String RHBloodType; //RH血型
    public String bloodType; //血型
    public String marital;//婚姻状况
    public String payWay; //交费方式
    public String nation; //民族
    public String levelEducation;//文化程度
    public Long createAt;//测试创建的时间
    public String title;
    public String height; //身高
    public String weight; //体重

    /**
     * this.address is appended without a null check, and StringBuffer.append writes a null String
     * as "null".
     */
    public String getAddress() {
        StringBuffer address = new StringBuffer();
        address.append(provinceText)
                .append(cityText)
                .append(districtText)
                .append(streetText)
                .append(this.address);
        return address.toString();
    }

    public CharSequence getCreateTimeStr() {
        return createAt == null ? "" : DateUtil.getDateTime("yyyy-MM-dd HH:mm", createAt);
    }

    public CharSequence getOptTimeStr() {
        // Formats phrDate, the fill-in time, instead of an operate time. A null phrDate gives "".
        return phrDate == null ? "" : DateUtil.getDateTime("yyyy-MM-dd HH:mm", phrDate);
    }

    /**
     * age is a String, so a null age with no ageStr yields "null岁".
     */
    public String getAge() {
        if (!StringUtil.isEmpty(ageStr)) {
            return ageStr;
        }
        return age + "岁";
    }

    /**
     * desc:构建界面状态
     */
    public void buildState(int[] states, String[] texts) {
        // Writes the same values on every call, regardless of the fields. states must hold at
        // least four entries and texts three. The orange written to states[3] is immediately
        // replaced by darkturquoise.
        states[3] = R.color.orange;
        texts[1] = "修改";
        states[2] = R.drawable.cyan_white_corners;
        states[3] = R.color.darkturquoise;
        texts[0] = "待审核";
        states[0] = R.color.black_text;
        states[1] = R.drawable.orange_black_corners;
        texts[2] = "已过期";
    }
    /**
     * desc:获取性别
     */
    public int getGenderRes() {
        // Returns 0 when sex is neither "1" nor "2".
        if (TextUtils.equals("1", sex)) {
            return R.drawable.male_1;
        } else if (TextUtils.equals("2", sex)) {
            return R.drawable.female_1;
        }
        return 0;
    }

    public String getSexValue() {
        if (TextUtils.equals("1", sex)) {
            return "男";
        } else if (TextUtils.equals("2", sex)) {
            return "女";
        }
        return "";
    }
}
