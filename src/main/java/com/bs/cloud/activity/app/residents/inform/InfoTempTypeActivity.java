/*
 * Loads notification template categories from the resident notice service and shows them in two
 * linked lists: categories on the left, and the templates of the selected category on the right.
 * Picking a category marks it as the only selected one and swaps the right list to its templates.
 * Tapping a template, or the bottom self-notice button, opens InfoTempEditActivity with that
 * template's notificationDefineId as a String extra. The last response is kept in
 * informTempTypeVo, which the button handler reads. The data is fetched on create and again from
 * onRefresh, and the action bar's text action opens InfoRecordActivity.
 */
package com.bs.cloud.activity.app.residents.inform;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseFrameActivity;
import com.bs.cloud.model.resident.inform.temptype.InformTempTypeSubLeftVo;
import com.bs.cloud.model.resident.inform.temptype.InformTempTypeSubRightVo;
import com.bs.cloud.model.resident.inform.temptype.InformTempTypeVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.RecyclerViewUtil;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.MultiItemTypeAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.DallavanActionBar;

import java.util.ArrayList;
import java.util.List;

/**通知模板分类
 */
public class InfoTempTypeActivity extends BaseFrameActivity {
    RecyclerView rvDept;
    RecyclerView rvDeptSub;

    private TextView tvSelfNotice;
    private RelativeLayout bottom;

    private DeptAdapter deptAdapter;
    private DeptSubAdapter deptSubAdapter;

