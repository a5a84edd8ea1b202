/*
 * Shows the signed residents of the user's team or teams as a paged list in which rows can be
 * ticked for a group chat. Each page is fetched from the resident service by initDate().
 * Pull-to-refresh restarts at page one, and scrolling to the bottom asks for the next page.
 * dataList holds every row loaded so far, and the adapter gets a copy with the host's excluded
 * members taken out. The fragment casts baseActivity to IMGroupChooseAct, reads its filter and
 * team lists, and calls it back whenever the selection may change. Header buttons open scanning,
 * search, signing, notice and team screens.
 */
package com.bs.cloud.activity.app.im;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvomex.xlibs.core.bridge.IntentHelper;
import com.bs.cloud.R;
import com.bs.cloud.activity.app.home.confirmsign.SignTabActivity;
import com.bs.cloud.activity.app.my.team.MyTeamInfoActivity;
import com.bs.cloud.activity.app.residents.SearchResidentsActivity;
import com.bs.cloud.activity.app.residents.inform.InfoTempTypeActivity;
import com.bs.cloud.activity.app.residents.signup.AddResidentsActivity;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.activity.base.BaseFrameFragment;
import com.bs.cloud.activity.common.CaptureActivity;
import com.bs.cloud.model.home.IndexVo;
import com.bs.cloud.model.resident.ResidentAndTeamVo;
import com.bs.cloud.model.resident.ResidentRecordVo;
import com.bs.cloud.model.team.TeamVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.DateUtil;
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
import com.facebook.drawee.view.SimpleDraweeView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Works only inside IMGroupChooseAct, since several handlers cast baseActivity to it without a
 * check.
 */
