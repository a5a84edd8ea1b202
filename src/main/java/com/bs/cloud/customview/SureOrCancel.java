package com.bs.cloud.customview;

/**
 * The answer of a picker dialog: the picked value, or cancelled.
 */
public interface SureOrCancel {
    void sure(String value);

    void cancel();
}
