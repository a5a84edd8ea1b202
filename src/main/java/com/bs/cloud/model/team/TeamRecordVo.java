/*
 * Records joined team ids and a name; teamIds starts as an empty list, not null.
 */
package com.bs.cloud.model.team;

import com.bs.cloud.model.BaseVo;

import java.util.ArrayList;
import java.util.List;

/*记录已加入的家医团队*/
public class TeamRecordVo extends BaseVo {
    public List<Integer> teamIds = new ArrayList<>();
    public String teamName;
}
