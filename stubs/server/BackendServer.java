/*
 * Stand-in for the app's backend, which can't be had: a small working server on 127.0.0.1 (the
 * JDK's HttpServer and Gson), compiled with the tests and started by them and by the start
 * command, which point RequestHelper.baseUrl at url().
 *
 * One convention for every endpoint:
 *   POST /api/<name> with a JSON object body; the app adds "uid" and "token" to every body.
 *   The answer is always HTTP 200 with {"code": 0, "msg": "", "data": <value>}; any other code is a
 *   refusal and "msg" says why (400 bad request, 401 unknown user, 404 no such endpoint).
 *   Media are served as GET /files/<name> from data/files/; answers give their full address.
 * The catalogue lives in data/ beside this file; state (users, ...) lives in memory.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import com.ibm.icu.util.ChineseCalendar;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeParseException;
import java.util.Date;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

public final class BackendServer {
    public static final Path DATA = Paths.get("stubs", "server", "data");
    private static final Gson GSON = new Gson();

    /** A refusal: answered with this code and message. */
    public static final class Refusal extends RuntimeException {
        final int code;

        Refusal(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    public static final class User {
        public final String device;
        public final String uid;
        public final String token;
        public boolean bindWx;
        /** Ids of the charging animations the user collected. */
        public final Set<String> favorites = ConcurrentHashMap.newKeySet();
        public int gold;
        /** Charge rewards claimed on rewardDay. */
        int rewardCount;
        LocalDate rewardDay;
        /** Sign-in days done, the last on lastSignIn. */
        int signedDays;
        LocalDate lastSignIn;
        public boolean verified;
        boolean rtaTaken;

        User(String device, String uid, String token) {
            this.device = device;
            this.uid = uid;
            this.token = token;
        }
    }

    private final HttpServer http;
    private final Map<String, Function<JsonObject, Object>> endpoints = new ConcurrentHashMap<>();
    /** Users by device. */
    public final Map<String, User> users = new ConcurrentHashMap<>();
    /** The reward home's rules served by "home" and the reward endpoints; tests may change them. */
    public final JsonObject home = read("home.json").getAsJsonObject();
    /** WeChat sign-in codes already exchanged; each is good once. */
    private final Set<String> usedCodes = ConcurrentHashMap.newKeySet();
    /** The app config served by "config"; tests may change it. */
    public final JsonObject config = read("config.json").getAsJsonObject();
    /** The WiFi safety check served by "wifiSafe"; tests may change it. */
    public final JsonArray wifiSafe = read("wifi_safe.json").getAsJsonArray();

    private BackendServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/api/", this::handle);
        http.createContext("/files/", this::file);
        endpoints.put("register", this::register);
        endpoints.put("config", this::config);
        endpoints.put("dayWord", this::dayWord);
        endpoints.put("chargeResult", this::chargeResult);
        endpoints.put("music", body -> withAddresses(read("music.json").getAsJsonArray(), "url", "imageUrl"));
        endpoints.put("videos", body -> videos(body, false));
        endpoints.put("favorites", body -> videos(body, true));
        endpoints.put("collect", this::collect);
        endpoints.put("userPage", this::userPage);
        endpoints.put("voices", body -> withAddresses(read("voices.json").getAsJsonArray(), "mp3Url"));
        endpoints.put("wifiSafe", body -> wifiSafe);
        endpoints.put("home", this::home);
        endpoints.put("reward", this::reward);
        endpoints.put("signIn", this::signIn);
        endpoints.put("verify", this::verify);
        endpoints.put("wxLogin", this::wxLogin);
        endpoints.put("balance", body -> money("money", requireUser(body).gold / 10000.0));
        endpoints.put("withdraw", this::withdraw);
        endpoints.put("rtaWithdraw", this::rtaWithdraw);
    }

    /** Starts a server on a free port of 127.0.0.1. */
    public static BackendServer start() throws IOException {
        BackendServer server = new BackendServer();
        server.http.start();
        return server;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    static JsonElement read(String name) {
        try (Reader reader = Files.newBufferedReader(DATA.resolve(name), StandardCharsets.UTF_8)) {
            return GSON.fromJson(reader, JsonElement.class);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        JsonObject answer = new JsonObject();
        try {
            Function<JsonObject, Object> endpoint =
                    endpoints.get(exchange.getRequestURI().getPath().substring("/api/".length()));
            if (endpoint == null || !"POST".equals(exchange.getRequestMethod())) {
                throw new Refusal(404, "no such endpoint");
            }
            JsonObject body;
            try (Reader reader = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
                body = GSON.fromJson(reader, JsonObject.class);
            } catch (RuntimeException e) {
                throw new Refusal(400, "body is not a JSON object");
            }
            answer.add("data", GSON.toJsonTree(endpoint.apply(body == null ? new JsonObject() : body)));
            answer.addProperty("code", 0);
            answer.addProperty("msg", "");
        } catch (Refusal r) {
            answer.addProperty("code", r.code);
            answer.addProperty("msg", r.getMessage());
        }
        byte[] bytes = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private void file(HttpExchange exchange) throws IOException {
        Path path = DATA.resolve("files").resolve(exchange.getRequestURI().getPath().substring("/files/".length())).normalize();
        if (!path.startsWith(DATA.resolve("files")) || !Files.isRegularFile(path)) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(200, Files.size(path));
        try (OutputStream out = exchange.getResponseBody()) {
            Files.copy(path, out);
        }
    }

    /** The items with their media paths (data/files/...) made full addresses on this server; as {list: [...]}. */
    JsonObject withAddresses(JsonArray items, String... keys) {
        for (JsonElement item : items) {
            for (String key : keys) {
                item.getAsJsonObject().addProperty(key, url() + item.getAsJsonObject().get(key).getAsString());
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("list", items);
        return answer;
    }

    static String text(JsonObject body, String key) {
        JsonElement value = body.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    /** The user the request's uid and token name, or null. */
    User user(JsonObject body) {
        String uid = text(body, "uid");
        String token = text(body, "token");
        return users.values().stream()
                .filter(u -> u.uid.equals(uid) && u.token.equals(token)).findFirst().orElse(null);
    }

    /** The user the request names; refused when there is none. */
    User requireUser(JsonObject body) {
        User user = user(body);
        if (user == null) {
            throw new Refusal(401, "unknown user");
        }
        return user;
    }

    /** {device} -> {uid, token}; one user per device. */
    private Object register(JsonObject body) {
        String device = text(body, "device");
        if (device.isEmpty()) {
            throw new Refusal(400, "device is required");
        }
        User user = users.computeIfAbsent(device,
                d -> new User(d, String.valueOf(100001 + users.size()), UUID.randomUUID().toString()));
        JsonObject account = new JsonObject();
        account.addProperty("uid", user.uid);
        account.addProperty("token", user.token);
        return account;
    }

    /** The app config, with the asking user's data when the user is known. */
    private Object config(JsonObject body) {
        JsonObject answer = config.deepCopy();
        User user = user(body);
        if (user != null && answer.has("user_config")) {
            JsonObject userData = new JsonObject();
            userData.addProperty("bind_wx", user.bindWx);
            answer.getAsJsonObject("user_config").add("userData", userData);
        }
        return answer;
    }

    /** The charging animations (only the user's favourites when asked), each with storeStatus 1 when collected. */
    private Object videos(JsonObject body, boolean favoritesOnly) {
        User user = user(body);
        JsonArray list = new JsonArray();
        for (JsonElement item : read("videos.json").getAsJsonArray()) {
            boolean collected = user != null && user.favorites.contains(item.getAsJsonObject().get("id").getAsString());
            item.getAsJsonObject().addProperty("storeStatus", collected ? 1 : 0);
            if (collected || !favoritesOnly) {
                list.add(item);
            }
        }
        return withAddresses(list, "name", "vidio");
    }

    /** {id, action: "1" collect | "2" uncollect} -> {id, storeStatus}. */
    private Object collect(JsonObject body) {
        User user = requireUser(body);
        String id = text(body, "id");
        boolean known = false;
        for (JsonElement item : read("videos.json").getAsJsonArray()) {
            known |= item.getAsJsonObject().get("id").getAsString().equals(id);
        }
        if (!known) {
            throw new Refusal(400, "no such animation");
        }
        switch (text(body, "action")) {
            case "1": user.favorites.add(id); break;
            case "2": user.favorites.remove(id); break;
            default: throw new Refusal(400, "action must be 1 or 2");
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("id", id);
        answer.addProperty("storeStatus", user.favorites.contains(id) ? 1 : 0);
        return answer;
    }

    /** The user page's blocks: type 2 the asking user (when known), type 5 the entries. */
    private Object userPage(JsonObject body) {
        JsonObject page = read("user_page.json").getAsJsonObject();
        JsonArray blocks = new JsonArray();
        User user = user(body);
        if (user != null) {
            JsonObject data = new JsonObject();
            data.addProperty("userhead", url() + page.get("userhead").getAsString());
            data.addProperty("nickname", page.get("nickname").getAsString());
            data.addProperty("uid", user.uid);
            blocks.add(block(2, data));
        }
        JsonObject entries = new JsonObject();
        entries.add("list", page.get("entries"));
        blocks.add(block(5, entries));
        JsonObject answer = new JsonObject();
        answer.add("list", blocks);
        return answer;
    }

    private static JsonObject block(int type, JsonObject data) {
        JsonObject block = new JsonObject();
        block.addProperty("type", type);
        block.add("data", data);
        return block;
    }

    /** {level, charging} -> {dcbh_url}: the charge report page for the phone's battery state. */
    private Object chargeResult(JsonObject body) {
        JsonObject answer = new JsonObject();
        answer.addProperty("dcbh_url", config.get("charge_report_url").getAsString()
                + "?level=" + text(body, "level") + "&charging=" + text(body, "charging"));
        return answer;
    }

    private static final String STEMS = "甲乙丙丁戊己庚辛壬癸";
    private static final String BRANCHES = "子丑寅卯辰巳午未申酉戌亥";
    private static final String ANIMALS = "鼠牛虎兔龙蛇马羊猴鸡狗猪";
    private static final String[] MONTHS = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
    private static final String NUMBERS = "一二三四五六七八九十";

    /** {date: yyyy-MM-dd} -> that day's lunar date, year and zodiac animal, and the day's quote. */
    private Object dayWord(JsonObject body) {
        LocalDate date;
        try {
            date = LocalDate.parse(text(body, "date"));
        } catch (DateTimeParseException e) {
            throw new Refusal(400, "date must be yyyy-MM-dd");
        }
        ChineseCalendar lunar = new ChineseCalendar(Date.from(date.atTime(12, 0).toInstant(ZoneOffset.ofHours(8))));
        int year = lunar.get(ChineseCalendar.YEAR) - 1;
        int day = lunar.get(ChineseCalendar.DAY_OF_MONTH);
        String dayName = day == 10 ? "初十" : day == 20 ? "二十" : day == 30 ? "三十"
                : "初十廿".charAt((day - 1) / 10) + NUMBERS.substring((day - 1) % 10, (day - 1) % 10 + 1);
        JsonObject data = new JsonObject();
        data.addProperty("lunar", (lunar.get(ChineseCalendar.IS_LEAP_MONTH) == 1 ? "闰" : "")
                + MONTHS[lunar.get(ChineseCalendar.MONTH)] + "月" + dayName);
        data.addProperty("lunarYear", "" + STEMS.charAt(year % 10) + BRANCHES.charAt(year % 12) + "年");
        data.addProperty("animalsYear", String.valueOf(ANIMALS.charAt(year % 12)));
        data.addProperty("date", date.toString());
        JsonObject dayRili = new JsonObject();
        dayRili.add("data", data);
        JsonArray quotes = read("quotes.json").getAsJsonArray();
        JsonObject jitang = new JsonObject();
        jitang.add("text", quotes.get(date.getDayOfYear() % quotes.size()));
        JsonObject answer = new JsonObject();
        answer.add("dayRili", dayRili);
        answer.add("jitang", jitang);
        return answer;
    }

    private static JsonObject money(String key, Object value) {
        JsonObject answer = new JsonObject();
        answer.add(key, GSON.toJsonTree(value));
        return answer;
    }

    /** The sign-in days done, counting a run broken by a missed day as none. */
    private static int signedDays(User user) {
        LocalDate today = LocalDate.now();
        boolean running = user.lastSignIn != null && !user.lastSignIn.isBefore(today.minusDays(1));
        return running && user.signedDays < 7 || today.equals(user.lastSignIn) ? user.signedDays : 0;
    }

    /** The user's home data: gold, switches, today's charge rewards and limit, sign-in days, the header's red pack. */
    private Object home(JsonObject body) {
        User user = requireUser(body);
        JsonObject answer = new JsonObject();
        for (String key : new String[] {"power_reward_mode", "first_tx_switch", "sign_pop_switch", "reward_limit"}) {
            answer.add(key, home.get(key));
        }
        answer.addProperty("gold", user.gold);
        answer.addProperty("reward_count", LocalDate.now().equals(user.rewardDay) ? user.rewardCount : 0);
        int signed = signedDays(user);
        boolean signedToday = LocalDate.now().equals(user.lastSignIn);
        JsonArray days = new JsonArray();
        JsonArray golds = home.getAsJsonArray("sign_gold");
        for (int day = 1; day <= golds.size(); day++) {
            JsonObject item = new JsonObject();
            item.addProperty("day", day);
            item.addProperty("gold", golds.get(day - 1).getAsInt());
            item.addProperty("is_today", day == (signedToday ? signed : signed + 1));
            item.addProperty("is_signed", day <= signed ? 1 : 0);
            days.add(item);
        }
        JsonObject signData = new JsonObject();
        signData.add("daily_gold", days);
        answer.add("sign_data", signData);
        if (!user.rtaTaken) {
            JsonObject headerTask = new JsonObject();
            headerTask.addProperty("jlsp_num", 0);
            answer.add("header_task", headerTask);
        }
        return answer;
    }

    /** {task} -> {gold, reward}: credits the task's gold; "power" at most reward_limit times a day. */
    private Object reward(JsonObject body) {
        User user = requireUser(body);
        String task = text(body, "task");
        JsonObject rewards = home.getAsJsonObject("rewards");
        int gold = rewards.has(task) ? rewards.get(task).getAsInt() : rewards.get("other").getAsInt();
        synchronized (user) {
            if (task.equals("power")) {
                if (!LocalDate.now().equals(user.rewardDay)) {
                    user.rewardDay = LocalDate.now();
                    user.rewardCount = 0;
                }
                if (user.rewardCount >= home.get("reward_limit").getAsInt()) {
                    gold = 0;
                } else {
                    user.rewardCount++;
                }
            }
            user.gold += gold;
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("gold", gold);
        answer.addProperty("reward", gold > 0);
        return answer;
    }

    /** {day} -> {money, txType} when today's day is signed and its gold withdrawn, or {need_verify} first. */
    private Object signIn(JsonObject body) {
        User user = requireUser(body);
        synchronized (user) {
            int signed = signedDays(user);
            if (LocalDate.now().equals(user.lastSignIn) || !text(body, "day").equals(String.valueOf(signed + 1))) {
                throw new Refusal(400, "not today's sign-in day");
            }
            if (home.get("verify_sign_in").getAsBoolean() && !user.verified) {
                return money("need_verify", true);
            }
            user.signedDays = signed + 1;
            user.lastSignIn = LocalDate.now();
            JsonObject answer = money("money", home.getAsJsonArray("sign_gold").get(signed).getAsInt() / 10000.0);
            answer.addProperty("txType", 1);
            return answer;
        }
    }

    /** {phone}: a mainland mobile number verifies the user. */
    private Object verify(JsonObject body) {
        User user = requireUser(body);
        if (!text(body, "phone").matches("1\\d{10}")) {
            throw new Refusal(400, "not a mobile number");
        }
        user.verified = true;
        return new JsonObject();
    }

    /** {code} -> {openid, nickname}: binds the user's WeChat; each sign-in code is good once. */
    private Object wxLogin(JsonObject body) {
        User user = requireUser(body);
        String code = text(body, "code");
        if (code.isEmpty() || !usedCodes.add(code)) {
            throw new Refusal(400, "invalid code");
        }
        user.bindWx = true;
        JsonObject answer = new JsonObject();
        answer.addProperty("openid", "wx" + user.uid);
        answer.addProperty("nickname", "微信用户" + user.uid);
        return answer;
    }

    /** -> {money, txType}: withdraws all the user's gold as money, from min_withdraw_gold up. */
    private Object withdraw(JsonObject body) {
        User user = requireUser(body);
        synchronized (user) {
            if (user.gold < home.get("min_withdraw_gold").getAsInt()) {
                throw new Refusal(400, "balance too low");
            }
            JsonObject answer = money("money", user.gold / 10000.0);
            answer.addProperty("txType", 1);
            user.gold = 0;
            return answer;
        }
    }

    /** -> {money}: the header's cash red pack, once; "" after. */
    private Object rtaWithdraw(JsonObject body) {
        User user = requireUser(body);
        synchronized (user) {
            String money = user.rtaTaken ? "" : String.format("%.2f", home.get("rta_money").getAsDouble());
            user.rtaTaken = true;
            return money("money", money);
        }
    }
}
