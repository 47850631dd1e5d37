// Stands in for the merchant platform's server: an in-memory replacement on the JDK HTTP server that the app calls.
package stubserver;

import com.google.gson.*;
import com.sun.net.httpserver.*;

import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.security.*;
import java.security.spec.MGF1ParameterSpec;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.*;
import java.util.stream.*;

import javax.crypto.Cipher;
import javax.crypto.spec.*;

import static java.nio.charset.StandardCharsets.UTF_8;

public class MerchantServer {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final String SEED = "stubs/server/stubserver/seed.json";

    interface Route { Object handle(Req r) throws Exception; }

    /** A failure, answered with the envelope's code and msg. */
    static class Fail extends Exception {
        final int code;
        Fail(int code, String msg) { super(msg); this.code = code; }
    }

    /** An answer sent as it is: a whole JSON envelope, or bytes of a file or page. */
    static class Reply {
        final JsonObject json; final byte[] bytes; final String type, fileName;
        Reply(JsonObject json) { this(json, null, null, null); }
        Reply(JsonObject json, byte[] bytes, String type, String fileName) {
            this.json = json; this.bytes = bytes; this.type = type; this.fileName = fileName;
        }
    }

    final JsonObject db;
    final Map<String, Route> routes = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>(), smsTypes = new HashMap<>(), tokens = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final SecureRandom random = new SecureRandom();
    private final KeyPair keys;
    private final int port;
    private HttpServer http;

    public MerchantServer(int port) {
        this.port = port;
        db = loadSeed();
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            keys = generator.generateKeyPair();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        AccountApi.register(this);
        ShopApi.register(this);
        WalletApi.register(this);
        StoreApi.register(this);
    }

    public static void main(String[] args) throws IOException {
        MerchantServer server = new MerchantServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        int port = server.start();
        System.out.println("Merchant stand-in server on http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + port);
    }

    public int start() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "merchant-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        return http.getAddress().getPort();
    }

    public void stop() {
        if (http != null) http.stop(0);
    }

    public synchronized String lastSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** Publishes a new app release, as the platform does. */
    public synchronized void setAppVersion(String version) {
        db.getAsJsonObject("version").addProperty("version", version);
    }

    /** Sets (null: removes) a field of a store's wallet, as the platform's admin does: bank channel, pay password. */
    public synchronized void setWallet(String merchantId, String field, Object value) {
        JsonObject w = one("wallets", "merchantId", merchantId);
        if (value == null) w.remove(field);
        else w.add(field, GSON.toJsonTree(value));
    }

    /** A field of a store's wallet as text ("" when absent). */
    public synchronized String wallet(String merchantId, String field) {
        return s(one("wallets", "merchantId", merchantId), field);
    }

    /** The platform's audit decision on a store: 1 passed, 0 failed, 2 pending. */
    public synchronized void setStoreAudit(String merchantId, int status) {
        one("merchants", "id", merchantId).addProperty("status", status);
    }

    /** The owner sets one staff permission flag (#11; 0 blocks). */
    public synchronized void setPermission(String flag, int value) {
        list("wallets").forEach(w -> w.getAsJsonObject("permissions").addProperty(flag, value));
    }

    /** The device (push token JSON) the account last bound. */
    public synchronized String boundDevice(String phone) {
        return s(one("users", "phone", phone), "userEquMap");
    }

    void on(String paths, Route route) {
        for (String p : paths.split(" ")) routes.put(p, route);
    }

