/*
 * Shows the details of one service execution record, chosen by the "exeId" string extra of the
 * starting intent. onCreate reads that id, binds the views and then sends a request, so the views
 * and the adapter already exist when the response arrives. A successful response fills the text
 * fields and the picture grid, and appends one or two evaluation cards to layApp, each holding a
 * row per star rating. Tapping any picture opens a full-screen viewer with the full URLs of every
 * picture. onRefresh sends the same request again.
 */
package com.bs.cloud.activity.app.home.service;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bs.cloud.Constants;
import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseFrameActivity;
import com.bs.cloud.activity.common.ImgForFrescoActivity;
import com.bs.cloud.customview.CustomRatingBar;
import com.bs.cloud.model.service.EvalutionItemVo;
import com.bs.cloud.model.service.ServiceDetailsVo;
import com.bs.cloud.model.service.ServiceRecordVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.ImageSizeUtil;
import com.bs.cloud.util.ImageUrlUtil;
import com.bs.cloud.util.RecyclerViewUtil;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.MultiItemTypeAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.util.ImageUtil;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.DallavanActionBar;
import com.dallavan.baselib.widget.LinearLineWrapLayout;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：服务详情
 */
public class ServiceDetailActivity extends BaseFrameActivity {
    /**
     * The record id, sent as the only argument of the detail request; it is null if the intent
     * lacks the extra.
     */
    private String						exeId;

    private TextView tv_evalution;
    private TextView					tv_service_name;	// 服务名称
    private TextView					tv_package;			// 服务包名称
    private TextView					tv_object;			// 服务对象
    private TextView					tv_personname;		// 服务执行人
    private TextView					tv_address;			// 服务地点
    private TextView					tv_time;			// 服务执行时间
    private TextView					tv_mode;			// 服务方式
    private TextView					tv_instructions;	// 服务说明
    /**
     * Outer container that the evaluation cards built by createEvalutionView are appended to.
     */
    private LinearLineWrapLayout		layApp;				// 评价列表

