/*
 * Stand-in for the app's backend server, which can't be had here: a small HTTP server on this
 * machine (127.0.0.1) that answers the calls the app makes, from the data of
 * stubs/backend-data.json, loaded at start and kept in memory.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Start with {@code java -cp <classes and gson> backend.BackendServer [port] [data file]}
 * (port 18080 when left out, 0 picks a free one), or in-process with {@link #start(int)}.
 * It serves every path prefix: the app's calls are told apart by how their path ends.
 */
public class BackendServer {

    public static final int DEFAULT_PORT = 18080;
    /** Key and transformation of the app's AESUtils calls in Parser. */
    static final String AES_KEY = "AES_KEY_16_BYTES";
    static final String AES_MODE = "AES/ECB/PKCS5Padding";

    private static HttpServer server;
    private static LenientFront front;
    static BackendStore store;

    public static synchronized int start(int port) throws IOException {
        return start(port, null);
    }

    public static synchronized int start(int port, String dataFile) throws IOException {
        stop();
        store = BackendStore.load(findDataFile(dataFile));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", BackendServer::handle);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
        front = new LenientFront(port, server.getAddress().getPort());
        return front.port();
    }

    public static synchronized void stop() {
        if (front != null) {
            try {
                front.close();
            } catch (IOException ignored) {
                // already closed
            }
            front = null;
        }
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        int bound = start(port, args.length > 1 ? args[1] : null);
        System.out.println("backend stand-in on http://127.0.0.1:" + bound + "/api/");
    }

    /** The code of the last SMS sent to the phone, as the phone shows it; null when none was sent. */
    public static String lastSms(String phone) {
        String code = null;
        for (JsonElement e : store.table("smsSent")) {
            if (BackendStore.eq(e.getAsJsonObject().get("phoneNo"), phone)) {
                code = BackendStore.str(e.getAsJsonObject(), "code");
            }
        }
        return code;
    }

    private static File findDataFile(String given) {
        if (given != null) {
            return new File(given);
        }
        String prop = System.getProperty("backend.data");
        if (prop != null) {
            return new File(prop);
        }
        for (String candidate : new String[]{"stubs/backend-data.json", "../stubs/backend-data.json", "backend-data.json"}) {
            File f = new File(candidate);
            if (f.isFile()) {
                return f;
            }
        }
        return new File("stubs/backend-data.json");
    }

    // ---------------------------------------------------------------- HTTP

