/*
 * Models one label with a state used by selection screens. Equality depends on the label type:
 * default labels match on groupCode and custom labels match on groupId.
 */
package com.bs.cloud.model.resident.label;

import android.text.TextUtils;

import com.bs.cloud.model.BaseVo;

/**
 * 标签Vo
 */
public class ResidentLabelVo extends BaseVo {
    public static final int SELECTED = 1;
    public static final int UNSELECTED = 0;
    public static final int TYPE_CODE_DEFAULT = 1;  //默认人群
    public static final int TYPE_CODE_CUSTOM = 2;  //自定义人群
    /**
     * Blocked state; filtExclusion in ResidentLabelAllVo treats 2 and any higher value as a count
     * of the selected labels that exclude this one.
     */
    public static final int CANT_SELECTED = 2;
    public String groupCode; //人群code
    public String groupId;  //人群id，自定义标签时有值
    public String groupName;// 人群名称
    public String groupSignId;
    public String mpiId;
    public String groupCodeExclusionStr;
    public int num;
    /**
     * New labels start unselected; values above 1 come only from exclusion counting.
     */
    public int state = UNSELECTED;
    public int type;
    public String teamName;
    public int teamId = 0;

    /**
     * Builds a default label from its code and name.
     */
    public ResidentLabelVo(String groupCode, String groupName) {
        this.groupCode = groupCode;
        this.groupName = groupName;
        this.type = TYPE_CODE_DEFAULT;
    }

    public ResidentLabelVo(String groupCode, String groupName, int type) {
        this.groupCode = groupCode;
        this.groupName = groupName;
        this.type = type;
    }

    public ResidentLabelVo() {

    }

    /**
     * Throws ClassCastException when other is not a ResidentLabelVo. Labels whose types differ, or
     * whose shared type is neither 1 nor 2, compare unequal.
     */
    @Override
    public boolean equals(Object other) {
        if (other == null) {
            return false;
        } else {
            ResidentLabelVo another = (ResidentLabelVo) other;
            if (this.type == another.type) {
                if (this.type == TYPE_CODE_DEFAULT) {
                    return TextUtils.equals(this.groupCode, another.groupCode);
                } else if (this.type == TYPE_CODE_CUSTOM) {
                    return TextUtils.equals(this.groupId, another.groupId);
                }
            }
            return false;
        }
    }

    /**
     * Hashes on type alone, so labels that are equal share a hash, and every label of one type
     * lands in the same bucket.
     */
    @Override
    public int hashCode() {
        return new Integer(this.type).hashCode();
    }

    /**
     * True only when type is -1; that value is neither default nor custom code, and isDefault
     * still returns true for it.
     */
    public boolean isAll() {
        if (type == -1) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isHaveTeam() {
        if (teamId != 0) {
            return true;
        }
        return false;
    }

    /**
     * Wraps the count in parentheses, so a num of 5 gives "(5)".
     */
    public String giveNum() {
        return "(" + num + ")";
    }

    /**
     * Any type other than TYPE_CODE_CUSTOM counts as default, including the 0 left by the
     * no-argument constructor and -1.
     */
    public boolean isDefault() {
        return type != TYPE_CODE_CUSTOM;
    }
}
