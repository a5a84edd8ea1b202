package com.bs.cloud.model.resident;

import android.text.TextUtils;

import com.bs.cloud.model.BaseVo;
import com.bs.cloud.model.user.CertificateVo;
import com.bs.cloud.model.user.UserInfoVo;
import com.bs.cloud.util.PingYinUtil;
import com.dallavan.baselib.util.StringUtil;

/**
 * 返回 签约居民缓存数据类型
 */
public class ResidentRecordVo extends BaseVo {
    //本地处理的业务数据
    ////当前居民处于当前选中团队中的状态 0:有效  1：未签约 2：已失效  31 等待签约 32 申请解约 33 拒绝解约

    public final static String SIGN_UP = "13";//审核通过===1签约中
    public final static String OUT_DATE = "90";//合同失效==过期
    public final static String CONTINUE_SIGN = "42";//待续约===待续约
    public final static String TERMINATION = "32";//已终止



    public boolean state = false;// ui  点击状态 数据
    public boolean isAddPic = false;// ui  点击状态 数据
    public boolean isSelect;//是否选择

    /**
     * mpiId : 1513067225238
     * personName : 王六
     * personXingEn : 王
     */



    public String mpiId;
    public String personName;
    public String personHeader;//头像
    public String personXingEn;//姓名 汉字 第一字 母
    public String headerWord;//汉字第一拼音
    /**
     * code : 1
     * card type : [{"key":"1","text":"中国居民身份证"},{"key":"2","text""static builtIn"}]
     */
    public String idCardType;
    public String idCardTypeText;
    /**
     * 证件card
     */
    public String idCard;
    /**
     * 性别 名称
     */
    public String sex;
    /**
     * 出生日期
     */
    public Long dob;
    /**
     * 注意 业务回调 null 需要主动去找
     * 记录 当前服务
     */

    public String teamId; //当前居民处于哪个团队

    public String address;
    public String signId;
    public int execsum;
    public String signBigState;//	签约大环节状态 21：正常   22：履约异常  23：结案  31：换约办理中  32：退约办理中  33：协议违约  34：转档出档办理中  35：转档入档办理中  36：死亡  37：数据迁移办理中  38：签约履约异常  39：老人迁移办理中  40：健管组织解散办理中  41：人员/机构流转办理中  50：存档
    public String signState;// 签约环节状态（最新生肖有后台接口确立）
    public String signServiceId;
    public String spServiceId;
    public String phoneNo;//	联系电话
    public int age;
    public String ageStr;
    public Long operateTime;//操作办理时间
    public String groupSignId;//终止办理单编码
    public String tel;//联系电话（数字）

    public ResidentRecordVo() {
    }

    public ResidentRecordVo(String mpiId) {
        this.mpiId = mpiId;
    }

    /**
     * 获取指定年龄
     */
    public String giveAge() {
        // Same rule as ResidentInfoVo.getAge: ageStr first, then age only when above 0. Here age
        // defaults to 0, which also gives "".
        if (!StringUtil.isEmpty(ageStr)) return ageStr;
        return 0 >= age ? "" : age + "岁";

    }

    /**
     * 获取性别是否男
     */
    public boolean isMan() {
        // Only "1" means male. Null, empty or any other code returns false.
        if (StringUtil.isEmpty(sex)) return false;
        if ("1".equals(sex)) return true;
        return false;
    }

    /**
     * 获取本地第一个汉字 首字母
     */
    public void giveHeaderWord() {
        // Uses the first character of personXingEn. When it is empty, personXingEn is filled from
        // personName through PingYinUtil and kept. headerWord becomes "#" when neither yields
        // text, so it is never null afterwards.
        if (!StringUtil.isEmpty(personXingEn)) {
            headerWord = personXingEn.substring(0, 1);
        } else if (!StringUtil.isEmpty(personName)) {
            personXingEn = PingYinUtil.getPingYin(personName);
            if (!StringUtil.isEmpty(personXingEn)) {
                headerWord = personXingEn.substring(0, 1);
            } else {
                headerWord = "#";
            }
        } else {
            headerWord = "#";
        }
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

    /**
     * 团队id 转为 int，无法转换时返回 -1
     */
    public int gainTeamIdInt(){
        // A null or non-numeric teamId makes parseInt throw, which leaves -1. "12" gives 12.
        int id=-1;
        try {
            id= Integer.parseInt(teamId);
        }catch (Exception ex){}
        return id;
    }


    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ResidentRecordVo)) return false;
        ResidentRecordVo vo=(ResidentRecordVo)obj;
        return TextUtils.equals(mpiId,vo.mpiId);
    }
}
