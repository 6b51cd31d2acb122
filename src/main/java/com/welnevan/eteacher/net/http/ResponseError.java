/*
 * Server error with code and msg; only msg has a getter.
 */
package com.welnevan.eteacher.net.http;

/**
 * 服务器返回的错误：code 与 msg
 */
public class ResponseError {
    private String code;
    private String msg;

    public String getMsg() {
        return msg;
    }
}
