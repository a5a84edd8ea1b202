package com.bs.cloud.model.bodytest;

import com.bs.cloud.model.BaseVo;

/**
 * des:题目选项详情
 */
public class OptionVo extends BaseVo {
    public int optionId;
    public int orderNo;//顺序
    /**
     * Float, so an option may carry a fractional score.
     */
    public float score;//选项的得分
    public String optionContent;//选项内容
    public int reverseScore;//反向计分 1代表使用
}
