/*
 * Shows one resident's profile and a short list of their past Chinese-medicine constitution test
 * records. onCreate reads the resident from the intent, binds the views and the start button,
 * fills the profile header, then requests the first page of history. The request's callbacks
 * switch between the loading, empty, error and list views. On success the records go into the
 * adapter, and a "查看更多" footer is added once when a full page of six comes back. Pull-to-refresh
 * and a BodyTestCompletedEvent both rerun the same request, and protected hooks let subclasses
 * change the request parameters, the navigation targets, the button text and the row arrows.
 */
package com.bs.cloud.activity.app.home.bodytest;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bs.cloud.Constants;
import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseFrameActivity;
import com.bs.cloud.model.bodytest.BodyTestHistoryVo;
import com.bs.cloud.model.event.BodyTestCompletedEvent;
import com.bs.cloud.model.resident.ResidentRecordVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.CommonUtil;
import com.bs.cloud.util.ImageSizeUtil;
import com.bs.cloud.util.ImageUrlUtil;
import com.bs.cloud.util.RecyclerViewUtil;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.MultiItemTypeAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.recyleviewadapter.wrapper.HeaderAndFooterWrapper;
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.util.ImageUtil;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.DallavanActionBar;
import com.dallavan.baselib.widget.LinearLineWrapLayout;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 中医体质测试
 */
public class BodyTestPersonDetailActivity extends BaseFrameActivity {
    /**
     * Resident passed in under the "resident" extra. If it is null, the header and the request are
     * skipped, but click handlers still forward the null onward.
     */
    ResidentRecordVo residentVo;

    private SimpleDraweeView dvHeader;
    private ImageView ivGender;
    private TextView tvName;
    private TextView tvAge;
    private TextView tvAddress;
    private TextView tvCard;
    private LinearLayout layInfo;
    private TextView tvStart;
    private RecyclerView recyclerview;

