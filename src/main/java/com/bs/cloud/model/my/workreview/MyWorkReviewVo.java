/*
 * Team summary for the work review: team id, status, member list, total and this-month signing
 * counts.
 */
package com.bs.cloud.model.my.workreview;

import com.bs.cloud.model.BaseVo;

import java.util.List;

public class MyWorkReviewVo extends BaseVo {
    public int signCount;
    public List<MyWorkReviewInfoVo> teamDocts;
    public int monthNewSignCount;
    public int teamId;
    public String status;
}
