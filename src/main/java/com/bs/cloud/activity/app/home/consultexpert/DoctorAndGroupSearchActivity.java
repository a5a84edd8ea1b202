/*
 * Searches, on the device, the doctors and teams passed in as the "data" and "data2" extras, then
 * opens a consult for the one the user taps. initData merges both extras into allList. The IME
 * search action or a refresh runs a SearchTask off the main thread. The task sorts the matches
 * into a member-name group (type "0") and a group-name group (type "1"). onPostExecute shows these
 * groups, fully expanded, in a FloatingGroupExpandableListView. Tapping a child stores objId and
 * objName, then taskGetData asks the server for the consult record detail. On success it opens
 * ConsultActivity with a ConsultIndexVo built from the response and those two fields.
 */
package com.bs.cloud.activity.app.home.consultexpert;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseFrameActivity;
import com.bs.cloud.model.consult.ConsultDetailVo;
import com.bs.cloud.model.consultexpert.ConsultIndexVo;
import com.bs.cloud.model.consultexpert.DocAndGroupVo;
import com.bs.cloud.model.consultexpert.SearchGroupVo;
import com.bs.cloud.net.http.NetClient;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.util.ImageUtil;
import com.dallavan.baselib.util.StringUtil;
import com.diegocarloslima.fgelv.lib.FloatingGroupExpandableListView;
import com.diegocarloslima.fgelv.lib.WrapperExpandableListAdapter;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DoctorAndGroupSearchActivity extends BaseFrameActivity {

    @BindView(R.id.iv_back)
    ImageView iv_back;

    @BindView(R.id.et_search)
    EditText et_search;

    @BindView(R.id.iv_clear)
    ImageView iv_clear;

    @BindView(R.id.loadLay)
    RelativeLayout loadLay;

    @BindView(R.id.floatinggroup)
    FloatingGroupExpandableListView floatinggroup;

    /**
     * Raw lists from the "data" and "data2" extras; only their merged copy allList is searched.
     */
    private ArrayList<DocAndGroupVo> data;
    private ArrayList<DocAndGroupVo> data2;
    /**
     * Holds all items of data, then all of data2; duplicates are kept, and a missing extra adds
     * nothing.
     */
    private ArrayList<DocAndGroupVo> allList;

    /**
     * Each search creates a new task, because an AsyncTask runs once; only the latest is kept, so
     * onDestroy can cancel that one.
     */
    SearchTask searchTask;
    SearchAdapter adapter;

    private int consultRecordId;
    /**
     * objId and objName are set by a child tap and read again in onSuccess, so a second tap before
     * the reply overwrites what the first reply uses.
     */
    private String objId;
    private String objName;

    ConsultIndexVo consultIndexVo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.consult_search);
        ButterKnife.bind(this);
        initData();
        findView();


        // Hides the default group expand indicator of the expandable list.
        floatinggroup.setGroupIndicator(null);

    }

    @Override
    public void onRefresh() {
        // Runs the search even for empty text; since contains("") is always true, every item then
        // lands in both groups.
        getData(et_search.getText().toString());
    }


    @Override
    public void findView() {

        initPtrFrameLayout();
        // Colors the custom search bar with the inherited getActionBarBg() color resource.
        findViewById(R.id.search_actionbar).setBackgroundColor(getResources().getColor(getActionBarBg()));

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                back();
            }
        });

        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only non-empty text starts a search, but the search action is consumed (true)
                // either way, so an empty submit does nothing.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (!StringUtil.isEmpty(et_search.getText().toString())) {
                        InputMethodManager imm = (InputMethodManager) et_search.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        getData(et_search.getText().toString());
                    }
                    return true;
                }
                return false;
            }
        });

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon shows only while the field holds text.
                if (StringUtil.isEmpty(et_search.getText().toString())) {
                    iv_clear.setVisibility(View.GONE);
                } else {
                    iv_clear.setVisibility(View.VISIBLE);
                }
            }
        });

        iv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the field also hides the icon through the watcher above; the shown
                // results stay.
                et_search.setText("");

            }
        });

        et_search.setFocusable(true);
        et_search.requestFocus();

        // Toggles the soft keyboard 400 ms later, after focus was requested on the field above.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) et_search.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 400);

    }


    /**
     * allList is created before the null checks, so the search always has a list, even when both
     * extras are missing.
     */
    private void initData() {
        allList = new ArrayList<>();
        data = (ArrayList<DocAndGroupVo>) getIntent().getSerializableExtra("data");
        data2 = (ArrayList<DocAndGroupVo>) getIntent().getSerializableExtra("data2");

        if (data != null) {
            for (DocAndGroupVo itme : data) {
                allList.add(itme);
            }
        }

        if (data2 != null) {
            for (DocAndGroupVo itme : data2) {
                allList.add(itme);
            }
        }
    }

    private void getData(String str) {

        searchTask = new SearchTask();
        searchTask.execute(str);
    }

    /**
     * True until the first non-empty search, because the adapter is only created in onPostExecute.
     */
    @Override
    public boolean isEmpty() {
        return adapter == null || adapter.isEmpty();
    }

    /**
     * Each group is a SearchGroupVo whose docAndGroupVoList holds the children; type 1 turns on
     * the "more" row.
     */
    class SearchAdapter extends BaseExpandableListAdapter {

        ArrayList<SearchGroupVo> dataList = new ArrayList<>();
        private LayoutInflater mLayoutInflater;

        int type;

        public SearchAdapter(ArrayList<SearchGroupVo> dataList, int type) {
            this.mLayoutInflater = (LayoutInflater) baseActivity.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
            // A null list keeps the empty default, so the count methods return 0 instead of
            // throwing.
            if (dataList != null) {
                this.dataList = dataList;
            }
            this.type = type;
        }

        /**
         * Clears, in place, the very list passed to the constructor.
         */
        public void clear() {
            if (dataList != null)
                dataList.clear();
            notifyDataSetChanged();
        }

        @Override
        public DocAndGroupVo getChild(final int groupPosition, final int childPosition) {
            // Indexes group then child; a position out of range throws IndexOutOfBoundsException.
            return dataList.get(groupPosition).docAndGroupVoList.get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Ids are only positions, which fits hasStableIds() returning false.
            return childPosition;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

            // Inflates a row only when there is no recycled view, and keeps its views in a holder
            // stored as the tag.
            ChildViewHolder holder;
            if (null == convertView) {
                holder = new ChildViewHolder();
                convertView = this.mLayoutInflater.inflate(R.layout.consult_search_child_item, parent, false);
                holder.dvHeader = (SimpleDraweeView) convertView.findViewById(R.id.dvHeader);
                holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
                holder.tvInfo = (TextView) convertView.findViewById(R.id.tvInfo);
                holder.moreLay = (LinearLayout) convertView.findViewById(R.id.moreLay);
                convertView.setTag(holder);
            } else {
                holder = (ChildViewHolder) convertView.getTag();
            }

            // The group type sets which name shows and which placeholder drawable is used; no
            // image URL is given. A type other than "0" or "1" leaves the recycled row's old
            // content.
            switch (getGroup(groupPosition).type) {
                case "0":
                    holder.tvInfo.setVisibility(View.GONE);
                    holder.tvName.setText(getChild(groupPosition, childPosition).getMemberName());
                    ImageUtil.showNetWorkImage(holder.dvHeader, null, R.drawable.ic_doc_consult_header);
                    break;
                case "1":
                    holder.tvInfo.setVisibility(View.GONE);
                    holder.tvName.setText(getChild(groupPosition, childPosition).getGroupName());
                    ImageUtil.showNetWorkImage(holder.dvHeader, null, R.drawable.ic_group_consult_header);
                    break;

            }

            // A new listener is set on every bind so it holds this row's current positions rather
            // than those of the row the view was recycled from.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (getGroup(groupPosition).type) {
                        case "0":
                            objId = getChild(groupPosition, childPosition).getMemberObjId();
                            objName = getChild(groupPosition, childPosition).getMemberName();
                            taskGetData(true);

                            break;
                        case "1":
                            // A group is opened by its group id, turned into a string with + "".
                            objId = getChild(groupPosition, childPosition).getGroupId() + "";
                            objName = getChild(groupPosition, childPosition).getGroupName();
                            taskGetData(false);
                            break;

                    }
                }
            });

            if (type == 1) {
                // Only the fifth child (index 4) of a group with at least five children shows the
                // "more" row; with 7 children, index 4 shows it and indexes 5 and 6 do not.
                if (childPosition == 4 && getGroup(groupPosition).getSize() >= 5) {
                    holder.moreLay.setVisibility(View.VISIBLE);
                    holder.moreLay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            switch (getGroup(groupPosition).type) {
                                case "0":
                                    //医生
                                    break;

                                case "1":
                                    //团队
                                    break;

                            }
                        }

                    });
                } else {
                    // Reset to GONE so a recycled fifth-row view does not keep showing "more".
                    holder.moreLay.setVisibility(View.GONE);
                }

            } else {
                holder.moreLay.setVisibility(View.GONE);
            }


            return convertView;
        }

        public class ChildViewHolder {
            public SimpleDraweeView dvHeader;
            public TextView tvName;
            public TextView tvInfo;
            public LinearLayout moreLay;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return dataList.get(groupPosition).docAndGroupVoList.size();
        }

        @Override
        public SearchGroupVo getGroup(int groupPosition) {
            return dataList.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return dataList.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

            ViewHolder holder;
            if (null == convertView) {
                holder = new ViewHolder();
                convertView = this.mLayoutInflater.inflate(R.layout.consult_search_group_item, parent, false);
                holder.text = (TextView) convertView.findViewById(R.id.text);
                holder.num = (TextView) convertView.findViewById(R.id.num);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Only the group title is set.
            holder.text.setText(getGroup(groupPosition).getTypeName());
            return convertView;
        }

        public class ViewHolder {
            public TextView text;
            public TextView num;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }


        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Child taps are handled by the listener set on each row view in getChildView.
            return false;
        }

        String getSpecialityText(List<String> specialityList) {
            // Joins the entries with a trailing space, so ["a","b"] gives "a b "; null or an empty
            // list gives "".
            if (specialityList != null && specialityList.size() > 0) {
                StringBuffer sb = new StringBuffer();
                for (String item : specialityList) {
                    sb.append(item);
                    sb.append(" ");
                }
                return sb.toString();
            }
            return "";
        }

        /**
         * Wraps each case-insensitive match of keyword in a red font tag; keyword is used as a
         * regular expression. For example "abcab" with "AB" gives the font tag around "ab", then
         * "c", then the font tag around the second "ab". An empty str gives "".
         */
        public String matcherSearchTitle(String str, String keyword) {
            if (StringUtil.isEmpty(str))
                return "";
            String regex = "(?i)" + keyword;

            StringBuffer buffer = new StringBuffer();
            Pattern p = Pattern.compile(regex);
            Matcher m = p.matcher(str);
            while (m.find()) {
                m.appendReplacement(buffer, "<font color=\"#ff0014\">" + m.group() + "</font>");
            }

            m.appendTail(buffer);
            return buffer.toString();
        }
    }

    /**
     * 后台搜索
     */
    private class SearchTask extends AsyncTask<String, Integer, ArrayList<SearchGroupVo>> {

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before the background search starts.
            showLoadingView();
        }

        @Override
        protected ArrayList<SearchGroupVo> doInBackground(String[] strings) {
            // A null result leads onPostExecute to show the empty view.
            if (allList == null || allList.size() == 0) {
                return null;
            }

            ArrayList<SearchGroupVo> doctorGroupList = new ArrayList<>();
            SearchGroupVo docVo = new SearchGroupVo("0");
            SearchGroupVo groupVo = new SearchGroupVo("1");

            for (DocAndGroupVo docVoItem : allList) {
                // The match is case-sensitive and is checked separately for member name and group
                // name, so with query "A", an item with member "Ann" and group "Team A" lands in
                // both groups.
                if (StringUtil.notNull(docVoItem.getMemberName()).contains(strings[0])) {
                    docVo.addDocAndGroupVo(docVoItem);
                }

                if (StringUtil.notNull(docVoItem.getGroupName()).contains(strings[0])) {
                    groupVo.addDocAndGroupVo(docVoItem);
                }
            }
            // Empty groups are dropped, so the result holds zero, one or two groups, with the
            // doctors group first.
            if (docVo.getDocAndGroupVoListSize() > 0) {
                doctorGroupList.add(docVo);
            }
            if (groupVo.getDocAndGroupVoListSize() > 0) {
                doctorGroupList.add(groupVo);
            }

            return doctorGroupList;
        }

        @Override
        protected void onPostExecute(ArrayList<SearchGroupVo> list) {
            // The empty view shows for no data at all and for no matches alike.
            if (list == null || list.size() == 0) {
                showEmptyView();
            } else {
                restoreView();
                // A new adapter is built for each search; the floating-group list needs it wrapped
                // in WrapperExpandableListAdapter.
                adapter = new SearchAdapter(list, 1);
                WrapperExpandableListAdapter wrapperAdapter = new WrapperExpandableListAdapter(adapter);
                floatinggroup.setAdapter(wrapperAdapter);

                // Expands every group so the matches show without a tap.
                for (int i = 0; i < wrapperAdapter.getGroupCount(); i++) {
                    floatinggroup.expandGroup(i);
                }

            }
        }
    }

    /**
     * 取消异步任务
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only a running task is cancelled; after cancel(true), AsyncTask calls onCancelled
        // instead of onPostExecute, so the list is not touched after destroy.
        if (searchTask != null && searchTask.getStatus() == AsyncTask.Status.RUNNING) {
            searchTask.cancel(true);
        }
    }

    //异步获取详情
    private void taskGetData(final boolean isConsultFlag) {

        // The headers select the remote service and method and pass the user's access token.
        ArrayMap<String, String> headerData = new ArrayMap<>();
        headerData.put("X-Service-Id", "cas.consultService");
        headerData.put("X-Service-Method", "getConsultRecordDetail");
        headerData.put("X-Access-Token", application.getAccessToken());

        HashMap<String, Object> requestData = new HashMap<String, Object>();
        // A member request sends flag "0" with the person fields; a group request sends flag "1"
        // with the group id and name.
        if (isConsultFlag) {
            requestData.put("groupConsultFlag", "0");
            requestData.put("personTypeSelected", "031");
            requestData.put("personIdSelected", objId);
            requestData.put("personNameSelected", objName);
        } else {
            requestData.put("groupConsultFlag", "1");
            requestData.put("groupId", objId);
            requestData.put("groupName", objName);

        }
        requestData.put("tenantId", "hcn.chaoyang");
        // The requesting doctor's id and name come from application.getDocInfo().
        requestData.put("personId", application.getDocInfo().doctorId);
        requestData.put("personName", application.getDocInfo().doctorName);
        requestData.put("personType", "031");

        // pageNo and pageSize are inherited fields, sent as strings.
        requestData.put("pageNo", pageNo + "");
        requestData.put("pageSize", pageSize + "");

        // The body is a one-element list wrapping the parameter map.
        ArrayList<Object> requestDatas = new ArrayList<>();
        requestDatas.add(requestData);
        NetClient.post(baseActivity, "*.jsonRequest", headerData, requestDatas, ConsultDetailVo.class, new NetClient.Listener<ConsultDetailVo>() {
            @Override
            public void onPrepare() {

            }

            @Override
            public void onSuccess(ResultModel<ConsultDetailVo> result) {
                if(result.isSuccess()){
                    // A successful but empty reply does nothing, and no screen opens.
                    if(!result.isEmpty()){
                        restoreView();
                        consultRecordId = result.data.consultRecordId;
                        Intent intent = new Intent(baseContext, ConsultActivity.class);
                        consultIndexVo = new ConsultIndexVo();
                        consultIndexVo.consultRecordId = consultRecordId + "";
                        consultIndexVo.objName = objName;
                        consultIndexVo.objId = objId;
                        // The flag given to ConsultActivity matches the one sent in the request.
                        if (isConsultFlag) {
                            consultIndexVo.groupConsultFlag = "0";
                        } else {
                            consultIndexVo.groupConsultFlag = "1";
                        }
                        intent.putExtra("data", consultIndexVo);
                        startActivity(intent);
                    }
                }else{
                    // On a failed result, the server's toast text is shown before onFaile is
                    // called.
                    showToast(result.getToast());
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable e) {

            }
        });
    }
}
