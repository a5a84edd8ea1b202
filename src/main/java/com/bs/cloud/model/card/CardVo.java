package com.bs.cloud.model.card;

import android.text.TextUtils;

import com.bs.cloud.model.BaseVo;
import com.dallavan.baselib.util.StringUtil;

/**
 * A card a patient books with: type (01 social security, 02 a hospital's own card, whose source is
 * that org), number and source, types and source also as text.
 */
public class CardVo extends BaseVo {
    public static final String TYPE_MEDICAL = "02";
    public String cardType;
    public String cardTypeText;
    public String cardNo;
    public String source;
    public String sourceText;

    public boolean isMedicalCard() {
        return TextUtils.equals(TYPE_MEDICAL, cardType);
    }

    /**
     * A card can be sent only with both type and number.
     */
    public boolean isValidate() {
        return !TextUtils.isEmpty(cardType) && !TextUtils.isEmpty(cardNo);
    }

    public String getShowStr() {
        return StringUtil.notNull(cardNo);
    }

    /**
     * The same type, number and source.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof CardVo)) {
            return false;
        }
        CardVo o = (CardVo) obj;
        return TextUtils.equals(cardType, o.cardType) && TextUtils.equals(cardNo, o.cardNo)
                && TextUtils.equals(source, o.source);
    }

    @Override
    public int hashCode() {
        return (cardType + "|" + cardNo + "|" + source).hashCode();
    }
}
