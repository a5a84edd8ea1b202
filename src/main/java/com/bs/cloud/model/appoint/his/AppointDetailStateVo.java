package com.bs.cloud.model.appoint.his;

import com.bs.cloud.model.BaseVo;

/**
 * What an appointment's detail screen shows: the tip, the appoint button and the evaluate button
 * (texts, colour and background resources, states).
 */
public class AppointDetailStateVo extends BaseVo {
    public String tipTxt;
    public int tipColor;
    public boolean isShowAppoint;
    public int appointState;
    public String appointTxt;
    public int appointBg;
    public boolean isShowEvaluate;
    public int evaluateState;
    public String evaluateTxt;
    public int evaluateTxtColor;
    public int evaluateBg;
}
