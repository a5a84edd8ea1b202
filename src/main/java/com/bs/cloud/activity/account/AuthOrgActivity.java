/*
 * Shows a list of organizations fetched in one request and lets the user narrow it by region,
 * level and type before picking one, which goes back to the caller as the activity result.
 * onCreate binds views, wires the three filter bars, then loads. A successful load fills the list,
 * keeps the full result in dataList, and walks it once on an IO thread to collect the distinct
 * levels, types and city-to-district groups that feed the filter popups. Each popup is built the
 * first time it opens. Every pick updates curLevel, curType or curCityVo/curDistrictVo and
 * rebuilds the shown list from dataList. A row tap and a search result both end in setResult and
 * finish.
 */
package com.bs.cloud.activity.account;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bs.cloud.R;
import com.bs.cloud.activity.adapter.AuthOrgAdapter;
import com.bs.cloud.activity.adapter.RegionFilterAdapter;
import com.bs.cloud.activity.adapter.SimpleAdapter;
import com.bs.cloud.activity.base.BaseFrameActivity;
import com.bs.cloud.cache.RegionCache;
import com.bs.cloud.model.OrgBaseVo;
import com.bs.cloud.model.region.BaseRegionVo;
import com.bs.cloud.model.user.UserInfoVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.BuildConfigUtil;
import com.bs.cloud.util.RecyclerViewUtil;
import com.bs.cloud.util.RegionUtil;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.recyleviewadapter.MultiItemTypeAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.util.PopupWindowCompats;
import com.dallavan.baselib.widget.DallavanActionBar;
import com.nineoldandroids.animation.ObjectAnimator;
import com.trello.rxlifecycle2.RxLifecycle;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * All state is touched on the main thread except the filter sets, which initList fills on an IO
 * thread. hasFilterData is the gate that keeps the popups from reading those sets until that walk
 * completes.
 */
@SuppressWarnings("all")
public class AuthOrgActivity extends BaseFrameActivity {

    RecyclerView recyclerview;

    /**
     * Holds either the full load result or the output of filterDataList. Its current contents are
     * what the search action hands on.
     */
    AuthOrgAdapter adapter;
    /**
     * Second list of the region popup. It is created with the popup and refilled with a city's
     * district set each time a real city is tapped.
     */
    RegionFilterAdapter districtAdapter;

    ImageView ivRegion, ivLevel, ivType;
    LinearLayout layRegion, layLevel, layType;
    TextView tvRegion, tvLevel, tvType;

    /**
     * Each popup is created on first open and then reused, so its item list is a snapshot of the
     * filter set taken at that moment.
     */
    PopupWindow popRegion, popLevel, popType;

    UserInfoVo userInfoVo;

