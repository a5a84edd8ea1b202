/*
 * Searches, in memory, the doctor and group entries passed in through the intent extras "data" and
 * "data2", which initData merges into allList. The keyboard's search action, or a refresh, starts
 * a SearchTask that builds up to two result groups off the UI thread: entries whose member name
 * contains the key (type "0") and entries whose group name contains it (type "1"). onPostExecute
 * shows those groups in a floating-group expandable list with every group expanded. Tapping a row
 * stores the chosen id and name in the shared objId and objName fields and opens a RongIM private
 * or group conversation. taskGetData reads the same two fields to request consult details and open
 * ConsultActivity.
 */
package com.bs.cloud.activity.app.im;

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
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bs.cloud.R;
import com.bs.cloud.activity.app.home.consultexpert.ConsultActivity;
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

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 消息搜索
 */
public class IMTeamListSearchAct extends BaseFrameActivity {

    /**
     * ButterKnife.bind in onCreate fills these fields, so they stay null until then; they cannot
     * be private because the binding class assigns them directly.
     */
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.et_search)
    EditText et_search;
    @BindView(R.id.iv_clear)
    ImageView iv_clear;
    @BindView(R.id.floatinggroup)
    FloatingGroupExpandableListView floatinggroup;
    @BindView(R.id.loadLay)
    RelativeLayout loadLay;
    /**
     * Replaced after every search that finds something; it stays null until the first such result,
     * and isEmpty treats null as empty.
     */
    SearchAdapter adapter;
    /**
     * Holds only the most recently started task, which is the one onDestroy may cancel.
     */
    SearchTask searchTask;

    private ArrayList<DocAndGroupVo> data2;
    /**
     * The entries from extra "data" go into allList first, then those from "data2"; an entry
     * present in both lists is searched, and listed, twice.
     */
    private ArrayList<DocAndGroupVo> data;
    private ArrayList<DocAndGroupVo> allList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.consult_search);
        // Binding must follow setContentView, because the views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);
        initData();
        findView();
        // A null indicator removes the list's default expand arrow from the group headers.
        floatinggroup.setGroupIndicator(null);
    }

    /**
     * 控件的初始化
     */
    @Override
    public void findView() {
        initPtrFrameLayout();
        findViewById(R.id.search_actionbar).setBackgroundColor(getResources().getColor(getActionBarBg()));
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });

        et_search.setHint("搜索医生");
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search key is handled, and it is consumed even when the box is empty,
                // so blank input starts no search.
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
        // The watcher only shows or hides the clear icon; typing does not search.
        et_search.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                if (StringUtil.isEmpty(et_search.getText().toString())) {
                    iv_clear.setVisibility(View.GONE);
                } else {
                    iv_clear.setVisibility(View.VISIBLE);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        iv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires afterTextChanged, which hides the icon; results already
                // on screen stay.
                et_search.setText("");
            }
        });
        et_search.setFocusable(true);
        et_search.requestFocus();
        // The keyboard is toggled 400 ms later on the Timer's own thread, giving the window time
        // to settle. toggleSoftInput flips the current state rather than forcing it open.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) et_search.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 400);
    }

    ConsultIndexVo consultIndexVo;
    private String objId;
    private String objName;
    private int consultRecordId;

    private void initData() {
        // allList is rebuilt from scratch, and a missing extra is skipped rather than failing.
        allList = new ArrayList<DocAndGroupVo>();
        data = (ArrayList<DocAndGroupVo>) getIntent().getSerializableExtra("data");
        data2 = (ArrayList<DocAndGroupVo>) getIntent().getSerializableExtra("data2");
        if (data != null) {
            for (DocAndGroupVo docAndGroupVo : data) {
                allList.add(docAndGroupVo);
            }
        }
        if (data2 != null) {
            for (DocAndGroupVo docAndGroupVo : data2) {
                allList.add(docAndGroupVo);
            }
        }
    }

    private void getData(String key) {
        // A new task is created for every search because an AsyncTask instance can be executed
        // only once.
        searchTask = new SearchTask();
        searchTask.execute(key);
    }

    @Override
    public void onRefresh() {
        // Refresh searches whatever text is in the box. An empty key is contained in every string,
        // so each entry then matches both groups.
        getData(et_search.getText().toString());
    }

    @Override
    public boolean isEmpty() {
        // BaseExpandableListAdapter reports empty when it has no groups, which is the case before
        // any result has been shown.
        return adapter == null || adapter.isEmpty();
    }

    /**
     * 根据objId获取聊天信息
     */
    private void taskGetData(boolean dto) {
        // The service id and method header pick the remote call; the access token comes from the
        // application.
        ArrayMap<String, String> header = new ArrayMap<>();
        header.put("X-Service-Id", "cas.consultService");
        header.put("X-Service-Method", "getConsultRecordDetail");
        header.put("X-Access-Token", application.getAccessToken());
        Map<String, String> data = new HashMap<>();
        // true requests a one-to-one consult with the selected person; false requests a group
        // consult with objId as the group id.
        if (dto) {
            data.put("groupConsultFlag", "0");//0个人，1群组
            data.put("personTypeSelected", "031");
            data.put("personIdSelected", objId);
            data.put("personNameSelected", objName);
        } else {
            data.put("groupConsultFlag", "1");//0个人，1群组
            data.put("groupId", objId);
            data.put("groupName", objName);
        }
        data.put("tenantId", "hcn.chaoyang");
        data.put("personId", application.getDocInfo().doctorId);
        data.put("personName", application.getDocInfo().doctorName);
        data.put("personType", "031");
        // pageNo and pageSize are inherited and sent as strings.
        data.put("pageNo", pageNo + "");
        data.put("pageSize", pageSize + "");
        ArrayList<Map<String, String>> body = new ArrayList<>();
        // The endpoint expects the parameters as a one-element list wrapping the map.
        body.add(data);
        NetClient.post(baseActivity, "*.jsonRequest", header, body, ConsultDetailVo.class, new NetClient.Listener<ConsultDetailVo>() {
            @Override
            public void onPrepare() {
            }

            @Override
            public void onSuccess(ResultModel<ConsultDetailVo> result) {
                if (result.isSuccess()) {
                    // Only a successful, non-empty reply opens ConsultActivity. It passes the
                    // record id as text together with the same name, id and group flag that were
                    // sent.
                    if (!result.isEmpty()) {
                        restoreView();
                        consultRecordId = result.data.consultRecordId;

                        Intent intent = new Intent(baseContext, ConsultActivity.class);
                        consultIndexVo = new ConsultIndexVo();
                        consultIndexVo.consultRecordId = consultRecordId + "";
                        consultIndexVo.objName = objName;
                        consultIndexVo.objId = objId;
                        if (dto) {
                            consultIndexVo.groupConsultFlag = "0";
                        } else {
                            consultIndexVo.groupConsultFlag = "1";
                        }
                        intent.putExtra("data", consultIndexVo);
                        startActivity(intent);
                    }
                } else {
                    showToast(result.getToast());
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable t) {
            }
        });
    }

    /**
     * 任务拉去数据
     */
    private class SearchTask extends AsyncTask<String, Integer, ArrayList<SearchGroupVo>> {
        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground, so the loading view shows first.
            showLoadingView();
        }

        @Override
        protected ArrayList<SearchGroupVo> doInBackground(String... params) {
            // Null here leads onPostExecute to the empty view.
            if (allList == null || allList.size() == 0) return null;
            ArrayList<SearchGroupVo> list = new ArrayList<SearchGroupVo>();
            // The codes "0" (member) and "1" (group) are the values the adapter switches on for
            // each row's text, avatar and click.
            SearchGroupVo byMemberName = new SearchGroupVo("0");
            SearchGroupVo byGroupName = new SearchGroupVo("1");
            for (DocAndGroupVo drgVo : allList) {
                // Take the key "张" with two entries: member "张三" in group "A组", and member "李四" in
                // group "张组". The first goes into byMemberName and the second into byGroupName. An
                // entry matching both ways appears under both headers.
                if (StringUtil.notNull(drgVo.getMemberName()).contains(params[0])) {
                    byMemberName.addDocAndGroupVo(drgVo);
                }
                if (StringUtil.notNull(drgVo.getGroupName()).contains(params[0])) {
                    byGroupName.addDocAndGroupVo(drgVo);
                }
            }
            // Groups with no hits are left out, so the list holds zero, one or two groups, member
            // matches first.
            if (byMemberName.getDocAndGroupVoListSize() > 0) {
                list.add(byMemberName);
            }
            if (byGroupName.getDocAndGroupVoListSize() > 0) {
                list.add(byGroupName);
            }
            return list;
        }

        @Override
        protected void onPostExecute(ArrayList<SearchGroupVo> data) {
            // No entries or no hits both show the empty view and keep the previous adapter.
            if (data == null || data.size() == 0) {
                showEmptyView();
                return;
            }
            restoreView();
            // Type 1 turns on the "more" row logic in getChildView.
            adapter = new SearchAdapter(data, 1);
            // The floating-group list takes its adapter through this wrapper.
            WrapperExpandableListAdapter wrapperAdapter = new WrapperExpandableListAdapter(adapter);
            floatinggroup.setAdapter(wrapperAdapter);
            // Every group is expanded so all matches are visible without tapping a header.
            for (int i = 0; i < wrapperAdapter.getGroupCount(); i++) {
                floatinggroup.expandGroup(i);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A cancelled AsyncTask skips onPostExecute, so a late result cannot touch the views of a
        // destroyed activity.
        if (searchTask != null && searchTask.getStatus() == AsyncTask.Status.RUNNING) {
            searchTask.cancel(true);
        }
    }

    /**
     * 拉去数据Adapter
     */
    class SearchAdapter extends BaseExpandableListAdapter {
        /**
         * This empty default is kept when null is passed, so the count methods return 0 instead of
         * throwing; a non-null list is kept by reference.
         */
        ArrayList<SearchGroupVo> dataList = new ArrayList<SearchGroupVo>();
        LayoutInflater mLayoutInflater = (LayoutInflater) baseActivity.getSystemService(baseActivity.LAYOUT_INFLATER_SERVICE);
        /**
         * 1 enables the "more" row; any other value always hides it.
         */
        int type;

        public SearchAdapter(ArrayList<SearchGroupVo> data, int type) {
            super();
            if (data != null)
                this.dataList = data;
            this.type = type;
        }

        public void clear() {
            // This empties the list handed to the constructor, since the adapter holds that same
            // list.
            if (dataList != null)
                dataList.clear();
            notifyDataSetChanged();
        }

        @Override
        public int getGroupCount() {
            return dataList.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // The child count is the size of that group's entry list; an out-of-range position
            // throws.
            return dataList.get(groupPosition).docAndGroupVoList.size();
        }

        @Override
        public SearchGroupVo getGroup(int groupPosition) {
            return dataList.get(groupPosition);
        }

        @Override
        public DocAndGroupVo getChild(int groupPosition, int childPosition) {
            return dataList.get(groupPosition).docAndGroupVoList.get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are just positions, which is consistent with hasStableIds returning false.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Clicks are handled by the listener that getChildView sets on each row, not by list
            // selection.
            return false;
        }

        @Override
        public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, final ViewGroup parent) {
            ViewHolder holder = null;
            final View view = convertView;
            // A new row is inflated only when none is recycled; otherwise the holder stored in its
            // tag is reused, which avoids repeated findViewById calls.
            if (view == null) {
                holder = new ViewHolder();
                convertView = mLayoutInflater.inflate(R.layout.consult_search_group_item, parent, false);
                holder.text = (TextView) convertView.findViewById(R.id.text);
                holder.num = (TextView) convertView.findViewById(R.id.num);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // Only the header text is set, from the group's type name.
            holder.text.setText(getGroup(groupPosition).getTypeName());
            return convertView;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ChildViewHolder holder = null;
            final View view = convertView;
            if (view == null) {
                holder = new ChildViewHolder();
                convertView = mLayoutInflater.inflate(R.layout.consult_search_child_item, parent, false);
                holder.dvHeader = (SimpleDraweeView) convertView.findViewById(R.id.dvHeader);
                holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
                holder.tvInfo = (TextView) convertView.findViewById(R.id.tvInfo);
                holder.moreLay = (LinearLayout) convertView.findViewById(R.id.moreLay);
                convertView.setTag(holder);
            } else {
                holder = (ChildViewHolder) view.getTag();
            }
            // A member row shows the member name with the doctor avatar; a group row shows the
            // group name with the group avatar. In both cases the image address is null and the
            // default drawable is passed.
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
            // The listener is set again on every bind because rows are recycled and must use the
            // current positions.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (getGroup(groupPosition).type) {
                        case "0":
                            // objId and objName are updated before the self check, so a rejected
                            // tap still changes them.
                            objId = getChild(groupPosition, childPosition).getMemberObjId();
                            objName = getChild(groupPosition, childPosition).getMemberName();
                            // The current doctor's id is compared with the target id; on a match a
                            // toast is shown and no conversation starts.
                            if (application.getDocInfo().doctorId.equals(objId)) {
                                Toast.makeText(baseContext, "不支持向自己发消息", Toast.LENGTH_SHORT).show();
                                return;
                            }

                            RongIM.getInstance().startConversation(baseContext, Conversation.ConversationType.PRIVATE, objId, objName);
                            break;
                        case "1":
                            // The group id is turned into a String by appending an empty string
                            // before it is compared and used.
                            objId = getChild(groupPosition, childPosition).getGroupId() + "";
                            objName = getChild(groupPosition, childPosition).getGroupName();
                            if (application.getDocInfo().doctorId.equals(objId)) {
                                Toast.makeText(baseContext, "不支持向自己发消息", Toast.LENGTH_SHORT).show();
                                return;
                            }

                            RongIM.getInstance().startConversation(baseContext, Conversation.ConversationType.GROUP, objId, objName);
                            break;
                    }
                }
            });
            // Only child index 4, the fifth row, of a group with at least five entries shows
            // moreLay. For a group of seven only that row shows it; for a group of four no row
            // does. Every other row hides it, so a recycled row cannot keep a stale visible state.
            if (type == 1) {
                if (childPosition == 4 && getGroup(groupPosition).getSize() >= 5) {
                    holder.moreLay.setVisibility(View.VISIBLE);
                    holder.moreLay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            switch (getGroup(groupPosition).type) {
                                case "0":
                                    break;
                                case "1":
                                    break;
                            }
                        }
                    });
                } else {
                    holder.moreLay.setVisibility(View.GONE);
                }
            } else {
                holder.moreLay.setVisibility(View.GONE);
            }


            return convertView;
        }

        public class ViewHolder {
            /**
             * num is looked up but never set here.
             */
            public TextView text;
            public TextView num;
        }

        public class ChildViewHolder {
            public SimpleDraweeView dvHeader;
            public TextView tvName;
            public TextView tvInfo;
            public LinearLayout moreLay;
        }

        /**
         * The entries are joined with a space after each one, so ["a","b"] gives "a b "; a null or
         * empty list gives "".
         */
        String getSpecialityText(List<String> list) {
            if (list != null && list.size() > 0) {
                StringBuffer sb = new StringBuffer();
                for (String s : list) {
                    sb.append(s).append(" ");
                }
                return sb.toString();
            } else {
                return "";
            }
        }

        /**
         * Each case-insensitive match of keyword in name is wrapped in a red font tag; "Zhang Li"
         * with "li" gives "Zhang <font color=\"#ff0014\">Li</font>". An empty name gives "".
         */
        public String matcherSearchTitle(String name, String keyword) {
            if (StringUtil.isEmpty(name)) return "";
            // Pattern.quote makes the keyword match literally, so characters such as "." or "("
            // are not read as regex syntax.
            String regex = "(?i)" + Pattern.quote(keyword);
            StringBuffer sb = new StringBuffer();
            Pattern p = Pattern.compile(regex);
            Matcher m = p.matcher(name);
            while (m.find()) {
                // quoteReplacement keeps "$" or "\" in the matched text from being read as group
                // references.
                m.appendReplacement(sb, Matcher.quoteReplacement("<font color=\"#ff0014\">" + m.group() + "</font>"));
            }
            m.appendTail(sb);
            return sb.toString();
        }
    }
}
