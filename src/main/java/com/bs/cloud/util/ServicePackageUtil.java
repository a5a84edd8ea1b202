package com.bs.cloud.util;

import com.bs.cloud.model.resident.label.ResidentLabelVo;
import com.bs.cloud.model.servicepackage.ServicePackageVo;

import java.util.ArrayList;

/**
 * The crowd labels a sign-up brings: the default label groups of each chosen service package,
 * then the labels picked beforehand.
 */
public class ServicePackageUtil {

    /**
     * Null when neither the packages nor the picked labels give any.
     */
    public static ArrayList<ResidentLabelVo> getLabels(ArrayList<ServicePackageVo> packages, ArrayList<ResidentLabelVo> preLabels) {
        ArrayList<ResidentLabelVo> labels = new ArrayList<>();
        if (packages != null) {
            for (ServicePackageVo vo : packages) {
                ArrayList<ResidentLabelVo> list = vo == null ? null : vo.gainLabelList();
                if (list != null) {
                    labels.addAll(list);
                }
            }
        }
        if (preLabels != null) {
            labels.addAll(preLabels);
        }
        return labels.isEmpty() ? null : labels;
    }
}
