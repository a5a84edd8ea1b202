/*
 * A consult record with its state, end time and two lists of message entries.
 */
package com.bs.cloud.model.consult;

import com.bs.cloud.model.BaseVo;

import java.util.ArrayList;

public class ConsultDetailVo extends BaseVo {

    public int consultRecordId;
    public String finisherUser;
    public ArrayList<ConsultDetailSubVo> list;
    public ArrayList<ConsultDetailSubVo> listRecordDetail;
    public String consultState;
    public Long endTime;
}