    /**
     * The adapter owns the records, but the RecyclerView is given the wrapper. Refreshes must
     * therefore notify the wrapper, not the adapter.
     */
    MyAdapter adapter;
    //用于添加“查看更多”脚布局的wrapper
    HeaderAndFooterWrapper headerAndFooterWrapper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_body_test_person_detail);
        //获取上一页传过来的居民信息
        residentVo = (ResidentRecordVo) getIntent().getSerializableExtra("resident");
        // Order matters: findView binds every view before setListener and setResidentView touch
        // them, and it builds the adapter before taskGetData fills it.
        findView();
        setListener();
        setResidentView(residentVo);
        taskGetData(residentVo);
    }

    @Override
    public void findView() {
        //初始化bar
        findActionBar();
        actionBar.setTitle("中医辨体");
        actionBar.setBackAction(new DallavanActionBar.Action() {

            @Override
            public void performAction(View view) {
                back();
            }

            @Override
            public String getText() {
                return null;
            }

            @Override
            public int getDrawable() {
                return R.drawable.btn_back;
            }
        });
        //初始化基础view
        initView();
        //创建pullToRefreshFrame
        initPtrFrameLayout();
        //初始化recycleView
        RecyclerViewUtil.initLinearV(baseContext, recyclerview, R.color.line, R.dimen.dip_05, R.dimen.dp15, R.dimen.dp15);
        adapter = new MyAdapter();
        //设置item监听事件
        adapter.setOnItemClickListener(adapterListener);
        headerAndFooterWrapper = new HeaderAndFooterWrapper(adapter);
        //设置适配器
        recyclerview.setAdapter(headerAndFooterWrapper);
        // Safe to set after attaching, because convert reads the flag each time a row is bound.
        adapter.setShowArrow(isShowArrow());
        //开始检测按钮
        tvStart.setText(getStartTxt());
    }


    /**
     * Returns at once on a null resident, so a missing extra leaves the list in whatever state it
     * already had.
     */
    private void taskGetData(ResidentRecordVo residentVo) {
        if (residentVo == null) {
            return;
        }
        //设置请求头
        final ArrayMap<String, String> headers = new ArrayMap<>();
        headers.put("X-Service-Id", "cas.chineseMedicineService");
        headers.put("X-Service-Method", "getPhysiqueHistoryListByMpiId");
        headers.put("X-Access-Token", application.getAccessToken());

        //根据自己接口的需求设置参数(如第一页为1，每页只返回6条信息等)
        final ArrayList<Object> body = new ArrayList<>();
        // Requests page 1 with 6 records. The 6 must match the footer check below, which treats
        // exactly six records as a full page.
        buildTaskParam(residentVo, 1, 6, body);
        //post至接口服务
        NetClient.post(baseActivity, "*.jsonRequest", headers, body, BodyTestHistoryVo.class,new NetClient.Listener<ArrayList<BodyTestHistoryVo>>() {
            @Override
            public void onSuccess(ResultModel<ArrayList<BodyTestHistoryVo>> rModel) {
                // Both the title spinner and the pull-to-refresh end on every answer, whether the
                // server reports success or not.
                actionBar.endTitleRefresh();
                    refreshComplete();
                if (rModel.isSuccess()) {
                        //2.恢复因错误或无数据造成状态改变的view(即显示原有list)
                        restoreView();
                        //3.判断数据是否为空
                        if (!rModel.isEmpty()) {
                            //4.如果数据不为空需朝adapter内设置化数据源，并重新显示数据
                            adapter.setDatas(rModel.data);
                            //因为我这里做得是如果满了6条就可以显示“查看更多”按钮，所以有了这一步
                            if (adapter.getItemCount() == 6 && headerAndFooterWrapper.getFootersCount() == 0) {
                                headerAndFooterWrapper.addFootView(buildFootView());
                            }
                            headerAndFooterWrapper.notifyDataSetChanged();
                        } else {
                            showEmptyView();
                        }
                    } else {
                        // Shows the server's message, then calls this listener's own onFaile, so
                        // refreshComplete runs a second time and the error view replaces the list.
                        showToast(rModel.getToast());
                        //失败后的状态改变
                        onFaile(null);
                    }
               }

            @Override
            public void onFaile(Throwable error) {
                refreshComplete();
                showErrorView();
            }

            @Override
            public void onPrepare() {
                // Runs from NetClient's prepare callback, so the loading view shows for both the
                // first load and refreshes.
                showLoadingView();
            }
        });

    }

    /**
     * 创建自己接口服务所需要的具体参数
     */
    protected void buildTaskParam(ResidentRecordVo resident, int page, int pageSize, ArrayList body) {
        // The body is a positional list, so the order of these adds decides the argument order
        // sent. An override must keep mpiId, the fixed value, page and pageSize in this sequence.
        body.add(resident.mpiId);
        body.add(2);
        //分页参数
        body.add(page);
        body.add(pageSize);
    }

    private void setResidentView(ResidentRecordVo resident) {
        if (resident == null) {
            return;
        }
        // Builds the avatar URL from the image base URL and personHeader, sized to dvHeader's
        // layout width, with avatar_none as the placeholder.
        ImageUtil.showNetWorkImage(dvHeader, ImageSizeUtil.getHeaderUrl(ImageUrlUtil.getUrl(Constants.HttpImgUrl, resident.personHeader), dvHeader.getLayoutParams().width), R.drawable.avatar_none);
        ivGender.setImageResource(resident.isMan() ? R.drawable.service_plan_man : R.drawable.service_plan_woman);
        tvName.setText(StringUtil.notNull(resident.personName));
        tvAge.setText(resident.giveAge());
        tvAddress.setText(StringUtil.notNull(resident.address));
        // The ID number is shown through CommonUtil.getCardStr rather than raw.
        tvCard.setText(CommonUtil.getCardStr(resident.idCard));
    }

    private void setListener() {
        //开始按钮
        EffectUtil.addClickEffect(tvStart);
        tvStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the field at click time, so it passes whatever resident the activity
                // received, null included.
                onStartClick(residentVo);
            }
        });
    }

    /**
     * 点击开始检测
     */
    protected void onStartClick(ResidentRecordVo residentVo) {
        Intent intent = new Intent(baseContext, BodyTestQuestionActivity.class);
        intent.putExtra("resident", residentVo);
        startActivity(intent);
    }

    /**
     * 创造脚布局（已有更多）
     */
    private View buildFootView() {
        TextView tv = new TextView(baseContext);
        // Footer is 50dp tall and full width, with 10dp left and top margins.
        LinearLineWrapLayout.LayoutParams layoutParams = new LinearLineWrapLayout.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.dp50));
        layoutParams.setMargins(getResources().getDimensionPixelSize(R.dimen.dp10), getResources().getDimensionPixelSize(R.dimen.dp10), 0, 0);
        tv.setLayoutParams(layoutParams);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(14);
        tv.setLines(1);
        tv.setText("查看更多 >>");
        tv.setTextColor(ContextCompat.getColor(baseContext, R.color.actionbar_bg));
        EffectUtil.addClickEffect(tv);

        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Like the start button, it forwards the current residentVo to the full-history
                // screen.
                onMoreClick(residentVo);
            }
        });
        return tv;
    }

    protected void onMoreClick(ResidentRecordVo residentVo) {
        Intent intent = new Intent(baseContext, BodyTestHisResultActivity.class);
        intent.putExtra("resident", residentVo);
        startActivity(intent);
    }

    /**
     * Only plain row clicks act. Child-view clicks do nothing, and long clicks return false so
     * they are not consumed.
     */
    MultiItemTypeAdapter.OnItemClickListener adapterListener = new MultiItemTypeAdapter.OnItemClickListener<BodyTestHistoryVo>() {
        @Override
        public void onItemViewClick(View view, ViewHolder holder, BodyTestHistoryVo bodyTestHistoryVo, int viewId, int position) {

        }

        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<BodyTestHistoryVo> datas, int position) {
            onListItemClick(datas, position);
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<BodyTestHistoryVo> datas, int position) {
            return false;
        }
    };

    protected void onListItemClick(List<BodyTestHistoryVo> datas, int position) {
        // Opens the result screen in history mode, identified by the recordId of the tapped record
        // in datas.
        Intent intent = new Intent(baseContext, BodyTestResultActivity.class);
        intent.putExtra("type", BodyTestResultActivity.FROM_HISTORY);
        intent.putExtra("recordId", datas.get(position).recordId);
        startActivity(intent);
    }

    /**
     * 体质测试历史记录适配器
     */
    static class MyAdapter extends CommonAdapter<BodyTestHistoryVo> {
        /**
         * Defaults to showing arrows. findView overwrites it with isShowArrow(), so subclasses
         * control it through that hook.
         */
        private boolean isShowArrow = true;

        public MyAdapter() {
            // Starts with no data. Rows appear only after setDatas is called from a successful
            // request.
            super(R.layout.item_body_test_history, null);
        }

        @Override
        protected void convert(ViewHolder holder, BodyTestHistoryVo bodyTestHistoryVo, final int itemPosition) {
            TextView tvName = holder.getView(R.id.tv_name);
            TextView tvTime = holder.getView(R.id.tv_time);
            ImageView ivType = holder.getView(R.id.iv_type);
            ImageView ivArrow = holder.getView(R.id.iv_arrow);
            // Shows the body-type text for the record, with null guarded by StringUtil.notNull.
            tvName.setText(StringUtil.notNull(bodyTestHistoryVo.gainBodyTypeStr()));
            tvTime.setText(bodyTestHistoryVo.getRecordDateStr());
            // The tag icon tells records that ifFromDoc marks (doctor tag) from the rest (person
            // tag).
            ivType.setImageResource(bodyTestHistoryVo.ifFromDoc() ? R.drawable.body_test_tag_doc : R.drawable.body_test_tag_person);
            // INVISIBLE rather than GONE keeps the arrow's space, so rows line up whether or not
            // arrows show.
            ivArrow.setVisibility(isShowArrow ? View.VISIBLE : View.INVISIBLE);
        }

        public void setShowArrow(boolean showArrow) {
            this.isShowArrow = showArrow;
        }

    }

    @Override
    public void onRefresh() {
        // Reloads page one for the same resident, so a refresh replaces the list rather than
        // appending to it.
        taskGetData(residentVo);
    }

    @Override
    public boolean isEmpty() {
        // Treats an adapter that does not exist yet as empty.
        return adapter == null || adapter.isEmpty();
    }

    private void initView() {
        dvHeader = (SimpleDraweeView) findViewById(R.id.dvHeader);
        ivGender = (ImageView) findViewById(R.id.ivGender);
        tvName = (TextView) findViewById(R.id.tvName);
        tvAge = (TextView) findViewById(R.id.tvAge);
        tvCard = (TextView) findViewById(R.id.tvCard);
        tvAddress = (TextView) findViewById(R.id.tvAddress);
        layInfo = (LinearLayout) findViewById(R.id.layInfo);
        tvStart = (TextView) findViewById(R.id.tvStart);
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
    }

    /**
     * Runs on the main thread because the refresh it starts updates views. A finished test
     * triggers a reload of the history.
     */
    @Subscribe(priority = 0, threadMode = ThreadMode.MAIN)
    public void updateHis(BodyTestCompletedEvent event) {
        onRefresh();
    }

    /**
     * Hook for subclasses to relabel the start button. Read once in findView.
     */
    protected CharSequence getStartTxt() {
        return "开始测试";
    }

    /**
     * Hook for subclasses to hide the row arrows, for example when rows lead nowhere.
     */
    protected boolean isShowArrow() {
        return true;
    }
}
