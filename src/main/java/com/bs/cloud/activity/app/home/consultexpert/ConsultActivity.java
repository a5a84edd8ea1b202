/*
 * Shows one consultation's message history in a list, with an input fragment below it, for the
 * record passed in the "data" extra. All loading goes through taskGetData, which posts a JSON
 * request and merges the returned page into dataList. Pull-to-refresh increments pageNo and
 * inserts the new page ahead of what is shown. An input event bus message or a push broadcast
 * resets pageNo to 1 and reloads. The flg argument separates reloads that keep the current input
 * fragment and smooth-scroll (true) from loads that recreate the fragment and jump (false). The
 * broadcast receiver registered in onCreate is unregistered in onDestroy.
 */
package com.bs.cloud.activity.app.home.consultexpert;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.bs.cloud.R;
import com.bs.cloud.activity.app.home.consultexpert.adapter.ConsultAdapter;
import com.bs.cloud.activity.base.BaseFrameActivity;
import com.bs.cloud.model.consult.ConsultDetailSubVo;
import com.bs.cloud.model.consult.ConsultDetailVo;
import com.bs.cloud.model.consultexpert.ConsultIndexVo;
import com.bs.cloud.model.event.ConsultInputEvent;
import com.bs.cloud.model.team.TeamDocVo;
import com.bs.cloud.model.team.TeamVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.RecyclerViewUtil;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.widget.DallavanActionBar;
import com.dallavan.baselib.widget.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 咨询
 */

public class ConsultActivity extends BaseFrameActivity {

    public static final String CONSULT_MSG_NOT_READ = "01";
    public static final String CONSULT_MSG_READ = "02";
    /**
     * When an input event carries this state, consultInputSuccess reloads with flg false, so the
     * input fragment is rebuilt and the list jumps instead of smooth-scrolling.
     */
    public static final String CONSULT_MSG_CLOSE = "08";
    public static final String CONSULT_SERVICE_RECORDID = "consultServiceRecordId";

    private ConsultAdapter infoRecordAdapter;
    private LoadingDialog loadingDialog;
    private FrameLayout input_area;

    RecyclerView recyclerview;
    private ConsultInput2Fragment consultInputFragment;


    /**
     * Holds every loaded record. Page 1 replaces it and each later page is inserted at index 0.
     */
    private ArrayList<ConsultDetailSubVo> dataList = new ArrayList<ConsultDetailSubVo>();

