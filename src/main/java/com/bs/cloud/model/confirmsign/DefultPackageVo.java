/*
 * Default signing info for a resident. Population groups arrive as two parallel comma-separated
 * strings, one of ids and one of names. gainLabelList pairs them into ResidentLabelVo objects by
 * position.
 */
package com.bs.cloud.model.confirmsign;

import android.text.TextUtils;

import com.bs.cloud.model.BaseVo;
import com.bs.cloud.model.resident.label.ResidentLabelVo;
import com.bs.cloud.model.servicepackage.ServicePackageVo;

import java.util.ArrayList;

/**
 * des:默认签约信息
 */
public class DefultPackageVo extends BaseVo {

    public String mpiId;
    //人群
    public String preSignedPersonGroup;
    //描述 可能为多个 用 , 拼接
    public String preSignedPersonGroupText;
    //默认套餐
    public ArrayList<ServicePackageVo> packages;

    public ArrayList<ResidentLabelVo> gainLabelList() {
        // Returns null, not an empty list, when either string is empty.
        if (TextUtils.isEmpty(preSignedPersonGroup) || TextUtils.isEmpty(preSignedPersonGroupText)) {
            return null;
        }
        String[] ids = preSignedPersonGroup.split(",");
        String[] names = preSignedPersonGroupText.split(",");
        // Mismatched counts return null rather than a partial list. For example, "1,2" with "A"
        // yields null, while "1,2" with "A,B" yields (1,A) and (2,B).
        if (ids.length != names.length) {
            return null;
        }
        ArrayList<ResidentLabelVo> labelVos = new ArrayList<>();
        for (int i = 0; i < ids.length; i++) {
            labelVos.add(new ResidentLabelVo(ids[i], names[i]));
        }
        return labelVos;
    }
}
