/*
 * Stand-in: the app's backend cannot be had here, so this small server takes its place. It answers
 * every endpoint the app calls (the api2 interfaces and ApiClient.checkUpdate) from the data files
 * in stubs/com/solronix/numberstore/server/data, doing the work itself: SMS codes, sessions and
 * request tokens, number look-ups, message queues, uploads, pre-audits, orders and update checks.
 * The app is pointed at it with the system property numberstore.server (see ApiClient).
 */
package com.solronix.numberstore.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * The stand-in backend. start() binds a free loopback port (or the given one), stop() closes it;
 * main runs it by itself. Its state (codes sent, sessions, listed messages, uploads, audits,
 * orders) lives in memory; the data files are read once at construction.
 */
public class BackendServer {

    /** The data files, relative to the project root (the working directory of Maven and the README command). */
    public static final String DATA_DIR = "stubs/com/solronix/numberstore/server/data";

    public static final String OK = "200";
    /** The app's version is below the newest release's minimum: data is that release as a JSON string. */
    public static final String UPGRADE = "2000";
    /** The token does not read back with the key the request names. */
    public static final String BAD_TOKEN = "671";
    /** The token reads back, but its session was ended (logout, or a later login). */
    public static final String SESSION_ENDED = "645";
    public static final String BAD_PHONE = "601";
    public static final String WRONG_CODE = "602";
    public static final String CODE_EXPIRED = "603";
    public static final String NOT_REGISTERED = "604";
    public static final String PHONE_TAKEN = "605";
    public static final String NOT_FOUND = "606";
    public static final String BAD_UPLOAD = "607";

    /** An SMS code is valid for five minutes and for one use. */
    private static final long CODE_LIFETIME = 5 * 60 * 1000L;

    /** A user of the app (a sales agent). */
    public static class User {
        public String userId;
        public String phone;
        public String username;
        public String departName;
        public String userRole;
    }

    /** A seven-digit number segment. */
    public static class Segment {
        public String id;
        public String area;
        public String brand;
        public String isp;
    }

    /** A number on sale; productType 1 whole, 2 pretty, 3 ordinary; productState 2 is on sale. */
    public static class Product {
        public long productId;
        public String productName;
        /** A number of the product, shown in the recommended list. */
        public String exampleNumber;
        public String brand;
        public String isp;
        public String cityName;
        public int productType;
        public int productState;
        public String totalPrice;
    }

    /** A phone prepared for opening, with its card and the identity registered for it. */
    public static class Phone {
        public String openCardPhone;
        public String area;
        public int brand;
        public int isp;
        public String faceValue;
        public String lowConsume;
        public String showingCall;
        public String voice;
        public String extra;
        public String iccid;
        public int status;
        public String idcardName;
        public String idcardNumber;
        public String idcardAddress;
        public String idcardPeriod;
        public String gender;
        public String birthday;
    }

    /** A pushed message; a null userId reaches every user. */
    public static class Message {
        public long id;
        public String userId;
        public String msgType;
        public String title;
        public String content;
        public String redirectUrl;
        public long createTime;
    }

    /** A published app package. */
    public static class Release {
        public String packageName;
        public String targetVersion;
        public String minVersion;
        public String showVersion;
        public String desc;
        public String filepath;
        public String fileSize;
        public String logoUrl;
        public String pubDate;
    }

    /** An uploaded ID photo. */
    public static class Upload {
        public String openCardPhone;
        public int side;
        public byte[] image;
    }

    /** An open-card order. */
    public static class Order {
        public String sysOrderId;
        public String userId;
        public String openCardPhone;
        public String iccid;
        public String requestId;
        public long createTime;
    }

    public final List<User> users;
    public final List<Segment> segments;
    public final List<Product> products;
    public final List<Phone> phones;
    public final List<Message> messages;
    public final List<Release> releases;
    public final Map<String, Upload> uploads = new LinkedHashMap<>();
    public final List<Order> orders = new ArrayList<>();

