/*
 * Searches sign-up applications by keyword and lists them. The query used depends on the "id"
 * extra that onCreate reads. Each search or pull-to-refresh goes through taskGetData, which builds
 * the service headers and a body holding the doctor from application.getDocInfo(), the keyword and
 * the paging values. It posts the request and either hands the result to MyAdapter or switches to
 * the empty or error view. MyAdapter keeps the last keyword so it can highlight matches in name
 * and address, and a tap on a row opens the document, validation, detail or termination screen
 * depending on the application's state.
 */
package com.bs.cloud.activity.app.home.confirmsign;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvomex.xlibs.core.bridge.IntentHelper;
import com.ralvomex.xlibs.utils.DateFormatUtils;
import com.bs.cloud.Constants;
import com.bs.cloud.R;
import com.bs.cloud.activity.app.disease.document.HealthDocumentAct2;
import com.bs.cloud.activity.app.home.termination.TerminationDetailsActivity;
import com.bs.cloud.activity.base.BaseSearchActivity;
import com.bs.cloud.model.confirmsign.PatientVo;
import com.bs.cloud.model.event.ConfirmSignEvent;
import com.bs.cloud.model.resident.ResidentInfoVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.ImageSizeUtil;
import com.bs.cloud.util.ImageUrlUtil;
import com.bs.cloud.util.RecyclerViewUtil;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.MultiItemTypeAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.util.ImageUtil;
import com.dallavan.baselib.util.SpanUtil;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.LinearLineWrapLayout;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 确认签约管理
 */
public class SignSearchActivity extends BaseSearchActivity {

    //0：待审核签约  1：已过期  2：全部
    public static final int TYPE_SIGN = 0;
    public static final int TYPE_CANCEL = 1;
    public static final int TYPE_ALL = 2;

    /**
     * Third request parameter. taskGetData overwrites it on every call with 0, 8 or 9 according to
     * state, so the initial 9 only matters before the first search and equals the value of the
     * catch-all branch.
     */
    private int newType = 9;

    /**
     * List kind from the "id" extra. Any value other than TYPE_SIGN or TYPE_CANCEL, including the
     * default -1 when the extra is missing, falls through to the catch-all query.
     */
    private int state;
    MyAdapter adapter;
    /**
     * Routes a tapped row by application state. Item-view clicks do nothing, and long clicks
     * return false, so the long-press event is not consumed.
     */
    MultiItemTypeAdapter.OnItemClickListener adapterListener = new MultiItemTypeAdapter.OnItemClickListener<PatientVo>() {
        @Override
        public void onItemViewClick(View view, ViewHolder holder, PatientVo data, int position, int id) {

        }

        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<PatientVo> datas, int position) {
            final PatientVo vo = datas.get(position);

            // Sign applications are split on whether they are still waiting. An item that is
            // neither a sign nor an unsign application gets no navigation at all.
            if (vo.isSignApply()) {
                if (vo.isSignWait()) { //待接受
                    // While the resident's document is under review, the tap is ignored and no
                    // screen opens.
                    if (vo.isDocumentWait()) { //档案审核中
                        return;
                    }
                    if (!vo.hasCreateDocument()) { //未登记档案
                        // Without a document, a ResidentInfoVo carrying mpiId, name and ID card is
                        // built and handed to HealthDocumentAct2 under "Key1".
                        ResidentInfoVo info = new ResidentInfoVo();
                        info.mpiId = vo.mpiId;
                        info.personName = vo.personName;
                        info.idCard = vo.idcard;
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("Key1", info);
                        IntentHelper.openClass(baseContext, HealthDocumentAct2.class, bundle);
                    } else {
                        //验证
                        Intent intent = new Intent(baseContext, ValidateActivity1.class);
                        // The whole PatientVo goes under "item" here and in the two branches
                        // below, so all three target screens read the same key.
                        intent.putExtra("item", vo);
                        startActivity(intent);
                    }
                } else { //签约中 已签约
                    Intent intent = new Intent(baseContext, SignDetailActivity.class);
                    intent.putExtra("item", vo);
                    startActivity(intent);
                }

            } else if (vo.isUnsignApply()) {
                //解约申请
                Intent intent = new Intent(baseContext, TerminationDetailsActivity.class);
                intent.putExtra("item", vo);
                startActivity(intent);
            }

        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<PatientVo> datas, int position) {
            return false;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to -1 when the extra is absent, which taskGetData treats as the catch-all list.
        state = getIntent().getIntExtra("id", -1);
        findView();

    }

