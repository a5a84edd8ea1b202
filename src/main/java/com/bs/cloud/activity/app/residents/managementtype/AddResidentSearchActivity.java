/*
 * Lets the user pick signed residents from a paged server list, search them by name and confirm
 * the pick. onCreate reads the launch extras, builds the action bar and list, wires the listeners
 * and loads page one through initData. Each load is reconciled by hisThan with the residents
 * passed in under "his". Row taps flip a resident's state flag and keep electRecordVo in step;
 * that list feeds the avatar strip, the count on the confirm button and the confirm action. The
 * confirm action either opens the label screen or hands the selection back as the activity result,
 * depending on source.
 */
package com.bs.cloud.activity.app.residents.managementtype;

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

import com.bs.cloud.AppApplication;
import com.bs.cloud.Constants;
import com.bs.cloud.R;
import com.bs.cloud.activity.app.residents.ResidentDetailsActivity;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.model.event.ClassifyAddEvent;
import com.bs.cloud.model.home.IndexVo;
import com.bs.cloud.model.resident.ResidentAndTeamVo;
import com.bs.cloud.model.resident.ResidentRecordVo;
import com.bs.cloud.model.team.TeamVo;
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
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.util.ImageUtil;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.DallavanActionBar;
import com.dallavan.baselib.widget.LinearLineWrapLayout;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddResidentSearchActivity extends BaseActivity {

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.et_search)
    EditText et_search;
    @BindView(R.id.iv_clear)
    ImageView iv_clear;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.news_load)
    View news_load;
    @BindView(R.id.news_tip)
    TextView tv_tip;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    @BindView(R.id.layYet)
    LinearLineWrapLayout layYet;
    @BindView(R.id.linearLayout_no)
    LinearLayout ly_no;

    private ResidentAdapter adapter;
    private TextView tv_ringht_title;
    /**
     * Size of the accumulated list right after each page load. It is taken before hisThan can drop
     * entries, so the scroll listener's "was every page full" check sees the count the server
     * sent.
     */
    private int listNumber;
    /**
     * Pages from initData, accumulated. Search results never replace it, so clearing the search
     * box can show it again without a new request.
     */
    private List<ResidentRecordVo> residentModels;
    /**
     * hisRecordVo is the earlier selection from the launch intent and may be null. electRecordVo
     * is the live selection, shared by the toggle handler, hisThan, the avatar strip and the
     * confirm action.
     */
    private List<ResidentRecordVo> hisRecordVo, electRecordVo;

    /**
     * pageNo is 1-based. With pageSize 20, page 3 asks for residents 41 to 60.
     */
    private int pageNo = 1, pageSize = 20;
    private int teamId;
    /**
     * 1 forwards the selection to the label screen. 2 returns it and hides earlier picks. 3
     * returns it and pre-checks earlier picks. Any other value, including the -1 default, makes
     * confirm and hisThan do nothing.
     */
    private int source;
    private String groupCode;
    private String type;
    public static final String TYPE = "type";
    public static final String GROUP_CODE = "groupCode";
    public static final String CONVEY_TEAMID = "teamId";
    public static final String CONVEY_SOURCE = "source";
    public static final String CONVEY_HIS = "his";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Binding must come before findView, and getIntentData before initData, because the
        // request reads groupCode and type. findView creates the adapter and electRecordVo that
        // the listeners and network callbacks use.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_resident_search);
        ButterKnife.bind(this);
        getIntentData();
        findView();
        initListener();
        initData();
    }

    private void getIntentData() {
        // A missing extra falls back to -1.
        teamId = getIntent().getIntExtra(CONVEY_TEAMID, -1);
        source = getIntent().getIntExtra(CONVEY_SOURCE, -1);
        groupCode = getIntent().getStringExtra(GROUP_CODE);
        type = getIntent().getStringExtra(TYPE);
        // The value is null when the caller passed no earlier selection. Both branches of hisThan
        // check for that.
        hisRecordVo = (List<ResidentRecordVo>) getIntent().getSerializableExtra(CONVEY_HIS);
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("选择居民");
        actionBar.setBackAction(new DallavanActionBar.Action() {
            @Override
            public int getDrawable() {
                return R.drawable.btn_back;
            }

            @Override
            public String getText() {
                return null;
            }

            @Override
            public void performAction(View view) {
                back();
            }
        });
        // Action2's postTextView hands back the confirm button's TextView. The toggle handler and
        // onRefresh later rewrite its text.
        actionBar.addAction(new DallavanActionBar.Action2() {
            @Override
            public int getDrawable() {
                return 0;
            }

            @Override
            public String getText() {
                return "确定";
            }

            @Override
            public void postImageView(ImageView v) {

            }

            @Override
            public void postTextView(TextView v) {
                // onRefresh and the toggle handler call setText on this reference, so they rely on
                // this callback having run first.
                tv_ringht_title = v;
            }

            @Override
            public void performAction(View view) {
                // Source 1 keeps this screen open and passes the team id and the selection to the
                // next screen. The Serializable cast relies on electRecordVo being an ArrayList.
                if (source == 1) {
                    Intent intent = new Intent(baseContext, AddResidentLabelActivity.class);
                    intent.putExtra(CONVEY_TEAMID, teamId);
                    intent.putExtra("list", (Serializable) electRecordVo);
                    startActivity(intent);
                } else if (source == 2) {
                    // Sources 2 and 3 put the selection under "list" on the intent that launched
                    // this screen and return that intent. The caller therefore also gets its own
                    // extras back.
                    getIntent().putExtra("list", (Serializable) electRecordVo);
                    setResult(RESULT_OK, getIntent());
                    back();
                } else if (source == 3) {
                    getIntent().putExtra("list", (Serializable) electRecordVo);
                    setResult(RESULT_OK, getIntent());
                    back();
                }
            }
        });

        swipeRefreshLayout.setColorSchemeResources(R.color.actionbar_bg);
        // Paging is driven by scrollView's scroll listener, not by the RecyclerView's own
        // scrolling.
        recyclerview.setNestedScrollingEnabled(false);
        RecyclerViewUtil.initLinearV(baseContext, recyclerview, R.color.bg, R.dimen.dip_05);
        adapter = new ResidentAdapter();
        adapter.setOnItemClickListener(itemClickListener);
        recyclerview.setAdapter(adapter);
        // Created after the adapter. It must exist before the first response arrives, because
        // hisThan and isElected iterate it.
        electRecordVo = new ArrayList<>();
    }

    private void initData() {
        //接口调用类型
        ArrayMap<String, String> headMap = new ArrayMap<>();
        // The service id and method go in headers, and the body is a list holding one parameter
        // map.
        headMap.put("X-Service-Id", "cas.residentService");
        headMap.put("X-Service-Method", "getSignResidentAndTeamIdsList");
        headMap.put("X-Access-Token", baseActivity.application.getAccessToken());
        headMap.put("X-Service-Encrypt", "true");

        IndexVo residentVo = baseActivity.application.getIndexInfo();//首页
        List<Map<String, Object>> params = new ArrayList<>();
        Map<String, Object> param = new ArrayMap<>();
        Long residentTime = LocalDataUtil.getInstance().getResidentTime();//上次更新时间
        // A stored time of 0 means no earlier update, so operTime is sent only once a time exists.
        if (residentTime != 0) {
            param.put("operTime", DateUtil.getDateTime("yyyy-MM-dd HH:mm:ss", residentTime));
        }
        param.put("tenantId", "hcn.chaoyang");//公共字段
        List<TeamVo> teamVos = LocalDataUtil.getInstance().getResidentTeam();//签约团队
        // Team ids come from the locally stored team list, comma-joined. If that list is null or
        // empty they come from the home index info. If neither exists, no teamId key is sent.
        if (teamVos != null && !teamVos.isEmpty()) {
            param.put("teamId", giveTeamId(teamVos));
        } else if (residentVo != null) {
            param.put("teamId", residentVo.giveTeamId());
        }
        param.put("groupCode", groupCode);
        param.put("type", type);
        param.put("pageNo", pageNo);
        param.put("pageSize", pageSize);
        params.add(param);
        NetClient.post(baseActivity, "*.jsonRequest", headMap, params, ResidentAndTeamVo.class, new NetClient.Listener<ResidentAndTeamVo>() {
            @Override
            public void onPrepare() {
                // Hides the "all loaded" tip and the page-load indicator, so each request starts
                // with a clean footer.
                tv_tip.setVisibility(View.GONE);
                news_load.setVisibility(View.GONE);
                showLoadingDialog();
            }

            @Override
            public void onSuccess(ResultModel<ResidentAndTeamVo> resultModel) {
                dismissLoadingDialog();
                if (resultModel.isSuccess()) {
                    restoreView();
                    if (!resultModel.isEmpty()) {
                        restoreView();
                        swipeRefreshLayout.setVisibility(View.VISIBLE);
                        ly_no.setVisibility(View.GONE);
                        // Page 1 replaces the list, and later pages append to it. Appending
                        // therefore assumes page 1 has already loaded successfully.
                        if (pageNo == 1) {
                            residentModels = resultModel.data.list;
                        } else {
                            residentModels.addAll(resultModel.data.list);
                        }

                        listNumber = residentModels.size();
                        hisThan();
                        adapter.setDatas(residentModels);
                        // Example: pageNo 2 expects 40 rows; 33 rows means the server has run out,
                        // so the end tip shows.
                        if (residentModels.size() < pageSize * pageNo) {
                            tv_tip.setVisibility(View.VISIBLE);//显示加载完全提示信息
                        }
                        news_load.setVisibility(View.GONE);
                        swipeRefreshLayout.setRefreshing(false);
                    } else {//回调成功刷新数据为空
                        // The call succeeded but returned nothing. The list area is swapped for
                        // the no-data layout.
                        showEmptyView();
                        news_load.setVisibility(View.GONE);
                        swipeRefreshLayout.setVisibility(View.GONE);
                        ly_no.setVisibility(View.VISIBLE);
                    }
                } else {
                    // The server reported failure, so the list is hidden and the no-data layout
                    // shown.
                    news_load.setVisibility(View.GONE);
                    swipeRefreshLayout.setRefreshing(false);
                    swipeRefreshLayout.setVisibility(View.GONE);
                    ly_no.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFaile(Throwable exception) {
                dismissLoadingDialog();
                news_load.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
                // Undoes the increment made by the scroll listener, so the next scroll to the
                // bottom asks for the same page again. Example: page 3 fails, pageNo goes back to
                // 2, and the next scroll raises it to 3 again.
                if (pageNo > 1) {
                    pageNo--;
                }
                showToast("加载失败");
            }
        });
    }

    /**
     * Joins each team's teamId with commas and strips the trailing one. Teams 5 and 8 give "5,8";
     * a null or empty list gives "".
     */
    public String giveTeamId(List<TeamVo> teams) {
        StringBuilder teamId = new StringBuilder();
        if (teams != null) {
            for (TeamVo team : teams) {
                teamId.append(team.teamId);
                teamId.append(",");
            }
            if (teamId.length() > 0) {
                teamId.deleteCharAt(teamId.length() - 1);
            }
        }
        return teamId.toString();
    }

    /**
     * 回显*
     */
    private void hisThan() {
        // Runs against the whole accumulated list after every page load, not only the newest page.
        hisThan(residentModels);
    }

    /**
     * Linear scan by signId, used by hisThan so a resident matched again on a later page or reload
     * is not added twice. Callers pass a non-empty signId.
     */
    private boolean isElected(String signId) {
        for (ResidentRecordVo electVo : electRecordVo) {
            if (signId.equals(electVo.signId)) {
                return true;
            }
        }
        return false;
    }

    private void hisThan(List<ResidentRecordVo> residents) {
        // Source 3 marks each loaded resident whose signId matches an earlier pick and adds it to
        // the selection once. It then rebuilds the avatar strip from the whole selection.
        // Residents with an empty signId on either side never match.
        if (source == 3) {
            if (hisRecordVo != null) {
                for (ResidentRecordVo resident : residents) {
                    for (ResidentRecordVo his : hisRecordVo) {
                        if (!StringUtil.isEmpty(resident.signId) && !StringUtil.isEmpty(his.signId)) {
                            if (resident.signId.equals(his.signId)) {
                                resident.state = true;
                                if (!isElected(resident.signId)) {
                                    electRecordVo.add(resident);
                                }
                            }
                        }
                    }
                }
                layYet.removeAllViews();
                for (ResidentRecordVo electVo : electRecordVo) {
                    View view = creatView(electVo);
                    layYet.addView(view);
                }
            }
        } else if (source == 2) {
            if (hisRecordVo != null) {
                for (ResidentRecordVo his : hisRecordVo) {
                    Iterator<ResidentRecordVo> iterator = residents.iterator();
                    while (iterator.hasNext()) {
                        ResidentRecordVo resident = iterator.next();
                        if (!StringUtil.isEmpty(resident.signId) && !StringUtil.isEmpty(his.signId)) {
                            if (his.signId.equals(resident.signId)) {
                                iterator.remove();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 展示圆形头像和名字*
     */
    private View creatView(ResidentRecordVo electVo) {
        // Builds one avatar-and-name tile for the strip. Its width is a quarter of the screen
        // width, so a 1080 px screen gives 270 px tiles.
        View view;
        int width = AppApplication.getWidthPixels() / 4;
        view = View.inflate(baseContext, R.layout.item_label_details, null);
        LinearLineWrapLayout.LayoutParams params = new LinearLineWrapLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        SimpleDraweeView s = (SimpleDraweeView) view.findViewById(R.id.iv_avatar);
        TextView tv = (TextView) view.findViewById(R.id.tv_name);
        String headerUrl = ImageUrlUtil.getUrl(Constants.HttpImgUrl, electVo.personHeader);
        // The avatar view's layout width is passed as the size for the image URL.
        int heightPixels = s.getLayoutParams().width;
        headerUrl = ImageSizeUtil.getHeaderUrl(headerUrl, heightPixels);
        ImageUtil.showNetWorkImage(s, headerUrl, R.drawable.avatar_none);
        tv.setText(electVo.personName);
        view.setLayoutParams(params);
        return view;
    }

    private void initListener() {
        iv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_search.setText("");
            }
        });

        // Two text watchers are attached: FilterEmoji here and the clear-button watcher below.
        et_search.addTextChangedListener(new FilterEmoji(et_search, baseContext));
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Search runs only on the keyboard's search action, with trimmed text. Returning
                // true consumes the action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    doSearch(et_search.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty box hides the clear icon and puts the accumulated list back in the
                // adapter, which undoes a search without a new request. Check marks carry over
                // because search rows and list rows share the state field per object.
                if (s.toString().length() <= 0) {
                    iv_clear.setVisibility(View.GONE);
                    adapter.setDatas(residentModels);
                } else {
                    iv_clear.setVisibility(View.VISIBLE);
                }
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resets paging, the selection, the avatar strip and the button label, then
                // reloads page 1. Clearing the text afterwards fires afterTextChanged, which shows
                // the current residentModels until the new response replaces them.
                if (swipeRefreshLayout.isRefreshing()) {
                    pageNo = 1;
                    electRecordVo = new ArrayList<>();
                    layYet.removeAllViews();
                    tv_ringht_title.setText("确定");
                    initData();
                    et_search.setText("");
                    iv_clear.setVisibility(View.GONE);
                }
            }
        });
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                //判断是否滑动到最底部
                if (et_search.getText().toString().trim().length() <= 0) {
                    // canScrollVertically(v, 1) is false once the view can scroll no further down.
                    if (!ViewCompat.canScrollVertically(v, 1)) {
                        // Asks for another page only when every page so far came back full. With
                        // pageNo 2, listNumber 40 requests page 3, while 35 stops paging.
                        if (listNumber >= pageSize * pageNo) {
                            // The visible indicator guards against repeat triggers during the 500
                            // ms delay. onPrepare hides it again once the request starts.
                            if (news_load.isShown()) return;
                            news_load.setVisibility(View.VISIBLE);
                            pageNo++;
                            news_load.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    initData();
                                }
                            }, 500);
                        }
                    }
                }
            }
        });
    }

    /**
     * 搜索*
     */
    private void doSearch(String s) {
        //接口调用类型
        ArrayMap<String, String> headMap = new ArrayMap<>();
        // Uses the same service as initData, but sends pName instead of paging fields and
        // operTime. The results go straight to the adapter and never touch residentModels or
        // pageNo.
        headMap.put("X-Service-Id", "cas.residentService");
        headMap.put("X-Service-Method", "getSignResidentAndTeamIdsList");
        headMap.put("X-Access-Token", baseActivity.application.getAccessToken());
        headMap.put("X-Service-Encrypt", "true");
        IndexVo residentVo = baseActivity.application.getIndexInfo();//首页
        List<Map<String, Object>> params = new ArrayList<>();
        Map<String, Object> param = new ArrayMap<>();
        param.put("tenantId", "hcn.chaoyang");
        List<TeamVo> teamVos = LocalDataUtil.getInstance().getResidentTeam();//签约团队
        if (teamVos != null && !teamVos.isEmpty()) {
            param.put("teamId", giveTeamId(teamVos));
        } else if (residentVo != null) {
            param.put("teamId", residentVo.giveTeamId());
        }
        param.put("groupCode", groupCode);
        param.put("type", type);
        param.put("pName", s);
        params.add(param);
        NetClient.post(baseActivity, "*.jsonRequest", headMap, params, ResidentAndTeamVo.class, new NetClient.Listener<ResidentAndTeamVo>() {
            @Override
            public void onPrepare() {
                tv_tip.setVisibility(View.GONE);
                news_load.setVisibility(View.GONE);
                showLoadingDialog();
            }

            @Override
            public void onSuccess(ResultModel<ResidentAndTeamVo> resultModel) {
                dismissLoadingDialog();
                if (resultModel.isSuccess()) {
                    restoreView();
                    if (!resultModel.isEmpty()) {
                        restoreView();
                        swipeRefreshLayout.setVisibility(View.VISIBLE);
                        ly_no.setVisibility(View.GONE);
                        // A non-empty list is reconciled and shown. An empty one only shows a
                        // toast and leaves the previous rows on screen.
                        if (resultModel.data.list.size() > 0) {
                            // Reconciles the search rows too: source 2 hides earlier picks and
                            // source 3 pre-checks them and adds them to the selection.
                            hisThan(resultModel.data.list);
                            adapter.setDatas(resultModel.data.list);
                            news_load.setVisibility(View.GONE);
                            swipeRefreshLayout.setRefreshing(false);
                        } else {
                            showToast("未搜索到结果");
                        }
                    } else {
                        showEmptyView();
                        news_load.setVisibility(View.GONE);
                        swipeRefreshLayout.setVisibility(View.GONE);
                        ly_no.setVisibility(View.VISIBLE);
                    }
                } else {
                    news_load.setVisibility(View.GONE);
                    swipeRefreshLayout.setRefreshing(false);
                    swipeRefreshLayout.setVisibility(View.GONE);
                    ly_no.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onFaile(Throwable exception) {
                // On failure the displayed list and paging state stay as they were.
                dismissLoadingDialog();
                showToast("搜索失败");
            }
        });

    }

    /**
     * Binds item_residents rows. Taps on the avatar and on the row body both go to
     * mOnItemClickListener with viewType -1; the listener tells them apart by view id.
     */
    static class ResidentAdapter extends CommonAdapter<ResidentRecordVo> {

        public ResidentAdapter() {
            super(R.layout.item_residents);
        }

        @Override
        protected void convert(final ViewHolder holder, final ResidentRecordVo item, final int position) {
            TextView tv_word = holder.getView(R.id.tv_word);
            final SimpleDraweeView riv_head = holder.getView(R.id.riv_head);
            ImageView iv_sex = holder.getView(R.id.iv_sex);
            final ImageView iv_state = holder.getView(R.id.iv_state);
            ImageView iv_call_phone = holder.getView(R.id.iv_call_phone);
            TextView tv_name = holder.getView(R.id.tv_name);
            TextView tv_age = holder.getView(R.id.tv_age);
            TextView tv_address = holder.getView(R.id.tv_address);
            final RelativeLayout content = holder.getView(R.id.content);

            // The check icon is shown and the call button hidden on this screen.
            iv_state.setVisibility(View.VISIBLE);
            iv_call_phone.setVisibility(View.GONE);
            tv_word.setText(item.headerWord);
            String headerUrl = ImageUrlUtil.getUrl(Constants.HttpImgUrl, item.personHeader);
            int heightPixels = riv_head.getLayoutParams().width;
            headerUrl = ImageSizeUtil.getHeaderUrl(headerUrl, heightPixels);
            ImageUtil.showNetWorkImage(riv_head, headerUrl, R.drawable.avatar_none);
            iv_sex.setImageResource(item.isMan() ? R.drawable.service_plan_man : R.drawable.service_plan_woman);
            // The icon follows the item's state flag. The toggle handler flips that flag before
            // calling notifyItemChanged.
            iv_state.setImageResource(item.state ? R.drawable.btn_checked_n : R.drawable.btn_checked_p);
            tv_name.setText(StringUtil.isEmpty(item.personName) ? "" : item.personName);
            tv_age.setText(item.giveAge());
            tv_address.setText(StringUtil.isEmpty(item.address) ? "" : item.address);

            EffectUtil.addClickEffect(riv_head);
            riv_head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        // The position is the one captured at bind time.
                        mOnItemClickListener.onItemViewClick(v, holder, item, position, -1);
                    }
                }
            });

            EffectUtil.addClickEffect(content);
            content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemViewClick(v, holder, item, position, -1);
                    }

                }
            });
        }
    }

    /**
     * Assigned as a field initializer, so it already exists when findView hands it to the adapter.
     */
    MultiItemTypeAdapter.OnItemClickListener itemClickListener = new MultiItemTypeAdapter.OnItemClickListener<ResidentRecordVo>() {
        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<ResidentRecordVo> mDatas, int position) {
        }

        @Override
        public void onItemViewClick(View view, ViewHolder holder, ResidentRecordVo item, int position, int viewType) {
            // An avatar tap opens the resident's details instead of toggling selection.
            if (view.getId() == R.id.riv_head) {
                startActivity(new Intent(baseContext, ResidentDetailsActivity.class)
                        .putExtra("signId", item.signId));
            } else if (view.getId() == R.id.content) {
                int snotIndex = -1; // 在已选列表中的索引
                // The flag lives on the shared item object, so it persists when the adapter
                // switches between search results and the accumulated list.
                item.state = !item.state;
                if (item.state) {
                    electRecordVo.add(item);
                } else {
                    // An unchecked item is found by signId rather than by identity, because the
                    // selected entry may be a different object for the same resident. The loop
                    // keeps the last match, and selected entries must have a non-null signId.
                    for (int i = 0; i < electRecordVo.size(); i++) {
                        if (electRecordVo.get(i).signId.equals(item.signId)) {
                            snotIndex = i;
                        }
                    }
                    if (snotIndex != -1) {
                        electRecordVo.remove(snotIndex);
                    }
                }
                // Redraws the row, rebuilds the avatar strip and shows the count on the button;
                // three selected gives "确定（3）".
                adapter.notifyItemChanged(position);
                layYet.removeAllViews();
                tv_ringht_title.setText("确定（" + electRecordVo.size() + "）");
                for (ResidentRecordVo electVo : electRecordVo) {
                    View view1 = creatView(electVo);
                    layYet.addView(view1);
                }
            }
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List mDatas, int position) {
            // Long presses are not consumed.
            return false;
        }
    };

    /**
     * Any ClassifyAddEvent closes this screen on the main thread. It is delivered only while this
     * activity is registered with EventBus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void activityBack(ClassifyAddEvent activityFinish) {
        back();
    }
}
