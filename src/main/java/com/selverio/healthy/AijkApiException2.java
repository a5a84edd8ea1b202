package com.selverio.healthy;

/**
 * A failure of the health module's API, with its code ("500" bad parameters, "-1" invalid app,
 * "9001" other).
 */
public class AijkApiException2 extends Exception {

    private final String code;

    public AijkApiException2(String code, String message) {
        super(message);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