public class IMGroupChooseFragment extends BaseFrameFragment {
    private RecyclerView recyclerview;
    private ImageView iv_add;
    private ImageView iv_sweep;
    private LinearLayout ll_search;
    private TextView tv_search_hint;
    private RelativeLayout rl_sign;
    private RelativeLayout rl_inform;
    private RelativeLayout rl_classify;
    SwipeRefreshLayout swipeRefreshLayout;
    LinearLayout ly_no;
    NestedScrollView scrollView;
    View news_load;
    TextView tv_tip;
    /**
     * Built in initRecyclerView(); its setDatas() drops rows whose mpiId is in the host's filter
     * list before they are shown.
     */
    public ResidentAdapter adapter;
    /**
     * Every row loaded so far across pages, unfiltered; its size against pageSize * pageNo decides
     * whether another page may exist.
     */
    public ArrayList<ResidentRecordVo> dataList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_residents, container, false);
        return mainView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // findView() must run first, because every later step uses the view fields it fills.
        super.onActivityCreated(savedInstanceState);
        findView();
        initPtrFrameLayout(mainView);
        startHint();
        initRecyclerView();
        initListener();
    }

    /**
     * Binds the layout's views to fields; the search hint text is set here rather than in the
     * layout.
     */
    private void findView() {
        recyclerview = mainView.findViewById(R.id.recyclerview);
        iv_add = mainView.findViewById(R.id.iv_add);
        iv_sweep = mainView.findViewById(R.id.iv_sweep);
        ll_search = mainView.findViewById(R.id.ll_search);
        tv_search_hint = mainView.findViewById(R.id.tv_search_hint);
        rl_sign = mainView.findViewById(R.id.rl_sign);
        rl_inform = mainView.findViewById(R.id.rl_inform);
        rl_classify = mainView.findViewById(R.id.rl_classify);
        swipeRefreshLayout = mainView.findViewById(R.id.swipeRefreshLayout);
        scrollView = mainView.findViewById(R.id.scrollView);
        news_load = mainView.findViewById(R.id.news_load);
        tv_tip = mainView.findViewById(R.id.news_tip);
        recyclerview = mainView.findViewById(R.id.recyclerview);
        ly_no = mainView.findViewById(R.id.linearLayout_no);
        tv_search_hint.setText("输入居民姓名搜索");
    }

    private void initRecyclerView() {
        // Anonymous subclass so filtering happens inside setDatas(), whichever caller passes the
        // list.
        adapter = new ResidentAdapter() {
            @Override
            public void setDatas(List<ResidentRecordVo> list) {
                // For each excluded id, the first row with a matching mpiId is removed. The break
                // ends the inner for-each right after remove(), before its iterator is used again,
                // so no ConcurrentModificationException is thrown. A second row with the same id
                // would stay.
                if (((IMGroupChooseAct) baseActivity).mFilterMembers != null) {
                    for (String id : ((IMGroupChooseAct) baseActivity).mFilterMembers) {
                        for (ResidentRecordVo model : list) {
                            if (TextUtils.equals(model.mpiId, id)) {
                                list.remove(model);
                                break;
                            }
                        }
                    }
                }
                super.setDatas(list);
            }
        };
        RecyclerViewUtil.initLinearV(baseContext, recyclerview, R.color.line, R.dimen.dip_05);
        swipeRefreshLayout.setColorSchemeResources(R.color.actionbar_bg);
        // The list sits inside the NestedScrollView, so that view does the scrolling and its
        // listener drives paging.
        recyclerview.setNestedScrollingEnabled(false);
        adapter.setOnItemClickListener(itemClickListener);
        recyclerview.setAdapter(adapter);
    }

    private void initListener() {
        // Opens the scanner after permissions are granted; see showZxing().
        EffectUtil.addClickEffect(iv_sweep);
        iv_sweep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showZxing();
            }
        });
        // The add button gets a listener, but its parent container is hidden right after, so it
        // does not appear on this screen.
        EffectUtil.addClickEffect(iv_add);
        iv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(baseContext, AddResidentsActivity.class);
                startActivity(intent);
            }
        });
        ((ViewGroup)iv_add.getParent()).setVisibility(View.GONE);
        // Search is opened with the index team id and the Key1 flag set to true.
        EffectUtil.addClickEffect(ll_search);
        ll_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(baseContext, SearchResidentsActivity.class);
                intent.putExtra("teamId", application.getIndexInfo().giveTeamId());
                intent.putExtra("Key1", true);
                startActivity(intent);
            }
        });
        EffectUtil.addClickEffect(rl_sign);
        rl_sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(baseContext, SignTabActivity.class);
                startActivity(intent);
            }
        });
        EffectUtil.addClickEffect(rl_inform);
        rl_inform.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(baseContext, InfoTempTypeActivity.class);
                startActivity(intent);
            }
        });
        EffectUtil.addClickEffect(rl_classify);
        rl_classify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMyTeam();
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Acts only while the refresh indicator is showing. pageNo is reset to 1 so that
                // onSuccess replaces dataList instead of appending to it.
                if (swipeRefreshLayout.isRefreshing()) {
                    pageNo = 1;
                    ((IMGroupChooseAct) baseActivity).selectedCount();
                    initDate();
                }
            }
        });
        // Loads more when the scroll view can't scroll further down and the last page came back
        // full. With pageSize 10 and pageNo 2, 20 rows triggers page 3, while 15 rows does
        // nothing. A visible news_load shows a load is already pending, so repeated scroll events
        // don't raise pageNo twice. The request starts 500 ms later.
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                //还能往下拉的时候,ViewCompat.canScrollVertically()这个方法返回的是true
                if (!ViewCompat.canScrollVertically(v, 1) && dataList.size() >= pageSize * pageNo) {
                    if (news_load.isShown()) {
                        return;
                    }
                    news_load.setVisibility(View.VISIBLE);
                    pageNo++;
                    //此处加载更多的数据
                    news_load.postDelayed(new Runnable() {
                        public void run() {
                            initDate();
                        }
                    }, 500);
                }
            }
        });
    }

    /**
     * Passes the selection context to the team screen: Key1 is always true, and Key2 and Key3 are
     * added only when the host has them. Key3 is a new ArrayList of the excluded ids, so it is
     * always Serializable.
     */
    private void openMyTeam() {
        Bundle bundle=new Bundle();
        bundle.putBoolean("Key1",true);
        if(((IMGroupChooseAct) baseActivity).mTeamDocInfoVos!=null){
            bundle.putSerializable("Key2", ((IMGroupChooseAct) baseActivity).mTeamDocInfoVos);
        }
        if(((IMGroupChooseAct) baseActivity).mFilterMembers!=null){
            bundle.putSerializable("Key3",
                    new ArrayList<String>(((IMGroupChooseAct) baseActivity).mFilterMembers));
        }
        IntentHelper.openClass(baseContext, MyTeamInfoActivity.class, bundle);
    }

    /**
     * RxPermissions emits one Boolean that is true only if all three permissions are granted. The
     * scanner is started on the activity with request code 1, so the result goes to the activity's
     * onActivityResult, not to this fragment's.
     */
    private void showZxing() {
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean aBoolean) {
                        if (aBoolean) {
                            Intent intent = new Intent(baseContext, CaptureActivity.class);
                            getActivity().startActivityForResult(intent, 1);
                        } else {
                            showToast("获取相机权限失败");
                        }
                    }
                });
    }

    /**
     * Empty: pull-to-refresh is handled by the listener set in initListener().
     */
    @Override
    public void onRefresh() {

    }

    /**
     * The base fragment's start hook, used here to make the first page request.
     */
    @Override
    public void startHint() {
        initDate();
    }

    @Override
    public void endHint() {

    }

    /**
     * Always false, so the isEmpty() check in the empty-first-page branch of initDate() reduces to
     * isFirstPage().
     */
    @Override
    public boolean isEmpty() {
        return false;
    }

    /**
     * Requests one page (pageNo, pageSize) of signed residents through the service-routing
     * headers. onPrepare hides the footer views and shows the loading view. On failure, pageNo
     * steps back so the same page is asked for again on the next scroll.
     */
    public void initDate() {
        ArrayMap<String, String> header = new ArrayMap<String, String>();
        header.put("X-Service-Id", "cas.residentService");
        header.put("X-Service-Method", "getSignResidentAndTeamIdsList");
        header.put("X-Access-Token", baseActivity.application.getAccessToken());
        header.put("X-Service-Encrypt", "true");
        IndexVo indexInfo = baseActivity.application.getIndexInfo();
        ArrayList body = new ArrayList();
        Map map = new ArrayMap();

        Long time = LocalDataUtil.getInstance().getResidentTime();
        // operTime is sent only when a resident time is stored; a stored 0 means no filter.
        if (time != 0) {
            map.put("operTime", DateUtil.getDateTime("yyyy-MM-dd HH:mm:ss", time));
        }
        map.put("tenantId", "hcn.chaoyang");
        // Team filter order: locally stored teams joined by commas, else the index info's team id,
        // else no teamId at all.
        List<TeamVo> teamVos = LocalDataUtil.getInstance().getResidentTeam();
        if (teamVos != null && !teamVos.isEmpty()) {
            map.put("teamId", giveTeamId(teamVos));
        } else if (indexInfo != null) {
            map.put("teamId", indexInfo.giveTeamId());
        }
        map.put("pageNo", pageNo);
        map.put("pageSize", pageSize);
        body.add(map);
        NetClient.<ResidentAndTeamVo>post(baseActivity, "*.jsonRequest", header, body, ResidentAndTeamVo.class, new NetClient.Listener<ResidentAndTeamVo>() {
            @Override
            public void onPrepare() {
                tv_tip.setVisibility(View.GONE);
                news_load.setVisibility(View.GONE);
                showLoadingView();
            }

            @Override
            public void onSuccess(ResultModel<ResidentAndTeamVo> model) {
                // Each success path starts by ending the refresh state, whether the result is
                // data, empty or an error.
                refreshComplete();
                if (model.isSuccess()) {
                    restoreView();
                    if (!model.isEmpty()) {
                        restoreView();
                        swipeRefreshLayout.setVisibility(View.VISIBLE);
                        ly_no.setVisibility(View.GONE);
                        // Page 1 makes dataList the server's list itself, and later pages are
                        // appended to it. The adapter always gets a new copy, so the removals in
                        // setDatas() never shrink dataList and the page-size checks keep counting
                        // what the server sent.
                        if (pageNo == 1) {
                            dataList = model.data.list;
                        } else {
                            dataList.addAll(model.data.list);
                        }
                        adapter.setDatas(new ArrayList<ResidentRecordVo>(dataList));
                        //当数据少于每一页的数量的时候，说明没有更多的数据了
                        if (dataList.size() < pageSize * pageNo) {
                            tv_tip.setVisibility(View.VISIBLE);
                        }
                        news_load.setVisibility(View.GONE);
                        swipeRefreshLayout.setRefreshing(false);
                    } else if (!isFirstPage()) {
                        restoreView();
                        news_load.setVisibility(View.GONE);
                        tv_tip.setVisibility(View.VISIBLE);
                    } else {
                        // An empty first page clears the adapter and swaps the list for the "no
                        // data" layout.
                        if (isFirstPage() && !isEmpty()) {
                            adapter.clear();
                        }
                        showEmptyView();
                        swipeRefreshLayout.setVisibility(View.GONE);
                        ly_no.setVisibility(View.VISIBLE);
                    }
                } else {
                    // A failed result also shows the "no data" layout and the server's message. It
                    // then calls onFaile(null) so pageNo is rolled back as on a network error.
                    news_load.setVisibility(View.GONE);
                    swipeRefreshLayout.setRefreshing(false);
                    swipeRefreshLayout.setVisibility(View.GONE);
                    ly_no.setVisibility(View.VISIBLE);
                    showToast(model.getToast());
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable throwable) {
                refreshComplete();
                restoreView();
                news_load.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
                // Undoes the increment made by the scroll listener, so the failed page is fetched
                // again; page 1 is never reduced.
                if (pageNo > 1) {
                    pageNo--;
                }
            }
        });
    }

    /**
     * Joins the team ids with commas and drops the trailing one: teams A and B give "A,B". A null
     * or empty list gives "".
     */
    public String giveTeamId(List<TeamVo> teams) {
        StringBuilder stringBuilder = new StringBuilder();
        if (teams != null) {
            for (TeamVo teamVo : teams) {
                stringBuilder.append(teamVo.teamId);
                stringBuilder.append(",");
            }
            if (stringBuilder.length() > 0) {
                stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Both row views call onItemViewClick, and the view id decides the action.
     */
    MultiItemTypeAdapter.OnItemClickListener itemClickListener = new MultiItemTypeAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List o, int position) {
        }

        @Override
        public void onItemViewClick(View view, ViewHolder holder, Object o, int position, int tag) {
            final ResidentRecordVo vo = (ResidentRecordVo) o;
            // Ticking flips the row's state and redraws the whole list. The host is then told so
            // it can update its selected count.
            if (view.getId() == R.id.content) {
                //选中
                vo.state = !vo.state;
                adapter.notifyDataSetChanged();
                ((IMGroupChooseAct) baseActivity).executeSelectedCount();
            }
            // convert() hides the phone button, so this branch is reached only if that button is
            // shown. An empty number gives a toast; otherwise a confirmation dialog leads to
            // permissionCall().
            if (view.getId() == R.id.iv_call_phone) {
                if (StringUtil.isEmpty(vo.phoneNo)) {
                    Toast.makeText(baseContext, "手机号码为空", Toast.LENGTH_SHORT).show();
                } else {
                    ((BaseActivity) getActivity()).showDialog(null, "确定拨打该居民电话", "确定", "取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            permissionCall(vo);
                        }
                    }, null);
                }
            }
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List o, int position) {
            return false;
        }
    };

    /**
     * Once CALL_PHONE is granted, the dialog is dismissed and the dialer opens with the number. It
     * uses ACTION_DIAL, so the user still places the call. With no dialer app, an
     * ActivityNotFoundException leads to a toast.
     */
    private void permissionCall(final ResidentRecordVo vo) {
        rxPermissions.request(Manifest.permission.CALL_PHONE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean granted) {
                        if (granted) {
                            ((BaseActivity) getActivity()).dismissAlertDialog();
                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            Uri uri = Uri.parse("tel:" + vo.phoneNo);
                            intent.setData(uri);
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                showToast("未安装拨号程序");
                                e.printStackTrace();
                            } catch (Exception e) {
                                showToast("拨号失败");
                                e.printStackTrace();
                            }
                        } else {
                            showToast("获取权限失败");
                        }
                    }
                });
    }

    /**
     * Binds one resident per row of item_residents; rows have no view types.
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
            TextView tv_name = holder.getView(R.id.tv_name);
            TextView tv_age = holder.getView(R.id.tv_age);
            TextView tv_address = holder.getView(R.id.tv_address);
            ImageView iv_call_phone = holder.getView(R.id.iv_call_phone);
            RelativeLayout contentView = holder.getView(R.id.content);

            tv_word.setText(item.headerWord);
            // The call button is hidden on every row in this picker.
            iv_call_phone.setVisibility(View.GONE);
            String headUrl = ImageUrlUtil.getUrl(com.bs.cloud.Constants.HttpImgUrl,
                    item.personHeader);
            // The avatar URL is built from the image host and the resident's header path, then
            // sized to the avatar view's layout width. avatar_none shows until it loads or if it
            // fails.
            headUrl = ImageSizeUtil.getHeaderUrl(headUrl, riv_head.getLayoutParams().width);
            ImageUtil.showNetWorkImage(riv_head, headUrl, R.drawable.avatar_none);
            iv_sex.setImageResource(item.isMan() ? R.drawable.service_plan_man : R.drawable.service_plan_woman);
            tv_name.setText(StringUtil.isEmpty(item.personName) ? "" : item.personName);
            tv_age.setText(item.giveAge());
            tv_address.setText(StringUtil.isEmpty(item.address) ? "" : item.address);
            ImageView iv_state = holder.getView(R.id.iv_state);
            // The tick icon follows item.state, which the fragment's click listener toggles.
            iv_state.setVisibility(View.VISIBLE);
            iv_state.setImageResource(item.state ? R.drawable.btn_checked_n : R.drawable.btn_checked_p);
            EffectUtil.addClickEffect(contentView);
            // Both listeners pass tag -1 and the row's own item and position, so the listener
            // tells them apart only by view id.
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemViewClick(v, holder, item, position, -1);
                    }
                }
            });
            EffectUtil.addClickEffect(iv_call_phone);
            iv_call_phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemViewClick(v, holder, item, position, -1);
                    }
                }
            });
        }
    }
}
