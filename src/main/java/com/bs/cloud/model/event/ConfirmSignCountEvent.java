package com.bs.cloud.model.event;

/**
 * How many sign requests wait on a tab of the sign screen.
 */
public class ConfirmSignCountEvent {
    private final int count;
    private final int position;

    public ConfirmSignCountEvent(int count, int position) {
        this.count = count;
        this.position = position;
    }

    public int getCount() {
        return count;
    }

    public int getPosition() {
        return position;
    }
}
