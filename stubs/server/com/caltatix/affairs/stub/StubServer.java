// Stand-in for the app's backend (not the real server): a small in-memory HTTP server for local runs and tests.
package com.caltatix.affairs.stub;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * 应用后台的替身：JDK HttpServer，只监听 127.0.0.1，数据来自 stubs/server/seed.json，全部保存在内存里。
 * 路径 = MyApplication.API_URL 之后的部分（带不带 "stage-api/" 前缀都可以）。业务逻辑在 StubStore。
 */
public class StubServer {

    private final HttpServer http;
    private final StubStore store;
    /** stubs/server/avatar.png：每个用户的头像地址都指向这张图 */
    private final byte[] avatar;

    private StubServer(HttpServer http, StubStore store, byte[] avatar) {
        this.http = http;
        this.store = store;
        this.avatar = avatar;
    }

    /** port 为 0 时取一个空闲端口 */
    public static StubServer start(int port) {
        try {
            File seed = seedFile();
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            StubStore store;
            try (Reader reader = Files.newBufferedReader(seed.toPath(), StandardCharsets.UTF_8)) {
                store = new StubStore(JsonParser.parseReader(reader).getAsJsonObject(),
                        "http://127.0.0.1:" + http.getAddress().getPort() + "/");
            }
            StubServer server = new StubServer(http, store, Files.readAllBytes(new File(seed.getParentFile(), "avatar.png").toPath()));
            http.createContext("/", server::handle);
            http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** 最近一次为该手机号下发的验证码（短信发不出去，服务端只打印它） */
    String issuedCode(String phone) {
        return store.issuedCode(phone);
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StubServer server = start(port);
        System.out.println("Backend stand-in running: http://127.0.0.1:" + server.getPort() + "/  (set MyApplication.API_URL to it; Ctrl+C stops)");
    }

    /** 先从工作目录（项目根目录）读，读不到再从类文件所在位置往上找 stubs/server/seed.json */
    private static File seedFile() {
        File seed = new File("stubs/server/seed.json");
        if (!seed.isFile()) {
            try {
                File dir = new File(StubServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
                while (dir != null && !new File(dir, "stubs/server/seed.json").isFile()) {
                    dir = dir.getParentFile();
                }
                if (dir != null) {
                    seed = new File(dir, "stubs/server/seed.json");
                }
            } catch (Exception ignored) {
                // 保持工作目录下的路径，下面会报出找不到文件
            }
        }
        return seed;
    }

    private void handle(HttpExchange exchange) throws IOException {
        if (exchange.getRequestURI().getPath().equals("/avatar.png")) {
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, avatar.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(avatar);
            }
            return;
        }
        int httpCode = 200;
        JsonObject result;
        try {
            String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "").replaceFirst("^stage-api/", "");
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            JsonObject body = new JsonObject();
            try (InputStream in = exchange.getRequestBody()) {
                String text = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
                if (!text.isEmpty()) {
                    JsonElement parsed = JsonParser.parseString(text);
                    if (parsed.isJsonObject()) {
                        body = parsed.getAsJsonObject();
                    }
                }
            }
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            String token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : null;
            synchronized (store) {
                result = store.call(exchange.getRequestMethod() + " " + path, query, body, token);
            }
            if (result == null) {
                httpCode = 404;
                result = StubStore.error(404, "接口不存在：" + path);
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = StubStore.error(500, "请求有误：" + e);
        }
        byte[] bytes = new Gson().toJson(result).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(httpCode, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** 客户端不做 URL 编码，值为 null 时送来的是文字 "null" */
    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }
}
