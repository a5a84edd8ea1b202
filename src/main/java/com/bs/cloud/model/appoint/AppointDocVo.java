/*
 * Doctor or department schedule row built on DocBaseVo; it maps planType and status codes to
 * booleans, a status label with background, and a RegDeptBaseVo.
 */
package com.bs.cloud.model.appoint;

import android.text.TextUtils;
import android.util.Pair;

import com.bs.cloud.R;
import com.bs.cloud.model.DocBaseVo;
import com.bs.cloud.model.RegDeptBaseVo;

public class AppointDocVo extends DocBaseVo {
    /**
     * planType "2" means doctor and "1" department; any other value, null included, makes both
     * false.
     */
    public boolean isDoc() {
        return TextUtils.equals("2", planType);
    }

    public boolean isDept() {
        return TextUtils.equals("1", planType);
    }

    /**
     * Empty or null status gives null; "1" pairs its label with the orange background, and every
     * other code, unknown ones included, uses the gray one.
     */
    public Pair<String, Integer> getState() {
        if (TextUtils.isEmpty(status)) {
            return null;
        }

        Pair<String, Integer> resultPair;
        switch (status) {
            case "1":
                resultPair = new Pair<>("有号", R.drawable.orange_big_round_rect);
                break;
            case "2":
                resultPair = new Pair<>("约满", R.drawable.gray_big_round_rect);
                break;
            case "3":
                resultPair = new Pair<>("停诊", R.drawable.gray_big_round_rect);
                break;
            default:
                resultPair = new Pair<>("未知", R.drawable.gray_big_round_rect);
                break;
        }
        return resultPair;
    }

    public boolean hasNum() {
        return TextUtils.equals("1", status);
    }

    /**
     * Copies only the organization, department and doctor ids and names into a new object.
     */
    public RegDeptBaseVo getRegDept() {
        RegDeptBaseVo vo = new RegDeptBaseVo();
        vo.doctorId = doctorId;
        vo.doctorName = doctorName;
        vo.orgId = orgId;
        vo.orgFullName = orgFullName;
        vo.regDeptId = regDeptId;
        vo.regDeptName = regDeptName;
        return vo;
    }
}
