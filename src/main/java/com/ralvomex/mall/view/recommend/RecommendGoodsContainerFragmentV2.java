/*
 * Hosts the mall's recommended-goods screen: it checks the mall's status, walks the user through
 * applying and logging in, then loads goods categories into one tabbed page per category.
 * startFirstLoad runs checkMallStatus, which may lead through openMall and loginMall to
 * getCategory; the HttpMall reply lands in onSucsess, which calls initTags to build the pages.
 * Child pages report picks through addShopModel and deleteShopModel into the shared
 * listShopModels, and setNumText mirrors its size in the bottom bar. Pressing add asks the server
 * for the goods' status before opening the resident-choosing screen, and a broadcast receiver
 * keeps the list and every page's selection in step.
 */
package com.ralvomex.mall.view.recommend;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvomex.AIJKMallconfig;
import com.ralvomex.mall.R;
import com.ralvomex.mall.model.CategoryModel;
import com.ralvomex.mall.model.GoodsStatusModel;
import com.ralvomex.mall.model.ShopModel;
import com.ralvomex.mall.net.HttpMall;
import com.ralvomex.xlibs.core.MallBaseFragment;
import com.ralvomex.xlibs.core.bridge.IntentHelper;
import com.ralvomex.xlibs.core.bridge.intents.MallIntent;
import com.ralvomex.xlibs.core.cache.SessionData;
import com.ralvomex.xlibs.core.net.OnRequestCallback;
import com.ralvomex.xlibs.model.NetResult;
import com.ralvomex.xlibs.utils.ApiUtils;
import com.ralvomex.xlibs.utils.StringUtils;
import com.ralvomex.xlibs.utils.Utils;
import com.ralvomex.xlibs.utils.ViewUtil;
import com.ralvomex.xlibs.widget.MyTabLayout;
import com.ralvomex.xlibs.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * HttpMall replies for every request arrive in onFailure and onSucsess, and the requestCode picks
 * the branch.
 */
public class RecommendGoodsContainerFragmentV2 extends MallBaseFragment implements View.OnClickListener, OnRequestCallback {
    private ViewPager viewpager;
    private MyTabLayout tab;
    /**
     * One page per category, in the same order as tagVos, so a tab position indexes both lists.
     */
    List<RecommendGoodsFragment> fragments;
    private TabAdapter adapter;
    HttpMall mHttp;
    List<CategoryModel> tagVos;
    /**
     * Becomes true once initTags has built the pages, so later status checks or logins only hide
     * the loader instead of reloading categories.
     */
    boolean hasInit;
    /**
     * Read only in initUI during onActivityCreated, so supportStatus() has effect only if called
     * before then.
     */
    boolean supportStatus;
    /**
     * Chosen goods, unique by goodsCommonid; the goods.has.delete broadcast can replace this list
     * object, and getSelected hands out the live list.
     */
    ArrayList<ShopModel> listShopModels = new ArrayList<>();
    TitleBar titleBar;
    TextView titlteView;
    /**
     * initUI reads this flag and the title, so hideTilte or setTilte before onActivityCreated
     * decides whether and how the action bar is built.
     */
    boolean hasTitle = true;
    String title = "商城";

