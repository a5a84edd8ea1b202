/*
 * Resident summary used in signing lists: personal and address fields plus the current sign state.
 * The sign-state checks pass signState to SignDocStateUtil. buildState combines those checks with
 * the raw signState codes, ifTime and isRecord to fill caller-owned arrays of text and resource
 * ids. Ages fall into three bands: baby (0–6), older (65 and up), and everyone else.
 */
package com.bs.cloud.model.confirmsign;

import android.text.TextUtils;

import com.ralvomex.xlibs.utils.DateFormatUtils;
import com.bs.cloud.R;
import com.bs.cloud.model.BaseVo;
import com.bs.cloud.util.DateUtil;
import com.bs.cloud.util.SignDocStateUtil;
import com.dallavan.baselib.util.StringUtil;

import java.util.Calendar;
import java.util.Date;

public class PatientVo extends BaseVo {
    public String mpiId;
    public String personName;
    //   1 男 2 女
    public String sex;
    /**
     * -1 means the age is unset. isOutAge counts it in the middle band, while isBaby and isOlder
     * both return false for it.
     */
    public int age = -1;
    public String ageStr;
    public String idcard;
    //0 已建档 1 未建档 2 建档未核实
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
    //-------------签约相关---------------
    public int signId;//签约单的id
    public String signState;//签约的状态通过数据字典匹配==右下角状态
    public String signStateText;//签约状态文本
    public Long operateTime;//操作时间
    public Long createAt;//签约创建的时间


    public boolean hasCreateDocument() {
        return TextUtils.equals(isRecord, "0");
    }

    public boolean isDocumentWait() {
        return TextUtils.equals(isRecord, "2");
    }

    /**
     * Joins the parts with no separator. A null address is replaced by "", and the region texts
     * rely on their empty defaults.
     */
    public String getAddress() {
        StringBuffer address = new StringBuffer();
        address.append(provinceText)
                .append(cityText)
                .append(districtText)
                .append(streetText)
                .append(this.address == null ? "" : this.address);
        return address.toString();
    }

    public CharSequence getCreateTimeStr() {
        return createAt == null ? "" : DateUtil.getDateTime("yyyy-MM-dd HH:mm", createAt);
    }

    public CharSequence getOptTimeStr() {
        return operateTime == null ? "" : DateUtil.getDateTime("yyyy-MM-dd HH:mm", operateTime);
    }

    /**
     * ageStr wins when it is non-empty. Otherwise the int age is shown, which gives "-1岁" when age
     * was never set.
     */
    public String getAge() {
        if (!StringUtil.isEmpty(ageStr)) {
            return ageStr;
        }
        return age + "岁";
    }

    public boolean isSignApply() {
        return SignDocStateUtil.isSignApply(signState);
    }

    public boolean isSignWait() {
        return SignDocStateUtil.isSignWait(signState);
    }

    public boolean isSignConfirmed() {
        return SignDocStateUtil.isSignConfirmed(signState);
    }

    public boolean isChangeApply() {
        return SignDocStateUtil.isChangeApply(signState);
    }

    public boolean isChangeWait() {
        return SignDocStateUtil.isChangeWait(signState);
    }

    public boolean isChangeConfirmed() {
        return SignDocStateUtil.isChangeConfirmed(signState);
    }

    public boolean isUnsignApply() {
        return SignDocStateUtil.isUnsignApply(signState);
    }

    public boolean isUnsignWait() {
        return SignDocStateUtil.isUnsignWait(signState);
    }

