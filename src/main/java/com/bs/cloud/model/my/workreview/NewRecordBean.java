/*
 * Holds the query for one page of work records: a start and an end time kept as text, and a page
 * number and page size that stay 0 until they are set.
 */
package com.bs.cloud.model.my.workreview;

import com.bs.cloud.model.BaseVo;

/**
 * The query of a work-record page: period and page.
 */
public class NewRecordBean extends BaseVo {
    /**
     * Both times are passed on as strings, and no date format is checked here.
     */
    private String startTime;
    private String endTime;
    private int pageNo;
    private int pageSize;

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
