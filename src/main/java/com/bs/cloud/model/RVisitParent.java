package com.bs.cloud.model;

/**
 * A row of a chronic-disease follow-up list: a visit that is due (type 1, only its date is known)
 * or one that was made (its id and the follow-up type).
 */
public class RVisitParent extends BaseVo {
    public static final int TYPE_WAIT = 1;
    public int type;
    public String visitId;
    public String followDate;
    public String followType;

    public boolean isWaitVisit() {
        return type == TYPE_WAIT;
    }

    /**
     * The date without a time part; "" when none.
     */
    public String getFollowDate() {
        if (followDate == null) {
            return "";
        }
        return followDate.length() > 10 ? followDate.substring(0, 10) : followDate;
    }
}
