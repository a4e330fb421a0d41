// Stand-in for the app's backend and WeChat's sign-in API (api.weixin.qq.com), which can't be had
// here: one local HTTP server answering their routes from the data file stubs/data.json.
package com.vellavo.travel.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class StubServer {

    private final HttpServer server;
    private final JSONObject data;

    private StubServer(HttpServer server, JSONObject data) {
        this.server = server;
        this.data = data;
    }

    /** Starts on 127.0.0.1 at the given port (0 = any free port). */
    public static StubServer start(int port) throws IOException {
        String path = System.getProperty("stub.data", "stubs/data.json");
        JSONObject data = JSONObject.parseObject(
                new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        final StubServer stub = new StubServer(http, data);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                stub.handle(exchange);
            }
        });
        http.start();
        return stub;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        Object answer;
        try {
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            String path = exchange.getRequestURI().getPath();
            if ("/User/Normal/GetUserMenuInfo".equals(path)) {
                JSONObject user = user(reqData(query).getString("user_id"));
                answer = user == null || user.getJSONArray("tools") == null
                        ? new JSONArray() : user.getJSONArray("tools");
            } else if ("/Integral/Query/IntegralGroup".equals(path)) {
                JSONObject user = user(reqData(query).getString("user_id"));
                JSONObject points = new JSONObject();
                points.put("points", user == null ? 0 : user.getIntValue("points"));
                answer = points;
            } else if ("/query/coupon/getReceiveCouponsList".equals(path)) {
                JSONObject user = user(reqData(query).getString("userid"));
                JSONArray coupons = user == null || user.getJSONArray("coupons") == null
                        ? new JSONArray() : user.getJSONArray("coupons");
                JSONObject list = new JSONObject();
                list.put("coupons", coupons);
                list.put("total", coupons.size());
                answer = list;
            } else if ("/sns/oauth2/access_token".equals(path)) {
                // Only code is read here, while WeChat's endpoint also requires appid, secret and
                // grant_type, none of which this route checks.
                answer = accessToken(query.get("code"));
            } else if ("/sns/userinfo".equals(path)) {
                // Only access_token and openid are read, so the optional lang parameter that
                // WeChat accepts is ignored, and the fields come back exactly as stored under the
                // user's wx entry.
                answer = userInfo(query.get("access_token"), query.get("openid"));
            } else {
                status = 404;
                answer = error(404, "not found: " + path);
            }
        } catch (Exception e) {
            status = 400;
            answer = error(400, "bad request: " + e.getMessage());
        }
        byte[] body = JSONObject.toJSONString(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private JSONObject reqData(Map<String, String> query) {
        JSONObject req = JSONObject.parseObject(query.get("reqData"));
        if (req == null) {
            throw new IllegalArgumentException("reqData missing");
        }
        return req;
    }

    private JSONObject user(String uid) {
        JSONArray users = data.getJSONArray("users");
        for (int i = 0; users != null && i < users.size(); i++) {
            if (users.getJSONObject(i).getString("uid").equals(uid)) {
                return users.getJSONObject(i);
            }
        }
        return null;
    }

    private JSONObject grant(String key, String value) {
        JSONArray grants = data.getJSONArray("wxCodes");
        for (int i = 0; grants != null && i < grants.size(); i++) {
            if (grants.getJSONObject(i).getString(key).equals(value)) {
                return grants.getJSONObject(i);
            }
        }
        return null;
    }

    private JSONObject accessToken(String code) {
        JSONObject grant = code == null ? null : grant("code", code);
        JSONObject user = grant == null ? null : user(grant.getString("uid"));
        if (user == null) {
            return error(40029, "invalid code");
        }
        JSONObject wx = user.getJSONObject("wx");
        JSONObject token = new JSONObject(true);
        token.put("access_token", grant.getString("access_token"));
        // The lifetime is only reported, since this server never expires a token, so an
        // access_token from the data file works on every call.
        token.put("expires_in", 7200);
        token.put("refresh_token", grant.getString("refresh_token"));
        token.put("openid", wx.getString("openid"));
        token.put("scope", "snsapi_userinfo");
        token.put("unionid", wx.getString("unionid"));
        return token;
    }

    private JSONObject userInfo(String accessToken, String openid) {
        JSONObject grant = accessToken == null ? null : grant("access_token", accessToken);
        JSONObject user = grant == null ? null : user(grant.getString("uid"));
        if (user == null) {
            return error(40001, "invalid credential, access_token is invalid or not latest");
        }
        JSONObject wx = user.getJSONObject("wx");
        if (!wx.getString("openid").equals(openid)) {
            return error(40003, "invalid openid");
        }
        JSONObject info = new JSONObject(true);
        info.putAll(wx);
        info.put("privilege", new JSONArray());
        return info;
    }

    private static JSONObject error(int code, String msg) {
        JSONObject error = new JSONObject(true);
        error.put("errcode", code);
        error.put("errmsg", msg);
        return error;
    }

    private static Map<String, String> parseQuery(String rawQuery) throws UnsupportedEncodingException {
        Map<String, String> query = new HashMap<>();
        if (rawQuery == null) {
            return query;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            query.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return query;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        System.out.println(start(port).url());
    }
}