    /**
     * Last successful response, null until the first load succeeds; the self-notice click reads
     * its defindDef and does nothing while it is null.
     */
    private InformTempTypeVo informTempTypeVo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_temp_type);

        findView();
        // findView must run first, because the request callbacks use bottom, deptAdapter and
        // deptSubAdapter, which it creates.
        taskGetData();

    }

    @Override
    public void findView() {
        findActionBar();
        rvDept = (RecyclerView) findViewById(R.id.rvDept);
        rvDeptSub = (RecyclerView) findViewById(R.id.rvDeptSub);
        tvSelfNotice=(TextView) findViewById(R.id.tvSelfNotice);
        bottom=(RelativeLayout) findViewById(R.id.bottom);

        actionBar.setTitle(R.string.inform_resident_title);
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

        actionBar.addAction(new DallavanActionBar.Action() {
            @Override
            public int getDrawable() {
                return 0;
            }

            @Override
            public String getText() {
                return getResources().getString(R.string.inform_resident_record);
            }

            @Override
            public void performAction(View view) {
                Intent intent = new Intent(InfoTempTypeActivity.this, InfoRecordActivity.class);
                startActivity(intent);
            }
        });

        initPtrFrameLayout();
        tvSelfNotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the first entry of defindDef.notificationDefs is used; this is the same
                // non-empty condition under which onSuccess makes the bottom bar visible.
                if(informTempTypeVo != null && informTempTypeVo.defindDef != null && informTempTypeVo.defindDef.notificationDefs != null && informTempTypeVo.defindDef.notificationDefs.size() != 0){
                    Intent intent=new Intent(InfoTempTypeActivity.this,InfoTempEditActivity.class);
                    // Prefixing "" turns the id into a String whatever the field's type, so the
                    // editor must read this extra as a String.
                    intent.putExtra("notificationDefineId",""+informTempTypeVo.defindDef.notificationDefs.get(0).notificationDefineId);
                    startActivity(intent);
                }
            }
        });




        deptAdapter = new DeptAdapter();
        deptAdapter.setOnItemClickListener(deptAdapterListener);
        deptSubAdapter = new DeptSubAdapter();
        deptSubAdapter.setOnItemClickListener(deptSubAdapterListener);

        RecyclerViewUtil.initLinearV(baseContext, rvDept, R.color.divider2bg, R.dimen.dp0_6, R.dimen.dp15, R.dimen.dp15);
        RecyclerViewUtil.initLinearV(baseContext, rvDeptSub, R.color.divider2bg, R.dimen.dp0_6, R.dimen.dp10, R.dimen.dp0);

        rvDept.setAdapter(deptAdapter);
        rvDeptSub.setAdapter(deptSubAdapter);

    }

    /**
     * Gives the left list radio-style selection: exactly one category carries isSelected, and its
     * notificationDefs feed the right list.
     */
    MultiItemTypeAdapter.OnItemClickListener deptAdapterListener = new MultiItemTypeAdapter.OnItemClickListener<InformTempTypeSubLeftVo>() {
        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<InformTempTypeSubLeftVo> datas, int position) {
            InformTempTypeSubLeftVo item = datas.get(position);
            // Tapping the already selected category returns early, so the right list is not reset
            // or scrolled.
            if (item.isSelected)
                return;

            for (InformTempTypeSubLeftVo itemI : datas) {
                itemI.isSelected = false;
            }
            item.isSelected = true;

            // The whole list is redrawn because two rows change at once: the old selection loses
            // its marker and background and the new one gains them.
            deptAdapter.notifyDataSetChanged();

            deptSubAdapter.setDatas(item.notificationDefs);
            // Scrolling to position 0 is requested only when the new template list has a row at
            // that position.
            if(item.notificationDefs != null && !item.notificationDefs.isEmpty()) {
                rvDeptSub.smoothScrollToPosition(0);
            }

        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<InformTempTypeSubLeftVo> datas, int position) {
            return false;
        }

        @Override
        public void onItemViewClick(View view, ViewHolder holder, InformTempTypeSubLeftVo item, int row, int col) {

        }
    };

    /**
     * Every template row opens the editor directly, with no selection state kept on the right
     * side.
     */
    MultiItemTypeAdapter.OnItemClickListener deptSubAdapterListener = new MultiItemTypeAdapter.OnItemClickListener<InformTempTypeSubRightVo>() {
        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<InformTempTypeSubRightVo> datas, int position) {
            Intent intent=new Intent(InfoTempTypeActivity.this,InfoTempEditActivity.class);
            intent.putExtra("notificationDefineId",""+datas.get(position).notificationDefineId );
            startActivity(intent);

        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<InformTempTypeSubRightVo> datas, int position) {
            return false;
        }

        @Override
        public void onItemViewClick(View view, ViewHolder holder, InformTempTypeSubRightVo item, int row, int col) {

        }
    };

    /**
     * Posts with the service and method chosen by headers plus the access token, and an empty
     * parameter list as the body; the reply is parsed into InformTempTypeVo.
     */
    private void taskGetData() {
        ArrayMap<String, String> headers = new ArrayMap<>();
        headers.put("X-Service-Id", "cas.residentNoticeService");
        headers.put("X-Service-Method", "queryNotificationDefByTenantId");
        headers.put("X-Access-Token", application.getAccessToken());

        List<Object> list = new ArrayList<>();
        NetClient.post(baseActivity, "*.jsonRequest", headers, list, InformTempTypeVo.class, new NetClient.Listener<InformTempTypeVo>() {
            @Override
            public void onPrepare() {
                actionBar.startTitleRefresh();
                showLoadingView();
            }

            @Override
            public void onSuccess(ResultModel<InformTempTypeVo> result) {
                actionBar.endTitleRefresh();
                refreshComplete();
                // There are three outcomes: success with data, success with no data (empty view),
                // and failure, which shows the toast and then reuses onFaile to hide the bar and
                // show the error view.
                if (result.isSuccess()) {
                    if (!result.isEmpty()) {
                        restoreView();
                        informTempTypeVo = result.data;
                        // The self-notice bar is visible only when defindDef holds at least one
                        // template, matching the click guard on tvSelfNotice.
                        if(informTempTypeVo.defindDef != null && informTempTypeVo.defindDef.notificationDefs != null && informTempTypeVo.defindDef.notificationDefs.size() != 0){
                            bottom.setVisibility(View.VISIBLE);
                        }else {
                            bottom.setVisibility(View.GONE);
                        }
                        if(informTempTypeVo.list != null && informTempTypeVo.list.size() != 0){
                            // The first category is preselected so the screen opens with a
                            // highlighted row and a filled right list; for example, with three
                            // categories, index 0 is marked and its notificationDefs appear on the
                            // right.
                            informTempTypeVo.list.get(0).isSelected = true;
                            deptAdapter.setDatas(informTempTypeVo.list);
                            deptSubAdapter.setDatas(informTempTypeVo.list.get(0).notificationDefs);
                        }else {
                            // A response with no categories shows the empty view, though the
                            // bottom bar may still be visible if defindDef has templates.
                            showEmptyView();
                        }
                    } else {
                        showEmptyView();
                        bottom.setVisibility(View.GONE);
                    }
                } else {
                    bottom.setVisibility(View.GONE);
                    showToast(result.getToast());
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable e) {
                bottom.setVisibility(View.GONE);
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

    /**
     * Emptiness is judged by the category list only; the template list is not considered.
     */
    @Override
    public boolean isEmpty() {
        return deptAdapter.isEmpty();
    }

    /**
     * Draws a category row: the selected row shows the vLeft marker on a white background, and
     * other rows hide the marker and use a transparent background.
     */
    static class DeptAdapter extends CommonAdapter<InformTempTypeSubLeftVo> {
        public DeptAdapter() {
            // Starts with no data; rows arrive through setDatas after the request succeeds.
            super(R.layout.item_appoint_dept, null);
        }

        @Override
        protected void convert(ViewHolder holder, InformTempTypeSubLeftVo data, int position) {
            TextView tvName= (TextView) holder.getView(R.id.tvName);
            View vLeft=holder.getView(R.id.vLeft);

           // INVISIBLE rather than GONE keeps the marker's space, so the name text does not shift
           // when the selection moves.
           vLeft.setVisibility(data.isSelected?View.VISIBLE:View.INVISIBLE);
            holder.getConvertView().setBackgroundColor(data.isSelected? ContextCompat.getColor(holder.getContext(),R.color.white): ContextCompat.getColor(holder.getContext(),R.color.transparent));
            tvName.setText(StringUtil.notNull(data.businessName));
            EffectUtil.addClickEffect(holder.getConvertView());
        }
    }

    /**
     * Draws a template row with only its notificationName, and a blank when that is null.
     */
    static class DeptSubAdapter extends CommonAdapter<InformTempTypeSubRightVo> {
        public DeptSubAdapter() {
            super(R.layout.item_appoint_dept_sub, null);
        }

        @Override
        protected void convert(ViewHolder holder, InformTempTypeSubRightVo data, int position) {
            TextView tvName = (TextView) holder.getView(R.id.tvName);
            tvName.setText(StringUtil.notNull(data.notificationName));
            EffectUtil.addClickEffect(holder.getConvertView());
        }
    }
}
