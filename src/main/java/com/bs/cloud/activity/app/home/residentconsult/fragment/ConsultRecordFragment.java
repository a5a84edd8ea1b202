/*
 * Shows a paged list of consultation records for the logged-in doctor, filtered by the "type"
 * argument, which is sent as consultState. onActivityCreated reads the argument, findView builds a
 * RecyclerView whose adapter is wrapped in a LoadMoreWrapper, and startHint sends the first
 * request. taskGetData asks for the page held in the inherited pageNo; its callback replaces the
 * rows on the first page, appends them on later pages, and sets the footer state that gates
 * further loads. A ConsultInputEvent only sets needRefresh, so the reload to page one waits for
 * the next onResume.
 */
package com.bs.cloud.activity.app.home.residentconsult.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bs.cloud.Constants;
import com.bs.cloud.R;
import com.bs.cloud.activity.app.home.residentconsult.detail.ConsultDetailActivity;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.activity.base.BaseFrameFragment;
import com.bs.cloud.model.consult.ConsultRecordVo;
import com.bs.cloud.model.event.ConsultInputEvent;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.DateUtil;
import com.bs.cloud.util.ImageSizeUtil;
import com.bs.cloud.util.ImageUrlUtil;
import com.bs.cloud.util.RecyclerViewUtil;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.MultiItemTypeAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.recyleviewadapter.wrapper.LoadMoreView;
import com.dallavan.baselib.recyleviewadapter.wrapper.LoadMoreWrapper;
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.util.ImageUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *  描述：会诊列表
 */

public class ConsultRecordFragment extends BaseFrameFragment {
    /**
     * Consult state filter taken from the "type" argument and posted unchanged as consultState; it
     * stays null when the fragment has no arguments.
     */
    String type;

    /**
     * Set by consultInputSuccess and cleared in onResume after the reload, so several events
     * before a resume cause only one refresh.
     */
    private boolean needRefresh = false;

    private ConsultAdapter adapter;

    private RecyclerView recyclerview;

    LoadMoreView loadView;
    LoadMoreWrapper mLoadMoreWrapper;
    /**
     * Tapping a row passes only that record's consultServiceRecordId to ConsultDetailActivity;
     * long clicks return false so they are not consumed, and clicks on child views do nothing.
     */
    MultiItemTypeAdapter.OnItemClickListener<ConsultRecordVo> itemClickListener = new MultiItemTypeAdapter.OnItemClickListener<ConsultRecordVo>() {
        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<ConsultRecordVo> list, int position) {
            Intent it = new Intent(getActivity(), ConsultDetailActivity.class);
            it.putExtra("consultServiceRecordId", list.get(position).consultServiceRecordId);
            startActivity(it);
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List list, int position) {
            return false;
        }

        @Override
        public void onItemViewClick(View view, ViewHolder holder, ConsultRecordVo vo, int id, int position) {

        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // mainView is inherited rather than declared here, and findView reads it, so it must be
        // set before onActivityCreated runs.
        mainView = inflater.inflate(R.layout.base_ultra_recyclerview, null);
        return mainView;
    }

