/*
 * Shows a grid of home modules passed in as a serializable list and opens the screen matching a
 * tapped tile. newInstance stores the list in the fragment arguments, and onCreateView reads it
 * back into a four-column RecyclerView. A tap goes to open, which looks up the target intent by
 * the module's display name and then checks the user's info before starting it. A name with no
 * match produces no intent, only a toast.
 */
package com.bs.cloud.activity.home.fragment.module;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bs.cloud.AppApplication;
import com.bs.cloud.R;
import com.bs.cloud.activity.app.active.ActiveApplyAct;
import com.bs.cloud.activity.app.home.appoint.AppointModuleUtil;
import com.bs.cloud.activity.app.home.bodytest.BodyTestMainActivity;
import com.bs.cloud.activity.app.home.consultexpert.ConsultExpertActivity;
import com.bs.cloud.activity.app.home.selfcare.SelfCareMainActivity;
import com.bs.cloud.activity.app.push.PushNewsAct;
import com.bs.cloud.activity.app.women.WomenApplyAct;
import com.bs.cloud.activity.home.MainTabActivity;
import com.bs.cloud.model.module.ModuleVo;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.MultiItemTypeAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the home module grid (HomeFragment3 gives each page up to eight modules), four
 * tiles a row. A tile opens its screen, found by the module's name; a module without a screen
 * shows "开发中...". As on the other home tiles, a doctor whose info is incomplete gets the
 * complete-your-info dialog instead.
 */
public class ModuleFragment extends Fragment {
    /**
     * newInstance stores the list under this argument key, and onCreateView reads it back from the
     * same key.
     */
    private static final String KEY_LIST = "moduleList";

    /**
     * Keeping the list in the arguments rather than in a field lets the system hand it back when
     * it recreates the fragment.
     */
    public static ModuleFragment newInstance(ArrayList<ModuleVo> list) {
        ModuleFragment fragment = new ModuleFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_LIST, list);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The grid view is built in code rather than inflated; a span count of 4 puts four tiles
        // on each row.
        RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new GridLayoutManager(inflater.getContext(), 4));
        // Without arguments, the adapter is given a null list.
        ArrayList<ModuleVo> list = getArguments() == null ? null : (ArrayList<ModuleVo>) getArguments().getSerializable(KEY_LIST);
        MyAdapter adapter = new MyAdapter(list);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener<ModuleVo>() {
            @Override
            public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<ModuleVo> datas, int position) {
                // datas is the adapter's own list, so position indexes the tapped module directly.
                open(datas.get(position));
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<ModuleVo> datas, int position) {
                // Returning false leaves long presses unhandled.
                return false;
            }

            @Override
            public void onItemViewClick(View view, ViewHolder holder, ModuleVo item, int position, int viewId) {

            }
        });
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    /**
     * Compares the module's menuName with string resources in a fixed order and returns the first
     * match. TextUtils.equals needs an exact match and treats a null menuName as no match, so
     * either case returns null.
     */
    private Intent getIntent(ModuleVo vo) {
        String name = vo.menuName;
        if (TextUtils.equals(name, getString(R.string.home_regist))) {
            // AppointModuleUtil picks the appointment entry's target instead of a fixed class
            // here.
            return AppointModuleUtil.getStartAct(getActivity());
        } else if (TextUtils.equals(name, getString(R.string.home_consult_expert))) {
            return new Intent(getActivity(), ConsultExpertActivity.class);
        } else if (TextUtils.equals(name, getString(R.string.home_chinabody))) {
            return new Intent(getActivity(), BodyTestMainActivity.class);
        } else if (TextUtils.equals(name, getString(R.string.home_selfcare))) {
            return new Intent(getActivity(), SelfCareMainActivity.class);
        } else if (TextUtils.equals(name, getString(R.string.home_push))) {
            return new Intent(getActivity(), PushNewsAct.class);
        } else if (TextUtils.equals(name, getString(R.string.home_registration))) {
            return new Intent(getActivity(), ActiveApplyAct.class);
        } else if (TextUtils.equals(name, getString(R.string.home_records))) {
            return new Intent(getActivity(), WomenApplyAct.class);
        }
        return null;
    }

    private void open(ModuleVo vo) {
        Intent intent = getIntent(vo);
        // A null intent means no screen is mapped for this name.
        if (intent == null) {
            Toast.makeText(getActivity().getApplicationContext(), "开发中...", Toast.LENGTH_SHORT).show();
            return;
        }
        AppApplication application = (AppApplication) getActivity().getApplication();
        // The info check runs after the mapping check, so users with incomplete info still see the
        // toast for unmapped modules.
        if (!application.hasCompleteInfo()) {
            // When the host is not MainTabActivity, no dialog is shown and the tap does nothing.
            if (getActivity() instanceof MainTabActivity) {
                ((MainTabActivity) getActivity()).showPerfectInfoDialog();
            }
            return;
        }
        // Every opened screen receives the current user under "userInfo".
        intent.putExtra("userInfo", application.getUserInfo());
        startActivity(intent);
    }

    static class MyAdapter extends CommonAdapter<ModuleVo> {
        MyAdapter(List<ModuleVo> list) {
            super(R.layout.item_home_module, list);
        }

        @Override
        protected void convert(ViewHolder holder, ModuleVo vo, int position) {
            TextView tvName = holder.getView(R.id.tvName);
            ImageView ivIcon = holder.getView(R.id.ivIcon);
            tvName.setText(StringUtil.notNull(vo.menuName));
            // iconResId is passed straight through as a drawable resource id.
            ivIcon.setImageResource(vo.iconResId);
            EffectUtil.addClickEffect(holder.getConvertView());
        }
    }
}
