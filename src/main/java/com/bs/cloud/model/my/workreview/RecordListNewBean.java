/*
 * Holds one page of work records as a list of TimesBean entries, each with an org name, a creation
 * day, a check status and a record id. One month-level int flag sits beside the list. Nothing here
 * reads the values; they are only stored and returned.
 */
package com.bs.cloud.model.my.workreview;

import com.bs.cloud.model.BaseVo;

import java.util.List;

/**
 * A page of work records, one entry a day (org, day, check status "1" checked), and whether the
 * month is already checked (0 not yet: back-filling allowed).
 */
public class RecordListNewBean extends BaseVo {
    private List<TimesBean> times;
    /**
     * An int with a default of 0, so an answer that leaves the flag out reads as 0.
     */
    private int isCheckOfMouth;

    public List<TimesBean> getTimes() {
        return times;
    }

    public void setTimes(List<TimesBean> times) {
        this.times = times;
    }

    public int getIsCheckOfMouth() {
        return isCheckOfMouth;
    }

    public void setIsCheckOfMouth(int isCheckOfMouth) {
        this.isCheckOfMouth = isCheckOfMouth;
    }

    public static class TimesBean extends BaseVo {
        private String orgName;
        private String createDt;
        /**
         * Kept as a string code, unlike the month flag, which is an int.
         */
        private String checkStatus;
        private String recordId;

        public String getOrgName() {
            return orgName;
        }

        public void setOrgName(String orgName) {
            this.orgName = orgName;
        }

        public String getCreateDt() {
            return createDt;
        }

        public void setCreateDt(String createDt) {
            this.createDt = createDt;
        }

        public String getCheckStatus() {
            return checkStatus;
        }

        public void setCheckStatus(String checkStatus) {
            this.checkStatus = checkStatus;
        }

        public String getRecordId() {
            return recordId;
        }

        public void setRecordId(String recordId) {
            this.recordId = recordId;
        }
    }
}
