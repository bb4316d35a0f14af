/*
 * Stand-in for the game platform's sign-in and billing server, which cannot be had: the JSON API the SDK
 * posts to (net.ApiService paths under Constants.WEBROOT_SDK), the pay page (/pay/index) and the user page
 * (/user/index) that PayWebActivity opens, and the images those answers point at (/img/<name>.png).
 * Answers are computed from the request, its identity headers (username / token / alt-username) and an
 * in-memory state (accounts, tokens, verification codes, orders); the platform's content (gifts, activities,
 * trades, ...) is read from stubs/server/data.json. Verification codes are printed to stdout (the SMS
 * channel). Billing answers unpaid: an order only becomes paid through a test's own markPaid(...) call.
 */
package stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.time.format.ResolverStyle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Every handler runs inside the synchronized handle, and the test-facing methods lock the same
 * instance, so the maps below are never touched by two threads at once.
 */
public class PlatformServer {
    private static final String DATA_FILE = "stubs/server/data.json";
    /** Server key of the game-entry sign: MD5(altUsername + loginTime + SIGN_KEY). */
    private static final String SIGN_KEY = "platform-stub-key";
    /** Key PayWebActivity signs the pay-page and user-page parameters with. */
    private static final String PAY_KEY = "SIGN_KEY_PLACEHOLDER";
    /**
     * Counts the alt every account gets at registration, so nine more can be created.
     */
    private static final int MAX_ALTS = 10;
    private static final int HEARTBEAT_SECONDS = 60;
    /** Daily play time of accounts that are not certified adults, and the "time almost up" reminder mark. */
    private static final int DAILY_LIMIT_SECONDS = 3600, REMIND_SECONDS = 300;
    /**
     * A code expires ten minutes after it was sent; useCode checks this.
     */
    private static final long CODE_TTL_SECONDS = 600;

    /** One platform account. */
    static class Account {
        String username, password, phone = "", realName = "", idCard = "";
        /**
         * Keys are username + "_" + altSeq. Insertion order is the order getAlts lists them.
         */
        final Map<String, String> alts = new LinkedHashMap<String, String>(); // altUsername -> alias
        /**
         * Only grows, so an alt number is never handed out twice.
         */
        int altSeq;
        final Set<String> gifts = new HashSet<String>(), vouchers = new HashSet<String>();
        /**
         * Keyed "zoneId/roleId", so a repeated report of the same role overwrites it.
         */
        final Map<String, Map<String, Object>> roles = new LinkedHashMap<String, Map<String, Object>>();
        /**
         * ISO date of the day playedSeconds counts; playLeft resets both when the date changes.
         */
        String playDay = "";
        int playedSeconds;
    }

    static class Code {
        String code;
        long time;
    }

    static class Order {
        String no, username, amount, roleId, serverId, product;
        long time;
        boolean paid;
    }

    /** A failed call: answered as the envelope {code, msg, data:null}. */
    static class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final Random random = new SecureRandom();
    private final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
    /**
     * Every login adds a token, and earlier tokens stay valid.
     */
    private final Map<String, String> tokens = new HashMap<String, String>(); // token -> username
    /**
     * One live code per phone and type; a new send replaces the previous one.
     */
    private final Map<String, Map<String, Code>> codes = new HashMap<String, Map<String, Code>>(); // phone -> type
    /**
     * Kept after the code is used, so a test can still read it.
     */
    private final Map<String, String> lastCodes = new HashMap<String, String>();
    /**
     * Insertion order matters: lastOrder takes the last match, and getRecharges reverses it to
     * list newest first.
     */
    private final Map<String, Order> orders = new LinkedHashMap<String, Order>();
    private final Map<String, byte[]> images = new HashMap<String, byte[]>();
    private final Map<String, List<String>> requests = new HashMap<String, List<String>>(); // API name -> bodies
    private HttpServer http;
    private String base;
    private JsonObject data;
    /**
     * Reset to "成功" before each API call and overwritten by handlers. This only works because
     * handle is synchronized.
     */
    private String okMsg;

    // ---------------------------------------------------------------- test-facing API