    private static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] file = path.contains("/upload/") ? store.uploads.get(path.substring(path.lastIndexOf('/') + 1)) : null;
        if (file != null) {
            // an uploaded picture, fetched by its address (httpImgUrl and the file id), in its image type
            String type = java.net.URLConnection.guessContentTypeFromStream(new java.io.ByteArrayInputStream(file));
            ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
            ex.sendResponseHeaders(200, file.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(file);
            }
            return;
        }
        Reply reply;
        try {
            reply = route(ex);
        } catch (BackendStore.Fault f) {
            reply = Reply.error(f.code, f.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = Reply.error(500, "服务器错误: " + e);
        }
        byte[] out = reply.text().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        // An unknown or expired token is also told by the HTTP status, which RetrofitClient
        // broadcasts to the screens (BaseActivity.handleHttpHeader: 409 logs out).
        ex.sendResponseHeaders(reply.code == BackendStore.TOKEN_EXPIRED ? reply.code : 200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static Reply route(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> query = parseForm(ex.getRequestURI().getRawQuery());
        byte[] raw = readAll(ex.getRequestBody());
        String contentType = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Map<String, String> headers = new LinkedHashMap<>();
        for (Map.Entry<String, java.util.List<String>> e : ex.getRequestHeaders().entrySet()) {
            headers.put(e.getKey().toLowerCase(), e.getValue().isEmpty() ? "" : e.getValue().get(0));
        }
        headers.put(":method", ex.getRequestMethod());
        boolean encrypted = "true".equalsIgnoreCase(headers.get("x-service-encrypt"));
        String token = headers.get("x-access-token");

        if (path.endsWith(".jsonRequest")) {
            String service = headers.get("x-service-id");
            String method = headers.get("x-service-method");
            if (service == null || method == null) {
                return Reply.error(400, "缺少 X-Service-Id 或 X-Service-Method");
            }
            String body = new String(raw, StandardCharsets.UTF_8);
            checkSignature(body, token, headers.get("x-signature"));
            JsonArray args = readArgs(body, encrypted);
            Reply r = BackendServices.call(store, service.trim(), method.trim(), args, token);
            r.body = BackendServices.withAges(store, r.body);
            r.encrypt = encrypted;
            return r;
        }
        if (path.endsWith("/logon/login") || path.equals("logon/login")) {
            JsonArray args = readArgs(new String(raw, StandardCharsets.UTF_8), encrypted);
            Reply r = BackendServices.login(store, args.size() > 0 ? args.get(0) : new JsonObject());
            r.encrypt = encrypted;
            return r;
        }
        if (path.endsWith("/logon/changepwd")) {
            JsonArray args = readArgs(new String(raw, StandardCharsets.UTF_8), encrypted);
            return BackendServices.changePassword(store, args.size() > 0 ? args.get(0) : new JsonObject(), token);
        }
        if (path.endsWith("/logon/logout")) {
            store.logout(token);
            return Reply.ok(null);
        }
        int dic = path.indexOf("cfs.dic.");
        if (dic >= 0) {
            return BackendServices.dictionary(store, path.substring(dic + "cfs.dic.".length()), query);
        }
        int file = Math.max(path.indexOf("/file/"), path.indexOf("/expertfile/"));
        if (file >= 0) {
            String name = path.substring(path.indexOf('/', file + 1) + 1);
            Map<String, byte[]> files = new LinkedHashMap<>();
            Map<String, String> form = contentType.startsWith("multipart/")
                    ? parseMultipart(raw, contentType, files) : parseForm(new String(raw, StandardCharsets.UTF_8));
            String text = new String(raw, StandardCharsets.UTF_8).trim();
            if (text.startsWith("{")) {
                // RetrofitClient.post2 sends a map as a JSON object
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(text).getAsJsonObject().entrySet()) {
                    form.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
                }
            }
            Reply r = BackendServices.upload(store, name, form, token);
            if (!files.isEmpty() && r.body instanceof JsonPrimitive) {
                store.uploads.put(r.body.getAsString(), files.values().iterator().next());
            }
            return r;
        }
        int other = BackendModules.indexOfModulePath(path);
        if (other >= 0) {
            Map<String, String> form = contentType.startsWith("multipart/")
                    ? parseMultipart(raw, contentType, new LinkedHashMap<>()) : parseForm(new String(raw, StandardCharsets.UTF_8));
            form.putAll(query);
            return BackendModules.call(store, path.substring(other), form, new String(raw, StandardCharsets.UTF_8), headers);
        }
        return Reply.error(404, "未知的地址: " + path);
    }

    /**
     * NetClient signs the calls of some services: the MD5 (hex) of the sorted pair of the body's
     * text and the token's characters 4 to 8, joined. A signature that does not match is refused.
     */
    static void checkSignature(String body, String token, String signature) {
        if (signature == null || token == null || token.length() < 8) {
            return;
        }
        String[] pair = {body, token.substring(4, 8)};
        java.util.Arrays.sort(pair);
        try {
            byte[] digest = java.security.MessageDigest.getInstance("MD5").digest((pair[0] + pair[1]).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            if (!hex.toString().equalsIgnoreCase(signature)) {
                throw new BackendStore.Fault(400, "签名校验失败");
            }
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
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

    /**
     * The body is a JSON array of arguments. An encrypted call carries its arguments as AES
     * ciphertext: the whole array (or object) as one string, or one string per argument.
     */
    static JsonArray readArgs(String body, boolean encrypted) {
        body = body.trim();
        if (body.isEmpty()) {
            return new JsonArray();
        }
        JsonElement el;
        try {
            el = JsonParser.parseString(body);
        } catch (RuntimeException e) {
            el = new JsonPrimitive(body);
        }
        if (encrypted) {
            el = decryptElement(el);
            if (el.isJsonArray() && el.getAsJsonArray().size() == 1) {
                JsonElement only = el.getAsJsonArray().get(0);
                if (only.isJsonArray()) {
                    el = only;
                }
            }
        }
        if (el.isJsonArray()) {
            return el.getAsJsonArray();
        }
        JsonArray one = new JsonArray();
        one.add(el);
        return one;
    }

    private static JsonElement decryptElement(JsonElement el) {
        if (el.isJsonPrimitive() && el.getAsJsonPrimitive().isString()) {
            String plain = decrypt(el.getAsString());
            if (plain == null) {
                return el;
            }
            try {
                return JsonParser.parseString(plain);
            } catch (RuntimeException e) {
                return new JsonPrimitive(plain);
            }
        }
        if (el.isJsonArray()) {
            JsonArray out = new JsonArray();
            for (JsonElement e : el.getAsJsonArray()) {
                out.add(decryptElement(e));
            }
            return out;
        }
        return el;
    }

    static String encrypt(String plain) {
        try {
            Cipher c = Cipher.getInstance(AES_MODE);
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(AES_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            return Base64.getEncoder().encodeToString(c.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Base64 or hex ciphertext to text; null when the value is not ciphertext of this key. */
    static String decrypt(String text) {
        byte[] bytes = null;
        String t = text.trim();
        if (t.matches("[0-9a-fA-F]+") && t.length() % 32 == 0) {
            bytes = new byte[t.length() / 2];
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = (byte) Integer.parseInt(t.substring(2 * i, 2 * i + 2), 16);
            }
        } else if (t.matches("[A-Za-z0-9+/=_\\-\\s]+")) {
            try {
                bytes = Base64.getMimeDecoder().decode(t.replace('-', '+').replace('_', '/'));
            } catch (IllegalArgumentException e) {
                return null;
            }
        }
        if (bytes == null || bytes.length == 0 || bytes.length % 16 != 0) {
            return null;
        }
        try {
            Cipher c = Cipher.getInstance(AES_MODE);
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(AES_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            return new String(c.doFinal(bytes), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    static Map<String, String> parseForm(String s) {
        Map<String, String> m = new LinkedHashMap<>();
        if (s == null || s.isEmpty() || s.trim().startsWith("[") || s.trim().startsWith("{")) {
            return m;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            try {
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                m.put(k, v);
            } catch (Exception ignored) {
                // a malformed pair is left out
            }
        }
        return m;
    }

    /** Text parts by name; a file part gives its file name (or its size when it has none), its bytes go into files. */
    static Map<String, String> parseMultipart(byte[] raw, String contentType, Map<String, byte[]> files) {
        Map<String, String> m = new LinkedHashMap<>();
        int b = contentType.indexOf("boundary=");
        if (b < 0) {
            return m;
        }
        String boundary = "--" + contentType.substring(b + 9).replace("\"", "").split(";")[0];
        String all = new String(raw, StandardCharsets.ISO_8859_1);
        for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
            int sep = part.indexOf("\r\n\r\n");
            if (sep < 0) {
                continue;
            }
            String head = part.substring(0, sep);
            String value = part.substring(sep + 4);
            if (value.endsWith("\r\n")) {
                value = value.substring(0, value.length() - 2);
            }
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!name.find()) {
                continue;
            }
            java.util.regex.Matcher fileName = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            boolean isFile = fileName.find();
            String v = isFile
                    ? (fileName.group(1).isEmpty() ? value.length() + " bytes" : fileName.group(1))
                    : new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            String key = name.group(1);
            if (isFile) {
                // a file part's bytes, kept apart (the form keeps its name or size)
                files.put(key + "#" + m.size(), value.getBytes(StandardCharsets.ISO_8859_1));
            }
            m.put(m.containsKey(key) ? key + "#" + m.size() : key, v);
        }
        return m;
    }

    // ---------------------------------------------------------------- answers

    /** An answer in the shape Parser reads: code, msg, body (and properties). */
    static class Reply {
        int code = 200;
        String msg = "success";
        JsonElement body;
        JsonObject properties;
        JsonObject raw;
        boolean encrypt;

        static Reply ok(JsonElement body) {
            Reply r = new Reply();
            r.body = body;
            return r;
        }

        static Reply error(int code, String msg) {
            Reply r = new Reply();
            r.code = code;
            r.msg = msg;
            return r;
        }

        /** An answer in another module's own shape, sent as it is. */
        static Reply raw(JsonObject json) {
            Reply r = new Reply();
            r.raw = json;
            return r;
        }

        String text() {
            if (raw != null) {
                return raw.toString();
            }
            JsonObject o = new JsonObject();
            o.addProperty("code", code);
            o.addProperty("msg", msg);
            if (body != null && !(body instanceof JsonNull)) {
                if (encrypt) {
                    o.addProperty("body", encrypt(body.toString()));
                } else {
                    o.add("body", body);
                }
            }
            if (properties != null) {
                o.add("properties", properties);
            }
            return o.toString();
        }
    }
}
