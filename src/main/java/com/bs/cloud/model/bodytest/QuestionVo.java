package com.bs.cloud.model.bodytest;

import com.bs.cloud.model.BaseVo;

import java.util.List;

/**
 * des:题
 */
public class QuestionVo extends BaseVo {
    public int questionId;//题目的Id
    public int orderNo;//题目的顺序
    public String questionContent;//题目的内容
    public int questionType;//题目的类型 1、单选 2、多选
    public int reverseFlag;//题的加分减分 1代表要减分
    public int sex;//题目的专属问题，对应的专属性别1、男性  2、女性
    public List<OptionVo> options;

    //-1 表示未作答
    private int answer = -1;

    /**
     * Any value but -1, including 0, counts as answered.
     */
    public boolean hasAnswer() {
        return answer != -1;
    }

    /**
     * Passing -1 makes the question unanswered again, since hasAnswer checks only for -1.
     */
    public void setAnswer(int answer) {
        this.answer = answer;
    }

    public int gainAnswer() {
        return answer;
    }
}
