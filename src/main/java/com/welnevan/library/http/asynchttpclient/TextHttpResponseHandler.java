package com.welnevan.library.http.asynchttpclient;

/**
 * 文本响应处理，由 loopj 的 TextHttpResponseHandler 完成
 */
public abstract class TextHttpResponseHandler extends com.loopj.android.http.TextHttpResponseHandler
        implements ResponseHandlerInterface {
}
