/*
 * Holds one resident's sign-up detail on top of the inherited PatientVo fields, and turns raw
 * fields into display text. gainLabelList reads the two parallel comma-separated label strings,
 * and setGroup writes label codes back into personGroup. The getters build the leader/team line,
 * the confirmation time and the contract period. buildPatientVo copies the shared fields into a
 * new PatientVo.
 */
package com.bs.cloud.model.confirmsign;

import android.text.TextUtils;

import com.bs.cloud.model.resident.label.ResidentLabelVo;
import com.bs.cloud.model.servicepackage.ServicePackageVo;
import com.bs.cloud.util.DateUtil;
import com.dallavan.baselib.util.StringUtil;

import java.util.ArrayList;

public class SignDetailVo extends PatientVo {
    public String operInfo;
    public String operPersonName;
    public String operPersonType;
    public Long operTime;
    public String mpiId;
    public String tel;
    public String orgId;
    public String orgName;
    public String openOneFlag;
    public String personGroup;
    public String defaultCustomPersonGroup;
    public String defaultCustomPersonGroupText;
    public String cityOrgId;
    public String cityOrgName;
    public String districtOrgId;
    public String districtOrgName;
    public String idCard;
    public String idCardType;
    public String signValidDate;
    public String idCardTypeText;
    public Long dob;
    public String checkWay;
    public String contactName;
    public String contactPhone;
    public ArrayList<ServicePackageVo> packages;
    @Deprecated
    public int protocolId;
    public int signCycle;
    public int teamId;
    public Long beginDate;
    public Long endDate;
    public String teamLeaderName;
    public String teamLeaderHeader;

    /**
     * Pairs ids and names by position, so "1,2" with "a,b" gives labels (1,a) and (2,b). Returns
     * null if either string is empty, or if the counts differ, as with "1,2" against "a".
     */
    public ArrayList<ResidentLabelVo> gainLabelList() {
        if (TextUtils.isEmpty(defaultCustomPersonGroup) || TextUtils.isEmpty(defaultCustomPersonGroupText)) {
            return null;
        }
        String[] ids = defaultCustomPersonGroup.split(",");
        String[] names = defaultCustomPersonGroupText.split(",");
        if (ids.length != names.length) {
            return null;
        }
        ArrayList<ResidentLabelVo> list = new ArrayList<>();
        for (int i = 0; i < ids.length; i++) {
            list.add(new ResidentLabelVo(ids[i], names[i]));
        }
        return list;
    }

    /**
     * teamName is inherited. Two spaces separate the leader name from the team name.
     */
    public String getDocStr() {
        return StringUtil.notNull(teamLeaderName) + "  " + StringUtil.notNull(teamName);
    }

    public int getPackageSize() {
        return packages == null ? 0 : packages.size();
    }

    public CharSequence getConfirmTimeStr() {
        return operTime == null ? "" : DateUtil.getDateTime("yyyy-MM-dd HH:mm", operTime);
    }

    /**
     * Uses the explicit dates when both are set, as "yyyy-MM-dd至yyyy-MM-dd". If either date is
     * null it falls back to signCycle plus 年, so 1 gives "1年" and an unset cycle gives "0年".
     */
    public CharSequence getPeriodTimeStr() {
        if (beginDate != null && endDate != null) {
            return DateUtil.getDateTime("yyyy-MM-dd", beginDate) + "至" + DateUtil.getDateTime("yyyy-MM-dd", endDate);
        }
        return signCycle + "年";
    }

    /**
     * True only when openOneFlag is exactly "1"; null gives false.
     */
    public boolean is3one() {
        return TextUtils.equals("1", openOneFlag);
    }

    /**
     * Joins the groupCode values with commas, so codes A and B give "A,B". A null or empty list
     * returns early and leaves personGroup unchanged, which also stops deleteCharAt from running
     * on an empty builder.
     */
    public void setGroup(ArrayList<ResidentLabelVo> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (ResidentLabelVo vo : list) {
            sb.append(vo.groupCode);
            sb.append(",");
        }
        // Drops the trailing comma left by the loop.
        sb.deleteCharAt(sb.length() - 1);
        this.personGroup = sb.toString();
    }

    /**
     * Only the fields listed below are copied, so fields declared in this class, such as mpiId,
     * packages and dates, are not carried over.
     */
    public PatientVo buildPatientVo() {
        PatientVo vo = new PatientVo();
        vo.province = province;
        vo.city = city;
        vo.district = district;
        vo.street = street;
        vo.provinceText = this.provinceText;
        vo.cityText = this.cityText;
        vo.districtText = this.districtText;
        vo.streetText = this.streetText;
        vo.signId = signId;
        vo.personHeader = personHeader;
        vo.personName = personName;
        vo.address = address;
        vo.teamName = teamName;
        // Reads the teamLeaderName declared in this class and writes it into the PatientVo field
        // of the same name.
        vo.teamLeaderName = teamLeaderName;
        vo.age = age;
        vo.ageStr = ageStr;
        vo.signState = signState;
        vo.sex = sex;
        vo.signStateText = signStateText;
        vo.createAt = createAt;
        vo.operateTime = operateTime;
        return vo;
    }
}
