/*
 * Groups recent measurement rows under a header and category, plus six separate lists that are
 * each filled from a JSON array. Each setter converts its array with JSONOpUtils.jsonToList into
 * RecentItemDataBean objects and stores the result. The getters hand back the stored list itself,
 * not a copy.
 */
package com.selverio.healthy.bean;

import com.selverio.android.common.utils.JSONOpUtils;
import com.selverio.android.common.utils.UnsupportedTypeException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class RecentItemBean {
	
	public String headerName;
	
	/**
	 * Category code given to the constructor; no method here reads it.
	 */
	public int categoay;
	
	/**
	 * Never null: it is initialised here, and the list constructor copies into it rather than
	 * keeping the caller's list.
	 */
	public List<RecentItemDataBean> dataList = new ArrayList<RecentItemDataBean>();
	
    /**
     * These six start null and stay null until their setter runs.
     */
    public List<RecentItemDataBean> jbList;
    public List<RecentItemDataBean> twList;
    public List<RecentItemDataBean> tzList;
    public List<RecentItemDataBean> xtList;
    public List<RecentItemDataBean> xyList;
    public List<RecentItemDataBean> xyangList;

    public RecentItemBean(){
    }
    
	/**
	 * addAll copies the elements, so later changes to list do not affect dataList; a null list
	 * throws NullPointerException.
	 */
	public RecentItemBean(String headName, int category,List<RecentItemDataBean> list){
		headerName = headName;
		categoay = category;
	 dataList.addAll(list);
		
	}
	
	 public List<RecentItemDataBean> getJbList() {
	        return jbList;
	    }

	    /**
	     * On UnsupportedTypeException the stack trace is printed and jbList becomes null,
	     * replacing any earlier value. The other five setters follow the same pattern.
	     */
	    public void setJbList(JSONArray jsonArrayJb) {
	    	List<RecentItemDataBean> list = null;
	  		try {
	  			list = JSONOpUtils.jsonToList(jsonArrayJb, RecentItemDataBean.class);
	  		} catch (UnsupportedTypeException e) {
	  			e.printStackTrace();
	  		}
	  		jbList = list;
	    }

	    public List<RecentItemDataBean> getTwList() {
	        return twList;
	    }

	    public void setTwList(JSONArray jsonArrayTw) {
	    	List<RecentItemDataBean> list = null;
	  		try {
	  			list = JSONOpUtils.jsonToList(jsonArrayTw, RecentItemDataBean.class);
	  		} catch (UnsupportedTypeException e) {
	  			e.printStackTrace();
	  		}
	  		twList = list;
	    }

	    public List<RecentItemDataBean> getTzList() {
	        return tzList;
	    }

	    public void setTzList(JSONArray jsonArrayTz) {
	    	List<RecentItemDataBean> list = null;
	  		try {
	  			list = JSONOpUtils.jsonToList(jsonArrayTz, RecentItemDataBean.class);
	  		} catch (UnsupportedTypeException e) {
	  			e.printStackTrace();
	  		}
	  		tzList = list;
	    }

	    public List<RecentItemDataBean> getXtList() {
	        return xtList;
	    }

	    public void setXtList(JSONArray jsonArrayXt) {
	    	List<RecentItemDataBean> list = null;
	  		try {
	  			list = JSONOpUtils.jsonToList(jsonArrayXt, RecentItemDataBean.class);
	  		} catch (UnsupportedTypeException e) {
	  			e.printStackTrace();
	  		}
	  		xtList = list;
	    }

	    public List<RecentItemDataBean> getXyList() {
	        return xyList;
	    }

	    public void setXyList(JSONArray jsonArrayXy) {
	    	List<RecentItemDataBean> list = null;
	  		try {
	  			list = JSONOpUtils.jsonToList(jsonArrayXy, RecentItemDataBean.class);
	  		} catch (UnsupportedTypeException e) {
	  			e.printStackTrace();
	  		}
	  		xyList = list;
	    }

	    public List<RecentItemDataBean> getXyangList() {
	        return xyangList;
	    }

	    public void setXyangList(JSONArray jsonArrayXyang) {
	    	List<RecentItemDataBean> list = null;
	  		try {
	  			list = JSONOpUtils.jsonToList(jsonArrayXyang, RecentItemDataBean.class);
	  		} catch (UnsupportedTypeException e) {
	  			e.printStackTrace();
	  		}
	  		xyangList = list;
	    }
}
