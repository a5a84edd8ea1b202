/*
 * Organisation record that can be built from a search result, compares equal by orgId and sorts by
 * localOrgId.
 */
package com.bs.cloud.model;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.bs.cloud.model.team.SearchItemVo;

public class OrgBaseVo extends BaseVo implements Comparable<OrgBaseVo> {
    public String orgId;
    public String orgFullName;//全称
    public String orgShortName;//简称

    public String orgAddress;//医院地址
    public String orgLevel;
    public String orgLevelText;
    public String orgNature;//医院性质
    public String orgNatureText;

    public String localOrgId;
    public String district;//区域

    public String longitude;//经
    public String latitude;//纬

    public boolean isSelected;
    public int avatarField;//头像
    public int qrAvatarFileId;//二维码

    public OrgBaseVo() {
    }

    /**
     * Copies each listed field from the search item, taking district from its area field;
     * isSelected is not copied and stays false. A null vo throws NullPointerException at the first
     * read.
     */
    public OrgBaseVo(SearchItemVo vo) {
        this.orgId = vo.orgId;
        this.orgFullName = vo.orgFullName;
        this.orgShortName = vo.orgShortName;

        this.orgAddress = vo.orgAddress;
        this.orgLevel = vo.orgLevel;
        this.orgLevelText = vo.orgLevelText;
        this.orgNature = vo.orgNature;
        this.orgNatureText = vo.orgNatureText;

        this.localOrgId = vo.localOrgId;
        this.district = vo.area;

        this.longitude = vo.longitude;
        this.latitude = vo.latitude;

        this.avatarField = vo.avatarField;
        this.qrAvatarFileId = vo.qrAvatarFileId;

    }

    @Override
    public boolean equals(Object obj) {
        // Identity is orgId alone, with two nulls equal; hashCode uses the same field.
        return TextUtils.equals(((OrgBaseVo) obj).orgId, orgId);
    }

    @Override
    public int hashCode() {
        return orgId == null ? 0 : orgId.hashCode();
    }

    @Override
    public int compareTo(@NonNull OrgBaseVo orgBaseVo) {
        // Entries without localOrgId sort first
        if (localOrgId == null) {
            return orgBaseVo.localOrgId == null ? 0 : -1;
        }
        if (orgBaseVo.localOrgId == null) {
            return 1;
        }
        // Plain String order, so "10" sorts before "9". Because ordering uses localOrgId and
        // equality uses orgId, a compareTo result of 0 does not mean the objects are equal.
        return localOrgId.compareTo(orgBaseVo.localOrgId);
    }
}
