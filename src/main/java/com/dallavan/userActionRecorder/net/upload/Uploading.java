package com.dallavan.userActionRecorder.net.upload;

/**
 * Progress of one upload: bytes sent of the total, and whether it has finished.
 */
public class Uploading {

    private long total;

    private long current;

    private boolean done;

    public Uploading(long total) {
        this.total = total;
    }

    public void set(long current, boolean done) {
        this.current = current;
        this.done = done;
    }

    public long getTotal() {
        return total;
    }

    public long getCurrent() {
        return current;
    }

    public boolean isDone() {
        return done;
    }
}
