/*
 * Tests for Requests and ETHttpClient against a SchoolApiServer that is restarted for every test.
 * Throwaway HttpServers on free ports either answer garbled JSON or capture what was sent. Each
 * call gets a Recorder, and await blocks until one of its three callbacks has fired, so every
 * assertion reads whether the answer took the success, server-error or failure branch. In the
 * order test, login must come first, because adding and paying an order need the token and
 * user_tid it returns.
 */
package com.welnevan.eteacher.net;

import static com.welnevan.eteacher.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import com.sun.net.httpserver.HttpServer;
import com.welnevan.eteacher.TestSupport;
import com.welnevan.eteacher.net.http.ETHttpClient;
import com.welnevan.eteacher.net.http.ETHttpResponseHandler;
import com.welnevan.eteacher.net.http.ResponseError;

import example.school.api.SchoolApiServer;

import org.apache.http.Header;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RequestsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private SchoolApiServer server;

    /** Records which branch of ETHttpResponseHandler an answer took. */
    static class Recorder extends ETHttpResponseHandler<Map> {
        /**
         * Only one of these three is set for an answer, and await returns as soon as any of them
         * is.
         */
        Map object;
        ResponseError error;
        Throwable failure;

        Recorder() {
            // Map.class names the type that onSuccess receives the parsed answer as.
            super(Map.class);
        }

        public void onError(int statusCode, Header[] headers, ResponseError error) {
            this.error = error;
        }

        public void onSuccess(int statusCode, Header[] headers, String responseString, Map typeObject) {
            object = typeObject;
        }

        public void onFailure(int statusCode, Header[] headers, Throwable error) {
            failure = error;
        }

        Recorder await() throws InterruptedException {
            waitFor(() -> object != null || error != null || failure != null);
            return this;
        }

        /**
         * Reads one string from the data object of a successful answer; the server sends every
         * data value as a string, and this only works after onSuccess.
         */
        String data(String key) {
            return (String) ((Map) object.get("data")).get(key);
        }
    }

    @Before
    public void setUp() throws Exception {
        // Tokens and orders live only in this server's memory, so nothing carries over from one
        // test to the next.
        server = new SchoolApiServer(TestSupport.dataDir());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void loginGivesATokenThatAddsAndPaysAnOrder() throws Exception {
        Recorder login = new Recorder();
        // The data folder's teachers.txt is expected to list this telephone and password with
        // user_tid t1; the answer carries a new random token bound to that tid.
        Requests.LoginRequest(context, "13800000000", "secret", login);
        String token = login.await().data("token");
        String tid = login.data("user_tid");
        assertEquals("t1", tid);

        Recorder add = new Recorder();
        // The server stores the call's parameters, minus c, a, callback and token, under
        // out_trade_no with status unpaid, so money comes back exactly as sent.
        Requests.addPayListOrders(context, "o1", "alipay", "1", "T100", "9.90", tid, "inv", token, add);
        assertEquals("unpaid", add.await().data("status"));
        assertEquals("9.90", add.data("money"));
        Recorder update = new Recorder();
        // Update needs the token issued to this tid and an order T100 whose user_tid matches; the
        // server then sets its status to paid.
        Requests.updatePayListOrders(context, "T100", token, tid, update);
        assertEquals("paid", update.await().data("status"));
    }

    @Test
    public void serverErrorsComeThroughOnError() throws Exception {
        Recorder login = new Recorder();
        // A wrong password matches no teacher line and gets code 1 with its msg, which reaches
        // onError rather than onFailure.
        Requests.LoginRequest(context, "13800000000", "wrong", login);
        assertEquals("wrong telephone or password", login.await().error.getMsg());
        Recorder update = new Recorder();
        // no-token maps to no user, so signedIn fails and the call falls through to the payListCtr
        // branch, which answers code 3.
        Requests.updatePayListOrders(context, "T1", "no-token", "t1", update);
        assertEquals("invalid token", update.await().error.getMsg());
    }

    @Test
    public void unreachableServerAndUnparseableBodyFail() throws Exception {
        // With the server stopped nothing listens on port 80, so the request itself fails and
        // onFailure fires.
        server.stop();
        Recorder login = new Recorder();
        Requests.LoginRequest(context, "13800000000", "secret", login);
        assertNotNull(login.await().failure);

        // Port 0 takes any free port. The handler answers 200 but wraps JSON that does not parse,
        // so the failure must come from parsing, not from the connection.
        HttpServer bad = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        bad.createContext("/", exchange -> {
            byte[] body = "callback({\"code\":1,\"msg\":[)".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        bad.start();
        Recorder garbled = new Recorder();
        new ETHttpClient().get(context, "http://127.0.0.1:" + bad.getAddress().getPort() + "/", garbled);
        assertNotNull(garbled.await().failure);
        bad.stop(0);
    }

    /**
     * memo stays null and is expected to be left out of both bodies.
     */
    static class Order {
        String out_trade_no = "T1";
        String money = "9.90";
        String memo;
    }

    static class Headers {
        String token = "abc";
    }

    @Test
    public void postAndPutSendTheirHeadersAndBean() throws Exception {
        // Slot 0 holds the POST's token header and body, slot 1 the PUT's.
        final String[] seen = new String[2];
        HttpServer capture = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        capture.createContext("/", exchange -> {
            int i = exchange.getRequestMethod().equals("POST") ? 0 : 1;
            seen[i] = exchange.getRequestHeaders().getFirst("token") + " "
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] body = "callback({\"code\":\"0\"})".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        capture.start();
        String url = "http://127.0.0.1:" + capture.getAddress().getPort() + "/orders";
        Recorder posted = new Recorder();
        // POST takes its headers from a Map and is expected to send the bean form-encoded, in
        // field order.
        new ETHttpClient().post(context, url, Map.of("token", "abc"), new Order(), posted);
        posted.await();
        Recorder put = new Recorder();
        // PUT takes its headers from a bean's fields and is expected to send the bean as JSON.
        new ETHttpClient().put(context, url, new Headers(), new Order(), put);
        put.await();
        capture.stop(0);
        assertEquals("abc out_trade_no=T1&money=9.90", seen[0]);
        assertEquals("abc {\"out_trade_no\":\"T1\",\"money\":\"9.90\"}", seen[1]);
    }
}
