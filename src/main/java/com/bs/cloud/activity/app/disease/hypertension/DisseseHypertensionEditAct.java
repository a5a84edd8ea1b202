/*
 * Shows a hypertension record form, either for a new record or for editing the record passed in
 * the intent, as a list of titled sections that each hold an inner list of form rows. findView
 * builds both adapter levels and fills the sections from the existing record, or from an empty
 * one. Typing, date picks and choose-screen results are written back into the RFormItem objects in
 * place. save looks those items up by their titles, copies the values into the parts of a fresh
 * RDisease and posts them, choosing add or modify by whether a record was passed. mCurrent and
 * mPosition carry the pending choose row from its click to chooseResult.
 */
package com.bs.cloud.activity.app.disease.hypertension;

import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ralvomex.xlibs.compat.DialogClickListenerCompat;
import com.ralvomex.xlibs.compat.TextWatcherCompat;
import com.ralvomex.xlibs.core.recycler.BaseAdapter;
import com.ralvomex.xlibs.core.recycler.OnListItemPartClickListener;
import com.ralvomex.xlibs.core.recycler.RecyclerDivider;
import com.ralvomex.xlibs.utils.ViewHolder;
import com.ralvomex.xlibs.widget.XDialog;
import com.bs.cloud.AppApplication;
import com.bs.cloud.R;
import com.bs.cloud.activity.app.disease.DiseaseChooseItemAct;
import com.bs.cloud.activity.app.disease.DiseaseDictionary;
import com.bs.cloud.activity.app.disease.DiseaseMainAct;
import com.bs.cloud.activity.app.disease.diabetes.DiseaseWork;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.customview.EnterView;
import com.bs.cloud.customview.SelectView;
import com.bs.cloud.customview.ShowView;
import com.bs.cloud.model.NullModel;
import com.bs.cloud.model.RDisease;
import com.bs.cloud.model.RDiseaseParent;
import com.bs.cloud.model.RFormItem;
import com.bs.cloud.model.resident.ResidentInfoVo;
import com.bs.cloud.net.http.FastHttp;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.RecyclerViewUtil;
import com.dallavan.baselib.log.AppLogger;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.widget.DallavanActionBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * 高血压档案 新增、编辑
 */
public class DisseseHypertensionEditAct extends BaseActivity {

