package com.selverio.android.common.netv2;

/**
 * What a request gave: the parsed object of its answer and whether more pages follow.
 */
public class ALDResult {

    private Object obj;
    private boolean hasNext;

    public Object getObj() {
        return obj;
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }

    public boolean isHasNext() {
        return hasNext;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }
}
