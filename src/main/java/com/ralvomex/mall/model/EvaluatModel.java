/*
 * Holds one evaluation row as received. The getters hand its public fields to whatever reads them,
 * such as the evaluation list's row binding.
 */
package com.ralvomex.mall.model;

import com.ralvomex.xlibs.model.BaseModel;

/**
 * A buyer's evaluation of a goods item.
 */
public class EvaluatModel extends BaseModel {
    public String buyerAvatar;
    public String buyerName;
    public String evaluationInfo;
    public String evaluationTime;
    /**
     * This is a plain int with no range check here, and it stays 0 unless set.
     */
    public int evaluationLevel;

    public String getBuyerAvatar() {
        return buyerAvatar;
    }

    public String getBuyerName() {
        return buyerName;
    }

    public String getEvaluationInfo() {
        return evaluationInfo;
    }

    public String getEvaluationTime() {
        return evaluationTime;
    }

    public int getEvaluationLevel() {
        return evaluationLevel;
    }
}