    /**
     * Request code for the search screen; onActivityResult forwards a result only for this code.
     */
    private final int REQUEST_ORG = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_org_list);
        findView();
        setListener();
        // Loading comes last because its callbacks write into the adapter that findView creates.
        taskGetData();
    }

    private void setListener() {
        EffectUtil.addClickEffect(layRegion);
        layRegion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Filter popups read dataList and the sets built by initList, so a click does
                // nothing but show a toast until both exist.
                if (!hasFilterData()) {
                    return;
                }

                // The bar acts as a toggle. Text color and arrow revert in the popup's dismiss
                // listener, not here, so every way of closing restores them.
                if (popRegion != null && popRegion.isShowing()) {
                    popRegion.dismiss();
                } else {
                    tvRegion.setTextColor(ContextCompat.getColor(baseContext, R.color.actionbar_bg1));
                    arrowAnim(false, ivRegion);
                    showRegionPop();
                }
            }
        });

        EffectUtil.addClickEffect(layLevel);
        // Same toggle as the region bar, for the level popup.
        layLevel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!hasFilterData()) {
                    return;
                }

                if (popLevel != null && popLevel.isShowing()) {
                    popLevel.dismiss();
                } else {
                    tvLevel.setTextColor(ContextCompat.getColor(baseContext, R.color.actionbar_bg1));
                    arrowAnim(false, ivLevel);
                    showLevelPop();
                }
            }
        });
        EffectUtil.addClickEffect(layType);
        // Same toggle as the region bar, for the type popup.
        layType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!hasFilterData()) {
                    return;
                }

                if (popType != null && popType.isShowing()) {
                    popType.dismiss();
                } else {
                    tvType.setTextColor(ContextCompat.getColor(baseContext, R.color.actionbar_bg1));
                    arrowAnim(false, ivType);
                    showTypePop();
                }
            }
        });
    }

    /**
     * Turns the arrow from 0 to 180 degrees when a popup opens, and from 180 back to 0 when
     * isReversal is true, as the dismiss listeners pass.
     */
    private void arrowAnim(boolean isReversal, ImageView iv) {
        if (isReversal) {
            ObjectAnimator.ofFloat(iv, "rotation", 180, 0).start();
        } else {
            ObjectAnimator.ofFloat(iv, "rotation", 0, 180).start();
        }
    }

    //数据是否加载完毕
    private boolean hasFilterData() {
        // Checked first so an empty or failed load reports no data instead of waiting for filter
        // sets. initList never runs for an empty list, so the flag would stay false.
        if (dataList == null || dataList.isEmpty()) {
            showToast("没有数据");
            return false;
        }

        // False until initList's background walk completes and sets the flag on the main thread.
        if (!hasFilterData) {
            showToast("正在准备数据，稍后再试");
            return false;
        }

        // Always true here, since the false case has already returned.
        return hasFilterData;
    }

    private void showRegionPop() {
        if (popRegion == null) {

            // City entries are the keys of regionMap in insertion order, so the ALL entry comes
            // first, then cities in the order their first org appeared.
            RegionFilterAdapter cityAdapter = new RegionFilterAdapter(new ArrayList<BaseRegionVo>(regionMap.keySet()));
            // Starts with no items; a city tap fills it.
            districtAdapter = new RegionFilterAdapter(R.layout.item_simple, null);

            View contentView = getLayoutInflater().inflate(R.layout.view_pop_two_recyclerview, null);

            // mainView covers the popup area outside the lists, so a tap there closes the popup.
            contentView.findViewById(R.id.mainView).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popRegion.dismiss();
                }
            });

            RecyclerView rvCity = (RecyclerView) contentView.findViewById(R.id.rv1);
            RecyclerView rvDistrict = (RecyclerView) contentView.findViewById(R.id.rv2);

            cityAdapter.setOnItemClickListener(filterCityAdapterListener);
            rvCity.setAdapter(cityAdapter);
            RecyclerViewUtil.initLinearV(baseContext, rvCity, R.color.line, R.dimen.dp0_6, R.dimen.dp15, R.dimen.dp0);

            districtAdapter.setOnItemClickListener(filterDistrictAdapterListener);
            rvDistrict.setAdapter(districtAdapter);
            RecyclerViewUtil.initLinearV(baseContext, rvDistrict, R.color.line, R.dimen.dp0_6, R.dimen.dp15, R.dimen.dp0);

            // Full size and focusable, so the popup takes touches and the back key while open. A
            // background drawable is set because PopupWindow on older Android versions handles
            // outside touches only when it has one.
            popRegion = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            popRegion.setAnimationStyle(android.R.style.Animation_Dialog);
            popRegion.setOutsideTouchable(true);
            popRegion.setFocusable(true);
            ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
            popRegion.setBackgroundDrawable(dw);
            // Runs on every dismissal, whether it comes from a pick, a bar tap or a tap on
            // mainView.
            popRegion.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    tvRegion.setTextColor(ContextCompat.getColor(baseContext, R.color.gray_text));
                    arrowAnim(true, ivRegion);
                }
            });
        }
        // The popup is anchored under the bar that opened it.
        PopupWindowCompats.showAsDropDown(popRegion, layRegion);
    }

    private void showLevelPop() {
        if (popLevel == null) {
            // Copies levelList once; ALL is first because initList inserts it before any org
            // level.
            SimpleAdapter levelAdapter = new SimpleAdapter(R.layout.item_simple, new ArrayList<String>(levelList));

            View contentView = getLayoutInflater().inflate(R.layout.view_pop_recyclerview, null);
            contentView.findViewById(R.id.mainView).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popLevel.dismiss();
                }
            });
            RecyclerView recyclerview = (RecyclerView) contentView.findViewById(R.id.recyclerview);

            levelAdapter.setOnItemClickListener(filterLevelAdapterListener);
            recyclerview.setAdapter(levelAdapter);
            RecyclerViewUtil.initLinearV(baseContext, recyclerview, R.color.line, R.dimen.dp0_6, R.dimen.dp15, R.dimen.dp0);

            popLevel = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            popLevel.setAnimationStyle(android.R.style.Animation_Dialog);
            popLevel.setOutsideTouchable(true);
            popLevel.setFocusable(true);
            ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
            popLevel.setBackgroundDrawable(dw);
            popLevel.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    tvLevel.setTextColor(ContextCompat.getColor(baseContext, R.color.gray_text));
                    arrowAnim(true, ivLevel);
                }
            });
        }
        PopupWindowCompats.showAsDropDown(popLevel, layLevel);
    }

    private void showTypePop() {
        if (popType == null) {
            // Copies typeList once; ALL is first because initList inserts it before any org type.
            SimpleAdapter typeAdapter = new SimpleAdapter(R.layout.item_simple, new ArrayList<String>(typeList));

            View contentView = getLayoutInflater().inflate(R.layout.view_pop_recyclerview, null);
            contentView.findViewById(R.id.mainView).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popType.dismiss();
                }
            });
            RecyclerView recyclerview = (RecyclerView) contentView.findViewById(R.id.recyclerview);

            typeAdapter.setOnItemClickListener(filterTypeAdapterListener);
            recyclerview.setAdapter(typeAdapter);
            RecyclerViewUtil.initLinearV(baseContext, recyclerview, R.color.line, R.dimen.dp0_6, R.dimen.dp15, R.dimen.dp0);

            popType = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            popType.setAnimationStyle(android.R.style.Animation_Dialog);
            popType.setOutsideTouchable(true);
            popType.setFocusable(true);
            ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
            popType.setBackgroundDrawable(dw);
            popType.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    tvType.setTextColor(ContextCompat.getColor(baseContext, R.color.gray_text));
                    arrowAnim(true, ivType);
                }
            });
        }
        PopupWindowCompats.showAsDropDown(popType, layType);
    }

    /**
     * Rebuilds the shown list from the full dataList on each call, so the filters combine rather
     * than narrowing the previous result. An empty result gives an empty adapter, not the empty
     * view.
     */
    private void filterDataList() {
        // Null until the first non-empty load. Pickers can't open before then, because
        // hasFilterData() checks the same field.
        if (dataList == null) {
            return;
        }

        ArrayList<OrgBaseVo> filterList = new ArrayList<>();

        // Example: with curLevel = A, curType = ALL and no district chosen, an org with level A
        // and any type passes, while one with level B or an empty level does not.
        for (OrgBaseVo vo : dataList) {
            // An org is kept when all three tests pass. Level and type each match the chosen text
            // or "all". The region test passes when city filtering is off, when no city, no district
            // or the "all" city is chosen, or when the district matches. An org with an empty level text
            // shows only under "all".
            if ((TextUtils.equals(vo.orgLevelText, curLevel)
                    || TextUtils.equals(ALL, curLevel))
                    && (TextUtils.equals(vo.orgNatureText, curType)
                    || TextUtils.equals(ALL, curType))
                    && (!BuildConfigUtil.isOrgFilterCity || TextUtils.equals(ALL, curCityVo != null && curDistrictVo != null ? curCityVo.city : ALL)
                    || isSelectDistrict(vo, curDistrictVo))
                    ) {
                filterList.add(vo);
            }
        }

        // Replaces the adapter's list, which is also what the search action copies.
        adapter.setDatas(filterList);
    }

    // Matches the chosen district, or any district of the city when the "all" entry is chosen
    private boolean isSelectDistrict(OrgBaseVo vo, BaseRegionVo districtVo) {
        // A null choice or a null org never matches. The caller only gets here when both city and
        // district are set, because otherwise the ternary yields ALL and short-circuits.
        if (districtVo == null || vo == null) {
            return false;
        }

        // The ALL entry of a city's set carries the city's regionCode, so it is tested with
        // RegionUtil. Any other entry needs the org's district code to equal the entry's
        // regionCode exactly.
        return TextUtils.equals(districtVo.district, ALL)
                ? RegionUtil.isDistrictInCity(vo.district, districtVo.regionCode)
                : TextUtils.equals(vo.district, districtVo.regionCode);
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("选择医院");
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
        actionBar.addAction(new DallavanActionBar.Action() {
            @Override
            public void performAction(View view) {
                // Search needs rows to search. The list handed on is the current filtered one,
                // copied into a new ArrayList so later filter changes don't alter what was sent.
                if (adapter == null || adapter.isEmpty()) {
                    showToast(R.string.data_null);
                    return;
                }
                Intent intent = new Intent(baseContext, AuthOrgSearchActivity.class);
                intent.putExtra("hint", "搜索医院");
                intent.putExtra("data_list", new ArrayList<>(adapter.getDatas()));
                // The search screen's result comes back through onActivityResult under
                // REQUEST_ORG.
                startActivityForResult(intent, REQUEST_ORG);
            }

            @Override
            public int getDrawable() {
                return R.drawable.icon_search_black;
            }

            @Override
            public String getText() {
                return null;
            }
        });
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);

        ivRegion = (ImageView) findViewById(R.id.ivRegion);
        layRegion = (LinearLayout) findViewById(R.id.layRegion);
        tvRegion = (TextView) findViewById(R.id.tvRegion);
        ivLevel = (ImageView) findViewById(R.id.ivLevel);
        layLevel = (LinearLayout) findViewById(R.id.layLevel);
        ivType = (ImageView) findViewById(R.id.ivType);
        layType = (LinearLayout) findViewById(R.id.layType);
        tvLevel = (TextView) findViewById(R.id.tvLevel);
        tvType = (TextView) findViewById(R.id.tvType);

        initPtrFrameLayout();
        setEnable(false);

        adapter = new AuthOrgAdapter();
        // A row tap returns the org and closes the screen.
        adapter.setOnItemClickListener(adapterListener);
        RecyclerViewUtil.initLinearV(baseContext, recyclerview, R.color.line, R.dimen.dp0_6, R.dimen.dp15, R.dimen.dp0);
        recyclerview.setBackgroundResource(R.color.white);
        recyclerview.setAdapter(adapter);

        // Region filtering is a build-level switch. When it is off, the bar is hidden, initList
        // skips region grouping and filterDataList treats the region test as passed.
        layRegion.setVisibility(BuildConfigUtil.isOrgFilterCity ? View.VISIBLE : View.GONE);
    }

    /**
     * Posts one request for the org list and routes the outcome to the loading, empty, content or
     * error view. onRefresh calls it again for pull-to-refresh.
     */
    private void taskGetData() {
        ArrayMap<String, String> headers = new ArrayMap<>();
        headers.put("X-Service-Id", "cas.doctorCerfService");
        headers.put("X-Service-Method", "tenantOrgList");
        ArrayList<ArrayMap<String, Object>> list = new ArrayList<>();
        ArrayMap<String, Object> httpParamMap = new ArrayMap<>();
        httpParamMap.put("pageNo", 1);
        // Requests a single page of up to 1000 orgs and no further pages, so the local filters and
        // search see only these.
        httpParamMap.put("pageSize", 1000);
        httpParamMap.put("productCode", "hcn.chaoyang.doctor_android");
        // The request body is a list holding the one parameter map.
        list.add(httpParamMap);
        NetClient.post(baseActivity, "*.jsonRequest", headers, list, OrgBaseVo.class, new NetClient.Listener<ArrayList<OrgBaseVo>>() {
            @Override
            public void onPrepare() {
                showLoadingView();
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(ResultModel<ArrayList<OrgBaseVo>> resultModel) {
                actionBar.endTitleRefresh();
                refreshComplete();
                // A response can arrive and still report failure. That path shows the server's
                // message, then reuses onFaile to show the error view.
                if (resultModel.isSuccess()) {
                    // On an empty result dataList keeps whatever it held before.
                    if (resultModel.isEmpty()) {
                        showEmptyView();
                    } else {
                        restoreView();
                        // The adapter gets the full, unfiltered result here.
                        adapter.setDatas(resultModel.data);
                        dataList = resultModel.data;
                        // After the first successful build initList returns at once, so a refresh
                        // keeps the filter options found by the first load.
                        initList(resultModel.data);
                    }
                } else {
                    showToast(resultModel.getToast());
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

    /**
     * Full last non-empty load, and the source every filter pass starts from.
     */
    ArrayList<OrgBaseVo> dataList;

    /**
     * Set once on the main thread when initList's walk completes and never reset. That also stops
     * initList from running again.
     */
    boolean hasFilterData;

    /**
     * Distinct non-empty level texts in first-seen order, with ALL first.
     */
    LinkedHashSet<String> levelList = new LinkedHashSet<>();

    /**
     * Distinct non-empty type texts in first-seen order, with ALL first.
     */
    LinkedHashSet<String> typeList = new LinkedHashSet<>();

    /**
     * Maps each city to its districts in first-seen order. The ALL city maps to null. Each real
     * city's set starts with an ALL entry carrying the city's regionCode, followed by its
     * districts.
     */
    LinkedHashMap<BaseRegionVo, LinkedHashSet<BaseRegionVo>> regionMap = new LinkedHashMap<>();

    /**
     * Current region choice, null until picked. curDistrictVo keeps its last value when a new city
     * is tapped but no district is chosen.
     */
    BaseRegionVo curCityVo;
    BaseRegionVo curDistrictVo;

    /**
     * Serves both as the label shown for no restriction and as the sentinel that the filter tests
     * compare against.
     */
    final String ALL = "全部";
    String curLevel = ALL;
    String curType = ALL;

    /**
     * Fills the filter sets from the loaded orgs on an IO thread and marks them ready on the main
     * thread.
     */
    private void initList(final ArrayList<OrgBaseVo> datas) {
        // Runs at most once with data: an empty list leaves the sets alone, and after a build the
        // flag blocks any rebuild.
        if (datas == null || datas.isEmpty() || hasFilterData) {
            return;
        }

        // Cleared and reseeded with ALL so that it heads each popup list.
        levelList.clear();
        typeList.clear();
        regionMap.clear();
        levelList.add(ALL);
        typeList.add(ALL);
        regionMap.put(new BaseRegionVo(ALL), null);

        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) throws Exception {
                RegionCache regionCache = BuildConfigUtil.isOrgFilterCity ? RegionCache.getInstance() : null;
                for (OrgBaseVo vo : datas) {
                    if (!TextUtils.isEmpty(vo.orgLevelText)) {
                        levelList.add(vo.orgLevelText);
                    }
                    if (!TextUtils.isEmpty(vo.orgNatureText)) {
                        typeList.add(vo.orgNatureText);
                    }
                    // Orgs without a district code, or whose code RegionCache can't resolve to
                    // both a district and a city, stay out of the region map but are still listed.
                    if (!TextUtils.isEmpty(vo.district) && BuildConfigUtil.isOrgFilterCity) {

                        BaseRegionVo curDistrictVO = RegionCache.getInstance().getDistrictByDistrictCode(vo.district);
                        BaseRegionVo cityVo = RegionCache.getInstance().getCityByDistrictCode(vo.district);
                        if (curDistrictVO != null && cityVo != null) {
                            // Lookup uses BaseRegionVo's own equality, so two orgs share one city
                            // set only when the cache returns equal city objects.
                            if (regionMap.containsKey(cityVo)) {
                                LinkedHashSet<BaseRegionVo> districtSet = regionMap.get(cityVo);
                                districtSet.add(curDistrictVO);
                            } else {
                                // Example: orgs in districts d1 and d2 of city C give C → [ALL
                                // with C's regionCode, d1, d2]. The leading entry lets
                                // isSelectDistrict match every district of C.
                                LinkedHashSet<BaseRegionVo> districtSet = new LinkedHashSet<>();
                                BaseRegionVo allVo = new BaseRegionVo();
                                allVo.district = ALL;
                                allVo.regionCode = cityVo.regionCode;
                                districtSet.add(allVo);
                                districtSet.add(curDistrictVO);
                                regionMap.put(cityVo, districtSet);
                            }
                        }
                    }
                }
                // Emits no items; only completion matters.
                e.onComplete();
            }
        })
        .subscribeOn(Schedulers.io()).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(@NonNull Disposable disposable) throws Exception {
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).compose(RxLifecycle.<Object, ActivityEvent>bindUntilEvent(lifecycle(), ActivityEvent.DESTROY)).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Object>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object value) {

            }

            // A failure in the walk is dropped, which leaves hasFilterData false, so the filter
            // bars keep asking the user to wait.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {
                // Runs on the main thread because of observeOn. Thanks to the lifecycle binding it
                // is not delivered after the activity is destroyed.
                hasFilterData = true;
            }
        });
    }

    /**
     * The result Intent is the one that started this screen, so its extras go back along with the
     * chosen org under "data".
     */
    MultiItemTypeAdapter.OnItemClickListener adapterListener = new MultiItemTypeAdapter.OnItemClickListener<OrgBaseVo>() {
        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<OrgBaseVo> datas, int position) {
            Intent data = getIntent();
            data.putExtra("data", datas.get(position));
            setResult(Activity.RESULT_OK, data);
            finish();
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<OrgBaseVo> datas, int position) {
            return false;
        }

        @Override
        public void onItemViewClick(View view, ViewHolder holder, OrgBaseVo item, int position, int viewType) {

        }
    };

    MultiItemTypeAdapter.OnItemClickListener filterCityAdapterListener = new MultiItemTypeAdapter.OnItemClickListener<BaseRegionVo>() {
        // Picking a real city keeps the popup open and swaps the second list to that city's
        // districts; nothing is filtered until a district is picked.
        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<BaseRegionVo> datas, int position) {
            curCityVo = datas.get(position);

            // The ALL city closes the popup and refilters at once. It must return before
            // regionMap.get, because the ALL key maps to null and new ArrayList over null would
            // throw.
            if (TextUtils.equals(curCityVo.city, ALL)) {
                popRegion.dismiss();
                tvRegion.setText(ALL);
                filterDataList();
                return;
            }

            // Copies the set in its insertion order, so the city-wide ALL entry comes first.
            districtAdapter.setDatas(new ArrayList<>(regionMap.get(curCityVo)));
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<BaseRegionVo> datas, int position) {
            return false;
        }

        @Override
        public void onItemViewClick(View view, ViewHolder holder, BaseRegionVo item, int position, int viewType) {

        }
    };

    MultiItemTypeAdapter.OnItemClickListener filterDistrictAdapterListener = new MultiItemTypeAdapter.OnItemClickListener<BaseRegionVo>() {
        // Ends a region pick: closes the popup, labels the bar with the entry's district name (ALL
        // for the city-wide entry), and refilters.
        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<BaseRegionVo> datas, int position) {
            curDistrictVo = datas.get(position);
            popRegion.dismiss();

            tvRegion.setText(curDistrictVo.district);

            filterDataList();
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<BaseRegionVo> datas, int position) {
            return false;
        }

        @Override
        public void onItemViewClick(View view, ViewHolder holder, BaseRegionVo item, int position, int viewType) {

        }
    };

    MultiItemTypeAdapter.OnItemClickListener filterLevelAdapterListener = new MultiItemTypeAdapter.OnItemClickListener<String>() {
        // Stores the chosen level, shows it on the bar and refilters; choosing ALL removes the
        // level restriction.
        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<String> datas, int position) {
            curLevel = datas.get(position);
            popLevel.dismiss();

            tvLevel.setText(curLevel);
            filterDataList();
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<String> datas, int position) {
            return false;
        }

        @Override
        public void onItemViewClick(View view, ViewHolder holder, String item, int position, int viewType) {

        }
    };

    MultiItemTypeAdapter.OnItemClickListener filterTypeAdapterListener = new MultiItemTypeAdapter.OnItemClickListener<String>() {
        // Stores the chosen type, shows it on the bar and refilters; choosing ALL removes the type
        // restriction.
        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<String> datas, int position) {
            curType = datas.get(position);
            popType.dismiss();

            tvType.setText(curType);
            filterDataList();
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<String> datas, int position) {
            return false;
        }

        @Override
        public void onItemViewClick(View view, ViewHolder holder, String item, int position, int viewType) {

        }
    };

    @Override
    public void onRefresh() {
        taskGetData();
    }

    @Override
    public boolean isEmpty() {
        return adapter.getDatas() == null || adapter.getDatas().isEmpty();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled search leaves this screen open.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case REQUEST_ORG: {
                // Passes the search screen's result Intent straight through as this screen's
                // result.
                setResult(Activity.RESULT_OK, data);
                finish();
            }
            break;
        }
    }
}
