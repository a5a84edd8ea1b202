/*
 * Persists app data in TPreferences. Objects and lists are stored as JSON strings; booleans, longs
 * and some plain strings are stored directly. The resident, team and service-plan keys are
 * prefixed with the static key set by init, so each value set by init keeps its own copies; the
 * other keys are shared. The single lazily created instance holds no state of its own.
 */
package com.bs.cloud.util;

import com.alibaba.fastjson.JSON;
import com.bs.cloud.model.banner.BannerVo;
import com.bs.cloud.model.module.ModuleVo;
import com.bs.cloud.model.resident.ResidentRecordVo;
import com.bs.cloud.model.team.TeamVo;
import com.dallavan.baselib.base.TPreferences;

import java.util.List;

public class LocalDataUtil {
    private static LocalDataUtil localDataUtil;

    /**
     * Prefix for the per-user keys; all instances see the same static value.
     */
    private static String uniqueKey;//用户登录key
    public static final String PHONE = "phone";

    public static final String CONSULT_SEARCH = "consultSearch";
    public final static String APPOINT_RULE = "appoint_rule"; //预约规则是否网关支付
    public final static String RESIDENT_INFO = "residentInfo";  //居民信息：头像头像 出生日期 姓名 电话 身份证号 住址

    /**
     * 服务模块，指定团队云健康档案
     */
    public static final String RESIDENT_TEAM_IDS = "residentTeamIds";
    public static final String RESIDENT_TEAM = "residentTeam";
    public static final String RESIDENT_TIME = "residentTime_l";
    public static final String SERVICE_PLAN_RECORD_TEAMID = "service_plan_record_teamid";

    private LocalDataUtil() {
    }

    /**
     * Must run before any per-user getter or setter; otherwise string concatenation makes the
     * prefix the literal text null.
     */
    public static void init(String key) {
        uniqueKey = key;
    }

    public static LocalDataUtil getInstance() {
        if (localDataUtil == null) {
            localDataUtil = new LocalDataUtil();
        }

        return localDataUtil;
    }

    /**
     * 本地数据保存
     *
     * @param key
     * @param o
     */
    public void saveDatatoLocal(String key, Object o) {
        // A null object is stored as an empty string, which both getters below read back as null.
        if (o != null) {
            TPreferences.getInstance().setStringData(key, JSON.toJSONString(o));
        } else {
            TPreferences.getInstance().setStringData(key, "");
        }
    }

    /**
     * 本地数据保存
     *
     * @param key 键
     * @param b   Boolean 值
     */
    public void saveDatatoLocal(String key, boolean b) {
        TPreferences.getInstance().setBooleanData(key, b);
    }

