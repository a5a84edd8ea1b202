/*
 * Lets a doctor pick one of their signed residents and then opens ChoiceServiceRecordActivity for
 * that resident. taskRecordData fetches one page of residents filtered by name. It replaces the
 * list on page 1 and appends on later pages. The search box, clear button, pull-to-refresh and
 * scrolling to the bottom all drive it, and each sets the inherited pageNo first. When a
 * ServiceRecordEvent arrives, this screen calls back() and closes.
 */
package com.bs.cloud.activity.app.home.service;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bs.cloud.Constants;
import com.bs.cloud.R;
import com.bs.cloud.activity.app.home.service.add.ChoiceServiceRecordActivity;
import com.bs.cloud.activity.base.BaseFrameActivity;
import com.bs.cloud.model.event.ServiceRecordEvent;
import com.bs.cloud.model.resident.ResidentAndTeamVo;
import com.bs.cloud.model.resident.ResidentRecordVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.FilterEmoji;
import com.bs.cloud.util.ImageSizeUtil;
import com.bs.cloud.util.ImageUrlUtil;
import com.bs.cloud.util.RecyclerViewUtil;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.MultiItemTypeAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.util.ImageUtil;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.DallavanActionBar;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 选择居民
 */
public class ChoiceResidentsActivity extends BaseFrameActivity {
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.et_search)
    EditText et_search;
    @BindView(R.id.iv_clear)
    ImageView iv_clear;
    /**
     * Tip at the foot of the list, shown once a page comes back short or empty, meaning no further
     * page exists.
     */
    @BindView(R.id.news_tip)
    TextView tv_tip;
    /**
     * Footer loader; while it is shown, further scroll events start no new page.
     */
    @BindView(R.id.news_load)
    View news_load;
    /**
     * Placeholder shown instead of the refresh layout when the first page is empty or the server
     * reports failure.
     */
    @BindView(R.id.linearLayout_no)
    LinearLayout ly_no;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;

    /**
     * Rows loaded so far across pages. Page 1 replaces this with the response list, and later
     * pages append to that same list.
     */
    private List<ResidentRecordVo> residentModels = new ArrayList<>();
    /**
     * Created in findView, so taskRecordData's callback and isEmpty depend on findView having run
     * first.
     */
    private ResidentAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // ButterKnife must bind before findView and initListener touch the views. The first load
        // runs last because its callback writes to the adapter that findView creates; it uses an
        // empty name filter.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choice_residents);
        ButterKnife.bind(this);
        findView();
        initListener();
        taskRecordData("");
    }

    @Override
    public void findView() {
        // findActionBar comes first so actionBar is set before the title and back action are
        // applied.
        findActionBar();
        actionBar.setTitle("选择居民");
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
        //初始化刷新容器
        initPtrFrameLayout();
        //不允许上拉刷新
        setEnable(false);
        et_search.addTextChangedListener(new FilterEmoji(et_search, baseContext));//实现搜索框不能输入emoji表情的功能

        RecyclerViewUtil.initLinearV(baseContext, recyclerview, R.color.bg, R.dimen.dip_1);
        adapter = new ResidentAdapter();
        adapter.setOnItemClickListener(itemClickListener);
        recyclerview.setAdapter(adapter);
    }

    /**
     * Only onItemViewClick acts. A tap on a row's content area starts ChoiceServiceRecordActivity
     * with the resident's mpiId, teamId, and personName as objectName. Taps from any other view,
     * such as the phone icon, match no case and are ignored.
     */
    MultiItemTypeAdapter.OnItemClickListener itemClickListener = new MultiItemTypeAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List datas, int position) {

        }

        @Override
        public void onItemViewClick(View view, ViewHolder holder, Object o, int position, int subPosition) {
            ResidentRecordVo recordVo = (ResidentRecordVo) o;
            switch (view.getId()) {
                case R.id.content:
                    Intent intent = new Intent(baseContext, ChoiceServiceRecordActivity.class);
                    intent.putExtra("mpiId",recordVo.mpiId);
                    intent.putExtra("teamId",recordVo.teamId);
                    intent.putExtra("objectName",recordVo.personName);
                    startActivity(intent);
                    break;
            }
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List datas, int position) {
            return false;
        }
    };

    /**
     * Left empty; pull-to-refresh is handled by the SwipeRefreshLayout listener set in
     * initListener.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public boolean isEmpty() {
        return adapter == null || adapter.isEmpty();
    }

    /**
     * Wires every input that reloads the list: the clear button, the keyboard search action, text
     * changes, pull-to-refresh, and the scroll listener that loads later pages. Each reload from
     * scratch sets pageNo to 1 before calling taskRecordData, because its callback chooses between
     * replacing and appending by pageNo.
     */
    private void initListener() {
        iv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires afterTextChanged below, which reloads the unfiltered
                // list.
                et_search.setText("");
            }
        });
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Searches with the trimmed name from page 1; emptying the box or pulling to
                // refresh also resets it to 1.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String name = et_search.getText().toString().trim();
                    pageNo = 1;
                    taskRecordData(name);
                    return true;
                }
                return false;
            }
        });
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing alone never searches. A non-empty box only reveals the clear button; the
                // search itself runs on the keyboard action.
                if (s.toString().length() > 0) {
                    iv_clear.setVisibility(View.VISIBLE);
                } else {
                    // Emptying the box, by hand or with the clear button, reloads page 1 with no
                    // name.
                    iv_clear.setVisibility(View.GONE);
                    pageNo = 1;
                    taskRecordData("");
                }
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Acts only while the layout is really refreshing. It reloads page 1 unfiltered
                // and empties the box so the box matches the list shown.
                if (swipeRefreshLayout.isRefreshing()) {
                    pageNo = 1;
                    taskRecordData("");
                    et_search.setText("");
                }
            }
        });
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scroY, int oldScrollX, int oldScrollY) {
                //判断是否滚动到底部
                if (!ViewCompat.canScrollVertically(v, 1)) {
                    // A next page is requested only if the loaded rows fill every page so far.
                    // With pageSize 10 and pageNo 2, 20 rows pass and pageNo becomes 3; until that
                    // page arrives, 20 < 30 blocks further requests. 15 rows would mean the last
                    // page was short, so nothing more is fetched.
                    if (adapter.getItemCount() >= pageSize * pageNo) {
                        // The visible loader stops repeated bottom-scroll events from stacking
                        // requests during the delay.
                        if (news_load.isShown()) return;
                        news_load.setVisibility(View.VISIBLE);
                        pageNo++;
                        // The request starts 500 ms later, and the loader stays on screen until
                        // onPrepare hides it.
                        news_load.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Later pages keep the name currently in the search box.
                                taskRecordData(et_search.getText().toString().trim());
                            }
                        }, 500);
                    }
                }
            }
        });
    }

    /**
     * Posts one querySignServiLists request with the current doctor's id, the name filter and the
     * page in pageNo, then shows the result. pName may be empty, as on first load, refresh, and
     * when the box is cleared. The caller must set pageNo beforehand; this method never changes
     * it.
     */
    private void taskRecordData(final String pName) {
        ArrayMap<String, String> head = new ArrayMap<>();
        head.put("X-Service-Id", "cas.signService");
        head.put("X-Service-Method", "querySignServiLists");
        head.put("X-Access-Token", application.getAccessToken());
        //请求体
        ArrayList<Object> body = new ArrayList<>();
        Map<String, Object> request = new ArrayMap<>();
        request.put("doctorId", application.getDocInfo().doctorId);
        request.put("pName", pName);
        request.put("pageNo", pageNo);
        request.put("pageSize", pageSize);
        body.add(request);

        NetClient.post(baseActivity, "*.jsonRequest", head, body, ResidentAndTeamVo.class, new NetClient.Listener<ResidentAndTeamVo>() {

            @Override
            public void onPrepare() {
                // Both footers are hidden while the request runs; onSuccess then decides which of
                // them to show.
                tv_tip.setVisibility(View.GONE);
                news_load.setVisibility(View.GONE);
                showLoadingDialog();
            }

            @Override
            public void onSuccess(ResultModel<ResidentAndTeamVo> result) {
                dismissLoadingDialog();
                if (result.isSuccess()) {
                    if (!result.isEmpty()) {
                        //有数据
                        restoreView();
                        swipeRefreshLayout.setVisibility(View.VISIBLE);
                        ly_no.setVisibility(View.GONE);
                        // Page 1 discards earlier rows, so a new search or refresh never mixes
                        // with old results.
                        if (pageNo == 1) {
                            residentModels = result.data.list;
                        } else {
                            residentModels.addAll(result.data.list);
                        }
                        adapter.setDatas(residentModels);
                        // Fewer rows than pageSize * pageNo means this page came back short, so
                        // the end tip is shown; for example, pageSize 10, pageNo 2 and 17 rows.
                        if (residentModels.size() < pageSize * pageNo)
                            tv_tip.setVisibility(View.VISIBLE);

                        news_load.setVisibility(View.GONE);
                        swipeRefreshLayout.setRefreshing(false);
                    } else if (pageNo > 1) {
                        //没有更多数据
                        tv_tip.setVisibility(View.VISIBLE);
                        news_load.setVisibility(View.GONE);
                        swipeRefreshLayout.setRefreshing(false);
                    } else {
                        //没有数据
                        showEmptyView();
                        news_load.setVisibility(View.GONE);
                        swipeRefreshLayout.setVisibility(View.GONE);
                        ly_no.setVisibility(View.VISIBLE);
                    }
                } else {
                    //失败
                    news_load.setVisibility(View.GONE);
                    swipeRefreshLayout.setRefreshing(false);
                    swipeRefreshLayout.setVisibility(View.GONE);
                    ly_no.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFaile(Throwable error) {
                // A transport failure goes through the base class's refreshComplete and error view
                // instead of the placeholder.
                refreshComplete();
                showErrorView();
            }
        });
    }

    /**
     * Delivered on the main thread, so back() can run directly inside the handler.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void backActivity(ServiceRecordEvent event) {
        back();
    }

    /**
     * Binds item_residents rows: header word, avatar, sex icon, name, age and address. Both the
     * content area and the phone icon forward taps to onItemViewClick with subPosition -1, and the
     * activity tells them apart by view id.
     */
    static class ResidentAdapter extends CommonAdapter<ResidentRecordVo> {

        public ResidentAdapter() {
            super(R.layout.item_residents);
        }

        @Override
        protected void convert(final ViewHolder holder, final ResidentRecordVo data, final int position) {
            TextView tv_word = holder.getView(R.id.tv_word);
            SimpleDraweeView riv_head = holder.getView(R.id.riv_head);
            ImageView iv_sex = holder.getView(R.id.iv_sex);
            TextView tv_name = holder.getView(R.id.tv_name);
            TextView tv_age = holder.getView(R.id.tv_age);
            TextView tv_address = holder.getView(R.id.tv_address);
            ImageView iv_call_phone = holder.getView(R.id.iv_call_phone);
            RelativeLayout content = holder.getView(R.id.content);

            tv_word.setText(data.headerWord);
            // The phone icon is always hidden on this screen, although its click handler is still
            // set below.
            iv_call_phone.setVisibility(View.GONE);

            // 获取url
            String headerUrl = ImageUrlUtil.getUrl(Constants.HttpImgUrl, data.personHeader);
            //得到imageview布局的宽
            int width = riv_head.getLayoutParams().width;
            //获取适合大小的图片url
            headerUrl = ImageSizeUtil.getHeaderUrl(headerUrl, width);

            ImageUtil.showNetWorkImage(riv_head, headerUrl, R.drawable.avatar_none);
            // Any resident for whom isMan is false gets the woman icon.
            iv_sex.setImageResource(data.isMan() ? R.drawable.service_plan_man : R.drawable.service_plan_woman);
            tv_name.setText(StringUtil.isEmpty(data.personName) ? "" : data.personName);
            tv_age.setText(data.giveAge());
            tv_address.setText(StringUtil.isEmpty(data.address) ? "" : data.address);

            EffectUtil.addClickEffect(content);
            content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemViewClick(v, holder, data, position, -1);
                    }
                }
            });

            EffectUtil.addClickEffect(iv_call_phone);
            iv_call_phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemViewClick(v, holder, data, position, -1);
                    }
                }
            });
        }
    }
}