    @Override
    public void findView() {
        // super.findView runs first so that recyclerview is set before it is styled and given the
        // adapter.
        super.findView();
        RecyclerViewUtil.initLinearV(baseContext, recyclerview, R.color.bg, R.dimen.dp10);
        setEnable(false);
        adapter = new MyAdapter();
        // The listener is attached before setAdapter. Rows stay empty until taskGetData calls
        // setDatas.
        adapter.setOnItemClickListener(adapterListener);
        recyclerview.setAdapter(adapter);
    }

    /**
     * No history is kept. The key goes to taskGetData as given, whereas onRefresh trims the box
     * text first.
     */
    @Override
    protected void doSearch(final String key) {
        // 历史记录没做
        taskGetData(key);
    }

    @Override
    protected void clearHis() {

    }

    @Override
    public void onRefresh() {

        // Refresh repeats the search with the current box text, trimmed, so leading or trailing
        // spaces are not sent.
        taskGetData(etSearch.getText().toString().trim());

    }

    private void taskGetData(final String key) {

        // All three branches send the same service id and method. Only newType differs (0 for
        // TYPE_SIGN, 8 for TYPE_CANCEL, 9 otherwise), and it goes out as the third request
        // parameter.
        ArrayMap<String, String> head = new ArrayMap<>();

        if (state == TYPE_SIGN) { //待审核
            head.put("X-Service-Id", "cas.cySignService");
            head.put("X-Service-Method", "signApplyList");
            newType = 0;
        } else if (TYPE_CANCEL == state) { //已过期
            head.put("X-Service-Id", "cas.cySignService");
            head.put("X-Service-Method", "signApplyList");
            newType = 8;
        } else { //全部
            head.put("X-Service-Id", "cas.cySignService");
            head.put("X-Service-Method", "signApplyList");
            newType = 9;
        }

        head.put("X-Access-Token", application.getAccessToken());

        ArrayList<Object> params = new ArrayList<>();

        ArrayMap<String, Object> body = new ArrayMap<>();
        // When no doctor info is loaded, the doctorId entry is left out rather than sent with an
        // empty value.
        if (application.getDocInfo() != null) {
            body.put("doctorId", application.getDocInfo().doctorId);
        }
        body.put("keyWord", key);
        body.put("pageNo", pageNo);
        // Requests twice the base page size. For example, a pageSize of 10 asks for 20 rows per
        // page.
        body.put("pageSize", pageSize * 2);
        body.put("signModelType", 2);
        // The parameter list is sent in this order: body, the fixed "hcn.chaoyang" string, then
        // newType.
        params.add(body);
        params.add("hcn.chaoyang");
        params.add(newType);

        NetClient.post(baseActivity, "*.jsonRequest", head, params, PatientVo.class,
                new NetClient.Listener<ArrayList<PatientVo>>() {
                    @Override
                    public void onPrepare() {
                        showLoadingView();
                    }

                    @Override
                    public void onSuccess(ResultModel<ArrayList<PatientVo>> model) {
                        refreshComplete();
                        // On success with data, restoreView leaves the loading state. The key is
                        // set before setDatas so the redrawn rows already highlight it.
                        if (model.isSuccess()) {
                            if (!model.isEmpty()) {
                                restoreView();
                                adapter.setKey(key);
                                adapter.setDatas(model.data);
                            } else {
                                // An empty result clears old rows first, so items from a previous
                                // search do not remain behind the empty view.
                                if (!isEmpty())
                                    adapter.clear();
                                showEmptyView();
                            }
                        } else {
                            // A reply flagged as failed shows its toast, then reuses onFaile(null)
                            // to end the refresh and show the error view.
                            showToast(model.getToast());
                            onFaile(null);
                        }
                    }

                    @Override
                    public void onFaile(Throwable throwable) {
                        refreshComplete();
                        showErrorView();
                    }
                });
    }

