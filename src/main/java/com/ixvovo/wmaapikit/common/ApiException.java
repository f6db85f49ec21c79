package com.ixvovo.wmaapikit.common;

/**
 * A response whose result code is not accepted. It carries the code and the message to show.
 */
public class ApiException extends RuntimeException {

    private final String code;

    public ApiException(String code, String message) {
        super(message);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