    /** phone -> {code, issue time}: the SMS gateway's log, one live code per number. */
    private final Map<String, String[]> codes = new HashMap<>();
    /** userId -> tmsi of the user's current session. */
    private final Map<String, String> sessions = new HashMap<>();
    /** tmsi -> userId of every session ever started, ended ones too. */
    private final Map<String, String> issued = new HashMap<>();
    /** userId -> message type -> the highest message id a msg/pull has listed to the user. */
    private final Map<String, Map<String, Long>> listed = new HashMap<>();
    /** requestId -> the phone whose pre-audit passed. */
    private final Map<String, String> passedAudits = new HashMap<>();

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private HttpServer http;

    public BackendServer() throws IOException {
        this(new File(DATA_DIR));
    }

    public BackendServer(File dataDir) throws IOException {
        users = read(dataDir, "users.json", new TypeToken<List<User>>() {}.getType());
        segments = read(dataDir, "segments.json", new TypeToken<List<Segment>>() {}.getType());
        products = read(dataDir, "products.json", new TypeToken<List<Product>>() {}.getType());
        phones = read(dataDir, "phones.json", new TypeToken<List<Phone>>() {}.getType());
        messages = read(dataDir, "messages.json", new TypeToken<List<Message>>() {}.getType());
        releases = read(dataDir, "releases.json", new TypeToken<List<Release>>() {}.getType());
    }

    private <T> T read(File dir, String name, Type type) throws IOException {
        try (Reader reader = new InputStreamReader(Files.newInputStream(new File(dir, name).toPath()),
                StandardCharsets.UTF_8)) {
            return gson.fromJson(reader, type);
        }
    }

    /** Runs the server by itself: args[0] is the port (default 8080). */
    public static void main(String[] args) throws IOException {
        BackendServer server = new BackendServer();
        server.start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("后端替身已启动: " + server.getUrl()
                + "  (应用侧: -Dnumberstore.server=" + server.getUrl() + ")");
    }

