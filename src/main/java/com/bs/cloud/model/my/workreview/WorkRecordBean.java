/*
 * Wraps a single createDt string; unlike the other models here it does not extend BaseVo.
 */
package com.bs.cloud.model.my.workreview;

public class WorkRecordBean {

    /**
     * createDt : 2018-03
     */

    public String createDt;

    public String getCreateDt() {
        return createDt;
    }

    public void setCreateDt(String createDt) {
        this.createDt = createDt;
    }
}
