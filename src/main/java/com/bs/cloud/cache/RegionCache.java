/*
 * Loads the region table from the app's assets the first time getInstance is called and sorts it
 * three ways: a province list, cities grouped under their province's regionCode, and districts
 * grouped under their city's regionCode. It also keeps a private index by code that backs the two
 * lookups. The constructor does all of this before any caller gets the instance, and no method
 * here changes the collections afterwards. If the asset cannot be read, read returns an empty JSON
 * array and the cache stays empty.
 */
package com.bs.cloud.cache;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.dallavan.baselib.base.AppContext;
import com.bs.cloud.model.region.BaseRegionVo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The provinces, cities and districts of assets/region.json (level 1, 2, 3, each child naming its
 * parent's regionCode), read once. A lookup always gives the same object for the same region.
 */
public class RegionCache {

    /**
     * getInstance is synchronized, so two threads calling it first at the same time cannot both
     * build a cache.
     */
    private static RegionCache instance;

    public final List<BaseRegionVo> provinceList = new ArrayList<>();
    /** A province's regionCode to its cities. */
    public final HashMap<String, List<BaseRegionVo>> citysMap = new HashMap<>();
    /** A city's regionCode to its districts. */
    public final HashMap<String, List<BaseRegionVo>> districtsMap = new HashMap<>();
    /**
     * Holds every region by regionCode at any level. If two entries share a code, the later one
     * replaces the earlier here, but both stay in their level's list or map.
     */
    private final HashMap<String, BaseRegionVo> byCode = new HashMap<>();

    public static synchronized RegionCache getInstance() {
        if (instance == null) {
            instance = new RegionCache(AppContext.getContext());
        }
        return instance;
    }

    private RegionCache(Context context) {
        List<BaseRegionVo> all = JSON.parseArray(read(context), BaseRegionVo.class);
        // parseArray gives null when the text holds no array, and then every collection stays
        // empty.
        if (all == null) {
            return;
        }
        for (BaseRegionVo vo : all) {
            byCode.put(vo.regionCode, vo);
            // Levels are compared as strings; an entry with any other level can be found only
            // through byCode.
            if ("1".equals(vo.level)) {
                provinceList.add(vo);
            } else if ("2".equals(vo.level)) {
                add(citysMap, vo);
            } else if ("3".equals(vo.level)) {
                add(districtsMap, vo);
            }
        }
    }

    public BaseRegionVo getDistrictByDistrictCode(String code) {
        BaseRegionVo vo = byCode.get(code);
        // A province or city code gives null here, so getCityByDistrictCode only climbs from real
        // districts.
        return vo != null && "3".equals(vo.level) ? vo : null;
    }

    public BaseRegionVo getCityByDistrictCode(String code) {
        BaseRegionVo district = getDistrictByDistrictCode(code);
        // The district's parent code is looked up again. A district whose parent is A1 gives the
        // entry with code A1, or null if the file has none.
        return district == null ? null : byCode.get(district.parent);
    }

    private static void add(HashMap<String, List<BaseRegionVo>> map, BaseRegionVo vo) {
        // The list is created on a parent's first child, and children keep their order in the
        // file.
        List<BaseRegionVo> list = map.get(vo.parent);
        if (list == null) {
            list = new ArrayList<>();
            map.put(vo.parent, list);
        }
        list.add(vo);
    }

    private static String read(Context context) {
        try {
            InputStream in = context.getAssets().open("region.json");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            // read returns -1 at the end of the stream; this loop also stops on 0, which read
            // gives only for an empty buffer.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (Exception e) {
            // Any failure, such as a missing asset or a read or decoding error, gives an empty
            // array, which parses to an empty list.
            return "[]";
        }
    }
}
