/*
 * Lists the doctors and department entries that have appointment plans for one department, fetched
 * from the registration service, with a paged strip of dates that narrows the query. onCreate
 * reads the "item" and "userInfo" extras, builds the views, then asks for all dates. The first
 * non-empty response that carries start and end dates builds the date pages once. Picking a day
 * arrives as an AppointDocListSelectEvent and queries again with that date, which is kept in
 * curSearchTime for pull-to-refresh. A doctor with numbers or a department entry opens its detail
 * screen, and the search action hands the current list to AppointDocSearchActivity.
 */
package com.bs.cloud.activity.app.home.appoint;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bs.cloud.Constants;
import com.bs.cloud.R;
import com.bs.cloud.activity.app.home.appoint.appointDocList.AppointDocListDateSubVo;
import com.bs.cloud.activity.app.home.appoint.appointDocList.AppointDocListDateVo;
import com.bs.cloud.activity.app.home.appoint.appointDocList.AppointDocListFragment;
import com.bs.cloud.activity.app.home.appoint.appointDocList.AppointDocListPagerAdapter;
import com.bs.cloud.activity.base.BaseFrameActivity;
import com.bs.cloud.model.DeptBaseVo;
import com.bs.cloud.model.appoint.AppointDocListVo;
import com.bs.cloud.model.appoint.AppointDocVo;
import com.bs.cloud.model.event.AppointDocListSelectEvent;
import com.bs.cloud.model.event.AppointSubmitSuccessEvent;
import com.bs.cloud.model.user.UserInfoVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.DateUtil;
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
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 科室
 */
