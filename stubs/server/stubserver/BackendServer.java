/*
 * Backend server replacement for tests and tries: a small HTTP server on the JDK's com.sun.net.httpserver and
 * Gson, keeping all state in memory. It serves every /stg/... path the cargo-owner app posts to (JSON in, JSON out,
 * "sign" checked as com.alberel.SignSupport makes it, "1000" on success), the image uploads, the version XML with
 * its fake APK download, banner images and the hot-message pages. The sides that are not in the app (SMS gateway,
 * carrier, operator, payment gateway and bank) are plain calls on this object.
 * Start: new BackendServer().start(0) on a free 127.0.0.1 port; point AlberelBackendService.SERVER_URL and
 * IMG_SERVER_URL at baseUrl(), AlberelApplication.VERSION_SERVER_URL at baseUrl() + "/version.xml" and
 * BANNER_PATH_PREFIX at baseUrl() + "/banner/".
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {
    /** Same key as com.alberel.SignSupport.SIGN_KEY. */
    public static final String SIGN_KEY = "cargo-sign-key";
    public static final String OK = "1000";
    public static final String BAD_SIGN = "1001";
    public static final String FAILED = "1002";
    public static final String NOT_FOUND = "1004";

    private static final Gson GSON = new Gson();
    /** A 1x1 PNG, served for banners and receipt images. */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");
    private static final String[] VEHICLE_TYPES = {"1", "2", "3", "4", "5", "7", "8", "9"};
    private static final Map<String, String> STATE_NAMES = new HashMap<>();

    static {
        String[] names = {"1", "已发布", "2", "货主已支付订金", "3", "报价不成功", "4", "已取消", "5", "已完成",
                "6", "已终止", "7", "已终止-货主未支付", "10", "已报价", "11", "承运方已支付保证金",
                "12", "已到达提货点", "13", "已提货", "14", "已到达", "15", "已签收", "16", "已终止-车主未支付"};
        for (int i = 0; i < names.length; i += 2) {
            STATE_NAMES.put(names[i], names[i + 1]);
        }
    }

    /** Prints each request and answer code (on in main, or with -Dbackendserver.log=true). */
    public static boolean log = Boolean.getBoolean("backendserver.log");
    private HttpServer http;
    private ExecutorService executor;
    private int port;
    private final Random random = new Random();
    private final Map<String, Long> counters = new HashMap<>();

    private final Map<String, JsonObject> users = new LinkedHashMap<>(); // phone -> account
    private final Map<String, String> smsCodes = new HashMap<>(); // phone -> last code sent
    private final Map<String, Long> carriers = new LinkedHashMap<>(); // carrier mobile -> vehicle owner id
    private final List<JsonObject> addresses = new ArrayList<>();
    private final List<JsonObject> transports = new ArrayList<>();
    private final List<JsonObject> drivers = new ArrayList<>();
    private final List<JsonObject> messages = new ArrayList<>();
    private final List<JsonObject> walletRecords = new ArrayList<>();
    private final List<JsonObject> cards = new ArrayList<>();
    private final List<JsonObject> payments = new ArrayList<>();
    private final Map<String, byte[]> files = new HashMap<>();

    private String newestVersion = "1.0";
    private boolean forceUpdate = false;
    private String updateMsg = "修复已知问题";

    // ---------------------------------------------------------------- start / stop

    /** Starts on 127.0.0.1 at the given port (0 = a free one) and returns the port. */
    public synchronized int start(int wantedPort) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), wantedPort), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        http.start();
        port = http.getAddress().getPort();
        return port;
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            executor.shutdownNow();
            http = null;
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port;
    }

    public static void main(String[] args) throws IOException {
        log = true;
        BackendServer server = new BackendServer();
        server.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(server.baseUrl());
        System.out.println("SERVER_URL = IMG_SERVER_URL = " + server.baseUrl()
                + ", VERSION_SERVER_URL = " + server.baseUrl() + "/version.xml"
                + ", BANNER_PATH_PREFIX = " + server.baseUrl() + "/banner/");
    }

    // ---------------------------------------------------------------- plain calls for tests and tries

    /** The last SMS code the server "sent" (logged) to this phone, or null; it stays valid until the next one. */
    public synchronized String lastCode(String phone) {
        return smsCodes.get(phone);
    }

    /** Seeds a cargo-owner account (password as the app sends it: MD5 hex) and returns a copy of it. */
    public synchronized JsonObject addUser(String phone, String md5Password) {
        if (users.containsKey(phone)) {
            throw new IllegalStateException("user exists: " + phone);
        }
        return newUser(phone, md5Password).deepCopy();
    }

    /** Copy of the account for a phone, or null. */
    public synchronized JsonObject user(String phone) {
        JsonObject u = users.get(phone);
        return u == null ? null : u.deepCopy();
    }

    /** The operator approves a certification (idCertified "2"); phone (String) or userId (Number). */
    public synchronized void approveCertification(Object phoneOrUserId) {
        JsonObject u = phoneOrUserId instanceof Number ? userById(((Number) phoneOrUserId).longValue())
                : users.get(String.valueOf(phoneOrUserId));
        if (u == null && !(phoneOrUserId instanceof Number)) {
            u = userById(toLong(String.valueOf(phoneOrUserId)));
        }
        if (u == null) {
            throw new IllegalArgumentException("no user " + phoneOrUserId);
        }
        u.getAsJsonObject("userInfo").addProperty("idCertified", "2");
    }

    /** Seeds an address (type "1" sender, "2" receiver; the first of a type is the default) and returns its id. */
    public synchronized long addAddress(String phone, String addressType, String province, String city,
                                        String district, String street, String detail, String contactName,
                                        String contactNumber) {
        boolean sender = "1".equals(addressType);
        JsonObject req = obj("userId", requireUser(phone).get("userId"), "addressType", addressType, "province", province,
                "city", city, "district", district, "street", street, "address", detail, "contactName", contactName,
                "contactNumber", contactNumber, "locationLongitude", sender ? "114.06719" : null,
                "locationLatitude", sender ? "22.554323" : null);
        return saveAddress(req, null).get("addressId").getAsLong();
    }

    /** Seeds a favourite driver of the user and returns its favorDriverId. */
    public synchronized long addFavorDriver(String phone, String driverName, String driverMobile, String plate) {
        return saveDriver(requireUser(phone).get("userId").getAsLong(), driverName, driverMobile, plate)
                .get("favorDriverId").getAsLong();
    }

    /** Seeds a published transport (state "1", Shenzhen -> Beijing) of the user and returns its transportId. */
    public synchronized long addTransport(String phone, String cargoName) {
        JsonObject req = obj("userId", requireUser(phone).get("userId"), "cargoContactNumber", phone,
                "cargoName", cargoName, "cargoTypeCode", "10", "cargoValue", "5000", "cargoWeight", "5.5",
                "cargoVolumn", "20", "packageTypeCode", "20", "loadingAddressProvince", "广东省",
                "loadingAddressCity", "深圳市", "loadingAddressDistrict", "福田区", "destinateAddressProvince", "北京市",
                "destinateAddressCity", "北京市", "destinateAddressDistrict", "朝阳区", "destinateAddressStreet", "建外街道",
                "destinateAddressDetail", "建国路1号", "destinateUsername", "王收货", "destinatePhone", "13700000002",
                "vechicleTypeCode", "2", "vechicleAttributeCode", "1", "tempControlCode", "", "otherRequirement", "",
                "loadingDate", "2030-01-10 08:00:00", "expectedArrivalDate", "2030-01-12 18:00:00");
        JsonArray contacts = new JsonArray();
        contacts.add(obj("loadingAddressArea", "广东省深圳市福田区", "loadingAddessDetail", "深南大道1号",
                "contactName", "李发货", "contactNumber", "13700000001", "locationLongitude", "114.06719",
                "locationLatitude", "22.554323"));
        req.add("transportLoadingContacts", contacts);
        return createTransport(req).get("transportId").getAsLong();
    }

    /** Copy of a transport; ref = transportId (Number or numeric String) or transportNumber. */
    public synchronized JsonObject transport(Object ref) {
        return requireTransport(ref).deepCopy();
    }

    /** The transport's orderStateSubCode. */
    public synchronized String transportState(Object ref) {
        return requireTransport(ref).get("orderStateSubCode").getAsString();
    }

    /** Id of the transport created last, or 0. */
    public synchronized long lastTransportId() {
        return transports.isEmpty() ? 0 : transports.get(transports.size() - 1).get("transportId").getAsLong();
    }

    /** The carrier quotes a published transport ("1" -> "10"), with the assigned driver or a default carrier. */
    public synchronized void carrierQuote(Object ref, double freight) {
        JsonObject t = requireTransport(ref);
        String mobile = str(t, "vechicleContactNumber");
        if (isEmpty(mobile)) {
            carrierQuote(ref, freight, "粤B12345", "张师傅", "13900000000");
        } else {
            carrierQuote(ref, freight, str(t, "vechicleRegistryNumber"), str(t, "vechicleContactName"), mobile);
        }
    }

    /** The carrier quotes a published transport ("1" -> "10") with freight, plate and driver. */
    public synchronized void carrierQuote(Object ref, double freight, String plate, String driverName,
                                          String driverMobile) {
        JsonObject t = requireState(ref, "1");
        merge(t, obj("freight", freight, "acceptQuotation", freight, "vechicleOwnerId", carrierId(driverMobile),
                "vechicleRegistryNumber", plate, "vechicleContactName", driverName, "vechicleContactNumber", driverMobile));
        changeState(t, "10", "承运方报价" + money(freight) + "元", "", driverName);
    }

    /** The carrier pays its deposit ("2" -> "11"). */
    public synchronized void carrierPayDeposit(Object ref) {
        carrierStep(requireState(ref, "2"), "11", "");
    }

    /** The carrier reaches the loading point ("11" -> "12"). */
    public synchronized void arriveLoading(Object ref) {
        carrierStep(requireState(ref, "11"), "12", "");
    }

    /** The carrier picks up ("12" -> "13") at a default place in Shenzhen. */
    public synchronized void pickUp(Object ref) {
        pickUp(ref, "已提货|广东省 深圳市|福田区 深南大道", "114.06719", "22.554323");
    }

    /** The carrier picks up ("12" -> "13"); locationText "text|province city|district street". */
    public synchronized void pickUp(Object ref, String locationText, String longitude, String latitude) {
        JsonObject t = requireState(ref, "12");
        t.add("transportLocationTrace", obj("traceId", nextId("location"), "transportId", t.get("transportId"),
                "vechicleId", t.get("vechicleOwnerId"), "locationLongitude", longitude, "locationLatitude", latitude,
                "locationText", locationText, "createTime", now()));
        carrierStep(t, "13", "");
    }

    /** The carrier arrives ("13" -> "14"), the pick-up location kept. */
    public synchronized void arrive(Object ref) {
        carrierStep(requireState(ref, "13"), "14", "");
    }

    /** The consignee signs ("14" -> "15"); a receipt image is stored (served under /fs/) and put on the 14->15 trace. */
    public synchronized String sign(Object ref) {
        JsonObject t = requireState(ref, "14");
        String name = "receipt" + t.get("transportId").getAsLong() + ".png";
        files.put(name, PNG);
        carrierStep(t, "15", name);
        return name;
    }

    private void carrierStep(JsonObject t, String to, String img) {
        changeState(t, to, img, img, str(t, "vechicleContactName"));
    }

    /**
     * The payment gateway confirms a payment: paymentType "1" (deposit) moves "10" -> "2", "2" (balance)
     * moves "15" -> "5"; each adds a wallet record. Until this is called every payment answers unpaid.
     */
    public synchronized void markPaid(Object ref, String paymentType) {
        JsonObject t = requireTransport(ref);
        String need = "1".equals(paymentType) ? "10" : "2".equals(paymentType) ? "15" : null;
        if (need == null) {
            throw new IllegalArgumentException("paymentType must be \"1\" or \"2\"");
        }
        if (!need.equals(str(t, "orderStateSubCode"))) {
            throw new IllegalStateException("transport " + str(t, "transportNumber") + " is in state "
                    + str(t, "orderStateSubCode") + ", payment " + paymentType + " needs " + need);
        }
        JsonObject p = payment(t, paymentType, 0);
        p.addProperty("status", "1");
        double freight = t.get("freight").getAsDouble();
        double deposit = Math.round(freight * 0.1);
        double amount = p.get("txnAmt").getAsLong() > 0 ? p.get("txnAmt").getAsLong() / 100.0
                : "1".equals(paymentType) ? deposit : freight - deposit;
        JsonObject owner = userById(t.get("userId").getAsLong());
        walletRecords.add(obj("walletRecordId", nextId("wallet"), "userId", t.get("userId"),
                "transportNumber", str(t, "transportNumber"), "recordType", paymentType, "amount", money(amount),
                "balance", owner == null ? "0.00" : str(owner.getAsJsonObject("userInfo"), "userWalletBalance"),
                "remark", "1".equals(paymentType) ? "支付订金" : "支付尾款", "createTime", now()));
        if ("1".equals(paymentType)) {
            changeState(t, "2", "货主已支付订金", "", str(t, "userId"));
        } else {
            changeState(t, "5", "货主已支付尾款，运单完成", "", str(t, "userId"));
        }
    }

    /** Sets the newest version the version check answers (default "1.0", the app's own: no update). */
    public synchronized void setNewestVersion(String version, boolean isForce, String msg) {
        newestVersion = version;
        forceUpdate = isForce;
        updateMsg = msg;
    }

    /** A stored upload (or receipt image) by name, or null. */
    public synchronized byte[] file(String name) {
        return files.get(name);
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            byte[] body = readAll(ex.getRequestBody());
            if ("GET".equals(ex.getRequestMethod())) {
                handleGet(ex, path, path.substring(path.lastIndexOf('/') + 1));
                return;
            }
            String answer = null;
            if (path.startsWith("/stg/")) {
                synchronized (this) {
                    JsonObject a = path.startsWith("/stg/user/common/upload/") ? upload(path, body)
                            : api(path.replaceAll("/$", ""), new String(body, StandardCharsets.UTF_8));
                    answer = a == null ? null : GSON.toJson(a);
                }
            }
            if (log) {
                System.out.println("[BackendServer] POST " + path + " -> " + (answer == null ? "404"
                        : answer.substring(0, Math.min(answer.length(), 120))));
            }
            if (answer == null) {
                send(ex, 404, "text/plain; charset=utf-8", "no such path " + path);
            } else {
                send(ex, 200, "application/json; charset=utf-8", answer);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8", GSON.toJson(fail("9999", "服务器内部错误")));
        }
    }

    private void handleGet(HttpExchange ex, String path, String name) throws IOException {
        byte[] file;
        synchronized (this) {
            file = files.get(name);
        }
        if (path.endsWith("/version.xml")) {
            send(ex, 200, "text/xml; charset=utf-8", versionXml());
        } else if (path.startsWith("/download/")) {
            send(ex, 200, "application/vnd.android.package-archive",
                    ("PK fake apk of the cargo-owner app, version " + newestVersion).getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("/banner/")) {
            send(ex, 200, "image/png", PNG);
        } else if (path.startsWith("/fs/") && file != null) {
            send(ex, 200, name.endsWith(".png") ? "image/png" : "image/jpeg", file);
        } else if (path.startsWith("/page/")) {
            send(ex, 200, "text/html; charset=utf-8", html("热点资讯", "<p>速达通货主版：" + name + "</p>"));
        } else if (path.startsWith("/pay_redirect")) {
            send(ex, 200, "text/html; charset=utf-8", html("返回商户", "<p>已返回商户，结果以支付网关通知为准。</p>"));
        } else {
            send(ex, 404, "text/plain; charset=utf-8", "no such path " + path);
        }
    }

    private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        send(ex, status, type, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(data);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }

    private String versionXml() {
        String url = baseUrl() + "/download/cargo-" + newestVersion + ".apk";
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<response>\n"
                + "<version>" + xml(newestVersion) + "</version>\n"
                + "<url>" + xml(url) + "</url>\n"
                + "<updatecheck codebase=\"" + xml(url) + "\" isForce=\"" + (forceUpdate ? "1" : "0")
                + "\" updateMsg=\"" + xml(updateMsg) + "\" version=\"" + xml(newestVersion) + "\">"
                + xml(updateMsg) + "</updatecheck>\n</response>\n";
    }

    private static String xml(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3>" + body + "</body></html>";
    }

    // ---------------------------------------------------------------- sign

    /**
     * Checks "sign" as SignSupport makes it: MD5 (upper hex) of "k=v&...&key=" + SIGN_KEY over the sorted params
     * without "sign" and nulls; a string or number as its JSON text, an array or object as Gson writes it (the body
     * was written by Gson from the same values, so the parsed elements give back the same text).
     */
    static boolean signOk(JsonObject req) {
        JsonElement sign = req.get("sign");
        return sign != null && sign.isJsonPrimitive() && sign.getAsString().equalsIgnoreCase(sign(req));
    }

    static String sign(JsonObject req) {
        TreeMap<String, JsonElement> sorted = new TreeMap<>();
        for (Map.Entry<String, JsonElement> e : req.entrySet()) {
            if (!"sign".equals(e.getKey()) && !e.getValue().isJsonNull()) {
                sorted.put(e.getKey(), e.getValue());
            }
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, JsonElement> e : sorted.entrySet()) {
            JsonElement v = e.getValue();
            sb.append(e.getKey()).append('=').append(v.isJsonPrimitive() ? v.getAsString() : GSON.toJson(v)).append('&');
        }
        sb.append("key=").append(SIGN_KEY);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02X", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- the API

    private final Map<String, Function<JsonObject, JsonObject>> routes = new HashMap<>();

    {
        routes.put("/stg/main/nonlogin/sendcode", this::sendCode);
        routes.put("/stg/user/nonlogin/register", this::register);
        routes.put("/stg/user/nonlogin/forgot", this::forgot);
        routes.put("/stg/user/nonlogin/login", this::login);
        routes.put("/stg/user/nonlogin/resetpwd", this::resetPassword);
        routes.put("/stg/user/userInfo/nickname", this::nickname);
        routes.put("/stg/user/userInfo/avatar", this::avatar);
        routes.put("/stg/user/userInfo/certify", this::certify);
        routes.put("/stg/main/nonlogin/init-info", q -> initInfo());
        routes.put("/stg/transportMaint/statistics/info", q -> statistics());
        routes.put("/stg/user/address/list", this::addressList);
        routes.put("/stg/user/address/add", this::addressAdd);
        routes.put("/stg/user/address/update", this::addressUpdate);
        routes.put("/stg/user/address/delete", this::addressDelete);
        routes.put("/stg/dict/all", q -> dict());
        routes.put("/stg/transportInfo/create", this::create);
        routes.put("/stg/transportInfo/list", this::transportList);
        routes.put("/stg/transportInfo/find/transport", this::findTransport);
        routes.put("/stg/transportInfo/modify", this::modify);
        routes.put("/stg/transportInfo/demandList", this::demandList);
        routes.put("/stg/transportMaint/favor/driverList", this::driverList);
        routes.put("/stg/transportMaint/favor/saveDriver", this::saveDriverCall);
        routes.put("/stg/transportMaint/appraisal/saveAppraisal", this::appraisal);
        routes.put("/stg/user/findMessageList", this::messageList);
        routes.put("/stg/user/walletRecordList", this::walletList);
        routes.put("/stg/realpal/payRequest", q -> gateway(q, "payRequest"));
        for (String step : new String[]{"checkCar", "consumeSMS", "consume", "openAndConsume"}) {
            routes.put("/stg/payment/" + step, q -> gateway(q, step));
        }
        routes.put("/stg/user/getCardInfo", this::cardInfo);
        routes.put("/stg/payment/verifyCard", this::verifyCard);
    }

    /** Answers a JSON post, or null for an unknown path. */
    private JsonObject api(String path, String body) {
        Function<JsonObject, JsonObject> route = routes.get(path);
        if (route == null) {
            return null;
        }
        JsonObject q;
        try {
            q = JsonParser.parseString(body.isEmpty() ? "{}" : body).getAsJsonObject();
        } catch (Exception e) {
            return fail(FAILED, "请求格式错误");
        }
        if (!signOk(q)) {
            System.out.println("[BackendServer] bad sign on " + path + ": " + body);
            return fail(BAD_SIGN, "签名校验失败");
        }
        return route.apply(q);
    }

    // users

    private JsonObject sendCode(JsonObject q) {
        String phone = str(q, "phone");
        if (isEmpty(phone) || !phone.matches("1[3-9]\\d{9}")) {
            return fail(FAILED, "手机号码不正确");
        }
        boolean registered = users.containsKey(phone);
        if ("1".equals(str(q, "type")) && registered) {
            return fail(FAILED, "该手机号已注册");
        }
        if ("2".equals(str(q, "type")) && !registered) {
            return fail(FAILED, "该手机号未注册");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        System.out.println("[BackendServer] SMS code for " + phone + " (type " + str(q, "type") + "): " + code);
        return ok("验证码已发送");
    }

    private JsonObject register(JsonObject q) {
        String phone = str(q, "loginAccount");
        if (isEmpty(phone) || isEmpty(str(q, "loginPassword"))) {
            return fail(FAILED, "手机号和密码不能为空");
        }
        if (users.containsKey(phone)) {
            return fail(FAILED, "该手机号已注册");
        }
        if (!codeOk(phone, str(q, "smsMessageCode"))) {
            return fail(FAILED, "验证码错误");
        }
        return ok(newUser(phone, str(q, "loginPassword")));
    }

    private JsonObject forgot(JsonObject q) {
        String phone = str(q, "loginAccount");
        JsonObject u = users.get(phone);
        if (u == null) {
            return fail(FAILED, "该手机号未注册");
        }
        if (!codeOk(phone, str(q, "smsMessageCode"))) {
            return fail(FAILED, "验证码错误");
        }
        if (isEmpty(str(q, "loginPassword"))) {
            return fail(FAILED, "密码不能为空");
        }
        u.addProperty("loginPassword", str(q, "loginPassword"));
        return ok(u);
    }

    private boolean codeOk(String phone, String code) {
        return code != null && code.equals(smsCodes.get(phone));
    }

    private JsonObject login(JsonObject q) {
        JsonObject u = users.get(str(q, "loginAccount"));
        if (u == null || !u.get("loginPassword").getAsString().equalsIgnoreCase(str(q, "loginPassword"))) {
            return fail(FAILED, "用户名或密码错误，");
        }
        return ok(u);
    }

    private JsonObject resetPassword(JsonObject q) {
        JsonObject u = users.get(str(q, "loginAccount"));
        String[] pwd = String.valueOf(str(q, "loginPassword")).split("\\|");
        if (u == null) {
            return fail(FAILED, "用户不存在，");
        }
        if (pwd.length != 2 || pwd[1].isEmpty()) {
            return fail(FAILED, "密码格式错误，");
        }
        if (!u.get("loginPassword").getAsString().equalsIgnoreCase(pwd[0])) {
            return fail(FAILED, "原密码错误，");
        }
        u.addProperty("loginPassword", pwd[1]);
        return ok(u);
    }

    private JsonObject nickname(JsonObject q) {
        JsonObject u = userById(num(q, "userId"));
        if (u == null) {
            return fail(NOT_FOUND, "用户不存在");
        }
        u.addProperty("userNickname", str(q, "userNickname"));
        return ok("昵称已修改");
    }

    private JsonObject avatar(JsonObject q) {
        JsonObject u = userById(num(q, "userId"));
        JsonObject info = q.has("userInfo") && q.get("userInfo").isJsonObject() ? q.getAsJsonObject("userInfo") : q;
        if (u == null) {
            return fail(NOT_FOUND, "用户不存在");
        }
        if (isEmpty(str(info, "avatarImgpath"))) {
            return fail(FAILED, "头像文件不能为空");
        }
        u.getAsJsonObject("userInfo").addProperty("avatarImgpath", str(info, "avatarImgpath"));
        return ok("头像已更新");
    }

    private JsonObject certify(JsonObject q) {
        JsonObject u = userById(num(q, "userId"));
        if (u == null) {
            return fail(NOT_FOUND, "用户不存在");
        }
        for (String k : new String[]{"realName", "idNum", "idCardImg1", "idCardImg2"}) {
            if (isEmpty(str(q, k))) {
                return fail(FAILED, "认证资料不完整，请填写姓名、身份证号并上传身份证正反面照片");
            }
        }
        merge(u.getAsJsonObject("userInfo"), obj("realname", str(q, "realName"), "idNum", str(q, "idNum"),
                "urgentContact", str(q, "urgentContact"), "urgentContactNo", str(q, "urgentContactNo"),
                "idCardImg1", str(q, "idCardImg1"), "idCardImg2", str(q, "idCardImg2"), "idCertified", "1"));
        return ok("认证资料已提交，请等待审核");
    }

    private JsonObject newUser(String phone, String md5Password) {
        long id = nextId("user");
        JsonObject info = obj("userId", id, "userType", "1", "mobileNumber", phone, "realname", "",
                "idCertified", "0", "avatarImgpath", "", "userWalletBalance", "0.00");
        JsonObject u = obj("userId", id, "loginAccount", phone, "loginPassword", md5Password, "userType", "1",
                "userNickname", "货主" + phone.substring(Math.max(0, phone.length() - 4)), "userInfo", info);
        users.put(phone, u);
        return u;
    }

    // uploads

    private JsonObject upload(String path, byte[] body) {
        String s = new String(body, StandardCharsets.ISO_8859_1);
        int lineEnd = s.indexOf("\r\n");
        if (lineEnd > 0) {
            String delim = s.substring(0, lineEnd);
            int pos = 0;
            while ((pos = s.indexOf(delim, pos)) >= 0 && !s.startsWith("--", pos + delim.length())) {
                int headEnd = s.indexOf("\r\n\r\n", pos);
                int next = headEnd < 0 ? -1 : s.indexOf("\r\n" + delim, headEnd + 4);
                if (next < 0) {
                    break;
                }
                String head = s.substring(pos, headEnd);
                if (head.contains("name=\"upfile\"")) {
                    Matcher m = Pattern.compile("filename=\"[^\"]*?(\\.[A-Za-z0-9]+)?\"").matcher(head);
                    String ext = m.find() && m.group(1) != null ? m.group(1) : ".jpg";
                    String name = (path.contains("/5") ? "avatar" : "idcard") + nextId("file") + ext;
                    files.put(name, Arrays.copyOfRange(body, headEnd + 4, next));
                    return obj("code", "true", "msg", "上传成功", "fname", name);
                }
                pos = next + 2;
            }
        }
        return obj("code", "false", "msg", "未收到文件");
    }

    // home

    private JsonObject initInfo() {
        return ok(obj("cargoBanners", keyVals("1", "banner1.png", "2", "banner2.png"),
                "cargoHotMsgs", keyVals("速达通货主版全新上线", baseUrl() + "/page/hotmsg1.html",
                        "新用户发货立享运费优惠", baseUrl() + "/page/hotmsg2.html"),
                "cargoAppraisalTags", keyVals("1", "态度恶劣|严重超时|货物损坏", "2", "服务一般|有所延误|沟通不畅",
                        "3", "准时到达|服务尚可|还能改善", "4", "准时到达|服务热情|货物完好", "5", "非常专业|准时送达|服务周到|货物完好")));
    }

    private static JsonArray keyVals(String... kv) {
        JsonArray a = new JsonArray();
        for (int i = 0; i < kv.length; i += 2) {
            a.add(obj("key", kv[i], "val", kv[i + 1]));
        }
        return a;
    }

    private JsonObject statistics() {
        Set<String> routes = new HashSet<>();
        int published = 0;
        int finished = 0;
        for (JsonObject t : transports) {
            routes.add(str(t, "loadingAddressCity") + ">" + str(t, "destinateAddressCity"));
            published += "1".equals(str(t, "orderStateSubCode")) ? 1 : 0;
            finished += "5".equals(str(t, "orderStateSubCode")) ? 1 : 0;
        }
        return ok(obj("cargoUserCount", users.size(), "vehicleUserCount", carriers.size(),
                "transportRouteCount", routes.size(), "transportRequirementCount", published,
                "totalTransportCount", transports.size(), "finishedTransportCount", finished));
    }

    // addresses

    private JsonObject addressList(JsonObject q) {
        long userId = num(q, "userId");
        String type = str(q, "addressType");
        String seq = str(q, "addressSequence");
        JsonArray list = new JsonArray();
        for (JsonObject a : addresses) {
            if (a.get("userId").getAsLong() == userId && (type == null || type.equals(str(a, "addressType")))
                    && (seq == null || seq.equals(str(a, "addressSequence")))) {
                list.add(a);
            }
        }
        JsonObject r = ok(null);
        r.addProperty("data", GSON.toJson(list));
        return r;
    }

    private JsonObject addressAdd(JsonObject q) {
        if (userById(num(q, "userId")) == null) {
            return fail(NOT_FOUND, "用户不存在");
        }
        String check = checkAddress(q);
        return check != null ? fail(FAILED, check) : ok(saveAddress(q, null));
    }

    private JsonObject addressUpdate(JsonObject q) {
        JsonObject a = findById(addresses, "addressId", num(q, "addressId"));
        if (a == null) {
            return fail(NOT_FOUND, "地址不存在");
        }
        String check = checkAddress(q);
        return check != null ? fail(FAILED, check) : ok(saveAddress(q, a));
    }

    private static String checkAddress(JsonObject q) {
        if (isEmpty(str(q, "contactName")) || isEmpty(str(q, "contactNumber"))) {
            return "联系人和联系电话不能为空";
        }
        if (isEmpty(str(q, "province")) || isEmpty(str(q, "city"))) {
            return "请选择地址区域";
        }
        return null;
    }

    private JsonObject saveAddress(JsonObject q, JsonObject a) {
        if (a == null) {
            a = obj("addressId", nextId("address"), "userId", num(q, "userId"),
                    "addressType", isEmpty(str(q, "addressType")) ? "1" : str(q, "addressType"));
            boolean first = true;
            for (JsonObject o : addresses) {
                first &= !(o.get("userId").getAsLong() == num(q, "userId") && str(a, "addressType").equals(str(o, "addressType")));
            }
            a.addProperty("addressSequence", first ? "1" : "1".equals(str(q, "addressSequence")) ? "1" : "2");
            if (!first && "1".equals(str(a, "addressSequence"))) {
                for (JsonObject o : addresses) {
                    if (o.get("userId").getAsLong() == num(q, "userId") && str(a, "addressType").equals(str(o, "addressType"))) {
                        o.addProperty("addressSequence", "2");
                    }
                }
            }
            addresses.add(a);
        }
        copy(q, a, "province", "city", "district", "street", "address", "contactName", "contactNumber",
                "locationLongitude", "locationLatitude");
        return a;
    }

    private JsonObject addressDelete(JsonObject q) {
        JsonObject a = findById(addresses, "addressId", num(q, "id"));
        if (a == null) {
            return fail(NOT_FOUND, "地址不存在");
        }
        addresses.remove(a);
        if ("1".equals(str(a, "addressSequence"))) {
            for (JsonObject o : addresses) {
                if (o.get("userId").getAsLong() == a.get("userId").getAsLong() && str(a, "addressType").equals(str(o, "addressType"))) {
                    o.addProperty("addressSequence", "1");
                    break;
                }
            }
        }
        return ok("删除成功");
    }

    // publishing and transports

    private JsonObject dict() {
        JsonArray rels = new JsonArray();
        for (String type : VEHICLE_TYPES) {
            JsonArray attrs = new JsonArray();
            // 4.2m and 6.8m: box, high rail, refrigerated; 7.6m to 13.5m: all four; 15m and longer: high rail, flat
            String codes = type.compareTo("3") < 0 ? "123" : type.compareTo("7") < 0 ? "1234" : "24";
            for (char c : codes.toCharArray()) {
                attrs.add(String.valueOf(c));
            }
            rels.add(obj("carType", type, "carAttrsVo", attrs));
        }
        return ok(obj("carTypeAttrsRels", rels));
    }

    private JsonObject create(JsonObject q) {
        JsonObject u = userById(num(q, "userId"));
        if (u == null) {
            return fail(NOT_FOUND, "用户不存在");
        }
        if (!"2".equals(str(u.getAsJsonObject("userInfo"), "idCertified"))) {
            return fail(FAILED, "货主未通过实名认证，不能发布运单");
        }
        for (String k : new String[]{"cargoName", "cargoTypeCode", "cargoWeight", "packageTypeCode", "vechicleTypeCode",
                "vechicleAttributeCode", "loadingAddressProvince", "destinateAddressProvince"}) {
            if (isEmpty(str(q, k))) {
                return fail(FAILED, "运单信息不完整：缺少" + k);
            }
        }
        if (!q.has("transportLoadingContacts") || !q.get("transportLoadingContacts").isJsonArray()
                || q.getAsJsonArray("transportLoadingContacts").size() == 0) {
            return fail(FAILED, "运单信息不完整：缺少提货联系人");
        }
        return ok(createTransport(q));
    }

    private JsonObject createTransport(JsonObject q) {
        long id = nextId("transport");
        JsonObject t = obj("transportId", id, "transportNumber", "YD" + new SimpleDateFormat("yyyyMMdd").format(new Date())
                        + String.format("%04d", id), "userId", num(q, "userId"), "cargoValue", (int) dbl(q, "cargoValue"),
                "cargoWeight", dbl(q, "cargoWeight"), "freight", 0, "acceptQuotation", 0,
                "vechicleOwnerId", num(q, "vechicleOwnerId"), "favorDriverId", num(q, "favorDriverId"),
                "cargoOwnerAppraised", "N", "vechicleOwnerAppraised", "N", "createTime", now(), "orderStateSubCode", "0");
        copy(q, t, "cargoContactNumber", "userRealname", "cargoName", "cargoTypeCode", "cargoVolumn", "packageTypeCode",
                "destinateAddressProvince", "destinateAddressCity", "destinateAddressDistrict", "destinateAddressStreet",
                "destinateAddressDetail", "destinateUsername", "destinatePhone", "loadingAddressProvince",
                "loadingAddressCity", "loadingAddressDistrict", "vechicleTypeCode", "vechicleAttributeCode",
                "tempControlCode", "loadingDate", "expectedArrivalDate", "otherRequirement", "expectedFreight",
                "vechicleRegistryNumber", "vechicleContactName", "vechicleContactNumber");
        JsonArray contacts = new JsonArray();
        for (JsonElement e : q.getAsJsonArray("transportLoadingContacts")) {
            JsonObject c = new JsonObject();
            copy(e.getAsJsonObject(), c, "loadingAddressArea", "loadingAddessDetail", "contactName", "contactNumber",
                    "locationLongitude", "locationLatitude");
            contacts.add(c);
        }
        t.add("transportLoadingContacts", contacts);
        t.add("transportStateTraceList", new JsonArray());
        transports.add(t);
        changeState(t, "1", "发布运单", "", str(q, "userId"));
        return t;
    }

    private JsonObject transportList(JsonObject q) {
        long userId = num(q, "userId");
        Set<String> states = null;
        if (q.has("orderstatus") && q.get("orderstatus").isJsonArray()) {
            states = new HashSet<>();
            for (JsonElement e : q.getAsJsonArray("orderstatus")) {
                states.add(e.getAsString());
            }
        }
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject t : transports) {
            if (t.get("userId").getAsLong() == userId && (states == null || states.contains(str(t, "orderStateSubCode")))) {
                mine.add(t);
            }
        }
        Collections.reverse(mine);
        return ok(obj("list", GSON.toJsonTree(page(mine, q.get("page")))));
    }

    private JsonObject findTransport(JsonObject q) {
        JsonObject t = findById(transports, "transportId", num(q, "transportId"));
        return t == null ? fail(NOT_FOUND, "运单不存在") : ok(t);
    }

    private JsonObject modify(JsonObject q) {
        JsonObject t = findById(transports, "transportId", num(q, "transportId"));
        if (t == null) {
            return fail(NOT_FOUND, "运单不存在");
        }
        String to = str(q, "orderStateSubCode");
        JsonObject trace = q.has("transportStateTrace") && q.get("transportStateTrace").isJsonObject()
                ? q.getAsJsonObject("transportStateTrace") : new JsonObject();
        String from = str(t, "orderStateSubCode");
        String prev = str(trace, "previousStateCode");
        if (prev != null && !prev.equals(from)) {
            return fail(FAILED, "运单状态已变更，请刷新后重试");
        }
        boolean allowed = ("4".equals(to) && ("1".equals(from) || "10".equals(from)))
                || ("5".equals(to) && "15".equals(from) && t.get("freight").getAsDouble() - Math.round(t.get("freight").getAsDouble() * 0.1) <= 0);
        if (!allowed) {
            return fail(FAILED, "当前运单状态（" + STATE_NAMES.get(from) + "）不能改为" + STATE_NAMES.get(to));
        }
        changeState(t, to, str(trace, "stateRemark"), str(trace, "evidenceImgpath"), str(trace, "stateChangedBy"));
        return ok("操作成功");
    }

    private JsonObject demandList(JsonObject q) {
        long userId = num(q, "userId");
        List<JsonObject> list = new ArrayList<>();
        List<String> routes = new ArrayList<>();
        for (JsonObject t : transports) {
            String route = str(t, "loadingAddressCity") + ">" + str(t, "destinateAddressCity");
            if (!routes.contains(route)) {
                routes.add(route);
            }
            if (t.get("userId").getAsLong() != userId) {
                continue;
            }
            JsonObject d = obj("transportReqId", t.get("transportId"), "userId", userId, "routeId", routes.indexOf(route) + 1,
                    "stateCode", Integer.parseInt(str(t, "orderStateSubCode")), "loadingAddressDetail",
                    str(t.getAsJsonArray("transportLoadingContacts").get(0).getAsJsonObject(), "loadingAddessDetail"));
            copy(t, d, "cargoName", "cargoTypeCode", "destinateAddressProvince", "destinateAddressCity",
                    "destinateAddressDetail", "loadingAddressProvince", "loadingAddressCity", "vechicleTypeCode",
                    "vechicleAttributeCode", "createTime", "packageTypeCode");
            list.add(d);
        }
        Collections.reverse(list);
        return ok(page(list, q.get("page")));
    }

    private JsonObject appraisal(JsonObject q) {
        JsonObject t = findById(transports, "transportId", num(q, "transportId"));
        if (t == null) {
            return fail(NOT_FOUND, "运单不存在");
        }
        if (!"5".equals(str(t, "orderStateSubCode"))) {
            return fail(FAILED, "运单未完成，不能评价");
        }
        if ("Y".equals(str(t, "cargoOwnerAppraised"))) {
            return fail(FAILED, "该运单已评价");
        }
        t.addProperty("cargoOwnerAppraised", "Y");
        t.addProperty("appraisalLevel", str(q, "appraisalLevel"));
        t.addProperty("appraisalTags", str(q, "appraisalTags"));
        return ok("评价成功");
    }

    private void changeState(JsonObject t, String to, String remark, String img, String by) {
        String from = str(t, "orderStateSubCode");
        t.getAsJsonArray("transportStateTraceList").add(obj("traceId", nextId("trace"),
                "previousStateCode", Integer.parseInt(from), "currentStateCode", Integer.parseInt(to),
                "evidenceImgpath", img == null ? "" : img, "stateRemark", remark == null ? "" : remark,
                "stateChangedBy", by == null ? "" : by, "createTime", now()));
        t.addProperty("orderStateSubCode", to);
        t.addProperty("orderStateCode", "10".equals(to) ? "1" : to.compareTo("11") >= 0 && to.compareTo("15") <= 0 ? "2" : to);
        t.addProperty("lastModifyTime", now());
        messages.add(obj("messageId", nextId("message"), "userId", t.get("userId"), "transportId", t.get("transportId"),
                "messageTitle", "运单" + STATE_NAMES.get(to), "messageContent", "您的运单" + str(t, "transportNumber")
                        + "（" + str(t, "cargoName") + "）" + STATE_NAMES.get(to)
                        + (isEmpty(remark) || remark.equals(img) ? "" : "：" + remark), "createTime", now()));
    }

    // drivers, messages, wallet

    private JsonObject driverList(JsonObject q) {
        long userId = num(q, "cargoUserId");
        JsonArray list = new JsonArray();
        for (JsonObject d : drivers) {
            if (d.get("cargoUserId").getAsLong() == userId) {
                int count = 0;
                for (JsonObject t : transports) {
                    count += t.get("favorDriverId").getAsLong() == d.get("favorDriverId").getAsLong() ? 1 : 0;
                }
                d.addProperty("transportAssignedCount", count);
                list.add(d);
            }
        }
        return ok(list);
    }

    private JsonObject saveDriverCall(JsonObject q) {
        if (userById(num(q, "cargoUserId")) == null) {
            return fail(NOT_FOUND, "用户不存在");
        }
        if (isEmpty(str(q, "driverName")) || isEmpty(str(q, "driverMobile"))) {
            return fail(FAILED, "承运人名字和联系电话不能为空");
        }
        return ok(saveDriver(num(q, "cargoUserId"), str(q, "driverName"), str(q, "driverMobile"),
                str(q, "vechicleRegistryNumber")));
    }

    private JsonObject saveDriver(long cargoUserId, String name, String mobile, String plate) {
        JsonObject d = null;
        for (JsonObject o : drivers) {
            if (o.get("cargoUserId").getAsLong() == cargoUserId && mobile.equals(str(o, "driverMobile"))) {
                d = o;
            }
        }
        if (d == null) {
            d = obj("favorDriverId", nextId("driver"), "cargoUserId", cargoUserId, "vechicleUserId", carrierId(mobile),
                    "transportAssignedCount", 0);
            drivers.add(d);
        }
        merge(d, obj("driverName", name, "driverMobile", mobile, "vechicleRegistryNumber", plate == null ? "" : plate));
        return d;
    }

    private JsonObject messageList(JsonObject q) {
        long userId = num(q, "userId");
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject m : messages) {
            if (m.get("userId").getAsLong() == userId) {
                mine.add(m);
            }
        }
        Collections.reverse(mine);
        return ok(obj("list", GSON.toJsonTree(page(mine, q.get("page")))));
    }

    private JsonObject walletList(JsonObject q) {
        long userId = num(q, "userId");
        JsonArray list = new JsonArray();
        for (int i = walletRecords.size() - 1; i >= 0; i--) {
            if (walletRecords.get(i).get("userId").getAsLong() == userId) {
                list.add(walletRecords.get(i));
            }
        }
        return ok(list);
    }

    // payment and cards (the gateway and bank answer unpaid until markPaid)

    /** payRequest, checkCar, consumeSMS, consume and openAndConsume of one transport payment (type "1"/"2"). */
    private JsonObject gateway(JsonObject q, String step) {
        JsonObject t = findById(transports, "transportId", num(q, "transportId"));
        if (t == null) {
            return fail(NOT_FOUND, "运单不存在");
        }
        String type = str(q, "paymentType");
        JsonObject p = payment(t, type, num(q, "txnAmt"));
        if ("consume".equals(step)) {
            return "1".equals(str(p, "status")) ? ok("支付成功")
                    : fail(FAILED, isEmpty(str(q, "smsCode")) ? "请输入短信验证码" : "银行未确认付款，支付未完成");
        }
        String state = str(t, "orderStateSubCode");
        if (!("1".equals(type) ? "10" : "2".equals(type) ? "15" : "").equals(state)) {
            return fail(FAILED, "运单当前状态（" + STATE_NAMES.get(state) + "）无需支付");
        }
        switch (step) {
            case "checkCar":
                JsonObject card = findById(cards, "userId", num(q, "userId"));
                return ok(obj("isUnionpay", card == null ? "0" : "1", "accountHolder", str(card, "accountHolder"),
                        "accountNumber", str(card, "accountNumber")));
            case "consumeSMS":
                String code = String.format("%06d", random.nextInt(1000000));
                System.out.println("[BackendServer] bank SMS code for payment " + str(p, "payNo") + ": " + code);
                return ok("验证码已发送至银行预留手机");
            case "openAndConsume":
                if (String.valueOf(str(q, "accountNumber")).length() < 16) {
                    return fail(FAILED, "银行卡号不正确");
                }
                return ok(gatewayPage("开通快捷支付并付款", p));
            default:
                return ok(gatewayPage("快捷支付", p));
        }
    }

    private JsonObject cardInfo(JsonObject q) {
        JsonArray list = new JsonArray();
        for (JsonObject c : cards) {
            if (c.get("userId").getAsLong() == num(q, "userId")) {
                list.add(c);
            }
        }
        return ok(list);
    }

    private JsonObject verifyCard(JsonObject q) {
        String error = userById(num(q, "userId")) == null ? "用户不存在"
                : String.valueOf(str(q, "accountNumber")).length() < 16 ? "银行卡号不正确"
                : isEmpty(str(q, "accountHolder")) || isEmpty(str(q, "accountHolderIdNo")) || isEmpty(str(q, "accountHolderMobile"))
                ? "请填写持卡人姓名、身份证号和预留手机号" : null;
        if (error != null) {
            return fail(FAILED, error);
        }
        JsonObject c = findById(cards, "userId", num(q, "userId"));
        if (c == null) {
            c = obj("bankAccountId", nextId("card"), "userId", num(q, "userId"));
            cards.add(c);
        }
        copy(q, c, "accountNumber", "bankName", "accountHolder", "accountHolderIdNo", "accountHolderMobile");
        String body = "<p>银行卡：" + str(c, "accountNumber") + "（" + str(c, "accountHolder") + "）</p>"
                + "<form action=\"" + baseUrl() + "/pay_redirect\" method=\"get\"><input type=\"hidden\" name=\"card\" value=\""
                + str(c, "bankAccountId") + "\"/><input type=\"submit\" value=\"完成验证\"/></form>";
        return ok(html("验证银行卡", body));
    }

    private JsonObject findPayment(JsonObject t, String paymentType) {
        for (JsonObject p : payments) {
            if (p.get("transportId").getAsLong() == t.get("transportId").getAsLong() && String.valueOf(paymentType).equals(str(p, "paymentType"))) {
                return p;
            }
        }
        return null;
    }

    private JsonObject payment(JsonObject t, String paymentType, long txnAmt) {
        JsonObject p = findPayment(t, paymentType);
        if (p == null) {
            p = obj("paymentId", nextId("payment"), "payNo", str(t, "transportNumber") + paymentType,
                    "transportId", t.get("transportId"), "paymentType", paymentType, "status", "0", "txnAmt", 0);
            payments.add(p);
        }
        if (txnAmt > 0) {
            p.addProperty("txnAmt", txnAmt);
        }
        return p;
    }

    private String gatewayPage(String title, JsonObject p) {
        String body = "<p>订单号：" + str(p, "payNo") + "</p><p>金额：" + money(p.get("txnAmt").getAsLong() / 100.0) + "元</p>"
                + "<form action=\"" + baseUrl() + "/pay_redirect\" method=\"get\"><input type=\"hidden\" name=\"payNo\" value=\""
                + str(p, "payNo") + "\"/><input type=\"submit\" value=\"确认支付\"/></form>";
        return html(title, body);
    }

    // ---------------------------------------------------------------- helpers

    /** A JSON object from key/value pairs (JsonElement, Number, or anything as its string; nulls left out). */
    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement) {
                o.add((String) kv[i], (JsonElement) v);
            } else if (v instanceof Number) {
                o.addProperty((String) kv[i], (Number) v);
            } else if (v != null) {
                o.addProperty((String) kv[i], v.toString());
            }
        }
        return o;
    }

    private static JsonObject ok(Object data) {
        return obj("code", OK, "msg", "成功", "data", data instanceof List ? GSON.toJsonTree(data) : data);
    }

    private static JsonObject fail(String code, String msg) {
        return obj("code", code, "msg", msg);
    }

    private static <T> List<T> page(List<T> all, JsonElement page) {
        int current = 1;
        int size = 10;
        if (page != null && page.isJsonObject()) {
            current = (int) num(page.getAsJsonObject(), "pageCurrent");
            size = page.getAsJsonObject().has("pageSize") ? (int) num(page.getAsJsonObject(), "pageSize") : size;
        } else if (page != null && page.isJsonPrimitive()) {
            current = (int) toLong(page.getAsString());
        }
        current = Math.max(current, 1);
        size = size < 1 ? 10 : size;
        int from = Math.min((current - 1) * size, all.size());
        return new ArrayList<>(all.subList(from, Math.min(from + size, all.size())));
    }

    private long nextId(String kind) {
        Long n = counters.get(kind);
        n = n == null ? 1 : n + 1;
        counters.put(kind, n);
        return n;
    }

    private long carrierId(String mobile) {
        Long id = carriers.get(mobile);
        if (id == null) {
            id = 9000L + carriers.size() + 1;
            carriers.put(mobile, id);
        }
        return id;
    }

    private JsonObject userById(long id) {
        for (JsonObject u : users.values()) {
            if (u.get("userId").getAsLong() == id) {
                return u;
            }
        }
        return null;
    }

    private JsonObject requireUser(String phone) {
        JsonObject u = users.get(phone);
        if (u == null) {
            throw new IllegalArgumentException("no user " + phone);
        }
        return u;
    }

    private JsonObject requireTransport(Object ref) {
        JsonObject t = null;
        if (ref instanceof Number) {
            t = findById(transports, "transportId", ((Number) ref).longValue());
        } else if (ref != null) {
            for (JsonObject o : transports) {
                if (ref.toString().equals(str(o, "transportNumber"))) {
                    t = o;
                }
            }
            t = t != null ? t : findById(transports, "transportId", toLong(ref.toString()));
        }
        if (t == null) {
            throw new IllegalArgumentException("no transport " + ref);
        }
        return t;
    }

    private JsonObject requireState(Object ref, String state) {
        JsonObject t = requireTransport(ref);
        if (!state.equals(str(t, "orderStateSubCode"))) {
            throw new IllegalStateException("transport " + str(t, "transportNumber") + " is in state "
                    + str(t, "orderStateSubCode") + ", this step needs " + state);
        }
        return t;
    }

    /** Copies the given keys present in from (not null) into into, as strings. */
    private static void copy(JsonObject from, JsonObject into, String... keys) {
        for (String k : keys) {
            if (from.has(k) && !from.get(k).isJsonNull()) {
                into.addProperty(k, str(from, k));
            }
        }
    }

    private static void merge(JsonObject into, JsonObject from) {
        for (Map.Entry<String, JsonElement> e : from.entrySet()) {
            into.add(e.getKey(), e.getValue());
        }
    }

    private static JsonObject findById(List<JsonObject> list, String key, long id) {
        for (JsonObject o : list) {
            if (o.has(key) && o.get(key).getAsLong() == id) {
                return o;
            }
        }
        return null;
    }

    private static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static long num(JsonObject o, String k) {
        return toLong(str(o, k));
    }

    private static double dbl(JsonObject o, String k) {
        try {
            return isEmpty(str(o, k)) ? 0 : Double.parseDouble(str(o, k));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static long toLong(String s) {
        try {
            return isEmpty(s) ? 0 : new BigDecimal(s.trim()).longValue();
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static String money(double v) {
        return String.format("%.2f", v);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