    /**
     * desc:构建界面状态 签约相关
     */
    public void buildState(int[] states, String[] texts) {
        // An empty signState leaves both arrays untouched, and this check also keeps the string
        // switch below from receiving null. states needs room for at least four entries and texts
        // for two.
        if (TextUtils.isEmpty(signState)) {
            return;
        }
        // Default for states[3]. The unsign and change branches below overwrite it with
        // darkturquoise. When no apply check matches, texts[1] and states[2] keep the caller's
        // values.
        states[3] = R.color.orange;
        if (isSignApply()) {
            texts[1] = "签约";
            states[2] = R.drawable.orange_white_corners;
            states[3] = R.color.orange;
        } else if (isUnsignApply()) {
            texts[1] = "解约";
            states[2] = R.drawable.cyan_white_corners;
            states[3] = R.color.darkturquoise;
        } else if (isChangeApply()) {
            texts[1] = "改签";
            states[2] = R.drawable.cyan_white_corners;
            states[3] = R.color.darkturquoise;
        }
        switch (signState) {
            case "11":
            case "21":
                // "11" and "21" show "已过期" instead of "去签约" once ifTime is true.
                if (ifTime()) {
                    //过期 但是未签约
                    states[0] = R.color.orange;
                    states[1] = R.drawable.orange_white_corners;
                    texts[0] = "已过期";
                    break;
                }
                states[0] = R.color.orange;
                states[1] = R.drawable.orange_white_corners;
                texts[0] = "去签约";
                break;
            case "31":
                states[0] = R.color.darkturquoise;
                states[1] = R.drawable.cyan_white_corners;
                texts[0] = "解约审核";
                break;
            case "12":
            case "32":
                states[0] = R.color.orange;
                states[1] = R.drawable.transparent;
                texts[0] = "已取消";
                break;
            case "13":
            case "22":
                states[0] = R.color.orange;
                states[1] = R.drawable.transparent;
                texts[0] = "已签约";
                break;
            case "14":
            case "34":
            case "23":
                states[0] = R.color.orange;
                states[1] = R.drawable.transparent;
                texts[0] = "未通过";
                break;
            case "33":
                states[0] = R.color.orange;
                states[1] = R.drawable.transparent;
                texts[0] = "已解约";
                break;
            case "90":
                states[0] = R.color.orange;
                states[1] = R.drawable.transparent;
                texts[0] = "已过期";
                break;
            // Unlisted codes leave texts[0] as the caller set it and write only states[0] and
            // states[1].
            default:
                states[0] = R.color.orange;
                states[1] = R.color.transparent;
                break;
        }
        // Runs last, so a missing or unverified record overrides any sign-state text. For example,
        // signState "13" with isRecord "1" shows 去建档 instead of 已签约.
        if (!TextUtils.isEmpty(isRecord)) {
            switch (isRecord) {
                case "1"://1是去建档
                    texts[0] = "去建档";
                    states[0] = R.color.black_text;
                    states[1] = R.drawable.orange_black_corners;
                    break;
                case "2"://去核实
                    texts[0] = "建档未核实";
                    states[0] = R.color.black_text;
                    states[1] = R.drawable.orange_black_corners;
                    break;
            }
        }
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

    public boolean isOutAge() {
        // For example, age 30 gives true, age 3 gives false, age 70 gives false, and -1 gives
        // true.
        return (age < 0 || age > 6) && age < 65;
    }

    public boolean isBaby() {
        return age >= 0 && age <= 6;
    }

    public boolean isOlder() {
        return age >= 65;
    }

    /**
     * Compares operateTime's date with the date 30 days before today via getDaySub. Without an
     * operateTime the record is not expired.
     */
    public Boolean ifTime(){
        if (operateTime == null) return false;
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        // Calendar.add rolls back across month and year boundaries, so the date is correct even
        // early in a month.
        calendar.add(Calendar.DATE,-30);
        String time = DateFormatUtils.formatDate(calendar.getTime(), "yyyy-MM-dd");
        // Both dates are reduced to yyyy-MM-dd first, so the time of day never affects the result.
        // The method returns true only when getDaySub gives more than 0.
        long daySub = DateFormatUtils.getDaySub(DateFormatUtils.formatDate(operateTime.longValue(),"yyyy-MM-dd"), time);
        return daySub>0;
    }
}
