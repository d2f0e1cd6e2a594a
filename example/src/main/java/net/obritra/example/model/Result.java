/*
 * Wraps a status code, a message and a generic payload; the example controller fills data with a
 * User and describes that type through @ReturnType.
 */
package net.obritra.example.model;

/**
 * @description: 通用返回结果，data 的类型由 @ReturnType 说明
 */
public class Result<T> {
    private int code;
    private String message;
    private T data;

    public Result(int code, String message, T data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
