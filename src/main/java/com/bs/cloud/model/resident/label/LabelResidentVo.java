/*
 * Describes a resident label: its code, ids, name and import prompt, the resident ids and records
 * under it, and whether it is a default or a custom label.
 */
package com.bs.cloud.model.resident.label;

import android.text.TextUtils;

import com.bs.cloud.model.BaseVo;
import com.bs.cloud.model.resident.ResidentRecordVo;
import com.dallavan.baselib.util.StringUtil;

import java.util.List;

/**
 * 人员标签
 */
public class LabelResidentVo extends BaseVo {

    public static final String TYPE_DEFAULT = "1";//默认的人群类型
    public static final String TYPE_CUSTOM = "2";//自定义的人群类型
    public String groupCode;// 	人群code
    public String groupId; //人群id，自定义标签是有值
    public String groupName; //标签名称
    public String groupSignId;  //标签id
    public String prompt;//		导入提示-导入人群才存在
    public List<String> mpiIds; //标签下的所有用户id
    public List<ResidentRecordVo> list; //获取存放在标签下的的居民信息
    public String type;// 类型:1-默认标签;2-自定义标签

    /**
     * Returns true only when type is exactly "1"; a null or empty type, "2" or any other value
     * gives false.
     */
    public boolean isDefault() {
        if (StringUtil.isEmpty(type)) {
            return false;
        } else {
            if (TextUtils.equals(type, TYPE_DEFAULT)) {
                return true;
            } else {
                return false;
            }
        }
    }
}
