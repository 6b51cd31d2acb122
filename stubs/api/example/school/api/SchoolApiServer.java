/*
 * Stand-in for the school's API server (api.school-app.example, which cannot be had here): a small
 * working replacement on 127.0.0.1:80 for the calls that Requests makes and the package downloads,
 * doing the work from a data folder:
 *   packages/<name>V<version>.<ext>   the container and web-app packages it offers and serves
 *   teachers.txt                      one teacher a line: telephone,login_pwd,user_tid
 * Every answer is <callback>({...}) with "code":"0" on success, else a non-zero code and a msg.
 */
package example.school.api;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SchoolApiServer {
    private static final Pattern PACKAGE = Pattern.compile("(.+)V([\\d.]+)\\.\\w+");
    private final File packages;
    private final File teachers;
    private final HttpServer server;
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, Map<String, String>> orders = new HashMap<>();

    public SchoolApiServer(File dataDir) throws IOException {
        packages = new File(dataDir, "packages");
        teachers = new File(dataDir, "teachers.txt");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext("/srvapi/framework/", this::api);
        server.createContext("/download/", this::download);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void api(HttpExchange exchange) throws IOException {
        Map<String, String> p = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] kv = pair.split("=", 2);
            p.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        Map<String, Object> answer;
        String call = p.get("c") + "/" + p.get("a");
        if (call.equals("DownloadCtr/queryNewALLUrl")) {
            answer = queryNewAllUrl(p.get("container_name"), "http://" + exchange.getRequestHeaders().getFirst("Host"));
        } else if (call.equals("JYTeacherInfoCtr/landingTeacher")) {
            answer = landingTeacher(p.get("telephone"), p.get("login_pwd"));
        } else if (call.equals("payListCtr/addPayList") && signedIn(p)) {
            Map<String, String> order = new LinkedHashMap<>(p);
            order.remove("c");
            order.remove("a");
            order.remove("callback");
            order.remove("token");
            order.put("status", "unpaid");
            orders.put(p.get("out_trade_no"), order);
            answer = ok(order);
        } else if (call.equals("payListCtr/updatePayList") && signedIn(p)) {
            Map<String, String> order = orders.get(p.get("out_trade_no"));
            if (order == null || !order.get("user_tid").equals(p.get("user_tid"))) {
                answer = error("2", "no such order");
            } else {
                order.put("status", "paid");
                answer = ok(order);
            }
        } else if (call.startsWith("payListCtr/")) {
            answer = error("3", "invalid token");
        } else {
            answer = error("404", "unknown call " + call);
        }
        String callback = p.containsKey("callback") ? p.get("callback") : "callback";
        send(exchange, 200, (callback + "(" + new Gson().toJson(answer) + ")").getBytes(StandardCharsets.UTF_8));
    }

    /** The token is one that a login gave to this user_tid. */
    private boolean signedIn(Map<String, String> p) {
        String tid = tokens.get(p.get("token"));
        return tid != null && tid.equals(p.get("user_tid"));
    }

    private Map<String, Object> queryNewAllUrl(String containerName, String base) {
        Map<String, Map<String, String>> newest = new TreeMap<>();
        File[] files = packages.listFiles();
        for (File file : files == null ? new File[0] : files) {
            Matcher m = PACKAGE.matcher(file.getName());
            if (m.matches() && (!newest.containsKey(m.group(1))
                    || compareVersions(m.group(2), newest.get(m.group(1)).get("version")) > 0)) {
                Map<String, String> info = new LinkedHashMap<>();
                info.put("name", m.group(1));
                info.put("version", m.group(2));
                info.put("url", base + "/download/" + file.getName());
                info.put("package_name", file.getName());
                newest.put(m.group(1), info);
            }
        }
        if (!newest.containsKey(containerName)) {
            return error("1", "no container " + containerName);
        }
        List<Map<String, String>> data = new ArrayList<>();
        data.add(newest.remove(containerName));
        data.addAll(newest.values());
        return ok(data);
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private Map<String, Object> landingTeacher(String telephone, String password) throws IOException {
        if (teachers.exists()) {
            for (String line : Files.readAllLines(teachers.toPath())) {
                String[] t = line.split(",");
                if (t.length == 3 && t[0].equals(telephone) && t[1].equals(password)) {
                    String token = UUID.randomUUID().toString();
                    tokens.put(token, t[2]);
                    Map<String, String> teacher = new LinkedHashMap<>();
                    teacher.put("telephone", telephone);
                    teacher.put("user_tid", t[2]);
                    teacher.put("token", token);
                    return ok(teacher);
                }
            }
        }
        return error("1", "wrong telephone or password");
    }

    private void download(HttpExchange exchange) throws IOException {
        File file = new File(packages, exchange.getRequestURI().getPath().substring("/download/".length()));
        if (file.isFile() && file.getParentFile().equals(packages)) {
            send(exchange, 200, Files.readAllBytes(file.toPath()));
        } else {
            send(exchange, 404, "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static Map<String, Object> ok(Object data) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", "0");
        answer.put("data", data);
        return answer;
    }

    private static Map<String, Object> error(String code, String msg) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", code);
        answer.put("msg", msg);
        return answer;
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
