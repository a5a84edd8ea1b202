/*
 * Holds the details of a signing termination request, covering the resident, the team, the signing
 * period and the application and audit steps, and turns the raw fields into display text. Date
 * getters format the nullable Long fields through DateUtil and give an empty string when a value
 * is missing. The address and reason getters assemble one string from several fields.
 */
package com.bs.cloud.model.termination;

import android.text.TextUtils;

import com.bs.cloud.model.BaseVo;
import com.bs.cloud.model.servicepackage.ServicePackageVo;
import com.bs.cloud.util.DateUtil;
import com.dallavan.baselib.util.StringUtil;

import java.util.List;

public class TerminationDetailVo extends BaseVo {
    public String ageStr;
    public String dob;
    public String mpiId;
    public String personHeader;//头像
    public String personName;
    public String sex;
    public String sexText;
    public String province;
    public String city;
    public String district;
    public String street;
    public String provinceText;
    public String cityText;
    public String districtText;
    public String streetText;
    public String address;

    public int signId;
    public String cancelOperPersonName;
    public Long cancelOperTime;
    public String applyOperInfo;
    public String auditOperPersonName;
    public String auditOperInfo;//审核意见
    public int teamId;
    public Long auditOperTime;
    public String tel;
    public String teamName;//团队名称
    public String teamLeaderHeader;//头像
    public String teamLeaderName;
    public String signStateText;
    public String signState;

    public Long beginDate;//签约开始
    public Long endDate;//签约结束
    public Long applyOperTime;

    public List<ServicePackageVo> packages;

    public String getCancelOperTime() {
        return cancelOperTime == null ? "" : DateUtil.getDateTime("yyyy-MM-dd HH:mm", cancelOperTime);
    }

    public String getAuditOperTime() {
        return auditOperTime == null ? "" : DateUtil.getDateTime("yyyy-MM-dd HH:mm", auditOperTime);
    }


    /**
     * Returns 0 when dob is empty or the computed age is not positive, so callers never see a
     * negative age.
     */
    public int getAge() {
        if (TextUtils.isEmpty(dob)) {
            return 0;
        }
        int age = DateUtil.getAge(dob);
        return age <= 0 ? 0 : age;
    }

    public String getSexValue() {
        // Only "1" gives the male label; null or any other code gives the female one.
        return TextUtils.equals("1", sex) ? "男" : "女";
    }

    public String getAddress() {//居住地址
        // Joins the non-null parts in the order province, city, district, street, address, with no
        // separator; if every part is null the result is an empty string.
        StringBuffer sb = new StringBuffer();
        if (provinceText != null) {
            sb.append(provinceText);
        }
        if (cityText != null) {
            sb.append(cityText);
        }
        if (districtText != null) {
            sb.append(districtText);
        }
        if (streetText != null) {
            sb.append(streetText);
        }
        if (address != null) {
            sb.append(address);
        }
        // A joined result that is exactly the text "null" is also shown as empty.
        return "null".equals(sb.toString()) ? "" : sb.toString();
    }

    public String getTeamLeaderNameAddTeamName() {
        return StringUtil.notNull(teamLeaderName) + "   " + StringUtil.notNull(teamName);
    }

    public String getTeamLeaderName() {//团队长名称，带前缀
        return StringUtil.isEmpty(teamLeaderName) ? "" : "团队长  " + teamLeaderName;
    }

    public String getBeginDate() {
        if (beginDate == null) {
            return "";
        }
        return DateUtil.getDateTime("yyyy-MM-dd", beginDate);
    }

    public String getEndDate() {
        if (endDate == null) {
            return "";
        }
        return DateUtil.getDateTime("yyyy-MM-dd", endDate);
    }

    /**
     * A missing date leaves that side blank around the separator.
     */
    public String getCycle() {//签约周期
        return getBeginDate() + "至" + getEndDate();
    }

    public String getApplyOperTime() {//申请解约时间
        if (applyOperTime == null) {
            return "";
        }
        return DateUtil.getDateTime("yyyy-MM-dd HH:mm", applyOperTime);
    }

    public String getApplyOperInfo() {//申请理由,以#分隔，逐条编号换行
        if (StringUtil.isEmpty(applyOperInfo)) {
            return "无";
        }
        String str = "";
        // split drops trailing empty entries and numbering follows position, so "a##b" becomes
        // "1.a\n3.b\n"; a string made only of '#' gives an empty result rather than the fallback.
        String[] arr = applyOperInfo.split("#");
        for (int i = 0; i < arr.length; i++) {
            // 跳过空的条目
            str = str + (!StringUtil.isEmpty(arr[i]) ? ((i + 1) + "." + arr[i] + "\n") : "");
        }
        return str;
    }


    /**
     * Returns null, not an empty array, when applyOperInfo is empty; otherwise returns the raw
     * entries, keeping empty ones in the middle.
     */
    public String[] getApplyOperInfoArray() {
        if (StringUtil.isEmpty(applyOperInfo)) {
            return null;
        }
        return applyOperInfo.split("#");
    }


}
