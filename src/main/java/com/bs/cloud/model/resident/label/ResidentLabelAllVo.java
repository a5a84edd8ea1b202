/*
 * Holds one team's labels and applies exclusion rules between them. When a label is selected or
 * cleared, filtExclusion raises or lowers a counter kept in the state of each label it excludes.
 * An excluded label stays blocked while any label that excludes it is selected. The counter and
 * its levels are taken from the constants in ResidentLabelVo.
 */
package com.bs.cloud.model.resident.label;

import com.bs.cloud.model.BaseVo;

import java.util.List;

/**
 * 标签团队数据
 */
public class ResidentLabelAllVo extends BaseVo {
    public int teamId;
    public String teamName;
    public List<ResidentLabelVo> signPersonGroupBean;
    public boolean state = true;//是否展开列表
    public List<ResidentLabelVo> mapData;

    /**
     * True for any nonzero teamId, negative ids included.
     */
    public boolean isHaveTeam() {
        if (teamId != 0) {
            return true;
        }
        return false;
    }

    /**
     * 过滤排除项
     */
    public void filtExclusion(ResidentLabelVo bean) {
        if (signPersonGroupBean == null || bean == null || bean.groupCodeExclusionStr == null) {
            return;
        }
        // The exclusion string holds groupCodes separated by commas; a label matches when its
        // groupCode equals one of the parts.
        String[] informCodes = bean.groupCodeExclusionStr.split(",");
        if (informCodes == null || informCodes.length == 0) {
            return;
        }
        for (ResidentLabelVo vo : signPersonGroupBean) {
            for (int i = 0; i < informCodes.length; i++) {
                // Labels already selected keep their state; a code that appears twice in the list
                // is applied once for each time it appears.
                if (vo.groupCode != null && vo.groupCode.equals(informCodes[i]) && vo.state != ResidentLabelVo.SELECTED) {//选中状态不改变
                    // A state of 2 or more works as a count of selected excluders: the first sets
                    // 2 and each further one adds 1, so two selected excluders give 3.
                    if (bean.state == ResidentLabelVo.SELECTED) {
                        if (vo.state < ResidentLabelVo.CANT_SELECTED) {
                            vo.state = ResidentLabelVo.CANT_SELECTED;
                        } else {
                            vo.state += 1;
                        }
                    } else {
                        // Clearing an excluder subtracts one: 3 becomes 2 and stays blocked, while
                        // 2 becomes 1, which is below CANT_SELECTED and is reset to UNSELECTED so
                        // it is not read as SELECTED.
                        vo.state -= 1;
                        if (vo.state < ResidentLabelVo.CANT_SELECTED) {
                            vo.state = ResidentLabelVo.UNSELECTED;
                        }
                    }

                }
            }
        }
    }
}
