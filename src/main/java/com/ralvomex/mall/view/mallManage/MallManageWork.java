/*
 * Drives the mall management screen, which has one FragmentMallManage tab per goods category and a
 * drop-down filter that all tabs share. Execute(-100) reads the filter labels and the target
 * category id from the intent. It then loads categories from the server unless they are already
 * held, and initTags turns them into a pager with tabs. Picking a filter in the popup maps its
 * position to a follow value and pushes that value into every tab fragment through onFilter. The
 * popup is built on first open and reused, with a mask fading in on show and out on dismiss.
 */
package com.ralvomex.mall.view.mallManage;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralvomex.mall.R;
import com.ralvomex.mall.databinding.MallActMallManageBinding;
import com.ralvomex.mall.model.CategoryModel;
import com.ralvomex.mall.net.HttpMall;
import com.ralvomex.xlibs.core.MallBaseActivity;
import com.ralvomex.xlibs.core.net.OnRequestCallback;
import com.ralvomex.xlibs.core.recycler.BaseAdapter;
import com.ralvomex.xlibs.core.recycler.OnListItemPartClickListener;
import com.ralvomex.xlibs.core.recycler.RecyclerDivider;
import com.ralvomex.xlibs.core.work.IWork;
import com.ralvomex.xlibs.core.work.IWorkResult;
import com.ralvomex.xlibs.model.NetResult;
import com.ralvomex.xlibs.utils.AnimUtil;
import com.ralvomex.xlibs.utils.Utils;
import com.ralvomex.xlibs.utils.ViewHolder;
import com.ralvomex.xlibs.utils.ViewUtil;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;

public class MallManageWork extends IWork<MallActMallManageBinding> implements View.OnClickListener {
    /**
     * Categories in tab order; TabAdapter reads titles from this list by position, so it must stay
     * aligned with fragments.
     */
    private List<CategoryModel> tagModels;

    public MallManageWork(MallBaseActivity mActivity) {
        super(mActivity);
    }

    /**
     * 传入的分类id，用于选中对应的标签页
     */
    private long targetGcid;

    @Override
    public Object Execute(int type, IWorkResult iWorkResult, Object... Objects) {
        switch (type) {
            case -100:
                getActivity().addActionBar("商城管理");
                arrays = getActivity().getResources().getStringArray(R.array.mall_manage_filter);
                getModel().setListener(this);
                // The value is 0 when the extra is missing, which leaves the first tab selected.
                targetGcid=getActivity().getIntent().getLongExtra("Key1",0);
                initData();
                break;
        }
        return null;
    }

    private void initData() {
        // A list that is already held skips the network; an empty or null list triggers a fresh
        // category request.
        if (!Utils.isEmpty(tagModels)) {
            initTags();
        } else {
            getActivity().showProgressDialog("");
            new HttpMall(mContext, new OnRequestCallback() {
                @Override
                public void onSucsess(Call call, int i, int i1, String s, NetResult t) {
                    // Only request type 2 builds the tabs. An empty result still yields an empty
                    // list, so initTags can run.
                    if (i == 2) {
                        ArrayList texts = t.getResultList();
                        tagModels = new ArrayList<>();
                        if (!Utils.isEmpty(texts))
                            tagModels.addAll(texts);
                        initTags();
                    }
                    getActivity().dismissProgressDialog();
                }

                @Override
                public void onFailure(Call call, int i, String s) {
                    // A failed category request still builds the screen, just with no tabs.
                    if (i == 2) {
                        tagModels = new ArrayList<>();
                        initTags();
                    }
                    getActivity().dismissProgressDialog();
                }
            }).HttpMallCategory2();
        }

    }

    private List<FragmentMallManage> fragments;
    private TabAdapter adapter;

