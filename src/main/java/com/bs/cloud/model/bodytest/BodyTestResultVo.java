/*
 * One row of a constitution-test result. ifNo reports a negated result, which identifyResult marks
 * with 3.
 */
package com.bs.cloud.model.bodytest;

import com.bs.cloud.model.BaseVo;

/**
 * 体测结果
 *
 */
public class BodyTestResultVo extends BaseVo {

    public String recordId;
    public String physiqueType;
    public String resultId;
    public int exchangeCore;
    public int identifyResult;//1.趋向 3.否定

    /**
     * 体测结果  是否为否定
     */
    public boolean ifNo() {
        return identifyResult == 3;
    }
}