    private static JsonObject loadSeed() {
        try {
            Path p = Paths.get(SEED);
            if (!Files.exists(p)) {
                Path dir = Paths.get(MerchantServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
                while (dir != null && !Files.exists(dir.resolve(SEED))) dir = dir.getParent();
                if (dir != null) p = dir.resolve(SEED);
            }
            return new JsonParser().parse(new String(Files.readAllBytes(p), UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("seed " + SEED + ": " + e, e);
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        Object out;
        try {
            Req req = new Req(ex);
            String path = req.path.length() > 1 && req.path.endsWith("/") ? req.path.substring(0, req.path.length() - 1) : req.path;
            Route route = routes.getOrDefault(path, routes.get(path.substring(0, path.lastIndexOf('/') + 1) + "*"));
            if (route == null) throw new Fail(404, "接口不存在: " + req.path);
            synchronized (this) {
                out = route.handle(req);
            }
        } catch (Fail f) {
            out = new Reply(env(f.code, f.getMessage(), null));
        } catch (Exception e) {
            e.printStackTrace();
            out = new Reply(env(5000, "服务器错误: " + e.getMessage(), null));
        }
        Reply reply = out instanceof Reply ? (Reply) out : new Reply(env(0, "操作成功", out));
        byte[] body = reply.bytes != null ? reply.bytes : GSON.toJson(reply.json).getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", reply.bytes != null ? reply.type : "application/json;charset=UTF-8");
        if (reply.fileName != null) ex.getResponseHeaders().set("Content-Disposition", "attachment; filename=\"" + reply.fileName + "\"");
        ex.sendResponseHeaders(reply.json != null && reply.json.get("code").getAsInt() == 404 ? 404 : 200, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    static JsonObject env(int code, String msg, Object payload) {
        JsonObject o = obj("code", code, "success", code == 0 || code == 1, "msg", msg);
        JsonElement tree = GSON.toJsonTree(payload);
        o.add("result", tree);
        o.add("data", tree);
        return o;
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    // ---- state ----

    List<JsonObject> list(String key) {
        return StreamSupport.stream(db.getAsJsonArray(key).spliterator(), false).map(JsonElement::getAsJsonObject).toList();
    }

    List<JsonObject> find(String key, Predicate<JsonObject> test) {
        return list(key).stream().filter(test).toList();
    }

    JsonObject one(String key, String field, String value) {
        return list(key).stream().filter(o -> s(o, field).equals(value)).findFirst().orElse(null);
    }

    List<JsonObject> mine(Req r, String key) throws Fail {
        String id = s(merchant(r), "id");
        return find(key, o -> s(o, "merchantId").equals(id));
    }

    JsonObject mine(Req r, String key, String field, String value, String missing) throws Fail {
        JsonObject o = mine(r, key).stream().filter(x -> s(x, field).equals(value)).findFirst().orElse(null);
        if (o == null) throw new Fail(1050, missing);
        return o;
    }

    String newId() {
        return Long.toString(System.currentTimeMillis(), 36) + Integer.toString(random.nextInt(1296), 36);
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static double d(JsonObject o, String k) {
        try { return Double.parseDouble(s(o, k)); } catch (NumberFormatException e) { return 0; }
    }

    static JsonObject page(List<JsonObject> all, Req r, int defRows, String... listKeys) {
        int cur = Math.max(1, r.i("current", 1)), rows = Math.max(1, r.i("rowCount", defRows));
        JsonElement sub = GSON.toJsonTree(all.stream().skip((long) (cur - 1) * rows).limit(rows).toList());
        JsonObject o = obj("current", cur, "rowCount", rows, "total", all.size(), "pages", (all.size() + rows - 1) / rows);
        for (String k : listKeys) o.add(k, sub);
        return o;
    }

    // ---- session and SMS ----

    JsonObject user(Req r) throws Fail {
        String phone = tokens.get(r.p("access_token"));
        JsonObject u = phone == null ? null : one("users", "phone", phone);
        if (u == null) throw new Fail(9001, "登录已过期，请重新登录");
        return u;
    }

    JsonObject merchant(Req r) throws Fail {
        JsonObject m = one("merchants", "id", s(user(r), "merchantId"));
        if (m == null) throw new Fail(1040, "请先创建店铺");
        return m;
    }

    JsonObject wallet(Req r) throws Fail {
        return one("wallets", "merchantId", s(merchant(r), "id"));
    }

    String issueToken(String phone) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, phone);
        return token;
    }

    void sendSms(String phone) throws Fail {
        if (phone.isEmpty()) throw new Fail(1001, "手机号不能为空");
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        smsTypes.remove(phone);
        // No SMS is sent here: the code only goes to standard output and to smsCodes, where
        // lastSmsCode reads it back.
        System.out.println("SMS to " + phone + ": " + code);
    }

    void checkSms(String phone, String code) throws Fail {
        if (code.isEmpty() || !code.equals(smsCodes.get(phone))) throw new Fail(1020, "验证码错误");
    }

    // ---- security ----

    String publicKey() {
        return Base64.getEncoder().encodeToString(keys.getPublic().getEncoded());
    }

    /** Undoes the app's RsaEncryptor.encryptWithKey: Base64 of RSA/OAEP with SHA-256 and MGF1 SHA-256. */
    String decrypt(String value) throws Fail {
        try {
            Cipher c = Cipher.getInstance("RSA/ECB/OAEPPadding");
            c.init(Cipher.DECRYPT_MODE, keys.getPrivate(), new OAEPParameterSpec("SHA-256", "MGF1", MGF1ParameterSpec.SHA256, PSource.PSpecified.DEFAULT));
            return new String(c.doFinal(Base64.getMimeDecoder().decode(value)), UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw new Fail(1002, "参数解密失败");
        }
    }

    /** Takes the secret out of Base64(secret + marker + millis). */
    static String unsign(String value, String... markers) throws Fail {
        try {
            String text = new String(Base64.getMimeDecoder().decode(value), UTF_8);
            for (String marker : markers) {
                int at = text.lastIndexOf(marker);
                if (at >= 0 && text.substring(at + marker.length()).trim().matches("\\d+")) return text.substring(0, at);
            }
        } catch (IllegalArgumentException ignored) {
        }
        throw new Fail(1003, "签名格式错误");
    }

    /** The captcha answer sent with codeType 3: the JSON RSA-encrypted in "code", the ticket in clear. */
    void checkCaptcha(Req r) throws Fail {
        if (!"3".equals(r.p("codeType"))) return;
        try {
            JsonObject answer = new JsonParser().parse(decrypt(r.p("code"))).getAsJsonObject();
            if (!r.p("ticket").isEmpty() && (!answer.has("ret") || "0".equals(s(answer, "ret")))) return;
        } catch (RuntimeException ignored) {
        }
        throw new Fail(1004, "图形验证失败");
    }

    // ---- request ----

    static class Req {
        final String path, host;
        final Map<String, String> params = new HashMap<>();
        final List<byte[]> files = new ArrayList<>();
        final List<String> fileNames = new ArrayList<>();

        Req(HttpExchange ex) throws IOException {
            path = ex.getRequestURI().getPath();
            host = ex.getRequestHeaders().getFirst("Host");
            form(ex.getRequestURI().getRawQuery());
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
            if (type.startsWith("multipart/") && b.find()) multipart(body, ("--" + b.group(1)).getBytes(UTF_8));
            else if (body.length > 0) form(new String(body, UTF_8));
        }

        private void form(String query) {
            if (query == null) return;
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) params.put(URLDecoder.decode(pair.substring(0, eq), UTF_8), URLDecoder.decode(pair.substring(eq + 1), UTF_8));
            }
        }

        private void multipart(byte[] body, byte[] delim) {
            int pos = indexOf(body, delim, 0);
            while (pos >= 0) {
                int start = pos + delim.length + 2, next = indexOf(body, delim, start), headEnd = indexOf(body, "\r\n\r\n".getBytes(UTF_8), start);
                if (next < 0 || headEnd < 0 || headEnd > next) break;
                String head = new String(body, start, headEnd - start, UTF_8), name = attr(head, "name"), fileName = attr(head, "filename");
                byte[] content = Arrays.copyOfRange(body, headEnd + 4, next - 2);
                if (fileName != null) {
                    files.add(content);
                    fileNames.add(fileName);
                } else if (name != null) {
                    params.put(name, new String(content, UTF_8));
                }
                pos = next;
            }
        }

        private static String attr(String head, String key) {
            Matcher m = Pattern.compile("[;\\s]" + key + "=\"([^\"]*)\"").matcher(head);
            return m.find() ? m.group(1) : null;
        }

        private static int indexOf(byte[] data, byte[] what, int from) {
            outer:
            for (int i = from; i <= data.length - what.length; i++) {
                for (int j = 0; j < what.length; j++) if (data[i + j] != what[j]) continue outer;
                return i;
            }
            return -1;
        }

        String p(String key) {
            return params.getOrDefault(key, "").trim();
        }

        String need(String key) throws Fail {
            if (p(key).isEmpty()) throw new Fail(1001, "缺少参数: " + key);
            return p(key);
        }

        int i(String key, int def) {
            try { return Integer.parseInt(p(key)); } catch (NumberFormatException e) { return def; }
        }

        String base() {
            return "http://" + host;
        }
    }
}
