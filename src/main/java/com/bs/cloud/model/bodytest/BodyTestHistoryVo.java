/*
 * Holds one constitution-test record. recordDate is formatted as yyyy-MM-dd. The comma-separated
 * subordinatePhysique codes become either display names or a raw code list, and both are capped at
 * the first two codes. ifFromDoc reads who performed the test from doctorRecordFlag.
 */
package com.bs.cloud.model.bodytest;

import android.text.TextUtils;

import com.bs.cloud.cache.ModelCache;
import com.bs.cloud.model.BaseVo;
import com.bs.cloud.util.DateUtil;

import java.util.ArrayList;

/**
 * des: 体测历史 or 体质管理历史
 * 含有体质结果
 */
public class BodyTestHistoryVo extends BaseVo {
    /**
     * 记录Id
     */
    public String recordId;
    /**
     * 测试日期
     */
    public Long recordDate;
    /**
     * 测试人员
     */
    public String recordPerson;
    /**
     * 检测医生
     */
    public String recordDoctor;
    /**
     * 原始体质
     */
    public String subordinatePhysique;
    /**
     * 体质管理小组编码
     */
    public int teamId;
    /**
     * 检测方式标志0,居民自评1,医生检测
     */
    public String doctorRecordFlag;

    public String getRecordDateStr() {
        // A null recordDate gives "" instead of a formatted date.
        return recordDate == null ? "" : DateUtil.getDateTime("yyyy-MM-dd", recordDate);
    }

    /**
     * 获取最终结果体质字符串 不区分从属和兼夹 （至多显示兼夹体质的最前面两个体质）
     */
    public String gainBodyTypeStr() {
        if (TextUtils.isEmpty(subordinatePhysique)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        // For example, "a,b,c" yields the names for a and b, each followed by two spaces, so the
        // result always ends with trailing spaces. The names come from ModelCache for each code.
        String[] bodyTypes = subordinatePhysique.split(",");
        for (int i = 0; i < bodyTypes.length; i++) {
            sb.append(ModelCache.getInstance().getBodyTypeStr(bodyTypes[i]));
            sb.append("  ");
            if (i == 1) {
                //两个代表结束
                break;
            }
        }
        return sb.toString();
    }

    /**
     * 获取 从属和兼夹体质
     */
    public ArrayList<String> gainBodyTypeList() {
        if (TextUtils.isEmpty(subordinatePhysique)) {
            // Returns null rather than an empty list, so callers must check for null.
            return null;
        }
        ArrayList<String> bodyTypeList = new ArrayList<String>();
        String[] bodyTypes = subordinatePhysique.split(",");
        for (int i = 0; i < bodyTypes.length; i++) {
            bodyTypeList.add(bodyTypes[i]);
            // Uses the same two-item cap as gainBodyTypeStr but keeps the raw codes instead of
            // names.
            if (i == 1) {
                //两个代表结束
                break;
            }
        }
        return bodyTypeList;
    }

    public boolean ifFromDoc() {
        //1、医生检测 0、居民自评
        return TextUtils.equals(doctorRecordFlag, "1");
    }
}
