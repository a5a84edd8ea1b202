/*
 * Holds the result of a query on a resident's sign state. It turns that state into a warning text
 * naming the organisation and team the resident is already signing or signed with.
 */
package com.bs.cloud.model.resident.sign;

import com.bs.cloud.model.BaseVo;
import com.bs.cloud.model.user.UserInfoVo;
import com.dallavan.baselib.util.StringUtil;

/**
 * 查询人温馨提示
 */
public class QuerySignStateVo extends BaseVo {
    private final String NOTSING = "0";   //  "0","未签约"
    public UserInfoVo person;
    public String signBigState = "";
    public String orgName = "";
    public String teamName = "";


    /**
     * True only when signBigState is exactly "0"; a null or empty state gives false.
     */
    public boolean isNotSign() {
        if (StringUtil.isEmpty(signBigState)) {
            return false;
        } else {
            if (NOTSING.equals(signBigState)) {
                return true;
            } else {
                return false;
            }
        }
    }

    public String giveSignInfo() {
        // Returns an empty string only when state, organisation and team are all empty; otherwise
        // a message is built even when some of its parts are empty.
        if (StringUtil.isEmpty(signBigState) && StringUtil.isEmpty(orgName) && StringUtil.isEmpty(teamName)) {
            return "";
        }
        String msg;
        // A null state is mapped to "" because switching on a null String throws
        // NullPointerException.
        switch (signBigState == null ? "" : signBigState) {
            case "11":
                //  "11","申请前台签约待审核",
                msg = "该居民在申请签约【" + orgName + "   " + teamName + "】,不能再签";
                break;
            case "13":
                //   "13","已签约",
                msg = "该居民已经签约【" + orgName + "   " + teamName + "】,不能再签";
                break;
            // Any other state, "0" included, gets the same wording as "11".
            default:
                msg = "该居民在申请签约【" + orgName + "   " + teamName + "】,不能再签";
                break;
        }
        return msg;
    }
}