    ConsultIndexVo consultIndexVo;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.consult);
        // consultIndexVo must be non-null before findView runs, because findView reads objName
        // from it and the actions read groupConsultFlag.
        consultIndexVo = (ConsultIndexVo) getIntent().getSerializableExtra("data");

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.bs.cloud.doc.chaoyang.push.message");
        registerReceiver(broadcastReceiver, filter);
        findView();
        initListener();
        // The first load uses flg false, so the input fragment is attached once the response
        // arrives.
        taskGetData(false);
    }


    @Override
    public void findView() {
        findActionBar();
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        input_area = (FrameLayout) findViewById(R.id.input_area);
        loadingDialog = new LoadingDialog();
        actionBar.setTitle(consultIndexVo.objName);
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
                // Only the exact string "0" selects the single-person icon. Any other value,
                // including null, shows the group icon.
                if ("0".equals(consultIndexVo.groupConsultFlag)) {
                    return R.drawable.icon_mine;
                } else {
                    return R.drawable.icon_qun;
                }

            }

            @Override
            public String getText() {
                return null;
            }

            @Override
            public void performAction(View view) {
                // A one-to-one consultation opens the doctor home page with team id 0 and the
                // consulted member's objId. Any other flag opens the team home page with the id
                // from buildTeamId.
                if ("0".equals(consultIndexVo.groupConsultFlag)) {
                    Intent intent1 = new Intent(baseContext, DocHomeActivity.class);
                    TeamVo data = new TeamVo();
                    data.teamId = 0;
                    TeamDocVo teamDocVo = new TeamDocVo();
                    teamDocVo.memberObjId = consultIndexVo.objId;
                    intent1.putExtra("teamVo", data);
                    intent1.putExtra("teamDocVo", teamDocVo);
                    intent1.putExtra("from", 1);
                    startActivity(intent1);
                } else {
                    Intent intent = new Intent(baseContext, TeamHomeActivity.class);
                    TeamVo data = new TeamVo();
                    data.teamId = consultIndexVo.buildTeamId();
                    intent.putExtra("teamVo", data);
                    startActivity(intent);

                }

            }
        });
        initPtrFrameLayout();
        infoRecordAdapter = new ConsultAdapter();
        RecyclerViewUtil.initLinearV(baseContext, recyclerview);

        recyclerview.setAdapter(infoRecordAdapter);
    }

    private void initListener() {
        // Returning false leaves the touch unconsumed, so the RecyclerView still scrolls after the
        // soft keyboard is hidden.
        recyclerview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                consultInputFragment.hideSoftInput();
                return false;
            }

        });
    }

    @Override
    public boolean isEmpty() {
        return infoRecordAdapter.isEmpty();
    }

    @Override
    public void onRefresh() {
        // Advancing pageNo without resetting it makes onSuccess insert the page ahead of the rows
        // already shown.
        pageNo++;
        taskGetData(false);
    }

    /**
     * flg true keeps the existing input fragment and smooth-scrolls. flg false builds a new input
     * fragment when records come back and scrolls without animation.
     */
    private void taskGetData(final boolean flg) {
        ArrayMap<String, String> headDataMap = new ArrayMap<>();
        headDataMap.put("X-Service-Id", "cas.consultService");
        headDataMap.put("X-Service-Method", "getConsultRecordDetail");
        headDataMap.put("X-Access-Token", application.getAccessToken());


        HashMap<String, String> dataMap = new HashMap<>();
        dataMap.put("consultRecordId", consultIndexVo.consultRecordId);
        dataMap.put("groupConsultFlag", consultIndexVo.groupConsultFlag);
        // Flag "0" sends the selected-person fields and flag "1" sends the group fields, both
        // taken from objId and objName. Any other value sends neither set.
        if (!consultIndexVo.groupConsultFlag.isEmpty() && consultIndexVo.groupConsultFlag.equals("0")) {
            dataMap.put("personTypeSelected", "031");
            dataMap.put("personIdSelected", consultIndexVo.objId);
            dataMap.put("personNameSelected", consultIndexVo.objName);
        } else if (!consultIndexVo.groupConsultFlag.isEmpty() && consultIndexVo.groupConsultFlag.equals("1")) {
            dataMap.put("groupId", consultIndexVo.objId);
            dataMap.put("groupName", consultIndexVo.objName);
        }
        dataMap.put("tenantId", "hcn.chaoyang");
        dataMap.put("personId", application.getDocInfo().doctorId);
        dataMap.put("personName", application.getDocInfo().doctorName);
        dataMap.put("personType", "031");
        dataMap.put("pageNo", pageNo + "");
        dataMap.put("pageSize", pageSize + "");
        ArrayList<Map<String, String>> body = new ArrayList<>();
        body.add(dataMap);

        NetClient.post(baseActivity, "*.jsonRequest", headDataMap, body, ConsultDetailVo.class, new NetClient.Listener<ConsultDetailVo>() {
            @Override
            public void onPrepare() {
                actionBar.startTitleRefresh();
                showLoadingView();
            }

            @Override
            public void onSuccess(ResultModel<ConsultDetailVo> datas) {
                actionBar.endTitleRefresh();
                refreshComplete();
                if (datas.isSuccess()) {
                    // A page counts as having records only if the call succeeded, data is a
                    // ConsultDetailVo and listRecordDetail holds at least one item.
                    if (!datas.isEmpty() && datas.data instanceof ConsultDetailVo && datas.data.listRecordDetail != null && datas.data.listRecordDetail.size() > 0) {
                        restoreView();
                        if (!flg) {
                            consultInputFragment = ConsultInput2Fragment.newInstance(consultIndexVo);
                            consultInputFragment.setConsultINputInterface(consultInputInterface);
                            getSupportFragmentManager().beginTransaction()
                                    .replace(R.id.input_area, consultInputFragment)
                                    .commitAllowingStateLoss();
                        }
                        // Pull-to-refresh stays enabled only when a full page came back. For
                        // example, with pageSize 10 a page of 7 records disables it.
                        frame.setEnabled(datas.data.listRecordDetail.size() >= pageSize);
                        // Each page is reversed on its own before merging, so its order flips
                        // while the pages keep their relative placement.
                        Collections.reverse(datas.data.listRecordDetail);
                        if (pageNo == 1) {
                            // Page 1 takes the response's own list as dataList, so later addAll
                            // calls grow that same list.
                            dataList = datas.data.listRecordDetail;
                        } else {
                            dataList.addAll(0, datas.data.listRecordDetail);
                        }
                        infoRecordAdapter.setDatas(dataList);
                        if (flg) {
                            // The target index is the last index of the fetched page, not of
                            // dataList. On page 1 that is the bottom row. For a later page of 10
                            // records it is index 9, the last newly inserted row, just above the
                            // rows that were already shown.
                            recyclerview.smoothScrollToPosition(datas.data.listRecordDetail.size() - 1);
                        } else {
                            recyclerview.scrollToPosition(datas.data.listRecordDetail.size() - 1);
                        }
                    } else {
                        // An empty result resets the screen only when isFirstPage reports true. An
                        // empty later page leaves the list as it is.
                        if (isFirstPage()) {
                            restoreView();
                            consultInputFragment = ConsultInput2Fragment.newInstance(consultIndexVo);
                            consultInputFragment.setConsultINputInterface(consultInputInterface);
                            getSupportFragmentManager().beginTransaction()
                                    .replace(R.id.input_area, consultInputFragment)
                                    .commitAllowingStateLoss();
                            infoRecordAdapter.clear();
                        }
                    }
                } else {
                    // A server-level failure shows the toast, then reuses onFaile with null to end
                    // the refresh indicators and show the error view.
                    showToast(datas.getToast());
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable ex) {
                actionBar.endTitleRefresh();
                refreshComplete();
                showErrorView();

            }
        });
    }

    private ConsultInput2Fragment.ConsultInputInterface consultInputInterface = new ConsultInput2Fragment.ConsultInputInterface() {
        @Override
        public void startRecord() {
            // The callback only redraws the list with the existing data and loads nothing.
            infoRecordAdapter.notifyDataSetChanged();
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void consultInputSuccess(ConsultInputEvent event) {
        // Resetting to page 1 makes the reload replace dataList instead of inserting into it.
        pageNo = 1;
        if (event != null && CONSULT_MSG_CLOSE.equals(event.consultState)) {
            taskGetData(false);
        } else {
            taskGetData(true);
        }

    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.bs.cloud.doc.chaoyang.push.message".equals(intent.getAction())) {
                // The action is checked again even though the filter holds only this action. The
                // reload starts from page 1 with flg false.
                pageNo = 1;
                taskGetData(false);
            }
        }
    };

    //注销广播
    @Override
    protected void onDestroy() {
        // Clearing the field after unregistering makes a repeat call skip unregisterReceiver,
        // which throws for a receiver that is not registered.
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
            broadcastReceiver = null;
        }
        super.onDestroy();
    }
}
