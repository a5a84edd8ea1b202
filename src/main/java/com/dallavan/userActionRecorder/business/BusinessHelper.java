/*
 * Builds the shared part of each user-action record. A fresh UserAction is filled with device,
 * tenant, role and app-version fields from the stored install info, and with user id and name from
 * the stored login info. Callers then set the event-specific fields (network type, code, times)
 * and insert it.
 */
package com.dallavan.userActionRecorder.business;

import com.dallavan.userActionRecorder.dataBase.entity.InstallInfo;
import com.dallavan.userActionRecorder.dataBase.entity.LoginInfo;
import com.dallavan.userActionRecorder.dataBase.entity.UserAction;
import com.dallavan.userActionRecorder.dataBase.helper.InstallInfoHelper;
import com.dallavan.userActionRecorder.dataBase.helper.LoginInfoHelper;

public class BusinessHelper {

    //报文生成，公有部分
    public static UserAction initUserAction() {
        // A new record is created on each call, so callers never share an instance.
        UserAction userAction = new UserAction();
        //相关数据库操作，进行相关数据的读取

        //来自于安装信息
        InstallInfo installInfo = new InstallInfoHelper().getInstallInfo();
        // Without install info, the device fields keep UserAction's defaults; the login part is
        // still filled independently.
        if (installInfo != null) {
            //1. 手机信息
            userAction.setPhoneCompany(installInfo.getPhoneCompany());
            userAction.setPhoneModel(installInfo.getPhoneModel());
            userAction.setPhonePlatform(installInfo.getPhonePlatform());
            userAction.setPhoneVersion(installInfo.getPhoneVersion());
            //2. 手机唯一标识符
            userAction.setImei(installInfo.getImei());
            //3. 手机屏幕
            userAction.setScreenWidth(installInfo.getScreenWidth());
            userAction.setScreenHeight(installInfo.getScreenHeight());
            //4. 手机运营商
            userAction.setPhoneOperator(installInfo.getPhoneOperator());
            //5. 租户
            userAction.setTenementId(installInfo.getTenementId());
            //6. 角色
            userAction.setRoleId(installInfo.getRoleId());
            userAction.setRoleType(installInfo.getRoleType());
            //7. 应用版本
            userAction.setProductCode(installInfo.getProductCode());
            userAction.setProductVersion(installInfo.getProductVersion());
        }

        //来自于登陆信息
        LoginInfo loginInfo = new LoginInfoHelper().getLoginInfo();
        // Missing login info leaves only the user fields unset, and the record is still returned,
        // never null.
        if (loginInfo != null) {
            //1. 用户信息
            userAction.setUserId(loginInfo.getUserId());
            userAction.setUserName(loginInfo.getUserName());
        }

        return userAction;
    }
}
