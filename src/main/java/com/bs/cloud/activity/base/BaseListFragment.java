/*
 * Gives recycler-list fragments what BaseListAct gives activities: request posts a paged list
 * query through NetClient and merges the result into the adapter. It resets or advances mPage and
 * appends mPage and mPageCount to the caller's parameters. On success it clears or appends items
 * and uses body.total to decide whether pull-up loading stays on. Unlike the activity version, it
 * passes subListId() to the post and calls requestDone after failures as well.
 */
package com.bs.cloud.activity.base;

import android.support.v4.util.ArrayMap;

import com.ralvomex.xlibs.core.MallBaseRecyclerFragment;
import com.ralvomex.xlibs.utils.JSONOpUtils;
import com.ralvomex.xlibs.utils.StringUtils;
import com.ralvomex.xlibs.widget.pulltorefresh.PullToRefreshBase;
import com.bs.cloud.AppApplication;
import com.bs.cloud.net.http.NetClient;
import com.dallavan.baselib.model.http.ResultModel;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseListFragment<T> extends MallBaseRecyclerFragment<T> {
    public void request(ArrayList param, String sId, String sMethod, Class<?> classOfT, final boolean loadMore) {
        ArrayMap<String, String> headMaps = new ArrayMap<>();
        headMaps.put("X-Service-Id", sId);
        headMaps.put("X-Service-Method", sMethod);
        // Needs the fragment attached, because getActivity() supplies both the token and the post
        // context.
        headMaps.put("X-Access-Token", ((AppApplication) getActivity().getApplication()).getAccessToken());
        if (loadMore) {
            mPage++;
        } else {
            mPage = 1;
        }
        // Appended in place after the caller's values, so use a fresh list per request.
        param.add(mPage);
        param.add(mPageCount);
        NetClient.post(getActivity(), "*.jsonRequest", headMaps, param, classOfT, subListId(),new NetClient.Listener<ArrayList<T>>() {
            @Override
            public void onSuccess(ResultModel<ArrayList<T>> model) {
                getRecyclerView().onRefreshComplete();
                // Empty data goes through onFaile, so an empty load-more rolls mPage back.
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
                        // E.g. total 45, 40 loaded, inScreenCount 10: more remain and 40 > 10, so
                        // Mode.BOTH turns on pull-up; at 45 loaded only pull-down remains.
                        mHasNext = total > getAdapter().getItemCount() && getAdapter().getItemCount() > inScreenCount();
                        if (mHasNext) {
                            getRecyclerView().setMode(PullToRefreshBase.Mode.BOTH);
                        } else {
                            getRecyclerView().setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                    } catch (JSONException e) {
                        // Without body.total, only the loaded count against inScreenCount decides.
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
                if (loadMore) {
                    // Undoes the advance made before sending, so the next load-more asks for the
                    // same page again.
                    mPage--;
                    showToast("没有更多了");
                } else {
                    getAdapter().clear();
                    getRecyclerView().setEmptyView(showEmptyView(getEmptyString()));
                }
                // Runs on failure too, so requestDone follows every response handled here.
                requestDone();
            }

            @Override
            public void onPrepare() {

            }
        });
    }

    protected String getEmptyString() {
        return "暂无内容~";
    }


    public int inScreenCount() {
        return 10;
    }

    public void requestDone() {
    }
    /**
     * Override to supply the extra id passed to NetClient.post with each request.
     */
    public String subListId(){
        return "";
    };
}
