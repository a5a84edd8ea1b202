/*
 * Shows a paged list of resident service-package order records for the signed-in doctor and a set
 * of team ids, with pull-to-refresh, load-more paging and tap-through to a details screen.
 * onCreateView inflates mainView. onActivityCreated then wires the list and footer in findView,
 * sets up pull-to-refresh and calls startHint, which takes its first team id from the host
 * activity's default team. taskRecoedData posts the query using the shared pageNo and pageSize:
 * page 1 clears the adapter, later pages append, and the footer state decides whether scrolling
 * may ask for more. EventBus handlers either swap the team ids or simply reload from page 1.
 */
package com.bs.cloud.activity.app.home.todo.serviceplan.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bs.cloud.Constants;
import com.bs.cloud.R;
import com.bs.cloud.activity.app.home.todo.serviceplan.ServicePlanRecordActivity;
import com.bs.cloud.activity.app.my.order.residentsorder.OrderDetailsActivity;
import com.bs.cloud.activity.base.BaseFrameFragment;
import com.bs.cloud.model.event.OrderRecordEvent;
import com.bs.cloud.model.event.ServicePlanEvent;
import com.bs.cloud.model.my.order.ResidentsOrderRecordVo;
import com.bs.cloud.model.team.TeamVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.ImageSizeUtil;
import com.bs.cloud.util.ImageUrlUtil;
import com.bs.cloud.util.RecyclerViewUtil;
import com.dallavan.baselib.log.LongLog;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.MultiItemTypeAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.recyleviewadapter.wrapper.LoadMoreView;
import com.dallavan.baselib.recyleviewadapter.wrapper.LoadMoreWrapper;
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.util.ImageUtil;
import com.dallavan.baselib.util.StringUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderAuditFragment extends BaseFrameFragment {

    //服务包记录
    private RecyclerView recyclerview;
    /**
     * Team ids sent as one element of the request body. It is replaced by startHint and by the
     * ServicePlanEvent handler, and stays null until one of them runs.
     */
    private ArrayList teamIdbody;
    private OrderRecordAdapter adapter;
    private LoadMoreWrapper mLoadMoreWrapper;
    /**
     * Footer whose state gates load-more through canLoad. Its error listener re-requests the
     * current page without changing pageNo.
     */
    private LoadMoreView loadView;

    /**
     * findView must run before startHint, because the request callbacks use adapter, loadView and
     * mLoadMoreWrapper. mainView was assigned in onCreateView.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle saveInstanceState) {
        super.onActivityCreated(saveInstanceState);
        findView();
        initPtrFrameLayout(mainView);
        startHint();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_order_record, container, false);
        return mainView;
    }

    /**
     * Loads only on first use or while the list is empty, and only when the base-class isReceiver
     * flag is set. The host activity must be a ServicePlanRecordActivity for the cast to work.
     * isLoaded is set even when there is no default team, so a later call retries only while
     * isEmpty() reports an empty adapter.
     */
    @Override
    public void startHint() {
        if (!isLoaded || isEmpty()) {
            if (isReceiver) {
                teamIdbody = new ArrayList();
                TeamVo teamVo = ((ServicePlanRecordActivity) getActivity()).getDefaultTeam();
                if (teamVo != null) {
                    teamIdbody.add(Integer.valueOf(teamVo.teamId));
                    taskRecoedData();
                } else {
                    Log.e(LongLog.TAG, "OrderAuditFragment;startHint;teamVo == null");
                }
                isLoaded = true;
            }
        }
    }

    /**
     * Resetting to page 1 makes onPrepare clear the adapter before the reloaded rows arrive.
     */
    @Override
    public void onRefresh() {
        pageNo = 1;
        taskRecoedData();
    }

    /**
     * Returns false before findView has created the adapter, so the first startHint relies on
     * !isLoaded to trigger loading.
     */
    @Override
    public boolean isEmpty() {
        return adapter != null && adapter.isEmpty();
    }


    private void findView() {
        recyclerview = mainView.findViewById(R.id.recyclerview);
        RecyclerViewUtil.initLinearV(baseContext, recyclerview, R.color.bg, R.dimen.dip_10);
        adapter = new OrderRecordAdapter();
        adapter.setOnItemClickListener(itemClickListener);
        mLoadMoreWrapper = new LoadMoreWrapper(adapter);
        recyclerview.setAdapter(mLoadMoreWrapper);
        loadView = new LoadMoreView(baseContext);
        loadView.setErrorListener(new LoadMoreView.OnErrorListener() {
            @Override
            public void onErrorListener() {
                taskRecoedData();
            }
        });
        mLoadMoreWrapper.setLoadMoreView(loadView);
        // Asks for the next page only when the footer allows it. For example, if page 1 came back
        // full, the state is STATE_MORE, so reaching the end bumps pageNo to 2 and fetches that
        // page.
        mLoadMoreWrapper.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {

            @Override
            public void onLoadMoreRequested() {
                if (loadView.canLoad()) {
                    pageNo++;
                    taskRecoedData();
                }
            }
        });
    }

    /**
     * Calls the signOrderService queryFamilyDoctorRecordByDoc method with the access token in the
     * headers. The body is positional: doctor id (added only when non-empty), the team id list,
     * the page number, then the page size. For doctor "d1", teams [5] and page 2 that gives ["d1",
     * [5], 2, pageSize]. With no doctor id the list has three elements and every later value moves
     * up one place.
     */
    private void taskRecoedData() {
        ArrayMap<String, String> header = new ArrayMap<>();
        header.put("X-Service-Id", "cas.signOrderService");
        header.put("X-Service-Method", "queryFamilyDoctorRecordByDoc");
        header.put("X-Access-Token", application.getAccessToken());

        ArrayList body = new ArrayList();
        if (!StringUtil.isEmpty(application.getDocInfo().doctorId))
            body.add(application.getDocInfo().doctorId);
        body.add(teamIdbody);
        body.add(pageNo);
        body.add(pageSize);

        NetClient.post(baseActivity, "*.jsonRequest", header, body, ResidentsOrderRecordVo.class,
                new NetClient.Listener<List<ResidentsOrderRecordVo>>() {
                    @Override
                    public void onPrepare() {
                        showLoadingView();
                        // Only a first-page load clears existing rows; later pages are appended
                        // after them.
                        if (pageNo == 1) {
                            adapter.clear();
                        }
                    }

                    @Override
                    public void onSuccess(ResultModel<List<ResidentsOrderRecordVo>> result) {
                        refreshComplete();
                        if (result.isSuccess()) {
                            if (!result.isEmpty()) {
                                restoreView();
                                // A full page means more may exist. If pageSize were 10, a reply
                                // of 10 rows sets STATE_MORE and a reply of 7 rows sets STATE_END.
                                loadView.setState(result.data.size() >= pageSize ? LoadMoreView.STATE_MORE : LoadMoreView.STATE_END);
                                adapter.addDatas(result.data);
                            } else {
                                // An empty successful reply ends paging and shows the empty view.
                                loadView.setState(LoadMoreView.STATE_END);
                                showEmptyView();
                            }
                            mLoadMoreWrapper.notifyDataSetChanged();
                        } else {
                            // A server-reported failure ends paging, shows the server's toast,
                            // then reuses onFaile to stop refreshing and show the error view.
                            loadView.setState(LoadMoreView.STATE_END);
                            showToast(result.getToast());
                            onFaile(null);
                        }
                    }

                    @Override
                    public void onFaile(Throwable e) {
                        // Handles transport failures and, through the branch above,
                        // server-reported failures alike.
                        restoreView();
                        refreshComplete();
                        showErrorView();
                    }
                });
    }


    /**
     * Replaces the team ids with those carried by the event and restarts at page 1. The fetch runs
     * only after the initial load has happened.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(ServicePlanEvent event) {
        teamIdbody = (ArrayList) event.teamRecordVo.teamIds;
        pageNo = 1;
        if (isLoaded)
            taskRecoedData();
    }

    /**
     * Reloads from page 1 through onRefresh whenever an OrderRecordEvent is posted, whether or not
     * the initial load has run.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(OrderRecordEvent event) {
        Log.e("吉尔伽美什","走了吧");
        onRefresh();
    }


    /**
     * A tap opens OrderDetailsActivity with the tapped record stored under the extra key
     * "ResidentsOrderRecordVo". Long clicks return false so they are not consumed, and child-view
     * clicks are ignored.
     */
    MultiItemTypeAdapter.OnItemClickListener itemClickListener = new MultiItemTypeAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List list, int position) {
            ResidentsOrderRecordVo resVo = (ResidentsOrderRecordVo) list.get(position);
            Intent intent = new Intent(baseContext, OrderDetailsActivity.class);
            intent.putExtra("ResidentsOrderRecordVo", resVo);
            startActivity(intent);
        }

        @Override
        public void onItemViewClick(View view, ViewHolder holder, Object o, int position, int clickPosition) {

        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List list, int position) {
            return false;
        }
    };

    /**
     * Binds each ResidentsOrderRecordVo to the item_service_plan_order_audit layout: text fields,
     * a status label and colour, and icons that turn gray for cancelled orders.
     */
    static class OrderRecordAdapter extends CommonAdapter<ResidentsOrderRecordVo> {
        public OrderRecordAdapter() {
            super(R.layout.item_service_plan_order_audit);
        }

        @Override
        protected void convert(ViewHolder holder, ResidentsOrderRecordVo item, int position) {
            SimpleDraweeView iv_avatar = holder.getView(R.id.iv_avatar);//头像
            TextView tv_name = holder.getView(R.id.tv_name);//名字
            TextView tv_age = holder.getView(R.id.tv_age);//年龄
            ImageView iv_sex = holder.getView(R.id.iv_sex);//性别
            TextView tv_service_state = holder.getView(R.id.tv_service_state);//服务状态
            ImageView iv_package = holder.getView(R.id.iv_package);//服务包
            TextView tv_package_name = holder.getView(R.id.tv_package_name);//服务包名
            TextView tv_item_name = holder.getView(R.id.tv_item_name);//项目名称
            TextView tv_service_team = holder.getView(R.id.tv_service_team);//服务团队
            TextView tv_service_time = holder.getView(R.id.tv_service_time);//服务时间
            ImageView iv_team = holder.getView(R.id.iv_team);//服务团队
            ImageView iv_time = holder.getView(R.id.iv_time);//服务时间

            // The avatar URL joins the image host with the record's avatar path and is sized to
            // the avatar view's layout width. avatar_none is used as the placeholder.
            String headPortrait = ImageSizeUtil.getHeaderUrl(ImageUrlUtil.getUrl(Constants.HttpImgUrl, item.avatar), iv_avatar.getLayoutParams().width);
            ImageUtil.showNetWorkImage(iv_avatar, headPortrait, R.drawable.avatar_none);
            tv_name.setText(StringUtil.notNull(item.personName));
            tv_age.setText(item.giveAge());
            tv_service_team.setText(StringUtil.notNull(item.teamName));
            tv_package_name.setText(StringUtil.notNull(item.packName));
            tv_item_name.setText(StringUtil.notNull(item.serviceName));
            tv_service_time.setText(item.giveServceDate());

            //服务状态
            if (item.giveState() != null) {
                tv_service_state.setText(item.giveState().second);
                tv_service_state.setTextColor(ContextCompat.getColor(holder.getContext(),item.giveState().first));
            }
            //服务包图标
            iv_package.setImageResource(item.isAlreadyCancel() ? R.drawable.icon_order_service_package_gray : R.drawable.service_plan_package);
            //团队图标
            iv_team.setImageResource(item.isAlreadyCancel() ? R.drawable.icon_order_service_team_gray : R.drawable.icon_order_service_team);
            //时间图标
            iv_time.setImageResource(item.isAlreadyCancel() ? R.drawable.icon_order_service_time_gary : R.drawable.icon_order_service_time);
            //性别
            if (item.isAlreadyCancel()) {
                iv_sex.setImageResource(item.isMan() ? R.drawable.service_plan_man_gray : R.drawable.service_plan_woman_gray);
            } else {
                iv_sex.setImageResource(item.isMan() ? R.drawable.service_plan_man : R.drawable.service_plan_woman);
            }

            // Applies the touch feedback effect to the row's root view on every bind.
            EffectUtil.addClickEffect(holder.getConvertView());
        }


    }

    /**
     * Nothing is done when the fragment's hint ends.
     */
    @Override
    public void endHint() {

    }
}