    @Override
    public boolean isEmpty() {
        // A null adapter counts as empty, so this can be called before findView has run.
        return adapter == null || adapter.isEmpty();
    }

    @Override
    protected boolean createHis(LinearLineWrapLayout his) {
        // Returns false, so no history view is built for this screen.
        return false;
    }

    /**
     * Any ConfirmSignEvent delivered on the main thread closes this search screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reflash(ConfirmSignEvent event) {
        finish();
    }

    // --------------------------------------------------------------------------------
    // 适配器
    static class MyAdapter extends CommonAdapter<PatientVo> {

        /**
         * Keyword of the last successful search. When it is empty or null, rows show plain text
         * without highlighting.
         */
        private String key;

        public MyAdapter() {
            // Starts with no data; setDatas fills it later.
            super(R.layout.item_comfirmsign_apply, null);
        }

        public void setKey(String key) {
            this.key = key;
        }

        @Override
        protected void convert(ViewHolder holder, PatientVo vo, int position) {
            // 初始化view
            SimpleDraweeView dvHeader = holder.getView(R.id.dvHeader);
            TextView tvName = holder.getView(R.id.tvName);
            TextView tvAge = holder.getView(R.id.tvAge);
            TextView tvState = holder.getView(R.id.tvState);
            TextView tvAddress = holder.getView(R.id.tvAddress);
            TextView tvFlag = holder.getView(R.id.tvFlag);
            TextView tvTeam = holder.getView(R.id.tvTeam);
            TextView tvTime = holder.getView(R.id.tvTime);
            TextView tvLastTime = holder.getView(R.id.tvLastTime);

            // 开始赋值
            String url = ImageUrlUtil.getUrl(Constants.HttpImgUrl, vo.personHeader);
            // The avatar URL is built from the image host and the person's header value, then
            // sized to the view's layout width.
            url = ImageSizeUtil.getHeaderUrl(url, dvHeader.getLayoutParams().width);
            ImageUtil.showNetWorkImage(dvHeader, url, R.drawable.avatar_none);

            if (TextUtils.isEmpty(key)) {
                tvName.setText(StringUtil.notNull(vo.personName));
                tvAddress.setText(StringUtil.notNull(vo.getAddress()));
            } else {
                // With a key present, SpanUtil marks its matches in name and address in orange.
                int color = ContextCompat.getColor(holder.getContext(), R.color.orange);
                tvName.setText(SpanUtil.getSS(vo.personName, key, color));
                tvAddress.setText(SpanUtil.getSS(vo.getAddress(), key, color));
            }
            tvAge.setText(vo.getAge());
            tvTeam.setText(StringUtil.notNull(vo.teamName));
            tvTime.setText(vo.getCreateTimeStr());
            // 获取年月日当前时间
            String currentDate = DateFormatUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd");
            // Both dates are cut to yyyy-MM-dd before getDaySub, so the time of day does not
            // affect the count. Example: an application made 10 days ago gives days = 10, so the
            // label is visible and reads 剩20天过期. At 30 days or more the label is hidden.
            String applyDate = DateFormatUtils.formatDate(vo.createAt.longValue(), "yyyy-MM-dd");
            long days = DateFormatUtils.getDaySub(applyDate, currentDate);
            // As on the request list, the days left show only within the 30 days.
            tvLastTime.setVisibility(days < 30 ? View.VISIBLE : View.GONE);
            tvLastTime.setText("剩" + (30 - days) + "天过期");

            // buildState fills both arrays. tags[0] is the colour resource for the state text and
            // tags[1] its background; only these two of the four slots are read here. texts holds
            // the state label and the flag text.
            int[] tags = new int[4];
            String[] texts = new String[2];
            vo.buildState(tags, texts);

            tvState.setTextColor(ContextCompat.getColor(holder.getContext(), tags[0]));
            tvState.setBackgroundResource(tags[1]);
            tvState.setText(texts[0]);
            tvFlag.setText(texts[1]);
            // Adds a click effect to the whole row view, whose taps are handled by
            // adapterListener.
            EffectUtil.addClickEffect(holder.getConvertView());
        }
    }


}
