package com.valmelor.globalsdk.internal.api;

/**
 * The account server's envelope: a result code, a message and the data.
 */
public class ApiResponse<T> {

    /**
     * The envelope's code, which is separate from the HTTP status of the answer.
     */
    public static final int CODE_SUCCESS = 200;

    /**
     * Gson fills these fields by name, so they must match the server's JSON keys.
     */
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