    /**
     * Must run before any request, because the network callback uses adapter, loadView and
     * mLoadMoreWrapper, which are only created here.
     */
    private void findView() {
        mainView.findViewById(R.id.actionbar).setVisibility(View.GONE);
        recyclerview = (RecyclerView) mainView.findViewById(R.id.recyclerview);
        initPtrFrameLayout(mainView);
        RecyclerViewUtil.initLinearV(baseContext, recyclerview);
        adapter = new ConsultAdapter();
        adapter.setOnItemClickListener(itemClickListener);

        loadView = new LoadMoreView(getActivity());
        // A tap on the error footer retries with the current pageNo; that value was already
        // advanced before the failed request, so the same page is asked for again.
        loadView.setErrorListener(new LoadMoreView.OnErrorListener() {
            @Override
            public void onErrorListener() {
                taskGetData();
            }
        });

        mLoadMoreWrapper = new LoadMoreWrapper(adapter);
        mLoadMoreWrapper.setLoadMoreView(loadView);
        mLoadMoreWrapper.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // pageNo advances only when loadView.canLoad() allows it, and the request that
                // follows asks for that next page.
                if (loadView.canLoad()) {
                    pageNo++;
                    taskGetData();
                }
            }
        });

        // The wrapper, not the inner adapter, is attached, so after changing the adapter's data
        // the callback notifies mLoadMoreWrapper.
        recyclerview.setAdapter(mLoadMoreWrapper);
    }

    @Override
    public void startHint() {
        // Loads when nothing has loaded yet or the list is still empty, but only while isReceiver
        // is set; otherwise isLoaded stays false and a later call can try again.
        if (!isLoaded || isEmpty()) {
            if (!isReceiver)
                return;
            taskGetData();
            isLoaded = true;
        }
    }

    @Override
    public void endHint() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs the refresh that consultInputSuccess requested, once the fragment is in front
        // again.
        if (needRefresh) {
            onRefresh();
            needRefresh = false;
        }
    }

    @Override
    public void onRefresh() {
        // Resets to page one before fetching; the callback then uses isFirstPage to choose between
        // replacing and appending.
        pageNo = 1;
        taskGetData();
    }

    @Override
    public boolean isEmpty() {
        // A null adapter, before findView has run, counts as empty, so startHint still loads.
        return adapter == null || adapter.isEmpty();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Arguments are read before findView and startHint so the first request already carries
        // the filter.
        if (getArguments() != null) {
            type = getArguments().getString("type");
        }
        findView();
        startHint();
    }

    /**
     * Builds the service headers and one parameter map wrapped in a list, then posts it; the
     * access token and doctorId are read on every call.
     */
    private void taskGetData() {
        ArrayMap<String, String> head = new ArrayMap<>();
        head.put("X-Service-Id", "cas.appConsultService");
        head.put("X-Service-Method", "consultRecordListByDoctorId");
        head.put("X-Access-Token", application.getAccessToken());

        ArrayList<Object> parms = new ArrayList<>();
        Map<String, Object> parm = new ArrayMap<>();
        parm.put("consultState", type);
        parm.put("doctorId", application.getDocInfo().doctorId);
        parm.put("pageNo", pageNo);
        parm.put("pageSize", pageSize);
        parms.add(parm);
        NetClient.post(baseActivity, "*.jsonRequest", head, parms, ConsultRecordVo.class, new NetClient.Listener<ArrayList<ConsultRecordVo>>() {
            @Override
            public void onPrepare() {
                ((BaseActivity) getActivity()).actionBar.startTitleRefresh();
                showLoadingView();
            }

            @Override
            public void onSuccess(ResultModel<ArrayList<ConsultRecordVo>> result) {
                ((BaseActivity) getActivity()).actionBar.endTitleRefresh();
                refreshComplete();
                if (result.isSuccess()) {
                    if (!result.isEmpty()) {
                        restoreView();
                        // 1: more pages may follow, 3: everything loaded
                        loadView.setState(result.data.size() >= pageSize ? LoadMoreView.STATE_MORE : LoadMoreView.STATE_END);
                        if (isFirstPage()) {
                            adapter.setDatas(result.data);
                        } else {
                            adapter.addDatas(result.data);
                        }
                        mLoadMoreWrapper.notifyDataSetChanged();
                    } else {
                        // An empty first page drops any stale rows and shows the empty view; an
                        // empty later page only ends paging.
                        if (isFirstPage()) {
                            adapter.clear();
                            showEmptyView();
                        } else {
                            loadView.setState(LoadMoreView.STATE_END);
                        }
                    }
                } else {
                    showToast(result.getToast());
                    // A failure reported by the server shows its toast, then takes the
                    // network-failure path, so both cases end with the error view and the error
                    // footer.
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable e) {
                ((BaseActivity) getActivity()).actionBar.endTitleRefresh();
                refreshComplete();
                showErrorView();
                // 2: load error
                loadView.setState(LoadMoreView.STATE_ERROR);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void consultInputSuccess(ConsultInputEvent consultInputEvent) {
        // Only flags the reload, on the main thread because of ThreadMode.MAIN; the actual request
        // waits for onResume.
        needRefresh = true;
    }

    static class ConsultAdapter extends CommonAdapter<ConsultRecordVo> {

        public ConsultAdapter() {
            super(R.layout.item_consult_record);
        }

        @Override
        protected void convert(ViewHolder holder, ConsultRecordVo consultVo, int position) {
            SimpleDraweeView iv_avatar = (SimpleDraweeView) holder.getView(R.id.iv_avatar);//头像
            TextView tv_name = (TextView) holder.getView(R.id.tv_name);//姓名
            TextView tv_state = (TextView) holder.getView(R.id.tv_state);//状态
            TextView tv_time = (TextView) holder.getView(R.id.tv_time);//时间
            TextView tv_info = (TextView) holder.getView(R.id.tv_info);//信息

            //展示数据
            tv_time.setText(DateUtil.getStrByDate(consultVo.startTime));
            tv_info.setText(consultVo.content);
            tv_name.setText(consultVo.personName);

            // When giveState returns null, the state label is cleared.
            if (consultVo.giveState() != null) {
                // giveState() is called again for each field; its first value is used as a
                // background resource and its second as the label text.
                tv_state.setBackgroundResource(consultVo.giveState().first);
                tv_state.setText(consultVo.giveState().second);
            } else {
                // Both are reset because row views are recycled, and a previous record's badge
                // would otherwise stay on this row.
                tv_state.setBackgroundResource(0);
                tv_state.setText("");
            }

            // The avatar URL joins the image host with personHeader, is then passed to
            // ImageSizeUtil with the avatar view's layout width, and is loaded with avatar_none as
            // the default drawable.
            String imgUrl = ImageUrlUtil.getUrl(Constants.HttpImgUrl, consultVo.personHeader);
            imgUrl = ImageSizeUtil.getHeaderUrl(imgUrl, iv_avatar.getLayoutParams().width);
            ImageUtil.showNetWorkImage(iv_avatar, imgUrl, R.drawable.avatar_none);
            EffectUtil.addClickEffect(holder.getConvertView());
        }
    }
}
