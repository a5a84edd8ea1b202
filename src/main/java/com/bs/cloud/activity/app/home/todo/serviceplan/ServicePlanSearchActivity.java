/*
 * Lets a user pick a resident for one service item of a service package, then start adding a plan
 * for that resident. The item and package come from the launching intent and must be read before
 * the first load, because every list request sends the item's spServiceId. The list loads in pages
 * through taskRecordData, using the inherited pageNo and pageSize: a search, a cleared box or a
 * pull-to-refresh resets pageNo to 1, and scrolling to the bottom raises it by one. Tapping a row
 * asks the server whether the resident still has service left before opening the add screen. A
 * ServicePlanAddEvent closes this screen.
 */
package com.bs.cloud.activity.app.home.todo.serviceplan;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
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
import com.bs.cloud.activity.app.residents.ResidentDetailsActivity;
import com.bs.cloud.activity.base.BaseFrameActivity;
import com.bs.cloud.model.event.ServicePlanAddEvent;
import com.bs.cloud.model.resident.ResidentRecordVo;
import com.bs.cloud.model.todo.serviceplan.ServicePlanItemVo;
import com.bs.cloud.model.todo.serviceplan.ServicePlanPackageVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.FilterEmoji;
import com.bs.cloud.util.ImageSizeUtil;
import com.bs.cloud.util.ImageUrlUtil;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.MultiItemTypeAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.util.ImageUtil;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.DallavanActionBar;
import com.facebook.drawee.view.SimpleDraweeView;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ServicePlanSearchActivity extends BaseFrameActivity {
    @BindView(R.id.et_search)
    EditText et_search;
    @BindView(R.id.iv_clear)
    ImageView iv_clear;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;         // 滚动控件
    @BindView(R.id.news_load)
    View news_load;                      // 加载控件
    @BindView(R.id.news_tip)
    TextView tv_tip;                     // 提示控件
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.linearLayout_no)
    LinearLayout ly_no;

    /**
     * Vertical manager for the resident list, set up in findView.
     */
    LinearLayoutManager mLayoutManager; // 布局管理器

    private ResidentAdapter adapter;
    /**
     * Package and item read from the intent extras by getIntentData, and read again on a new
     * intent; both go into the network requests.
     */
    private ServicePlanPackageVo servicePlanPackageVo;
    private ServicePlanItemVo servicePlanItemVo;
    /**
     * Rows loaded so far. Page 1 replaces this reference with the response list, and later pages
     * are appended to it.
     */
    private List<ResidentRecordVo> residentModels = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_plan_search);
        ButterKnife.bind(this);

        // Must run before taskRecordData, which reads servicePlanItemVo.spServiceId.
        getIntentData();
        // 初始化界面
        findView();
        initListener();
        // 加载数据
        taskRecordData("");
    }

    /**
     * Left empty; the pull-to-refresh listener set in initListener does the reloading.
     */
    @Override
    public void onRefresh() {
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

        initPtrFrameLayout();
        setEnable(false);
        // FilterEmoji is added as a text watcher on the search box, next to the watcher that
        // initListener adds.
        et_search.addTextChangedListener(new FilterEmoji(et_search, baseContext));
        adapter = new ResidentAdapter();
        adapter.setOnItemClickListener(itemClickListener);
        recyclerview.setAdapter(adapter);

        mLayoutManager = new LinearLayoutManager(baseContext);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(mLayoutManager);
        // One-dip divider in the background color between resident rows.
        RecyclerView.ItemDecoration decoration = new HorizontalDividerItemDecoration.Builder(baseContext)
                .color(ContextCompat.getColor(baseContext, R.color.bg)).
                        sizeResId(R.dimen.dip_1)
                .build();
        recyclerview.addItemDecoration(decoration);
    }

    private void getIntentData() {
        servicePlanItemVo = (ServicePlanItemVo) getIntent().getSerializableExtra("servicePlanItemVo");
        servicePlanPackageVo = (ServicePlanPackageVo) getIntent().getSerializableExtra("servicePlanPackageVo");
    }

    private void initListener() {
        iv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting empty text fires the watcher below, which hides this icon and reloads
                // page 1 with no keyword.
                et_search.setText("");
            }
        });
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a keyword search, and it restarts from
                // page 1; any other action returns false so the default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String word = et_search.getText().toString().trim();
                    pageNo = 1;
                    taskRecordData(word);
                    return true;
                }
                return false;
            }
        });

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any text shows the clear icon. Empty text, whether typed away or cleared,
                // reloads the unfiltered first page.
                if (editable.toString().length() > 0) {
                    iv_clear.setVisibility(View.VISIBLE);
                } else {
                    iv_clear.setVisibility(View.GONE);
                    pageNo = 1;
                    // 加载数据
                    taskRecordData("");
                }
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // If the box held text, the setText("") below also fires the watcher, which resets
                // pageNo and requests the unfiltered first page again.
                if (swipeRefreshLayout.isRefreshing()) {
                    pageNo = 1;
                    taskRecordData("");
                    et_search.setText("");
                }
            }
        });

        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (!ViewCompat.canScrollVertically(v, 1)) { // 已不能再向下滚动
                    // Fewer items than pageSize * pageNo means the last page came back short, so
                    // nothing is left to fetch. For example, with pageSize 10 and pageNo 2, 15
                    // items gives 15 < 20 and stops here.
                    if (adapter.getItemCount() < pageSize * pageNo) {
                        return;
                    }
                    // 到达底部，添加更多
                    if (news_load.isShown()) return;
                    // A visible loader marks a page fetch in progress, so further scroll events at
                    // the bottom return early. pageNo is raised before the request, which then
                    // asks for the next page with the current keyword after 500 ms.
                    news_load.setVisibility(View.VISIBLE);
                    pageNo++;

                    news_load.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            taskRecordData(et_search.getText().toString().trim());
                        }
                    }, 500);
                }
            }
        });

    }

    /**
     * Only the item and package fields are refreshed here; the list on screen is not reloaded.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        getIntentData();
    }

    /**
     * Binds resident rows. The avatar and the row body both report clicks to the shared listener
     * with idx -1, and the listener tells them apart by view id.
     */
    static class ResidentAdapter extends CommonAdapter<ResidentRecordVo> {

        public ResidentAdapter() {
            super(R.layout.item_residents);
        }

        @Override
        protected void convert(final ViewHolder holder, final ResidentRecordVo item, final int
                position) {
            TextView tvWord = (TextView) holder.getView(R.id.tv_word);
            SimpleDraweeView rivHead = (SimpleDraweeView) holder.getView(R.id.riv_head);
            ImageView ivSex = (ImageView) holder.getView(R.id.iv_sex);
            TextView tvName = (TextView) holder.getView(R.id.tv_name);
            TextView tvAge = (TextView) holder.getView(R.id.tv_age);
            TextView tvAddress = (TextView) holder.getView(R.id.tv_address);
            ImageView ivCallPhone = (ImageView) holder.getView(R.id.iv_call_phone);
            RelativeLayout content = (RelativeLayout) holder.getView(R.id.content);

            tvWord.setText(item.headerWord);
            // The call button in the shared row layout is hidden on this screen.
            ivCallPhone.setVisibility(View.GONE);

            // 居民头像
            String link = ImageUrlUtil.getUrl(Constants.HttpImgUrl, item.personHeader);
            // The avatar URL is sized to the avatar view's layout width, with avatar_none as the
            // placeholder.
            String url = ImageSizeUtil.getHeaderUrl(link, rivHead.getLayoutParams().width);
            ImageUtil.showNetWorkImage(rivHead, url, R.drawable.avatar_none);
            // 居民性别
            ivSex.setImageResource(item.isMan() ? R.drawable.service_plan_man : R.drawable.service_plan_woman);
            // A null or empty name or address shows as blank text.
            tvName.setText(StringUtil.isEmpty(item.personName) ? "" : item.personName);
            tvAge.setText(item.giveAge());
            tvAddress.setText(StringUtil.isEmpty(item.address) ? "" : item.address);

            EffectUtil.addClickEffect(rivHead);
            rivHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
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
     * An avatar tap opens the resident's details by signId. A tap on the row body runs the
     * remaining-service check in taskSelectInto. Plain item clicks and long clicks are ignored.
     */
    MultiItemTypeAdapter.OnItemClickListener itemClickListener = new MultiItemTypeAdapter
            .OnItemClickListener() {

        @Override
        public void onItemViewClick(View container, ViewHolder holder, Object data, int
                position, int idx) {
            ResidentRecordVo model = (ResidentRecordVo) data;

            if (container.getId() == R.id.riv_head) {
                Intent intent = new Intent(baseContext, ResidentDetailsActivity.class);
                intent.putExtra("signId", model.signId);
                startActivity(intent);
            } else if (container.getId() == R.id.content) {
                taskSelectInto(model);
            }
        }

        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder,
                                List data, int position) {
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder,
                                       List data, int position) {
            return false;
        }
    };

    /**
     * Reports empty before findView has created the adapter as well.
     */
    @Override
    public boolean isEmpty() {
        return adapter == null || adapter.isEmpty();
    }

    /**
     * 执行加载数据步骤
     */
    private void taskRecordData(String searchValue) {
        // Without index info there are no team ids to send, so nothing is requested and the views
        // stay as they are.
        if (application.getIndexInfo() == null) return;

        ArrayMap<String, String> headMap = new ArrayMap<>();
        headMap.put("X-Service-Id", "cas.signedPackService");
        headMap.put("X-Service-Method", "findTeamSpServiceResidentList");
        headMap.put("X-Access-Token", application.getAccessToken());

        // The body is a one-element list holding a map of search, team, service and paging fields.
        // serverRange 2 is the same value ServiceUnAllPlanActivity sends in its count request.
        ArrayList<Object> boadyList = new ArrayList<>();
        Map<String, Object> params = new HashMap<>();
        params.put("kword", searchValue);
        params.put("serverRange", 2);
        params.put("teamIds", application.getIndexInfo().getTeamIds());
        params.put("spServiceId", servicePlanItemVo.spServiceId);
        params.put("tenantId", "hcn.chaoyang");
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        boadyList.add(params);

        NetClient.post(baseActivity, "*.jsonRequest", headMap, boadyList, ResidentRecordVo.class, new NetClient.Listener<List<ResidentRecordVo>>() {
            @Override
            public void onPrepare() {
                // Hides the end tip and the page loader before each request; onSuccess shows them
                // again when needed.
                tv_tip.setVisibility(View.GONE);
                news_load.setVisibility(View.GONE);

                showLoadingDialog();
            }

            @Override
            public void onSuccess(ResultModel<List<ResidentRecordVo>> resultModel) {
                dismissLoadingDialog();

                if (resultModel.isSuccess()) {
                    if (!resultModel.isEmpty()) {
                        restoreView();
                        swipeRefreshLayout.setVisibility(View.VISIBLE);
                        ly_no.setVisibility(View.GONE);

                        // Page 1 replaces the whole list, so a new search or a refresh drops
                        // earlier rows. Later pages add to it.
                        if (pageNo == 1) {
                            residentModels = resultModel.data;
                        } else {
                            residentModels.addAll(resultModel.data);
                        }

                        adapter.setDatas(residentModels);

                        // 检测是否加载全部
                        if (residentModels.size() < pageSize * pageNo) {
                            tv_tip.setVisibility(View.VISIBLE);
                        }
                        news_load.setVisibility(View.GONE);
                        swipeRefreshLayout.setRefreshing(false);
                    } else if (pageNo > 1) {
                        // An empty later page keeps the loaded list and shows the end tip.
                        news_load.setVisibility(View.GONE);
                        tv_tip.setVisibility(View.VISIBLE);
                        swipeRefreshLayout.setRefreshing(false);
                    } else {
                        // An empty first page swaps the list for the empty layout ly_no.
                        showEmptyView();
                        news_load.setVisibility(View.GONE);
                        swipeRefreshLayout.setVisibility(View.GONE);
                        ly_no.setVisibility(View.VISIBLE);
                    }
                } else {
                    // A server-side error hides the list and shows the same empty layout as an
                    // empty first page.
                    news_load.setVisibility(View.GONE);
                    swipeRefreshLayout.setRefreshing(false);
                    swipeRefreshLayout.setVisibility(View.GONE);
                    ly_no.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFaile(Throwable t) {
                // A network failure ends the refresh and shows the inherited error view.
                refreshComplete();
                showErrorView();
            }
        });
    }

    /**
     * The body is a positional list: the resident's signId, the package's spPackId and the
     * resident's own spServiceId. On a true result it opens ServicePlanAddActivity with the
     * signId, the item and the package; on false it shows a "no remaining service" toast; an empty
     * result does nothing.
     */
    private void taskSelectInto(final ResidentRecordVo model) {
        ArrayMap<String, String> headMap = new ArrayMap<>();
        headMap.put("X-Service-Id", "cas.signedPackService");
        headMap.put("X-Service-Method", "checkRemainService");
        headMap.put("X-Access-Token", application.getAccessToken());

        ArrayList<Object> boadyList = new ArrayList<>();
        boadyList.add(model.signId);
        boadyList.add(servicePlanPackageVo.spPackId);
        boadyList.add(model.spServiceId);

        NetClient.post(baseActivity, "*.jsonRequest", headMap, boadyList, Boolean.class, new NetClient.Listener<Boolean>() {
            @Override
            public void onPrepare() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(ResultModel<Boolean> resultModel) {
                dismissLoadingDialog();

                if (resultModel.isSuccess()) {
                    if (!resultModel.isEmpty()) {
                        if (resultModel.data) {
                            restoreView();
                            Intent intent = new Intent(baseContext, ServicePlanAddActivity.class);
                            intent.putExtra("signId", model.signId);
                            intent.putExtra("item", servicePlanItemVo);
                            intent.putExtra("package", servicePlanPackageVo);
                            startActivity(intent);
                        } else {
                            showToast("没有剩余服务");
                        }
                    }
                } else {
                    // A non-success result goes through the same path as a network failure, which
                    // only dismisses the dialog.
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable t) {
                dismissLoadingDialog();
            }
        });

    }

    // 接收通知
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void backActivity(ServicePlanAddEvent event) {
        // Closes this screen on the main thread when a ServicePlanAddEvent arrives.
        back();
    }
}
