package com.bs.cloud.model.bodytest;

import com.bs.cloud.model.BaseVo;

/**
 * The score of one constitution type: the type (fileId), the converted score, and the result
 * (1 tends to, 3 not).
 */
public class ScoreVo extends BaseVo {
    public int fileId;
    public int score;
    public int state;
}
