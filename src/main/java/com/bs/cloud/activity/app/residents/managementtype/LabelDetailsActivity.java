/*
 * Shows the residents attached to one label in a four-column grid and pages through them from the
 * server. onCreate reads the label from the intent, builds the action bar and list in findView,
 * wires pull-to-refresh and scroll-to-bottom paging in initListener, then loads the first page
 * through taskRecord. taskRecord sends the label's fields plus team ids, and its callbacks clear,
 * replace or extend residentModels according to pageNo. pageNo is shared by the refresh listener,
 * the scroll listener, the failure handler and the event handlers, which reset it to 1 before
 * reloading. Event bus messages update the shown name, close the screen, or trigger a reload.
 */
package com.bs.cloud.activity.app.residents.managementtype;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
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
import com.bs.cloud.model.event.ClassifyAddPersonEvent;
import com.bs.cloud.model.event.ClassifyDelEvent;
import com.bs.cloud.model.event.CustomCrowdTypeEvent;
import com.bs.cloud.model.event.CustomDeletePerEvent;
import com.bs.cloud.model.resident.ResidentRecordVo;
import com.bs.cloud.model.resident.label.LabelResidentVo;
import com.bs.cloud.model.resident.label.ResidentLabelVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.ImageSizeUtil;
import com.bs.cloud.util.ImageUrlUtil;
import com.bs.cloud.util.RecyclerViewUtil;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.MultiItemTypeAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.util.ImageUtil;
import com.dallavan.baselib.widget.DallavanActionBar;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 标签详情
 */

