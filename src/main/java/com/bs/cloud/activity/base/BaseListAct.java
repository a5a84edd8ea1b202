/*
 * Gives recycler-list activities two ways to fetch a list from the NetClient endpoint and fill the
 * adapter. Both build the same three service headers, append identifying values to the caller's
 * parameter list and post it. The shared success path clears or appends items, reads body.total
 * from the raw JSON to decide whether pull-up loading stays on, then calls requestDone. request
 * also tracks the page in mPage, while newRequest leaves paging to the caller, and subclasses tune
 * behaviour through getEmptyString, inScreenCount and requestDone.
 */
package com.bs.cloud.activity.base;

import android.support.v4.util.ArrayMap;

import com.ralvomex.xlibs.core.MallBaseRecyclerActivity;
import com.ralvomex.xlibs.utils.JSONOpUtils;
import com.ralvomex.xlibs.utils.StringUtils;
import com.ralvomex.xlibs.widget.pulltorefresh.PullToRefreshBase;
import com.bs.cloud.AppApplication;
import com.bs.cloud.net.http.NetClient;
import com.dallavan.baselib.model.http.ResultModel;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseListAct<T> extends MallBaseRecyclerActivity<T> {
    /**
     * 列表接口
     */
    public void request(ArrayList param, String sId, String sMethod, Class<?> classOfT, final boolean loadMore) {
        // Headers name the target service and method; the token is read from AppApplication at
        // call time.
        ArrayMap<String, String> headMaps = new ArrayMap<>();
        headMaps.put("X-Service-Id", sId);
        headMaps.put("X-Service-Method", sMethod);
        headMaps.put("X-Access-Token", ((AppApplication) getApplication()).getAccessToken());
        // A fresh load restarts at page 1; a load-more advances mPage before sending, and onFaile
        // undoes that step.
        if (loadMore) {
            mPage++;
        } else {
            mPage = 1;
        }
        // param is changed in place: the page, the fixed value 12, the first org entry's orgId and
        // the user id go after the caller's values, so pass a fresh list per call. orgDoctorList
        // must hold at least one entry or get(0) throws.
        param.add(mPage);
        param.add(12);
        param.add(((AppApplication) getApplication()).getDocInfo().orgDoctorList.get(0).orgId);
        param.add(AppApplication.appApplication.getLoginUser().userId);
        NetClient.post(this, "*.jsonRequest", headMaps, param, classOfT,
                new NetClient.Listener<ArrayList<T>>() {
                    @Override
                    public void onSuccess(ResultModel<ArrayList<T>> model) {
                        // Stops the pull animation before either outcome is handled.
                        getRecyclerView().onRefreshComplete();
                        // Empty data is handled exactly like a failure, so a load-more that
                        // returns nothing rolls mPage back and shows the no-more toast.
                        if (!StringUtils.isEmpty(model.data)) {
                            getRecyclerView().hideEmptyView();
                            // Only a fresh load replaces the items; a load-more appends to them.
                            if (!loadMore) {
                                getAdapter().clear();
                            }
                            getAdapter().addItems(model.data);
                            try {
                                JSONObject jsonObject = JSONOpUtils.getJSONObject(model.json);
                                JSONObject bodyJson = jsonObject.getJSONObject("body");
                                int total = JSONOpUtils.getIntData(bodyJson, "total");
                                // Load-more stays on only while the server reports more items than
                                // are loaded and the list already holds more than inScreenCount.
                                // E.g. total 30, 20 loaded, count 10: 30 > 20 and 20 > 10, so
                                // Mode.BOTH; with 30 loaded it drops to PULL_FROM_START. A first
                                // page of 8 out of 30 also turns it off, since 8 is not over 10.
                                mHasNext = total > getAdapter().getItemCount() && getAdapter().getItemCount() > inScreenCount();
                                if (mHasNext) {
                                    getRecyclerView().setMode(PullToRefreshBase.Mode.BOTH);
                                } else {
                                    getRecyclerView().setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                }
                            } catch (JSONException e) {
                                // Without a readable body.total, only the item count decides: 12
                                // items against the default 10 keeps load-more on.
                                mHasNext = getAdapter().getItemCount() > inScreenCount();
                                if (mHasNext) {
                                    getRecyclerView().setMode(PullToRefreshBase.Mode.BOTH);
                                } else {
                                    getRecyclerView().setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                }
                            }
                            // Runs only after a non-empty success; the failure path in this method
                            // does not call it.
                            requestDone();
                        } else {
                            onFaile(null);
                        }
                    }

                    @Override
                    public void onFaile(Throwable e) {
                        getRecyclerView().onRefreshComplete();
                        // A failed load-more keeps the current items; a failed fresh load clears
                        // them and shows the empty view with getEmptyString.
                        if (loadMore) {
                            mPage--;
                            showToast("没有更多了");
                        } else {
                            getAdapter().clear();
                            getRecyclerView().setEmptyView(showEmptyView(getEmptyString()));
                        }
                    }

                    @Override
                    public void onPrepare() {

                    }
                });
    }

    /**
     * 列表接口(不附加分页参数)
     */
    public void newRequest(ArrayList param, String sId, String sMethod, Class<?> classOfT, final boolean loadMore) {
        // Same headers and response handling as request, but mPage is neither read nor changed, so
        // the caller puts any paging values in param.
        ArrayMap<String, String> headMaps = new ArrayMap<>();
        headMaps.put("X-Service-Id", sId);
        headMaps.put("X-Service-Method", sMethod);
        headMaps.put("X-Access-Token", ((AppApplication) getApplication()).getAccessToken());
        // Appends only the orgId and user id, under the same in-place and non-empty-list rules as
        // request.
        param.add(((AppApplication) getApplication()).getDocInfo().orgDoctorList.get(0).orgId);
        param.add(AppApplication.appApplication.getLoginUser().userId);
        NetClient.post(this, "*.jsonRequest", headMaps, param, classOfT,
                new NetClient.Listener<ArrayList<T>>() {
                    @Override
                    public void onSuccess(ResultModel<ArrayList<T>> model) {
                        getRecyclerView().onRefreshComplete();
                        if (!StringUtils.isEmpty(model.data)) {
                            getRecyclerView().hideEmptyView();
                            if (!loadMore) {
                                getAdapter().clear();
                            }
                            getAdapter().addItems(model.data);
                            try {
                                JSONObject jsonObject = JSONOpUtils.getJSONObject(model.json);
                                JSONObject bodyJson = jsonObject.getJSONObject("body");
                                int total = JSONOpUtils.getIntData(bodyJson, "total");
                                mHasNext = total > getAdapter().getItemCount() && getAdapter().getItemCount() > inScreenCount();
                                if (mHasNext) {
                                    getRecyclerView().setMode(PullToRefreshBase.Mode.BOTH);
                                } else {
                                    getRecyclerView().setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                }
                            } catch (JSONException e) {
                                mHasNext = getAdapter().getItemCount() > inScreenCount();
                                if (mHasNext) {
                                    getRecyclerView().setMode(PullToRefreshBase.Mode.BOTH);
                                } else {
                                    getRecyclerView().setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                }
                            }
                            requestDone();
                        } else {
                            onFaile(null);
                        }
                    }

                    @Override
                    public void onFaile(Throwable e) {
                        getRecyclerView().onRefreshComplete();
                        // Here loadMore only picks append versus replace and the failure message;
                        // no page counter was advanced, so nothing is rolled back.
                        if (loadMore) {
                            showToast("没有更多了");
                        } else {
                            getAdapter().clear();
                            getRecyclerView().setEmptyView(showEmptyView(getEmptyString()));
                        }
                    }

                    @Override
                    public void onPrepare() {

                    }
                });
    }

    /**
     * Override to change the text shown in the empty view after a failed fresh load.
     */
    protected String getEmptyString() {
        return "暂无内容~";
    }

    /**
     * Item count a list must exceed before load-more is turned on; see the total check in the
     * success path.
     */
    public int inScreenCount() {
        return 10;
    }

    /**
     * Called after each non-empty successful load; the default does nothing.
     */
    public void requestDone() {
    }
}
