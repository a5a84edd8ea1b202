/*
 * Lets the user select several residents for the chosen subject and team and sends them back to
 * the open WomenApplyAct. onCreate reads the subject ("key1"), the team ("key2") and an earlier
 * selection ("key3"), then asks ResidentRecordUtil to load residents. The listener supplies the
 * service headers and body and, on success, marks every resident whose mpiId is already in
 * selectRecord. selectRecord holds the selection across reloads and searches, and updateSelect and
 * updateSelectAll keep it in step with the row flags. Searching from the keyboard reloads with the
 * typed text, and emptying the box reloads the full list. The sign button gathers the flagged rows
 * of the shown list and passes them to onChooseResident.
 */
package com.bs.cloud.activity.app.women;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvomex.xlibs.core.cache.ActivityManager;
import com.bs.cloud.R;
import com.bs.cloud.activity.adapter.inforesident.ResidentChoiceAdapter;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.activity.base.BaseFrameActivity;
import com.bs.cloud.model.RSubject;
import com.bs.cloud.model.resident.ResidentRecordVo;
import com.bs.cloud.model.resident.label.ResidentLabelVo;
import com.bs.cloud.model.team.TeamVo;
import com.bs.cloud.util.FilterEmoji;
import com.bs.cloud.util.ResidentRecordUtil;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.recyleviewadapter.MultiItemTypeAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.widget.DallavanActionBar;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择居民
 */
public class WomenResidentChoiceActivity extends BaseFrameActivity {
    /**
     * onActivityResult reads a group list for this request code.
     */
    private static final int REQUEST_GROUPS = 1;
    public static final String INFORMTEMPVO = "informtempvo";
    RecyclerView recyclerview;
    EditText etSearch;
    ImageView ivClear;
    TextView sign, tvGroups;
    private ResidentChoiceAdapter adapter;
    private LinearLayoutManager mLayoutManager;
    /**
     * Rows of the latest loaded result; null until the first successful non-empty load, and
     * updateSelect indexes it by adapter position.
     */
    private List<ResidentRecordVo> residentModels;
    private ArrayList<ResidentLabelVo> selectedGroupList;
    LinearLayout layGroups;
    ResidentRecordUtil recordUtil;

