package com.bs.cloud.model.my;

import com.bs.cloud.model.BaseVo;

/**
 * Notification settings for one user and role, sent as "1" on or "0" off.
 */
public class SettingMsgVo extends BaseVo {
    private static final long serialVersionUID = 1L;

    public String id;
    public String userId;//用户id
    public String mpiId;//个人标识
    public String recordId;//档案号（生命标识）
    public String roleId;//角色id
    /**
     * Every switch starts at "1", so a new object has all notifications on.
     */
    public String globalSwitch = "1";//消息通知总开关 1:开 0：关
    public String systemSwitch = "1";//系统消息
    public String medicalSwitch = "1";//医护消息
    public String serviceSwitch = "1";//我的服务
    public String servicePatientSwitch = "1";//我的居民
    public String officialSwitch = "1";//公文
    public String approvalSwitch = "1";//审批
    public String cooperateSwitch = "1";//协同
    public String incidentSwitch = "1";//待办事件
    public String outHospitalCareSwitch = "1";//出院关怀
    public String resourceEventSwitch = "1";//资源预约
    public String soundSwitch = "1";//声音开关
    public String vibrateSwitch = "1";//震动开关

}
