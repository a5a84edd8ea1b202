/*
 * Stand-in backend's data: the records of stubs/backend-data.json, one list per collection,
 * kept in memory, with the sessions (tokens) and SMS codes it hands out.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

class BackendStore {

    /** A refused call: the code and message the app's parsers read. */
    static class Fault extends RuntimeException {
        final int code;

        Fault(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static final int TOKEN_EXPIRED = 409;

    private final JsonObject data;
    private final Map<String, JsonObject> sessions = new ConcurrentHashMap<>();
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** The bytes of each upload's first file, by the upload's file id. */
    final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    private final Map<String, Integer> failures = new HashMap<>();
    private final Random random = new Random();
    private long nextId;

    private BackendStore(JsonObject data) {
        this.data = data;
        nextId = data.has("nextId") ? data.get("nextId").getAsLong() : 10000;
        long now = System.currentTimeMillis();
        for (Map.Entry<String, JsonElement> e : data.entrySet()) {
            if (e.getValue().isJsonArray()) {
                for (JsonElement r : e.getValue().getAsJsonArray()) {
                    today(r, now);
                }
            }
        }
    }

    /** A record's dates given as "today" (records that must stay of the current year) become this moment. */
    private static void today(JsonElement record, long now) {
        if (record.isJsonObject()) {
            for (Map.Entry<String, JsonElement> f : record.getAsJsonObject().entrySet()) {
                if (f.getValue().isJsonPrimitive() && "today".equals(f.getValue().getAsString())) {
                    f.setValue(new JsonPrimitive(now));
                }
            }
        }
    }

    static BackendStore load(File file) throws IOException {
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        return new BackendStore(JsonParser.parseString(text).getAsJsonObject());
    }

    synchronized String newId() {
        return String.valueOf(nextId++);
    }

    /** The collection's records (created empty when the data file has none). */
    synchronized JsonArray table(String name) {
        JsonElement t = data.get(name);
        if (t == null || !t.isJsonArray()) {
            t = new JsonArray();
            data.add(name, t);
        }
        return t.getAsJsonArray();
    }

    JsonObject object(String name) {
        JsonElement t = data.get(name);
        return t != null && t.isJsonObject() ? t.getAsJsonObject() : new JsonObject();
    }

    // ---------------------------------------------------------------- sessions

    JsonObject doctorByPhone(String phone) {
        for (JsonElement e : table("doctors")) {
            if (eq(e.getAsJsonObject().get("phoneNo"), phone)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    JsonObject doctorById(String doctorId) {
        return first(table("doctors"), "doctorId", doctorId);
    }

    /** Counts failed log-ins a day per phone; the fifth locks the account. */
    synchronized boolean passwordMatches(JsonObject doctor, String pwdHash) {
        String phone = str(doctor, "phoneNo");
        if (failures.getOrDefault(phone, 0) >= 5) {
            throw new Fault(403, "当天已连续登录失败五次，账号被锁定！");
        }
        boolean ok = pwdHash != null && pwdHash.equalsIgnoreCase(str(doctor, "pwd"));
        failures.put(phone, ok ? 0 : failures.getOrDefault(phone, 0) + 1);
        return ok;
    }

    synchronized void unlock(String phone) {
        failures.remove(phone);
    }

    String openSession(JsonObject doctor, String roleId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        JsonObject s = new JsonObject();
        s.addProperty("doctorId", str(doctor, "doctorId"));
        s.addProperty("roleId", roleId);
        sessions.put(token, s);
        return token;
    }

    /** The logged-in doctor of a token, or the 409 (login expired) that BaseActivity handles. */
    JsonObject session(String token) {
        JsonObject s = token == null ? null : sessions.get(token);
        JsonObject doctor = s == null ? null : doctorById(str(s, "doctorId"));
        if (doctor == null) {
            throw new Fault(TOKEN_EXPIRED, "您的账号登录信息已过期,请重新登录!");
        }
        return doctor;
    }

    void logout(String token) {
        if (token != null) {
            sessions.remove(token);
        }
    }

    String sendSms(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        JsonObject sent = new JsonObject();
        sent.addProperty("phoneNo", phone);
        sent.addProperty("code", code);
        sent.addProperty("sendTime", System.currentTimeMillis());
        table("smsSent").add(sent);
        System.out.println("SMS code for " + phone + ": " + code);
        return code;
    }

    /** True when the code is the one last sent to the phone; a code passes once. */
    boolean checkSms(String phone, String code) {
        return code != null && smsCodes.remove(phone, code);
    }

    // ---------------------------------------------------------------- records

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static boolean eq(JsonElement e, String value) {
        return e != null && e.isJsonPrimitive() && e.getAsString().equals(value);
    }

    static JsonObject first(JsonArray records, String key, String value) {
        for (JsonElement e : records) {
            if (e.isJsonObject() && eq(e.getAsJsonObject().get(key), value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Does any record of the collection hold this field? Only such fields filter it. */
    static boolean hasField(JsonArray records, String key) {
        for (JsonElement e : records) {
            if (e.isJsonObject() && e.getAsJsonObject().has(key)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Records matching every filter whose field the collection holds: equal value, or one of a
     * comma list / array of values; a field holding an array matches when it holds the value.
     * "keyword" matches any text field that contains it.
     */
    static List<JsonObject> filter(JsonArray records, Map<String, JsonElement> filters) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : records) {
            if (!e.isJsonObject()) {
                continue;
            }
            JsonObject r = e.getAsJsonObject();
            boolean keep = true;
            for (Map.Entry<String, JsonElement> f : filters.entrySet()) {
                String key = f.getKey();
                JsonElement want = f.getValue();
                if (want == null || want.isJsonNull() || want.isJsonObject() || isPaging(key)) {
                    continue;
                }
                if (isKeyword(key)) {
                    String kw = want.isJsonPrimitive() ? want.getAsString() : "";
                    if (!kw.isEmpty() && !containsText(r, kw)) {
                        keep = false;
                    }
                    continue;
                }
                if (!hasField(records, key) && key.endsWith("Ids") && hasField(records, key.substring(0, key.length() - 1))) {
                    key = key.substring(0, key.length() - 1);
                } else if (!hasField(records, key)) {
                    continue;
                }
                if (!matches(r.get(key), want)) {
                    keep = false;
                    break;
                }
            }
            if (keep) {
                out.add(r);
            }
        }
        return out;
    }

    static boolean isPaging(String key) {
        return key.equals("pageNo") || key.equals("pageSize");
    }

    static boolean isKeyword(String key) {
        return key.equals("keyword") || key.equals("keyWord") || key.equals("searchKey") || key.equals("search");
    }

    private static boolean containsText(JsonObject r, String kw) {
        for (Map.Entry<String, JsonElement> e : r.entrySet()) {
            if (e.getValue().isJsonPrimitive() && e.getValue().getAsString().contains(kw)) {
                return true;
            }
        }
        return false;
    }

    static List<String> values(JsonElement want) {
        List<String> vs = new ArrayList<>();
        if (want.isJsonArray()) {
            for (JsonElement w : want.getAsJsonArray()) {
                if (w.isJsonPrimitive()) {
                    vs.add(w.getAsString());
                }
            }
        } else if (want.isJsonPrimitive()) {
            String s = want.getAsString();
            if (s.isEmpty()) {
                return vs;
            }
            for (String p : s.split(",")) {
                vs.add(p.trim());
            }
        }
        return vs;
    }

    static boolean matches(JsonElement have, JsonElement want) {
        List<String> wanted = values(want);
        if (wanted.isEmpty()) {
            return true;
        }
        if (have == null || have.isJsonNull()) {
            return false;
        }
        if (have.isJsonArray()) {
            for (JsonElement h : have.getAsJsonArray()) {
                if (h.isJsonPrimitive() && wanted.contains(h.getAsString())) {
                    return true;
                }
            }
            return false;
        }
        if (!have.isJsonPrimitive()) {
            return false;
        }
        String h = have.getAsString();
        for (String w : wanted) {
            if (w.equals(h) || numEq(w, h)) {
                return true;
            }
        }
        return false;
    }

    private static boolean numEq(String a, String b) {
        try {
            return Double.parseDouble(a) == Double.parseDouble(b);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** One page (pageNo from 1) of the list; the whole list when no page size is asked. */
    static JsonArray page(List<JsonObject> list, int pageNo, int pageSize) {
        JsonArray out = new JsonArray();
        int from = pageSize > 0 ? Math.max(0, (pageNo - 1) * pageSize) : 0;
        int to = pageSize > 0 ? Math.min(list.size(), from + pageSize) : list.size();
        for (int i = from; i < to; i++) {
            out.add(list.get(i));
        }
        return out;
    }

    /** Stores a record: a new one gets the id field, one with a known id is merged in. */
    synchronized JsonObject upsert(String table, String idField, JsonObject rec) {
        rec.remove("pageNo");
        rec.remove("pageSize");
        JsonArray t = table(table);
        String id = str(rec, idField);
        JsonObject old = id == null ? null : first(t, idField, id);
        if (old == null) {
            if (id == null) {
                rec.addProperty(idField, newId());
            }
            if (!rec.has("createDt")) {
                rec.addProperty("createDt", System.currentTimeMillis());
            }
            t.add(rec);
            return rec;
        }
        for (Map.Entry<String, JsonElement> e : rec.entrySet()) {
            old.add(e.getKey(), e.getValue());
        }
        return old;
    }

    synchronized int remove(String table, Map<String, JsonElement> filters) {
        JsonArray t = table(table);
        List<JsonObject> gone = filter(t, filters);
        int n = 0;
        for (Iterator<JsonElement> it = t.iterator(); it.hasNext(); ) {
            if (gone.contains(it.next())) {
                it.remove();
                n++;
            }
        }
        return n;
    }

    static JsonPrimitive prim(String s) {
        return new JsonPrimitive(s);
    }
}
