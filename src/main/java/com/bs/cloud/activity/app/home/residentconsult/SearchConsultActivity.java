/*
 * Lets a doctor search their consultation records by keyword and page through the results, and
 * remembers up to three recent keywords as tappable labels. onCreate loads the stored history,
 * wires the views and listeners, then draws the labels. A search from the keyboard records the
 * keyword through addHis and starts at page 1 through onRefresh. taskGetData posts the keyword,
 * the doctor id and the paging values to the consult service, then replaces or appends adapter
 * data depending on whether the current page is the first. StrLists is shared by the labels,
 * addHis and the clear button, and every change to it is written back through LocalDataUtil.
 */
package com.bs.cloud.activity.app.home.residentconsult;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bs.cloud.Constants;
import com.bs.cloud.R;
import com.bs.cloud.activity.app.home.residentconsult.detail.ConsultDetailActivity;
import com.bs.cloud.activity.base.BaseFrameActivity;
import com.bs.cloud.model.consult.ConsultRecordVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.DateUtil;
import com.bs.cloud.util.FilterEmoji;
import com.bs.cloud.util.ImageSizeUtil;
import com.bs.cloud.util.ImageUrlUtil;
import com.bs.cloud.util.LocalDataUtil;
import com.bs.cloud.util.RecyclerViewUtil;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.MultiItemTypeAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.recyleviewadapter.wrapper.LoadMoreView;
import com.dallavan.baselib.recyleviewadapter.wrapper.LoadMoreWrapper;
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.util.ImageUtil;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.LinearLineWrapLayout;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 咨询记录搜索界面
 */
public class SearchConsultActivity extends BaseFrameActivity {
    private RecyclerView recyclerview;
    private ImageView iv_back;//返回
    private ImageView iv_clear;//清除搜索框内容
    private EditText et_search;

    private LinearLineWrapLayout layLabel;//历史记录
    private LinearLayout ll_clean;//清除所有历史记录按钮
    private TextView tv_clean;
    private TextView tv_cancel;


    private ConsultAdapter adapter;
    private LoadMoreWrapper mLoadMoreWrapper;
    private LoadMoreView loadView;

