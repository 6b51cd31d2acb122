package com.welnevan.library.http.asynchttpclient;

/**
 * 响应处理接口，沿用 loopj 的定义
 */
public interface ResponseHandlerInterface extends com.loopj.android.http.ResponseHandlerInterface {
}
