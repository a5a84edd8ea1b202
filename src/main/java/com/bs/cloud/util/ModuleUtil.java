/*
 * Holds menu codes and page labels for the module tree, plus lookups over it. The is* checks
 * compare a code with one constant and return false for null input. getHome and getMy find the
 * top-level ModuleVo whose menuName equals a page label. They sort its childMenus in place using
 * ModuleVo's natural ordering, then return that same list object.
 */
package com.bs.cloud.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bs.cloud.model.module.ModuleVo;

import java.util.ArrayList;
import java.util.Collections;

public class ModuleUtil {

    /**
     * Menu codes, compared against module codes; the PAGE_ constants below are matched against
     * menuName instead.
     */
    public static final String CODE_APPIONT = "0101";//预约挂号
    public static final String CODE_QUEUE_NUMBER = "0102";//当日排队
    public static final String CODE_EVALUATION = "0105";//满意度评价
    public static final String CODE_REPORT = "0104";//查看报告
    public static final String CODE_SIGN_NUMBER = "0107";//刷卡签到
    public static final String CODE_CLINIC_PAY = "0108";//门诊缴费
    public static final String CODE_HEALTH_WIKI = "0109";//健康百科
    public static final String CODE_HEALTH_MONITOR = "0110";//健康监测
    public static final String CODE_MEDICINE_REMIND = "0111";//用药提醒
    public static final String CODE_DOC_PLAN = "0112";//医生计划

    public static final String CODE_CONSULT_PICTURE = "0201";//图文
    public static final String CODE_CONSULT_PHONE = "0202";//电话
    public static final String CODE_HEALTH_SPEECH = "0203";//健康讲座
    public static final String CODE_HEALTH_INFO = "0204";//健康咨询
    public static final String CODE_HEALTH_INTERACTION = "0205";//健康互动

    public static final String CODE_MY_FAMILY = "myFamily";//我的家庭
    public static final String CODE_MY_FILE = "myFile";//我的档案
    public static final String CODE_MY_COLLECT = "myCollect";//我的收藏
    public static final String CODE_EVALUATION_RECORD = "evaluationRecord";//评价记录
    public static final String CODE_CARD_MANAGER = "cardManager";//卡包
    public static final String CODE_HISTORY_REG = "historyReg";//历史挂号
    public static final String CODE_TRADE_RECORD = "tradeRecord";//交易记录

    public static final String PAGE_HOME = "首页";
    public static final String PAGE_SERVICE = "服务";
    public static final String PAGE_MSG = "消息";
    public static final String PAGE_MY = "我的";

    public static boolean isHistoryReg(String menuCode) {
        return TextUtils.equals(menuCode, CODE_HISTORY_REG);
    }

    public static boolean isTradeRecord(String menuCode) {
        return TextUtils.equals(menuCode, CODE_TRADE_RECORD);
    }

    public static boolean isMyFamily(String menuCode) {
        return TextUtils.equals(menuCode, CODE_MY_FAMILY);
    }

    public static boolean isMyFile(String menuCode) {
        return TextUtils.equals(menuCode, CODE_MY_FILE);
    }

    public static boolean isMyCollect(String menuCode) {
        return TextUtils.equals(menuCode, CODE_MY_COLLECT);
    }

    public static boolean isEvaluationRecord(String menuCode) {
        return TextUtils.equals(menuCode, CODE_EVALUATION_RECORD);
    }

    public static boolean isCardManager(String menuCode) {
        return TextUtils.equals(menuCode, CODE_CARD_MANAGER);
    }

    public static Intent getIntent(Context context, ModuleVo moduleVo, String... paras) {
        return null;
    }

    public static ArrayList<ModuleVo> getHome(ArrayList<ModuleVo> list) {
        return getModule(list, PAGE_HOME);
    }

    public static ArrayList<ModuleVo> getMy(ArrayList<ModuleVo> list) {
        return getModule(list, PAGE_MY);
    }

    /**
     * Returns null when the list is null or empty, when no entry has the page name, or when that
     * entry has no childMenus. Sorting reorders the list stored inside the caller's tree, and it
     * needs ModuleVo to be Comparable.
     */
    private static ArrayList<ModuleVo> getModule(ArrayList<ModuleVo> list, String page) {
        if (list != null && !list.isEmpty()) {
            if (contains(list, page)) {
                ArrayList<ModuleVo> moduleVos = list
                        .get(indexOf(list, page)).childMenus;
                if (moduleVos != null) {
                    Collections.sort(moduleVos);
                }
                return moduleVos;
            }
        }
        return null;
    }

    public static boolean contains(ArrayList<ModuleVo> list, String page) {
        return indexOf(list, page) != -1;
    }

    /**
     * Returns the first entry whose menuName equals page, so with duplicate names the earliest
     * wins; returns -1 for a null or empty list or when nothing matches.
     */
    public static int indexOf(ArrayList<ModuleVo> list, String page) {
        if (list != null && !list.isEmpty()) {
            for (int i = 0; i < list.size(); i++) {
                if (TextUtils.equals(list.get(i).menuName, page)) {
                    return i;
                }
            }
        }
        return -1;
    }
}
