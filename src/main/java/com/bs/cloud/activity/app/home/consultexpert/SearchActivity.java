/*
 * Searches a list of consultation entries passed in through the launching intent and shows the
 * matches in a floating-group expandable list. The list is split into one group for entries whose
 * groupConsultFlag is "0" and one for all others. Pressing the keyboard search action runs
 * SearchTask off the UI thread, which keeps at most five matches per group. The adapter then
 * offers a "more" row on the fifth child, and tapping it runs MoreTask for that one group without
 * the cap. Both tasks rebuild the adapter from scratch and expand every group, and tapping any
 * result opens ConsultActivity with the chosen entry.
 */
package com.bs.cloud.activity.app.home.consultexpert;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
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
import com.bs.cloud.model.consultexpert.ConsultIndexVo;
import com.bs.cloud.model.consultexpert.SearchGroupVo;
import com.dallavan.baselib.util.ImageUtil;
import com.dallavan.baselib.util.StringUtil;
import com.diegocarloslima.fgelv.lib.FloatingGroupExpandableListView;
import com.diegocarloslima.fgelv.lib.WrapperExpandableListAdapter;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 会诊中心搜索界面
 */

public class SearchActivity extends BaseFrameActivity {

    /**
     * These fields are filled by ButterKnife.bind in onCreate through SearchActivity_ViewBinding,
     * so they are null until then.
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
     * The full list to search, taken from the "data" intent extra; it is null when the extra is
     * absent, and then both tasks return null.
     */
    List<ConsultIndexVo> data;

