/*
 * Wraps AsyncHttpClient with fixed form-encoded and JSON-accepting headers and a 60-second
 * timeout, and adds a GET that appends encoded parameters to one framework base URL. The post and
 * put overloads turn plain objects into maps before handing them to the parent class.
 */
package com.welnevan.eteacher.net.http;

import android.content.Context;

import com.welnevan.library.http.asynchttpclient.AsyncHttpClient;
import com.welnevan.library.http.asynchttpclient.ResponseHandlerInterface;
import com.welnevan.library.http.asynchttpclient.expand.BeanUtils;
import com.welnevan.library.log.Logger;

import java.util.Map;

public class ETHttpClient extends AsyncHttpClient {
    public static final String TAG = ETHttpClient.class.getSimpleName();
    private static final String CONTENT_TYPE = "application/json";

    public ETHttpClient() {
        addHeader("Content-Type", "application/x-www-form-urlencoded");
        addHeader("Accept", CONTENT_TYPE);
        addHeader("charset", "UTF-8");
        // Milliseconds: 60000 gives each request made by this client 60 seconds.
        setTimeout(60000);
    }

    public void get(Context context, ETParameters eTParameters, ResponseHandlerInterface responseHandler) {
        final String baseUrl = "http://api.school-app.example/srvapi/framework/";
        // Being a GET, every parameter travels in the query string after the "?".
        final String url = baseUrl + "?" + Utility.encodeUrl(eTParameters);
        // Query parameters carry passwords and tokens, so only the endpoint is logged
        Logger.i("dev_one", baseUrl);
        get(context, url, responseHandler);
        debug(baseUrl);
    }

    public void post(Context context, String url, Map<String, String> header, Object criteria, ResponseHandlerInterface responseHandler) {
        post(context, url, header, BeanUtils.object2map(criteria), responseHandler);
    }

    public void put(Context context, String url, Object header, Object criteria, ResponseHandlerInterface responseHandler) {
        // Here the header object becomes a map, while criteria is passed on unchanged; in post it
        // is criteria that is mapped.
        put(context, url, BeanUtils.object2map(header), criteria, responseHandler);
    }

    private void debug(String url) {
        Logger.d(TAG, "request url---->" + url);
    }
}
