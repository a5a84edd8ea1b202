/*
 * Holds one resident shown under a label: the resident and label ids, tenant, team and sign ids,
 * and the personal details used for display, such as name, address, age and sex.
 */
package com.bs.cloud.model.resident.label;

import com.bs.cloud.model.BaseVo;

/**
 * 标签人员信息
 */
public class LabelResidentInfoVo extends BaseVo {
    public String mpiId;
    public String groupSignId;
    public String tenantId;
    public int teamId;
    public String signId;
    public int personHeader;
    public String address;
    public String personName;
    public String dob;
    public String personXingEn;
    public int age;
    public String sex;
    public boolean isAddPic = false;
}
