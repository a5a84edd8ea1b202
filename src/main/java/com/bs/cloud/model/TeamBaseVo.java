/*
 * Public-field record of a signing team; isSelected is a plain flag set by callers, apart from the
 * team data.
 */
package com.bs.cloud.model;

/**
 * 签约团队
 */
public class TeamBaseVo extends BaseVo {

    public int teamId;
    public String info;
    public String lastModify;
    public String lastModifyUser;
    public String orgId;
    public String status;
    public String teamName;
    public String telNo;
    public boolean isSelected;
}
