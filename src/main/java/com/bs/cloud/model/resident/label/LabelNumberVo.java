/*
 * Splits labels into a flat list of default labels and a list of custom label groups, one group
 * per team.
 */
package com.bs.cloud.model.resident.label;

import com.bs.cloud.model.BaseVo;

import java.util.List;

public class LabelNumberVo extends BaseVo {
    public List<ResidentLabelVo> default1;
    public List<ResidentLabelAllVo> custom;
}
