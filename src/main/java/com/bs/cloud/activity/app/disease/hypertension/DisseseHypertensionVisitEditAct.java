/*
 * Shows an editable hypertension follow-up visit form in a recycler list, either loading the
 * record from the visit service or starting blank, and posts it back as an add or a modify call.
 * onCreate reads the patient and parent visit from the intent and builds the list in findView. It
 * then either fills the list from a new record carrying the Key3 follow-up date or fetches the
 * record in getData, which passes it to setData. Each row is an RFormItem whose content the row
 * views write into as the user types, chooses or picks a date. On save, rows are read back by
 * title, an empty required row aborts with its title, and the record is posted with doctor and
 * resident details taken from an open DiseaseAct.
 */
package com.bs.cloud.activity.app.disease.hypertension;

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
import com.bs.cloud.activity.app.disease.diabetes.DiseaseWork;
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
import java.util.List;
import java.util.Map;

import static com.bs.cloud.activity.app.disease.DiseaseDictionary.getMulti;
import static com.bs.cloud.activity.app.disease.VistDictionary.*;

public class DisseseHypertensionVisitEditAct extends BaseActivity {
    /**
     * Supplies the date picker used by date-category rows.
     */
    DiseaseWork mDiseaseWork;
    RDisease mDisease;
    /**
     * The record fetched by getData; stays null in create mode or when the load returned no data,
     * and save copies its stored-only fields from it.
     */
    RVisit mVisit;
    RVisitParent mVisitParent;
    /**
     * The choose row last tapped and its adapter position; chooseResult writes into this row and
     * rebinds that position, so a choose click must set both first.
     */
    RFormItem mCurrent;
    int mPosition;
    /**
     * True when the intent carries a Key3 follow-up date; then nothing is fetched and save sends
     * op create to addGxyVisitRecord instead of update to modifyGxyVisitRecord.
     */
    boolean isCreate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDiseaseWork = new DiseaseWork();
        setContentView(R.layout.disease_act_visit_diabetes_edit);
        mDisease = (RDisease) getIntent().getSerializableExtra("Key1");
        mVisitParent = (RVisitParent) getIntent().getSerializableExtra("Key2");
        // findView must run before setData, since it creates mBaseAdapter, which setData clears
        // and fills.
        findView();
        String followDate = getIntent().getStringExtra("Key3");
        // A non-empty Key3 date selects create mode: the form starts from a blank record holding
        // only that date.
        if (!TextUtils.isEmpty(followDate)) {
            this.isCreate = true;
            RVisit visit = new RVisit();
            visit.followDate = followDate;
            setData(visit);
        } else
            getData();
    }

    private void getData() {
        AppApplication app = (AppApplication) baseActivity.getApplication();
        ArrayMap<String, String> header = new ArrayMap<>();
        // These headers route the call; the map below names the hypertension service and action
        // plus the patient and visit ids to read.
        header.put("X-Service-Id", "cas.cyVisitService");
        header.put("X-Service-Method", "getGxyVisitRecord");
        header.put("X-Access-Token", app.getAccessToken());
        List<Object> parms = new ArrayList<>();
        Map<String, Object> map = new HashMap<>();
        map.put("serviceId", "HypertensionService");
        map.put("actionId", "getHypertensionVisit");
        map.put("empiId", mDisease.empiId);
        map.put("phrId", mDisease.phrId);
        map.put("visitId", mVisitParent.visitId);
        // The parameter list holds the query map followed by a fixed string, the same string save
        // sends second.
        parms.add(map);
        parms.add("hcn.chaoyang");
        NetClient.post(baseActivity, "*.jsonRequest", header, parms, RVisit.class, new NetClient.Listener<RVisit>() {
            @Override
            public void onPrepare() {
                baseActivity.showLoadingDialog();
            }

            @Override
            public void onSuccess(ResultModel<RVisit> body) {
                RVisit data = body.data;
                // A null result still yields a form, built from an empty record, but mVisit stays
                // null, so save takes the loaded-only fields as null.
                if (data != null)
                    mVisit = data;
                baseActivity.dismissLoadingDialog();
                setData(data == null ? new RVisit() : data);
            }

            // A failed load, already reported by NetClient, closes the screen, so a blank form is
            // never saved over the existing record.
            @Override
            public void onFaile(Throwable e) {
                baseActivity.dismissLoadingDialog();
                finish();
            }
        });
    }

    /**
     * Rebuilds every row from the record; save later matches rows by title, so a title changed
     * here must be changed there too. must() marks required rows. choose() rows take their shown
     * text from the one-argument dictionary call on the stored code and their options from the
     * no-argument call passed to map(). multi() rows allow several options, and number() and
     * decimal() pick the keyboard in bindView.
     */
    public void setData(RVisit data) {
        // Clearing first keeps a rebuild from appending a second copy of every row.
        mBaseAdapter.clear();
        // The title 其他 appears twice, first for other danger and later among the test results;
        // save reads the first with getValue and the second with getLastValue.
        append(
                new RFormItem("分级", getCy_Level(data.cy_Level)).must().choose().map(getCy_Level()),
                new RFormItem("分层", getCy_Floor(data.cy_Floor)).must().choose().map(getCy_Floor()),
                new RFormItem("随访类型", getFollowType(data.followType)).must().choose().map(FollowType()),
                new RFormItem("转归", getVisitEffect(data.visitEffect)).must().choose().map(getVisitEffect()),
                new RFormItem("失访原因", data.noVisitReason).filter(100),

                new RFormItem("危急情况评估", getMulti(getDangercalHypertension(), data.dangercal)).must().multi().choose().map(getDangercalHypertension()),
                new RFormItem("其他", data.otherdanger).filter(50),

                new RFormItem("症状", getMulti(getSymptomsHypertension(), data.currentSymptoms)).must().multi().choose().map(getSymptomsHypertension()),
                new RFormItem("其他症状", data.otherSymptoms).filter(64),

                new RFormItem("收缩压", data.constriction).number().unit("mmHg").must(),
                new RFormItem("舒张压", data.diastolic).number().unit("mmHg").must(),
                new RFormItem("身高", data.height).number().unit("cm").must(),
                new RFormItem("体重", data.weight).decimal().unit("kg").must(),
                new RFormItem("目标体重", data.targetWeight).decimal().unit("kg").must(),
                new RFormItem("BMI", data.bmi).decimal().must(),
                new RFormItem("腰围", data.waistLine).number().must(),
                new RFormItem("心率(次/分)", data.hrrest).number().must(),
                new RFormItem("其它体征", data.otherSigns).filter(20).must(),
                new RFormItem("日吸烟量(支)", data.smokeCount).number().must(),
                new RFormItem("目标量(支)", data.targetSmokeCount).number().must(),
                new RFormItem("日饮酒量(两)", data.drinkCount).number().must(),
                new RFormItem("目标量(两)", data.targetDrinkCount).number().must(),
                new RFormItem("周运动次数", data.trainTimesWeek).number().must(),
                new RFormItem("目标次数", data.targetTrainTimesWeek).number().must(),
                new RFormItem("每次时长(分)", data.trainMinute).number().must(),
                new RFormItem("目标时长(分)", data.targetTrainMinute).number().must(),
                new RFormItem("是否减轻体重", getLoseWeight(data.loseWeight)).must().choose().map(getLoseWeight()),
                new RFormItem("摄盐情况(咸淡)", getSaltAction(data.saltAction)).must().choose().map(getSaltAction()),
                new RFormItem("摄盐目标", getSaltAction(data.targetSaltAction)).must().choose().map(getSaltAction()),
                new RFormItem("心理调整", getPsychologyChange(data.psychologyChange)).must().choose().map(getPsychologyChange()),
                new RFormItem("遵医行为", getObeyDoctor(data.obeyDoctor)).must().choose().map(getObeyDoctor()),

                new RFormItem("血糖", data.cy_bloodsugar).decimal(),
                new RFormItem("TC(mmol/L)", data.cy_bloodfat).decimal().filter(50),
                new RFormItem("TG(mmol/L)", data.cy_TG).decimal().filter(50),
                new RFormItem("LDL-C(mmol/L)", data.cy_LDL).decimal().filter(50),
                new RFormItem("HDL-C(mmol/L)", data.cy_HDL).decimal().filter(50),
                new RFormItem("BUN(mmol/L)", data.cy_BUN).decimal().filter(50),
                new RFormItem("Cr(umol/L)", data.cy_Cr).decimal().filter(50),
                new RFormItem("尿检", data.cy_urinary).filter(50),
                new RFormItem("尿微量白蛋白(mg/24h)", data.cy_ualbumin).filter(50),
                new RFormItem("心电图", data.cy_ECG).filter(50),
                new RFormItem("眼底", data.cy_fundus).filter(50),
                new RFormItem("其他", data.cy_other).filter(50),

                new RFormItem("危险因素", getMulti(getRiskiness(), data.riskiness)).must().choose().multi().map(getRiskiness()),
                new RFormItem("靶器官损害", getMulti(getTargetHurt(), data.targetHurt)).must().choose().multi().map(getTargetHurt()),
                new RFormItem("并存临床疾患", data.complication).filter(64).must(),
                new RFormItem("服药依从性", getMedicine(data.medicine)).must().choose().map(getMedicine()),
                new RFormItem("药物不良反应", getAdverseReactions(data.medicineBadEffect)).must().choose().map(getAdverseReactions()),
                new RFormItem("药物不良反应描述", data.cy_adverse).filter(50),
                new RFormItem("并发症", getCy_complications_change(data.cy_comp)).must().choose().map(getCy_complications_change()),
                new RFormItem("新并发症", data.cy_newComp).filter(50),
                new RFormItem("随访分类", getVisitType(data.visitEvaluate)).must().choose().map(getVisitType()),
                new RFormItem("转诊原因", data.referralReason),
                new RFormItem("机构及科别", data.agencyAndDept)
        );
    }

    @Override
    public void findView() {
        findActionBarWithBack("随访记录");
        // The save action asks for confirmation first; an empty required row makes save throw
        // before any request is built, so nothing is sent.
        actionBar.addAction(new DallavanActionBar.Action() {
            @Override
            public String getText() {
                return "保存";
            }

            @Override
            public int getDrawable() {
                return 0;
            }

            @Override
            public void performAction(View view) {
                XDialog.showSelectDialog(baseContext, "是否保存本次编辑？", new DialogClickListenerCompat() {
                    @Override
                    public void confirm() {
                        try {
                            save();
                        } catch (Exception e) {
                            // getValue and getChooseValue use the missing row's title as the
                            // exception message, so the toast names that row followed by 未填写.
                            String message = e.getMessage();
                            showToast(message + "未填写");
                        }
                    }
                });
            }
        });
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.diabetes_list);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.addItemDecoration(new RecyclerDivider());
        recyclerView.setAdapter(mBaseAdapter = new BaseAdapter<RFormItem>(baseContext) {
            @Override
            public int getLayoutId() {
                return R.layout.disease_act_diabetes_edit_item;
            }

            @Override
            public void bindView(View view, final int position, final RFormItem diseaseChild) {
                ViewHolder.get(view, R.id.edit_enter).setVisibility(View.GONE);
                final ShowView showView = (ShowView) ViewHolder.get(view, R.id.edit_show);
                showView.setVisibility(View.GONE);
                final TextView unitView = (TextView) ViewHolder.get(view, R.id.edit_unit);
                unitView.setVisibility(View.GONE);
                final SelectView selectView = (SelectView) ViewHolder.get(view, R.id.edit_select);
                selectView.setVisibility(View.GONE);
                switch (diseaseChild.type) {
                    case RFormItem.TYPE_EDIT:
                        ViewHolder.get(view, R.id.edit_enter).setVisibility(View.VISIBLE);
                        final EnterView editView = (EnterView) ViewHolder.get(view, R.id.edit_edit);
                        editView.setTitle(diseaseChild.title);
                        // The row watcher is detached before setText so that filling in this
                        // item's text does not pass through a watcher left from the item the row
                        // showed before.
                        editView.removeRowWatcher();
                        editView.setText(TextUtils.isEmpty(diseaseChild.content) ? "" : diseaseChild.content);
                        // Required rows get a distinct hint colour so unfilled mandatory fields
                        // stand out.
                        editView.setHintTextColor(ContextCompat.getColor(mContext, diseaseChild.isMust ? R.color.item_must : R.color.jkjc_hintTxt));
                        editView.clearFocus();
                        // The item keeps the watcher it last received so that it can be removed
                        // before a new one is added; otherwise each rebind would stack another
                        // watcher on the field.
                        if (diseaseChild.TextWatcherCompat != null)
                            editView.removeTextChangedListener(diseaseChild.TextWatcherCompat);
                        editView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                            @Override
                            public void onFocusChange(View v, boolean hasFocus) {
                                editView.manageClearButton();
                                // The focused field is remembered so an item click can clear its
                                // focus.
                                if (hasFocus)
                                    mCurrentFocusView = v;
                            }
                        });
                        editView.addRowWatcher(diseaseChild.TextWatcherCompat = new TextWatcherCompat() {
                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                editView.manageClearButton();
                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                // Typing writes straight into the item, which is where save reads
                                // it back.
                                diseaseChild.content = s.toString();
                            }
                        });
                        if (diseaseChild.isNumber || diseaseChild.isDecimal) {
                            // Whole-number rows get the number keyboard; decimal rows add the
                            // decimal flag so a point can be typed.
                            editView.setInputType(diseaseChild.isNumber ? InputType.TYPE_CLASS_NUMBER : InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
                        } else {
                            editView.setInputType(InputType.TYPE_CLASS_TEXT);
                        }
                        // The length cap comes from the item's getFilter() and replaces any
                        // filters left on the recycled view.
                        editView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(diseaseChild.getFilter())});
                        // Only rows with a unit show the unit view, which was hidden above.
                        if (!TextUtils.isEmpty(diseaseChild.unit)) {
                            unitView.setText(diseaseChild.unit);
                            unitView.setVisibility(View.VISIBLE);
                        }
                        break;
                    case RFormItem.TYPE_SHOW:
                        showView.setVisibility(View.VISIBLE);
                        showView.setTitle(diseaseChild.title);
                        showView.setText(diseaseChild.content);
                        break;
                    case RFormItem.TYPE_SELECT:
                        selectView.setVisibility(View.VISIBLE);
                        setOnClick(selectView, diseaseChild, position);
                        selectView.setTitle(diseaseChild.title);
                        selectView.setText(diseaseChild.content);
                        selectView.setHintTextColor(ContextCompat.getColor(mContext, diseaseChild.isMust ? R.color.item_must : R.color.jkjc_hintTxt));
                        break;
                }
            }
        });
        mBaseAdapter.setItemClick(new OnListItemPartClickListener() {
            @Override
            public void onListItemPartClick(View view, Object o, final int position) {
                // Focus is cleared first so a text field stops editing before the chooser or date
                // picker opens.
                if (mCurrentFocusView != null)
                    mCurrentFocusView.clearFocus();
                final RFormItem diseaseChild = (RFormItem) o;
                switch (diseaseChild.category) {
                    case RFormItem.CATEGORY_CHOOSE:
                        // The tapped row and its position are kept for chooseResult, which applies
                        // the choice when it comes back.
                        mCurrent = diseaseChild;
                        mPosition = position;
                        DiseaseChooseItemAct.open(baseContext, diseaseChild);
                        break;
                    case RFormItem.CATEGORY_DATE:
                        mDiseaseWork.chooseDatePicker(baseContext, new FastHttp.CallBack<String>() {
                            @Override
                            public void onCall(String date) {
                                // A picked date is written into the row and only that position is
                                // rebound.
                                diseaseChild.content = date;
                                mBaseAdapter.notifyItemChanged(position);
                            }

                            // On failure the row is left as it was.
                            @Override
                            public void onFail(String info, int code) {

                            }
                        });
                        break;
                }
            }
        });
    }

    /**
     * Reads every row back by title into a new record and posts it. All reads come before the
     * request is built, so an empty required row throws and nothing is sent.
     */
    private void save() throws Exception {
        RVisit visit = new RVisit();
        visit.serviceId = "HypertensionService";
        visit.actionId = "saveHypertensionVisit";
        visit.empiId = mDisease.empiId;
        visit.phrId = mDisease.phrId;
        visit.op = isCreate ? "create" : "update";
        visit.username = "";
        // The role comes from the signed-in doctor's docType.
        visit.role = application.getDocInfo().docType;
        visit.visitId = mVisitParent.visitId;

        // Choose rows send the selected option key from getResultKey, not the text shown in the
        // row.
        visit.cy_Level = getChooseValue("分级");
        visit.cy_Floor = getChooseValue("分层");
        visit.followType = getChooseValue("随访类型");
        visit.visitEffect = getChooseValue("转归");
        // Optional text rows give null when empty, while required ones throw.
        visit.noVisitReason = getValue("失访原因");
        visit.dangercal = getChooseValue("危急情况评估");
        // getValue returns the first row with a given title, so this 其他 is the other-danger row
        // near the top.
        visit.otherdanger = getValue("其他");
        visit.currentSymptoms = getChooseValue("症状");
        visit.otherSymptoms = getValue("其他症状");

        visit.constriction = getValue("收缩压");
        visit.diastolic = getValue("舒张压");
        visit.height = getValue("身高");
        visit.weight = getValue("体重");
        visit.targetWeight = getValue("目标体重");
        visit.bmi = getValue("BMI");
        visit.waistLine = getValue("腰围");
        visit.hrrest = getValue("心率(次/分)");
        visit.otherSigns = getValue("其它体征");
        visit.smokeCount = getValue("日吸烟量(支)");
        visit.targetSmokeCount = getValue("目标量(支)");
        visit.drinkCount = getValue("日饮酒量(两)");
        visit.targetDrinkCount = getValue("目标量(两)");
        visit.trainTimesWeek = getValue("周运动次数");
        visit.targetTrainTimesWeek = getValue("目标次数");
        visit.trainMinute = getValue("每次时长(分)");
        visit.targetTrainMinute = getValue("目标时长(分)");
        visit.loseWeight = getChooseValue("是否减轻体重");
        visit.saltAction = getChooseValue("摄盐情况(咸淡)");
        visit.targetSaltAction = getChooseValue("摄盐目标");
        visit.psychologyChange = getChooseValue("心理调整");
        visit.obeyDoctor = getChooseValue("遵医行为");

        visit.cy_bloodsugar = getValue("血糖");
        // pbs has no row in the form; it is carried over from the loaded record or left null.
        visit.pbs = mVisit != null ? mVisit.pbs : null;
        // getValue trims the title, so the leading tab falls away and this matches the TC(mmol/L)
        // row; the same holds for the other tab-led titles below.
        visit.cy_bloodfat = getValue("\tTC(mmol/L)");
        visit.cy_TG = getValue("TG(mmol/L)");
        visit.cy_LDL = getValue("LDL-C(mmol/L)");
        visit.cy_HDL = getValue("HDL-C(mmol/L)");
        visit.cy_BUN = getValue("BUN(mmol/L)");
        visit.cy_Cr = getValue("\tCr(umol/L)");
        visit.cy_urinary = getValue("\t尿检");
        visit.cy_ualbumin = getValue("尿微量白蛋白(mg/24h)");
        visit.cy_ECG = getValue("\t心电图");
        visit.cy_fundus = getValue("眼底");
        // getLastValue scans from the end, so this 其他 is the later test-result row, not the one
        // read above; it never throws, and that row is optional anyway.
        visit.cy_other = getLastValue("其他");
        visit.riskiness = getChooseValue("危险因素");
        visit.targetHurt = getChooseValue("靶器官损害");
        visit.complication = getValue("并存临床疾患");
        visit.medicine = getChooseValue("服药依从性");
        visit.medicineBadEffect = getChooseValue("药物不良反应");
        visit.cy_adverse = getValue("药物不良反应描述");
        visit.cy_comp = getChooseValue("并发症");
        visit.cy_newComp = getValue("新并发症");
        visit.visitEvaluate = getChooseValue("随访分类");
        visit.agencyAndDept = getValue("机构及科别");
        visit.referralReason = getValue("转诊原因");

        // These fields come only from the record loaded in getData, except that in create mode the
        // follow-up date comes from Key3. Otherwise they are null when nothing was loaded, which
        // always includes create mode because mVisit is then never set. The visitId
        // assignment here replaces the one made above.
        visit.visitDoctor = mVisit != null ? mVisit.visitDoctor : null;
        visit.inputUser = mVisit != null ? mVisit.inputUser : null;
        visit.inputUnit = mVisit != null ? mVisit.inputUnit : null;
        visit.inputDate = mVisit != null ? mVisit.inputDate : null;
        visit.followDate = mVisit != null ? mVisit.followDate : (isCreate ? getIntent().getStringExtra("Key3") : null);
        visit.visitId = mVisit != null ? mVisitParent.visitId : null;
        AppApplication app = (AppApplication) baseActivity.getApplication();
        ArrayMap<String, String> header = new ArrayMap<>();
        header.put("X-Service-Id", "cas.cyVisitService");
        // The same service id serves both paths; only the method differs by mode.
        if (isCreate)
            header.put("X-Service-Method", "addGxyVisitRecord");
        else
            header.put("X-Service-Method", "modifyGxyVisitRecord");
        header.put("X-Access-Token", app.getAccessToken());
        // The body holds the record, the fixed string, the doctor id, then the resident's mpiId
        // and name, in that order.
        List<Object> parms = new ArrayList<>();
        parms.add(visit);
        parms.add("hcn.chaoyang");
        parms.add(app.getDocInfo().doctorId);
        // Takes the first open DiseaseAct for the resident details, so save needs one to be open.
        DiseaseAct diseaseAct = (DiseaseAct) ActivityManager.getInstance().findActivities(DiseaseAct.class).get(0);
        parms.add(diseaseAct.mResidentInfoVo.mpiId);
        parms.add(diseaseAct.mResidentInfoVo.personName);
        NetClient.post(baseActivity, "*.jsonRequest", header, parms, NullModel.class, new NetClient.Listener<NullModel>() {
            @Override
            public void onPrepare() {
                baseActivity.showLoadingDialog();
            }

            @Override
            public void onSuccess(ResultModel<NullModel> body) {
                baseActivity.dismissLoadingDialog();
                // A response that arrives but reports failure keeps the screen open and shows the
                // server's message.
                if (body.isSuccess()) {
                    showToast("修改成功");
                    // DiseaseAct is refreshed before this screen closes.
                    DiseaseAct.refresh(1);
                    finish();
                } else
                    showToast(body.getToast());
            }

            @Override
            public void onFaile(Throwable e) {
                // On a network failure the form stays open with its entries, so the save can be
                // retried.
                showToast("操作失败");
                baseActivity.dismissLoadingDialog();
            }
        });
    }

    /**
     * Adds rows in order to the adapter's list; lookups by title depend on this order when titles
     * repeat. It returns this so that calls can be chained.
     */
    private DisseseHypertensionVisitEditAct append(RFormItem... children) {
        for (RFormItem o : children)
            mBaseAdapter.getList().add(o);
        return this;
    }

    /**
     * Created in findView; holds the form rows that the title lookups below search.
     */
    BaseAdapter<RFormItem> mBaseAdapter;
    /**
     * Last text field to gain focus; item clicks clear it.
     */
    View mCurrentFocusView;

    /**
     * Applies a choice result to the row stored by the last choose click and rebinds only that
     * position.
     */
    public void chooseResult(HashMap<String, String> result) {
        mCurrent.setResult(result);
        mBaseAdapter.notifyItemChanged(mPosition);
    }

    /**
     * Finds the first row whose title equals the trimmed title and returns its text, or null when
     * it is empty or no row matches. An empty required row throws with its title as the message;
     * for example, an empty 收缩压 row throws 收缩压.
     */
    public String getValue(String title) throws Exception {
        title = title.trim();
        for (RFormItem f : mBaseAdapter.getList())
            if (TextUtils.equals(title, f.title)) {
                String content = f.content;
                if (f.isMust && TextUtils.isEmpty(content)) {
                    throw new Exception(f.title);
                }
                return TextUtils.isEmpty(content) ? null : content;
            }
        return null;
    }

    /**
     * Same lookup as getValue, but returns the selected option key, so a required choose row with
     * nothing picked throws.
     */
    public String getChooseValue(String title) throws Exception {
        title = title.trim();
        for (RFormItem f : mBaseAdapter.getList())
            if (TextUtils.equals(title, f.title)) {
                String content = f.getResultKey();
                if (f.isMust && TextUtils.isEmpty(content)) {
                    throw new Exception(f.title);
                }
                return TextUtils.isEmpty(content) ? null : content;
            }
        return null;
    }

    /**
     * Returns the content of the last item with the given title, or null when empty or absent.
     */
    private String getLastValue(String title) {
        List<RFormItem> list = mBaseAdapter.getList();
        // Walking backward makes the later of two same-titled rows win; no trim or required check
        // is done here.
        for (int i = list.size() - 1; i >= 0; i--)
            if (TextUtils.equals(title, list.get(i).title))
                return TextUtils.isEmpty(list.get(i).content) ? null : list.get(i).content;
        return null;
    }

    @Override
    public void back() {
        onBackPressed();
    }

    /**
     * Back, from the action bar through back() or the system key, asks before discarding the
     * edits; declining keeps the screen open.
     */
    @Override
    public void onBackPressed() {
        XDialog.showSelectDialog(baseContext, "放弃本次编辑内容？", new DialogClickListenerCompat() {
            @Override
            public void confirm() {
                finish();
            }
        });
    }
}
