/*
 * Turns a callback-wrapped JSON text reply into typed callbacks. onSuccess cuts out the JSON
 * between the first "(" and the last ")" and reads its "code". When that code is "0", it parses
 * the body into the class given to the constructor and calls the typed onSuccess; otherwise it
 * parses a ResponseError and calls onError. Any parse problem becomes an ETException routed to
 * onFailure, the same place transport failures reach.
 */
package com.welnevan.eteacher.net.http;

import com.welnevan.library.http.asynchttpclient.TextHttpResponseHandler;
import com.welnevan.library.http.asynchttpclient.expand.BeanUtils;
import com.welnevan.library.log.Logger;

import org.apache.http.Header;
import org.apache.http.HttpStatus;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ETHttpResponseHandler<JSON_TYPE> extends TextHttpResponseHandler {
    protected static final String TAG = ETHttpResponseHandler.class.getSimpleName();

    /**
     * Target class for parseResponse, so each handler instance yields one bean type.
     */
    private Class<JSON_TYPE> type;

    public ETHttpResponseHandler(Class<JSON_TYPE> type) {
        this.type = type;
    }

    public abstract void onError(int statusCode, Header[] headers, ResponseError error);

    public abstract void onSuccess(int statusCode, Header[] headers, String responseString, JSON_TYPE typeObject);

    public abstract void onFailure(int statusCode, Header[] headers, Throwable error);

    public void onError(int statusCode, Header[] headers, String responseString, ResponseError error) {
        Logger.e("dev_two",error.getMsg());
        onError(statusCode, headers, error);
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, String responseString) {
        // A 204 reply has no body, so parsing is skipped and the subclass receives nulls.
        if (statusCode != HttpStatus.SC_NO_CONTENT) {
            String code = null;
            // The JSON body is wrapped in a callback, e.g. callback({...})
            int jsonStrStart = responseString.indexOf("(");
            int jsonStrEnd = responseString.lastIndexOf(")");
            // E.g. callback({"code":"0"}): "(" is at 8 and the last ")" at 21, so the substring is
            // {"code":"0"}. The body must hold both parentheses, because this substring runs
            // outside the try.
            String jsonStr = responseString.substring(jsonStrStart + 1, jsonStrEnd);
            try {
                JSONObject jsonObj = new JSONObject(jsonStr);
                // Malformed JSON or a missing "code" leaves code null, which isSuccess rejects, so
                // the reply takes the error path.
                code = jsonObj.getString("code");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (isSuccess(code)) {
                try {
                    Logger.d(TAG, "onSuccess: " + responseString);
                    // parseResponse receives the full reply again and does its own unwrapping.
                    JSON_TYPE response = parseResponse(responseString);
                    onSuccess(statusCode, headers, responseString, response);
                } catch (ETException et) {
                    // Parse failures on either branch end in onFailure, never in onError.
                    fireParseFailure(statusCode, headers, responseString, et);
                }
            } else {
                try {
                    Logger.d(TAG, "onError: " + responseString);
                    ResponseError error = parseError(responseString);
                    onError(statusCode, headers, responseString, error);
                } catch (ETException et) {
                    fireParseFailure(statusCode, headers, responseString, et);
                }
            }
        } else {
            Logger.d(TAG, "onSuccess: " + responseString);
            onSuccess(statusCode, headers, null, null);
        }
    }

    public boolean isSuccess(String code) {
        // Calling equals on the literal makes a null code return false instead of throwing.
        return "0".equals(code);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
        Logger.d(TAG, "onFailure: exception: " + error.getMessage() + " response: " + responseString);
        // Transport failures and parse failures alike end in the subclass's three-argument
        // onFailure.
        onFailure(statusCode, headers, error);
    }

    private void fireParseFailure(int statusCode, Header[] headers, String responseString, Throwable t) {
        Logger.d(TAG, "parse response thrown an problem:  " + responseString + "  exception: " + t.getMessage());
        onFailure(statusCode, headers, responseString, t);
    }

    public ResponseError parseError(String responseString) {
        try {
            int jsonStrStart = responseString.indexOf("(");
            int jsonStrEnd = responseString.lastIndexOf(")");
            String jsonStr = responseString.substring(jsonStrStart + 1, jsonStrEnd);
            ResponseError error = jsonToObject(jsonStr,ResponseError.class);
            if (error == null) {
                // This ETException is caught just below and wrapped in another ETException, so it
                // reaches callers as the cause.
                throw new ETException("解析出的ResponseError对象为null");
            }
            return error;
        } catch (Exception e) {
            throw new ETException(e);
        }
    }

    public static final <T> T jsonToObject(String jsonString, Class<T> clazz) {
        return BeanUtils.jsonToObject(jsonString, clazz);
    }

    public JSON_TYPE parseResponse(String responseString) {
        int jsonStrStart = responseString.indexOf("(");
        int jsonStrEnd = responseString.lastIndexOf(")");
        String jsonStr = responseString.substring(jsonStrStart + 1, jsonStrEnd);
        try {
            JSON_TYPE result = BeanUtils.jsonToObject(jsonStr, type);
            if (result == null) {
                // A null from BeanUtils counts as a parse failure and is reported with the target
                // type's simple name.
                throw new ETException("解析出的" + type.getSimpleName() + "对象为null");
            }
            return result;
        } catch (Exception e) {
            throw new ETException(e);
        }
    }

}
