/*
 * Holds one row of a mixed search result list, where selfType decides whether the row is a doctor,
 * a team, an organisation, a section header or a "more" row, and so which field group is
 * meaningful. Header and "more" rows come from the static builders and carry only topName. Data
 * rows are filled from the response and stamped with a type afterwards. getName and getInfo pick
 * the display text by type, buildDoc and buildTeam copy the row into the dedicated model classes,
 * and equals compares rows by the identity field of their type.
 */
package com.bs.cloud.model.team;

import android.text.TextUtils;

import com.bs.cloud.model.BaseVo;
import com.bs.cloud.model.OrgBaseVo;
import com.dallavan.baselib.util.StringUtil;

public class SearchItemVo extends BaseVo {
    /**
     * Values of selfType: 1 to 3 are data rows, 4 is a section header, and 5 to 7 are the "more"
     * rows of each section.
     */
    public static final int TYPE_DOC = 1;
    public static final int TYPE_TEAM = 2;
    public static final int TYPE_ORG = 3;
    public static final int TYPE_TOP = 4;
    public static final int TYPE_MORE_DOC = 5;
    public static final int TYPE_MORE_ORG = 6;
    public static final int TYPE_MORE_TEAM = 7;
    //订制类型
    public int selfType;

    //头部参数
    public String topName;

    //医生参数
    public int teamDocId;
    public int teamId;
    public String memberRole;
    public String memberType;
    public String memberObjId;
    public String memberName;
    public String createDt;
    public String memberTypeText;
    public String memberRoleText;
    public int avatarFileId;
    public int avatarField;
    public String orgId;
    public String orgFullName;
    public String introduce;
    public String certified;
    public String qrCode;

    //团队参数
    public String status;
    public String info;
    public String telNo;
    public String teamName;
    public String teamLeaderId;
    public String teamLeaderName;
    public int signCount;
    public int teamDoctCount;
    public String teamCode;

    //组织参数
    public String orgShortName;
    public String orgAddress;
    public String area;
    public String orgLevel;
    public String orgLevelText;
    public String orgNature;
    public String orgNatureText;
    public String latitude;
    public String longitude;
    public String localOrgId;
    public int qrAvatarFileId;

    @Override
    public boolean equals(Object o) {
        SearchItemVo other = (SearchItemVo) o;
        // Picks the identity field by the other row's type and requires this row to have the same
        // type, so a doctor row and a team row with equal ids differ. Header and "more" rows fall
        // to the default and equal nothing, not even themselves.
        switch (other.selfType) {
            case TYPE_DOC: {
                return isDoc() && TextUtils.equals(other.memberObjId, this.memberObjId);
            }
            case TYPE_TEAM: {
                return isTeam() && other.teamId == this.teamId;
            }
            case TYPE_ORG: {
                return isOrg() && TextUtils.equals(other.orgId, this.orgId);
            }
            default: {
                return false;
            }
        }
    }

    public boolean isDoc() {
        return selfType == TYPE_DOC;
    }

    public boolean isTeam() {
        return selfType == TYPE_TEAM;
    }

    public boolean isOrg() {
        return selfType == TYPE_ORG;
    }

    public boolean isTop() {
        return selfType == TYPE_TOP;
    }

    /**
     * True for any of the three "more" rows; callers that need the section must compare selfType
     * directly.
     */
    public boolean isMore() {
        return selfType == TYPE_MORE_DOC ||
                selfType == TYPE_MORE_ORG ||
                selfType == TYPE_MORE_TEAM;
    }

    public static SearchItemVo buildTop(String topName) {
        SearchItemVo searchItemVo = new SearchItemVo();
        searchItemVo.selfType = TYPE_TOP;
        searchItemVo.topName = topName;
        return searchItemVo;
    }

    public static SearchItemVo buildMoreDoc(String topName) {
        return buildMore(topName, TYPE_MORE_DOC);
    }

    public static SearchItemVo buildMoreOrg(String topName) {
        return buildMore(topName, TYPE_MORE_ORG);
    }

    public static SearchItemVo buildMoreTeam(String topName) {
        return buildMore(topName, TYPE_MORE_TEAM);
    }

    /**
     * Shared by the three "more" builders; the row carries no data fields, only the caption and
     * the type.
     */
    private static SearchItemVo buildMore(String topName, int selfType) {
        SearchItemVo searchItemVo = new SearchItemVo();
        searchItemVo.selfType = selfType;
        searchItemVo.topName = topName;
        return searchItemVo;
    }

    /**
     * buildDoc and buildTeam hand this row to constructors that copy only doctor or team fields,
     * so on a row of another type the copies are mostly null or zero.
     */
    public TeamDocVo buildDoc() {
        return new TeamDocVo(this);
    }

    public TeamVo buildTeam() {
        return new TeamVo(this);
    }

    public OrgBaseVo buildOrg() {
        return new OrgBaseVo(this);
    }

    /**
     * Never returns null: data rows use their own name field, header and "more" rows use the
     * caption, and an unknown type gives an empty string.
     */
    public String getName() {
        switch (selfType) {
            case TYPE_DOC: {
                return StringUtil.notNull(memberName);
            }
            case TYPE_TEAM: {
                return StringUtil.notNull(teamName);
            }
            case TYPE_ORG: {
                return StringUtil.notNull(orgFullName);
            }
            case TYPE_TOP: {
                return StringUtil.notNull(topName);//家医
            }
            case TYPE_MORE_DOC:
            case TYPE_MORE_ORG:
            case TYPE_MORE_TEAM: {
                return StringUtil.notNull(topName);//查看更多
            }
            default: {
                return "";
            }
        }
    }

    /**
     * Secondary line under the name: a doctor's info text, a team's organisation name, or an
     * organisation's address; every other type gives an empty string.
     */
    public String getInfo() {
        switch (selfType) {
            case TYPE_DOC: {
                return StringUtil.notNull(info);
            }
            case TYPE_TEAM: {
                return StringUtil.notNull(orgFullName);//机构
            }
            case TYPE_ORG: {
                return StringUtil.notNull(orgAddress);
            }
            default: {
                return "";
            }
        }
    }
}