public class AppointDocListActivity extends BaseFrameActivity {
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.time_select)
    RelativeLayout timeSelect;
    @BindView(R.id.vp_date)
    ViewPager vpDate;
    @BindView(R.id.arrow_left)
    ImageView arrowLeft;
    @BindView(R.id.arrow_right)
    ImageView arrowRight;
    private DeptBaseVo deptSubBaseVo;
    private UserInfoVo userInfoVo;
    private MyAdapter adapter;
    /**
     * Shared with every date-page fragment: canUpdate is cleared while a request runs, subVos
     * holds one entry per shown day, and curPostion is the selected day index.
     */
    private AppointDocListDateVo dateVo;
    private AppointDocListPagerAdapter pagerAdapter;
    /**
     * Only grows, once, in setVpDate; the arrow logic reads its size as the page count.
     */
    private ArrayList<AppointDocListFragment> fragmentList = new ArrayList();

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appoint_doclist);
        ButterKnife.bind(this);
        deptSubBaseVo = (DeptBaseVo) getIntent().getSerializableExtra("item");
        userInfoVo = (UserInfoVo) getIntent().getSerializableExtra("userInfo");
        dateVo = new AppointDocListDateVo();
        findView();
        taskGetData(null);
    }

    public void findView() {
        findActionBar();
        actionBar.setTitle(StringUtil.notNull(deptSubBaseVo.regDeptName, "科室"));
        actionBar.setBackAction(new DallavanActionBar.Action() {
            @Override
            public void performAction(View view) {
                AppointDocListActivity.this.back();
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
        actionBar.addAction(new DallavanActionBar.Action() {
            @Override
            public void performAction(View view) {
                // Search works on the loaded list only, so it is refused while the list is empty.
                if (adapter == null || adapter.isEmpty()) {
                    showToast(R.string.data_null);
                } else {
                    Intent intent = new Intent(baseContext, AppointDocSearchActivity.class);
                    intent.putExtra("hint", "搜索医生");
                    intent.putExtra("data_list",
                            new ArrayList(adapter.getDatas()));
                    intent.putExtra("userInfo", userInfoVo);
                    startActivity(intent);
                }
            }

            @Override
            public int getDrawable() {
                return R.drawable.btn_top_search;
            }

            @Override
            public String getText() {
                return null;
            }
        });

        initPtrFrameLayout();
        // The date strip stays hidden until a response gives a date range; its visibility also
        // gates page building in onSuccess.
        timeSelect.setVisibility(View.GONE);
        adapter = new MyAdapter();
        adapter.setOnItemClickListener(adapterListener);
        RecyclerViewUtil.initLinearV(baseContext, recyclerview, R.color.divider2bg, R.dimen.dp0_6, R.dimen.dp15, R.dimen.dp0);
        recyclerview.setAdapter(adapter);

        pagerAdapter = new AppointDocListPagerAdapter(getSupportFragmentManager());
        vpDate.setAdapter(pagerAdapter);
        vpDate.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The left arrow hides on the first page and the right arrow on the last; with two
                // pages, page 0 shows only the right arrow.
                if (position == 0) {
                    arrowLeft.setVisibility(View.INVISIBLE);
                } else {
                    arrowLeft.setVisibility(View.VISIBLE);
                }

                if (position == fragmentList.size() - 1) {
                    arrowRight.setVisibility(View.INVISIBLE);
                } else {
                    arrowRight.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Both arrows start hidden; setVpDate shows the right one when there is more than one
        // page.
        arrowLeft.setVisibility(View.INVISIBLE);
        arrowLeft.setOnClickListener(view -> {
            int i = vpDate.getCurrentItem();
            // The index is clamped at the first page, so a tap there reselects page 0.
            if (i != 0) {
                i--;
            }
            vpDate.setCurrentItem(i);
        });
        arrowRight.setVisibility(View.INVISIBLE);
        arrowRight.setOnClickListener(view -> {
            int i = vpDate.getCurrentItem();
            // Clamped at the last page in the same way.
            if (i != fragmentList.size() - 1) {
                i++;
            }
            vpDate.setCurrentItem(i);
        });
    }

    /**
     * Sends orgId, regDeptId, the date and an empty fourth value as the request parameters. The
     * headers name the service, the method and the access token. A null or empty date is sent as
     * "", the same value the "all" choice sends.
     */
    private void taskGetData(String regDate) {
        ArrayMap<String, String> headParams = new ArrayMap<>();
        headParams.put("X-Service-Id", "cas.registrationService");
        headParams.put("X-Service-Method", "queryDoctorPlanListByDateCY");
        headParams.put("X-Access-Token", application.getAccessToken());

        ArrayList params = new ArrayList();
        params.add(deptSubBaseVo.orgId);
        params.add(deptSubBaseVo.regDeptId);
        params.add(TextUtils.isEmpty(regDate) ? "" : regDate);
        params.add("");

        NetClient.post(baseActivity, "*.jsonRequest", headParams, params, AppointDocListVo.class, new NetClient.Listener<AppointDocListVo>() {
            @Override
            public void onPrepare() {
                // The shared date object is marked not updatable while the request runs; only
                // onSuccess sets it back.
                dateVo.canUpdate = false;
                actionBar.startTitleRefresh();
                showLoadingView();
            }

            @Override
            public void onSuccess(ResultModel<AppointDocListVo> result) {
                dateVo.canUpdate = true;
                actionBar.endTitleRefresh();
                refreshComplete();
                if (result.isSuccess()) {
                    // An empty plan list clears the rows and shows the empty view, but leaves any
                    // date strip already built.
                    if (result.isEmpty() || result.data.regPlanInfoBeanList == null || result.data.regPlanInfoBeanList.size() <= 0) {
                        adapter.setDatas(null);
                        showEmptyView();
                    } else {
                        restoreView();
                        // Date pages are built only on the first response that makes the strip
                        // visible; later queries for a single day reuse them.
                        if (timeSelect.getVisibility() != View.VISIBLE) {
                            setVpDate(result.data.startDate, result.data.endDate);
                        }
                        adapter.setDatas(result.data.regPlanInfoBeanList);
                    }
                } else {
                    showToast(result.getToast());
                    // A failed result goes through the same error path as a network failure, after
                    // the toast.
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable error) {
                actionBar.endTitleRefresh();
                frame.refreshComplete();
                showErrorView();
            }
        });
    }

    private void setVpDate(long startDate, long endDate) {
        // A zero start or end date is treated as missing: no pages are built and the strip stays
        // hidden, so a later response can still build them.
        if (startDate == 0 || endDate == 0) {
            return;
        }
        timeSelect.setVisibility(View.VISIBLE);
        ArrayList<AppointDocListDateSubVo> list = new ArrayList<>();

        // The day count adds one to daysBetween so both ends are included, and is raised to at
        // least seven. If daysBetween gives 10, there are 11 days, and 457 makes 11 / 7 = 1 page,
        // rounded up to 2.
        int length = DateUtil.daysBetween(startDate, endDate) + 1;
        if (length < 7) {
            length = 7;//至少显示七天
        }
        for (int i = 0; i < length; i++) {
            // Each day gets its own Calendar; one shared instance would leave every entry on the
            // last date added.
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(startDate);
            c.add(Calendar.DATE, i);
            AppointDocListDateSubVo subVo = new AppointDocListDateSubVo();
            subVo.calendar = c;
            list.add(subVo);
        }
        dateVo.subVos = list;

        // Rounds up so that a partial final week still gets a page.
        int pageCount = dateVo.subVos.size() / 7;
        if (pageCount * 7 < dateVo.subVos.size()) {
            pageCount = pageCount + 1;
        }
        for (int i = 0; i < pageCount; i++) {
            // Each fragment gets its page index and the same dateVo, so a selection made on any
            // page is seen by all.
            AppointDocListFragment fragment = AppointDocListFragment.newInstance(i, dateVo);
            fragmentList.add(fragment);
        }
        if (fragmentList.size() > 1) {
            arrowRight.setVisibility(View.VISIBLE);
        }
        pagerAdapter.setData(fragmentList);
    }

    public void onRefresh() {
        // Repeats the last query: curSearchTime is null before any day is picked, which asks for
        // all dates.
        taskGetData(curSearchTime);
    }

    public boolean isEmpty() {
        return adapter.isEmpty();
    }

    public void onDestroy() {
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void appointSubmitSuccess(AppointSubmitSuccessEvent event) {
        finish();
    }


    private String curSearchTime;

    //选择日期事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void selectEvent(AppointDocListSelectEvent event) {
        if (event != null) {
            if (event.isAll) {
                // "All" resets the stored date so that a later pick of any day differs and
                // triggers a query.
                curSearchTime = "";
                taskGetData("");
            } else {
                String regDate = "";
                // curPostion -1 means no day is chosen, and regDate stays "".
                if (event.vo.curPostion != -1) {
                    regDate = DateUtil.getDateTime("yyyy-MM-dd HH:mm:ss",
                            event.vo.subVos.get(event.vo.curPostion).calendar.getTimeInMillis());
                }
                // Queries only when the date changed. Picking the same day twice, or clearing the
                // pick after "all", sends nothing.
                if (regDate != null && !regDate.equals(curSearchTime)) {
                    curSearchTime = regDate;
                    taskGetData(curSearchTime);
                }
            }
        }
    }

    static class MyAdapter extends CommonAdapter<AppointDocVo> {

        public MyAdapter() {
            super(R.layout.item_appoint_doc, null);
        }

        @Override
        protected void convert(ViewHolder holder, AppointDocVo item, int position) {
            SimpleDraweeView headerView = holder.getView(R.id.dvHeader);
            TextView tvName = holder.getView(R.id.tvName);
            TextView tvLevel = holder.getView(R.id.tvLevel);
            TextView tvState = holder.getView(R.id.tvState);
            TextView tvIntro = holder.getView(R.id.tvIntro);
            // Doctor rows show the avatar, level and specialty. Other rows are drawn as a
            // department with the default image and no intro line.
            if (item.isDoc()) {
                // The avatar URL joins the image base URL with the file id and is sized to the
                // header view's layout width.
                String url = ImageSizeUtil.getHeaderUrl(ImageUrlUtil.getUrl(Constants.HttpImgUrl, item.avatarFileId), headerView.getLayoutParams().width);
                ImageUtil.showNetWorkImage(headerView, url, item.getDefaultHeader());
                tvName.setText(StringUtil.notNull(item.doctorName));
                tvLevel.setText(StringUtil.notNull(item.doctorLevelText));

                tvIntro.setVisibility(View.VISIBLE);
                tvIntro.setText("擅长: " + StringUtil.notNull(item.diseaseName, "暂无"));
            } else {
                ImageUtil.showNetWorkImage(headerView, "", R.drawable.dept_nomal);
                tvName.setText(StringUtil.notNull(item.regDeptName));
                tvLevel.setText("");

                tvIntro.setVisibility(View.GONE);
            }
            // getState gives the status label and its background resource; null hides the badge.
            Pair<String, Integer> pair = item.getState();
            if (pair == null) {
                tvState.setVisibility(View.GONE);
            } else {
                tvState.setVisibility(View.VISIBLE);
                tvState.setText(pair.first);
                tvState.setBackgroundResource(pair.second);
            }
            EffectUtil.addClickEffect(holder.getConvertView());
        }
    }


    MultiItemTypeAdapter.OnItemClickListener adapterListener = new MultiItemTypeAdapter.OnItemClickListener<AppointDocVo>() {
        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<AppointDocVo> data, int position) {
            AppointDocVo item = data.get(position);
            // Only a doctor with numbers opens the doctor detail screen. Doctors without numbers
            // do nothing, and department entries open the department detail screen.
            if (item.isDoc() && item.hasNum()) {//有号的医生
                Intent intent = new Intent(baseContext, AppointDocDetailActivity.class);
                intent.putExtra("item", item);
                intent.putExtra("userInfo", userInfoVo);
                startActivity(intent);
            } else if (item.isDept()) {
                Intent intent = new Intent(baseContext, AppointDeptDetailTwoActivity.class);
                intent.putExtra("item", item);
                intent.putExtra("userInfo", userInfoVo);
                startActivity(intent);
            }
        }

        @Override
        public void onItemViewClick(View view, ViewHolder holder, AppointDocVo data, int parentPosition, int position) {

        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<AppointDocVo> data, int position) {
            return false;
        }
    };
}
