/*
 * Extends the loopj client with post and put overloads that take headers as a Map: post sends
 * params as a form, and put serialises any object to UTF-8 JSON. Both turn the Map into a Header
 * array in its iteration order.
 */
package com.welnevan.library.http.asynchttpclient;

import android.content.Context;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHeader;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * 异步请求客户端，在 loopj 的 AsyncHttpClient 上加入以 Map 传头部的 post / put
 */
public class AsyncHttpClient extends com.loopj.android.http.AsyncHttpClient {

    /**
     * 表单提交
     */
    public void post(Context context, String url, Map<String, String> headers, Map<String, String> params,
                     ResponseHandlerInterface responseHandler) {
        post(context, url, toHeaders(headers), new RequestParams(params), null, responseHandler);
    }

    /**
     * 以 JSON 提交 body
     */
    public void put(Context context, String url, Map<String, String> headers, Object body,
                    ResponseHandlerInterface responseHandler) {
        // Gson writes body as JSON text, leaving out null fields by default.
        ByteArrayEntity entity = new ByteArrayEntity(new Gson().toJson(body).getBytes(StandardCharsets.UTF_8));
        put(context, url, toHeaders(headers), entity, "application/json; charset=UTF-8", responseHandler);
    }

    private static Header[] toHeaders(Map<String, String> headers) {
        // The array matches the map's size and order, so a LinkedHashMap keeps headers in
        // insertion order.
        Header[] result = new Header[headers.size()];
        int i = 0;
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            result[i++] = new BasicHeader(entry.getKey(), entry.getValue());
        }
        return result;
    }
}
