/*
 * Empty BBaseVo subclass; the department, doctor, organisation and health-record models extend it.
 */
package com.bs.cloud.model;

import com.dallavan.baselib.model.BBaseVo;

public class BaseVo extends BBaseVo {

    public BaseVo() {
    }

}
