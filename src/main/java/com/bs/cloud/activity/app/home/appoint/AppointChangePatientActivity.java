/*
 * Shows the signed-in account's family members as a three-column grid of avatars and names, with a
 * tick on the member whose mpiId matches the current patient. The current patient and an optional
 * member list arrive as the "userInfo" and "dataList" extras. Only when no list is passed does the
 * screen fetch one with getFamilyMemberList, and pull-to-refresh repeats that fetch. Tapping a
 * member writes that member and the full list back under the same two keys with RESULT_OK. A
 * caller that passes them in again can then skip the network request.
 */
package com.bs.cloud.activity.app.home.appoint;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bs.cloud.Constants;
import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseFrameActivity;
import com.bs.cloud.model.user.UserInfoVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.ImageSizeUtil;
import com.bs.cloud.util.ImageUrlUtil;
import com.bs.cloud.util.RecyclerViewUtil;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.MultiItemTypeAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.util.ImageUtil;
import com.dallavan.baselib.widget.DallavanActionBar;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class AppointChangePatientActivity extends BaseFrameActivity {
    /**
     * The adapter keeps its own reference to this same object and uses it to decide which cell
     * shows the tick.
     */
    UserInfoVo userInfoVo;//当前就诊人

    RecyclerView recyclerview;
    MyAdapter adapter;
    /**
     * Member list taken from the launching intent. When it is null, the list has to be fetched
     * from the server.
     */
    ArrayList<UserInfoVo> dataList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_ultra_recyclerview);

        userInfoVo = (UserInfoVo) getIntent().getSerializableExtra("userInfo");
        dataList = (ArrayList<UserInfoVo>) getIntent().getSerializableExtra("dataList");

        findView();
        setListener();

        // A passed-in list already fills the grid through the adapter constructor, so the request
        // runs only when no list was given.
        if (dataList == null) {
            taskGetData();
        }
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("切换就诊人");
        actionBar.setBackAction(new DallavanActionBar.Action() {
            @Override
            public void performAction(View view) {
                back();
            }

            @Override
            public String getText() {
                return null;
            }

            @Override
            public int getDrawable() {
                return R.drawable.btn_back;
            }
        });

        initPtrFrameLayout();
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);

        adapter = new MyAdapter(userInfoVo, dataList);
        adapter.setOnItemClickListener(adapterListener);
        RecyclerViewUtil.initGrid(baseContext, recyclerview, 3, R.color.transparent, R.dimen.dp0, R.dimen.dp0, R.dimen.dp0);
        recyclerview.setAdapter(adapter);
        recyclerview.setBackgroundColor(ContextCompat.getColor(baseContext, R.color.white));
    }

    private void taskGetData() {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("X-Service-Id", "cas.familyService");
        params.put("X-Service-Method", "getFamilyMemberList");
        params.put("X-Access-Token", application.getAccessToken());

        ArrayList<Object> data = new ArrayList<>();
        data.add(true);

        NetClient.post(baseActivity, "*.jsonRequest", params, data, UserInfoVo.class, new NetClient.Listener<ArrayList<UserInfoVo>>() {

            @Override
            public void onPrepare() {
                actionBar.startTitleRefresh();
                showLoadingView();
            }

            @Override
            public void onSuccess(ResultModel<ArrayList<UserInfoVo>> result) {
                actionBar.endTitleRefresh();
                refreshComplete();

                if (result.isSuccess()) {
                    if (!result.isEmpty()) {
                        restoreView();
                        // Fetched rows replace whatever the adapter held, including a list that
                        // was passed in.
                        adapter.setDatas(result.data);
                    } else {
                        showEmptyView();
                    }
                } else {
                    // A server-side failure shows its message, then goes through onFaile. The
                    // title spinner, pull-to-refresh and error view are then reset exactly as for
                    // a network failure.
                    showToast(result.getToast());
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable e) {
                actionBar.endTitleRefresh();
                refreshComplete();
                showErrorView();
            }
        });
    }

    @Override
    public void onRefresh() {
        taskGetData();
    }

    @Override
    public boolean isEmpty() {
        // Counts as empty before the adapter exists and whenever it holds no rows.
        return adapter == null || adapter.isEmpty();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void setListener() {

    }

    /**
     * 列表适配器
     */
    static class MyAdapter extends CommonAdapter<UserInfoVo> {
        UserInfoVo userInfoVo;//当前就诊人

        public MyAdapter(UserInfoVo userInfoVo, ArrayList<UserInfoVo> data) {
            super(R.layout.item_appoint_change_patient, data);
            this.userInfoVo = userInfoVo;
        }

        @Override
        protected void convert(ViewHolder holder, UserInfoVo item, int position) {
            SimpleDraweeView dvHeader = holder.getView(R.id.dvHeader);
            TextView tvName = holder.getView(R.id.tvName);
            ImageView ivSelect = holder.getView(R.id.ivSelect);

            {// 头像
                String headerUrl = ImageUrlUtil.getUrl(Constants.HttpImgUrl, item.avatar);
                headerUrl = ImageSizeUtil.getHeaderUrl(headerUrl, dvHeader.getLayoutParams().width);
                ImageUtil.showNetWorkImage(dvHeader, headerUrl, R.drawable.avatar_none);
            }

            tvName.setText(item.personName);

            // TextUtils.equals is null-safe, so a member and a current patient that both lack an
            // mpiId compare as equal.
            if (TextUtils.equals(item.mpiId, userInfoVo.mpiId)) {
                ivSelect.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the tick's space reserved, so every cell lays
                // out the same way.
                ivSelect.setVisibility(View.INVISIBLE);
            }

            EffectUtil.addClickEffect(holder.getConvertView());
        }
    }

    /**
     * 列表条目点击监听
     */
    MultiItemTypeAdapter.OnItemClickListener adapterListener = new MultiItemTypeAdapter.OnItemClickListener<UserInfoVo>() {
        @Override
        public void onItemViewClick(View view, ViewHolder holder, UserInfoVo data, int parentPosition, int childPosition) {

        }

        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<UserInfoVo> datas, int position) {
            // The launching intent is reused, so any extras it carried travel back together with
            // the chosen member.
            Intent data = getIntent();
            data.putExtra("userInfo", datas.get(position));
            // A copy of the current rows goes back under "dataList". Passing it in next time lets
            // onCreate skip the fetch.
            data.putExtra("dataList", new ArrayList<>(datas));
            setResult(RESULT_OK, data);
            finish();
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<UserInfoVo> datas, int position) {
            return false;
        }
    };
}
