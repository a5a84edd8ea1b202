/*
 * Builds the descriptors the user-action recorder needs: a product descriptor with fixed product,
 * role and tenant codes, and a user descriptor copied from the login user's id and name.
 */
package com.bs.cloud.util;

import com.bs.cloud.model.user.LoginUser;
import com.dallavan.userActionRecorder.init.RecordProductVo;
import com.dallavan.userActionRecorder.init.RecordUserVo;

public class RecorderUtil
{
    public static RecordProductVo getProduct()
    {
        RecordProductVo vo = new RecordProductVo();
        vo.setProductCode("hcn.chaoyang.doctor_android");
        vo.setRoleId("doctor");
        vo.setRoleType("20");
        vo.setTenementId("hcn.chaoyang");
        return vo;
    }

    public static RecordUserVo getUserInfo(LoginUser user)
    {
        if (user == null)
        {
            // A null user yields null rather than an empty descriptor.
            return null;
        }
        RecordUserVo vo = new RecordUserVo();
        vo.setUserId(user.userId);
        vo.setUserName(user.userName);
        return vo;
    }

}
