/*
 * Carries public fields for one subject entry and its activity, plus an isSelected flag. It has no
 * methods of its own.
 */
package com.bs.cloud.model;

public class RSubject extends BaseVo {
    public int id;
    public String activityId;
    public String activityName;
    public String creatTime;
    public String recordTime;
    public String subjectId;
    public String subjectName;
    public String subjectYear;
    public int state;
    public String activityAddress;
    public String activityPic;
    public String orgId;
    public boolean isSelected;
}
