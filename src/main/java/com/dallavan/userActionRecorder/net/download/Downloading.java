package com.dallavan.userActionRecorder.net.download;

/**
 * Progress of one download into filePath: bytes written of the total, and whether it has finished.
 */
public class Downloading {

    private long total;

    private long current;

    private boolean done;

    private String filePath;

    public Downloading(long total, String filePath) {
        this.total = total;
        this.filePath = filePath;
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

    public String getFilePath() {
        return filePath;
    }
}
