/*
 * Envelope pairing a response code with one MyWorkReviewVo body.
 */
package com.bs.cloud.model.my.workreview;

import com.bs.cloud.model.BaseVo;

public class MyWorkReviewMainVo  extends BaseVo {
    public String code;

    public MyWorkReviewVo body;
}
