/*
 * Stand-in backend's answers to the other modules' own requests: the mall's form posts
 * (HttpMall, paths app/...), the health detection calls (IndexHttpClient, paths jkjc/...) and the
 * H5 module's JSON calls (LSeaBasisClient, paths under myh/), each in the shape its parser reads,
 * from the "mall.*", "health.*" and "h5.*" records of the data file.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import backend.BackendServer.Reply;
import backend.BackendStore.Fault;

import static backend.BackendStore.str;

/**
 * Each request's module path is first located with indexOfModulePath; call then picks a family by
 * its first segment and answers a Reply built from a JSON envelope. Each family keeps its own
 * envelope: the mall gives a numeric code with msg and data, health detection gives the text code
 * "1", and H5 gives a head with errcode and errmsg. Every call reads and changes the shared
 * BackendStore tables in place. Some lookups answer the stored objects themselves, while lists and
 * display forms are deep copies. A Fault thrown by the mall, health or H5 module handlers is
 * turned into that family's error envelope with its code and message.
 */
class BackendModules {

    /**
     * Each prefix has a slash on both sides, so only a whole path segment matches. The order of
     * checks in indexOfModulePath decides which prefix wins when a path holds more than one.
     */
    private static final String MALL = "/app/";
    private static final String H5 = "/myh/";
    private static final String HEALTH = "/jkjc/";

    /** Where the module's own part of the path starts, or -1 when it is no module's path. */
    static int indexOfModulePath(String path) {
        // The result points one past the leading slash, so a substring from it starts with the
        // segment name. For "/api/app/banner/list", "/app/" is at 4 and 5 is returned, which
        // leaves "app/banner/list".
        int mall = path.indexOf(MALL);
        if (mall >= 0) {
            return mall + 1;
        }
        int health = path.indexOf(HEALTH);
        if (health >= 0) {
            return health + 1;
        }
        int h5 = path.indexOf(H5);
        return h5 >= 0 ? h5 + 1 : -1;
    }

    /**
     * Expects the path as cut at indexOfModulePath. "myh/" and "jkjc/" go to their modules, and
     * any other path is taken as a mall path whose first four characters ("app/") are dropped. The
     * handlers may change the form map: some add its entries to records, and an upload removes acl
     * and random from it.
     */
    static Reply call(BackendStore store, String path, Map<String, String> form, String rawBody, Map<String, String> headers) {
        if (path.startsWith("myh/")) {
            Reply own = h5Module(store, path.substring(4), form, rawBody);
            if (own != null) {
                return own;
            }
            // A multipart body counts as a page upload only after h5Module declines by returning
            // null. The header is looked up under its lowercase key, and a missing header reads as
            // empty.
            if (headers.getOrDefault("content-type", "").startsWith("multipart/")) {
                return h5Upload(store, path.substring(4), form);
            }
            return h5(store, path.substring(4), rawBody, headers);
        }
        if (path.startsWith("jkjc/")) {
            return health(store, path.substring(5), form);
        }
        try {
            // Success always answers code 200 and "success". A Fault becomes its own code and
            // message with no data. Only Fault is caught here, so other exceptions leave this
            // method.
            return Reply.raw(mallAnswer(200, "success", mall(store, path.substring(4), form)));
        } catch (Fault f) {
            return Reply.raw(mallAnswer(f.code, f.getMessage(), null));
        }
    }

    // ---------------------------------------------------------------- mall

    private static JsonObject mallAnswer(int code, String msg, JsonElement data) {
        // Data is left out entirely when null, as it is for calls that only change state, such as
        // follow, cancel or delete.
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        if (data != null) {
            o.add("data", data);
        }
        return o;
    }

    /**
     * Mall tables live in the store under a "mall." prefix, so t(store, "goods") reads
     * "mall.goods".
     */
    private static JsonArray t(BackendStore store, String name) {
        return store.table("mall." + name);
    }

