/*
 * Shows doctor teams fetched from the server in a vertical RecyclerView. findView sets up the
 * action bar, the list and its adapter, then calls taskTeamData, so the request starts only after
 * the adapter exists. A successful, non-empty reply appends teamInformations to the adapter, and
 * convert fills each row with the team name and, after a fixed label, the orgFullName.
 */
package com.bs.cloud.activity.app.residents.signup;

import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.model.resident.sign.SpecificDoctorTeamVo;
import com.bs.cloud.model.resident.sign.SpecificDoctorVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.RecyclerViewUtil;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.widget.DallavanActionBar;

import java.util.ArrayList;

/*
* 全科移动app居民选择团队页面,暂不用
* */
@Deprecated
public class ResidentSelectTeamActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_ultra_recyclerview);
        findView();
    }

    private SelectTeamAdapter adapter;
    private RecyclerView recyclerview;

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("选择团队");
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
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        RecyclerViewUtil.initLinearV(baseContext, recyclerview);
        adapter = new SelectTeamAdapter(R.layout.item_resident_select_team);
        recyclerview.setAdapter(adapter);
        // Loading starts here, once the adapter is attached, so the reply always has a list to
        // fill.
        taskTeamData();
    }

    /*
    * 居民端
    * */
    private void taskTeamData() {
        // Uses the same service id and method headers as the signing status query, but passes two
        // string arguments, both "0".
        ArrayMap<String, String> headMap = new ArrayMap<>();
        headMap.put("X-Service-Id", "cas.residentService");
        headMap.put("X-Service-Method", "getIMPIProvider");
        headMap.put("X-Access-Token", application.getAccessToken());
        ArrayList<Object> bodyList = new ArrayList<>();
        bodyList.add("0");
        bodyList.add("0");

        NetClient.post(baseActivity, "*.jsonRequest", headMap, bodyList, SpecificDoctorVo.class, new NetClient.Listener<SpecificDoctorVo>() {
            @Override
            public void onPrepare() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(ResultModel<SpecificDoctorVo> result) {
                // Failed or empty replies leave the list empty and show no message.
                dismissLoadingDialog();
                if (result.isSuccess()) {
                    if (!result.isEmpty()) {
                        adapter.addDatas(result.data.teamInformations);
                    }
                }
            }

            @Override
            public void onFaile(Throwable error) {
                dismissLoadingDialog();
            }
        });
    }

    /**
     * A static nested class holds no reference to the activity; it binds one SpecificDoctorTeamVo
     * to each row.
     */
    static class SelectTeamAdapter extends CommonAdapter<SpecificDoctorTeamVo> {

        public SelectTeamAdapter(int layoutId) {
            super(layoutId);
        }

        @Override
        protected void convert(ViewHolder viewHolder, SpecificDoctorTeamVo specificDoctorTeamVo, int position) {
            TextView tv_team = (TextView) viewHolder.getView(R.id.tv_team);
            TextView tv_captain_name = (TextView) viewHolder.getView(R.id.tv_captain_name);
            tv_team.setText(specificDoctorTeamVo.teamName);
            tv_captain_name.setText("团队长   " + specificDoctorTeamVo.orgFullName);
        }
    }
}