    /** Binds 127.0.0.1 on the given port, 0 for a free one. */
    public synchronized void start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "backend-stand-in");
            thread.setDaemon(true);
            return thread;
        }));
        http.start();
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
    }

    /** The value for the numberstore.server property, e.g. "http://127.0.0.1:40123". */
    public String getUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** The last SMS code the gateway sent to this number, or null. */
    public synchronized String lastCode(String phone) {
        String[] sent = codes.get(phone);
        return sent == null ? null : sent[0];
    }

    public synchronized User userById(String userId) {
        for (User user : users) {
            if (user.userId.equals(userId)) {
                return user;
            }
        }
        return null;
    }

    public synchronized User userByPhone(String phone) {
        for (User user : users) {
            if (user.phone.equals(phone)) {
                return user;
            }
        }
        return null;
    }

    /**
     * Starts a new session for the user, ending any earlier one, and answers its tmsi. Login does
     * this; tests use it to stand for a login made before.
     */
    public synchronized String startSession(String userId) {
        String tmsi = Long.toHexString(random.nextLong());
        sessions.put(userId, tmsi);
        issued.put(tmsi, userId);
        return tmsi;
    }

    /** Ends the user's session, as a login elsewhere or an administrator would. */
    public synchronized void endSession(String userId) {
        sessions.remove(userId);
    }

    /**
     * Queues a message for the user (null for everyone); the next msg/pull lists its type. Its
     * createTime is later than every earlier message's, as the app takes refId from the newest.
     */
    public synchronized Message queueMessage(String userId, String msgType, String title, String content,
                                             String redirectUrl) {
        Message message = new Message();
        long id = 0;
        long time = 0;
        for (Message m : messages) {
            id = Math.max(id, m.id);
            time = Math.max(time, m.createTime);
        }
        message.id = id + 1;
        message.userId = userId;
        message.msgType = msgType;
        message.title = title;
        message.content = content;
        message.redirectUrl = redirectUrl;
        message.createTime = Math.max(System.currentTimeMillis(), time + 1);
        messages.add(message);
        return message;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] requestBody = readAll(exchange.getRequestBody());
        JsonElement answer;
        try {
            synchronized (this) {
                answer = route(exchange, path, requestBody);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, null);
            return;
        }
        if (answer == null) {
            send(exchange, 404, null);
            return;
        }
        send(exchange, 200, gson.toJson(answer));
    }

    private JsonElement route(HttpExchange exchange, String path, byte[] requestBody) {
        if ("/omc/installupdate".equals(path)) {
            return "GET".equals(exchange.getRequestMethod()) ? installUpdate(exchange) : null;
        }
        if (!"POST".equals(exchange.getRequestMethod())) {
            return null;
        }
        if ("/nms/c/openReadyCard/uploadImg".equals(path)) {
            JsonObject identity = new JsonObject();
            for (String name : new String[]{"userId", "packageName", "timestamp", "token"}) {
                identity.addProperty(name, exchange.getRequestHeaders().getFirst(name));
            }
            JsonObject refused = refuse(exchange, identity, false);
            return refused != null ? refused : uploadImg(exchange, requestBody);
        }
        JsonObject body = JsonParser.parseString(new String(requestBody, StandardCharsets.UTF_8)).getAsJsonObject();
        switch (path) {
            case "/ums/c/user/getAuthCode": {
                JsonObject refused = refuse(exchange, body, true);
                return refused != null ? refused : getAuthCode(body);
            }
            case "/ums/c/user/login": {
                JsonObject refused = refuse(exchange, body, true);
                return refused != null ? refused : login(body);
            }
            default:
                break;
        }
        JsonObject refused = refuse(exchange, body, false);
        if (refused != null) {
            return refused;
        }
        String userId = string(body, "userId");
        switch (path) {
            case "/ums/c/user/logout":
                sessions.remove(userId);
                return answer(OK, "退出成功", null);
            case "/ums/c/user/userUpdate":
                return userUpdate(userId, body);
            case "/mns/c/msg/pull":
                return pullMessages(userId);
            case "/mns/c/msg/get":
                return getMessages(userId, body);
            case "/nms/c/number/productSearchById":
                return productSearchById(body);
            case "/nms/c/number/productRecommend":
                return productRecommend(body);
            case "/nms/c/openReadyCard/queryNumber":
                return queryNumber(body);
            case "/nms/c/openReadyCard/verifyNumber":
                return verifyNumber(body);
            case "/rs/c/img/verifyData":
                return verifyData(body);
            case "/nms/c/openReadyCard/addOpenCard":
                return addOpenCard(userId, body);
            default:
                return null;
        }
    }

    /**
     * The checks every POST passes before its work: on the account service (ums: code request,
     * login, logout, user update, whose answers carry no typed data, so the app can read the
     * release sent as a string) the app's version (the mhscAuth header "2,version,") against the
     * newest release's minimum; then the token. Answers the refusal, or null when the request may
     * go on. anonymous allows a token signed with the phone number (the code request and the
     * login, before there is a session).
     */
    private JsonObject refuse(HttpExchange exchange, JsonObject identity, boolean anonymous) {
        String auth = exchange.getRequestHeaders().getFirst("mhscAuth");
        Release newest = newestRelease(string(identity, "packageName"));
        if (auth != null && newest != null && exchange.getRequestURI().getPath().startsWith("/ums/")) {
            String[] parts = auth.split(",");
            if (parts.length > 1 && compareVersions(parts[1], newest.minVersion) < 0) {
                JsonObject info = packageInfo(newest, parts[1]);
                return answer(UPGRADE, "当前版本过低，请升级", new JsonPrimitive(gson.toJson(info)));
            }
        }
        String code = checkToken(string(identity, "userId"), string(identity, "packageName"),
                string(identity, "timestamp"), string(identity, "token"), anonymous);
        if (BAD_TOKEN.equals(code)) {
            return answer(BAD_TOKEN, "身份校验失败，请重新登录", null);
        }
        if (SESSION_ENDED.equals(code)) {
            return answer(SESSION_ENDED, "登录已失效，请重新登录", null);
        }
        return null;
    }

    /**
     * Reads the token back with the key the app used (the userId the request names: the user's id,
     * or the phone number before login), the package name and the timestamp it sends. The token
     * is the app's fields "version,release,2,model,network,identity,longitude,latitude,imei"; the
     * identity field is the session's tmsi, or the phone itself when anonymous. Answers null when
     * it holds, SESSION_ENDED when it names an ended session of this user, else BAD_TOKEN.
     */
    String checkToken(String userId, String packageName, String timestamp, String token, boolean anonymous) {
        if (userId == null || userId.isEmpty() || packageName == null || timestamp == null || token == null) {
            return BAD_TOKEN;
        }
        String[] fields;
        try {
            byte[] plain = decodeToken(token, userId + ":" + packageName + ":" + Long.parseLong(timestamp));
            fields = new String(plain, StandardCharsets.UTF_8).split(",", -1);
        } catch (IllegalArgumentException e) {
            return BAD_TOKEN;
        }
        if (fields.length < 9 || !fields[0].matches("\\d+") || !"2".equals(fields[2])) {
            return BAD_TOKEN;
        }
        String identity = fields[5];
        if (anonymous && userId.equals(identity)) {
            return null;
        }
        if (identity.equals(sessions.get(userId))) {
            return null;
        }
        return userId.equals(issued.get(identity)) ? SESSION_ENDED : BAD_TOKEN;
    }

    /**
     * The reverse of the app's native encode: Base64, then byte i XOR byte i % n of the UTF-8 key
     * "key:packageName:timestamp".
     */
    static byte[] decodeToken(String token, String key) {
        byte[] data = Base64.getDecoder().decode(token);
        byte[] k = key.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < data.length; i++) {
            data[i] ^= k[i % k.length];
        }
        return data;
    }

    private JsonObject getAuthCode(JsonObject body) {
        String phone = string(body, "phone");
        if (phone == null || !phone.matches("1\\d{10}")) {
            return answer(BAD_PHONE, "手机号码格式不正确", null);
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, new String[]{code, String.valueOf(System.currentTimeMillis())});
        System.out.println("【短信网关】发送至 " + phone + "：您的验证码是 " + code + "，5分钟内有效。");
        return answer(OK, "验证码已发送", null);
    }

    /** Checks and spends the code sent to phone; answers the refusal, or null when it matches. */
    private JsonObject spendCode(String phone, String code) {
        String[] sent = codes.get(phone);
        if (sent == null || System.currentTimeMillis() - Long.parseLong(sent[1]) > CODE_LIFETIME) {
            return answer(CODE_EXPIRED, "验证码已失效，请重新获取", null);
        }
        if (!sent[0].equals(code)) {
            return answer(WRONG_CODE, "验证码错误", null);
        }
        codes.remove(phone);
        return null;
    }

    private JsonObject login(JsonObject body) {
        String phone = string(body, "phone");
        User user = phone == null ? null : userByPhone(phone);
        if (user == null) {
            return answer(NOT_REGISTERED, "该号码未注册", null);
        }
        JsonObject refused = spendCode(phone, string(body, "authCode"));
        if (refused != null) {
            return refused;
        }
        String tmsi = startSession(user.userId);
        JsonObject data = new JsonObject();
        data.addProperty("userId", user.userId);
        data.addProperty("tmsi", tmsi);
        data.addProperty("departName", user.departName);
        data.addProperty("userRole", user.userRole);
        data.addProperty("username", user.username);
        return answer(OK, "登录成功", data);
    }

    private JsonObject userUpdate(String userId, JsonObject body) {
        String newPhone = string(body, "newPhone");
        if (newPhone == null || !newPhone.matches("1\\d{10}")) {
            return answer(BAD_PHONE, "手机号码格式不正确", null);
        }
        User owner = userByPhone(newPhone);
        if (owner != null && !owner.userId.equals(userId)) {
            return answer(PHONE_TAKEN, "该号码已被其他账号使用", null);
        }
        JsonObject refused = spendCode(newPhone, string(body, "authCode"));
        if (refused != null) {
            return refused;
        }
        userById(userId).phone = newPhone;
        return answer(OK, "修改成功", null);
    }

    private boolean reaches(Message message, String userId) {
        return message.userId == null || message.userId.equals(userId);
    }

    /** Lists the type of each new message once, as the app runs several pullers side by side. */
    private JsonObject pullMessages(String userId) {
        Map<String, Long> seen = listed.computeIfAbsent(userId, key -> new HashMap<>());
        List<String> types = new ArrayList<>();
        for (Message message : messages) {
            Long last = seen.get(message.msgType);
            if (reaches(message, userId) && (last == null || message.id > last)) {
                if (!types.contains(message.msgType)) {
                    types.add(message.msgType);
                }
                seen.put(message.msgType, message.id);
            }
        }
        JsonArray list = new JsonArray();
        for (String type : types) {
            JsonObject entry = new JsonObject();
            entry.addProperty("type", type);
            list.add(entry);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return answer(OK, "成功", data);
    }

    private JsonObject getMessages(String userId, JsonObject body) {
        String type = string(body, "type");
        String refId = string(body, "refId");
        long after = refId == null || !refId.matches("\\d+") ? 0 : Long.parseLong(refId);
        JsonArray list = new JsonArray();
        for (Message message : messages) {
            if (reaches(message, userId) && message.msgType.equals(type) && message.id > after) {
                JsonObject content = new JsonObject();
                content.addProperty("type", message.msgType);
                content.addProperty("title", message.title);
                content.addProperty("content", message.content);
                content.addProperty("redirectUrl", message.redirectUrl);
                content.addProperty("noticeCreateTime", String.valueOf(message.createTime));
                JsonObject entry = new JsonObject();
                entry.add("body", content);
                entry.addProperty("id", String.valueOf(message.id));
                entry.addProperty("msgId", String.valueOf(message.id));
                entry.addProperty("msgType", message.msgType);
                entry.addProperty("createTime", String.valueOf(message.createTime));
                entry.addProperty("unread", true);
                list.add(entry);
            }
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return answer(OK, "成功", data);
    }

    private JsonObject productSearchById(JsonObject body) {
        String id = string(body, "id");
        Segment segment = null;
        for (Segment s : segments) {
            if (s.id.equals(id)) {
                segment = s;
            }
        }
        if (segment == null) {
            return answer(NOT_FOUND, "未查询到该号段", null);
        }
        JsonArray kinds = new JsonArray();
        for (int type = 1; type <= 3; type++) {
            int total = 0;
            long firstId = 0;
            for (Product product : products) {
                if (product.productName.startsWith(id) && product.productType == type && product.productState == 2) {
                    if (total++ == 0) {
                        firstId = product.productId;
                    }
                }
            }
            if (total > 0) {
                JsonObject kind = new JsonObject();
                kind.addProperty("productType", type);
                kind.addProperty("total", total);
                kind.addProperty("productId", firstId);
                kinds.add(kind);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("area", segment.area);
        data.addProperty("brand", segment.brand);
        data.addProperty("isp", segment.isp);
        data.add("products", kinds);
        return answer(OK, "成功", data);
    }

    private static boolean listed(JsonObject body, String name, String value) {
        String list = string(body, name);
        if (list == null || list.isEmpty()) {
            return true;
        }
        for (String item : list.split(",")) {
            if (item.trim().equals(value)) {
                return true;
            }
        }
        return false;
    }

    private JsonObject productRecommend(JsonObject body) {
        int num = body.has("num") ? body.get("num").getAsInt() : 6;
        JsonArray list = new JsonArray();
        for (Product product : products) {
            if (list.size() < num && product.productState == 2 && listed(body, "brand", product.brand)
                    && listed(body, "isp", product.isp)
                    && listed(body, "productType", String.valueOf(product.productType))) {
                list.add(gson.toJsonTree(product));
            }
        }
        JsonObject data = new JsonObject();
        // The cart lives in the web pages, which this server does not serve.
        data.addProperty("cartTotal", 0);
        data.add("products", list);
        return answer(OK, "成功", data);
    }

    private Phone phone(String openCardPhone) {
        for (Phone phone : phones) {
            if (phone.openCardPhone.equals(openCardPhone)) {
                return phone;
            }
        }
        return null;
    }

    private Order orderOf(String openCardPhone) {
        for (Order order : orders) {
            if (order.openCardPhone.equals(openCardPhone)) {
                return order;
            }
        }
        return null;
    }

    private JsonObject queryNumber(JsonObject body) {
        Phone phone = phone(string(body, "openCardPhone"));
        if (phone == null) {
            return answer(NOT_FOUND, "该号码不是待开卡号码", null);
        }
        JsonObject data = new JsonObject();
        data.addProperty("area", phone.area);
        data.addProperty("brand", phone.brand);
        data.addProperty("faceValue", phone.faceValue);
        data.addProperty("isp", phone.isp);
        data.addProperty("lowConsume", phone.lowConsume);
        data.addProperty("showingCall", phone.showingCall);
        data.addProperty("voice", phone.voice);
        boolean opened = orderOf(phone.openCardPhone) != null;
        data.addProperty("result", opened ? 0 : 1);
        data.addProperty("reason", opened ? "该号码已开卡" : "");
        return answer(OK, "成功", data);
    }

    private JsonObject verifyNumber(JsonObject body) {
        Phone phone = phone(string(body, "openCardPhone"));
        if (phone == null) {
            return answer(NOT_FOUND, "该号码不是待开卡号码", null);
        }
        boolean matches = phone.iccid.equals(string(body, "verifyCode"));
        boolean opened = orderOf(phone.openCardPhone) != null;
        JsonObject data = new JsonObject();
        data.addProperty("area", phone.area);
        data.addProperty("brand", phone.brand);
        data.addProperty("extra", phone.extra);
        data.addProperty("faceValue", Integer.parseInt(phone.faceValue));
        data.addProperty("isp", phone.isp);
        data.addProperty("voice", phone.voice);
        data.addProperty("status", opened ? 3 : phone.status);
        data.addProperty("result", matches && !opened ? 1 : 0);
        data.addProperty("resultMsg", !matches ? "卡号与号码不匹配" : opened ? "该号码已开卡" : "校验通过");
        return answer(OK, "成功", data);
    }

    private JsonObject uploadImg(HttpExchange exchange, byte[] requestBody) {
        Phone phone = phone(exchange.getRequestHeaders().getFirst("openCardPhone"));
        String sideHeader = exchange.getRequestHeaders().getFirst("imageType");
        byte[] image = filePart(exchange.getRequestHeaders().getFirst("Content-Type"), requestBody);
        if (phone == null) {
            return answer(NOT_FOUND, "该号码不是待开卡号码", null);
        }
        if (image == null || image.length == 0 || sideHeader == null || !sideHeader.matches("[123]")) {
            return answer(BAD_UPLOAD, "图片上传失败", null);
        }
        Upload upload = new Upload();
        upload.openCardPhone = phone.openCardPhone;
        upload.side = Integer.parseInt(sideHeader);
        upload.image = image;
        String path = "/upload/idcard/" + phone.openCardPhone + "/" + (uploads.size() + 1) + "-" + upload.side + ".jpg";
        uploads.put(path, upload);
        JsonObject data = new JsonObject();
        data.addProperty("imagePath", path);
        data.addProperty("side", upload.side);
        // Reading an ID photo is beyond this server: the fields come from the identity kept for the phone.
        if (upload.side == 1) {
            data.addProperty("idcardName", phone.idcardName);
            data.addProperty("idcardNumber", phone.idcardNumber);
            data.addProperty("idcardAddress", phone.idcardAddress);
            data.addProperty("gender", phone.gender);
            data.addProperty("birthday", phone.birthday);
        } else if (upload.side == 2) {
            data.addProperty("idcardPeriod", phone.idcardPeriod);
        }
        return answer(OK, "上传成功", data);
    }

    /** The first file part of a multipart/form-data body. */
    private static byte[] filePart(String contentType, byte[] body) {
        int at = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (at < 0) {
            return null;
        }
        byte[] boundary = ("--" + contentType.substring(at + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, boundary, 0);
        while (start >= 0) {
            int head = indexOf(body, headEnd, start);
            int next = indexOf(body, boundary, start + boundary.length);
            if (head < 0 || next < 0) {
                return null;
            }
            String headers = new String(body, start, head - start, StandardCharsets.UTF_8);
            if (headers.contains("filename=")) {
                // The part's data ends with the CRLF before the next boundary.
                byte[] data = new byte[next - 2 - (head + 4)];
                System.arraycopy(body, head + 4, data, 0, data.length);
                return data;
            }
            start = next;
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /**
     * The pre-audit: the three images are uploads of this phone on their own sides, and the
     * identity fields agree with the identity registered for the phone.
     */
    private JsonObject verifyData(JsonObject body) {
        Phone phone = phone(string(body, "openCardPhone"));
        if (phone == null) {
            return answer(NOT_FOUND, "该号码不是待开卡号码", null);
        }
        String reason = null;
        String[] images = {string(body, "frontImg"), string(body, "backImg"), string(body, "handImg")};
        String[] sides = {"身份证正面照", "身份证背面照", "手持身份证照"};
        for (int i = 0; i < 3 && reason == null; i++) {
            Upload upload = images[i] == null ? null : uploads.get(images[i]);
            if (upload == null || upload.side != i + 1 || !upload.openCardPhone.equals(phone.openCardPhone)) {
                reason = "缺少" + sides[i];
            }
        }
        if (reason == null && !phone.idcardName.equals(string(body, "idcardName"))) {
            reason = "姓名与证件不符";
        } else if (reason == null && !phone.idcardNumber.equals(string(body, "idcardNumber"))) {
            reason = "证件号码与证件不符";
        } else if (reason == null && !phone.idcardAddress.equals(string(body, "idcardAddress"))) {
            reason = "证件地址与证件不符";
        } else if (reason == null && !phone.idcardPeriod.equals(string(body, "idcardPeriod"))) {
            reason = "证件有效期与证件不符";
        }
        String requestId = "RQ" + System.currentTimeMillis() + (passedAudits.size() + 1);
        if (reason == null) {
            passedAudits.put(requestId, phone.openCardPhone);
        }
        JsonObject data = new JsonObject();
        data.addProperty("requestId", requestId);
        data.addProperty("result", reason == null ? "1" : "0");
        data.addProperty("reason", reason == null ? "审核通过" : reason);
        return answer(OK, "成功", data);
    }

    private JsonObject addOpenCard(String userId, JsonObject body) {
        Phone phone = phone(string(body, "openCardPhone"));
        if (phone == null) {
            return answer(NOT_FOUND, "该号码不是待开卡号码", null);
        }
        String requestId = string(body, "requestId");
        String refusal = null;
        if (orderOf(phone.openCardPhone) != null) {
            refusal = "该号码已开卡";
        } else if (requestId == null || !phone.openCardPhone.equals(passedAudits.get(requestId))) {
            refusal = "请先通过预审";
        } else if (!phone.iccid.equals(string(body, "pukOrIccid"))) {
            refusal = "卡号与号码不匹配";
        }
        JsonObject data = new JsonObject();
        long now = System.currentTimeMillis();
        data.addProperty("createTime", String.valueOf(now));
        if (refusal != null) {
            data.addProperty("openCardResult", 0);
            data.addProperty("receiveMsg", refusal);
            return answer(OK, "成功", data);
        }
        Order order = new Order();
        order.sysOrderId = "KK" + now + (orders.size() + 1);
        order.userId = userId;
        order.openCardPhone = phone.openCardPhone;
        order.iccid = phone.iccid;
        order.requestId = requestId;
        order.createTime = now;
        orders.add(order);
        data.addProperty("openCardResult", 1);
        data.addProperty("receiveMsg", "开卡申请已提交");
        data.addProperty("sysOrderId", order.sysOrderId);
        return answer(OK, "成功", data);
    }

    private Release newestRelease(String packageName) {
        Release newest = null;
        for (Release release : releases) {
            if (release.packageName.equals(packageName)
                    && (newest == null || compareVersions(release.targetVersion, newest.targetVersion) > 0)) {
                newest = release;
            }
        }
        return newest;
    }

    /** The release as PackageEntity's fields; validTag 1 is optional, 2 mandatory for the version. */
    private JsonObject packageInfo(Release release, String version) {
        JsonObject info = gson.toJsonTree(release).getAsJsonObject();
        info.addProperty("validTag", compareVersions(version, release.minVersion) < 0 ? 2 : 1);
        return info;
    }

    private JsonObject installUpdate(HttpExchange exchange) {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), decode(pair.substring(eq + 1)));
                }
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 200);
        answer.addProperty("serverTime", String.valueOf(System.currentTimeMillis()));
        Release newest = newestRelease(query.get("packageName"));
        String version = query.get("version");
        if (newest != null && version != null && compareVersions(version, newest.targetVersion) < 0) {
            answer.add("packageInfo", packageInfo(newest, version));
        }
        return answer;
    }

    private static int compareVersions(String a, String b) {
        return Long.compare(Long.parseLong(a.trim()), Long.parseLong(b.trim()));
    }

    private static String decode(String value) {
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String string(JsonObject body, String name) {
        JsonElement value = body.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    /** The envelope of every JSON answer (BaseRespEntity): code, msg, data. */
    private static JsonObject answer(String code, String msg, JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", msg);
        if (data != null) {
            answer.add("data", data);
        }
        return answer;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json == null ? new byte[0] : json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
