/*
 * Stand-in for the app's backend, which can't be had: a small HTTP server on loopback that the
 * app reaches through the standard proxy setting (http.proxyHost/http.proxyPort). It answers
 * every call of the app's Retrofit interface, the h5 game callback and the app downloads, from
 * state kept in memory and the task data in stub-data.json.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;
import java.util.UUID;

public class StubServer {
    /** What each withdrawal type pays out: 0 task earnings, 1 newbie reward, 2 bounty. */
    public static final double[] WITHDRAW_AMOUNT = {1.00, 0.30, 0.50};
    public static final double NEWBIE_BALANCE = 0.30;
    public static final int APP_SIZE = 512 * 1024;

    public static StubServer running;

    public final HttpServer http;
    public final JsonObject data;
    public final Map<String, JsonObject> tasks = new LinkedHashMap<>();
    public final Map<String, User> usersByDevice = new HashMap<>();
    public final Map<String, User> usersByToken = new HashMap<>();
    /** Screenshot task id to the user who grabbed it. */
    public final Map<String, User> grabbed = new HashMap<>();
    /** Every call the server answered, as path and form, in order. */
    public final List<Map<String, String>> calls = new ArrayList<>();

    public static class User {
        public String id;
        public String token;
        public boolean wechatBound;
        public String nickname = "";
        public String headimg = "";
        public double balance = NEWBIE_BALANCE;
        public int gameActs;
        public final Set<String> done = new HashSet<>();
        public final Set<String> events = new HashSet<>();
    }

    /** Refusal with a message for the app. */
    public static class Refused extends Exception {
        public Refused(String msg) {
            super(msg);
        }
    }

    /** Starts the server on loopback at port, once for the JVM. */
    public static synchronized StubServer start(int port) throws IOException {
        if (running == null) {
            running = new StubServer(port);
        }
        return running;
    }

    public StubServer(int port) throws IOException {
        data = new JsonParser().parse(new InputStreamReader(
                StubServer.class.getResourceAsStream("/stub-data.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement task : data.getAsJsonArray("tasks")) {
            tasks.put(task.getAsJsonObject().get("id").getAsString(), task.getAsJsonObject());
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 16);
        http.createContext("/", this::handle);
        http.start();
    }

    public void stop() {
        http.stop(0);
        running = null;
    }

    public synchronized User userOfToken(String token) {
        return usersByToken.get(token);
    }

    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("/+", "/");
        try {
            if (path.startsWith("/download/")) {
                sendApp(exchange);
                return;
            }
            Map<String, String> form = parseForm(new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A"));
            Object answer;
            synchronized (this) {
                Map<String, String> call = new LinkedHashMap<>(form);
                call.put("path", path);
                calls.add(call);
                answer = answer(path, form);
            }
            send(exchange, 200, envelope(200, "ok", answer));
        } catch (Refused refused) {
            send(exchange, 200, envelope(400, refused.getMessage(), null));
        } catch (RuntimeException e) {
            send(exchange, 500, envelope(500, String.valueOf(e), null));
        }
    }

    public static Map<String, String> parseForm(Scanner body) {
        Map<String, String> form = new HashMap<>();
        String text = body.hasNext() ? body.next() : "";
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            try {
                form.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return form;
    }

    public Object answer(String path, Map<String, String> form) throws Refused {
        if (path.equals("/api/user/login")) {
            return login(form);
        }
        if (path.equals("/h5/test/h5_game")) {
            User user = usersById(form.get("user_id"));
            task(form.get("ad_id"));
            user.events.add("gdt:" + form.get("ad_id") + ":" + form.get("extra"));
            return true;
        }
        User user = usersByToken.get(form.get("token"));
        if (user == null) throw new Refused("请先登录");
        switch (path) {
            case "/api/user/bind_wechat": return bindWechat(user, form);
            case "/api/task/list": return taskList(user);
            case "/api/task/shangjin": return sjStatus(user);
            case "/api/user/withdraw": return withdraw(user, form);
            case "/api/ad/tongji":
                user.events.add("tongji:" + form.get("type") + ":" + form.get("is_watch") + ":" + form.get("is_download") + ":" + form.get("code_bit"));
                return true;
            case "/api/game/act": return gameAct(user, form);
            case "/api/task/detail": return detail(form.get("id"));
            case "/api/task/answer": return submitAnswer(user, form);
            case "/api/task/submit": return submitTask(user, form);
            case "/api/task/rob": return rob(user, form.get("id"));
            case "/api/task/screenshot": return screenshot(user, form);
            case "/api/task/cancel": return cancel(user, form);
            case "/api/task/cancel_screenshot":
                if (grabbed.get(form.get("id")) != user) throw new Refused("操作失败");
                grabbed.remove(form.get("id"));
                user.done.add(form.get("id"));
                return true;
            case "/api/task/cancel_types": return data.getAsJsonArray("cancel_reasons");
            case "/api/task/is_down":
                task(form.get("ad_id"));
                return user.events.contains("install:" + form.get("ad_id"));
            case "/api/task/downloaded_other":
            case "/api/task/open":
            case "/api/task/install_ad":
                task(form.get("ad_id"));
                user.events.add(path.substring(path.lastIndexOf('/') + 1) + ":" + form.get("ad_id"));
                return true;
            case "/api/task/install": return install(user, form);
            case "/api/task/install_daily": return installDaily(user, form.get("daily_id"));
            default: throw new Refused("未知接口 " + path);
        }
    }

    public Object login(Map<String, String> form) throws Refused {
        String device = String.join("|", orEmpty(form.get("imei")), orEmpty(form.get("android_id")), orEmpty(form.get("oaid")));
        if (device.equals("||")) throw new Refused("读取设备识别码失败");
        User user = usersByDevice.get(device);
        if (user == null) {
            user = new User();
            user.id = String.valueOf(10000 + usersByDevice.size() + 1);
            user.token = UUID.randomUUID().toString();
            usersByDevice.put(device, user);
            usersByToken.put(user.token, user);
        }
        JsonObject wechat = new JsonObject();
        wechat.addProperty("is_bind", user.wechatBound ? "1" : "0");
        wechat.addProperty("headimg", user.headimg);
        JsonObject bean = new JsonObject();
        bean.addProperty("username", "用户" + user.id);
        bean.addProperty("token", user.token);
        bean.addProperty("m_id", user.id);
        bean.addProperty("is_invite_man", "0");
        bean.addProperty("rate", "0");
        bean.add("wechat", wechat);
        return bean;
    }

    public User usersById(String id) throws Refused {
        for (User user : usersByToken.values()) {
            if (user.id.equals(id)) return user;
        }
        throw new Refused("用户不存在");
    }

    public Object bindWechat(User user, Map<String, String> form) throws Refused {
        if (!"authorization_code".equals(form.get("grant_type")) || orEmpty(form.get("code")).isEmpty()) {
            throw new Refused("微信授权失败");
        }
        user.wechatBound = true;
        user.nickname = "微信用户" + user.id;
        user.headimg = "https://wx.qlogo.example/avatar/" + user.id + ".png";
        JsonObject bean = new JsonObject();
        bean.addProperty("nickname", user.nickname);
        bean.addProperty("headimgurl", user.headimg);
        return bean;
    }

    public Object taskList(User user) {
        JsonArray list = new JsonArray();
        for (JsonObject task : tasks.values()) {
            if (user.done.contains(task.get("id").getAsString())) continue;
            JsonObject item = new JsonObject();
            for (String key : new String[]{"id", "category_id", "name", "reward"}) item.add(key, task.get(key));
            list.add(item);
        }
        return list;
    }

    public Object sjStatus(User user) {
        JsonObject bean = new JsonObject();
        bean.addProperty("status", user.balance >= WITHDRAW_AMOUNT[2] ? "1" : "0");
        return bean;
    }

    public Object withdraw(User user, Map<String, String> form) throws Refused {
        if (orEmpty(form.get("account")).trim().isEmpty() || orEmpty(form.get("name")).trim().isEmpty()) {
            throw new Refused("请填写支付宝账号和真实姓名");
        }
        int type;
        try {
            type = Integer.parseInt(form.get("type"));
        } catch (NumberFormatException e) {
            throw new Refused("提现类型错误");
        }
        if (type < 0 || type >= WITHDRAW_AMOUNT.length) throw new Refused("提现类型错误");
        if (user.balance + 1e-9 < WITHDRAW_AMOUNT[type]) throw new Refused("余额不足");
        user.balance -= WITHDRAW_AMOUNT[type];
        user.events.add("withdraw:" + type + ":" + form.get("account"));
        return true;
    }

    public Object gameAct(User user, Map<String, String> form) throws Refused {
        double cash;
        try {
            cash = Double.parseDouble(form.get("cash"));
        } catch (RuntimeException e) {
            throw new Refused("金额错误");
        }
        if (cash < 0) throw new Refused("金额错误");
        user.balance += cash;
        user.gameActs++;
        return true;
    }

    public JsonObject task(String id) throws Refused {
        JsonObject task = id == null ? null : tasks.get(id);
        if (task == null) throw new Refused("任务不存在");
        return task;
    }

    public Object detail(String id) throws Refused {
        JsonObject detail = task(id).deepCopy();
        detail.remove("answers");
        return detail;
    }

    public Object submitAnswer(User user, Map<String, String> form) throws Refused {
        JsonObject task = task(form.get("id"));
        checkExtraKeys(task, form);
        JsonArray answers = new JsonParser().parse(orEmpty(form.get("answer"))).getAsJsonArray();
        JsonArray expected = task.getAsJsonArray("answers");
        for (int i = 0; i < expected.size(); i++) {
            String answer = i < answers.size() ? answers.get(i).getAsString().trim() : "";
            if (answer.isEmpty()) throw new Refused("请回答第" + (i + 1) + "题");
            if (!answer.equals(expected.get(i).getAsString())) throw new Refused("第" + (i + 1) + "题答案错误");
        }
        return reward(user, task);
    }

    public void checkExtraKeys(JsonObject task, Map<String, String> form) throws Refused {
        if (!task.has("extra_keys")) return;
        JsonObject extra = form.containsKey("extra_keys") ? new JsonParser().parse(form.get("extra_keys")).getAsJsonObject() : new JsonObject();
        for (JsonElement key : task.getAsJsonArray("extra_keys")) {
            String name = key.getAsJsonObject().get("key").getAsString();
            if (!extra.has(name) || extra.get(name).getAsString().trim().isEmpty()) {
                throw new Refused("请填写" + key.getAsJsonObject().get("name").getAsString());
            }
        }
    }

    public Object submitTask(User user, Map<String, String> form) throws Refused {
        JsonObject task = task(form.get("id"));
        if (task.has("questions")) throw new Refused("请先答题");
        return reward(user, task);
    }

    public Object reward(User user, JsonObject task) throws Refused {
        String id = task.get("id").getAsString();
        if (!user.done.add(id)) throw new Refused("任务已完成");
        user.balance += task.get("reward").getAsDouble();
        return true;
    }

    public Object rob(User user, String id) throws Refused {
        task(id);
        if (user.done.contains(id)) throw new Refused("任务已完成");
        User owner = grabbed.get(id);
        if (owner != null && owner != user) throw new Refused("任务已被抢完");
        grabbed.put(id, user);
        return true;
    }

    public Object screenshot(User user, Map<String, String> form) throws Refused {
        JsonObject task = task(form.get("id"));
        if (grabbed.get(form.get("id")) != user) throw new Refused("请先抢任务");
        checkExtraKeys(task, form);
        try {
            if (Base64.getDecoder().decode(orEmpty(form.get("image"))).length == 0) throw new Refused("请上传截图");
        } catch (IllegalArgumentException e) {
            throw new Refused("截图格式错误");
        }
        grabbed.remove(form.get("id"));
        user.done.add(form.get("id"));
        user.events.add("screenshot:" + form.get("id"));
        return true;
    }

    public Object cancel(User user, Map<String, String> form) throws Refused {
        String id = form.containsKey("daily_id")
                ? taskWhere("daily_id", form.get("daily_id"), "任务不存在").get("id").getAsString()
                : task(form.get("ad_id")).get("id").getAsString();
        if (!user.done.add(id)) throw new Refused("任务已结束");
        return true;
    }

    public Object install(User user, Map<String, String> form) throws Refused {
        user.events.add("install:" + taskWhere("package_name", form.get("package_name"), "应用不存在").get("id").getAsString());
        return true;
    }

    public Object installDaily(User user, String dailyId) throws Refused {
        user.events.add("install:" + taskWhere("daily_id", dailyId, "任务不存在").get("id").getAsString());
        return true;
    }

    /** The task whose field holds value, or a refusal with refusal. */
    public JsonObject taskWhere(String field, String value, String refusal) throws Refused {
        for (JsonObject task : tasks.values()) {
            if (task.has(field) && task.get(field).getAsString().equals(value)) return task;
        }
        throw new Refused(refusal);
    }

    /** Streams a task's app in chunks, as a slow network would. */
    public void sendApp(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().replaceAll(".*/", "");
        boolean known = false;
        for (JsonObject task : tasks.values()) {
            known |= task.has("download_url") && task.get("download_url").getAsString().endsWith("/" + name);
        }
        if (!known) {
            send(exchange, 404, "not found");
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        exchange.sendResponseHeaders(200, APP_SIZE);
        byte[] chunk = new byte[16 * 1024];
        try (OutputStream out = exchange.getResponseBody()) {
            for (int sent = 0; sent < APP_SIZE; sent += chunk.length) {
                for (int i = 0; i < chunk.length; i++) chunk[i] = (byte) (name.hashCode() + sent + i);
                out.write(chunk);
                out.flush();
                Thread.sleep(20);
            }
        } catch (InterruptedException | IOException e) {
            // the app stopped reading
        }
    }

    public static String envelope(int code, String msg, Object data) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", code);
        body.put("msg", msg);
        body.put("data", data);
        return new Gson().toJson(body);
    }

    public static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static String orEmpty(String value) {
        return value == null ? "" : value;
    }
}
