/*
 * Outer envelope: a code plus a WorkRecordBody, which has its own code and groups.
 */
package com.bs.cloud.model.my.workrecord;

import com.bs.cloud.model.BaseVo;

public class WorkRecordVo extends BaseVo {
    public String code;
    public  WorkRecordBody  body;
}
