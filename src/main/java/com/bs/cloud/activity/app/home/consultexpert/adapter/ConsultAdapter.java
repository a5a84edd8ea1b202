/*
 * Decides which of four row delegates draws each consultation message, and maps content-type codes
 * to one form. The constructor registers a FirstConsultDelegate, two LeftRightConsultDelegate
 * instances (doctor and resident types) and one LeftRightConsultDelegate2 (expert type). Each
 * delegate's isForViewType calls back into getViewType, and the delegates use filterContentType
 * and these constants to pick a content view.
 */
package com.bs.cloud.activity.app.home.consultexpert.adapter;

import com.bs.cloud.AppApplication;
import com.bs.cloud.model.consult.ConsultDetailSubVo;
import com.dallavan.baselib.recyleviewadapter.MultiItemTypeAdapter;

import java.util.List;

public class ConsultAdapter extends MultiItemTypeAdapter<ConsultDetailSubVo> {

    /**
     * View-type keys returned by getViewType; each delegate is built with one and claims a row
     * only when they match.
     */
    protected static int VIEWTYPE_FIRST = 1;//首次会诊
    protected static int VIEWTYPE_DOC = 2;//医生自己的
    protected static int VIEWTYPE_RESIDENT = 3;//居民
    protected static int VIEWTYPE_EXPERT = 4;//专家

    /**
     * Two-digit content codes; filterContentType turns one- and two-digit input into these forms.
     */
    protected static String CONTENT_AUDIO = "02";//语音
    protected static String CONTENT_IMG = "03";//图片
    protected static String CONTENT_TEXT = "01";//文本
    protected static String CONTENT_RESIDENT_CARD = "04";//健康档案

    public ConsultAdapter() {
        this(null);
    }

    public ConsultAdapter(List<ConsultDetailSubVo> data) {
        super(data);
        addItemViewDelegate(new FirstConsultDelegate(this));
        addItemViewDelegate(new LeftRightConsultDelegate(this, VIEWTYPE_DOC));
        addItemViewDelegate(new LeftRightConsultDelegate(this, VIEWTYPE_RESIDENT));
        addItemViewDelegate(new LeftRightConsultDelegate2(this, VIEWTYPE_EXPERT));
    }

    /**
     * Order matters: a non-null age makes any record the first-consult card before operaterType is
     * read. For "031"/"31", resident-card content gives EXPERT; otherwise the row is DOC when
     * operateUser equals the logged-in doctor's ID and RESIDENT when not. "041"/"41" gives
     * RESIDENT, and anything else returns -1, which matches none of the registered delegates.
     */
    protected int getViewType(ConsultDetailSubVo consultDetailSubVo, int position) {
        if (consultDetailSubVo.getAge() != null) {//判断有无年龄
            return VIEWTYPE_FIRST;
        } else if ("031".equals(consultDetailSubVo.operaterType) || "31".equals(consultDetailSubVo.operaterType)) {//专家
            if (CONTENT_RESIDENT_CARD.equals(filterContentType(consultDetailSubVo.contentType))) {//档案
                return VIEWTYPE_EXPERT;
            } else {
                if (!AppApplication.appApplication.getDocInfo().doctorId.equals(consultDetailSubVo.operateUser)) {//判断是不是医生本人
                    return VIEWTYPE_RESIDENT;
                } else {
                    return VIEWTYPE_DOC;
                }
            }
        } else if ("041".equals(consultDetailSubVo.operaterType) || "41".equals(consultDetailSubVo.operaterType)) {
            return VIEWTYPE_RESIDENT;
        } else {
            return -1;
        }
    }

    /**
     * Accepts codes with or without a leading zero, so "2" and "02" both give "02"; null or an
     * unknown code falls back to text "01".
     */
    protected String filterContentType(String contentType) {
        String returnStr = CONTENT_TEXT;
        if ("01".equals(contentType) || "1".equals(contentType)) {
            returnStr = CONTENT_TEXT;
        } else if ("02".equals(contentType) || "2".equals(contentType)) {
            returnStr = CONTENT_AUDIO;
        } else if ("03".equals(contentType) || "3".equals(contentType)) {
            returnStr = CONTENT_IMG;
        } else if ("04".equals(contentType) || "4".equals(contentType)) {
            returnStr = CONTENT_RESIDENT_CARD;
        }
        return returnStr;
    }
}
