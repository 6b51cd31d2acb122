/*
 * Builds the query parameters for login, student-container lookup, and creating and updating
 * payment orders, then sends each one as a GET through a new ETHttpClient. Every request names a
 * server controller with "c" and an action with "a", and the remaining pairs are that action's
 * fields. The methods return nothing, so the outcome reaches the caller only through the handler
 * it passes in.
 */
package com.welnevan.eteacher.net;

import android.content.Context;

import com.welnevan.eteacher.core.ContainerUpdateResponseHandler;
import com.welnevan.eteacher.net.http.ETHttpClient;
import com.welnevan.eteacher.net.http.ETParameters;
import com.welnevan.library.http.asynchttpclient.ResponseHandlerInterface;

/**
 * 网络请求.
 */
public class Requests {

    /**
     * 登入的请求
     */
    public static void LoginRequest(Context context, String userName, String pwd,
                                    ResponseHandlerInterface response) {
        ETParameters eTParameters = new ETParameters();
        // "c" and "a" pick the controller and action on the single framework base URL that
        // ETHttpClient.get always targets.
        eTParameters.add("c", "JYTeacherInfoCtr");
        eTParameters.add("a", "landingTeacher");
        eTParameters.add("telephone", userName);
        eTParameters.add("login_pwd", pwd);
        ETHttpClient eTHttpClient = new ETHttpClient();
        // A fresh client per call means the headers and 60-second timeout set in its constructor
        // apply to this request alone.
        eTHttpClient.get(context, eTParameters, response);
    }

    /**
     * 获取学生容器数据的请求
     */
    public static void queryContainerInfo(Context context, ContainerUpdateResponseHandler handler) {
        ETParameters eTParameters = new ETParameters();
        eTParameters.add("c", "DownloadCtr");
        eTParameters.add("a", "queryNewALLUrl");
        // These fixed values ask for the student container on platform "1", which is why the
        // method needs only a context and a handler.
        eTParameters.add("container_name", "studentContainer");
        eTParameters.add("platform", "1");
        ETHttpClient eTHttpClient = new ETHttpClient();
        eTHttpClient.get(context, eTParameters, handler);
    }


    /**
     * 付款的请求
     */
    public static void addPayListOrders(Context context,
                                        String orderTid,
                                        String payMethod,
                                        String payType,
                                        String outTradeNo,
                                        String money,
                                        String userTid,
                                        String invitationCode,
                                        String token,
                                        ResponseHandlerInterface response) {
        ETParameters eTParameters = new ETParameters();
        eTParameters.add("c", "payListCtr");
        eTParameters.add("a", "addPayList");
        // Asks for a callback-wrapped reply, the form ETHttpResponseHandler expects when it cuts
        // the JSON out between the first "(" and the last ")".
        eTParameters.add("callback", "callback");
        eTParameters.add("order_tid", orderTid);
        eTParameters.add("pay_method", payMethod);
        eTParameters.add("pay_type", payType);
        eTParameters.add("out_trade_no", outTradeNo);
        eTParameters.add("money", money);
        // The new order is tied to orderTid here, while the later update request names it by
        // out_trade_no only.
        eTParameters.add("user_tid", userTid);
        eTParameters.add("invitation_code", invitationCode);
        eTParameters.add("token", token);
        ETHttpClient eTHttpClient = new ETHttpClient();
        eTHttpClient.get(context, eTParameters, response);
    }

    /**
     * 更新支付订单
     */
    public static void updatePayListOrders(Context context,
                                           String outTradeNo,
                                           String token,
                                           String userTid,
                                           ResponseHandlerInterface response) {
        ETParameters eTParameters = new ETParameters();
        eTParameters.add("c", "payListCtr");
        eTParameters.add("a", "updatePayList");
        eTParameters.add("callback", "callback");
        // Only out_trade_no, token and user_tid are sent, so the amount and payment method are not
        // resent on update.
        eTParameters.add("out_trade_no", outTradeNo);
        eTParameters.add("token", token);
        eTParameters.add("user_tid", userTid);
        ETHttpClient eTHttpClient = new ETHttpClient();
        eTHttpClient.get(context, eTParameters, response);
    }
}