    /**
     * 获取数据实体类
     *
     * @param key
     * @param clazz
     * @param <T>
     * @return
     */
    public <T> T getDataFromLocal(String key, Class<T> clazz) {
        // Returns null when the key is missing, empty or does not parse into clazz; parse errors
        // are printed, not thrown.
        T t = null;
        try {
            String result = TPreferences.getInstance().getStringData(key);
            if (result != null && !result.equals("")) {
                t = JSON.parseObject(result, clazz);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }

    /**
     * 获取数据list
     *
     * @param key
     * @param clazz
     * @param <T>
     * @return
     */
    public <T> List<T> getListFromLocal(String key, Class<T> clazz) {
        // Same rules as getDataFromLocal, but parses the stored value as a JSON array of clazz.
        List<T> list = null;
        try {
            String result = TPreferences.getInstance().getStringData(key);
            if (result != null && !result.equals("")) {
                list = JSON.parseArray(result, clazz);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * For example, after init("u1") the RESIDENT_TEAM key becomes "u1residentTeam".
     */
    private String getUnique(String key) {
        return uniqueKey + key;
    }

    public String getPhone() {
        return TPreferences.getInstance().getStringData(PHONE);
    }

    public void setPhone(String phone) {
        TPreferences.getInstance().setStringData(PHONE, phone);
    }


    /**
     * 设置搜索会话历史列表
     *
     * @param list
     */
    public void setConsultSearchList(List<String> list) {
        saveDatatoLocal(CONSULT_SEARCH, list);
    }

    /**
     * 获得搜索会话历史列表
     *
     * @return
     */
    public List<String> getConsultSearchList() {
        return getListFromLocal(CONSULT_SEARCH, String.class);
    }

    public void setResidentTime(Long time) {
        TPreferences.getInstance().setLongData(getUnique(RESIDENT_TIME), time);
    }

    public Long getResidentTime() {
        return TPreferences.getInstance().getLongData(getUnique(RESIDENT_TIME));
    }

    public void setResidentTeamIds(String ids) {
        TPreferences.getInstance().setStringData(getUnique(RESIDENT_TEAM_IDS), ids);
    }

    public String getResidentTeamIds() {
        return TPreferences.getInstance().getStringData(getUnique(RESIDENT_TEAM_IDS));
    }

    /**
     * 设置团队云健康服务档案居民
     *
     * @param list
     */
    public void setResident(List<ResidentRecordVo> list) {
        saveDatatoLocal(getUnique(RESIDENT_INFO), list);
    }

    /**
     * 获得团队云健康服务档案居民
     *
     * @return
     */
    public List<ResidentRecordVo> getResident() {
        return getListFromLocal(getUnique(RESIDENT_INFO), ResidentRecordVo.class);
    }

    /**
     * 设置团队信息
     *
     * @param list
     */
    public void setResidentTeam(List<TeamVo> list) {
        saveDatatoLocal(getUnique(RESIDENT_TEAM), list);
    }

    /**
     * 获得团队信息
     *
     * @return
     */
    public List<TeamVo> getResidentTeam() {
        return getListFromLocal(getUnique(RESIDENT_TEAM), TeamVo.class);
    }

    public void setModuleVoList(List<ModuleVo> list) {
        saveDatatoLocal("moduleVoList", list);
    }

    public List<ModuleVo> getModuleVoList() {
        return getListFromLocal("moduleVoList", ModuleVo.class);
    }

    /**
     * 设置首页banner列表
     *
     * @param list
     */
    public void setBannerList(String menuCode, List<BannerVo> list) {
        // A null or empty menuCode saves nothing, and the matching getters return null for it.
        if (menuCode != null && !menuCode.equals("")) {
            saveDatatoLocal("banner_" + menuCode, list);
        }
    }

    /**
     * Shares the key "banner_" + menuCode with setBannerList, so each call overwrites the other;
     * read it back with the getter that expects the same shape.
     */
    public void setBanner(String menuCode, BannerVo bannerVo) {
        if (menuCode != null && !menuCode.equals("")) {
            saveDatatoLocal("banner_" + menuCode, bannerVo);
        }
    }

    /**
     * 获得banner列表
     *
     * @return
     */
    public List<BannerVo> getBannerList(String menuCode) {
        if (menuCode != null && !menuCode.equals("")) {
            return getListFromLocal("banner_" + menuCode, BannerVo.class);
        }
        return null;
    }

    public BannerVo getBanner(String menuCode) {
        if (menuCode != null && !menuCode.equals("")) {
            return getDataFromLocal("banner_" + menuCode, BannerVo.class);
        }
        return null;
    }

    public void saveAppointRule(boolean open) {
        saveDatatoLocal(APPOINT_RULE, open);
    }

    public boolean getAppointRule() {
        // Returns true when the value has never been saved.
        return TPreferences.getInstance().getBooleanData(APPOINT_RULE, true);
    }

    public void setServicePlanRecordTeam(String teamId) {
        TPreferences.getInstance().setStringData(getUnique(SERVICE_PLAN_RECORD_TEAMID), teamId);
    }

    public String getServicePlanRecordTeam() {
        return TPreferences.getInstance().getStringData(getUnique(SERVICE_PLAN_RECORD_TEAMID));
    }
}
