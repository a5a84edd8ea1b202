package com.selverio.android.common.utils;

/**
 * Thrown when JSON can not be put into a bean, as when the bean's class can not be built or a
 * field's type is not one JSONOpUtils fills.
 */
public class UnsupportedTypeException extends Exception {

    public UnsupportedTypeException(String message, Throwable cause) {
        super(message, cause);
    }
}
