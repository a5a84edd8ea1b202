/*
 * Plain record on BaseVo for an uploaded entry, with its pictures, consult and record details,
 * team and patients, and no logic of its own.
 */
package com.bs.cloud.model;

public class RWomen extends BaseVo{

    public int id;
    public String pics;
    public String recordId;
    public String upLoadTime;
    public String consultType;
    public String doctorId;
    public String roleType;
    public String consultCount;
    public String recordType;
    public String teamId;

    public String teamName;
    public String patientIds;
    public String patientNames;
}
