/*
 * Edits one diabetes follow-up visit record as a list of form rows and sends it to a remote
 * service. onCreate reads the patient and parent visit from the intent. A non-empty "Key3" date
 * starts a new record, and otherwise getData loads the existing one. setData turns an RVisit into
 * RFormItem rows held by mBaseAdapter, whose bound views write typed text back into each row,
 * while choice and date rows are filled through DiseaseChooseItemAct with chooseResult and through
 * a date picker. save reads the rows back by title, stops at the first empty required row, and
 * posts a create or update request.
 */
package com.bs.cloud.activity.app.disease.diabetes;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ralvomex.xlibs.compat.DialogClickListenerCompat;
import com.ralvomex.xlibs.compat.TextWatcherCompat;
import com.ralvomex.xlibs.core.cache.ActivityManager;
import com.ralvomex.xlibs.core.recycler.BaseAdapter;
import com.ralvomex.xlibs.core.recycler.OnListItemPartClickListener;
import com.ralvomex.xlibs.core.recycler.RecyclerDivider;
import com.ralvomex.xlibs.utils.ViewHolder;
import com.ralvomex.xlibs.widget.XDialog;
import com.bs.cloud.AppApplication;
import com.bs.cloud.R;
import com.bs.cloud.activity.app.disease.DiseaseAct;
import com.bs.cloud.activity.app.disease.DiseaseChooseItemAct;
import com.bs.cloud.activity.app.disease.DiseaseDictionary;
import com.bs.cloud.activity.app.disease.VistDictionary;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.customview.EnterView;
import com.bs.cloud.customview.SelectView;
import com.bs.cloud.customview.ShowView;
import com.bs.cloud.model.NullModel;
import com.bs.cloud.model.RDisease;
import com.bs.cloud.model.RFormItem;
import com.bs.cloud.model.RVisit;
import com.bs.cloud.model.RVisitParent;
import com.bs.cloud.net.http.FastHttp;
import com.bs.cloud.net.http.NetClient;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.widget.DallavanActionBar;

import java.util.ArrayList;
import java.util.HashMap;