    /**
     * api is the path after "app/". Each case reads its form fields, may change the mall tables in
     * place, and answers its data element, or null when it only changes state. Unknown paths and
     * missing required fields end in a Fault.
     */
    private static JsonElement mall(BackendStore store, String api, Map<String, String> f) {
        switch (api) {
            case "servant/check": {
                // An unknown extUid is not an error here: the answer then carries a null
                // checkStatus.
                JsonObject s = BackendStore.first(t(store, "servants"), "extUid", need(f, "extUid"));
                JsonObject o = new JsonObject();
                o.add("checkStatus", s == null ? null : s.get("checkStatus"));
                return o;
            }
            case "servant/open":
            case "servant/autologin": {
                // Both calls create the servant on first sight from every form field, with a new
                // id and checkStatus 1. Only servant/open also overwrites an existing servant's
                // fields with the form's; autologin leaves a stored servant as it is.
                String ext = need(f, "extUid");
                JsonObject s = BackendStore.first(t(store, "servants"), "extUid", ext);
                if (s == null) {
                    s = new JsonObject();
                    f.forEach(s::addProperty);
                    s.addProperty("id", store.newId());
                    s.addProperty("checkStatus", 1);
                    t(store, "servants").add(s);
                } else if (api.equals("servant/open")) {
                    f.forEach(s::addProperty);
                }
                // The login answer is a copy, so openUid and token are never written into the
                // stored servant. A servant with id 7 gets openUid "7" and token "mall-7".
                JsonObject login = s.deepCopy();
                login.addProperty("openUid", str(s, "id"));
                login.addProperty("token", "mall-" + str(s, "id"));
                return login;
            }
            case "banner/list":
                return wrap("banlist", all(t(store, "banners")));
            case "banner/get": {
                // An unknown id throws 404. A found banner is answered as the stored object
                // itself, not a copy.
                JsonObject b = BackendStore.first(t(store, "banners"), "id", need(f, "id"));
                if (b == null) {
                    throw new Fault(404, "图文不存在");
                }
                return b;
            }
            case "hotline/get": {
                JsonObject o = new JsonObject();
                o.addProperty("tel", str(store.object("mallSettings"), "tel"));
                return o;
            }
            case "shop/goods/evaluationList": {
                // The goods item must exist, or goods throws 404. Its stored evaluations are paged
                // with page 1 and size 10 unless the form gives valid numbers.
                JsonObject g = goods(store, need(f, "goodsCommonid"));
                List<JsonObject> ev = list(g.getAsJsonArray("evaluationList"));
                return wrap("evaluations", BackendStore.page(ev, num(f, "pagenum", 1), num(f, "pagesize", 10)));
            }
            case "shop/goods/detail": {
                JsonObject g = goods(store, need(f, "goodsCommonid"));
                // shown strips the evaluations, so they are put back, as a copy, only when
                // isEvaluation is "1".
                JsonObject shown = shown(store, g, f.get("openUid"));
                if ("1".equals(f.get("isEvaluation"))) {
                    shown.add("evaluationList", g.get("evaluationList").deepCopy());
                }
                return shown;
            }
            case "shop/goods/filter":
            case "shop/goods/class":
                return all(t(store, "classes"));
            case "shop/goods/company/class": {
                Map<String, JsonElement> q = new HashMap<>();
                // category is required, and the answer holds the classes whose category matches
                // it.
                q.put("category", new JsonPrimitive(need(f, "category")));
                return array(BackendStore.filter(t(store, "classes"), q));
            }
            case "shop/goods/list": {
                // Only filters present in the form are used. The form's keyWord is matched against
                // the records' lowercase "keyword" field.
                Map<String, JsonElement> q = new HashMap<>();
                for (String k : new String[]{"gcId", "gcId1", "ucId"}) {
                    if (f.containsKey(k)) {
                        q.put(k, new JsonPrimitive(f.get(k)));
                    }
                }
                if (f.containsKey("keyWord")) {
                    q.put("keyword", new JsonPrimitive(f.get("keyWord")));
                }
                List<JsonObject> found = BackendStore.filter(t(store, "goods"), q);
                // Each match is replaced by its shown copy before paging, so follow and storage
                // reflect the given openUid.
                found.replaceAll(g -> shown(store, g, f.get("openUid")));
                return wrap("goods", BackendStore.page(found, num(f, "pagenum", 1), num(f, "pagesize", 10)));
            }
            case "shop/goods/common/hot": {
                List<JsonObject> all = list(t(store, "goods"));
                // Sorted by goodsSalenum, highest first, with a missing count taken as 0. list
                // builds a new list over the same objects, so the sort does not reorder the stored
                // table. Only page 1 of size 10 is answered.
                all.sort(Comparator.comparingInt((JsonObject g) -> g.has("goodsSalenum") ? g.get("goodsSalenum").getAsInt() : 0).reversed());
                all.replaceAll(g -> shown(store, g, f.get("openUid")));
                return wrap("list", BackendStore.page(all, 1, 10));
            }
            case "servant/shop/follow": {
                String uid = need(f, "openUid");
                String id = need(f, "goodsCommonid");
                // Called only so that an unknown goods item fails with 404 before anything
                // changes.
                goods(store, id);
                // Any existing follow of this pair is removed first, so following twice leaves one
                // record and follow "0" simply unfollows. A missing follow field counts as a
                // follow.
                removeWhere(t(store, "follows"), uid, id);
                if (!"0".equals(f.get("follow"))) {
                    JsonObject fo = new JsonObject();
                    fo.addProperty("openUid", uid);
                    fo.addProperty("goodsCommonid", id);
                    fo.addProperty("goodsClass", f.getOrDefault("goodsClass", ""));
                    t(store, "follows").add(fo);
                }
                return null;
            }
            case "servant/shop/follow/list": {
                // the goods of a class, those the doctor's mall shelves (follow 1), those it
                // does not (0) or all of them (no follow)
                String want = f.getOrDefault("follow", "");
                JsonArray out = new JsonArray();
                for (JsonElement e : t(store, "goods")) {
                    JsonObject g = shown(store, e.getAsJsonObject(), f.get("openUid"));
                    // goodsClass is matched against the item's gcId, and want against the "1" or
                    // "0" that shown sets.
                    if ((!f.containsKey("goodsClass") || BackendStore.eq(g.get("gcId"), f.get("goodsClass")))
                            && (want.isEmpty() || BackendStore.eq(g.get("follow"), want))) {
                        out.add(g);
                    }
                }
                return wrap("goods", out);
            }
            case "shop/goods/common/checkstatus": {
                JsonArray out = new JsonArray();
                // Ids are split on commas and trimmed, so "12, 13" gives two entries. A known id
                // gets goodsState 1 and invalid "1"; an unknown one gets 0 and "0" and is not an
                // error.
                for (String id : need(f, "goodsCommonidList").split(",")) {
                    JsonObject g = BackendStore.first(t(store, "goods"), "goodsCommonid", id.trim());
                    JsonObject s = new JsonObject();
                    s.addProperty("goodsCommonid", id.trim());
                    s.addProperty("goodsState", g == null ? 0 : 1);
                    s.addProperty("invalid", g == null ? "0" : "1");
                    s.addProperty("follow", isFollowed(store, f.get("openUid"), id.trim()) ? 1 : 0);
                    out.add(s);
                }
                return wrap("list", out);
            }
            case "qrcode/url": {
                JsonObject o = new JsonObject();
                // The category and key are put into the text as given, without encoding.
                o.addProperty("content", "mall://qrcode?category=" + need(f, "category") + "&key=" + need(f, "key"));
                return o;
            }
            case "shopOrder/save":
                return saveOrder(store, f);
            case "shopOrder/list": {
                Map<String, JsonElement> q = new HashMap<>();
                if (f.containsKey("orderState")) {
                    q.put("orderState", new JsonPrimitive(f.get("orderState")));
                }
                List<JsonObject> found = BackendStore.filter(t(store, "orders"), q);
                // The page size is fixed at 10 whatever pagesize says. The list holds all stored
                // orders, narrowed only by orderState when it is given.
                return wrap("orders", BackendStore.page(found, num(f, "pagenum", 1), 10));
            }
            case "shopOrder/detail":
                return order(store, f);
            case "shopOrder/cancel":
                // Order states used in this class: 10 when saved, 0 when cancelled, 40 when done.
                // Each change is made to the stored order in place.
                order(store, f).addProperty("orderState", 0);
                return null;
            case "shopOrder/succ":
                order(store, f).addProperty("orderState", 40);
                return null;
            case "shopOrder/delete":
                // order throws 404 before any removal when the orderId is unknown.
                t(store, "orders").remove(order(store, f));
                return null;
            case "shopOrder/goodsEvaluation": {
                JsonObject o = order(store, f);
                JsonObject ev = new JsonObject();
                // The buyer shown is the order's receiver. The level defaults to 5, and the time
                // is today's date in the default time zone.
                ev.addProperty("buyerName", str(o, "reciverName"));
                ev.addProperty("evaluationInfo", need(f, "evaluationInfo"));
                ev.addProperty("evaluationLevel", num(f, "evaluationLevel", 5));
                ev.addProperty("evaluationTime", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()));
                ev.add("orderId", o.get("orderId"));
                // The evaluation goes to the goods item holding the spec named by goodsId. When no
                // item matches, the evaluation is dropped, yet the order is still marked as
                // evaluated.
                JsonObject go = goodsOfSpec(store, f.get("goodsId"));
                if (go != null) {
                    go.getAsJsonArray("evaluationList").add(ev);
                }
                o.addProperty("evaluationState", 1);
                return null;
            }
            default:
                throw new Fault(404, "未知的商城接口: " + api);
        }
    }

    /**
     * Each element of the orders JSON becomes its own order with a new id, state 10 and the form's
     * address and receiver fields. The answer gives all the ids, uses the first as orderId and as
     * the base of paySn, and adds up all the amounts. A goods line whose spec is unknown throws
     * 404, and orders already added in this call stay stored.
     */
    private static JsonObject saveOrder(BackendStore store, Map<String, String> f) {
        JsonArray orders = JsonParser.parseString(need(f, "orders")).getAsJsonArray();
        JsonArray ids = new JsonArray();
        double total = 0;
        for (JsonElement e : orders) {
            JsonObject req = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            // newId's text is read as a long, so it must be all digits, and ids appear as JSON
            // numbers. orderSn is "SN" followed by that id.
            o.addProperty("orderId", Long.parseLong(store.newId()));
            o.addProperty("orderSn", "SN" + o.get("orderId").getAsString());
            o.addProperty("orderState", 10);
            o.addProperty("address", f.get("address"));
            o.addProperty("mobPhone", f.get("mobPhone"));
            o.addProperty("reciverInfo", f.get("reciverInfo"));
            o.addProperty("reciverName", f.get("reciverName"));
            o.addProperty("orderMessage", str(req, "orderMessage"));
            o.addProperty("createTime", System.currentTimeMillis());
            JsonArray lines = new JsonArray();
            double amount = 0;
            for (JsonElement ge : req.getAsJsonArray("goods")) {
                JsonObject line = ge.getAsJsonObject();
                // goodsOfSpec returns only items whose goodsList has this spec, so the spec lookup
                // below finds it.
                JsonObject g = goodsOfSpec(store, str(line, "goodsId"));
                if (g == null) {
                    throw new Fault(404, "商品不存在");
                }
                JsonObject spec = BackendStore.first(g.getAsJsonArray("goodsList"), "goodsId", str(line, "goodsId"));
                int n = line.has("num") ? line.get("num").getAsInt() : 1;
                // Each line is a copy of the whole goods item without evaluations, with the chosen
                // spec as specModel and the quantity as goodsNum.
                JsonObject item = g.deepCopy();
                item.remove("evaluationList");
                item.add("specModel", spec.deepCopy());
                item.addProperty("goodsNum", n);
                lines.add(item);
                // The amount is the quantity times the spec's goodsPrice, with the quantity
                // defaulting to 1. Two of a spec at 12.5 and one at 3 give 28.0.
                amount += n * spec.get("goodsPrice").getAsDouble();
            }
            o.add("goodsList", lines);
            o.addProperty("orderAmount", amount);
            total += amount;
            t(store, "orders").add(o);
            ids.add(o.get("orderId"));
        }
        JsonObject out = new JsonObject();
        out.add("orderIds", ids);
        out.add("orderId", ids.get(0));
        out.addProperty("paySn", "PAY" + ids.get(0).getAsString());
        out.addProperty("orderAmount", total);
        return out;
    }

    private static JsonObject order(BackendStore store, Map<String, String> f) {
        JsonObject o = BackendStore.first(t(store, "orders"), "orderId", need(f, "orderId"));
        if (o == null) {
            throw new Fault(404, "订单不存在");
        }
        return o;
    }

    private static JsonObject goods(BackendStore store, String id) {
        JsonObject g = BackendStore.first(t(store, "goods"), "goodsCommonid", id);
        if (g == null) {
            throw new Fault(404, "商品不存在");
        }
        return g;
    }

    /** The goods item one of whose specifications has this id. */
    private static JsonObject goodsOfSpec(BackendStore store, String goodsId) {
        // Returns the stored item itself, the first in table order, or null when no spec matches.
        for (JsonElement e : t(store, "goods")) {
            if (BackendStore.first(e.getAsJsonObject().getAsJsonArray("goodsList"), "goodsId", goodsId) != null) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * A goods item as the lists and the detail give it: its storage is that of all its
     * specifications, which is also the number that can be had (goodsNum); its sales as a text;
     * follow "1" when the doctor's mall (openUid) shelves it, else "0"; no evaluations.
     */
    private static JsonObject shown(BackendStore store, JsonObject g, String uid) {
        // Working on a deep copy leaves the stored item unchanged. Specifications with storage 3
        // and 5 give goodsStorage and goodsNum 8. The numeric goodsSalenum stays, and
        // goodsSaleNum, which differs only in case, holds the sales text.
        JsonObject o = g.deepCopy();
        long storage = 0;
        for (JsonElement spec : o.getAsJsonArray("goodsList")) {
            storage += spec.getAsJsonObject().get("goodsStorage").getAsLong();
        }
        o.addProperty("goodsStorage", storage);
        o.addProperty("goodsNum", storage);
        o.addProperty("goodsSaleNum", "已售" + o.get("goodsSalenum").getAsInt() + "件");
        o.addProperty("follow", isFollowed(store, uid, str(o, "goodsCommonid")) ? "1" : "0");
        o.remove("evaluationList");
        return o;
    }

    /**
     * A linear scan of the follows table for this openUid and goodsCommonid pair.
     */
    private static boolean isFollowed(BackendStore store, String uid, String id) {
        for (JsonElement e : t(store, "follows")) {
            JsonObject fo = e.getAsJsonObject();
            if (BackendStore.eq(fo.get("openUid"), uid) && BackendStore.eq(fo.get("goodsCommonid"), id)) {
                return true;
            }
        }
        return false;
    }

    private static void removeWhere(JsonArray follows, String uid, String id) {
        // Removing through the iterator lets every matching record go in one pass without skipping
        // the element that follows it.
        for (Iterator<JsonElement> it = follows.iterator(); it.hasNext(); ) {
            JsonObject fo = it.next().getAsJsonObject();
            if (BackendStore.eq(fo.get("openUid"), uid) && BackendStore.eq(fo.get("goodsCommonid"), id)) {
                it.remove();
            }
        }
    }

    // ---------------------------------------------------------------- health detection

    /** Answers {"code": "1", "msg", "data"[, "hasNext"]}; a refused call has another code. */
    private static Reply health(BackendStore store, String api, Map<String, String> f) {
        // Every branch sets data or throws. Success adds code "1" and an empty msg. A Fault gives
        // its code as text, such as "404", its message, and no data.
        JsonObject out = new JsonObject();
        try {
            JsonElement data;
            switch (api) {
                case "getItemType":
                    data = all(store.table("health.itemTypes"));
                    break;
                case "getData":
                case "getDailyData": {
                    // getData answers one entry for each measurement batch, and getDailyData one
                    // for each day.
                    List<JsonObject> rows = api.equals("getData") ? readings(measurements(store, f)) : daily(measurements(store, f));
                    int page = num(f, "page", 1);
                    int size = num(f, "pageSize", 20);
                    data = BackendStore.page(rows, page, size);
                    // hasNext tells whether rows lie beyond this page. With 45 rows and size 20,
                    // page 2 gives 45 > 40, true, and page 3 gives 45 > 60, false.
                    out.addProperty("hasNext", rows.size() > page * size);
                    break;
                }
                case "getRecentMeasureData":
                    data = recent(store, f);
                    break;
                case "updateData":
                    data = new JsonPrimitive(upload(store, f));
                    break;
                case "deleteData": {
                    Map<String, JsonElement> q = new HashMap<>();
                    // The form's id is a measurement sn, so every row of that batch is removed. A
                    // zero result from remove gives 404.
                    q.put("measure_sn", new JsonPrimitive(need(f, "id")));
                    if (store.remove("health.measurements", q) == 0) {
                        throw new Fault(404, "记录不存在");
                    }
                    data = null;
                    break;
                }
                default:
                    throw new Fault(404, "未知的接口: " + api);
            }
            out.addProperty("code", "1");
            out.addProperty("msg", "");
            out.add("data", data);
        } catch (Fault e) {
            out.addProperty("code", String.valueOf(e.code));
            out.addProperty("msg", e.getMessage());
        }
        return Reply.raw(out);
    }

    /** A card's measurements of one classify sn between two dates (inclusive), newest first. */
    private static List<JsonObject> measurements(BackendStore store, Map<String, String> f) {
        // Only cardNo is required. An empty classifySn, beginDate or endDate leaves that bound
        // out. Dates are compared as text, so they must share one sortable format.
        String card = need(f, "cardNo");
        String classify = f.getOrDefault("classifySn", "");
        String begin = f.getOrDefault("beginDate", "");
        String end = f.getOrDefault("endDate", "");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : store.table("health.measurements")) {
            JsonObject r = e.getAsJsonObject();
            String date = str(r, "measure_date");
            // The end bound compares only as many characters of measure_date as end has, so an end
            // in yyyy-MM-dd form keeps every time of that day.
            if (card.equals(str(r, "card_no")) && (classify.isEmpty() || classify.equals(str(r, "classify_sn")))
                    && (begin.isEmpty() || date.compareTo(begin) >= 0)
                    && (end.isEmpty() || date.substring(0, Math.min(date.length(), end.length())).compareTo(end) <= 0)) {
                rows.add(r);
            }
        }
        // Rows are sorted on the date text, newest first. List.sort is stable, so rows with the
        // same time keep their table order.
        rows.sort(Comparator.comparing((JsonObject r) -> str(r, "measure_date")).reversed());
        return rows;
    }

    /** The rows of each measurement (its measure_sn), newest first. */
    private static Map<String, List<JsonObject>> batches(List<JsonObject> rows) {
        // LinkedHashMap keeps the batches in the order their first row was met, which is newest
        // first when the rows are sorted.
        Map<String, List<JsonObject>> out = new java.util.LinkedHashMap<>();
        for (JsonObject r : rows) {
            out.computeIfAbsent(str(r, "measure_sn"), k -> new ArrayList<>()).add(r);
        }
        return out;
    }

    /** ListItemBean: one measurement, its items in dataMap by item sn as {title, value, lower, upper}. */
    private static List<JsonObject> readings(List<JsonObject> rows) {
        List<JsonObject> out = new ArrayList<>();
        for (List<JsonObject> batch : batches(rows).values()) {
            // The batch's first row supplies the measurement's other fields, and device_id repeats
            // measure_sn. A second row with the same item_id replaces the first one in dataMap.
            JsonObject m = batch.get(0).deepCopy();
            m.add("device_id", m.get("measure_sn"));
            JsonObject map = new JsonObject();
            for (JsonObject r : batch) {
                JsonObject item = new JsonObject();
                item.add("title", r.get("device_title"));
                item.add("value", r.get("value"));
                item.add("lower", r.get("lower"));
                item.add("upper", r.get("upper"));
                map.add(str(r, "item_id"), item);
            }
            m.add("dataMap", map);
            out.add(m);
        }
        return out;
    }

    /** ListItemBean a day: the day's newest value of each item in dataMap, by item sn. */
    private static List<JsonObject> daily(List<JsonObject> rows) {
        Map<String, JsonObject> byDay = new java.util.LinkedHashMap<>();
        for (JsonObject r : rows) {
            // The day key is the first ten characters of measure_date. Rows arrive newest first,
            // so a day's first row supplies the entry's fields and the first value met for each
            // item is its newest; older values are skipped. Here dataMap holds bare values, not
            // the objects that readings builds.
            JsonObject d = byDay.get(str(r, "measure_date").substring(0, 10));
            if (d == null) {
                d = r.deepCopy();
                d.add("device_id", r.get("measure_sn"));
                d.add("dataMap", new JsonObject());
                byDay.put(str(r, "measure_date").substring(0, 10), d);
            }
            if (!d.getAsJsonObject("dataMap").has(str(r, "item_id"))) {
                d.getAsJsonObject("dataMap").add(str(r, "item_id"), r.get("value"));
            }
        }
        return new ArrayList<>(byDay.values());
    }

    /**
     * RecentItemBean: the card's measurements of one day ("yyyy-MM-dd") in a list for each classify
     * sn, one entry a measurement, with its worst tip (high or low, else normal).
     */
    private static JsonObject recent(BackendStore store, Map<String, String> f) {
        String day = need(f, "measureDate");
        JsonObject out = new JsonObject();
        // Every known classify sn gets a list, possibly empty, named "<classify_sn>List", so
        // batches of any other classify sn are skipped below.
        for (JsonElement type : store.table("health.itemTypes")) {
            out.add(str(type.getAsJsonObject(), "classify_sn") + "List", new JsonArray());
        }
        // classifySn is dropped from a copy so that every classify sn is fetched, and the caller's
        // form stays untouched. beginDate and endDate still apply if they are given.
        Map<String, String> all = new HashMap<>(f);
        all.remove("classifySn");
        for (List<JsonObject> batch : batches(measurements(store, all)).values()) {
            JsonObject r = batch.get(0);
            // Only the batch's first row is checked against the day, and only by prefix.
            if (!str(r, "measure_date").startsWith(day) || !out.has(str(r, "classify_sn") + "List")) {
                continue;
            }
            String tip = "normal";
            JsonObject item = new JsonObject();
            for (JsonObject i : batch) {
                String t = String.valueOf(str(i, "measure_tip"));
                // high always wins, and low wins over anything but high. Any other tip keeps the
                // previous one, including a missing tip, which reads as "null". Tips low, high,
                // normal end as high.
                tip = t.equals("high") || t.equals("low") && !tip.equals("high") ? t : tip;
                String title = String.valueOf(str(i, "device_title"));
                // The systolic, diastolic, pulse and step-count titles go to resultSsy, resultSzy,
                // resultMbs and resultBs. Every other title is written under "_" and dropped
                // below.
                item.add(title.equals("收缩压") ? "resultSsy" : title.equals("舒张压") ? "resultSzy"
                        : title.equals("脉搏") ? "resultMbs" : title.equals("步数") ? "resultBs" : "_", i.get("value"));
            }
            item.remove("_");
            // The remaining fields, including the single measure_value, come from the batch's
            // first row.
            item.add("device_sn", r.get("device_sn"));
            item.add("measure_date", r.get("measure_date"));
            item.add("item_title", r.get("device_title"));
            item.add("measure_value", r.get("value"));
            item.add("result", r.get("value"));
            item.addProperty("measure_tip", tip);
            item.addProperty("resultTip", tip);
            out.getAsJsonArray(str(r, "classify_sn") + "List").add(item);
        }
        return out;
    }

    /** Stores each item of each device of an upload as a measurement row; answers the batch sn. */
    private static String upload(BackendStore store, Map<String, String> f) {
        // All required fields are checked before anything is stored.
        for (String k : new String[]{"cardNo", "cardType", "name", "devices"}) {
            need(f, k);
        }
        // One new id serves as measure_sn for every row of the upload, which groups them as one
        // measurement.
        String batch = store.newId();
        JsonArray devices = JsonParser.parseString(f.get("devices")).getAsJsonArray();
        int n = 0;
        for (JsonElement de : devices) {
            JsonObject d = de.getAsJsonObject();
            for (JsonElement ie : d.getAsJsonArray("items")) {
                JsonObject item = ie.getAsJsonObject();
                JsonObject type = BackendStore.first(store.table("health.itemTypes"), "sn", str(item, "itemSn"));
                // An item sn missing from health.itemTypes ends the call with 500, and rows added
                // before it stay stored.
                if (type == null) {
                    throw new Fault(500, "未知的检测项: " + str(item, "itemSn"));
                }
                JsonObject r = new JsonObject();
                r.addProperty("id", store.newId());
                r.addProperty("measure_sn", batch);
                r.add("device_sn", d.get("deviceSn"));
                // An item's own title wins over its device's title, and below, a device's
                // measureDate wins over the form's.
                r.add("device_title", item.has("itemTitle") ? item.get("itemTitle") : d.get("deviceTitle"));
                r.add("device_model", d.get("deviceModel"));
                r.add("item_id", item.get("itemSn"));
                r.add("value", item.get("measureValue"));
                r.add("oo_value", item.get("measureValue"));
                r.add("lower", item.get("lower"));
                r.add("upper", item.get("upper"));
                r.add("measure_tip", item.get("measureTip"));
                r.addProperty("measure_date", str(d, "measureDate") != null ? str(d, "measureDate") : f.get("measureDate"));
                r.add("classify_sn", type.get("classify_sn"));
                r.addProperty("inputer", f.get("inputer"));
                r.addProperty("name", f.get("name"));
                r.addProperty("mobile", f.get("mobile"));
                r.addProperty("card_no", f.get("cardNo"));
                r.addProperty("card_type", f.get("cardType"));
                r.addProperty("merchant_id", f.get("merchantSn"));
                store.table("health.measurements").add(r);
                n++;
            }
        }
        // An upload with no items has stored nothing and fails.
        if (n == 0) {
            throw new Fault(500, "devices 不能为空");
        }
        return batch;
    }

    // ---------------------------------------------------------------- H5

    /**
     * The H5 pages' JSON calls: a POST/PUT/PATCH stores its object under the path, a GET lists
     * the path's records (or gives the one named by the last path part), a DELETE removes it.
     * Answers read as {head: {errcode, errmsg}, data}.
     */
    private static Reply h5(BackendStore store, String api, String body, Map<String, String> headers) {
        // The method comes from the ":method" header entry. With none, a JSON object body is still
        // stored and any other body is read as a lookup.
        String method = headers.getOrDefault(":method", "");
        // A last path part holding a digit is taken as a record id. "notes/ab12" gives collection
        // "h5.notes" and id "ab12", while "notes/recent" stays the collection "h5.notes/recent"
        // with no id.
        String collection = "h5." + api.replaceAll("/[0-9a-zA-Z-]*\\d[0-9a-zA-Z-]*$", "");
        // substring(3) drops "h5.", so the comparison tells whether the regex cut anything off.
        String id = api.equals(collection.substring(3)) ? null : api.substring(api.lastIndexOf('/') + 1);
        JsonElement data;
        String trimmed = body.trim();
        // An id from the path overrides any id in the body. The answer is whatever upsert returns.
        if (trimmed.startsWith("{") && !"DELETE".equals(method)) {
            JsonObject rec = JsonParser.parseString(trimmed).getAsJsonObject();
            if (id != null) {
                rec.addProperty("id", id);
            }
            data = store.upsert(collection, "id", rec);
        } else if ("DELETE".equals(method)) {
            Map<String, JsonElement> q = new HashMap<>();
            // A DELETE without an id removes by an empty id. The answer is the count remove
            // returns.
            q.put("id", new JsonPrimitive(id == null ? "" : id));
            data = new JsonPrimitive(store.remove(collection, q));
        } else if (id != null) {
            // An unknown id gives null data, and so errcode "404".
            data = BackendStore.first(store.table(collection), "id", id);
        } else {
            // The stored collection array itself is answered.
            data = store.table(collection);
        }
        JsonObject head = new JsonObject();
        head.addProperty("errcode", data == null ? "404" : "0");
        head.addProperty("errmsg", data == null ? "记录不存在" : "");
        JsonObject out = new JsonObject();
        out.add("head", head);
        out.add("data", data);
        return Reply.raw(out);
    }

    /**
     * The H5 module's own calls: the server's version and time, a session for a user of an app
     * of "h5.apps" (token and secret, encrypted with the app's secret as LSeaDESUtil does), and,
     * with that session as acl, the user's person record, picture uploads and feedback. Null for
     * the calls of its pages.
     */
    private static Reply h5Module(BackendStore store, String api, Map<String, String> f, String body) {
        // Calls are matched in this order: version and time, then token, then the session-guarded
        // user calls. Anything else returns null so call falls back.
        java.util.regex.Matcher token = java.util.regex.Pattern.compile("v1/usr/([^/]+)/token").matcher(api);
        try {
            JsonObject data = new JsonObject();
            if (api.equals("v1/usrmne/vernotime/info")) {
                // The version comes from the app named by the form's lowercase appkey. The time is
                // the server clock in milliseconds.
                data.add("verno", h5App(store, f.get("appkey")).get("verno"));
                data.addProperty("time", System.currentTimeMillis());
            } else if (token.matches()) {
                // The data form field is JSON with appKey and phone, and the phone arrives
                // encrypted with the app's secret.
                JsonObject asked = JsonParser.parseString(need(f, "data")).getAsJsonObject();
                String key = str(h5App(store, str(asked, "appKey")), "secret");
                JsonObject session = new JsonObject();
                session.addProperty("id", token.group(1));
                session.addProperty("phone", des(false, str(asked, "phone"), key));
                // The token is 32 hex characters from a UUID without dashes. Setting the top bit
                // makes the secret always 16 hex digits.
                session.addProperty("token", java.util.UUID.randomUUID().toString().replace("-", ""));
                session.addProperty("secret", Long.toHexString(new java.util.Random().nextLong() | Long.MIN_VALUE));
                // Sessions are keyed by the user id from the path, so a new token request replaces
                // that user's session, and the old token then fails h5Session.
                store.upsert("h5.sessions", "id", session);
                // The token goes back as "token&millis", encrypted with the app's secret. A later
                // acl ticket must decrypt with the session secret to text starting with "token&".
                data.addProperty("token", des(true, str(session, "token") + "&" + System.currentTimeMillis(), key));
                data.addProperty("secret", des(true, str(session, "secret"), key));
            } else if (api.startsWith("v1/usr/") && (api.endsWith("/peopleInfo") || api.equals("v1/usr/upload") || api.endsWith("/feedback"))) {
                // h5Session runs first, so every user call, uploads included, fails without a
                // valid acl.
                JsonObject session = h5Session(store, f.get("acl"));
                if (api.equals("v1/usr/upload")) {
                    // acl and random are removed so that they are not stored in the file record.
                    f.remove("acl");
                    f.remove("random");
                    return h5Upload(store, api, f);
                }
                JsonObject sent = JsonParser.parseString(body).getAsJsonObject();
                if (api.endsWith("/peopleInfo")) {
                    data.add("userinfo", h5Person(store, sent, str(session, "secret")));
                } else {
                    // fb_content is split at the first "$@$": "u1$@$text$@$more" gives userId "u1"
                    // and content "text$@$more". With no separator, the content is empty.
                    String[] content = need(toMap(sent), "fb_content").split("\\$@\\$", 2);
                    JsonObject fb = new JsonObject();
                    fb.addProperty("userId", content[0]);
                    fb.addProperty("content", content.length > 1 ? content[1] : "");
                    fb.add("contact", sent.get("fb_contact"));
                    fb.add("regisName", sent.get("regisName"));
                    JsonArray pictures = new JsonArray();
                    // pictures is a comma list of file ids. Empty parts and "null" are skipped,
                    // and a missing field also gives "null". An id not in h5.files fails the call
                    // with 404.
                    for (String id : String.valueOf(str(sent, "pictures")).split(",")) {
                        if (!id.isEmpty() && !id.equals("null")) {
                            if (BackendStore.first(store.table("h5.files"), "id", id) == null) {
                                throw new Fault(404, "图片不存在");
                            }
                            pictures.add(id);
                        }
                    }
                    fb.add("pictures", pictures);
                    data.add("id", store.upsert("h5.feedbacks", "id", fb).get("id"));
                }
            } else {
                // null hands the request back to call.
                return null;
            }
            return h5Answer("0", "", data);
        } catch (Fault e) {
            return h5Answer(String.valueOf(e.code), e.getMessage(), null);
        }
    }

    private static JsonObject h5App(BackendStore store, String appKey) {
        // A missing appKey is looked up as the text "null".
        JsonObject app = BackendStore.first(store.table("h5.apps"), "appKey", String.valueOf(appKey));
        if (app == null) {
            throw new Fault(403, "应用未登记");
        }
        return app;
    }

    /** The session of the acl's user, whose token it carries, and whose ticket its secret opens. */
    private static JsonObject h5Session(BackendStore store, String acl) {
        // acl is JSON with idUser, token and ticket. Without a matching session and token the call
        // fails with 401. A ticket that cannot be decrypted fails earlier, in des, with 400 rather
        // than 401.
        JsonObject a = acl == null ? new JsonObject() : JsonParser.parseString(acl).getAsJsonObject();
        JsonObject session = BackendStore.first(store.table("h5.sessions"), "id", String.valueOf(str(a, "idUser")));
        if (session == null || !str(session, "token").equals(str(a, "token"))
                || !des(false, str(a, "ticket"), str(session, "secret")).startsWith(str(session, "token") + "&")) {
            throw new Fault(401, "鉴权失败");
        }
        return session;
    }

    /** Stores the person of a user (its texts encrypted with the session's secret) and answers it as LSeaUserVo. */
    private static JsonObject h5Person(BackendStore store, JsonObject sent, String secret) {
        JsonObject u = new JsonObject();
        // dUsrid is required. The name, phone and id number arrive encrypted with the session
        // secret, and the name fills both nmUsr and nmPern.
        u.addProperty("idUsr", need(toMap(sent), "dUsrid"));
        u.addProperty("nmUsr", des(false, str(sent, "dName"), secret));
        u.addProperty("nmPern", des(false, str(sent, "dName"), secret));
        u.addProperty("mobileRg", des(false, str(sent, "phone"), secret));
        u.addProperty("idtno", des(false, str(sent, "idnum"), secret));
        u.add("sdCerttp", sent.get("sdCerttp"));
        u.add("sdSex", sent.get("gen"));
        u.add("bod", sent.get("birth"));
        u.add("idOrg", sent.get("idOrg"));
        u.add("nmOrg", sent.get("nmOrg"));
        // Records are keyed by idUsr, so resending replaces the person. A copy is answered.
        return store.upsert("h5.people", "idUsr", u).deepCopy();
    }

    private static Map<String, String> toMap(JsonObject o) {
        // Each property becomes its text through str, so need can check for presence and
        // emptiness.
        Map<String, String> m = new HashMap<>();
        o.entrySet().forEach(e -> m.put(e.getKey(), str(o, e.getKey())));
        return m;
    }

    /** DES (CBC, PKCS5) keyed by the secret's first 8 bytes, which are also the IV; Base64 text. */
    private static String des(boolean encrypt, String text, String secret) {
        // Null or empty text gives "" in both directions without touching the cipher.
        if (text == null || text.isEmpty()) {
            return "";
        }
        try {
            // copyOf pads a secret shorter than 8 bytes with zero bytes and cuts a longer one. The
            // same 8 bytes serve as both key and IV.
            byte[] key = java.util.Arrays.copyOf(secret.getBytes(java.nio.charset.StandardCharsets.UTF_8), 8);
            javax.crypto.Cipher c = javax.crypto.Cipher.getInstance("DES/CBC/PKCS5Padding");
            c.init(encrypt ? javax.crypto.Cipher.ENCRYPT_MODE : javax.crypto.Cipher.DECRYPT_MODE,
                    new javax.crypto.spec.SecretKeySpec(key, "DES"), new javax.crypto.spec.IvParameterSpec(key));
            return encrypt
                    ? java.util.Base64.getEncoder().encodeToString(c.doFinal(text.getBytes(java.nio.charset.StandardCharsets.UTF_8)))
                    : new String(c.doFinal(java.util.Base64.getDecoder().decode(text)), java.nio.charset.StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Any failure, such as bad Base64, bad padding or a null secret, becomes a 400 Fault.
            throw new Fault(400, "解密失败");
        }
    }

    private static Reply h5Answer(String errcode, String errmsg, JsonElement data) {
        JsonObject head = new JsonObject();
        head.addProperty("errcode", errcode);
        head.addProperty("errmsg", errmsg);
        JsonObject out = new JsonObject();
        out.add("head", head);
        out.add("data", data);
        return Reply.raw(out);
    }

    /** LSeaBasisClient.postFile: stores the upload's uuid and file name, answers its id. */
    private static Reply h5Upload(BackendStore store, String api, Map<String, String> form) {
        JsonObject rec = new JsonObject();
        // Every form field is stored as text together with the api path. The answer's data is the
        // id the saved record carries.
        form.forEach(rec::addProperty);
        rec.addProperty("api", api);
        JsonObject saved = store.upsert("h5.files", "id", rec);
        JsonObject head = new JsonObject();
        head.addProperty("errcode", "0");
        head.addProperty("errmsg", "");
        JsonObject out = new JsonObject();
        out.add("head", head);
        out.add("data", saved.get("id"));
        return Reply.raw(out);
    }

    // ---------------------------------------------------------------- helpers

    private static JsonObject wrap(String key, JsonArray list) {
        JsonObject o = new JsonObject();
        o.add(key, list);
        return o;
    }

    /**
     * The copy keeps answers from sharing objects with the store.
     */
    private static JsonArray all(JsonArray t) {
        return t.deepCopy();
    }

    private static JsonArray array(List<JsonObject> l) {
        JsonArray a = new JsonArray();
        l.forEach(a::add);
        return a;
    }

    /**
     * A null array gives an empty list. The objects are the originals, not copies.
     */
    private static List<JsonObject> list(JsonArray a) {
        List<JsonObject> l = new ArrayList<>();
        if (a != null) {
            a.forEach(e -> l.add(e.getAsJsonObject()));
        }
        return l;
    }

    private static String need(Map<String, String> f, String k) {
        // Missing and empty values alike give 400 with the field name.
        String v = f.get(k);
        if (v == null || v.isEmpty()) {
            throw new Fault(400, "缺少参数 " + k);
        }
        return v;
    }

    private static int num(Map<String, String> f, String k, int dflt) {
        try {
            // parseInt throws NumberFormatException for a missing (null) or non-numeric value, so
            // both give the default. Zero and negative numbers pass through unchanged.
            return Integer.parseInt(f.get(k));
        } catch (RuntimeException e) {
            return dflt;
        }
    }
}
