/*
 * Sends the health detection server's requests through the base client's request method. Each
 * request has a path under jkjc/, a tag that identifies it to the DataLoadStateListener, a
 * parameter map and a parser for the answer's data. Every map starts from params(), which reads
 * the app's openId and openKey from AijkApi2 at call time. The parsers turn the JSON data into a
 * list or a bean, while uploads and deletes pass no parser. updateData can fail before any request
 * is sent, and it then reports through failNow under its own path.
 */
package com.selverio.healthy.net;

import android.content.Context;

import com.selverio.android.common.netv2.ALDBaseHttpClient;
import com.selverio.android.common.netv2.HttpRequestPath;
import com.selverio.android.common.utils.JSONOpUtils;
import com.selverio.healthy.AijkApi2;
import com.selverio.healthy.AijkApiException2;
import com.selverio.healthy.bean.ItemTypeBean;
import com.selverio.healthy.bean.ListItemBean;
import com.selverio.healthy.bean.RecentItemBean;
import com.selverio.healthy.bean.UpdateBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The health detection server's calls, each under its path and tag: item types (1544, a list of
 * ItemTypeBean), measurements (1543) and daily measurements (1547, lists of ListItemBean), the
 * recent records of a day (1590, a RecentItemBean), an upload of measurements (1542) and a
 * delete (1545). Each request carries the app's openId and openKey.
 */
public class IndexHttpClient extends ALDBaseHttpClient {

    /**
     * The tags tell answers apart in the shared listener; each request method uses exactly one of
     * them.
     */
    public static final int TAG_UPDATE_DATA = 1542;
    public static final int TAG_GET_DATE = 1543;
    public static final int TAG_ITEM_TYPE = 1544;
    public static final int TAG_DELETE_DATA = 1545;
    public static final int TAG_DAILY_DATE = 1547;
    public static final int TAG_RECENT_DATA = 1590;

    /**
     * Prefix of every request path, as in jkjc/getData.
     */
    private static final String PATH = "jkjc/";

    public IndexHttpClient(Context context, DataLoadStateListener listener) {
        super(context, listener);
    }

    /**
     * A new map is built on each call, so callers can add to it freely. The keys are read again
     * every time, so a change in AijkApi2 applies to the next request.
     */
    private Map<String, String> params() {
        Map<String, String> params = new HashMap<>();
        params.put("openId", AijkApi2.getOpenId());
        params.put("openKey", AijkApi2.getOpenKey());
        return params;
    }

    /**
     * Shared by getDate and getDailyDate, whose data both arrive as a JSON array of ListItemBean;
     * data that is not an array makes the cast throw inside parse.
     */
    private static final Parser ITEM_LIST = new Parser() {
        @Override
        public Object parse(Object data) throws Exception {
            return new ArrayList<>(JSONOpUtils.jsonToList((JSONArray) data, ListItemBean.class));
        }
    };

    public void getItemType() {
        request(new HttpRequestPath(PATH + "getItemType", TAG_ITEM_TYPE), params(), new Parser() {
            @Override
            public Object parse(Object data) throws Exception {
                return new ArrayList<>(JSONOpUtils.jsonToList((JSONArray) data, ItemTypeBean.class));
            }
        });
    }

    /**
     * A page of the measurements of one classify sn between two times ("" for no bound).
     */
    public void getDate(String classifySn, String cardNo, String cardType, String beginDate, String endDate,
                        int page, int pageSize, String dataId, String service) {
        // service is the one parameter that getDate adds beyond those getDailyDate sends.
        Map<String, String> params = measureParams(classifySn, cardNo, cardType, beginDate, endDate, page, pageSize, dataId);
        params.put("service", service);
        request(new HttpRequestPath(PATH + "getData", TAG_GET_DATE), params, ITEM_LIST);
    }

    /**
     * Like getDate, one entry a day.
     */
    public void getDailyDate(String classifySn, String cardNo, String cardType, String beginDate, String endDate,
                             int page, int pageSize, String dataId) {
        request(new HttpRequestPath(PATH + "getDailyData", TAG_DAILY_DATE),
                measureParams(classifySn, cardNo, cardType, beginDate, endDate, page, pageSize, dataId), ITEM_LIST);
    }

    private Map<String, String> measureParams(String classifySn, String cardNo, String cardType, String beginDate,
                                              String endDate, int page, int pageSize, String dataId) {
        // page and pageSize go as decimal text, so page 2 of 20 sends "2" and "20". Null strings
        // are put into the map as they are.
        Map<String, String> params = params();
        params.put("classifySn", classifySn);
        params.put("cardNo", cardNo);
        params.put("cardType", cardType);
        params.put("beginDate", beginDate);
        params.put("endDate", endDate);
        params.put("page", String.valueOf(page));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("dataId", dataId);
        return params;
    }

    /**
     * The latest records of each kind on a day ("yyyy-MM-dd").
     */
    public void HttpGetRecentMeasureData(String cardNo, String cardType, String dataId, String date) {
        Map<String, String> params = params();
        params.put("cardNo", cardNo);
        params.put("cardType", cardType);
        params.put("dataId", dataId);
        // The day goes under measureDate, not under the beginDate and endDate of the list calls.
        params.put("measureDate", date);
        request(new HttpRequestPath(PATH + "getRecentMeasureData", TAG_RECENT_DATA), params, new Parser() {
            @Override
            public Object parse(Object data) throws Exception {
                // Here data is one JSON object, not an array, and it is filled into a single
                // RecentItemBean.
                return JSONOpUtils.jsonToBean((JSONObject) data, RecentItemBean.class);
            }
        });
    }

    /**
     * Uploads the person with the bean's devices and their items. A bean that misses a required
     * field fails at once with code "500".
     */
    public void updateData(UpdateBean bean) {
        HttpRequestPath path = new HttpRequestPath(PATH + "updateData", TAG_UPDATE_DATA);
        Map<String, String> params = params();
        try {
            // toMap checks the bean first. If it throws, nothing is sent, and the listener gets
            // the exception's code and message for this path.
            params.putAll(bean.toMap());
        } catch (AijkApiException2 e) {
            failNow(path, e.getCode(), e.getMessage());
            return;
        }
        // These two keys are put after toMap's entries, so they replace any entries with the same
        // keys from it.
        params.put("dataId", bean.dataId);
        params.put("inputer", bean.inputer);
        request(path, params, null);
    }

    public void deleteData(String id) {
        Map<String, String> params = params();
        params.put("id", id);
        request(new HttpRequestPath(PATH + "deleteData", TAG_DELETE_DATA), params, null);
    }
}