public class DisseseDiabeteseVisitEditAct extends BaseActivity {
    /**
     * True only when "Key3" carried a non-empty date. It makes save send op "create" and the
     * addTnbVisitRecord method instead of "update" and modifyTnbVisitRecord.
     */
    boolean isCreate;
    DiseaseWork mDiseaseWork;
    BaseAdapter<RFormItem> mBaseAdapter;
    /**
     * Row whose choice screen was opened last, kept with its adapter index in mPosition so
     * chooseResult knows which row to fill and redraw.
     */
    RFormItem mCurrent;
    int mPosition;
    /**
     * Last edit view that gained focus. A row click clears its focus before a picker or choice
     * screen opens.
     */
    View mCurrentFocusView;
    RDisease mDisease;
    /**
     * Record returned by getData, or null in create mode or when the load returned no data. save
     * copies the doctor, input and follow-date fields from it.
     */
    RVisit mDiabetes;
    RVisitParent mVisitParent;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDiseaseWork = new DiseaseWork();
        setContentView(R.layout.disease_act_visit_diabetes_edit);
        // "Key1" and "Key2" must both be present. getData and save read empiId, phrId and visitId
        // from them without null checks.
        mDisease = (RDisease) getIntent().getSerializableExtra("Key1");
        mVisitParent = (RVisitParent) getIntent().getSerializableExtra("Key2");
        // findView must run before setData or getData, because it creates mBaseAdapter, which
        // setData fills.
        findView();
        String last = getIntent().getStringExtra("Key3");
        // A follow-up date in "Key3" means a new record. The form starts from an RVisit that holds
        // only that date, so every other row starts empty.
        if (!TextUtils.isEmpty(last)) {
            isCreate = true;
            RVisit visit = new RVisit();
            visit.followDate = last;
            setData(visit);
        } else {
            getData();
        }

    }


    private void getData() {
        // The access token and the service id and method travel in headers. The body is a list: a
        // map naming the action and the patient and visit ids, then a fixed string.
        AppApplication app = (AppApplication) baseActivity.getApplication();
        ArrayMap<String, String> header = new ArrayMap<>();
        header.put("X-Service-Id", "cas.cyVisitService");
        header.put("X-Service-Method", "getTnbVisitRecord");
        header.put("X-Access-Token", app.getAccessToken());
        ArrayList<Object> params = new ArrayList<>();
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("serviceId", "DiabetesService");
        hashMap.put("actionId", "getDiabetesVisit");
        hashMap.put("empiId", mDisease.empiId);
        hashMap.put("phrId", mDisease.phrId);
        hashMap.put("visitId", mVisitParent.visitId);
        params.add(hashMap);
        params.add("hcn.chaoyang");
        NetClient.post(baseActivity, "*.jsonRequest", header, params, RVisit.class, new NetClient.Listener<RVisit>() {

            @Override
            public void onPrepare() {
                baseActivity.showLoadingDialog();
            }

            @Override
            public void onSuccess(ResultModel<RVisit> response) {
                // A success with null data still builds the form, from an empty RVisit. mDiabetes
                // then stays null, so save sends those carried-over fields as "" while isCreate is
                // still false.
                RVisit out = response.data;
                if (response.data != null) {
                    mDiabetes = response.data;
                }
                baseActivity.dismissLoadingDialog();
                if (out == null) {
                    out = new RVisit();
                }
                setData(out);
            }

            // A failed load, already reported by NetClient, closes the screen, so a blank form is
            // never saved over the existing record.
            @Override
            public void onFaile(Throwable error) {
                baseActivity.dismissLoadingDialog();
                finish();
            }
        });


    }

    /**
     * Rebuilds every row from the record. Choice rows store the display text that VistDictionary
     * or DiseaseDictionary.getMulti gives for the stored code, along with the code map passed to
     * map(). Text rows store the raw value. Each title is the key that save later looks up, so a
     * title changed here must change there too; save trims its keys, so a leading tab on a key
     * there still matches. The order here is the on-screen order, and it also decides which
     * missing required row is reported first.
     */
    public void setData(RVisit outPat) {
        mBaseAdapter.clear();
        append(new RFormItem("随访类型", VistDictionary.getFollowType(outPat.followType)).must().choose().map(VistDictionary.FollowType()),
                new RFormItem("目前评估", VistDictionary.getCy_present_assess(outPat.cy_present_assess)).must().choose().map(VistDictionary.Cy_present_assess()),
                new RFormItem("危急情况评估", DiseaseDictionary.getMulti(VistDictionary.getDangercal(), outPat.dangercal)).must().choose().multi().map(VistDictionary.getDangercal()),
                new RFormItem("其他", outPat.otherdanger).filter(50),
                new RFormItem("症状", DiseaseDictionary.getMulti(VistDictionary.getSymptoms(), outPat.symptoms)).must().choose().multi().map(VistDictionary.getSymptoms()),
                new RFormItem("其他症状", outPat.otherSymptoms).filter(64),
                new RFormItem("劳动强度", VistDictionary.getCy_labor(outPat.cy_labor)).must().choose().map(VistDictionary.getCy_labor()),
                new RFormItem("并存临床疾患", outPat.cy_complications).filter(100),
                new RFormItem("转归", VistDictionary.getVisitEffect(outPat.visitEffect)).choose().map(VistDictionary.getVisitEffect()),
                new RFormItem("失访原因", outPat.noVisitReason).filter(100),
                new RFormItem("收缩压", outPat.constriction).number().unit("mmHg").must(),
                new RFormItem("舒张压", outPat.diastolic).number().unit("mmHg").must(),
                new RFormItem("空腹血糖", outPat.fastingPlasmaGlucose).unit("mmol/L").decimal().must(),
                new RFormItem("身高", outPat.height).number().unit("cm").must(),
                new RFormItem("体重", outPat.weight).decimal().unit("kg").must(),
                new RFormItem("目标体重", outPat.targetWeight).decimal().unit("kg").must(),
                new RFormItem("BMI", outPat.bmi).decimal().must(),
                new RFormItem("体重分类", VistDictionary.getCy_weight_category(outPat.cy_weight_category)).must().choose().map(VistDictionary.getCy_weight_category()),
                new RFormItem("腰围", outPat.cy_waist).number().must(),
                new RFormItem("目标腰围", outPat.cy_target_waist).number().must(),
                new RFormItem("足背动脉搏动", VistDictionary.getTdpap(outPat.tdpap)).must().choose().map(VistDictionary.getTdpap()),
                new RFormItem("其他体征", outPat.otherSigns).filter(20),
                new RFormItem("日吸烟量(支)", outPat.smokeCount).number().must(),
                new RFormItem("目标量(支)", outPat.targetSmokeCount).number().must(),
                new RFormItem("日饮酒量(两)", outPat.drinkCount).number().must(),
                new RFormItem("目标量(两)", outPat.targetDrinkCount).number().must(),
                new RFormItem("运动量(次/每周)", outPat.trainTimesWeek).number().must(),
                new RFormItem("目标运动(次/每周)", outPat.targetTrainTimesWeek).number().must(),
                new RFormItem("运动量时长(分钟/次)", outPat.trainMinute).number().must(),
                new RFormItem("目标运动时长(分钟/次)", outPat.targetTrainMinute).number().must(),
                new RFormItem("主食(克/天)", outPat.food).number().must(),
                new RFormItem("目标(克/天)", outPat.targetFood).number().must(),
                new RFormItem("心理调整", VistDictionary.getPsychologyChange(outPat.psychologyChange)).must().choose().map(VistDictionary.getPsychologyChange()),
                new RFormItem("遵医行为", VistDictionary.getObeyDoctor(outPat.obeyDoctor)).must().choose().map(VistDictionary.getObeyDoctor()),
                new RFormItem("随机血糖(mmol/L)", outPat.rbs).decimal().must(),
                new RFormItem("餐后血糖(mmol/L)", outPat.pbs).decimal(),
                new RFormItem("糖化血红蛋白%", outPat.hbA1c).decimal(),
                new RFormItem("糖化血红蛋白检查日期", outPat.testDate).date(),
                new RFormItem("TC(mmol/L)", outPat.tc).decimal(),
                new RFormItem("TG(mmol/L)", outPat.cy_TG).decimal(),
                new RFormItem("LDL-C(mmol/L)", outPat.ldl).decimal(),
                new RFormItem("HDL-C(mmol/L)", outPat.hdl).decimal(),
                new RFormItem("BUN(mmol/L)", outPat.cy_BUN).decimal(),
                new RFormItem("Cr(umol/L)", outPat.cy_Cr).decimal(),
                new RFormItem("肌酐清除率", outPat.cy_creatinine),
                new RFormItem("尿常规", outPat.cy_urine),
                new RFormItem("尿微量白蛋白(mg/24h)", outPat.cy_Microalbuminuria),
                new RFormItem("心电图", outPat.cy_ECG),
                new RFormItem("眼底", outPat.cy_fundus),
                new RFormItem("其他辅助检查", outPat.cy_other_examin),
                new RFormItem("服药依从性", VistDictionary.getMedicine(outPat.medicine)).must().choose().map(VistDictionary.getMedicine()),
                new RFormItem("药物不良反应", VistDictionary.getAdverseReactions(outPat.adverseReactions)).must().choose().map(VistDictionary.getAdverseReactions()),
                new RFormItem("药物不良反应描述", outPat.cy_ADVERSEREACTIONS),
                new RFormItem("低血糖反应", VistDictionary.getGlycopenia(outPat.glycopenia)).must().choose().map(VistDictionary.getGlycopenia()),
                new RFormItem("低血糖反应次数", outPat.cy_GLYCOPENIA).number(),
                new RFormItem("低血糖反应发生日期", outPat.cy_GLYCOPENIA_time).date(),
                new RFormItem("并发症变化", DiseaseDictionary.getMulti(VistDictionary.getCy_complications_change(), outPat.cy_complications_change)).choose().must().multi().map(VistDictionary.getCy_complications_change()),
                new RFormItem("新发并发症", DiseaseDictionary.getMulti(VistDictionary.getCy_complications_change1(), outPat.cy_complications_change1)).choose().multi().map(VistDictionary.getCy_complications_change1()),
                new RFormItem("随访分类", VistDictionary.getVisitType(outPat.visitType)).must().choose().map(VistDictionary.getVisitType()),
                new RFormItem("转诊机构及科别", outPat.cy_referral_agencies),
                new RFormItem("转诊原因", outPat.cy_referral_reason)
        );
    }


    /**
     * Sets up the action bar with a save action and builds the list adapter and its row click
     * handling. The adapter rows are the only store of the user's input until save reads them.
     */
    public void findView() {
        findActionBarWithBack("随访记录");
        actionBar.addAction(new DallavanActionBar.Action() {

            @Override
            public void performAction(View view) {
                // save runs only after the user confirms. A required row left empty makes save
                // throw before any request is sent, and the catch shows that row's title followed
                // by a not-filled-in notice.
                XDialog.showSelectDialog(baseContext, "是否保存本次编辑？", new DialogClickListenerCompat() {
                    @Override
                    public void confirm() {
                            try {
                                save();
                            } catch (Exception e) {
                                String item = e.getMessage();
                                showToast(item + "未填写");
                            }
                    }
                });
            }

            @Override
            public int getDrawable() {
                return 0;
            }

            @Override
            public String getText() {
                return "保存";
            }
        });


        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.diabetes_list);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.addItemDecoration(new RecyclerDivider());
        // Every row uses one layout holding an edit view, a show view, a unit label and a select
        // view. bindView first hides all of them, because a recycled row may still show the views
        // of another row type, and then shows only the ones that selData.type needs.
        recyclerView.setAdapter(mBaseAdapter = new BaseAdapter<RFormItem>(baseContext) {
            @Override
            public void bindView(View view, final int position, final RFormItem selData) {
                ViewHolder.get(view, R.id.edit_enter).setVisibility(View.GONE);
                final ShowView showView = ViewHolder.get(view, R.id.edit_show);
                showView.setVisibility(View.GONE);
                final TextView edit_unit = ViewHolder.get(view, R.id.edit_unit);
                edit_unit.setVisibility(View.GONE);
                SelectView editSelect = (SelectView) ViewHolder.get(view, R.id.edit_select);
                editSelect.setVisibility(View.GONE);
                switch (selData.type) {
                    case RFormItem.TYPE_EDIT:
                        ViewHolder.get(view, R.id.edit_enter).setVisibility(View.VISIBLE);
                        final EnterView edit_edit = (EnterView) ViewHolder.get(view, R.id.edit_edit);
                        edit_edit.setTitle(selData.title);
                        // The old watcher is removed before setText, and the new one is added only
                        // after it. This keeps text loaded from selData, or left from a recycled
                        // row, from being written into any row's content as if the user had typed
                        // it.
                        edit_edit.removeRowWatcher();
                        edit_edit.setText(TextUtils.isEmpty(selData.content) ? "" : selData.content);
                        edit_edit.setHintTextColor(ContextCompat.getColor(mContext, selData.isMust ? R.color.item_must : R.color.jkjc_hintTxt));
                        edit_edit.clearFocus();
                        // The watcher kept on the item from an earlier bind is removed before a
                        // new one is made and stored back into selData.TextWatcherCompat, so each
                        // item has one current watcher reference.
                        if (selData.TextWatcherCompat != null) {
                            edit_edit.removeTextChangedListener(selData.TextWatcherCompat);
                        }
                        edit_edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                            @Override
                            public void onFocusChange(View view, boolean hasFocus) {
                                edit_edit.manageClearButton();
                                if (hasFocus) {
                                    // Remembered so that a later click on a choice or date row can
                                    // clear this field's focus first.
                                    mCurrentFocusView = view;
                                }

                            }
                        });
                        edit_edit.addRowWatcher(selData.TextWatcherCompat = new TextWatcherCompat() {
                            public void onTextChanged(CharSequence chars, int start, int before, int count) {
                                edit_edit.manageClearButton();
                            }

                            public void afterTextChanged(Editable s) {
                                // Every edit lands straight in the RFormItem, so save reads typed
                                // values from the list, not from the views.
                                selData.content = s.toString();
                            }
                        });
                        // isNumber wins when both flags are set. A decimal-only row gets the
                        // number class plus the decimal flag, so "6.5" can be typed, and all other
                        // rows take free text.
                        if (selData.isNumber || selData.isDecimal) {
                            edit_edit.setInputType(selData.isNumber ? InputType.TYPE_CLASS_NUMBER : InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                        } else {
                            edit_edit.setInputType(InputType.TYPE_CLASS_TEXT);
                        }
                        // The maximum length comes from the item, for example 50 for the "其他" row,
                        // which was built with filter(50).
                        edit_edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(selData.getFilter())});
                        if (!TextUtils.isEmpty(selData.unit)) {
                            edit_unit.setText(selData.unit);
                            edit_unit.setVisibility(View.VISIBLE);
                        }
                        break;

                    case RFormItem.TYPE_SHOW:
                        showView.setVisibility(View.VISIBLE);
                        showView.setTitle(selData.title);
                        showView.setText(selData.content);
                        break;
                    case RFormItem.TYPE_SELECT:
                        editSelect.setVisibility(View.VISIBLE);
                        // The click handler is set again on each bind so that it carries the
                        // current position and item of this recycled view.
                        setOnClick(editSelect, selData, position);
                        editSelect.setTitle(selData.title);
                        editSelect.setText(selData.content);
                        // Required rows get a different hint color from optional ones, the same
                        // rule the edit rows use.
                        editSelect.setHintTextColor(ContextCompat.getColor(mContext, selData.isMust ? R.color.item_must : R.color.jkjc_hintTxt));
                        break;
                }
            }

            @Override
            public int getLayoutId() {
                return R.layout.disease_act_diabetes_edit_item;
            }
        });
        mBaseAdapter.setItemClick(new OnListItemPartClickListener<RFormItem>() {
            @Override
            public void onListItemPartClick(View view, final RFormItem cData, final int position) {
                if (mCurrentFocusView != null) {
                    mCurrentFocusView.clearFocus();
                }
                // A date row opens a picker and writes the picked string into content. A choice
                // row opens DiseaseChooseItemAct, and its answer comes back through chooseResult.
                // Rows of any other category do nothing on click.
                switch (cData.category) {
                    case RFormItem.CATEGORY_DATE:
                        mDiseaseWork.chooseDatePicker(baseContext, new FastHttp.CallBack<String>() {
                            @Override
                            public void onCall(String data) {
                                cData.content = data;
                                // Only this row is redrawn, so its select view shows the new date.
                                mBaseAdapter.notifyItemChanged(position);
                            }

                            @Override
                            public void onFail(String msg, int code) {

                            }
                        });
                        break;
                    case RFormItem.CATEGORY_CHOOSE:
                        // Kept because the choice screen is a separate activity. chooseResult
                        // needs to know which row and index to update when the answer arrives.
                        mCurrent = cData;
                        mPosition = position;
                        DiseaseChooseItemAct.open(baseContext, cData);
                        break;
                }

            }
        });
    }


    private void save() throws Exception{
        RVisit visit = new RVisit();
        visit.serviceId = "DiabetesService";
        visit.actionId = "saveDiabetesVisit";
        visit.empiId = mDisease.empiId;
        visit.phrId = mDisease.phrId;
        visit.op = isCreate ? "create" : "update";
        visit.username = "";
        // application.getDocInfo() must be non-null here, and the doctor id sent in the body comes
        // from the same object.
        visit.role = application.getDocInfo().docType;
        visit.visitId = mVisitParent.visitId;
        visit.followType = getChooseValue("随访类型");
        visit.cy_present_assess = getChooseValue("目前评估");
        visit.dangercal = getChooseValue("危急情况评估");
        visit.otherdanger = getValue("其他");
        visit.symptoms = getChooseValue("症状");
        visit.otherSymptoms = getValue("其他症状");
        visit.cy_labor = getChooseValue("劳动强度");
        visit.cy_complications = getValue("并存临床疾患");
        visit.visitEffect = getChooseValue("转归");
        visit.noVisitReason = getValue("失访原因");
        visit.constriction = getValue("收缩压");
        visit.diastolic = getValue("舒张压");
        visit.fastingPlasmaGlucose = getValue("空腹血糖");
        visit.height = getValue("身高");
        visit.weight = getValue("体重");
        visit.targetWeight = getValue("目标体重");
        visit.bmi = getValue("BMI");
        visit.cy_weight_category = getChooseValue("体重分类");
        visit.cy_waist = getValue("腰围");
        // getValue trims its key, so "\t目标腰围" becomes "目标腰围" and matches the row title. The other
        // tab-prefixed keys below work the same way.
        visit.cy_target_waist = getValue("\t目标腰围");
        visit.tdpap = getChooseValue("足背动脉搏动");
        visit.otherSigns = getValue("其他体征");
        visit.smokeCount = getValue("日吸烟量(支)");
        visit.targetSmokeCount = getValue("目标量(支)");
        visit.drinkCount = getValue("日饮酒量(两)");
        visit.targetDrinkCount = getValue("目标量(两)");
        visit.trainTimesWeek = getValue("运动量(次/每周)");
        visit.targetTrainTimesWeek = getValue("目标运动(次/每周)");
        visit.trainMinute = getValue("运动量时长(分钟/次)");
        visit.targetTrainMinute = getValue("目标运动时长(分钟/次)");
        visit.food = getValue("\t主食(克/天)");
        visit.targetFood = getValue("目标(克/天)");
        visit.psychologyChange = getChooseValue("心理调整");
        visit.obeyDoctor = getChooseValue("遵医行为");
        visit.rbs = getValue("\t随机血糖(mmol/L)");
        visit.pbs = getValue("餐后血糖(mmol/L)");
        visit.hbA1c = getValue("\t糖化血红蛋白%");
        visit.testDate = getValue("糖化血红蛋白检查日期");
        visit.tc = getValue("\tTC(mmol/L)");
        visit.cy_TG = getValue("TG(mmol/L)");
        visit.ldl = getValue("LDL-C(mmol/L)");
        visit.hdl = getValue("HDL-C(mmol/L)");
        visit.cy_BUN = getValue("BUN(mmol/L)");
        visit.cy_Cr = getValue("\tCr(umol/L)");
        visit.cy_creatinine = getValue("\t肌酐清除率");
        visit.cy_urine = getValue("\t尿常规");
        visit.cy_Microalbuminuria = getValue("尿微量白蛋白(mg/24h)");
        visit.cy_ECG = getValue("\t心电图");
        visit.cy_fundus = getValue("眼底");
        visit.cy_other_examin = getValue("其他辅助检查");
        visit.medicine = getChooseValue("服药依从性");
        visit.adverseReactions = getChooseValue("药物不良反应");
        visit.cy_ADVERSEREACTIONS = getValue("药物不良反应描述");
        visit.glycopenia = getChooseValue("低血糖反应");
        visit.cy_GLYCOPENIA = getValue("低血糖反应次数");
        visit.cy_GLYCOPENIA_time = getValue("低血糖反应发生日期");
        visit.cy_complications_change = getChooseValue("并发症变化");
        visit.cy_complications_change1 = getChooseValue("新发并发症");
        visit.visitType = getChooseValue("随访分类");
        visit.cy_referral_agencies = getValue("转诊机构及科别");
        visit.cy_referral_reason = getValue("转诊原因");


        // These fields come only from a record loaded by getData. In create mode mDiabetes is null
        // and they go out as "", except followDate, which takes the date passed in "Key3".
        visit.visitDoctor = mDiabetes != null ? mDiabetes.visitDoctor : "";
        visit.inputUser = mDiabetes != null ? mDiabetes.inputUser : "";
        visit.inputUnit = mDiabetes != null ? mDiabetes.inputUnit : "";
        visit.inputDate = mDiabetes != null ? mDiabetes.inputDate : "";
        visit.followDate = mDiabetes != null ? mDiabetes.followDate : (isCreate ? getIntent().getStringExtra("Key3") : "");
        // This overrides the visitId set at the top of save. It is the parent visit id only when a
        // record was loaded, and null otherwise, including in create mode.
        visit.visitId = mDiabetes != null ? mVisitParent.visitId : null;
        AppApplication app = (AppApplication) baseActivity.getApplication();
        ArrayMap<String, String> header = new ArrayMap<>();
        header.put("X-Service-Id", "cas.cyVisitService");
        if (isCreate) {
            header.put("X-Service-Method", "addTnbVisitRecord");
        } else {
            header.put("X-Service-Method", "modifyTnbVisitRecord");
        }
        header.put("X-Access-Token", app.getAccessToken());
        ArrayList<Object> params = new ArrayList<>();
        params.add(visit);
        params.add("hcn.chaoyang");
        params.add(app.getDocInfo().doctorId);
        // A DiseaseAct must already be open. The first one found supplies the resident's mpiId and
        // name, which go in the body after the doctor id. If none is open, get(0) throws, and the
        // save dialog's catch reports it like a missing row.
        DiseaseAct act = (DiseaseAct) ActivityManager.getInstance().findActivities(DiseaseAct.class).get(0);
        params.add(act.mResidentInfoVo.mpiId);
        params.add(act.mResidentInfoVo.personName);

        NetClient.post(baseActivity, "*.jsonRequest", header, params, NullModel.class, new NetClient.Listener<NullModel>() {
            @Override
            public void onPrepare() {
                baseActivity.showLoadingDialog();
            }

            @Override
            public void onSuccess(ResultModel<NullModel> response) {
                baseActivity.dismissLoadingDialog();
                // On a reported success the calling DiseaseAct is asked to reload and this screen
                // closes. Otherwise the server's message is shown and the form stays open with the
                // user's input, so it can be saved again.
                if (response.isSuccess()) {
                    showToast("修改成功");
                    DiseaseAct.refresh(0);
                    finish();
                } else {
                    showToast(response.getToast());
                }
            }

            @Override
            public void onFaile(Throwable error) {
                // A network failure keeps the screen open and the input intact.
                showToast("操作失败");
                baseActivity.dismissLoadingDialog();
            }
        });
    }

    /**
     * Adds the rows to the adapter's list in order and returns this so calls can be chained. It
     * does not notify the adapter itself.
     */
    private DisseseDiabeteseVisitEditAct append(RFormItem... items) {
        for (RFormItem item : items) {
            mBaseAdapter.getList().add(item);
        }
        return this;
    }


    /**
     * Applies the answer from the choice screen to the row saved in mCurrent. It relies on a
     * choice-row click having set mCurrent and mPosition first, and it redraws only that index.
     */
    public void chooseResult(HashMap<String, String> result) {
        mCurrent.setResult(result);
        mBaseAdapter.notifyItemChanged(mPosition);
    }

    /**
     * Finds the first row whose title equals the trimmed key and returns its content. Empty
     * content becomes null, so optional blanks are sent as null, while a required blank throws
     * with the row title. A key that matches no row returns null without any check.
     */
    public String getValue(String title) throws Exception {
        title = title.trim();
        for (RFormItem item : mBaseAdapter.getList()) {
            if (TextUtils.equals(title, item.title)) {
                String line = item.content;
                if (item.isMust && TextUtils.isEmpty(line)) {
                    throw new Exception(item.title);
                }
                return TextUtils.isEmpty(line) ? null : line;
            }
        }
        return null;
    }

    /**
     * Works like getValue, but reads item.getResultKey(), the key selected from the row's map,
     * instead of the shown text. A required row with no selected key throws its title.
     */
    public String getChooseValue(String title) throws Exception {
        title = title.trim();
        for (RFormItem item : mBaseAdapter.getList()) {
            if (TextUtils.equals(title, item.title)) {
                String line = item.getResultKey();
                if (item.isMust && TextUtils.isEmpty(line)) {
                    throw new Exception(item.title);
                }
                return TextUtils.isEmpty(line) ? null : line;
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
        // Nothing is saved here. Confirming finishes the activity and drops all input held in the
        // rows.
        XDialog.showSelectDialog(baseContext, "放弃本次编辑内容？", new DialogClickListenerCompat() {
            @Override
            public void confirm() {
                finish();
            }
        });
    }
}
