/*
 * Holds a module's ordering and parent links; groupIndex starts as an empty string instead of
 * null.
 */
package com.bs.cloud.model.module;

import com.bs.cloud.model.BaseVo;

public class Properties extends BaseVo {

    public String groupIndex = "";
    public String index;//排序
    public String parentId;//父模块id
    public String familyParentId;//家庭父模块父id

}
