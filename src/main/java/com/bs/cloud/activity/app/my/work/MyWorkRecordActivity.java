/*
 * Loads grouped auxiliary work-record entries for one creation date, shows each group with an
 * editable value per child entry, and posts the edited groups back to the server. onCreate reads
 * the intent extras, findView builds the action bar and outer list, then initDate fetches the
 * groups. taskTeamInfo stamps each child according to type and hands the groups to
 * WorkRecordTwoAdapter, whose rows each build an ItemAdapter over that group's children. Text
 * watchers write typed values straight into the shared listBean objects, so Save serializes those
 * same objects. After a successful save a WorkRecordEvent goes out on the default EventBus and the
 * screen finishes.
 */
package com.bs.cloud.activity.app.my.work;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.model.event.WorkRecordEvent;
import com.bs.cloud.model.my.workrecord.WorkRecordBody;
import com.bs.cloud.model.my.workreview.RecordListBean;
import com.bs.cloud.model.my.workreview.WorkRecordBean;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.RecyclerViewUtil;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.widget.DallavanActionBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyWorkRecordActivity extends BaseActivity{
    private RecyclerView recyclerview;
    public WorkRecordTwoAdapter twoAdapter;

    /**
     * type picks how children are stamped: "modify" leaves them as loaded, "add" copies targetId
     * into tarId, and any other value also sets each child's createDt to times (the "endtime"
     * extra); createDt is the only field sent in the load query.
     */
    public String times,type,createDt;
    /**
     * Null until a successful, non-empty load; the Save action checks this before calling
     * saveData.
     */
    public List<RecordListBean.BodyBean>  listBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_work_record);
        type = getIntent().getStringExtra("type");
        times = getIntent().getStringExtra("endtime");
        createDt = getIntent().getStringExtra("createDt");
        findView();
        initDate();
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("辅助工作记录");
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
                return "保存";
            }

            @Override
            public void performAction(View view) {
                // Tapping Save before data arrives, or after an empty or failed load, does
                // nothing.
                if (listBean != null) {
                    saveData(listBean);
                }
            }
        });
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        RecyclerViewUtil.initLinearV(baseContext, recyclerview, R.color.line, R.dimen.dip_05);
        twoAdapter = new WorkRecordTwoAdapter();
        recyclerview.setAdapter(twoAdapter);
    }

    // 获取辅助工作记录
    private void initDate(){
        // The headers route the call to a named service and method behind the shared
        // "*.jsonRequest" endpoint, with the access token for authentication; params is a
        // positional list holding one WorkRecordBean that carries only createDt.
        ArrayMap<String, String> headers = new ArrayMap<>();
        headers.put("X-Service-Id", "cas.backworkService");
        headers.put("X-Service-Method", "getBackworkModel");
        headers.put("X-Access-Token", application.getAccessToken());
        ArrayList<Object> params = new ArrayList<>();
        WorkRecordBean workreviewbean = new WorkRecordBean();
        workreviewbean.setCreateDt(createDt);
        params.add(workreviewbean);
        NetClient.post(baseActivity, "*.jsonRequest", headers, params, RecordListBean.BodyBean.class,
                new NetClient.Listener<ArrayList<RecordListBean.BodyBean>>() {
                    @Override
                    public void onPrepare() {
                        showLoadingDialog();
                    }

                    @Override
                    public void onSuccess(ResultModel<ArrayList<RecordListBean.BodyBean>> result) {
                        dismissLoadingDialog();
                        // There are three outcomes: data present gives the content view and
                        // stamping, a successful empty result gives the empty view and leaves
                        // listBean unchanged, and a server-side error shows its toast before
                        // falling through to the error view.
                        if (result.isSuccess()) {
                            if (!result.isEmpty()){
                                restoreView();
                                listBean=result.data;
                                taskTeamInfo();
                            }else{
                                showEmptyView();
                            }
                        } else {
                            MyWorkRecordActivity.this.showToast(result.getToast());
                            // Passing null reuses onFaile to dismiss the dialog and show the error
                            // view.
                            onFaile(null);
                        }
                    }

                    @Override
                    public void onFaile(Throwable error) {
                        dismissLoadingDialog();
                        showErrorView();
                    }
                });
    }

    /**
     * Walks every child of every group and only changes them when type is not "modify". For
     * example, with type "add" a child whose targetId is 7 gets tarId 7. With any other type it
     * also gets createDt equal to times.
     */
    private void taskTeamInfo(){
        for(int i =0;i<listBean.size();i++){
            // The inner loop calls size() on this list, so each group must come back with a
            // non-null child list.
            List<RecordListBean.BodyBean.ChildsBean> obj =  listBean.get(i).getChilds();
            for(int j =0;j<obj.size();j++){
                RecordListBean.BodyBean.ChildsBean tag=obj.get(j);
                if (!type.equals("modify")){
                    if (type.equals("add")){
                        tag.setTarId(tag.getTargetId());
                    }else {
                        tag.setCreateDt(times);
                        tag.setTarId(tag.getTargetId());
                    }
                }
            }
        }
        // The adapter receives the same list objects held in listBean, so later edits made through
        // the rows are visible to saveData.
        twoAdapter.setDatas(listBean);
    }

    // 保存辅助工作记录
    public void saveData(List<RecordListBean.BodyBean> listBean) {
        ArrayMap<String, String> headers = new ArrayMap<>();
        headers.put("X-Service-Id", "cas.backworkService");
        headers.put("X-Service-Method", "saveBackworkRecords");
        headers.put("X-Access-Token", application.getAccessToken());
        ArrayList<Object> params = new ArrayList<>();
        // Round-tripping through a fastjson string turns the beans into one JSONArray, so the
        // whole list, with every child's current tarVal, is sent as a single positional parameter.
        JSONArray jsonArray=JSONArray.parseArray(JSON.toJSONString(listBean));
        params.add(jsonArray);
        NetClient.post(baseActivity, "*.jsonRequest", headers, params, WorkRecordBody.class,
                new NetClient.Listener<WorkRecordBody>() {
                    @Override
                    public void onPrepare() {
                        showLoadingDialog();
                    }

                    @Override
                    public void onSuccess(ResultModel<WorkRecordBody> result) {
                        dismissLoadingDialog();
                        if (result.isSuccess()) {
                            // The event is posted before finish so that subscribers can reload
                            // while this screen closes.
                            EventBus.getDefault().post(new WorkRecordEvent());
                            showToast("保存成功");
                            finish();
                        } else {
                            showToast(result.getToast());
                            onFaile(null);
                        }
                    }

                    @Override
                    public void onFaile(Throwable error) {
                        dismissLoadingDialog();
                        // On the server-error path onFaile receives null, which skips this toast
                        // because result.getToast() was already shown.
                        if (error != null) {
                            showToast("保存失败");
                        }
                    }
                });
    }

    /**
     * Outer adapter with one row per group; it starts with no data until taskTeamInfo supplies the
     * list.
     */
    class WorkRecordTwoAdapter extends CommonAdapter<RecordListBean.BodyBean> {

        public WorkRecordTwoAdapter() {
            super(R.layout.base_my_work_record, null);
        }

        @Override
        protected void convert(final ViewHolder holder, final RecordListBean.BodyBean bean, int position) {
            TextView textView = holder.getView(R.id.textView_type);
            LinearLayout ll_container = holder.getView(R.id.ll_subList_container);
            RecyclerView recyclerview = holder.getView(R.id.recyclerview);
            textView.setText(bean.getTargetName());
            // Each row sets up its own inner vertical list, and nested scrolling is turned off so
            // only the outer list scrolls.
            RecyclerViewUtil.initLinearV(baseContext, recyclerview, R.color.line, R.dimen.dip_0);
            recyclerview.setNestedScrollingEnabled(false);
            // The inner adapter gets the group's own child objects, so values typed in its rows
            // land directly in listBean.
            ItemAdapter adapter = new ItemAdapter(bean.getChilds());
            adapter.setDatas(bean.getChilds());
            recyclerview.setAdapter(adapter);
        }

        private void initSubList(ViewHolder holder, LinearLayout ll_container, RecordListBean.BodyBean list, int position) {
            // Clearing first keeps a reused container from stacking old child rows under the new
            // ones.
            ll_container.removeAllViews();
            List<RecordListBean.BodyBean.ChildsBean> workRecordBeanList = list.getChilds();
            if (workRecordBeanList != null && !workRecordBeanList.isEmpty()) {
                for (int i = 0; i < workRecordBeanList.size(); i++) {
                    RecordListBean.BodyBean.ChildsBean docVo = workRecordBeanList.get(i);
                    View subView = getSubItem(holder.getContext(), docVo);
                    if (subView != null) {
                        ll_container.addView(subView);
                    }
                }
            }
        }

        /**
         * Inflates one detached child row, applies the same type-based stamping as taskTeamInfo,
         * and ties the field's edits back to docVo.
         */
        private View getSubItem(final Context context, final RecordListBean.BodyBean.ChildsBean docVo) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_my_work_record, null);
            final TextView textview_work_type = (TextView) view.findViewById(R.id.textView_work_type);
            final EditText editText_type_number = (EditText) view.findViewById(R.id.editText_type_number);
            textview_work_type.setText(docVo.getTargetName());
            if (type.equals("modify")){
                editText_type_number.setText(docVo.getTarVal());
            }else if (type.equals("add")){
                editText_type_number.setText(docVo.getTarVal());
                docVo.setTarId(docVo.getTargetId());
            }else {
                editText_type_number.setText(docVo.getTarVal());
                docVo.setCreateDt(times);
                docVo.setTarId(docVo.getTargetId());
            }
            docVo.setTarVal(docVo.getTarVal());
            editText_type_number.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    String text = s.toString();
                    // The whole field text replaces tarVal on each change, so the bean always
                    // matches what is on screen without the views being read at save time.
                    docVo.setTarVal(text);
                }
            });
            return view;
        }
    }

    /**
     * Inner adapter with one editable row per child entry of a group.
     */
    class ItemAdapter extends CommonAdapter<RecordListBean.BodyBean.ChildsBean> {

        public ItemAdapter( List<RecordListBean.BodyBean.ChildsBean> list) {
            super(R.layout.item_my_work_record, list);
        }

        @Override
        protected void convert(final ViewHolder holder, final RecordListBean.BodyBean.ChildsBean docVo, int position) {
            final TextView textview_work_type = (TextView) holder.getView(R.id.textView_work_type);
            final EditText editText_type_number = (EditText) holder.getView(R.id.editText_type_number);
            textview_work_type.setText(docVo.getTargetName());
            // Stamping happens again at bind time; it writes the same targetId and times values,
            // so repeating it on rebinds leaves the bean unchanged.
            if (type.equals("modify")){
                editText_type_number.setText(docVo.getTarVal());
            }else if (type.equals("add")){
                editText_type_number.setText(docVo.getTarVal());
                docVo.setTarId(docVo.getTargetId());
            }else{
                editText_type_number.setText(docVo.getTarVal());
                docVo.setCreateDt(times);
                docVo.setTarId(docVo.getTargetId());
            }
            docVo.setTarVal(docVo.getTarVal());
            editText_type_number.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    String text = s.toString();
                    // The edit is written to the bound child object, which is the same instance
                    // held in listBean and serialized by saveData.
                    docVo.setTarVal(text);
                }
            });
        }
    }
}
