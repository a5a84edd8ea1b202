/*
 * Fields shown on a resident's card: identity, sign id, team, picture, sex, age and address.
 */
package com.bs.cloud.model.consultexpert;

import com.bs.cloud.model.BaseVo;

public class ResidentCardVo extends BaseVo {

    public String mpiId;
    public String signId;
    public int teamId;
    public String teamName;
    public String personName;
    public String userPicture;
    public String sex;
    public String age;
    public String address;

}