    /**
     * Replaced with a new instance after each finished search; isEmpty reads it to decide whether
     * the screen counts as empty.
     */
    SearchAdapter adapter;
    /**
     * Both task fields are kept so onDestroy can cancel whichever task is still running.
     */
    SearchTask searchTask;
    MoreTask moreTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.consult_search);
        // Binding must come before findView, which attaches listeners to the bound views.
        ButterKnife.bind(this);
        findView();
        initData();
        // Removes the default expand/collapse arrow from group rows.
        floatinggroup.setGroupIndicator(null);
    }

    @Override
    public void findView() {
        initPtrFrameLayout();
        // Colours the search bar with the action bar colour supplied by the base class.
        findViewById(R.id.search_actionbar).setBackgroundColor(
                getResources().getColor(getActionBarBg()));
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        // Only the IME search action starts a search; returning false for other actions leaves
        // them to the editor.
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView tv, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // An empty keyword does nothing, but the search action is still consumed by
                    // returning true.
                    if (!StringUtil.isEmpty(et_search.getText().toString())) {
                        InputMethodManager imm = (InputMethodManager) et_search.getContext()
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        getData(et_search.getText().toString());
                    }
                    return true;
                }
                return false;
            }
        });
        // Shows the clear button only while the box holds text; typing alone never starts a
        // search.
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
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
                // Setting empty text fires afterTextChanged, which hides this button again; the
                // current results stay on screen.
                et_search.setText("");
            }
        });
        et_search.setFocusable(true);
        et_search.requestFocus();
        // Opens the soft keyboard 400 ms after focus is requested; the timer cancels itself after
        // its single run so its thread ends.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager imm = (InputMethodManager) et_search.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                timer.cancel();
            }
        }, 400);
    }

    private void initData() {
        // Unchecked cast: the extra is assumed to hold a List of ConsultIndexVo.
        data = (List<ConsultIndexVo>) getIntent().getSerializableExtra("data");
    }

    /**
     * An AsyncTask instance runs only once, so every search creates a new one; the field keeps
     * only the latest for onDestroy.
     */
    private void getData(String str) {
        searchTask = new SearchTask();
        searchTask.execute(str);
    }

    /**
     * First pass: builds at most two groups, type "0" and type "1", of up to five matches each,
     * and marks the result for the "more" row.
     */
    private class SearchTask extends AsyncTask<String, Integer, ArrayList<SearchGroupVo>> {
        @Override
        protected void onPreExecute() {
            showLoadingView();
        }

        @Override
        protected ArrayList<SearchGroupVo> doInBackground(String... params) {
            if (data != null && data.size() != 0) {
                ArrayList<SearchGroupVo> listData = new ArrayList<SearchGroupVo>();
                SearchGroupVo doctorData = new SearchGroupVo("0");
                SearchGroupVo groupData = new SearchGroupVo("1");
                for (ConsultIndexVo vo : data) {
                    // The match is a case-sensitive substring test on objName. Example: with 7
                    // matches flagged "0" and 2 others, the "0" group stops at 5, the "1" group
                    // holds 2, and the loop scans the whole list because the "1" group never
                    // reaches 5.
                    if (-1 != vo.objName.indexOf(params[0])) {
                        if ("0".equals(vo.groupConsultFlag)) {
                            if (doctorData.getSize() < 5) {
                                doctorData.addVo(vo);
                            }
                        } else if (groupData.getSize() < 5) {
                            groupData.addVo(vo);
                        }
                    }
                    // The loop exits early only when both groups are full; otherwise every entry
                    // is checked.
                    if (doctorData.getSize() == 5 && groupData.getSize() == 5) {
                        break;
                    }
                }
                // Empty groups are left out, so the result holds zero, one or two groups, always
                // "0" before "1".
                if (doctorData.getSize() > 0) {
                    listData.add(doctorData);
                }
                if (groupData.getSize() > 0) {
                    listData.add(groupData);
                }
                return listData;
            }
            // With no source data the task returns null, which onPostExecute treats as no results.
            return null;
        }

        @Override
        protected void onPostExecute(ArrayList<SearchGroupVo> listData) {
            // Null and empty results both show the empty view instead of a list.
            if (null == listData || listData.size() == 0) {
                showEmptyView();
            } else {
                restoreView();
                // Type 1 marks first-pass results so the adapter may show the "more" row.
                adapter = new SearchAdapter(listData, 1);
                WrapperExpandableListAdapter wrapperAdapter = new WrapperExpandableListAdapter(adapter);
                floatinggroup.setAdapter(wrapperAdapter);
                // Groups start collapsed in an expandable list, so each one is expanded to show
                // all matches at once.
                for (int i = 0; i < wrapperAdapter.getGroupCount(); i++) {
                    floatinggroup.expandGroup(i);
                }
            }
        }
    }

    /**
     * Second pass for one group: params[0] is the keyword and params[1] the group type "0" or "1".
     * It returns every match of that type with no cap.
     */
    private class MoreTask extends AsyncTask<String, Integer, ArrayList<SearchGroupVo>> {
        /**
         * Unlike SearchTask, no loading view is shown, so the old list stays on screen until the
         * results arrive.
         */
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected ArrayList<SearchGroupVo> doInBackground(String... params) {
            if (data != null && data.size() != 0) {
                ArrayList<SearchGroupVo> listData = new ArrayList<SearchGroupVo>();
                SearchGroupVo doctorData = new SearchGroupVo("0");
                SearchGroupVo groupData = new SearchGroupVo("1");
                for (ConsultIndexVo vo : data) {
                    // Maps each entry to its type (flag "0" gives "0", any other flag gives "1")
                    // and skips entries of the other type, so only one group can fill.
                    if (params[1].equals("0".equals(vo.groupConsultFlag) ? "0" : "1")) {
                        // This pass matches on objName, like the first pass.
                        if (-1 != vo.objName.indexOf(params[0])) {
                            if ("0".equals(vo.groupConsultFlag)) {
                                doctorData.addVo(vo);
                            } else {
                                groupData.addVo(vo);
                            }
                        }
                    }
                }
                if (doctorData.getSize() > 0) {
                    listData.add(doctorData);
                }
                if (groupData.getSize() > 0) {
                    listData.add(groupData);
                }
                return listData;
            }
            return null;
        }

        @Override
        protected void onPostExecute(ArrayList<SearchGroupVo> listData) {
            // There is no empty check here: a null result reaches SearchAdapter, which keeps its
            // own empty list, so the list is cleared rather than showing the empty view.
            restoreView();
            // Type 2 hides the "more" row, since this list is already complete.
            adapter = new SearchAdapter(listData, 2);
            WrapperExpandableListAdapter wrapperAdapter = new WrapperExpandableListAdapter(adapter);
            floatinggroup.setAdapter(wrapperAdapter);
            for (int i = 0; i < wrapperAdapter.getGroupCount(); i++) {
                floatinggroup.expandGroup(i);
            }
        }
    }

    /**
     * Two-level adapter: each SearchGroupVo is a group and its list holds the child entries. The
     * type field decides whether the "more" row can appear.
     */
    class SearchAdapter extends BaseExpandableListAdapter {

        ArrayList<SearchGroupVo> dataList = new ArrayList<SearchGroupVo>();
        /**
         * Uses the base class's baseActivity to get the inflater.
         */
        LayoutInflater mLayoutInflater = (LayoutInflater) baseActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        int type;

        public SearchAdapter(ArrayList<SearchGroupVo> listData, int type) {
            // A null list leaves the empty default, so all counts stay at zero.
            if (null != listData) {
                this.dataList = listData;
            }
            this.type = type;
        }

        /**
         * Empties the held list in place and tells the view to redraw.
         */
        public void clear() {
            if (dataList != null)
                dataList.clear();
            this.notifyDataSetChanged();
        }

        @Override
        public int getGroupCount() {
            return dataList.size();
        }

        @Override
        public SearchGroupVo getGroup(int groupPosition) {
            return dataList.get(groupPosition);
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Inflates and looks up the row's views only once, then reuses them through the view's
            // tag.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = mLayoutInflater.inflate(R.layout.consult_search_group_item, parent, false);
                viewHolder.text = (TextView) convertView.findViewById(R.id.text);
                viewHolder.num = (TextView) convertView.findViewById(R.id.num);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Only the group title is filled, taken from SearchGroupVo.getTypeName.
            viewHolder.text.setText(getGroup(groupPosition).getTypeName());
            return convertView;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return dataList.get(groupPosition).list.size();
        }

        @Override
        public ConsultIndexVo getChild(int groupPosition, int childPosition) {
            return dataList.get(groupPosition).list.get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are plain positions, matching hasStableIds returning false.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ChildViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ChildViewHolder();
                convertView = mLayoutInflater.inflate(R.layout.consult_search_child_item, parent, false);
                viewHolder.dvHeader = (SimpleDraweeView) convertView.findViewById(R.id.dvHeader);
                viewHolder.tvName = (TextView) convertView.findViewById(R.id.tvName);
                viewHolder.tvInfo = (TextView) convertView.findViewById(R.id.tvInfo);
                viewHolder.moreLay = (LinearLayout) convertView.findViewById(R.id.moreLay);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ChildViewHolder) convertView.getTag();
            }
            viewHolder.tvName.setText(getChild(groupPosition, childPosition).objName);
            // Type "0" and "1" rows differ only in the placeholder header drawable. No image URL
            // is passed, so the local drawable is what shows.
            switch (getGroup(groupPosition).type) {
                case "0":
                    viewHolder.tvInfo.setVisibility(View.GONE);
                    ImageUtil.showNetWorkImage(viewHolder.dvHeader, null, R.drawable.ic_doc_consult_header);
                    break;
                case "1":
                    viewHolder.tvInfo.setVisibility(View.GONE);
                    ImageUtil.showNetWorkImage(viewHolder.dvHeader, null, R.drawable.ic_group_consult_header);
                    break;
            }
            // The listener is set on every bind because a recycled row may have shown another
            // position before.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both types open ConsultActivity with the selected entry under "data".
                    switch (getGroup(groupPosition).type) {
                        case "0":
                            Intent intent = new Intent(baseContext, ConsultActivity.class);
                            intent.putExtra("data", getChild(groupPosition, childPosition));
                            startActivity(intent);
                            break;
                        case "1":
                            Intent intent2 = new Intent(baseContext, ConsultActivity.class);
                            intent2.putExtra("data", getChild(groupPosition, childPosition));
                            startActivity(intent2);
                            break;
                    }
                }
            });
            // The "more" row appears only in first-pass lists, on the fifth child (index 4) of a
            // group holding five entries. Because SearchTask caps each group at five, five means
            // more matches may exist. A group with 3 matches shows no "more" row.
            if (type == 1) {
                if (4 == childPosition && getGroup(groupPosition).getSize() >= 5) {
                    viewHolder.moreLay.setVisibility(View.VISIBLE);
                    viewHolder.moreLay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            switch (getGroup(groupPosition).type) {
                                case "0":
                                    moreTask = new MoreTask();
                                    // Reruns with the box's current text, which may differ from
                                    // the text that produced this list.
                                    moreTask.execute(et_search.getText().toString(), "0");
                                    break;
                                case "1":
                                    moreTask = new MoreTask();
                                    moreTask.execute(et_search.getText().toString(), "1");
                                    break;
                            }
                        }
                    });
                } else {
                    // Visibility is reset in every branch because a recycled row may still show
                    // the "more" row from an earlier bind.
                    viewHolder.moreLay.setVisibility(View.GONE);
                }
            } else {
                viewHolder.moreLay.setVisibility(View.GONE);
            }
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Children are not selectable; clicks go through the row listener set in getChildView.
            return false;
        }

        /**
         * Joins the items with a space after each, so ["a","b"] gives "a b "; a null or empty list
         * gives "".
         */
        String getSpecialityText(List<String> list) {
            if (list != null && list.size() > 0) {
                StringBuffer str = new StringBuffer();
                for (String s : list) {
                    str.append(s);
                    str.append(" ");
                }
                return str.toString();
            } else {
                return "";
            }
        }

        public class ViewHolder {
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
         * Marks each case-insensitive match of keyword in str with a font element coloured
         * #ff0014. For example, str "Abc abc" with keyword "ab" marks "Ab" and "ab" and leaves
         * both "c" parts as they are. The keyword is compiled as a regular expression, and an
         * empty str returns "".
         */
        public String matcherSearchTitle(String str, String keyword) {

            if (StringUtil.isEmpty(str))
                return "";
            String m_s = "(?i)" + keyword;
            StringBuffer sb = new StringBuffer();
            Pattern p = Pattern.compile(m_s);
            Matcher m = p.matcher(str);
            String gg = null;
            while (m.find()) {
                gg = m.group();
                m.appendReplacement(sb, "<font color=" + "\"#ff0014\"" + ">" + gg
                        + "</font>");
            }
            m.appendTail(sb);
            return sb.toString();
        }

    }

    @Override
    public void onRefresh() {
        getData(et_search.getText().toString());
    }

    @Override
    public boolean isEmpty() {
        // The screen counts as empty when no search has finished yet or the adapter has no groups,
        // since BaseExpandableListAdapter.isEmpty checks the group count.
        return adapter == null || adapter.isEmpty();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only running tasks are cancelled, with interruption. A cancelled AsyncTask skips
        // onPostExecute, so it does not touch the views after destruction.
        if (searchTask != null && searchTask.getStatus() == AsyncTask.Status.RUNNING) {
            searchTask.cancel(true);
        }
        if (moreTask != null && moreTask.getStatus() == AsyncTask.Status.RUNNING) {
            moreTask.cancel(true);
        }
    }
}