    private void initTags() {
        fragments = new ArrayList();
        int sels=0;
        for (int i = 0; i < tagModels.size(); i++) {
            CategoryModel gcModel = tagModels.get(i);
            // Records the index of the category whose id matches the target. With duplicate ids
            // the last match wins, and with no match the index stays 0. Example: target 12 with
            // ids 5, 12, 30 gives 1.
            if(targetGcid>0&&gcModel.gcId==targetGcid) sels=i;
            fragments.add(FragmentMallManage.newInstance(gcModel));
        }
        adapter = new TabAdapter(getActivity().getSupportFragmentManager(), fragments);
        int size=fragments.size();
        // A single category hides the tab strip and shows a plain label with its name instead. Up
        // to four tabs share the width, and more than four scroll. An empty list also falls into
        // the fixed-mode branch.
        if(size==1){
            getActivity().GONE(getModel().tab);
            getActivity().VISIBLE(getModel().defaultTab);
            getActivity().VISIBLE(getModel().defaultIndicator);
            getModel().defaultTab.setText(tagModels.get(0).gcName);
        }else if(size<=4){
            getModel().tab.setTabMode(TabLayout.MODE_FIXED);
        }else {
            getModel().tab.setTabMode(TabLayout.MODE_SCROLLABLE);
        }
        getModel().tab.setupWithViewPager(getModel().viewpager);
        // Keeps every page attached, not only the neighbours of the current one.
        getModel().viewpager.setOffscreenPageLimit(fragments.size());
        getModel().viewpager.setAdapter(adapter);
        if(targetGcid>0) getModel().viewpager.setCurrentItem(sels);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.filter_btn) {
            showPopupWindow(true);
        }
    }

    private void showPopupWindow(boolean show) {
        // The popup is created on the first open and reused afterwards, so the same list adapter
        // serves every opening.
        if (popView == null) popView = createPopWindow();
        // Passing false does nothing; closing goes through dismiss and the listener set in
        // createPopWindow.
        if (show) {
            popView.showAsDropDown(getModel().divider);
            AnimUtil.show(getModel().mallMask, 200, new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // The arrow flips up only after the 200 ms mask fade has ended.
                    getModel().filterBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.mall_more_up, 0);
                }
            }).start();
        }
    }

    private PopupWindow popView;

    public PopupWindow createPopWindow() {
        View v = LayoutInflater.from(mContext).inflate(R.layout.mall_fragment_mall_sort, null);
        initList(v);
        // The popup is focusable and outside touches are enabled, so a touch outside closes it and
        // fires the dismiss listener.
        PopupWindow pp = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pp.setBackgroundDrawable(ContextCompat.getDrawable(mContext, android.R.color.transparent));
        pp.setOutsideTouchable(true);
        pp.setFocusable(true);
        pp.setAnimationStyle(R.style.popCenterAnim);
        pp.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                AnimUtil.hide(getModel().mallMask, 200).start();
                getModel().filterBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.mall_more_down, 0);
            }
        });
        return pp;
    }

    private String[] arrays;

    /**
     * Index into arrays of the chosen filter, starting at 0.
     */
    private int curfollowIndex;

    private void initList(View v) {
        final BaseAdapter<String> adapter = new BaseAdapter<String>(mContext) {

            @Override
            public int getLayoutId() {
                return R.layout.mall_item_manage;
            }

            @Override
            public void bindView(View view, final int position, String model) {
                TextView name = ViewHolder.get(view, R.id.title);
                name.setText(getList().get(position));
                // Rows are highlighted by comparing label text, so rows with equal labels would
                // all show as selected.
                view.setSelected(arrays[curfollowIndex].equals(getList().get(position)));
                setOnClick(name, model, position);
            }
        };
        adapter.addItems(Arrays.asList(arrays));
        adapter.setItemClick(new OnListItemPartClickListener() {

            @Override
            public void onListItemPartClick(View v, Object item, int position) {
                // Picking the current filter again only closes the popup, so no tab reloads.
                if (curfollowIndex == position) {
                    popView.dismiss();
                    return;
                }
                curfollowIndex = position;
                adapter.notifyDataSetChanged();
                getModel().filterBtn.setText(item.toString());
                String follow  = "";
                // Position 1 sends "1" and position 2 sends "0"; position 0 and any later position
                // send "".
                if(position==1) follow ="1";
                else if(position==2) follow ="0";
                onFilter(follow);
                popView.dismiss();
            }
        });
        RecyclerView listView = (RecyclerView) v.findViewById(R.id.mall_sort_list);
        listView.setLayoutManager(new LinearLayoutManager(mContext));
        listView.addItemDecoration(new RecyclerDivider().setPadding(ViewUtil.dip2px(mContext, 15), 0));
        listView.setAdapter(adapter);
    }

    public class TabAdapter extends FragmentPagerAdapter {
        private List<FragmentMallManage> fragments;

        public TabAdapter(FragmentManager fm, List<FragmentMallManage> fragments) {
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
            // Titles come from tagModels rather than from the fragments, which relies on initTags
            // building both lists in the same order.
            return tagModels.get(position).gcName;
        }
    }

    public void onFilter(String follow) {
        // fragments is assigned only in initTags, so this needs the tabs to have been built. Each
        // fragment stores the value and reloads only if it has already loaded once.
        for (FragmentMallManage fragment : fragments) {
            fragment.onFilter(follow);
        }
    }
}
