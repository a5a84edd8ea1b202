package com.selverio.android.common.utils;

import android.content.Context;

import com.selverio.healthy.bean.ExtraItemBean;
import com.selverio.healthy.bean.ItemTypeBean;
import com.selverio.healthy.bean.UpdateBean;

import java.util.ArrayList;

/**
 * The health module's in-memory state for the process: the person measured, the item types the
 * server knows, and the news the host app gave.
 */
public class CacheManager {

    private static final CacheManager instance = new CacheManager();

    private UpdateBean updateBean;
    private String dataId;
    private ArrayList<ItemTypeBean> itemTypes;
    private ArrayList<ExtraItemBean> bloodNews;
    private ArrayList<ExtraItemBean> sugarNews;
    private ArrayList<UpdateBean> memberList;

    public static CacheManager getInstance() {
        return instance;
    }

    public UpdateBean getUpdateBean() {
        return updateBean;
    }

    public void setUpdateBean(UpdateBean updateBean) {
        this.updateBean = updateBean;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    public void setItemType(ArrayList<ItemTypeBean> itemTypes) {
        this.itemTypes = itemTypes;
    }

    /**
     * The item type of that title, or null when the types are not fetched or none matches.
     */
    public ItemTypeBean getItemTypeBeanByName(Context context, String title) {
        if (itemTypes == null || title == null) return null;
        for (ItemTypeBean bean : itemTypes) {
            if (title.equals(bean.title)) return bean;
        }
        return null;
    }

    /**
     * The item type of that sn, or null when the types are not fetched or none matches.
     */
    public ItemTypeBean getItemTypeBeanByCode(Context context, String sn) {
        if (itemTypes == null || sn == null) return null;
        for (ItemTypeBean bean : itemTypes) {
            if (sn.equals(bean.sn)) return bean;
        }
        return null;
    }

    public void setBloodNews(ArrayList<ExtraItemBean> news) {
        bloodNews = news;
    }

    public ArrayList<ExtraItemBean> getBloodrNews() {
        return bloodNews;
    }

    public void setSugarNews(ArrayList<ExtraItemBean> news) {
        sugarNews = news;
    }

    public ArrayList<ExtraItemBean> getSugarNews() {
        return sugarNews;
    }

    public void setMemberList(ArrayList<UpdateBean> list) {
        memberList = list;
    }
}
