/*
 * A consult list entry; giveState maps its state code to a badge background and label.
 */
package com.bs.cloud.model.consult;

import android.util.Pair;

import com.bs.cloud.R;
import com.bs.cloud.model.BaseVo;

public class ConsultRecordVo extends BaseVo {

    public String consultServiceRecordId;
    public String doctorId;
    public String mpiId;
    public String consultState;
    public String content;
    public String personName;
    public int personHeader;
    public Long startTime;

    /**
     * Unknown codes return null. A null consultState throws NullPointerException, because switch
     * on a String dereferences it.
     */
    public Pair<Integer, String> giveState() {
        // 01: 待回复 | 02: 已回复 | 08: 已结束
        switch (consultState) {
            case "01": return new Pair<>(R.drawable.orange_corners_n,"待回复");
            case "02": return new Pair<>(R.drawable.bule_small_round_rect_n, "已回复");
            case "08": return new Pair<>(R.drawable.gray_corners_n, "已结束");
        }
        return null;
    }
}
