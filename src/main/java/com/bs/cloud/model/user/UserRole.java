/*
 * Holds one role's id and name with initialisation and selection flags.
 */
package com.bs.cloud.model.user;

import com.bs.cloud.model.BaseVo;

public class UserRole extends BaseVo {

    public String id;
    public String name;
    public boolean inited;
    public boolean isSelected;

}
