/*
 * Hosts a tabbed pager of recommended-goods pages and keeps one shared selection of goods across
 * all of them. Category data is fetched once the activity exists; it is flattened into tags, one
 * page each. Child pages report picks through addShopModel and deleteShopModel, which update
 * listShopModels and the footer counter via setText. Broadcasts can clear or reset the selection
 * and re-mark pages. The add button checks each picked item's status on the server before the
 * selection is passed on to the next screen.
 */
package com.ralvomex.mall.view.recommend;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.ralvomex.xlibs.utils.Utils;
import com.ralvomex.xlibs.widget.MyTabLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class RecommendGoodsContainerFragment extends MallBaseFragment implements View.OnClickListener {
    private MyTabLayout tab;
    private ViewPager viewpager;
    private TabAdapter adapter;
    /**
     * Category tags in the same order as fragments; the adapter takes page titles from here by
     * position.
     */
    List<CategoryModel> tagVos;
    List<RecommendGoodsFragment> fragments;
    /**
     * The current selection, deduplicated by goods common id; a "goods.has.delete" broadcast
     * replaces it with a new list.
     */
    ArrayList<ShopModel> listShopModels = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.mall_fragment_recommend_goods_container, container, false);
        return mainView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initUI must run before getCategory, because the category callback adds pages to the
        // fragments list and the ViewPager that initUI sets up.
        initUI();
        getCategory();
        IntentFilter filter = new IntentFilter();
        filter.addAction("check.recommend.clear");
        filter.addAction("goods.has.delete");
        // From API 33, a dynamically registered receiver needs an export flag; NOT_EXPORTED
        // accepts only broadcasts from this app. The receiver is unregistered in onDestroy.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(broadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(broadcastReceiver, filter);
        }
    }

    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("check.recommend.clear".equals(intent.getAction())) {
                if(fragments!=null){
                    for (RecommendGoodsFragment fragment : fragments) {
                        fragment.clearChoose();
                    }
                }
                // Clears the shared selection as well as each page's marks, then resets the footer
                // to its empty state.
                listShopModels.clear();
                setText(0);
            }
            else if ("goods.has.delete".equals(intent.getAction())) {
                if(intent.getSerializableExtra("Key4")!=null) {
                    // The extra becomes the new selection. Each page is cleared, then every item
                    // whose common id matches one in the new list is marked selected again. For
                    // example, ids 5 and 9 in the extra re-select only those rows on every page.
                    listShopModels = (ArrayList<ShopModel>) intent.getSerializableExtra("Key4");
                    if(fragments!=null){
                        for (RecommendGoodsFragment fragment : fragments) {
                            fragment.clearChoose();
                            for (ShopModel model : listShopModels) {
                                for (ShopModel model1:fragment.getAdapter().getList()) {
                                    if(model.getGoodsCommonid()!=null && model.getGoodsCommonid().equals(model1.getGoodsCommonid())){
                                        model1.isSelect=true;
                                    }
                                }
                            }
                            fragment.getAdapter().notifyDataSetChanged();
                        }
                    }
                    // The counter follows the size of the received list, not how many rows were
                    // re-marked.
                    setText(listShopModels.size());
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        mContext.unregisterReceiver(broadcastReceiver);
    }

    private void initUI() {
        tab = (MyTabLayout) mainView.findViewById(R.id.tab);
        viewpager = (ViewPager) mainView.findViewById(R.id.viewpager);
        // fragments starts empty here and is filled later by initTags. setText(0) also attaches
        // the click listener to the package icon.
        tab.setupWithViewPager(viewpager);
        fragments = new ArrayList<>();
        $(R.id.tv_add).setOnClickListener(this);
        setText(0);
    }


    /**
     * Each tag gets a page whose arguments carry its gcId under Key2. Only the tag named "热门商品"
     * also gets Key1 set to true.
     */
    private void initTags(List<CategoryModel> gcList) {
        tagVos = new ArrayList<>();
        for (CategoryModel model : gcList) {
            tagVos.add(model);
            RecommendGoodsFragment fragment = new RecommendGoodsFragment();
            Bundle bundle = new Bundle();
            if ("热门商品".equals(model.gcName))
                bundle.putBoolean("Key1", true);
            bundle.putLong("Key2", model.gcId);
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        adapter = new TabAdapter(getChildFragmentManager(), fragments);
        int size = fragments.size();
        // With a single tag, the tab strip is hidden and a static header shows that tag's name.
        // Since getCategory always prepends one tag, size is never zero when called from there.
        if (size == 1) {
            GONE(tab);
            VISIBLE($(R.id.default_tab));
            ((TextView) $(R.id.top)).setText(tagVos.get(0).gcName);
        } else if (size <= 3) {
            // fixed tab mode
            tab.setTabMode(1);
        } else {
            // scrollable tab mode
            tab.setTabMode(0);
        }
        // A limit equal to the page count keeps every page attached instead of letting off-screen
        // pages be torn down.
        viewpager.setOffscreenPageLimit(fragments.size());
        viewpager.setAdapter(adapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The package icon opens the review screen with the selection under Key1, but only when at
        // least one item is picked.
        if (id == R.id.img_package) {
            if (listShopModels.size() <= 0) {
                showToast("请先选择商品");
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putSerializable("Key1", listShopModels);
            IntentHelper.openClass(mContext, CheckRecommendGoodsAct.class, bundle);
        } else if (id == R.id.tv_add) {
            if (listShopModels.size() <= 0) {
                showToast("请先选择商品");
                return;
            }
            // Builds a bracketed, comma-separated id list by appending "id," for each item and
            // then swapping the final comma for "]". For example, ids 5 and 9 give "[5,9," and
            // then "[5,9]".
            String json = "[";
            for (ShopModel shopModel : listShopModels) {
                json += (shopModel.getGoodsCommonid() + ",");
            }
            if (json.length() > 1) {
                json = json.substring(0, json.length() - 1) + "]";
                getGoodsStatus(json);
            } else {
                showToast("你还没有选中商品");
            }
        }
    }

    /**
     * Posts the id list plus the session "ID" value, then compares the returned statuses against
     * the selection.
     */
    private void getGoodsStatus(String str) {
        new HttpMall(mContext, new OnRequestCallback() {
            @Override
            public void onSucsess(Call call, int requestCode, int statusCode, String msg, NetResult result) {
                boolean hasDelete = false;
                String toastGoodsName = "";
                ArrayList<GoodsStatusModel> listTemp = result.getResultList();
                if(listTemp!=null){
                    listTemp = (ArrayList<GoodsStatusModel>)result.getResultList();
                    for (GoodsStatusModel status:listTemp) {
                        // For each returned status, the selection is scanned from the end. The
                        // first item with a non-zero matching id gets the status's invalid value
                        // copied into isInvalid. If that value is "0", the item's name is added to
                        // the toast text and the scan stops for this status.
                        for (int i = listShopModels.size()-1;i >= 0;i --){
                            ShopModel shopModel = listShopModels.get(i);
                            if( shopModel.getGoodsCommonid()!=0 && shopModel.getGoodsCommonid()==status.goodsCommonid){
                                shopModel.isInvalid = status.invalid;
                                if("0".equals(status.invalid)){
                                    hasDelete = true;
                                    toastGoodsName = toastGoodsName + shopModel.getGoodsName()+" ";
                                    break;
                                }
                            }
                        }
                    }
                }
                // Any item with status "0" blocks navigation, and one toast lists all of their
                // names. Otherwise the selection goes out under Key4 with Key5 set to true. The
                // target is the action named in the action_choose_resident string resource.
                if(hasDelete)
                    showToast(toastGoodsName+"已失效，请重新选择");
                else {
                    Bundle bundle1 = new Bundle();
                    bundle1.putSerializable("Key4", listShopModels);
                    bundle1.putBoolean("Key5", true);
                    MallIntent intent = new MallIntent() {
                        @Override
                        public String createUri(Context context) {
                            return context.getResources().getString(R.string.action_choose_resident);
                        }
                        @Override
                        public Intent createIntent() {
                            return new Intent().putExtras(bundle1);
                        }
                    };
                    IntentHelper.openClass(mContext, intent);
                }

            }

            @Override
            public void onFailure(Call call, int requestCode, String msg) {

            }
        }).HttpGetGoodsStatus(str, (String) SessionData.getObject(mContext, "ID", ""));
    }

    private void getCategory() {
        new HttpMall(mContext, new OnRequestCallback() {
            @Override
            public void onSucsess(Call call, int requestCode, int statusCode, String msg, NetResult result) {
                // Runs only for the category request code, so other responses to this callback
                // change nothing.
                if (requestCode == HttpMall.HttpMallCategory) {
                    List<CategoryModel> listTemp = result.getResultList();
                    List<CategoryModel> listTags = new ArrayList<>();
                    // A synthetic tag with id 0 is always first. Only the child lists of each
                    // top-level category follow, not the top-level entries themselves. For
                    // example, two top categories with 3 and 2 children give 6 tags.
                    listTags.add(new CategoryModel(0L, "热门商品"));
                    if (!Utils.isEmpty(listTemp)) {
                        for (CategoryModel model : listTemp) {
                            if (!Utils.isEmpty(model.getChildGcList()))
                                listTags.addAll(model.getChildGcList());
                        }
                    }
                    initTags(listTags);
                }
            }

            @Override
            public void onFailure(Call call, int requestCode, String msg) {

            }
        }).HttpMallCategory2();
    }

    /**
     * Items without a common id are ignored. An id that is already in the selection is not added
     * twice, and the counter only changes when an item is added.
     */
    public void addShopModel(ShopModel shopModel) {
        if (shopModel.getGoodsCommonid() == null) return;
        boolean HaveIt = false;
        for (ShopModel shopModel1 : listShopModels) {
            if (shopModel.getGoodsCommonid().equals(shopModel1.getGoodsCommonid())) {
                HaveIt = true;
            }
        }
        if (HaveIt) {
            return;
        }
        listShopModels.add(shopModel);
        setText(listShopModels.size());
    }

    /**
     * Removes only the first item whose id matches and returns right away, so the loop never goes
     * on over a list it has just changed. The counter is left as is if nothing matches.
     */
    public void deleteShopModel(ShopModel shopModel) {
        if (shopModel.getGoodsCommonid() == null) return;
        for (ShopModel shopModel1 : listShopModels) {
            if (shopModel.getGoodsCommonid().equals(shopModel1.getGoodsCommonid())) {
                listShopModels.remove(shopModel1);
                setText(listShopModels.size());
                return;
            }
        }
    }

    /**
     * Updates the footer for a count. Zero gives a grey add button, the disabled package icon and
     * the prompt text. A non-zero count gives the accent colour, the selected icon and the count
     * text.
     */
    public void setText(int num) {
        ImageView imageView = (ImageView) $(R.id.img_package);
        imageView.setOnClickListener(this);
        if (num == 0) {
            $(R.id.tv_add).setBackgroundColor(Color.parseColor("#cccccc"));
            imageView.setBackgroundResource(R.drawable.mall_ic_package_dis);
            ((TextView) $(R.id.tv_sum_add)).setText("请添加");
        } else {
            String str = "已添加" + num + "件";
            SpannableString builder = new SpannableString(str);
            ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#FF3D00"));
            // The span runs from index 3 to one before the end, which colours just the digits. For
            // example, num = 12 gives "已添加12件", length 6, and the span covers indices 3 to 5, that
            // is "12".
            builder.setSpan(redSpan, 3, builder.length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            $(R.id.tv_add).setBackgroundColor(ContextCompat.getColor(mContext, R.color.mall_color_accent));
            ((TextView) $(R.id.tv_sum_add)).setText(builder);
            if (num <= 0) imageView.setBackgroundResource(R.drawable.mall_ic_package_dis);
            else imageView.setBackgroundResource(R.drawable.mall_ic_package_sel);
        }
    }

    /**
     * Serves the shared fragments list given to it directly, so the page count tracks that list.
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
            // Titles come from the outer tagVos at the same position, which relies on initTags
            // filling tagVos and fragments side by side.
            return tagVos.get(position).gcName;
        }
    }
}
