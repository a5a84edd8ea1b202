/*
 * Wraps the list of business-type template groups together with one more group held apart in
 * defindDef.
 */
package com.bs.cloud.model.resident.inform.temptype;

import com.bs.cloud.model.BaseVo;

import java.util.ArrayList;

public class InformTempTypeVo extends BaseVo {

    public ArrayList<InformTempTypeSubLeftVo> list;
    public InformTempTypeSubLeftVo defindDef;
}