public class LabelDetailsActivity extends BaseFrameActivity {
    /**
     * Intent extra key for the serialized ResidentLabelVo; EditLabelActivity is started with the
     * literal "label", which is the same text.
     */
    public static final String LABEL = "label";
    @BindView(R.id.tv_type)
    TextView tv_type;
    @BindView(R.id.resident_type)
    RelativeLayout rl_type;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    //列表没有更多数据
    @BindView(R.id.linearLayout_no)
    LinearLayout ly_no;
    /**
     * Created in findView, so findView must run before taskRecord or any listener touches it.
     */
    private LabelDetailsAdapter adapter;
    /**
     * Holds every resident loaded so far; page 1 replaces the list with the response's own list
     * and later pages append to it.
     */
    private List<ResidentRecordVo> residentModels = new ArrayList<>();
    /**
     * Read from the intent in onCreate and sent to EditLabelActivity;
     * reflash(CustomCrowdTypeEvent) writes a new groupName into it.
     */
    private ResidentLabelVo residentLabelVo;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    @BindView(R.id.news_load)
    View news_load;
    @BindView(R.id.news_tip)
    TextView tv_tip;
    /**
     * Set only by the postImageView callback of the action added in findView.
     */
    private ImageView iv_right_title;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_label_details);
        ButterKnife.bind(this);
        // Must come before findView, which reads groupName from this object.
        residentLabelVo = (ResidentLabelVo) getIntent().getSerializableExtra(LABEL);
        findView();
        initListener();
        taskRecord();
    }


    @Override
    public void findView() {
        // findActionBar fills the actionBar field used below.
        findActionBar();

        actionBar.setTitle("编辑详情");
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
        // The right-hand action opens EditLabelActivity with the current label object.
        actionBar.addAction(new DallavanActionBar.Action2() {
            @Override
            public int getDrawable() {
                return R.drawable.residentedit;
            }

            @Override
            public String getText() {
                return null;
            }

            @Override
            public void performAction(View view) {
                Intent intent = new Intent(baseContext, EditLabelActivity.class);
                intent.putExtra("label", residentLabelVo);
                startActivity(intent);
            }

            @Override
            public void postImageView(ImageView iv) {
                // Captures the action's icon so findView can show or hide it for the chosen label.
                iv_right_title = iv;
            }

            @Override
            public void postTextView(TextView tv) {

            }
        });

        // The second through fourth arguments give four columns, a transparent divider and the
        // spacing sizes.
        initPtrFrameLayout();
        RecyclerViewUtil.initGrid(baseContext, recyclerview, 4, R.color.transparent, R.dimen.dip_1, R.dimen.dip_15, R.dimen.dip_15);
        adapter = new LabelDetailsAdapter();
        adapter.setOnItemClickListener(itemClickListener);
        // Scrolling is left to the surrounding NestedScrollView, whose scroll listener drives
        // paging.
        recyclerview.setNestedScrollingEnabled(false);
        recyclerview.setAdapter(adapter);
        // A label with no groupName is shown as "全部" and gets no edit icon; this relies on
        // postImageView having already set iv_right_title.
        if (residentLabelVo.groupName == null) {
            tv_type.setText("全部");
            iv_right_title.setVisibility(View.GONE);
        } else {
            iv_right_title.setVisibility(View.VISIBLE);
            tv_type.setText(residentLabelVo.groupName);
        }


    }

    private void initListener() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Runs only while the refresh indicator is showing, then reloads from page 1.
                if (swipeRefreshLayout.isRefreshing()) {
                    pageNo = 1;
                    taskRecord();
                }
            }
        });
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // A false result for direction 1 means the scroll view has reached its bottom.
                if (!ViewCompat.canScrollVertically(v, 1)) {
                    // Loads more only when the last page was full: with pageSize 10 and pageNo 2,
                    // the adapter must hold at least 20 items.
                    if (adapter.getItemCount() >= pageSize * pageNo) {
                        // A visible loading footer means a request is already queued, so repeated
                        // scroll events at the bottom do not advance pageNo twice.
                        if (news_load.isShown()) {
                            return;
                        }
                        news_load.setVisibility(View.VISIBLE);
                        pageNo++;
                        // The request starts 500 ms after the footer appears, with pageNo already
                        // advanced.
                        news_load.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                taskRecord();
                            }
                        }, 500);
                    }
                }
            }
        });
    }


    /**
     * Tapping a resident opens ResidentDetailsActivity keyed by that resident's signId.
     */
    MultiItemTypeAdapter.OnItemClickListener itemClickListener = new MultiItemTypeAdapter.OnItemClickListener<ResidentRecordVo>() {
        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<ResidentRecordVo> list, int position) {
            ResidentRecordVo itemVo = list.get(position);
            Intent intent = new Intent(baseContext, ResidentDetailsActivity.class);
            intent.putExtra("signId", itemVo.signId);
            startActivity(intent);
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List list, int position) {
            return false;
        }

        @Override
        public void onItemViewClick(View view, ViewHolder holder, ResidentRecordVo residentRecordVo, int position, int viewType) {

        }
    };

    /**
     * 分类标签人员列表
     */
    private void taskRecord() {

        // Without a label or a team list nothing is requested, and no view state changes.
        if (residentLabelVo == null || application.getIndexInfo().teamList == null) {

            return;

        }
        ArrayMap<String, String> headMap = new ArrayMap<>();
        headMap.put("X-Service-Id", "cas.residentService");
        headMap.put("X-Service-Method", "getClassifyPersonList");
        headMap.put("X-Access-Token", application.getAccessToken());
        //参数集合
        List<Object> params = new ArrayList<>();
        List<Integer> idS = new ArrayList<>();
        Map<String, Object> param;
        param = new HashMap<>();
        // Default labels are queried by groupCode and every team id; custom labels use groupId and
        // only the label's own teamId.
        if (residentLabelVo.isDefault()) {
            Log.e("我的值", "我的默认值是：" + 1);
            param.put("groupCode", residentLabelVo.groupCode);
            param.put("groupSignId", residentLabelVo.groupSignId);
            param.put("tenantId", "hcn.chaoyang");
            param.put("type", residentLabelVo.type);
            param.put("pageNo", pageNo);
            param.put("pageSize", pageSize);
            // Replaces the empty list made above with the team ids from the index info.
            idS = application.getIndexInfo().getTeamIds();
        } else {
            Log.e("我的值", "我的默认值是：" + 2);
            param.put("groupId", residentLabelVo.groupId);
            param.put("groupSignId", residentLabelVo.groupSignId);
            param.put("tenantId", "hcn.chaoyang");
            param.put("type", residentLabelVo.type);
            param.put("pageNo", pageNo);
            param.put("pageSize", pageSize);
            idS.add(Integer.valueOf(residentLabelVo.teamId));
        }

        // The request body is a positional list: the parameter map first, then the team id list.
        params.add(param);

        params.add(idS);
        NetClient.post(baseActivity, "*.jsonRequest", headMap, params, LabelResidentVo.class, new NetClient.Listener<LabelResidentVo>() {
            @Override
            public void onPrepare() {
                showLoadingDialog();
                // The adapter is emptied before a first-page request. onSuccess refills it from
                // the accumulated residentModels.
                if (pageNo == 1) {
                    adapter.clear();
                }
            }

            @Override
            public void onSuccess(ResultModel<LabelResidentVo> result) {
                dismissLoadingDialog();
                refreshComplete();
                if (result.isSuccess()) {
                    if (!result.isEmpty()) {
                        restoreView();
                        rl_type.setVisibility(View.VISIBLE);
                        ly_no.setVisibility(View.GONE);
                        recyclerview.setVisibility(View.VISIBLE);

                        // On page 1 the response list becomes residentModels itself; later pages
                        // are appended to it.
                        if (pageNo == 1) {
                            residentModels = result.data.list;
                        } else {
                            residentModels.addAll(result.data.list);
                        }
                        adapter.setDatas(residentModels);
                        if (residentModels != null) {
                            // Fewer items than pages times page size means the last page arrived,
                            // e.g. 15 items with pageSize 10 at pageNo 2.
                            if (residentModels.size() < pageSize * pageNo) {
                                tv_tip.setVisibility(View.GONE);

                            }
                        } else {
                            // A null list after a successful non-empty result shows the "no data"
                            // layout and hides the label header and grid.
                            rl_type.setVisibility(View.GONE);
                            ly_no.setVisibility(View.VISIBLE);
                            recyclerview.setVisibility(View.GONE);
                        }
                        news_load.setVisibility(View.GONE);
                        swipeRefreshLayout.setRefreshing(false);
                    } else if (pageNo > 1) {
                        news_load.setVisibility(View.GONE);
                    } else {
                        showEmptyView();
                    }
                } else {
                    showToast(result.getToast());
                    // Treats a server-side error like a network failure after showing the server's
                    // message.
                    onFaile(null);
                }

            }

            @Override
            public void onFaile(Throwable e) {
                dismissLoadingDialog();
                refreshComplete();
                news_load.setVisibility(View.GONE);
                if (pageNo > 1) {
                    // Undoes the increment made by the scroll listener, so the next scroll to the
                    // bottom asks for the same page again.
                    pageNo--;
                } else {
                    showErrorView();
                }
            }
        });

    }


    @Override
    public void onRefresh() {
        // Reloads with the current pageNo, which is not reset here.
        taskRecord();
    }

    @Override
    public boolean isEmpty() {
        // Emptiness is judged from the adapter's rows, not from residentModels.
        return adapter.isEmpty();
    }

    /**
     * Binds each resident's avatar and name into item_label_details.
     */
    static class LabelDetailsAdapter extends CommonAdapter<ResidentRecordVo> {

        public LabelDetailsAdapter() {
            super(R.layout.item_label_details);
        }

        @Override
        protected void convert(ViewHolder holder, ResidentRecordVo data, int position) {
            SimpleDraweeView iv_avatar = (SimpleDraweeView) holder.getView(R.id.iv_avatar);
            TextView tv_name = (TextView) holder.getView(R.id.tv_name);

            String imgUrl = ImageUrlUtil.getUrl(Constants.HttpImgUrl, data.personHeader);
            // Sizes the avatar URL to the view's layout width.
            imgUrl = ImageSizeUtil.getHeaderUrl(imgUrl, iv_avatar.getLayoutParams().width);
            ImageUtil.showNetWorkImage(iv_avatar, imgUrl, R.drawable.avatar_none);
            tv_name.setText(data.personName);
        }
    }
    /** Buseventbus 回调函数 **/

    //返回上层页面
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void activityBack(ClassifyDelEvent classifyDelEvent) {
        // Posted when a label is deleted, so this screen closes.
        back();
    }

    //刷新
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reflash(CustomCrowdTypeEvent customCrowdTypeEvent) {
        // Updates the stored label too, so the next EditLabelActivity launch gets the new name.
        tv_type.setText(customCrowdTypeEvent.name);
        residentLabelVo.groupName=customCrowdTypeEvent.name;
    }

    //刷新
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reflash(CustomDeletePerEvent customDeletePerEvent) {
        // Reloads from the first page.
        pageNo = 1;
        // With pageNo at 1, onPrepare clears the adapter and onSuccess replaces the list.
        taskRecord();
    }
    //刷新
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reflash(ClassifyAddPersonEvent classifyAddPersonEvent) {
        // Adding a person reloads from page 1 in the same way.
        pageNo = 1;
        taskRecord();
    }
}