    private String keyWord;
    /**
     * Recent keywords, newest first; it can be null, for instance after the clear button, and
     * createHis and addHis both check for that.
     */
    private List<String> StrLists;//历史记录字符串list
    /**
     * Cap on remembered keywords; addHis evicts the oldest entry once this many are held.
     */
    private int HIS_MAX = 3;//历史记录最多个数


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_consult);
        StrLists = LocalDataUtil.getInstance().getConsultSearchList();
        findView();
        initListener();
        createHis(StrLists);
    }

    @Override
    public void onRefresh() {
        pageNo = 1;
        taskGetData();
    }

    @Override
    public boolean isEmpty() {
        // Counts as empty before the adapter exists; used together with isFirstPage to choose
        // between the empty view and the end-of-list footer.
        return adapter == null || adapter.isEmpty();
    }

    @Override
    public void findView() {
        ll_clean = (LinearLayout) findViewById(R.id.ll_clean);
        layLabel = (LinearLineWrapLayout) findViewById(R.id.layLabel);
        tv_clean = (TextView) findViewById(R.id.tv_clean);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);

        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_clear = (ImageView) findViewById(R.id.iv_clear);
        et_search = (EditText) findViewById(R.id.et_search);
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        initPtrFrameLayout();
        EffectUtil.addClickEffect(iv_back);
        EffectUtil.addClickEffect(tv_cancel);

    }


    private void initListener() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });

        iv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_search.setText("");
            }
        });
        tv_clean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the labels, the in-memory list and the stored copy together so the three
                // stay in step.
                layLabel.removeAllViews();
                ll_clean.setVisibility(View.GONE);
                StrLists = null;
                saveToLocalData(null);
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });

        et_search.addTextChangedListener(new FilterEmoji(et_search, baseContext)); //禁止输入emoji表情
        et_search.addTextChangedListener(new TextWatcher() {  //changedText监听
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon is made invisible rather than gone while the box is empty, so it
                // keeps its space and the layout does not shift.
                iv_clear.setVisibility(TextUtils.isEmpty(s.toString()) ? View.INVISIBLE : View.VISIBLE);
            }
        });

        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {  //搜索监听
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled, and returning false leaves other
                // actions to default handling; input that is blank after trimming is rejected with
                // a toast and the action is still consumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {  //判断是否是“搜索”键
                    if (StringUtil.isEmpty(et_search.getText().toString().trim())) {
                        showToast("请输入关键字");
                        return true;
                    }
                    keyWord = et_search.getText().toString().trim();
                    // The keyword is recorded before the fetch, so it stays in history even if the
                    // search fails.
                    addHis(keyWord);
                    onRefresh();
                    return true;
                }
                return false;
            }
        });

        RecyclerViewUtil.initLinearV(baseContext, recyclerview);
        adapter = new ConsultAdapter();
        adapter.setOnItemClickListener(itemClickListener);
        loadView = new LoadMoreView(this);
        // Tapping the error footer retries with the current pageNo, so a failed next-page load is
        // requested again rather than skipped.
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
                // pageNo is advanced only when canLoad allows a load, which keeps it in step with
                // the requests actually sent.
                if (loadView.canLoad()) {
                    pageNo++;
                    taskGetData();
                }
            }
        });
        // The wrapper is attached instead of the bare adapter, so data changes are notified on
        // mLoadMoreWrapper.
        recyclerview.setAdapter(mLoadMoreWrapper);
    }

    private void saveToLocalData(List<String> strLists) {
        LocalDataUtil.getInstance().setConsultSearchList(strLists);
    }

    //刷新历史记录标签，创建标签view
    private void createHis(List<String> his) {
        // A null or empty list only hides the history bar.
        if (his == null || his.isEmpty()) {
            ll_clean.setVisibility(View.GONE);
        } else {
            ll_clean.setVisibility(View.VISIBLE);
            layLabel.removeAllViews();
            for (String c : his) {
                layLabel.addView(createHisItem(c));
            }
        }
    }

    //创建历史记录item的View，点击时将其填入搜索框
    private View createHisItem(final String text) {
        TextView view = new TextView(baseContext);
        view.setBackgroundResource(R.drawable.gray_big_round_rect_light);
        view.setPadding(
                getResources().getDimensionPixelSize(R.dimen.dp15),
                getResources().getDimensionPixelSize(R.dimen.dp3),
                getResources().getDimensionPixelSize(R.dimen.dp15),
                getResources().getDimensionPixelSize(R.dimen.dp3));
        LinearLineWrapLayout.LayoutParams layoutParams = new LinearLineWrapLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        layoutParams.setMargins(
                getResources().getDimensionPixelSize(R.dimen.dp10),
                getResources().getDimensionPixelSize(R.dimen.dp10),
                0,
                0);
        view.setLayoutParams(layoutParams);
        view.setLines(1);
        view.setText(text);
        view.setTextColor(ContextCompat.getColor(baseContext, R.color.black_text2));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping a label moves that keyword to the front of history and fills the search
                // box, but does not start a search; the user still has to press the search key.
                addHis(text);
                et_search.setText(text);
            }
        });
        return view;
    }

    //历史记录add操作
    private void addHis(String keyWord) {
        if (StrLists == null) {
            StrLists = new ArrayList<>();
        }
        // With HIS_MAX 3 and [a, b, c], adding b gives [b, a, c] and adding d drops c to give [d,
        // a, b]; a keyword is never stored twice.
        if (StrLists.contains(keyWord)) {
            StrLists.remove(keyWord);
            StrLists.add(0, keyWord);
            saveToLocalData(StrLists);
        } else {
            if (StrLists.size() >= HIS_MAX) {
                StrLists.remove(StrLists.size() - 1);
            }
            StrLists.add(0, keyWord);
            saveToLocalData(StrLists);
        }
    }


    /**
     * 获取搜索结果数据
     */
    private void taskGetData() {
        // Routing is carried in the headers: the access token, the service id and the method name.
        ArrayMap<String, String> header = new ArrayMap<>();
        header.put("X-Access-Token", application.getAccessToken());
        header.put("X-Service-Id", "cas.appConsultService");
        header.put("X-Service-Method", "consultRecordListByDoctorId");
        // The body is a list holding a single parameter map.
        ArrayList<Map<String, Object>> body = new ArrayList<>();
        Map<String, Object> map = new ArrayMap<>();
        map.put("consultState", "");
        map.put("doctorId", application.getDocInfo().doctorId);
        // pageNo and pageSize come from the base class and drive paging.
        map.put("pageNo", pageNo);
        map.put("pageSize", pageSize);
        map.put("keyWord", keyWord);
        body.add(map);
        NetClient.post(baseActivity, "*.jsonRequest",
                header,
                body,
                ConsultRecordVo.class,
                new NetClient.Listener<ArrayList<ConsultRecordVo>>() {
                    @Override
                    public void onSuccess(ResultModel<ArrayList<ConsultRecordVo>> result) {
                        // refreshComplete runs on both the success path and the failure path.
                        refreshComplete();
                        if (result.isSuccess()) {
                            hideKeyboard();
                            // An empty page for a fresh search first clears the old results, so a
                            // previous search's list does not remain; on later pages it only marks
                            // the end.
                            if (result.isEmpty()) {
                                if (isFirstPage()) {
                                    adapter.setDatas(new ArrayList<ConsultRecordVo>());
                                    mLoadMoreWrapper.notifyDataSetChanged();
                                }
                                if (isFirstPage() && isEmpty())
                                    showEmptyView();
                                else
                                    loadView.setState(LoadMoreView.STATE_END);
                            } else {
                                restoreView();
                                // A full page means more may follow: if pageSize were 10, ten
                                // items would set STATE_MORE and seven would set STATE_END.
                                loadView.setState(result.data.size() >= pageSize ? LoadMoreView.STATE_MORE : LoadMoreView.STATE_END);
                                if (isFirstPage()) {
                                    // On the first page of results the history bar is hidden and
                                    // the list is replaced.
                                    ll_clean.setVisibility(View.GONE);
                                    adapter.setDatas(result.data);
                                } else
                                    adapter.addDatas(result.data);
                                mLoadMoreWrapper.notifyDataSetChanged();
                            }
                        } else {
                            showToast(result.getToast());
                            // A server-side failure reuses the network-failure path, which shows
                            // the error view and the retry footer.
                            onFaile(null);
                        }
                    }

                    @Override
                    public void onFaile(Throwable error) {
                        refreshComplete();
                        showErrorView();
                        loadView.setState(LoadMoreView.STATE_ERROR);
                    }

                    @Override
                    public void onPrepare() {
                        showLoadingView();
                    }
                });
    }

    /**
     * Built as a field initializer, so it already exists when initListener attaches it during
     * onCreate.
     */
    MultiItemTypeAdapter.OnItemClickListener itemClickListener = new MultiItemTypeAdapter.OnItemClickListener<ConsultRecordVo>() {
        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<ConsultRecordVo> datas, int position) {

            Intent intent = new Intent(SearchConsultActivity.this, ConsultDetailActivity.class);
            // The detail screen is keyed by the tapped record's consultServiceRecordId.
            intent.putExtra("consultServiceRecordId", datas.get(position).consultServiceRecordId);
            startActivity(intent);
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List datas, int position) {
            return false;
        }

        @Override
        public void onItemViewClick(View view, ViewHolder holder, ConsultRecordVo itemData, int position, int id) {

        }
    };


    /**
     * Static, so it holds no reference to the activity; binds one ConsultRecordVo to each row
     * built from item_consult_record.
     */
    static class ConsultAdapter extends CommonAdapter<ConsultRecordVo> {

        public ConsultAdapter() {
            super(R.layout.item_consult_record);
        }

        @Override
        protected void convert(ViewHolder holder, ConsultRecordVo itemData, int position) {
            SimpleDraweeView ivAvatar = (SimpleDraweeView) holder.getView(R.id.iv_avatar);
            TextView tvName = (TextView) holder.getView(R.id.tv_name);
            TextView tvState = (TextView) holder.getView(R.id.tv_state);
            TextView ivTime = (TextView) holder.getView(R.id.tv_time);
            TextView tvInfo = (TextView) holder.getView(R.id.tv_info);


            ivTime.setText(DateUtil.getStrByDate(itemData.startTime));
            tvInfo.setText(itemData.content);
            tvName.setText(itemData.personName);
            // giveState supplies a drawable resource and label text for the record's state; when
            // it is null both are reset, because a recycled row would otherwise keep the previous
            // row's badge.
            if (itemData.giveState() != null) {
                tvState.setBackgroundResource(itemData.giveState().first);
                tvState.setText(itemData.giveState().second);  //装配state标签背景与文字
            } else {
                tvState.setBackgroundResource(0);
                tvState.setText("");
            }


            // The avatar URL joins the image host constant with the record's header path and is
            // sized to the avatar view's layout width, with avatar_none passed as the fallback
            // image.
            String url = ImageSizeUtil.getHeaderUrl(
                    ImageUrlUtil.getUrl(Constants.HttpImgUrl, itemData.personHeader),
                    ivAvatar.getLayoutParams().width);
            ImageUtil.showNetWorkImage(ivAvatar, url, R.drawable.avatar_none);
            EffectUtil.addClickEffect(holder.getConvertView());
        }

    }
}