    ResidentInfoVo mResidentInfoVo;
    /**
     * The record being edited, read from the intent; null means a new record, and save, findView
     * and the request fields all branch on this.
     */
    RDisease mDisease;
    /**
     * Helper used here only to show the date picker for date rows.
     */
    DiseaseWork mDiseaseWork;
    /**
     * Outer adapter whose list of sections is both what is displayed and the only store that save
     * reads values back from.
     */
    BaseAdapter<RDiseaseParent> mBaseAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDiseaseWork = new DiseaseWork();
        setContentView(R.layout.disease_act_diabetes_edit);
        // Key1 may be absent, which puts the screen in create mode; Key2 must be present because
        // save reads the resident's mpiId and personName from it.
        mDisease = (RDisease) getIntent().getSerializableExtra("Key1");
        mResidentInfoVo = (ResidentInfoVo) getIntent().getSerializableExtra("Key2");
        findView();
    }

    @Override
    public void findView() {
        findActionBarWithBack("高血压档案");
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
                // Saving happens only after the user confirms; cancelling leaves the form as it
                // is.
                XDialog.showSelectDialog(baseContext, "是否保存本次编辑？", new DialogClickListenerCompat() {
                    @Override
                    public void confirm() {
                        save();
                    }
                });
            }
        });

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.diabetes_list);
        RecyclerViewUtil.initLinearV(baseContext, recyclerView, R.color.transparent, R.dimen.dp10);
        // Each outer row is one section: its title plus a nested RecyclerView with its own adapter
        // over that section's childs.
        recyclerView.setAdapter(mBaseAdapter = new BaseAdapter<RDiseaseParent>(baseContext) {

            @Override
            public int getLayoutId() {
                return R.layout.disease_item_parent;
            }

            @Override
            public void bindView(View item, final int position, RDiseaseParent model) {
                setText(item, R.id.disease_title, model.title);
                RecyclerView recyclerView = ViewHolder.get(item, R.id.disease_childs);
                // Nested scrolling is disabled so the inner list does not scroll on its own and
                // moves with the outer list.
                recyclerView.setNestedScrollingEnabled(false);
                // The inner RecyclerView is recycled with its row, and decorations persist across
                // binds, so without this check every rebind would stack another divider.
                if (recyclerView.getItemDecorationCount() == 0)
                    recyclerView.addItemDecoration(new RecyclerDivider());
                // A new child adapter is created on every bind, so refreshing a parent position
                // rebuilds all of its child rows from model.childs.
                final BaseAdapter<RFormItem> baseAdapter = new BaseAdapter<RFormItem>(baseContext) {

                    @Override
                    public int getLayoutId() {
                        return R.layout.disease_act_diabetes_edit_item;
                    }

                    @Override
                    public void bindView(View item, int childPosition, final RFormItem model) {
                        // All four widgets are hidden first because child rows are recycled; the
                        // switch then shows only the widget for this item's type, and an unknown
                        // type shows nothing.
                        ViewHolder.get(item, R.id.edit_enter).setVisibility(View.GONE);
                        ShowView showView = ViewHolder.get(item, R.id.edit_show);
                        showView.setVisibility(View.GONE);
                        TextView showUnit = ViewHolder.get(item, R.id.edit_unit);
                        showUnit.setVisibility(View.GONE);
                        SelectView selectView = ViewHolder.get(item, R.id.edit_select);
                        selectView.setVisibility(View.GONE);
                        switch (model.type) {
                            case RFormItem.TYPE_EDIT:
                                ViewHolder.get(item, R.id.edit_enter).setVisibility(View.VISIBLE);
                                EnterView enterView = ViewHolder.get(item, R.id.edit_edit);
                                enterView.setTitle(model.title);
                                enterView.setText(model.content);
                                // The watcher writes each change straight into model.content,
                                // which is the value getValue returns at save time.
                                enterView.addTextChangedListener(new TextWatcherCompat() {

                                    @Override
                                    public void onTextChanged(CharSequence content, int start, int before, int count) {
                                        model.content = content.toString();
                                    }
                                });
                                // isNumber takes precedence over isDecimal: 收缩压 (.number())
                                // accepts only digits, 体重 (.decimal()) also accepts a point, as in
                                // 65.5, and 腰围 (neither) gets plain text input.
                                if (model.isNumber || model.isDecimal)
                                    enterView.setInputType(model.isNumber ? InputType.TYPE_CLASS_NUMBER : InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
                                else
                                    enterView.setInputType(InputType.TYPE_CLASS_TEXT);
                                // Caps the typed length at the item's filter value, e.g. 64
                                // characters for 其他 and 20 for 责任医师 as set with filter() below.
                                enterView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(model.getFilter())});
                                // The unit label appears only for items given a unit, such as
                                // mmHg, kg or cm.
                                if (!TextUtils.isEmpty(model.unit)) {
                                    showUnit.setText(model.unit);
                                    showUnit.setVisibility(View.VISIBLE);
                                }
                                break;
                            case RFormItem.TYPE_SHOW:
                                showView.setVisibility(View.VISIBLE);
                                showView.setTitle(model.title);
                                showView.setText(model.content);
                                break;
                            case RFormItem.TYPE_SELECT:
                                selectView.setVisibility(View.VISIBLE);
                                // the parent row's position is passed so the parent list item gets refreshed
                                setOnClick(selectView, model, position);
                                selectView.setTitle(model.title);
                                selectView.setText(model.content);
                                break;
                        }

                    }
                };
                recyclerView.setAdapter(baseAdapter);
                baseAdapter.addItems(model.childs);
                baseAdapter.setItemClick(new OnListItemPartClickListener() {
                    @Override
                    public void onListItemPartClick(View view, Object object, final int position) {
                        final RFormItem diseaseChild = (RFormItem) object;
                        // The click handler acts only for date and choose categories; clicks on
                        // other items do nothing here.
                        switch (diseaseChild.category) {
                            case RFormItem.CATEGORY_DATE:
                                mDiseaseWork.chooseDatePicker(baseContext, new FastHttp.CallBack<String>() {
                                    @Override
                                    public void onCall(String model) {
                                        // The picked date string replaces the item's content, and
                                        // the parent section is rebound so that the new value
                                        // shows.
                                        diseaseChild.content = model;
                                        mBaseAdapter.notifyItemChanged(position);
                                    }

                                    @Override
                                    public void onFail(String message, int code) {

                                    }
                                });
                                break;
                            case RFormItem.CATEGORY_CHOOSE:
                                // The item and position are remembered because the choice returns
                                // later through chooseResult, not through this callback.
                                mCurrent = diseaseChild;
                                mPosition = position;
                                DiseaseChooseItemAct.open(baseContext, diseaseChild);
                                break;
                        }
                    }
                });
            }
        });
        // When creating, an empty RDisease supplies the sub-objects, so every row starts blank;
        // the getter results are used without null checks and so must be non-null.
        RDisease disease = mDisease == null ? new RDisease() : mDisease;
        RDisease.ArchivesInformation information = disease.getArchivesInformation();
        RDisease.Symptoms symptoms = disease.getSymptoms();
        RDisease.PersonalHistory personalHistory = disease.getCy_personal_history();
        RDisease.PersonalHistory familyHistory = disease.getCy_familyHistroy();
        RDisease.Signs signs = disease.getSigns();
        RDisease.Smokes smokes = disease.getSmokes();
        RDisease.Drinks drinks = disease.getDrinks();
        RDisease.Moves moves = disease.getMoves();
        RDisease.Foods foods = disease.getFoods();
        disease.getCy_complications();
        disease.getBloodSugar();
        // Item titles double as lookup keys for getValue and getChooseValue in save, so renaming a
        // label here means renaming it there too. Choose rows show a dictionary label built from
        // the stored code, and map() gives the options for the choose screen.
        this.append("档案信息",
                new RFormItem("高血压确诊时间", information.cy_confirmedTime).date(),
                new RFormItem("检出途径", DiseaseDictionary.getRecordSource(information.recordSource)).choose().map(DiseaseDictionary.RecordSource()),
                new RFormItem("经常就诊地点", DiseaseDictionary.getClinicAddress(information.clinicAddress)).choose().map(DiseaseDictionary.ClinicAddress()))
                .append("病状",
                        new RFormItem("症状", DiseaseDictionary.getMulti(DiseaseDictionary.SyndromeHypertension(), symptoms.syndrome), 2).choose().map(DiseaseDictionary.SyndromeHypertension()).multi(),
                        new RFormItem("其他", symptoms.cy_otherId).filter(64),
                        new RFormItem("责任医师",symptoms.pcrm).filter(20))
                .append("个人史",
                        new RFormItem("个人史", DiseaseDictionary.getMulti(DiseaseDictionary.personalHistory(), personalHistory.cy_personal_history)).choose().multi().map(DiseaseDictionary.personalHistory()))
                .append("家族史",
                        new RFormItem("父亲", DiseaseDictionary.getMulti(DiseaseDictionary.personalHistory(), familyHistory.cy_familyHistroyf)).choose().multi().map(DiseaseDictionary.personalHistory()),
                        new RFormItem("母亲", DiseaseDictionary.getMulti(DiseaseDictionary.personalHistory(), familyHistory.cy_familyHistroym)).choose().multi().map(DiseaseDictionary.personalHistory()),
                        new RFormItem("兄弟姐妹", DiseaseDictionary.getMulti(DiseaseDictionary.personalHistory(), familyHistory.cy_familyHistroybrother)).choose().multi().map(DiseaseDictionary.personalHistory()),
                        new RFormItem("子女", DiseaseDictionary.getMulti(DiseaseDictionary.personalHistory(), familyHistory.cy_familyHistroychild)).choose().multi().map(DiseaseDictionary.personalHistory()),
                        new RFormItem("早发心血管病家族史", DiseaseDictionary.getCy_isprecardis(familyHistory.cy_isprecardis), 2).choose().map(DiseaseDictionary.Cy_isprecardis()))
                .append("体征",
                        new RFormItem("收缩压", signs.sbp).unit("mmHg").number(),
                        new RFormItem("舒张压", signs.dbp).unit("mmHg").number(),
                        new RFormItem("历史最高收缩压", signs.cy_hisconstriction).unit("mmHg").number(),
                        new RFormItem("历史最高舒张压", signs.cy_hisdiastolic).unit("mmHg").number(),
                        new RFormItem("体重", signs.weight).unit("kg").decimal(),
                        new RFormItem("身高", signs.height).unit("cm").decimal(),
                        new RFormItem("腰围", signs.cy_waist),
                        new RFormItem("心率(次/分)", signs.heartRate).number())
                .append("吸烟",
                        new RFormItem("吸烟状况", DiseaseDictionary.getSmoke(smokes.smoke)).choose().map(DiseaseDictionary.smoke()))
                .append("饮酒",
                        new RFormItem("饮酒情况", DiseaseDictionary.getCy_drink_info(drinks.drink)).choose().map(DiseaseDictionary.cy_drink_info()))
                .append("运动",
                        new RFormItem("是否锻炼", DiseaseDictionary.getCy_train_info(moves.train)).choose().map(DiseaseDictionary.cy_train_info()))
                .append("饮食",
                        new RFormItem("饮食习惯", DiseaseDictionary.getMulti(DiseaseDictionary.eatingHabits(), foods.eatingHabits)).multi().choose().map(DiseaseDictionary.eatingHabits()));

    }

    /**
     * Builds one section from the given items and adds it directly to the adapter's list without a
     * notify call. It returns this so that findView can chain every section in display order.
     */
    private DisseseHypertensionEditAct append(String title, RFormItem... items) {
        RDiseaseParent diseaseParent = new RDiseaseParent();
        diseaseParent.title = title;
        diseaseParent.childs = new ArrayList<>();
        diseaseParent.childs.addAll(Arrays.asList(items));
        mBaseAdapter.getList().add(diseaseParent);
        return this;
    }

    /**
     * Outer position of the row waiting for a choose result; it is set together with mCurrent.
     */
    int mPosition;
    RFormItem mCurrent;

    /**
     * Receives the choose screen's result. It must follow a CATEGORY_CHOOSE click, which sets
     * mCurrent and mPosition; the item stores the map and its section is rebound to show it.
     */
    public void chooseResult(HashMap<String, String> map) {
        mCurrent.setResult(map);
        mBaseAdapter.notifyItemChanged(mPosition);
    }

    /**
     * Builds the request from a new RDisease rather than from mDisease, so every field comes from
     * the form except the four archive fields copied below.
     */
    public void save() {
        RDisease result = new RDisease();
        RDisease.ArchivesInformation information = result.getArchivesInformation();
        RDisease.Symptoms symptoms = result.getSymptoms();
        RDisease.PersonalHistory personalHistory = result.getCy_personal_history();
        RDisease.PersonalHistory familyHistory = result.getCy_familyHistroy();
        RDisease.Signs signs = result.getSigns();
        RDisease.Smokes smokes = result.getSmokes();
        RDisease.Drinks drinks = result.getDrinks();
        RDisease.Moves moves = result.getMoves();
        RDisease.Foods foods = result.getFoods();
        AppLogger.i(mDisease != null ? "修改高血压档案" : "新增高血压档案");
        // In edit mode, the owner user, date, organization and management unit are carried over
        // from the loaded record, since the form has no rows for them; in create mode they stay
        // null.
        information.ofArchivesUser = mDisease != null ? mDisease.archivesInformation.ofArchivesUser : null;
        information.ofArchivesDate = mDisease != null ? mDisease.archivesInformation.ofArchivesDate : null;
        information.ofArchivesOrg = mDisease != null ? mDisease.archivesInformation.ofArchivesOrg : null;
        information.manaUnitId = mDisease != null ? mDisease.archivesInformation.manaUnitId : null;
        // Plain rows send their typed text, or null when it is empty; choose rows send the
        // selected key from getResultKey rather than the displayed label.
        information.cy_confirmedTime = getValue("高血压确诊时间");
        information.recordSource = getChooseValue("检出途径");
        information.clinicAddress = getChooseValue("经常就诊地点");
        symptoms.syndrome = getChooseValue("症状");
        symptoms.cy_otherId = getValue("其他");
        symptoms.pcrm = getValue("责任医师");
        personalHistory.cy_personal_history = getChooseValue("个人史");
        familyHistory.cy_familyHistroyf = getChooseValue("父亲");
        familyHistory.cy_familyHistroym = getChooseValue("母亲");
        familyHistory.cy_familyHistroybrother = getChooseValue("兄弟姐妹");
        familyHistory.cy_familyHistroychild = getChooseValue("子女");
        familyHistory.cy_isprecardis = getChooseValue("早发心血管病家族史");
        signs.sbp = getValue("收缩压");
        signs.dbp = getValue("舒张压");
        signs.weight = getValue("体重");
        signs.height = getValue("身高");
        signs.cy_waist = getValue("腰围");
        signs.heartRate = getValue("心率(次/分)");
        signs.cy_hisconstriction = getValue("历史最高收缩压");
        signs.cy_hisdiastolic = getValue("历史最高舒张压");
        smokes.smoke = getChooseValue("吸烟状况");
        drinks.drink = getChooseValue("饮酒情况");
        moves.train = getChooseValue("是否锻炼");
        foods.eatingHabits = getChooseValue("饮食习惯");
        // The application object supplies the access token and the doctor's type and id for the
        // request.
        AppApplication application = (AppApplication) baseActivity.getApplication();

        // These X- entries pick the remote service and method and carry the access token; the
        // method is modify when a record was loaded and add otherwise.
        ArrayMap<String, String> params1 = new ArrayMap<>();
        params1.put("X-Service-Id", "cas.cyRecordService");//针对不同的接口更改内容
        if (mDisease != null)//根据是否有值来判断是新增还是修改
            params1.put("X-Service-Method", "modifyHypertensionRecord");
        else
            params1.put("X-Service-Method", "addHypertensionRecord");
        params1.put("X-Access-Token", application.getAccessToken());
        // Positional argument list: the request map, then a fixed string, the doctor id, the
        // resident's mpiId and the resident's name. The receiving method matches them by position,
        // so the order must stay.
        ArrayList<Object> params = new ArrayList<>();
        ArrayMap<String, Object> request = new ArrayMap<>();
        request.put("serviceId", "HypertensionService");
        request.put("actionId", "saveHypertensionRecord");
        // A new record has no empiId or phrId yet, so empty strings are sent in their place.
        request.put("empiId", mDisease != null ? mDisease.empiId : "");
        request.put("phrId", mDisease != null ? mDisease.phrId : "");
        if (mDisease != null)
            request.put("op", "update");//新增 create  修改 update
        else
            request.put("op", "create");//新增 create  修改 update
        request.put("username", "");
        request.put("role", application.getDocInfo().docType);
        // Each record part goes in under its own key, and the key spellings must match what the
        // server expects.
        request.put("archivesInformation", information);
        request.put("symptoms", symptoms);
        request.put("cy_personal_history", personalHistory);
        request.put("cy_familyHistroy", familyHistory);
        request.put("signs", signs);
        request.put("smokes", smokes);
        request.put("drinks", drinks);
        request.put("moves", moves);
        request.put("foods", foods);
        params.add(request);
        params.add("hcn.chaoyang");
        params.add(application.getDocInfo().doctorId);
        params.add(mResidentInfoVo.mpiId);
        params.add(mResidentInfoVo.personName);
        // NullModel is used because only the success flag and message of the response are read.
        NetClient.post(baseActivity, "*.jsonRequest", params1, params, NullModel.class, new NetClient.Listener<NullModel>() {
            @Override
            public void onPrepare() {
                // The loading dialog is shown before the request starts, and both onSuccess and
                // onFaile dismiss it.
                baseActivity.showLoadingDialog();
            }

            @Override
            public void onSuccess(ResultModel<NullModel> resultModel) {
                baseActivity.dismissLoadingDialog();
                // Only a success result refreshes the disease main screen and closes this one;
                // otherwise the server's message is shown and the form stays open for another try.
                if (resultModel.isSuccess()) {
                    showToast("修改成功");
                    DiseaseMainAct.refresh(1);
                    finish();
                } else {
                    showToast(resultModel.getToast());
                }
            }

            @Override
            public void onFaile(Throwable throwable) {
                // On a transport failure the form stays open with its values intact, so the user
                // can save again.
                showToast("操作失败");
                baseActivity.dismissLoadingDialog();
            }
        });
    }

    /**
     * Returns the content of the first item, in any section, whose title equals the given one.
     * Empty content and an unknown title both give null.
     */
    public String getValue(String title) {
        for (RDiseaseParent parent : mBaseAdapter.getList()) {
            for (RFormItem item : parent.childs)
                if (TextUtils.equals(title, item.title))
                    return TextUtils.isEmpty(item.content) ? null : item.content;
        }
        return null;
    }

    /**
     * Same title lookup as getValue, but returns the item's selected result key, with an empty key
     * turned into null.
     */
    public String getChooseValue(String title) {
        for (RDiseaseParent parent : mBaseAdapter.getList()) {
            for (RFormItem item : parent.childs)
                if (TextUtils.equals(title, item.title)) {
                    String resultKey = item.getResultKey();
                    return TextUtils.isEmpty(resultKey) ? null : resultKey;
                }
        }
        return null;
    }

    @Override
    public void back() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // The screen closes only after the user confirms; nothing is saved, and cancelling keeps
        // the edits in place.
        XDialog.showSelectDialog(baseContext, "放弃本次编辑内容？", new DialogClickListenerCompat() {
            @Override
            public void confirm() {
                finish();
            }
        });
    }
}