    /** Starts the server on 127.0.0.1:port (0 = a free port) with the content of stubs/server/data.json. */
    public static PlatformServer start(int port) {
        try {
            final PlatformServer s = new PlatformServer();
            // Backlog 0 means the system default. Only the loopback address is bound.
            s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            // Must be set before load, which writes it into every "{base}" of data.json.
            s.base = "http://127.0.0.1:" + s.http.getAddress().getPort();
            // Content is loaded before the context exists, so no request can see data as null.
            s.load();
            s.http.createContext("/", new HttpHandler() {
                @Override
                public void handle(HttpExchange ex) throws IOException {
                    s.handle(ex);
                }
            });
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        // Delay 0: stops at once without waiting for open exchanges.
        http.stop(0);
    }

    /** The last verification code sent to this phone (any type), or null. */
    public synchronized String lastCode(String phone) {
        return lastCodes.get(phone);
    }

    /** Number of the last order the pay page made for this user, or null. */
    public synchronized String lastOrder(String username) {
        String last = null;
        for (Order o : orders.values()) {
            if (o.username.equals(username)) {
                last = o.no;
            }
        }
        return last;
    }

    /** Marks an order paid (the only way one gets paid); it then shows in getRecharges. False if unknown. */
    public synchronized boolean markPaid(String orderNo) {
        Order o = orders.get(orderNo);
        if (o == null) {
            return false;
        }
        o.paid = true;
        return true;
    }

    /** Bodies of every call this server received on one API name (e.g. "report"), oldest first. */
    public synchronized List<String> requests(String name) {
        List<String> l = requests.get(name);
        // A copy, so a test cannot change the log.
        return l == null ? new ArrayList<String>() : new ArrayList<String>(l);
    }

    /**
     * Replaces one entry of the content read from data.json (e.g. "openServices" with "[]"), as the
     * platform's operators would; returns the previous entry as JSON so a test can put it back.
     */
    public synchronized String setContent(String key, String json) {
        // For an absent key this gives "null". Putting that back stores JSON null instead of
        // removing the key.
        String old = gson.toJson(data.get(key));
        data.add(key, JsonParser.parseString(json));
        return old;
    }

    public static void main(String[] args) {
        // Port 8080 when no argument is given.
        PlatformServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("PlatformServer listening on " + s.base + "/ (content " + DATA_FILE + ")");
    }

    // ---------------------------------------------------------------- HTTP

    private void load() throws IOException {
        String text = new String(Files.readAllBytes(Paths.get(DATA_FILE)), StandardCharsets.UTF_8);
        // Replaced as text before parsing, so URLs in data.json point at the port actually bound.
        text = text.replace("{base}", base);
        // "{now}", "{now+3600}", "{now-86400}": Unix seconds relative to the start of the server
        Matcher m = Pattern.compile("\\{now([+-]\\d+)?\\}").matcher(text);
        StringBuffer sb = new StringBuffer();
        long now = now();
        while (m.find()) {
            m.appendReplacement(sb, String.valueOf(now + (m.group(1) == null ? 0 : Long.parseLong(m.group(1)))));
        }
        m.appendTail(sb);
        data = JsonParser.parseString(sb.toString()).getAsJsonObject();
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            // The pay and user pages match by suffix and API calls by last segment, so any path
            // prefix (such as the SDK's web root) works.
            if (path.startsWith("/img/")) {
                send(ex, 200, "image/png", png(path.substring(5)));
            } else if (path.endsWith("/pay/index")) {
                html(ex, payPage(query(ex)));
            } else if (path.endsWith("/user/index")) {
                html(ex, userPage(query(ex)));
            } else if (path.startsWith("/page/")) {
                // data.json must have a "pages" object, or this fails with a 500. An unknown page
                // key gives the "not found" page.
                JsonObject p = data.getAsJsonObject("pages").getAsJsonObject(path.substring(6));
                html(ex, p == null ? page("页面不存在", "<p>页面不存在</p>") : page(s(p, "title"), s(p, "content")));
            } else {
                String name = path.substring(path.lastIndexOf('/') + 1);
                JsonObject body = body(ex);
                // Logged before dispatch, so failing and unknown calls show in requests(name) too.
                if (!requests.containsKey(name)) requests.put(name, new ArrayList<String>());
                requests.get(name).add(body.toString());
                Object out;
                if ("reportBehavior".equals(name)) {
                    out = reportBehavior(body, ex.getRequestHeaders()); // a bare ReportBean, no envelope
                } else {
                    okMsg = "成功";
                    try {
                        Object d = api(name, body, ex.getRequestHeaders());
                        // Code 0 marks success. Failures keep HTTP 200 and carry their own code in
                        // the envelope.
                        out = map("code", 0, "msg", okMsg, "data", d);
                    } catch (Fail f) {
                        out = map("code", f.code, "msg", f.getMessage(), "data", null);
                    }
                }
                send(ex, 200, "application/json; charset=utf-8", gson.toJson(out).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8",
                    gson.toJson(map("code", 500, "msg", "服务器错误", "data", null)).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private Object api(String name, JsonObject b, Headers h) {
        switch (name) {
            case "login": return login(b);
            case "register": return register(b);
            case "getRandUsername": return getRandUsername();
            case "sendVerificationCode": return sendVerificationCode(b, h);
            case "reset": return reset(b);
            case "setPassword": return setPassword(b, h);
            case "setPhone": return setPhone(b, h);
            case "unsetPhone": return unsetPhone(b, h);
            case "certification": return certification(b, h);
            case "getMemberInfo": return memberInfo(need(h));
            case "boxAuth": return boxAuth(b);
            case "getAlts": return getAlts(h);
            case "createAlt": return createAlt(b, h);
            case "renameAlt": return renameAlt(b, h);
            case "enter": return enter(b, h);
            case "testEnter": return testEnter(b, h);
            case "report": return report(b, h);
            case "getGeneral": return data.get("general");
            case "getGameInfo": return data.get("gameInfo");
            case "getOpenServices": return map("list", data.get("openServices"));
            case "getTopActivity": return data.get("topActivity");
            case "getActivitys": return getActivitys(b);
            case "getActivity": return getActivity(b);
            case "getGuide": return getGuide(b);
            case "getKefu": return data.get("kefu");
            case "getGifts": return getGifts(b, h);
            case "getGift": return getGift(b, h);
            case "receiveGift": return receiveGift(b, h);
            case "getVoucherList": return getVoucherList(b, h);
            case "receiveVoucher": return receiveVoucher(b, h);
            case "getTrades": return getTrades(b);
            case "getTrade": return getTrade(b);
            case "getRebateList": return getRebateList(b, h);
            case "getRecharges": return getRecharges(b, h);
            case "getUpdate": return map(); // VersionInfo: no field is read
            case "getAgentInfo": return getAgentInfo(h);
            // An unknown name still answers HTTP 200; 404 is only the envelope code.
            default: throw new Fail(404, "接口不存在");
        }
    }

    // ---------------------------------------------------------------- accounts and sign-in

    private Object login(JsonObject b) {
        String u = s(b, "username"), p = s(b, "password");
        if (u.isEmpty()) fail("请输入账号");
        if (p.isEmpty()) fail("请输入密码");
        // A user name is tried first, then a bound phone number, so both sign in.
        Account a = accounts.containsKey(u) ? accounts.get(u) : byPhone(u);
        if (a == null) fail("账号不存在");
        if (!a.password.equals(p)) fail("密码错误");
        // 16 random bytes, giving 32 hex characters.
        String token = hex(16);
        tokens.put(token, a.username);
        okMsg = "登录成功";
        return map("username", a.username, "token", token);
    }

    private Object register(JsonObject b) {
        String u = s(b, "username"), p = s(b, "password");
        // With type "phone" the phone number itself becomes the user name.
        boolean phone = "phone".equals(s(b, "type"));
        if (phone) {
            checkPhone(u);
            // Refused if the number is already a user name or is bound to any account.
            if (accounts.containsKey(u) || byPhone(u) != null) fail("该手机号已注册");
        } else {
            // names travel in the "username" request header, so ASCII only
            if (!u.matches("[A-Za-z0-9_]{4,20}")) fail("用户名须为4-20位字母、数字或下划线");
            if (accounts.containsKey(u)) fail("用户名已存在");
        }
        if (p.isEmpty()) fail("请输入密码");
        // The code is used up only after every other check passed, so a rejected request leaves it
        // valid.
        if (phone) useCode(u, "register", s(b, "code"));
        Account a = new Account();
        a.username = u;
        a.password = p;
        a.phone = phone ? u : "";
        // Every account starts with one alt; for "abc1" it is "abc1_1", named "小号1".
        addAlt(a, "");
        accounts.put(u, a);
        okMsg = "注册成功";
        return null;
    }

    private Object getRandUsername() {
        String u;
        do {
            // Names run from u100000 to u999999. The name is not reserved, so a register in
            // between can take it.
            u = "u" + (100000 + random.nextInt(900000));
        } while (accounts.containsKey(u));
        return map("username", u);
    }

    private Object sendVerificationCode(JsonObject b, Headers h) {
        String phone = s(b, "phone"), type = s(b, "type");
        if (phone.isEmpty()) fail("手机号不能为空");
        if ("register".equals(type)) {
            checkPhone(phone);
            if (accounts.containsKey(phone) || byPhone(phone) != null) fail("该手机号已注册");
        } else if ("set".equals(type)) {
            // "set" and "unset" need a signed-in account; "register" and "reset" do not.
            Account a = need(h);
            if (!a.phone.isEmpty()) fail("您已绑定手机号");
            checkPhone(phone);
            if (byPhone(phone) != null) fail("该手机号已被其他账号绑定");
        } else if ("unset".equals(type)) {
            Account a = need(h);
            if (a.phone.isEmpty()) fail("您还未绑定手机号");
            if (!phone.equals(a.phone)) fail("手机号与绑定的手机号不一致");
        } else if ("reset".equals(type)) {
            checkPhone(phone);
            if (byPhone(phone) == null) fail("该手机号未绑定任何账号");
        } else {
            fail("验证码类型错误");
        }
        Code c = new Code();
        // Zero-padded to six digits: 42 becomes "000042".
        c.code = String.format("%06d", random.nextInt(1000000));
        c.time = now();
        if (!codes.containsKey(phone)) codes.put(phone, new HashMap<String, Code>());
        // Stored per type, so a code sent for "reset" cannot be used to bind a phone.
        codes.get(phone).put(type, c);
        lastCodes.put(phone, c.code);
        System.out.println("[SMS] " + phone + " (" + type + ") 验证码：" + c.code);
        okMsg = "验证码已发送";
        return map();
    }

    private Object reset(JsonObject b) {
        String phone = s(b, "phone"), p = s(b, "password");
        Account a = byPhone(phone);
        if (a == null) fail("该手机号未绑定任何账号");
        if (p.isEmpty()) fail("请输入新密码");
        useCode(phone, "reset", s(b, "code"));
        a.password = p;
        okMsg = "密码重置成功";
        return null;
    }

    private Object setPassword(JsonObject b, Headers h) {
        Account a = need(h);
        if (!a.password.equals(s(b, "oldPassword"))) fail("原密码错误");
        if (s(b, "newPassword").isEmpty()) fail("请输入新密码");
        a.password = s(b, "newPassword");
        okMsg = "修改成功";
        return null;
    }

    private Object setPhone(JsonObject b, Headers h) {
        Account a = need(h);
        String phone = s(b, "phone");
        if (!a.phone.isEmpty()) fail("您已绑定手机号");
        checkPhone(phone);
        if (byPhone(phone) != null) fail("该手机号已被其他账号绑定");
        useCode(phone, "set", s(b, "code"));
        a.phone = phone;
        okMsg = "手机号绑定成功";
        return null;
    }

    private Object unsetPhone(JsonObject b, Headers h) {
        Account a = need(h);
        if (a.phone.isEmpty()) fail("您还未绑定手机号");
        if (!s(b, "phone").equals(a.phone)) fail("手机号与绑定的手机号不一致");
        useCode(a.phone, "unset", s(b, "code"));
        a.phone = "";
        okMsg = "手机号解绑成功";
        return null;
    }

    private Object certification(JsonObject b, Headers h) {
        Account a = need(h);
        // Upper-cased so a trailing lowercase x passes the pattern and the check digit.
        String name = s(b, "name").trim(), id = s(b, "id").trim().toUpperCase();
        if (!a.idCard.isEmpty()) fail("您已完成实名认证");
        if (name.isEmpty()) fail("请输入真实姓名");
        // The format must match and the birth date must be a real day that is not in the future.
        if (!id.matches("\\d{17}[\\dX]") || birth(id) == null) fail("身份证号码格式不正确");
        // A wrong check digit is not a Fail. It answers code 0 with isAuthenticated false and the
        // failure text as msg.
        boolean ok = idChecksum(id);
        if (ok) {
            a.realName = name;
            a.idCard = id;
        }
        Map<String, Object> m = memberInfo(a);
        m.put("isAuthenticated", ok);
        okMsg = ok ? "认证成功" : "认证失败，请核对姓名与身份证号";
        return m;
    }

    private Object boxAuth(JsonObject b) {
        String u = s(b, "username"), t = s(b, "token");
        // The token must belong to this very user name.
        if (!accounts.containsKey(u) || !u.equals(tokens.get(t))) fail("授权已失效，请重新登录");
        return map("username", u, "token", t);
    }

    /** MemberInfo of getMemberInfo: account fields plus the anti-addiction flags from its real-name state. */
    private Map<String, Object> memberInfo(Account a) {
        // A paid total of 150 gives balance "150" and vipGrade 2. Only paid orders count.
        double paid = paidTotal(a);
        // left is -1 for certified adults: no offline, no reminder, no tips and no heartbeat.
        // While time remains, isRemindOffline is 1.
        int left = playLeft(a);
        return map("username", a.username, "ptb", "0", "balance", String.valueOf((long) paid),
                "vipGrade", paid >= 10000 ? 5 : paid >= 2000 ? 4 : paid >= 500 ? 3 : paid >= 100 ? 2 : paid >= 6 ? 1 : 0,
                "mobile", a.phone, "icon", base + "/img/avatar_" + a.username + ".png",
                "isTest", isTest(a),
                "realNameAuthentication", map("isAuthenticated", !a.idCard.isEmpty(), "isAdult", adult(a),
                        "name", a.realName, "id", a.idCard),
                "isOfflineNow", left == 0 ? 1 : 0,
                "isRemindOffline", left > 0 ? 1 : 0,
                "offlineTips", left >= 0 ? tips(a, left) : "",
                "isStartHb", left > 0 ? 1 : 0,
                "uploadActiveTime", HEARTBEAT_SECONDS);
    }

    /** Heartbeat (bt "1") / exit (bt "0"): counts play time and answers the offline flags. */
    private Object reportBehavior(JsonObject b, Headers h) {
        Account a = who(h);
        // Without a valid sign-in, status is "1" and no limit applies.
        if (a == null) {
            return map("status", "1", "isOfflineNow", "0", "isRemindOffline", 0, "offlineTips", "");
        }
        // Taken before adding time, and playLeft also resets the count on a new day.
        int before = playLeft(a);
        // A heartbeat adds a full 60 s, and only while time remains; bt "0" adds nothing.
        if ("1".equals(s(b, "bt")) && before > 0) a.playedSeconds += HEARTBEAT_SECONDS;
        int left = playLeft(a);
        // Reminds only on the heartbeat that crosses into the last 300 s. At 3240 s played, left
        // goes from 360 to 300 and reminds; the next heartbeat (240 left) does not.
        boolean remind = left > 0 && left <= REMIND_SECONDS && before > REMIND_SECONDS;
        return map("status", "0", "isOfflineNow", left == 0 ? "1" : "0", "isRemindOffline", remind ? 1 : 0,
                "offlineTips", left == 0 || remind ? tips(a, left) : "");
    }

    // ---------------------------------------------------------------- alts and entering the game

    private Object getAlts(Headers h) {
        Account a = need(h);
        List<Object> list = new ArrayList<Object>();
        for (Map.Entry<String, String> e : a.alts.entrySet()) {
            list.add(map("altUsername", e.getKey(), "alias", e.getValue()));
        }
        return map("list", list);
    }

    private Object createAlt(JsonObject b, Headers h) {
        Account a = need(h);
        String alias = s(b, "alias").trim();
        // An empty alias is allowed here and becomes "小号" + number.
        if (alias.length() > 8) fail("小号名称不能超过8个字符");
        // The alt made at registration counts toward the limit.
        if (a.alts.size() >= MAX_ALTS) fail("一个账号最多可以添加" + MAX_ALTS + "个小号");
        addAlt(a, alias);
        okMsg = "创建成功";
        return null;
    }

    private Object renameAlt(JsonObject b, Headers h) {
        Account a = need(h);
        String alt = s(b, "altUsername"), alias = s(b, "alias").trim();
        if (!a.alts.containsKey(alt)) fail("小号不存在");
        // Unlike createAlt, an empty alias is refused.
        if (alias.isEmpty()) fail("小号名称不能为空");
        if (alias.length() > 8) fail("小号名称不能超过8个字符");
        a.alts.put(alt, alias);
        okMsg = "修改成功";
        return null;
    }

    private Object enter(JsonObject b, Headers h) {
        Account a = need(h);
        String alt = s(b, "altUsername");
        if (!a.alts.containsKey(alt)) fail("小号不存在");
        // Only non-adults can run out; for adults playLeft is -1.
        if (playLeft(a) == 0) fail(tips(a, 0));
        long t = now();
        // For alt "abc1_1" at t = 5000 the sign is md5("abc1_15000platform-stub-key").
        return map("loginTime", t, "sign", md5(alt + t + SIGN_KEY));
    }

    private Object testEnter(JsonObject b, Headers h) {
        Account a = need(h);
        if (!isTest(a)) fail("您没有测试权限");
        String alt = s(b, "param").trim();
        if (alt.isEmpty()) fail("请输入小号账号");
        // A test user may enter any account's alt, not only their own.
        for (Account o : accounts.values()) {
            if (o.alts.containsKey(alt)) {
                long t = now();
                return map("alias", o.alts.get(alt), "altUsername", alt, "loginTime", t, "sign", md5(alt + t + SIGN_KEY));
            }
        }
        throw new Fail(1, "小号不存在");
    }

    private Object report(JsonObject b, Headers h) {
        Account a = need(h);
        if (s(b, "roleId").isEmpty()) fail("角色ID不能为空");
        // getRecharges matches a paid order's role_id and server_id against these fields to show
        // names.
        a.roles.put(s(b, "zoneId") + "/" + s(b, "roleId"), map("roleId", s(b, "roleId"), "roleName", s(b, "roleName"),
                "roleLevel", s(b, "roleLevel"), "zoneId", s(b, "zoneId"), "zoneName", s(b, "zoneName"),
                "altUsername", header(h, "alt-username")));
        okMsg = "上报成功";
        return null;
    }

    // ---------------------------------------------------------------- content (data.json) with per-account state

    private Object getActivitys(JsonObject b) {
        List<Object> list = new ArrayList<Object>();
        for (JsonElement e : data.getAsJsonArray("activities")) {
            JsonObject o = e.getAsJsonObject();
            list.add(map("id", s(o, "id"), "type", s(o, "type"), "title", s(o, "title"), "time", s(o, "time")));
        }
        return paged(list, b);
    }

    private Object getActivity(JsonObject b) {
        JsonObject o = find("activities", "id", s(b, "id"));
        if (o == null) fail("活动不存在");
        return map("title", s(o, "title"), "content", s(o, "content"));
    }

    private Object getGuide(JsonObject b) {
        List<Object> all = list(data.getAsJsonArray("guide"));
        Map<String, Object> p = paged(all, b);
        Map<?, ?> pg = (Map<?, ?>) p.get("pagination");
        // With 45 entries, page 2 and perPage 20: 2 * 20 = 40 < 45, so more is 1.
        boolean more = (Integer) pg.get("currentPage") * (Integer) pg.get("perPage") < all.size();
        return map("guide_list", p.get("list"), "paginated", map("more", more ? 1 : 0));
    }

    private Object getGifts(JsonObject b, Headers h) {
        boolean received = bool(b, "isReceived");
        // Only the received filter needs a sign-in. Anonymous calls list every gift as not
        // received.
        Account a = received ? need(h) : who(h);
        String type = s(b, "type");
        List<Object> list = new ArrayList<Object>();
        for (JsonElement e : data.getAsJsonArray("gifts")) {
            JsonObject g = e.getAsJsonObject();
            if ((type.isEmpty() || type.equals(s(g, "type"))) && (!received || a.gifts.contains(s(g, "id")))) {
                list.add(gift(a, g));
            }
        }
        return paged(list, b);
    }

    private Object getGift(JsonObject b, Headers h) {
        JsonObject g = find("gifts", "id", s(b, "id"));
        if (g == null) fail("礼包不存在");
        Account a = who(h);
        boolean got = a != null && a.gifts.contains(s(g, "id"));
        return map("game", data.get("game"), "name", s(g, "name"), "startTime", s(g, "startTime"),
                "endTime", s(g, "endTime"), "content", s(g, "content"), "instructions", s(g, "instructions"),
                "giftKey", got ? giftKey(a, s(g, "id")) : "");
    }

    private Object receiveGift(JsonObject b, Headers h) {
        Account a = need(h);
        JsonObject g = find("gifts", "id", s(b, "id"));
        if (g == null) fail("礼包不存在");
        String id = s(g, "id");
        if (a.gifts.contains(id)) fail("您已领取过该礼包");
        // startTime, endTime and needRecharge must be numeric strings in data.json, or the call
        // ends in a 500.
        if (Long.parseLong(s(g, "startTime")) > now()) fail("礼包领取尚未开始");
        if (Long.parseLong(s(g, "endTime")) < now()) fail("礼包已过期");
        double need = Double.parseDouble(s(g, "needRecharge"));
        // Compared against paid orders only.
        if (paidTotal(a) < need) fail("累计充值满" + s(g, "needRecharge") + "元才可领取该礼包");
        a.gifts.add(id);
        okMsg = "领取成功";
        return map("giftKey", giftKey(a, id));
    }

    private Map<String, Object> gift(Account a, JsonObject g) {
        String id = s(g, "id");
        boolean got = a != null && a.gifts.contains(id);
        return map("id", id, "name", s(g, "name"), "startTime", s(g, "startTime"), "endTime", s(g, "endTime"),
                "content", s(g, "content"), "giftKey", got ? giftKey(a, id) : "", "isReceived", got, "game", data.get("game"));
    }

    private Object getVoucherList(JsonObject b, Headers h) {
        String type = s(b, "type");
        if (!"voucher".equals(type) && !"myvoucher".equals(type)) fail("代金券类型错误");
        boolean mine = "myvoucher".equals(type);
        Account a = mine ? need(h) : who(h);
        List<Object> list = new ArrayList<Object>();
        for (JsonElement e : data.getAsJsonArray("vouchers")) {
            // A copy, so writing is_received does not change the shared content.
            JsonObject v = e.getAsJsonObject().deepCopy();
            boolean got = a != null && a.vouchers.contains(s(v, "id"));
            if (!mine || got) {
                v.addProperty("is_received", got ? "1" : "0");
                list.add(v);
            }
        }
        return paged(list, b);
    }

    private Object receiveVoucher(JsonObject b, Headers h) {
        Account a = need(h);
        JsonObject v = find("vouchers", "id", s(b, "id"));
        if (v == null) fail("代金券不存在");
        if (a.vouchers.contains(s(v, "id"))) fail("您已领取过该代金券");
        long end = Long.parseLong(s(v, "end_time"));
        // An end_time of 0 means the voucher never expires.
        if (end != 0 && end < now()) fail("代金券已过期");
        a.vouchers.add(s(v, "id"));
        okMsg = "领取成功";
        return null;
    }

    private Object getTrades(JsonObject b) {
        String os = s(b, "os");
        List<Object> list = new ArrayList<Object>();
        for (JsonElement e : data.getAsJsonArray("trades")) {
            JsonObject t = e.getAsJsonObject();
            // A trade with no os is listed for every os.
            if (os.isEmpty() || s(t, "os").isEmpty() || os.equals(s(t, "os"))) {
                list.add(map("id", s(t, "id"), "title", s(t, "title"), "price", s(t, "price"), "time", s(t, "addedTime"),
                        "game", data.get("game")));
            }
        }
        return paged(list, b);
    }

    private Object getTrade(JsonObject b) {
        JsonObject t = find("trades", "id", s(b, "id"));
        if (t == null) fail("商品不存在或已下架");
        // A copy, so adding "game" leaves data.json's entry as it was.
        t = t.deepCopy();
        t.add("game", data.get("game"));
        return t;
    }

    private Object getRebateList(JsonObject b, Headers h) {
        String type = s(b, "type");
        if ("rebate".equals(type)) return paged(list(data.getAsJsonArray("rebates")), b);
        if ("myrebate".equals(type)) {
            need(h);
            // The same list for every signed-in account.
            return paged(list(data.getAsJsonArray("myrebates")), b);
        }
        throw new Fail(1, "返利类型错误");
    }

    private Object getRecharges(JsonObject b, Headers h) {
        Account a = need(h);
        List<Object> list = new ArrayList<Object>();
        for (Order o : orders.values()) {
            if (o.paid && o.username.equals(a.username)) {
                String roleName = o.roleId, serverName = o.serverId;
                for (Map<String, Object> r : a.roles.values()) {
                    // If a role was reported several times across zones, the last matching one
                    // wins. Otherwise the ids are shown.
                    if (o.roleId.equals(r.get("roleId")) && o.serverId.equals(r.get("zoneId"))) {
                        roleName = (String) r.get("roleName");
                        serverName = (String) r.get("zoneName");
                    }
                }
                list.add(map("payType", "支付宝", "rechargeTime", String.valueOf(o.time), "rechargeAmount", o.amount,
                        "payAmount", o.amount, "rolename", roleName, "servername", serverName));
            }
        }
        // Orders are kept oldest first; reversed to list newest first.
        Collections.reverse(list);
        return paged(list, b);
    }

    private Object getAgentInfo(Headers h) {
        // A missing header counts as "default". An agent not in data.json is answered as 未知渠道.
        String agent = header(h, "agent").isEmpty() ? "default" : header(h, "agent");
        JsonObject agents = data.getAsJsonObject("agents");
        return map("agent", agent, "agentName", agents.has(agent) ? agents.get(agent).getAsString() : "未知渠道");
    }

    // ---------------------------------------------------------------- web pages

    /** The pay page for one order; its button hands the order string to PayWebActivity's bridge maiyou.alipayapp. */
    private String payPage(Map<String, String> q) {
        String amount = q(q, "amount"), username = q(q, "username");
        // Fields in alphabetical order, then &key=PAY_KEY. The values are taken as decoded from
        // the query.
        String sign = md5("amount=" + amount + "&attach=" + q(q, "attach") + "&product_desc=" + q(q, "product_desc")
                + "&product_name=" + q(q, "product_name") + "&role_id=" + q(q, "role_id") + "&server_id="
                + q(q, "server_id") + "&time=" + q(q, "time") + "&username=" + username + "&key=" + PAY_KEY);
        // md5 gives lower-case hex; the case of the incoming sign is ignored.
        if (!sign.equalsIgnoreCase(q(q, "sign"))) return page("支付失败", "<p>签名错误，请返回游戏重新发起支付。</p>");
        if (!accounts.containsKey(username)) return page("支付失败", "<p>账号不存在，请重新登录。</p>");
        double money;
        try {
            money = Double.parseDouble(amount);
        } catch (NumberFormatException e) {
            money = 0;
        }
        // An amount that does not parse counts as 0 and is refused.
        if (money <= 0) return page("支付失败", "<p>充值金额有误。</p>");
        Order o = new Order();
        // Seconds-level timestamp followed by 1000 plus the number of orders so far, so the third
        // order ends in 1002. Every valid load of the page makes a new order.
        o.no = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + (1000 + orders.size());
        o.username = username;
        // Two decimals, so "6" is stored as "6.00".
        o.amount = String.format("%.2f", money);
        o.roleId = q(q, "role_id");
        o.serverId = q(q, "server_id");
        o.product = q(q, "product_name");
        o.time = now();
        orders.put(o.no, o);
        String payInfo = "out_trade_no=" + o.no + "&subject=" + o.product + "&total_amount=" + o.amount;
        return page("收银台", "<p>商品：" + esc(o.product) + "</p><p>说明：" + esc(q(q, "product_desc")) + "</p>"
                + "<p>账号：" + esc(username) + "</p><p>订单号：" + o.no + "</p>"
                + "<p class='m'>￥" + o.amount + "</p>"
                + "<button onclick='pay()'>支付宝支付</button><button class='c' onclick='closeView()'>取消</button>"
                + "<p id='tip'></p><script>var payInfo=" + gson.toJson(payInfo).replace("</", "<\\/") + ";"
                + "function pay(){if(window.maiyou){maiyou.alipayapp(payInfo);}else{document.getElementById('tip').innerText='请在游戏内打开本页面';}}"
                + "function closeView(){if(window.maiyou){maiyou.closeView();}}</script>");
    }

    private String userPage(Map<String, String> q) {
        String u = q(q, "username");
        // Signed over time and username only. An unknown account gets the same answer as a bad
        // sign.
        if (!md5("time=" + q(q, "time") + "&username=" + u + "&key=" + PAY_KEY).equalsIgnoreCase(q(q, "sign")) || !accounts.containsKey(u)) {
            return page("用户中心", "<p>登录信息无效，请重新登录。</p>");
        }
        Account a = accounts.get(u);
        Map<String, Object> m = memberInfo(a);
        // An 11-digit number such as 13800000000 shows as 138****0000.
        String phone = a.phone.length() == 11 ? a.phone.substring(0, 3) + "****" + a.phone.substring(7) : "未绑定";
        return page("用户中心", "<p>账号：" + esc(u) + "</p><p>手机：" + phone + "</p><p>实名认证："
                + (a.idCard.isEmpty() ? "未认证" : "已认证") + "</p><p>平台币：" + m.get("ptb") + "　积分：" + m.get("balance")
                + "　VIP" + m.get("vipGrade") + "</p><p>小号：" + a.alts.size() + "个</p>"
                + "<button onclick='if(window.maiyou){maiyou.closeView();}'>关闭</button>");
    }

    /**
     * The title is escaped here. The body goes in as is, so callers escape what they put into it.
     */
    private String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset='utf-8'><meta name='viewport' content='width=device-width'>"
                + "<title>" + esc(title) + "</title><style>body{font-family:sans-serif;padding:12px}.m{font-size:24px;color:#e4393c}"
                + "button{display:block;width:100%;margin:8px 0;padding:10px;border:0;border-radius:4px;background:#1677ff;color:#fff}"
                + "button.c{background:#999}</style></head><body><h3>" + esc(title) + "</h3>" + body + "</body></html>";
    }

    /** A small one-colour PNG, its colour taken from the name. */
    private byte[] png(String name) throws IOException {
        // Cached per name. "banner…" names are 600×200 and all others 120×120. The hue comes from
        // the low 8 bits of the name's hashCode, so a name always has the same colour.
        if (!images.containsKey(name)) {
            boolean wide = name.startsWith("banner");
            BufferedImage img = new BufferedImage(wide ? 600 : 120, wide ? 200 : 120, BufferedImage.TYPE_INT_RGB);
            int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.45f, 0.85f);
            for (int y = 0; y < img.getHeight(); y++) {
                for (int x = 0; x < img.getWidth(); x++) {
                    img.setRGB(x, y, rgb);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            images.put(name, out.toByteArray());
        }
        return images.get(name);
    }

    // ---------------------------------------------------------------- helpers

    private Account who(Headers h) {
        String u = header(h, "username");
        // Both the username and token headers are needed, and the token must map to that very
        // name.
        return accounts.containsKey(u) && u.equals(tokens.get(header(h, "token"))) ? accounts.get(u) : null;
    }

    private Account need(Headers h) {
        Account a = who(h);
        // 401 is the envelope code only; HTTP stays 200.
        if (a == null) throw new Fail(401, "登录已失效，请重新登录");
        return a;
    }

    private Account byPhone(String phone) {
        for (Account a : accounts.values()) {
            // An empty phone never matches, so accounts without a phone are not found by "".
            if (!phone.isEmpty() && phone.equals(a.phone)) return a;
        }
        return null;
    }

    private void addAlt(Account a, String alias) {
        a.altSeq++;
        a.alts.put(a.username + "_" + a.altSeq, alias.isEmpty() ? "小号" + a.altSeq : alias);
    }

    private boolean isTest(Account a) {
        for (JsonElement e : data.getAsJsonArray("testUsers")) {
            if (e.getAsString().equals(a.username)) return true;
        }
        return false;
    }

    private static void checkPhone(String phone) {
        if (!phone.matches("1\\d{10}")) fail("手机号格式不正确");
    }

    private void useCode(String phone, String type, String code) {
        Code c = codes.containsKey(phone) ? codes.get(phone).get(type) : null;
        // Checked in this order: empty, wrong or missing, expired. The code is removed only on
        // success, so a wrong try leaves it usable.
        if (code.isEmpty()) fail("请输入验证码");
        if (c == null || !c.code.equals(code)) fail("验证码错误");
        if (now() - c.time > CODE_TTL_SECONDS) fail("验证码已过期，请重新获取");
        codes.get(phone).remove(type);
    }

    private static LocalDate birth(String id) {
        try {
            // Characters 7–14 of the ID are the birth date as YYYYMMDD. STRICT with uuuu rejects
            // days like 0230.
            LocalDate d = LocalDate.parse(id.substring(6, 14),
                    DateTimeFormatter.ofPattern("uuuuMMdd").withResolverStyle(ResolverStyle.STRICT));
            return d.isAfter(LocalDate.now()) ? null : d;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The 18th character of a resident ID is a check digit (ISO 7064 MOD 11-2). */
    private static boolean idChecksum(String id) {
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        // Weighted sum of the first 17 digits. All zeros give 0, and 0 % 11 picks '1'.
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * w[i];
        return "10X98765432".charAt(sum % 11) == id.charAt(17);
    }

    private static boolean adult(Account a) {
        // birth is not null here, since idCard is only stored after birth(id) passed.
        return !a.idCard.isEmpty() && Period.between(birth(a.idCard), LocalDate.now()).getYears() >= 18;
    }

    /** Seconds of play left today: -1 for certified adults (no limit). */
    private static int playLeft(Account a) {
        // Adults return before the day reset, so their playDay is never updated.
        if (adult(a)) return -1;
        String today = LocalDate.now().toString();
        if (!today.equals(a.playDay)) {
            a.playDay = today;
            a.playedSeconds = 0;
        }
        // Played 3240 s gives 3600 - 3240 = 360 left. Never below 0.
        return Math.max(0, DAILY_LIMIT_SECONDS - a.playedSeconds);
    }

    private static String tips(Account a, int left) {
        String who = a.idCard.isEmpty() ? "您尚未完成实名认证" : "您是未成年用户";
        if (left == 0) return who + "，根据国家防沉迷规定，今日游戏时间已用完，请合理安排游戏时间。";
        // Minutes are rounded up: 61 s gives 2, 300 s gives 5.
        return who + "，根据国家防沉迷规定，今日还可游戏" + (left + 59) / 60 + "分钟"
                + (a.idCard.isEmpty() ? "，请尽快前往个人中心完成实名认证。" : "。");
    }

    private double paidTotal(Account a) {
        double sum = 0;
        for (Order o : orders.values()) {
            if (o.paid && o.username.equals(a.username)) sum += Double.parseDouble(o.amount);
        }
        return sum;
    }

    private static String giftKey(Account a, String giftId) {
        String k = md5(a.username + "#" + giftId + SIGN_KEY).substring(0, 12).toUpperCase();
        return k.substring(0, 4) + "-" + k.substring(4, 8) + "-" + k.substring(8);
    }

    private JsonObject find(String list, String key, String value) {
        for (JsonElement e : data.getAsJsonArray(list)) {
            if (s(e.getAsJsonObject(), key).equals(value)) return e.getAsJsonObject();
        }
        return null;
    }

    private static List<Object> list(JsonArray a) {
        List<Object> l = new ArrayList<Object>();
        for (JsonElement e : a) l.add(e);
        return l;
    }

    /** One page of the list, by the request's pagination {page, perPage} (default 1, 20). */
    private static Map<String, Object> paged(List<Object> all, JsonObject b) {
        JsonObject p = b.has("pagination") && b.get("pagination").isJsonObject() ? b.getAsJsonObject("pagination") : new JsonObject();
        int page = Math.max(1, num(p, "page", 1)), per = num(p, "perPage", 20);
        if (per <= 0) per = 20;
        // The long product avoids int overflow for huge page numbers. With 45 entries, page 3 and
        // perPage 20, the list holds entries 40–44; a page past the end is empty.
        int from = (int) Math.min(all.size(), (long) (page - 1) * per), to = Math.min(all.size(), from + per);
        return map("list", new ArrayList<Object>(all.subList(from, to)),
                "pagination", map("currentPage", page, "perPage", per, "totalCount", all.size()));
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        // Arguments come in key/value pairs with String keys. A later duplicate key overwrites the
        // earlier one.
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static void fail(String msg) {
        throw new Fail(1, msg);
    }

    private static String s(JsonObject o, String key) {
        JsonElement e = o.get(key);
        // A missing key, JSON null, object or array reads as "". Numbers read as their text.
        return e == null || !e.isJsonPrimitive() ? "" : e.getAsString();
    }

    private static boolean bool(JsonObject o, String key) {
        String v = s(o, key);
        return "true".equalsIgnoreCase(v) || "1".equals(v);
    }

    private static int num(JsonObject o, String key, int def) {
        try {
            // A value that is not a number falls back to def.
            return o.has(key) ? o.get(key).getAsInt() : def;
        } catch (RuntimeException e) {
            return def;
        }
    }

    private static String header(Headers h, String name) {
        String v = h.getFirst(name);
        return v == null ? "" : v;
    }

    private static JsonObject body(HttpExchange ex) throws IOException {
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        try {
            JsonElement e = JsonParser.parseString(new String(out.toByteArray(), StandardCharsets.UTF_8));
            // An empty or non-object body becomes an empty object, so every field reads as "".
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    /** Query parameters; '+' is kept as is (PayWebActivity does not URL-encode its values). */
    private static Map<String, String> query(HttpExchange ex) {
        Map<String, String> q = new HashMap<String, String>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw == null) return q;
        for (String part : raw.split("&")) {
            int i = part.indexOf('=');
            try {
                q.put(i < 0 ? part : part.substring(0, i),
                        i < 0 ? "" : URLDecoder.decode(part.substring(i + 1).replace("+", "%2B"), "UTF-8"));
            } catch (IOException | IllegalArgumentException e) {
                q.put(part.substring(0, Math.max(i, 0)), part.substring(i + 1));
            }
        }
        return q;
    }

    private static String q(Map<String, String> q, String key) {
        return q.containsKey(key) ? q.get(key) : "";
    }

    private static String esc(String s) {
        // "&" must be replaced first, or the entities added after it would be escaped again.
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
    }

    private void html(HttpExchange ex, String html) throws IOException {
        send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        // The length is known up front, so the response is sent with a fixed Content-Length.
        ex.sendResponseHeaders(status, bytes.length);
        ex.getResponseBody().write(bytes);
    }

    private static long now() {
        // Unix seconds, the unit of every time in the answers and in data.json.
        return System.currentTimeMillis() / 1000;
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                // Lower-case hex, 32 characters.
                sb.append(String.format("%02x", x));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