    RSubject mSubject;
    TeamVo mTeamVo;
    /**
     * Selection kept across reloads and matched by mpiId; onCreate replaces it with extra "key3"
     * when that extra is present.
     */
    private ArrayList<ResidentRecordVo> selectRecord = new ArrayList<>();
    /**
     * Callbacks for ResidentRecordUtil: progress and result handling, plus the headers and body of
     * each request.
     */
    private ResidentRecordUtil.OnResidentRecordListenerCompat onResidentRecordListener = new ResidentRecordUtil.OnResidentRecordListenerCompat() {
        @Override
        public void onPrepare() {
            actionBar.startTitleRefresh();
            showLoadingView();
        }

        @Override
        public void onSuccess(ResultModel<List<ResidentRecordVo>> model) {
            actionBar.endTitleRefresh();
            refreshComplete();
            // Only a successful, non-empty result replaces residentModels and the adapter data; a
            // successful empty one shows the empty view instead.
            if (model.isSuccess()) {
                restoreView();
                if (!model.isEmpty()) {
                    residentModels = model.data;
                    // Reapplies earlier choices to freshly loaded rows. For example, if
                    // selectRecord holds a resident with mpiId M, the new row with mpiId M comes
                    // back flagged.
                    for (ResidentRecordVo vo : residentModels) {
                        if (getPositionInSelectRecord(vo) != -1)
                            vo.isSelect = true;
                    }
                    adapter.setDatas(model.data);
                } else {
                    showEmptyView();
                }
            } else {
                // On a failed result, the message is shown both as a toast and on the error view.
                showToast(model.getToast());
                actionBar.endTitleRefresh();
                refreshComplete();
                showErrorView(model.getToast());
            }
        }

        @Override
        public void onFile(Throwable e) {
            actionBar.endTitleRefresh();
            refreshComplete();
            showErrorView();
        }

        @Override
        public ArrayMap<String, String> head() {
            // Headers name the service and method to call and carry the access token of the
            // current session.
            ArrayMap<String, String> headMap = new ArrayMap<>();
            headMap.put("X-Service-Id", "cas.residentService");
            headMap.put("X-Service-Method", "getDemandResidentList");
            headMap.put("X-Access-Token", baseActivity.application.getAccessToken());
            return headMap;
        }

        @Override
        public ArrayList body() {
            // Body order: a fixed org code, the team id as text, the subject's short label and the
            // doctor type. mTeamVo and mSubject must be non-null here, since both are
            // dereferenced.
            ArrayList list = new ArrayList();
            list.add("hcn.chaoyang");
            list.add(mTeamVo.teamId + "");  //团队ID
            list.add(WomenChooseSubjectAct.getSubjectShort(mSubject));
            list.add(application.getIndexInfo().doctor.docType);
            return list;
        }

        @Override
        public boolean needCache() {
            // No cache is requested, so each load asks the server.
            return false;
        }
    };

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_women_resident_choice);
        recordUtil = new ResidentRecordUtil(baseActivity, onResidentRecordListener);
        // These extras must be read before the first load below, since body() uses them.
        mSubject = (RSubject) getIntent().getSerializableExtra("key1");
        mTeamVo = (TeamVo) getIntent().getSerializableExtra("key2");
        selectRecord = (ArrayList<ResidentRecordVo>) getIntent().getSerializableExtra("key3");
        // Without "key3", the screen starts with no residents selected.
        if (selectRecord == null) {
            selectRecord = new ArrayList<>();
        }
        findView();
        initListener();
        // Null search text loads the full list; the search box passes its trimmed text in the same
        // second argument.
        recordUtil.getResidentRecord(null, null);
        tvGroups.setText(WomenChooseSubjectAct.getSubjectLong(mSubject));
    }

    @Override
    public void findView() {
        findActionBar();
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        etSearch = (EditText) findViewById(R.id.et_search);
        etSearch.addTextChangedListener(new FilterEmoji(etSearch, baseContext));
        ivClear = (ImageView) findViewById(R.id.iv_clear);
        sign = (TextView) findViewById(R.id.sign);
        tvGroups = (TextView) findViewById(R.id.tvGroups);
        layGroups = (LinearLayout) findViewById(R.id.layGroups);

        actionBar.setTitle(R.string.inform_resident_search_title);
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
        // Select all flags every loaded resident, adds any not yet held to selectRecord and
        // redraws; it never clears flags.
        actionBar.addAction(new DallavanActionBar.Action() {
            @Override
            public String getText() {
                return getString(R.string.select_all);
            }

            @Override
            public void performAction(View view) {
                if (residentModels != null) {
                    for (ResidentRecordVo vo : residentModels) {
                        vo.isSelect = true;
                    }
                    updateSelectAll();
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public int getDrawable() {
                return 0;
            }
        });
        initPtrFrameLayout();
        adapter = new ResidentChoiceAdapter();
        adapter.setOnItemClickListener(itemClickListener);
        mLayoutManager = new LinearLayoutManager(baseContext);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setAdapter(adapter);
        recyclerview.setLayoutManager(mLayoutManager);
        recyclerview.addItemDecoration(new HorizontalDividerItemDecoration.Builder(baseContext).color(ContextCompat.getColor(baseContext, R.color.bg)).sizeResId(R.dimen.dip_1).build());
        EffectUtil.addClickEffect(sign);
    }


    private void initListener() {
        sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<ResidentRecordVo> list = new ArrayList<>();
                // Only flagged rows of the list now shown are sent. Residents in selectRecord that
                // came from an earlier search result and are absent here are left out.
                for (ResidentRecordVo residentModel : adapter.getDatas()) {
                    if (residentModel.isSelect) list.add(residentModel);
                }
                // With nothing flagged, a toast is shown and the screen stays open.
                if (list.size() == 0) {
                    showToast("未选中居民");
                    return;
                }
                // The list goes to the first WomenApplyAct the manager finds, and the screen then
                // closes whether or not one was found.
                Activity activity = ActivityManager.getInstance().findActivities(WomenApplyAct.class).get(0);
                if (activity instanceof WomenApplyAct) {
                    ((WomenApplyAct) activity).onChooseResident(list);
                }
                finish();
            }
        });

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled and consumed; other actions return
                // false so they get default handling.
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        recordUtil.getResidentRecord(null, etSearch.getText().toString().trim());
                        return true;
                }
                return false;
            }
        });

        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etSearch.setText("");
            }
        });

        etSearch.addTextChangedListener(new FilterEmoji(etSearch, baseContext));
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An emptied box, including one cleared with the clear icon, hides the icon and
                // reloads the full list.
                if (s.toString().length() <= 0) {
                    ivClear.setVisibility(View.GONE);
                    recordUtil.getResidentRecord(null, null);
                } else {
                    ivClear.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    /**
     * 列表item的点击事件
     */
    MultiItemTypeAdapter.OnItemClickListener itemClickListener = new MultiItemTypeAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List list, int position) {

        }

        @Override
        public void onItemViewClick(View view, ViewHolder holder, Object item, int position, int viewType) {
            // updateSelect does not change isSelect; it only syncs selectRecord with the flag the
            // row already carries.
            updateSelect(position);
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List list, int position) {
            return false;
        }
    };

    @Override
    public boolean isEmpty() {
        // True until a non-empty result has been loaded, since residentModels is only assigned
        // from non-empty data.
        return this.residentModels == null || this.residentModels.size() == 0;
    }

    @Override
    public void onRefresh() {
        // A pull refresh reloads without search text, whatever the box currently holds.
        recordUtil.getResidentRecord(null, null);
    }

    /**
     * Adds the resident when it is flagged and absent, removes it when it is unflagged and
     * present, and otherwise does nothing.
     */
    private void updateSelect(int position) {
        if (this.residentModels != null) {
            ResidentRecordVo residentModel = this.residentModels.get(position);
            int positionInSelectRecord = getPositionInSelectRecord(residentModel);
            if (residentModel.isSelect && positionInSelectRecord == -1)
                selectRecord.add(residentModel);
            else if (!residentModel.isSelect && positionInSelectRecord != -1)
                selectRecord.remove(positionInSelectRecord);
        }
    }

    /**
     * Adds flagged residents not yet held; it never removes entries.
     */
    private void updateSelectAll() {
        if (this.residentModels != null) {
            for (ResidentRecordVo residentModel : this.residentModels) {
                int positionInSelectRecord = getPositionInSelectRecord(residentModel);
                if (residentModel.isSelect && positionInSelectRecord == -1)
                    selectRecord.add(residentModel);
            }
        }
    }

    /**
     * Linear search by mpiId that returns the index or -1; a held entry with a null mpiId never
     * matches. For example, with selectRecord [A, B], a resident whose mpiId equals B's gives 1.
     */
    private int getPositionInSelectRecord(ResidentRecordVo residentModel) {
        if (residentModel == null)
            return -1;
        int resPosition = -1;
        for (int i = 0; i < selectRecord.size(); i++) {
            ResidentRecordVo selectResident = selectRecord.get(i);
            if (selectResident.mpiId != null && selectResident.mpiId.equals(residentModel.mpiId)) {
                resPosition = i;
                break;
            }
        }
        return resPosition;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results return here, so data is only read on RESULT_OK.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case REQUEST_GROUPS:
                selectedGroupList = (ArrayList<ResidentLabelVo>) data.getSerializableExtra("data");
                // For example, three returned groups give a label showing the count 3.
                tvGroups.setText("已选择" + selectedGroupList.size() + "个群组");
                break;
        }
    }
}