    public void supportStatus() {
        supportStatus = true;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.mall_fragment_recommend_goods_container, container, false);
        return mainView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The receiver is registered here and unregistered in onDestroy, so it lives from activity
        // creation to fragment destruction.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("check.recommend.clear");
        intentFilter.addAction("goods.has.delete");
        // From API 33 the receiver is registered as not exported, so broadcasts from other apps
        // are not delivered to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(broadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(broadcastReceiver, intentFilter);
        }
        initUI();
    }

    @Override
    protected void startFirstLoad() {
        showLoadView();
        // Created only once; retry paths call startFirstLoad again and reuse the same client.
        if (mHttp == null) {
            mHttp = new HttpMall(mContext, this);
        }
        checkMallStatus();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (broadcastReceiver != null) {
            mContext.unregisterReceiver(broadcastReceiver);
        }
    }

    private void initUI() {
        if (hasTitle) {
            titleBar = addActionBarWithoutBack(title);
            titlteView = titleBar.getTitle();
            // The spacer is given the status bar's height only when supportStatus was requested
            // and the device is KitKat or later.
            if (supportStatus && ApiUtils.isKitKat()) {
                VISIBLE($(R.id.support_status));
                $(R.id.support_status).getLayoutParams().height = ViewUtil.getStateBarHeight(mContext);
                // API19 - 6.0   接触状态栏
                if (!ApiUtils.isMarshmallow()
                        && !ApiUtils.isMeizuFlymeOS() && !ApiUtils.isXiaomiMIUIOS()) {
                    //API19-21 需要使用bg
                    VISIBLE($(R.id.supportBg));
                }
            }
        } else {
            GONE(R.id.topView);
        }
        tab = (MyTabLayout) mainView.findViewById(R.id.tab);
        viewpager = (ViewPager) mainView.findViewById(R.id.viewpager);
        // The tabs are bound to the pager before it has an adapter; initTags sets the adapter once
        // categories arrive.
        tab.setupWithViewPager(viewpager);
        fragments = new ArrayList<>();
        $(R.id.tv_add, this);
        $(R.id.tv_apply, this);
        addClickEffect($(R.id.tv_agreement, this));
        // The bottom bar shows only when this resource flag is true; img_package gets its click
        // listener only through setNumText.
        if (getResources().getBoolean(R.bool.has_users_recmmend)) {
            VISIBLE(R.id.rel_bottom);
            VISIBLE(R.id.img_package);
            setNumText(0);
        }
    }

    public void hideTilte() {
        hasTitle = false;
        GONE(R.id.topView);
    }

    /**
     * Stores the title for initUI and, once the title view exists, updates it at once.
     */
    public void setTilte(String title) {
        this.title = title;
        if (titlteView != null) {
            titlteView.setText(this.title);
        }
    }

    /**
     * Builds one RecommendGoodsFragment per category, marking the "热门商品" page with Key1 and
     * passing each gcId as Key2. For example, the hot entry plus two server categories gives 3
     * pages, so tabs are fixed; plus four gives 5 pages, so tabs scroll. A single page occurs when
     * the server returns no categories: the tab strip is hidden and default_tab shows that
     * category's name.
     */
    private void initTags(List<CategoryModel> list) {
        // Rebuilt in the same order as fragments, because TabAdapter.getPageTitle reads it by
        // position.
        tagVos = new ArrayList<>();
        fragments.clear();
        for (CategoryModel categoryModel : list) {
            tagVos.add(categoryModel);
            RecommendGoodsFragment recommendGoodsFragment = new RecommendGoodsFragment();
            Bundle bundle = new Bundle();
            if ("热门商品".equals(categoryModel.gcName)) {
                bundle.putBoolean("Key1", true);
            }
            bundle.putLong("Key2", categoryModel.gcId);
            recommendGoodsFragment.setArguments(bundle);
            fragments.add(recommendGoodsFragment);
        }
        adapter = new TabAdapter(getChildFragmentManager(), fragments);
        int size = fragments.size();
        if (size == 1) {
            GONE(tab);
            VISIBLE($(R.id.default_tab));
            ((TextView) $(R.id.top)).setText(tagVos.get(0).gcName);
        } else if (size <= 3) {
            // fixed tabs
            tab.setTabMode(1);
        } else {
            // scrollable tabs
            tab.setTabMode(0);
        }
        // The limit equals the page count, so every category page stays alive instead of being
        // recreated on swipes.
        viewpager.setOffscreenPageLimit(fragments.size());
        viewpager.setAdapter(adapter);
        hasInit = true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.img_package) {
            // With nothing chosen, a toast is shown; otherwise the whole list is passed as Key1 to
            // CheckRecommendGoodsAct.
            if (listShopModels.size() <= 0) {
                showToast("请先选择商品");
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putSerializable("Key1", listShopModels);
            IntentHelper.openClass(mContext, CheckRecommendGoodsAct.class, bundle);
        } else if (id == R.id.tv_agreement) {
            IntentHelper.openWebView(mContext, new String[]{"商城服务协议", AIJKMallconfig.getInstance().getAgreementServerUrl()});
        } else if (id == R.id.tv_apply) {
            openMall();
        } else if (id == R.id.tv_add) {
            if (listShopModels.size() <= 0) {
                showToast("请先选择商品");
                return;
            }
            // Builds a bracketed id list, e.g. ids 12 and 34 give "[12,34," and trimming the last
            // character gives "[12,34]".
            String ids = "[";
            for (ShopModel shopModel : listShopModels) {
                ids += shopModel.getGoodsCommonid() + ",";
            }
            if (ids.length() > 1) {
                getGoodsStatus(ids.substring(0, ids.length() - 1) + "]");
            } else {
                showToast("你还没有选中商品");
            }
        }
    }

    private void getCategory() {
        mHttp.HttpMallCategory2();
    }

    /**
     * Ignores goods with a null id and goods whose goodsCommonid is already in the list, so
     * repeated taps never double-count.
     */
    public void addShopModel(ShopModel shopModel) {
        if (shopModel.getGoodsCommonid() == null) {
            return;
        }
        boolean isChooseed = false;
        for (ShopModel shopmodels : listShopModels) {
            if (shopModel.getGoodsCommonid().equals(shopmodels.getGoodsCommonid())) {
                isChooseed = true;
            }
        }
        if (isChooseed) {
            return;
        }
        listShopModels.add(shopModel);
        setNumText(listShopModels.size());
    }

    /**
     * Returns right after removing, since going on with the for-each loop after remove would throw
     * ConcurrentModificationException.
     */
    public void deleteShopModel(ShopModel shopModel) {
        if (shopModel.getGoodsCommonid() == null) {
            return;
        }
        for (ShopModel shopmodels : listShopModels) {
            if (shopModel.getGoodsCommonid().equals(shopmodels.getGoodsCommonid())) {
                listShopModels.remove(shopmodels);
                setNumText(listShopModels.size());
                return;
            }
        }
    }

    /**
     * Zero shows a grey add button, the disabled package icon and "请添加". Otherwise the text is
     * "已添加N件" with N coloured: for 12 the text "已添加12件" has length 6, and the span from 3 to 5
     * covers exactly "12".
     */
    public void setNumText(int size) {
        ImageView img_package = (ImageView) $(R.id.img_package);
        // The package icon's click listener is attached here on every call, including the first
        // call from initUI.
        img_package.setOnClickListener(this);
        if (size == 0) {
            $(R.id.tv_add).setBackgroundColor(Color.parseColor("#cccccc"));
            img_package.setBackgroundResource(R.drawable.mall_ic_package_dis);
            ((TextView) $(R.id.tv_sum_add)).setText("请添加");
            return;
        }
        SpannableString style = new SpannableString("已添加" + size + "件");
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#FF3D00")), 3, style.length() - 1,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        $(R.id.tv_add).setBackgroundColor(ContextCompat.getColor(mContext,R.color.mall_color_accent));
        ((TextView) $(R.id.tv_sum_add)).setText(style);
        // Only nonzero sizes reach this check, because zero returned above.
        if (size <= 0) {
            img_package.setBackgroundResource(R.drawable.mall_ic_package_dis);
        } else {
            img_package.setBackgroundResource(R.drawable.mall_ic_package_sel);
        }
    }

    /**
     * Whatever icon callers pass, the empty view always uses mall_error.
     */
    @Override
    public View showEmptyView(String message, int icon) {
        return super.showEmptyView(message, R.drawable.mall_error);
    }

    /**
     * 查询商城状态："-1" 显示申请界面，"0" 提示商城已禁用，其他失败显示可重试的错误界面；
     * 成功后未登录则先登录，否则加载类目
     */
    private void checkMallStatus() {
        AIJKMallconfig.checkMall(mContext, new AIJKMallconfig.OnRequestCallbackX() {
            @Override
            public void onFailureX(String msg) {
                // An empty failure message is replaced with a network-error text, so the default
                // branch still shows something readable.
                if (StringUtils.isEmpty(msg)) {
                    msg = "网络异常，请重试";
                }
                switch (msg) {
                    case "-1":
                        showApplyLaout();
                        hideLoadView();
                        break;
                    case "0":
                        showInvalidToast();
                        hideLoadView();
                        break;
                    default:
                        // Retrying reruns startFirstLoad, so the whole flow restarts from the
                        // status check.
                        showEmptyView(msg, R.drawable.mall_error, false, new Handler.Callback() {
                            @Override
                            public boolean handleMessage(Message msg) {
                                startFirstLoad();
                                return false;
                            }
                        });
                        break;
                }
            }

            @Override
            public void onSucsessX() {
                GONE(R.id.mall_apply_layout);
                // 是否登录
                if (!AIJKMallconfig.isLogin(mContext)) {
                    loginMall();
                } else if (!hasInit) {
                    getCategory();
                } else {
                    hideLoadView();
                }
            }
        });
    }

    /**
     * Started by tv_apply; on failure only a toast shows and the apply layout stays visible, and
     * on success the loader returns and login follows.
     */
    private void openMall() {
        AIJKMallconfig.openMall(mContext, new AIJKMallconfig.OnRequestCallbackX() {
            @Override
            public void onFailureX(String msg) {
                if (StringUtils.isEmpty(msg)) {
                    msg = "很抱歉，商城开通失败";
                }
                showToast(msg);
            }

            @Override
            public void onSucsessX() {
                showLoadView();
                GONE(R.id.mall_apply_layout);
                // 登陆商城
                loginMall();
            }
        });
    }

    /**
     * The retry here repeats only the login, not the status check; success leads to categories or,
     * if already built, just hides the loader.
     */
    private void loginMall() {
        AIJKMallconfig.loginMall(mContext, new AIJKMallconfig.OnRequestCallbackX() {
            @Override
            public void onFailureX(String msg) {
                if (StringUtils.isEmpty(msg)) {
                    msg = "商城登录失败，请重试";
                }
                showEmptyView(msg, R.drawable.mall_error, false, new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message msg) {
                        loginMall();
                        return false;
                    }
                });
            }

            @Override
            public void onSucsessX() {
                if (!hasInit) {
                    getCategory();
                } else {
                    hideLoadView();
                }
            }
        });
    }


    /**
     * The user id comes from session data under "ID", defaulting to empty; the reply is handled in
     * onSucsess under HttpGetGoodsStatus.
     */
    private void getGoodsStatus(String ids) {
        String uid = (String) SessionData.getObject(mContext, "ID", "");
        mHttp.HttpGetGoodsStatus(ids, uid);
    }

    /**
     * Holds the same list object as the outer fragments field, while titles come from the outer
     * tagVos, so both lists must stay aligned.
     */
    public class TabAdapter extends FragmentPagerAdapter {
        private List<RecommendGoodsFragment> fragments;

        public TabAdapter(FragmentManager fm, List<RecommendGoodsFragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tagVos.get(position).gcName;
        }
    }

    /**
     * Only a category failure changes the screen, showing a retry view; other request codes are
     * ignored here.
     */
    @Override
    public void onFailure(Call call, int requestCode, String px) {
        switch (requestCode) {
            // category request
            case HttpMall.HttpMallCategory:
                showEmptyView("加载失败,重试以刷新", R.drawable.mall_error, false, new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message msg) {
                        startFirstLoad();
                        return false;
                    }
                });
                break;
        }
    }

    @Override
    public void onSucsess(Call call, int requestCode, int count, String info, NetResult list) {
        switch (requestCode) {
            // category request
            case HttpMall.HttpMallCategory:
                List<CategoryModel> categories = list.getResultList();
                List<CategoryModel> newCates = new ArrayList<>();
                // The hot category with id 0 is always first, so even a null or empty server list
                // yields one page.
                newCates.add(new CategoryModel(0L, "热门商品"));
                if (!Utils.isEmpty(categories)) {
                    newCates.addAll(categories);
                }
                initTags(newCates);
                hideLoadView();
                break;
            // goods status request
            case HttpMall.HttpGetGoodsStatus:
                // Set as soon as any matched goods reports invalid "0", not only when all of them
                // do.
                boolean allInvalid = false;
                String text = "";
                if (list.getResultList() != null) {
                    ArrayList<GoodsStatusModel> invalids = list.getResultList();
                    for (GoodsStatusModel model : invalids) {
                        // Items whose goodsCommonid is 0 are skipped; every match copies the
                        // server's invalid value, and the inner break stops at the first invalid
                        // match for this status entry.
                        for (int i = listShopModels.size() - 1; i >= 0; i--) {
                            ShopModel shopModel = listShopModels.get(i);
                            if (shopModel.getGoodsCommonid() == 0) {
                                continue;
                            }
                            if (shopModel.getGoodsCommonid() == model.goodsCommonid) {
                                shopModel.isInvalid = model.invalid;
                                if ("0".equals(model.invalid)) {
                                    allInvalid = true;
                                    text += shopModel.getGoodsName() + " ";
                                    break;
                                }
                            }
                        }
                    }
                }
                // If any goods is invalid, its name is toasted and the user stays; otherwise the
                // list goes as Key4 with Key5 true to the screen named by the
                // action_choose_resident string.
                if (allInvalid) {
                    showToast(text + "已失效，请重新选择");
                } else {
                    final Bundle bundle = new Bundle();
                    bundle.putSerializable("Key4", listShopModels);
                    bundle.putBoolean("Key5", true);
                    MallIntent MallIntent = new MallIntent() {
                        @Override
                        public String createUri(Context context) {
                            return context.getResources().getString(R.string.action_choose_resident);
                        }

                        @Override
                        public Intent createIntent() {
                            return new Intent().putExtras(bundle);
                        }
                    };
                    IntentHelper.openClass(mContext, MallIntent);
                }
                break;
        }
    }

    /**
     * Shows the disabled-mall message through the empty view, so the mall_error icon from
     * showEmptyView applies.
     */
    public void showInvalidToast() {
        showEmptyView("很抱歉您的商城已被禁用，请联系客服处理");
    }

    /**
     * Shows the apply layout, the agreement row and the apply button, with a prompt in the hint
     * colour.
     */
    public void showApplyLaout() {
        TextView textView = (TextView) $(R.id.toast);
        VISIBLE(R.id.mall_apply_layout);
        VISIBLE(R.id.agreementLayout);
        VISIBLE(R.id.tv_apply);
        textView.setText("点击确认申请");
        textView.setTextColor(ContextCompat.getColor(mContext, R.color.mall_hint_txt));
    }

    /**
     * check.recommend.clear empties every page's choices and the list. goods.has.delete replaces
     * the list with the Key4 extra, clears each page, then marks goods whose ids are still in the
     * list as selected and refreshes that page's adapter; clearing first is what unselects goods
     * dropped from the list.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("check.recommend.clear".equals(intent.getAction())) {
                if (fragments != null) {
                    for (RecommendGoodsFragment fragment : fragments) {
                        fragment.clearChoose();
                    }
                }
                listShopModels.clear();
                setNumText(0);
            } else if ("goods.has.delete".equals(intent.getAction())) {
                if (intent.getSerializableExtra("Key4") != null) {
                    listShopModels = (ArrayList<ShopModel>) intent
                            .getSerializableExtra("Key4");
                    if (fragments != null) {
                        for (RecommendGoodsFragment fragment : fragments) {
                            fragment.clearChoose();
                            for (ShopModel shopModel : listShopModels) {
                                for (ShopModel shopmodels : fragment.getAdapter().getList()) {
                                    if (shopModel.getGoodsCommonid() != null
                                            && shopModel.getGoodsCommonid().equals(shopmodels.getGoodsCommonid())) {
                                        shopmodels.isSelect = true;
                                    }
                                }
                            }
                            fragment.getAdapter().notifyDataSetChanged();
                        }
                    }
                    setNumText(listShopModels.size());
                }
            }
        }
    };

    /**
     * Returns the live list, not a copy, so callers see later changes and their own changes reach
     * this fragment.
     */
    public List<ShopModel> getSelected() {
        return listShopModels;
    }

}