    private RecyclerView				rlv_pic;
    private PicAdapter adapter;
    private LinearLayout				ll_pics;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_detail);
        exeId = getIntent().getStringExtra("exeId");
        findView();
        taskRecordData();
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("服务详情");
        actionBar.setBackAction(new DallavanActionBar.Action() {
            @Override
            public void performAction(View view) {
                back();
            }

            @Override
            public int getDrawable() {
                return R.drawable.btn_back;
            }

            @Override
            public String getText() {
                return null;
            }
        });

        tv_evalution = findViewById(R.id.tv_evalution);
        tv_service_name = findViewById(R.id.tv_service_name);
        tv_package = findViewById(R.id.tv_package);
        tv_object = findViewById(R.id.tv_object);
        tv_personname = findViewById(R.id.tv_personname);
        tv_address = findViewById(R.id.tv_address);
        tv_time = findViewById(R.id.tv_time);
        tv_mode = findViewById(R.id.tv_mode);
        tv_instructions = findViewById(R.id.tv_instructions);
        layApp = findViewById(R.id.layApp);
        rlv_pic = findViewById(R.id.rlv_pic);
        ll_pics = findViewById(R.id.ll_pics);
        // Four-column grid with transparent dividers spaced by dip_10.
        RecyclerViewUtil.initGrid(baseContext,rlv_pic,4,R.color.transparent,R.dimen.dip_10);
        adapter = new PicAdapter();
        // The listener is an instance field initialised when the activity is constructed, so it is
        // already non-null here, before onCreate has finished.
        adapter.setOnItemClickListener(onItemClickListener);
        rlv_pic.setAdapter(adapter);
    }

    /**
     * Static nested class, so it keeps no reference to the activity; each item is a picture path,
     * resolved against the image base URL.
     */
    static class PicAdapter extends CommonAdapter<String>
    {
        public PicAdapter()
        {
            super(R.layout.item_pic_service_detail);
        }

        @Override
        protected void convert(ViewHolder holder, String bean, int position)
        {
            SimpleDraweeView simpleDraweeView = holder.getView(R.id.iv_pic);
            // The full URL joins Constants.HttpImgUrl and the item, then is sized to the view's
            // layout width; avatar_none is the fallback image.
            ImageUtil.showNetWorkImage(simpleDraweeView, ImageSizeUtil.getHeaderUrl(ImageUrlUtil.getUrl(Constants.HttpImgUrl,bean),simpleDraweeView.getLayoutParams().width), R.drawable.avatar_none);
        }
    }

    MultiItemTypeAdapter.OnItemClickListener<String> onItemClickListener=new MultiItemTypeAdapter.OnItemClickListener<String>() {
        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<String> dataList, int position) {
            Intent intent=new Intent(baseContext,ImgForFrescoActivity.class);
            ArrayList<String> bean=new ArrayList<>();
            for(String str:dataList){
                bean.add(ImageUrlUtil.getUrl(Constants.HttpImgUrl,str));
            }
            // ArrayList is Serializable, so the list can travel as an intent extra.
            intent.putExtra("imgList",bean);
            startActivity(intent);
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<String> dataList, int position) {
            // Returning false leaves the long click unconsumed.
            return false;
        }

        @Override
        public void onItemViewClick(View view, ViewHolder viewHolder, String bean, int position, int what) {

        }
    };

    // 初始化 服务详情
    private void initServiceData(ServiceRecordVo serviceRecordVo) {
        // A null record leaves every field with its layout default.
        if (serviceRecordVo == null) {
            return;
        }
        tv_service_name.setText(serviceRecordVo.serviceName);
        tv_package.setText(serviceRecordVo.spPackName);
        tv_object.setText(serviceRecordVo.personName);
        tv_personname.setText(serviceRecordVo.exeUserName);
        tv_address.setText(serviceRecordVo.exeAddr);
        tv_time.setText(serviceRecordVo.giveExeDate());
        tv_mode.setText(serviceRecordVo.exeWayText);
        tv_instructions.setText(serviceRecordVo.exeDesc);

        List<String> imgs=serviceRecordVo.giveAttaIds();
        // A null list hides the picture section; an empty list keeps it visible but with no items.
        if(imgs==null){
            ll_pics.setVisibility(View.GONE);
        }else{
            ll_pics.setVisibility(View.VISIBLE);
            adapter.setDatas(imgs);
        }
    }

    // 创建评价视图
    private View createEvalutionView(String content, String userName, String addTime, List<EvalutionItemVo> evalutions) {
        // Inflated with no parent, so the root's XML layout params are dropped and replaced below
        // by full-width, wrap-height params.
        LinearLayout evalutionLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.item_service_service_details, null);
        LinearLineWrapLayout.LayoutParams lparams = new LinearLineWrapLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView tv_name = (TextView) evalutionLayout.findViewById(R.id.tv_name);
        TextView tv_time = (TextView) evalutionLayout.findViewById(R.id.tv_time);
        TextView tv_content = (TextView) evalutionLayout.findViewById(R.id.tv_content);
        LinearLayout ll_star = (LinearLayout) evalutionLayout.findViewById(R.id.ll_star);
        // Local container for star rows inside this card; it shadows the activity's layApp field.
        LinearLineWrapLayout layApp = (LinearLineWrapLayout) evalutionLayout.findViewById(R.id.layApp);
        tv_name.setText(userName);
        tv_time.setText(addTime);
        // Empty or null content shows "无" instead of a blank line.
        tv_content.setText(StringUtil.isEmpty(content) ? "无" : content);
        // evalutions must not be null; an empty list hides the star row.
        if (evalutions.size() == 0) {
            ll_star.setVisibility(View.GONE);
        } else {
            for (EvalutionItemVo evalution : evalutions) {
                layApp.addView(createEvaluateStarView(evalution));
            }
        }
        evalutionLayout.setLayoutParams(lparams);
        return evalutionLayout;
    }

    // 创建星星评价视图
    private View createEvaluateStarView(EvalutionItemVo evalution) {
        LinearLayout evalutionStarLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.item_service_evaluate, null);
        LinearLineWrapLayout.LayoutParams lparams = new LinearLineWrapLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        evalutionStarLayout.setLayoutParams(lparams);
        TextView tv_name = (TextView) evalutionStarLayout.findViewById(R.id.tv_evaluate_name);
        CustomRatingBar crb_star = (CustomRatingBar) evalutionStarLayout.findViewById(R.id.crb_star);
        tv_name.setText(evalution.content);
        // level must be a numeric string, e.g. "4" gives a rating of 4.0; anything else throws
        // NumberFormatException.
        crb_star.setRating(Float.parseFloat(evalution.level));
        evalutionStarLayout.setLayoutParams(lparams);
        return evalutionStarLayout;
    }

    /**
     * 描述：执行记录详细服务接口请求.
     */
    private void taskRecordData() {
        // The headers pick the remote service and method, and carry the current access token from
        // the application.
        ArrayMap<String, String> headMap = new ArrayMap<>();
        headMap.put("X-Service-Id", "cas.serviceExecService");
        headMap.put("X-Service-Method", "getServiceExecInfo");
        headMap.put("X-Access-Token", application.getAccessToken());
        List<Object> objects = new ArrayList<>();
        objects.add(exeId);
        // The response body is parsed into ServiceDetailsVo, and the callbacks drive the loading,
        // content, empty and error states of the base activity.
        NetClient.post(baseActivity, "*.jsonRequest", headMap, objects, ServiceDetailsVo.class, new NetClient.Listener<ServiceDetailsVo>() {
            @Override
            public void onPrepare() {
                showLoadingView();
            }

            @Override
            public void onSuccess(ResultModel<ServiceDetailsVo> model) {
                // Three outcomes: success with data fills the page, success without data shows the
                // empty view, and failure shows the server's message and then the error view.
                if (model.isSuccess()) {
                    if (!model.isEmpty()) {
                        restoreView();
                        initServiceData(model.data.serviceExec);
                        // With no evaluation the evaluation title is hidden and layApp gets no
                        // cards.
                        if (model.data.evalutionRecord == null) {
                            tv_evalution.setVisibility(View.GONE);
                        } else {
                            tv_evalution.setVisibility(View.VISIBLE);
                            // A second evaluation yields two cards with the same user and time:
                            // the original content with the first rating set, then the appended
                            // content with the second set.
                            if (model.data.evalutionRecord.isSecondEvaluate()) {
                                layApp.addView(createEvalutionView(model.data.evalutionRecord.content, model.data.evalutionRecord.userName, model.data.evalutionRecord.giveAddTime(), model.data.evalutionRecord.giveFirstRecord()));
                                layApp.addView(createEvalutionView(model.data.evalutionRecord.appendContent, model.data.evalutionRecord.userName, model.data.evalutionRecord.giveAddTime(), model.data.evalutionRecord.giveSecondRecord()));
                            } else {
                                layApp.addView(createEvalutionView(model.data.evalutionRecord.content, model.data.evalutionRecord.userName, model.data.evalutionRecord.giveAddTime(), model.data.evalutionRecord.giveFirstRecord()));
                            }
                        }
                    } else {
                        showEmptyView();
                    }
                } else {
                    showToast(model.getToast());
                    // Reuses the failure callback so a rejected request ends in the same error
                    // view as a network error.
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable error) {
                showErrorView();
            }
        });
    }

    /**
     * Sends the same detail request again with the current exeId.
     */
    @Override
    public void onRefresh() {
        taskRecordData();
    }

    @Override
    public boolean isEmpty() {
        return true;
    }

}
