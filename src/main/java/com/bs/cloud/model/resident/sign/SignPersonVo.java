package com.bs.cloud.model.resident.sign;

import com.bs.cloud.model.BaseVo;
import com.dallavan.baselib.util.StringUtil;

/**
 *  "address"    //住址
 "avatar"      //头像
 "certificate"
 "dob"         //出生日期
 "income"      //经济状况
 "mpiId"       //主索引
 "phoneNo"     //电话
 "personName"  //姓名
 "sex"         //性别编码
 "sexText"     //性别文本
 *
 */
@Deprecated
public class SignPersonVo extends BaseVo {
    public String dob;
    public String avatar;
    public String address;
    public String income;
    public String mpiId;
    public String phoneNo;
    public String personName;
    public String sex;
    public String sexText;
    public SignCertificateVo certificate;
    /**
     * Returns dob up to the first space, which drops any time part; null, empty, or values with no
     * space come back unchanged.
     */
    public String giveTime(){
        if (StringUtil.isEmpty(dob)){
            return dob;
        }else {
         int index = dob.indexOf(" ");
         // 没有时间部分时直接返回
         if (index < 0) {
             return dob;
         }
         return    dob.substring(0,index);
        }
    }




}
