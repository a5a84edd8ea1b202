/*
 * Shows the message history of one consultation record, loaded page by page from a remote service,
 * and lets the user close that consultation. onCreate reads the record id from the intent, builds
 * the views and loads with isInSide false, which also reads the consultation state and switches
 * the screen between an input area and a closed notice through updateConsultState. Pull-to-refresh
 * raises pageNo and puts the next page before the messages already shown. Closing posts a
 * ConsultInputEvent on EventBus, and the consultInputSuccess subscriber resets to page 1 and
 * reloads. consultState, pageNo and dataList are shared by all these calls.
 */
package com.bs.cloud.activity.app.home.residentconsult.detail;

import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bs.cloud.R;
import com.bs.cloud.activity.adapter.consultdetail.ConsultDetailAdapter;
import com.bs.cloud.activity.base.BaseFrameActivity;
import com.bs.cloud.model.NullModel;
import com.bs.cloud.model.consult.ConsultDetailSubVo;
import com.bs.cloud.model.consult.ConsultDetailVo;
import com.bs.cloud.model.event.ConsultInputEvent;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.DateUtil;
import com.bs.cloud.util.RecyclerViewUtil;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.widget.DallavanActionBar;
import com.dallavan.baselib.widget.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConsultDetailActivity extends BaseFrameActivity {
    /**
     * 咨询服务记录主键
     */
    public static final String CONSULT_SERVICE_RECORDID = "consultServiceRecordId";
    /**
     * 消息状态，未读
     */
    public static final String CONSULT_MSG_NOT_READ = "01";
    /**
     * 消息状态，已读
     */
    public static final String CONSULT_MSG_READ = "02";
    /**
     * 消息状态，关闭
     */
    public static final String CONSULT_MSG_CLOSE = "08";

    RecyclerView recyclerview;
    private TextView closeName, closeTime;
    private RelativeLayout remindContinue, remindClose;
    private FrameLayout inputAreaContinue, inputAreaClose;

    private ArrayList<ConsultDetailSubVo> dataList = new ArrayList<>();
    private ConsultDetailAdapter infoRecordAdapter;
    private String consultServiceRecordId;
    /**
     * Treated as closed until the first load with isInSide false replaces it from the response.
     */
    private String consultState = CONSULT_MSG_CLOSE;//咨询状态，默认为08关闭
    private String consultCloseName;
    private Long consultCloseTime;//关闭咨询的信息

    /**
     * Kept so the closed branch of updateConsultState can remove the fragment it added.
     */
    private ConsultInputFragment consultInputFragment;//输入区fragment

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consult_detail);

        // The same key is sent as the request parameter name in taskGetData, so both must stay
        // equal.
        consultServiceRecordId = getIntent().getStringExtra(CONSULT_SERVICE_RECORDID);

        findView();
        initListener();

        taskGetData(false);
    }

    private LoadingDialog loadingDialog;

    @Override
    public void findView() {
        findActionBar();
        recyclerview = findViewById(R.id.recyclerview);

        closeName = findViewById(R.id.close_name);
        closeTime = findViewById(R.id.close_time);
        remindContinue = findViewById(R.id.remind_continue);
        remindClose = findViewById(R.id.remind_close);
        inputAreaContinue = findViewById(R.id.input_area_continue);
        inputAreaClose = findViewById(R.id.input_area_close);

        loadingDialog = new LoadingDialog();

        actionBar.setTitle(R.string.consult_detail_title);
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
            public String getText() {
                return getString(R.string.consult_detail_title_close);
            }

            @Override
            public void performAction(View view) {
                // The states are compared as integers, so "08" parses to 8 and matches
                // CONSULT_MSG_CLOSE; a closed consultation only shows a toast and no dialog.
                if (Integer.parseInt(consultState) == (Integer.parseInt(CONSULT_MSG_CLOSE))) {
                    showToast(R.string.consult_close);
                    return;
                }
                // Only the confirm button calls closeConsult; the cancel listener does nothing, so
                // the dialog just goes away.
                showDialog("", getString(R.string.consult_close_dialog), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        closeConsult();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            }

            @Override
            public int getDrawable() {
                return 0;
            }
        });
        initPtrFrameLayout();

        infoRecordAdapter = new ConsultDetailAdapter();

        RecyclerViewUtil.initLinearV(baseContext, recyclerview);
        recyclerview.setAdapter(infoRecordAdapter);
    }

    @Override
    public void onRefresh() {
        // The page number is raised before the request, and isInSide true keeps the current
        // consultation state and input area as they are.
        pageNo++;
        taskGetData(true);
    }

    @Override
    public boolean isEmpty() {
        return infoRecordAdapter.isEmpty();
    }

    private void initListener() {

    }

    /**
     * 更新输入或者文字提示
     */
    private void updateConsultState() {
        // Same numeric comparison as the close action, so any state that parses to 8 counts as
        // closed.
        boolean isClose = Integer.parseInt(consultState) == Integer.parseInt(CONSULT_MSG_CLOSE);
        //是否关闭显示
        remindContinue.setVisibility(isClose ? View.GONE : View.VISIBLE);
        remindClose.setVisibility(isClose ? View.VISIBLE : View.GONE);
        //输入区域
        inputAreaContinue.setVisibility(isClose ? View.GONE : View.VISIBLE);
        // Each call in the open state adds a new fragment instance to R.id.input_area and keeps it
        // in consultInputFragment.
        if (!isClose) {
            //未关闭 添加输入区域
            consultInputFragment = ConsultInputFragment.newInstance(consultServiceRecordId);
            consultInputFragment.setConsultINputInterface(consultInputInterface);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.input_area, consultInputFragment).commit();
        } else {
            if (consultInputFragment != null) {
                getSupportFragmentManager().beginTransaction().remove(consultInputFragment).commit();
            }
        }
        inputAreaClose.setVisibility(isClose ? View.VISIBLE : View.GONE);
        if (isClose) {
            closeName.setText(getString(R.string.consult_close_name, consultCloseName));
            // In the closed state consultCloseTime must be non-null, since longValue is called on
            // it directly.
            closeTime.setText(DateUtil.getDateTime("yyyy-MM-dd HH:mm", consultCloseTime.longValue()));
            //修改title
            actionBar.changeAction(8);
        }
    }

    private ConsultInputFragment.ConsultInputInterface consultInputInterface = new ConsultInputFragment.ConsultInputInterface() {
        /**
         * 点击开始录音后通知
         */
        @Override
        public void startRecord() {
            // Redraws every row of the list when the input fragment reports that recording has
            // started.
            infoRecordAdapter.notifyDataSetChanged();
        }
    };

    /**
     * isInSide true is used for pull-to-refresh and event reloads: the stored state is kept and
     * the list scrolls smoothly, while false reads state from the response and jumps without
     * animation.
     */
    private void taskGetData(boolean isInSide) {
        ArrayMap<String, String> headers = new ArrayMap<String, String>();
        headers.put("X-Service-Id", "cas.appConsultService");
        headers.put("X-Service-Method", "msgList");
        headers.put("X-Access-Token", application.getAccessToken());

        //请求参数
        HashMap<String, String> map = new HashMap<>();
        map.put(CONSULT_SERVICE_RECORDID, consultServiceRecordId);
        map.put("pageNo", pageNo + "");
        map.put("pageSize", pageSize + "");
        map.put("operaterType", "031");//操作人角色
        ArrayList<Object> params = new ArrayList<>();
        params.add(map);

        NetClient.post(baseActivity, "*.jsonRequest", headers, params, ConsultDetailVo.class, new NetClient.Listener<ConsultDetailVo>() {
            @Override
            public void onPrepare() {
                actionBar.startTitleRefresh();
                showLoadingView();
            }

            @Override
            public void onSuccess(ResultModel<ConsultDetailVo> resultModel) {
                actionBar.endTitleRefresh();
                refreshComplete();

                if (resultModel.isSuccess()) {
                    // A successful call with no data, a body that is not a ConsultDetailVo, or an
                    // empty list counts as empty; only on the first page is the list cleared and
                    // the empty view shown, and on later pages the items already shown stay.
                    if (resultModel.isEmpty() || !(resultModel.data instanceof ConsultDetailVo) ||
                            (resultModel.data.list == null || resultModel.data.list.size() <= 0)) {
                        if (ConsultDetailActivity.this.isFirstPage()) {
                            infoRecordAdapter.clear();
                            showEmptyView();
                        }
                    } else {
                        restoreView();
                        //刷新时，不重新获取状态
                        if (!isInSide) {
                            consultState = resultModel.data.consultState;
                            consultCloseName = resultModel.data.finisherUser;
                            consultCloseTime = resultModel.data.endTime;
                            //修改输入框显示
                            updateConsultState();
                        }
                        // Pull-to-refresh stays on only when the page came back full; for example,
                        // with a pageSize of 10 a page of 7 items turns it off, because no further
                        // page is expected.
                        frame.setEnabled(resultModel.data.list.size() >= pageSize);
                        // The page is reversed before use, so on later pages the reversed batch is
                        // inserted as a whole before the items already shown.
                        Collections.reverse(resultModel.data.list);
                        if (pageNo == 1) {
                            // Page 1 replaces the list with the response's own list object, and
                            // later pages are inserted into that same object at index 0.
                            dataList = resultModel.data.list;
                        } else {
                            dataList.addAll(0, resultModel.data.list);
                        }
                        infoRecordAdapter.setDatas(dataList);
                        //刷新定位
                        if (isInSide) {
                            // Scrolls to the last item of the batch just received: on page 1 that
                            // is the end of the list, and on later pages, for example with 10
                            // items inserted, index 9 is the row just before the earlier first
                            // item.
                            recyclerview.smoothScrollToPosition(resultModel.data.list.size() - 1);
                        } else {
                            recyclerview.scrollToPosition(resultModel.data.list.size() - 1);
                        }
                    }
                } else {
                    showToast(resultModel.getToast());
                    // A call the server rejects reuses the failure path, so the title refresh and
                    // pull refresh end and the error view appears.
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable throwable) {
                actionBar.endTitleRefresh();
                refreshComplete();
                showErrorView();
            }
        });
    }

    private void closeConsult() {
        ArrayMap<String, String> headers = new ArrayMap<String, String>();
        headers.put("X-Service-Id", "cas.appConsultService");
        headers.put("X-Service-Method", "closeConsult");
        headers.put("X-Access-Token", application.getAccessToken());

        ArrayList<Object> params = new ArrayList<>();
        // The parameters are positional: record id, then the operator role code, then the doctor
        // id only when doctor info is present, so the list has two or three items.
        params.add(consultServiceRecordId);
        params.add("031");
        if (application.getDocInfo() != null) {
            params.add(application.getDocInfo().doctorId);
        }
        NetClient.post(baseActivity, "*.jsonRequest", headers, params, NullModel.class, new NetClient.Listener<NullModel>() {
            @Override
            public void onPrepare() {
                // The blocking dialog is dismissed in both onSuccess and onFaile, so it never
                // stays open after the call ends.
                loadingDialog.build(ConsultDetailActivity.this).show(null);
            }

            @Override
            public void onSuccess(ResultModel<NullModel> resultModel) {
                loadingDialog.dismiss();
                if (resultModel.isSuccess()) {
                    //通知关闭更新状态
                    ConsultInputEvent consultDetailEvent = new ConsultInputEvent();
                    // The event marks this record as closed, so the subscriber reloads with
                    // isInSide false and updateConsultState switches to the closed area.
                    consultDetailEvent.consultState = CONSULT_MSG_CLOSE;
                    ConsultDetailSubVo consultDetailSubVo = new ConsultDetailSubVo();
                    consultDetailSubVo.consultServiceRecordId = consultServiceRecordId;
                    consultDetailEvent.detailVo = consultDetailSubVo;
                    EventBus.getDefault().post(consultDetailEvent);
                } else {
                    showToast(resultModel.getToast());
                }
            }

            @Override
            public void onFaile(Throwable throwable) {
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * 咨询服务全局事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void consultInputSuccess(ConsultInputEvent event) {
        // Resetting to page 1 makes the reload replace dataList instead of inserting another batch
        // before it.
        pageNo = 1;
        // A null event or any state other than closed keeps the current state and scrolls
        // smoothly; only a close event reads the state again from the server.
        if (event == null || !CONSULT_MSG_CLOSE.equals(event.consultState)) {
            taskGetData(true);
        } else {
            taskGetData(false);
        }
    }


}
