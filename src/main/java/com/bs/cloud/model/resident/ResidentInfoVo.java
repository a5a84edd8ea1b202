/*
 * Holds a resident's signing detail: identity, contact, address parts with their display texts,
 * label groups, service packages and the assigned team. Helper methods format dates as yyyy-MM-dd,
 * join the address, and copy fields into a new UserInfoVo or ResidentRecordVo.
 */
package com.bs.cloud.model.resident;

import com.bs.cloud.model.BaseVo;
import com.bs.cloud.model.resident.label.ResidentLabelVo;
import com.bs.cloud.model.user.CertificateVo;
import com.bs.cloud.model.user.UserInfoVo;
import com.bs.cloud.util.DateUtil;
import com.dallavan.baselib.util.StringUtil;

import java.util.List;

/**
 * 签约服务 详情
 */

public class ResidentInfoVo extends BaseVo {
    /**
     * 基本信息部分
     */
    public String mpiId;
    public String signId;
    public String orgId;
    public String orgName;
    public String personName;
    public String idCardType;
    public String idCardTypeText;
    public String idCard;
    public Long dob;

    /**
     * Prefers the ready-made ageStr; otherwise appends the 岁 suffix to age, and returns empty for
     * age 0 or below, which covers the default -1. For example age 56 gives "56岁".
     */
    public String getAge() {
        if(!StringUtil.isEmpty(ageStr)) return ageStr;
        return 0>=age?"":age+"岁";
    }

    public String ageStr;//"56岁"

    /**
     * Starts at -1 so an age that was never set shows as empty in getAge.
     */
    public int age = -1;
    public String sex;
    /**
     * Address parts default to empty strings so getAddress does not append the text "null" for
     * parts that were never assigned.
     */
    public String province = "";
    public String city = "";
    public String district = "";
    public String street = "";
    public String address = ""; // TODO number 门牌号
    public String provinceText = "";
    public String cityText = "";
    public String districtText = "";
    public String streetText = "";
    public String tel;
    public String contactName;
    public String contactPhone;
    public String signCycle;
    public String openOneFlag;
    public String protocolId;

    public List<ResidentLabelVo> signPersonGroupBean;
    public List<ServicePackageNameVo> packages;
    public Long beginDate;
    public Long endDate;
    /**
     * 业务逻辑 部分
     */
    /** 团队id */
    // TODO 团队id 用来select团队 ui
    public int teamId;
    public String teamLeaderName;
    public String teamName;
    public String personHeader;
    /**
     * 获取出生日期
     */
    public String giveBod(){
        // A missing birth date gives an empty string; otherwise the Long is handed to DateUtil
        // with the yyyy-MM-dd pattern.
        if (null == dob) {
            return "";
        }
        return DateUtil.getDateTime("yyyy-MM-dd", dob);
    }

    public String getBeginDate(){
        if (null == beginDate) {
            return "";
        }
        return DateUtil.getDateTime("yyyy-MM-dd", beginDate);
    }
    public String getEndDate(){
        if (null == endDate) {
            return "";
        }
        return DateUtil.getDateTime("yyyy-MM-dd", endDate);
    }

    /**
     * Concatenates the display texts of province, city, district and street, then the raw address
     * detail, with no separators; the code fields such as province are not used.
     */
    public String getAddress(){
      return   new StringBuffer().append(provinceText)
                .append(cityText)
                .append(districtText)
                .append(streetText)
                .append(address)
                .toString();
    }

    public UserInfoVo buildUserInfo() {
        CertificateVo cev = new CertificateVo();
        cev.certificateType = idCardType;
        cev.certificateTypeText = idCardTypeText;
        cev.certificateNo = idCard;
        UserInfoVo uif = new UserInfoVo();
        uif.certificate = cev;
        uif.mpiId = mpiId;
        uif.personName = personName;
        return uif;
    }


    public ResidentRecordVo buildResident(){
        ResidentRecordVo vo =new ResidentRecordVo();
        vo.tel=tel;
        // teamId becomes its decimal string, so an unset teamId is copied as "0".
        vo.teamId=String.valueOf(teamId);
        vo.signId = signId;
        vo.mpiId = mpiId;
        vo.personName = personName;
        vo.sex = sex;
        vo.dob = dob;
        vo.phoneNo = tel;
        // The address is flattened through getAddress, and tel fills both tel and phoneNo.
        vo.address=getAddress();
        vo.personHeader =personHeader;
        vo.age = age;
        vo.ageStr = ageStr;
        vo.idCardType = idCardType;
        vo.idCardTypeText = idCardTypeText;
        vo.idCard = idCard;
        return vo;
    }
}
