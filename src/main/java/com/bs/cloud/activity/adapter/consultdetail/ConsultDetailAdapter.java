/*
 * Chooses how each consultation record is drawn: three delegates are registered, and each asks
 * getViewType whether an item belongs to it. The reply delegates also use filterContentType to
 * reduce a record's content code to one of three two-digit constants.
 */
package com.bs.cloud.activity.adapter.consultdetail;

import com.bs.cloud.model.consult.ConsultDetailSubVo;
import com.dallavan.baselib.recyleviewadapter.MultiItemTypeAdapter;

import java.util.List;

/**
 * Function:会诊详情适配器
 */
public class ConsultDetailAdapter extends MultiItemTypeAdapter<ConsultDetailSubVo> {
    protected static String CONTENT_TEXT = "01";
    protected static String CONTENT_AUDIO = "02";
    protected static String CONTENT_IMG = "03";

    /**
     * The view types getViewType returns.
     */
    protected static int VIEWTYPE_FIRST = 1;//发起会诊
    protected static int VIEWTYPE_DOC = 2;//医生回复
    protected static int VIEWTYPE_RESIDENT = 3;//居民提问


    public ConsultDetailAdapter() {
        this(null);
    }

    public ConsultDetailAdapter(List<ConsultDetailSubVo> datas) {
        super(datas);
        addItemViewDelegate(new FirstConsultDelegate(this));
        addItemViewDelegate(new LeftRightConsultDelegate(this, VIEWTYPE_DOC));
        addItemViewDelegate(new LeftRightConsultDelegate(this, VIEWTYPE_RESIDENT));
    }

    /**
     * Having an age means the opening request, whatever operaterType holds; otherwise "31" or
     * "031" means a doctor and "41" or "041" a resident. Anything else yields -1, which no
     * registered delegate claims.
     */
    protected int getViewType(ConsultDetailSubVo item, int position) {
        int type = -1;
        if (item.getAge() != null) {//有年龄信息：发起会诊
            type = VIEWTYPE_FIRST;
        } else if ("031".equals(item.operaterType) || "31".equals(item.operaterType)) {//医生：没有年龄信息，但operaterType == "031"
            type = VIEWTYPE_DOC;
        } else if ("041".equals(item.operaterType) || "41".equals(item.operaterType)) {//居民：没有年龄信息，但operaterType == "041"
            type = VIEWTYPE_RESIDENT;
        }
        return type;
    }

    /**
     * One-digit codes are padded, so "2" becomes "02"; null or unknown codes fall back to text.
     */
    protected String filterContentType(String contentType) {
        if ("01".equals(contentType) || "1".equals(contentType)) {
            return CONTENT_TEXT;
        } else if ("02".equals(contentType) || "2".equals(contentType)) {
            return CONTENT_AUDIO;
        } else if ("03".equals(contentType) || "3".equals(contentType)) {
            return CONTENT_IMG;
        } else {
            return CONTENT_TEXT;
        }
    }
}
