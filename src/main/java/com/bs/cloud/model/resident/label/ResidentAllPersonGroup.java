package com.bs.cloud.model.resident.label;

import com.bs.cloud.model.BaseVo;

import java.util.ArrayList;

public class ResidentAllPersonGroup extends BaseVo {
    public String teamName;
    public int teamId;
    /**
     * Per team, custom and default groups are kept in separate lists.
     */
    public ArrayList<ResidentLabelVo> customPersonGroup;
    public ArrayList<ResidentLabelVo> defaultPersonGroup;
}
