/*
 * Shows a resident's health record as an editable form in four collapsible sections and saves it
 * back to the server. getData fetches the record for the resident passed in the intent. A non-null
 * result is loaded for update; anything else becomes a blank record holding only the resident's
 * name and ID card. setData turns the record into RFormItem rows grouped in RDiseaseParent
 * sections, and bound views and chooser callbacks write edits straight into those rows. submit and
 * changeRelationship read the rows back by title through getValue, getChooseValue and
 * getPastHistoryValue, so each title string is the key that links a displayed row to its saved
 * field.
 */
package com.bs.cloud.activity.app.disease.document;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.TextView;

import com.ralvomex.xlibs.compat.DialogClickListenerCompat;
import com.ralvomex.xlibs.compat.TextWatcherCompat;
import com.ralvomex.xlibs.core.recycler.BaseAdapter;
import com.ralvomex.xlibs.core.recycler.OnListItemPartClickListener;
import com.ralvomex.xlibs.core.recycler.RecyclerDivider;
import com.ralvomex.xlibs.utils.StringUtils;
import com.ralvomex.xlibs.utils.ViewHolder;
import com.ralvomex.xlibs.widget.XDialog;
import com.bs.cloud.AppApplication;
import com.bs.cloud.R;
import com.bs.cloud.activity.app.disease.DiseaseChooseItemAct;
import com.bs.cloud.activity.app.disease.DiseaseChooseListAct;
import com.bs.cloud.activity.app.disease.DiseaseDictionary;
import com.bs.cloud.activity.app.disease.diabetes.DiseaseWork;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.customview.EnterView;
import com.bs.cloud.customview.SelectView;
import com.bs.cloud.customview.ShowView;
import com.bs.cloud.model.HealthDocVo;
import com.bs.cloud.model.NullModel;
import com.bs.cloud.model.RDiseaseParent;
import com.bs.cloud.model.RFormItem;
import com.bs.cloud.model.event.TerminationConfirmEvent;
import com.bs.cloud.model.resident.ResidentInfoVo;
import com.bs.cloud.net.http.FastHttp;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.RecyclerViewUtil;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.widget.DallavanActionBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Form state lives in the section list of mBaseAdapter rather than in views. Recycled rows rebind
 * from the RFormItem objects, so a row scrolled off and back keeps its edits.
 */
public class HealthDocumentAct2 extends BaseActivity {
    /**
     * Outer adapter with one entry per section. Its backing list is the store of form rows that
     * getValue and the other lookups scan.
     */
    BaseAdapter<RDiseaseParent> mBaseAdapter;
    /**
     * Resident passed under the intent extra "Key1". getData, setData and submit read its mpiId,
     * personName and idCard, so the activity expects this extra to be present.
     */
    ResidentInfoVo mResidentInfoVo;
    /**
     * Record returned by the fetch. On update, submit copies its empiId, phrId and creation fields
     * into the request because the form has no rows for them.
     */
    HealthDocVo mHealthDocVo;
    /**
     * Last edit field that gained focus. The row click handler clears its focus before opening a
     * picker or chooser.
     */
    View mCurrentFocusView;
    /**
     * Supplies the date picker used by date rows.
     */
    DiseaseWork mDiseaseWork;
    /**
     * Set true only when the fetch returned data. It selects the modify service method and op
     * "update" in submit, and it stops setData from overwriting name and ID card.
     */
    boolean isUpdata;//该请求是修改

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDiseaseWork=new DiseaseWork();
        setContentView(R.layout.disease_act_diabetes_edit);
        // Must be read before getData runs, because getData builds its request body from this
        // resident.
        mResidentInfoVo = (ResidentInfoVo) getIntent().getSerializableExtra("Key1");
        findView();
        // getData runs after findView because its callbacks call setData, which fills the adapter
        // that findView creates.
        getData();
    }

    @Override
    public void findView() {

        findActionBarWithBack("健康档案");
        // Adds a text-only save action, since getDrawable returns 0. Tapping it asks for
        // confirmation, and only a confirm runs submit, which can still stop on a missing required
        // field.
        actionBar.addAction(new DallavanActionBar.Action() {
            @Override
            public void performAction(View view) {
                XDialog.showSelectDialog(baseContext, "是否保存本次编辑？", new DialogClickListenerCompat() {
                    @Override
                    public void confirm() {
                        submit();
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

        RecyclerView listView = (RecyclerView) findViewById(R.id.diabetes_list);
        RecyclerViewUtil.initLinearV(baseContext, listView, R.color.transparent, R.dimen.dp10);
        // Each outer row is a section: a title that toggles collapse, and a nested RecyclerView of
        // its fields.
        listView.setAdapter(mBaseAdapter = new BaseAdapter<RDiseaseParent>(baseContext) {
            @Override
            public int getLayoutId() {
                return R.layout.disease_health_item_parent;
            }

            @Override
            public void bindView(View view, final int position, final RDiseaseParent o) {
                TextView disease_title = setText(view, R.id.disease_title, o.title);
                // The arrow reflects isClose: ar_down when collapsed, ar_up when open.
                disease_title.setCompoundDrawablesWithIntrinsicBounds(0, 0, o.isClose ? R.drawable.ar_down : R.drawable.ar_up, 0);
                disease_title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Toggling flips the section model and rebinds only this row, which
                        // reapplies the child list visibility below.
                        o.isClose = !o.isClose;
                        mBaseAdapter.notifyItemChanged(position);
                    }
                });
                RecyclerView disease_childs = (RecyclerView) ViewHolder.get(view, R.id.disease_childs);
                disease_childs.setVisibility(o.isClose ? View.GONE : View.VISIBLE);
                // Nested scrolling is off so the outer list handles scrolling for the inner one.
                disease_childs.setNestedScrollingEnabled(false);
                // Views are recycled and rebound, so a divider is added only when none is present.
                // Without the check, each rebind would stack another divider.
                if (disease_childs.getItemDecorationCount() == 0) {
                    disease_childs.addItemDecoration(new RecyclerDivider());
                }
                // A new child adapter is built on every bind of the section and filled from
                // o.childs, so the rows shown match the section's current RFormItem list.
                BaseAdapter<RFormItem> mChildAdapter = new BaseAdapter<RFormItem>(baseContext) {
                    @Override
                    public int getLayoutId() {
                        return R.layout.disease_act_diabetes_edit_item;
                    }

                    @Override
                    public void bindView(View view, int childPosition, final RFormItem diseaseChild) {
                        // All four field widgets are hidden first and only the one for
                        // diseaseChild.type is shown. A recycled child view may last have shown
                        // another type.
                        ViewHolder.get(view, R.id.edit_enter).setVisibility(View.GONE);
                        final ShowView edit_show = (ShowView) ViewHolder.get(view, R.id.edit_show);
                        edit_show.setVisibility(View.GONE);
                        final TextView edit_unit = (TextView) ViewHolder.get(view, R.id.edit_unit);
                        edit_unit.setVisibility(View.GONE);
                        SelectView edit_select = (SelectView) ViewHolder.get(view, R.id.edit_select);
                        edit_select.setVisibility(View.GONE);
                        switch (diseaseChild.type) {
                            case RFormItem.TYPE_EDIT: // editable field
                                ViewHolder.get(view, R.id.edit_enter).setVisibility(View.VISIBLE);
                                final EnterView edit_edit = (EnterView) ViewHolder.get(view, R.id.edit_edit);
                                edit_edit.setTitle(diseaseChild.title);
                                // The watcher left on this field by an earlier bind is removed
                                // before setText, so the text set here is not written
                                // into that row's item and rebinding does not stack listeners.
                                edit_edit.removeRowWatcher();
                                edit_edit.setText(diseaseChild.content);
                                // Required rows show their hint in the item_must colour; other
                                // rows use jkjc_hintTxt.
                                edit_edit.setHintTextColor(ContextCompat.getColor(mContext, diseaseChild.isMust ? R.color.item_must : R.color.jkjc_hintTxt));
                                // Records the focused field so a later row click can clear its
                                // focus.
                                edit_edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                                    @Override
                                    public void onFocusChange(View v, boolean hasFocus) {
                                        edit_edit.manageClearButton();
                                        if (hasFocus)
                                            mCurrentFocusView = v;
                                    }
                                });
                                // The watcher is stored on the item as well as added to the view.
                                // afterTextChanged copies every edit into diseaseChild.content,
                                // which is where getValue later reads it.
                                edit_edit.addRowWatcher(diseaseChild.TextWatcherCompat = new TextWatcherCompat() {
                                    @Override
                                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                                        edit_edit.manageClearButton();
                                    }

                                    @Override
                                    public void afterTextChanged(Editable s) {
                                        diseaseChild.content = s.toString();
                                    }
                                });

                                // isNumber gives integer input, isDecimal also allows a decimal
                                // point, and other rows get plain text. The type is set on every
                                // bind because the view may be reused.
                                if (diseaseChild.isNumber || diseaseChild.isDecimal) {
                                    edit_edit.setInputType(diseaseChild.isNumber ? InputType.TYPE_CLASS_NUMBER : (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL));
                                } else {
                                    edit_edit.setInputType(InputType.TYPE_CLASS_TEXT);
                                }
                                // The unit label hidden at the start of bind is shown only when
                                // the row has a unit.
                                if (!TextUtils.isEmpty(diseaseChild.unit)) {
                                    edit_unit.setText(diseaseChild.unit);
                                    edit_unit.setVisibility(View.VISIBLE);
                                }
                                // The three phone rows accept only digits and hyphens, so "12-34"
                                // can be typed but a letter or space is rejected.
                                if (diseaseChild.title.equals("联系人电话") || diseaseChild.title.equals("住宅电话") || diseaseChild.title.equals("原籍电话")) {
                                    edit_edit.setKeyListener(DigitsKeyListener.getInstance("1234567890-"));
                                }
                                break;
                            case RFormItem.TYPE_SHOW: // read-only field
                                // Read-only rows get no listener, so their content changes only
                                // through setData.
                                edit_show.setVisibility(View.VISIBLE);
                                edit_show.setTitle(diseaseChild.title);
                                edit_show.setText(diseaseChild.content);
                                break;
                            case RFormItem.TYPE_SELECT: // selectable field
                                edit_select.setVisibility(View.VISIBLE);
                                // the section's position is reported, so the click handler refreshes the section
                                setOnClick(edit_select, diseaseChild, position);
                                edit_select.setTitle(diseaseChild.title);
                                edit_select.setText(diseaseChild.content);
                                edit_select.setHintTextColor(ContextCompat.getColor(mContext, diseaseChild.isMust ? R.color.item_must : R.color.jkjc_hintTxt));
                                break;
                        }
                    }
                };
                disease_childs.setAdapter(mChildAdapter);
                mChildAdapter.addItems(o.childs);
                // Clicks reach this listener from the select widgets set up above. The position
                // passed here is the section position, so each refresh below rebinds the whole
                // section.
                mChildAdapter.setItemClick(new OnListItemPartClickListener() {
                    @Override
                    public void onListItemPartClick(View view, Object o, final int position) {
                        // Clearing focus first stops an edit field from keeping focus while a
                        // picker or another activity opens.
                        if (mCurrentFocusView != null)
                            mCurrentFocusView.clearFocus();
                        final RFormItem diseaseChild = (RFormItem) o;
                        switch (diseaseChild.category) {
                            case RFormItem.CATEGORY_DATE: // date picker
                                // The picked date replaces the content and the section is rebound.
                                // onFail does nothing, so a pick that fails or is cancelled keeps
                                // the old value.
                                mDiseaseWork.chooseDatePicker(baseContext, new FastHttp.CallBack<String>() {
                                    @Override
                                    public void onCall(String result) {
                                        diseaseChild.content = result;
                                        mBaseAdapter.notifyItemChanged(position);
                                    }

                                    @Override
                                    public void onFail(String msg, int code) {
                                    }
                                });
                                break;
                            case RFormItem.CATEGORY_CHOOSE: // choose from items
                                // mCurrent and mPosition are stored before the chooser opens
                                // because chooseResult applies the returned selection to them.
                                mCurrent = diseaseChild;
                                mPosition = position;
                                DiseaseChooseItemAct.open(baseContext, diseaseChild);
                                break;
                            case RFormItem.CATEGORY_LIST: // choose a list
                                // Same hand-off as above; chooseListResult completes it by writing
                                // the chosen entries into originList.
                                mCurrent = diseaseChild;
                                mPosition = position;
                                DiseaseChooseListAct.open(baseContext, diseaseChild);
                                break;
                        }
                    }
                });
            }
        });
    }

    /**
     * Fetches the resident's existing record with a POST. The headers name the service method and
     * carry the access token. The body is a positional list: a fixed literal, then the resident's
     * mpiId and personName.
     */
    private void getData() {
        AppApplication app = (AppApplication) baseActivity.getApplication();
        ArrayMap<String, String> httpHead = new ArrayMap<>();
        httpHead.put("X-Service-Id", "cas.cyRecordService");
        httpHead.put("X-Service-Method", "getPersonalHealthRecord");
        httpHead.put("X-Access-Token", app.getAccessToken());
        ArrayList httpBody = new ArrayList();
        httpBody.add("hcn.chaoyang");
        httpBody.add(mResidentInfoVo.mpiId);
        httpBody.add(mResidentInfoVo.personName);

        NetClient.post(baseActivity, "*.jsonRequest", httpHead, httpBody, HealthDocVo.class, new NetClient.Listener<HealthDocVo>() {
            @Override
            public void onPrepare() {
                baseActivity.showLoadingDialog();
            }

            @Override
            public void onSuccess(ResultModel<HealthDocVo> response) {
                baseActivity.dismissLoadingDialog();
                // Any non-null data counts as an existing record and switches the screen to update
                // mode. A null data field falls through to the same blank form as a network
                // failure.
                if (response.data != null) {
                    isUpdata = true;
                    mHealthDocVo = response.data;
                    setData(mHealthDocVo);
                } else {
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable t) {
                // Builds a new-record form. Only baseinfo is created here; setData fills in empty
                // objects for the other parts. isUpdata stays false, so a later save adds a record
                // rather than modifying one.
                HealthDocVo healthDocResult = new HealthDocVo();
                healthDocResult.baseinfo = new HealthDocVo.Baseinfo();
                healthDocResult.baseinfo.title = mResidentInfoVo.personName;
                healthDocResult.baseinfo.idCard = mResidentInfoVo.idCard;
                setData(healthDocResult);
                baseActivity.dismissLoadingDialog();
            }
        });
    }

    /**
     * Rebuilds every section from a HealthDocVo. Four append calls add rows straight into the
     * adapter's list, giving section positions 0 基本信息, 1 个人健康档案, 2 病史信息 and 3 个人习惯. One
     * notifyDataSetChanged at the end redraws them.
     */
    private void setData(HealthDocVo healthDocResult) {
        // Clearing first means a second call, such as one from changeRelationship, replaces the
        // sections instead of adding a second set.
        mBaseAdapter.clear();
        // A missing part is replaced by an empty object, so each row below reads null instead of
        // failing.
        if (healthDocResult.baseinfo == null)
            healthDocResult.baseinfo = new HealthDocVo.Baseinfo();
        HealthDocVo.Baseinfo baseinfo = healthDocResult.baseinfo;
        if (!isUpdata) {//新增
            // For a new record, name and ID card come from the resident and override whatever the
            // passed object held.
            baseinfo.title = mResidentInfoVo.personName;
            baseinfo.idCard = mResidentInfoVo.idCard;
        }
        // The row titles here are the lookup keys used by submit and changeRelationship. If a
        // title is renamed here but not there, that field is read as null. Coded fields display
        // the HealthDictionary label for the stored code. getChooseValue reads back the row's
        // result key, not this label.
        append("基本信息",
                new RFormItem("健康卡", baseinfo.cardNo)
                        .read(),
                new RFormItem("姓名", baseinfo.title)
                        .must(),
                new RFormItem("性别", HealthDictionary.getSex(baseinfo.sex))
                        .must().choose().map(HealthDictionary.getSex()),
                new RFormItem("出生年月", baseinfo.dateOfBirth)
                        .must().date(),
                new RFormItem("身份证", baseinfo.idCard)
                        .must(),
                new RFormItem("手机号码", baseinfo.mobile)
                        .number(),
                new RFormItem("血型", HealthDictionary.getBloodType(baseinfo.bloodType))
                        .must().choose().map(HealthDictionary.getBloodType()),
                new RFormItem("RH血型", HealthDictionary.RHBloodType(baseinfo.RHBloodType))
                        .must().choose().map(HealthDictionary.RHBloodType()),
                new RFormItem("文化程度", HealthDictionary.getLevelEducation(baseinfo.levelEducation))
                        .must().choose().map(HealthDictionary.getLevelEducation()),
                new RFormItem("职业", HealthDictionary.getWorkCode(baseinfo.workCode))
                        .choose().map(HealthDictionary.getWorkCode()),
                new RFormItem("第二职业", HealthDictionary.getWorkCode(baseinfo.cySecondWork))
                        .choose().map(HealthDictionary.getWorkCode()),
                new RFormItem("婚姻", HealthDictionary.getMarital(baseinfo.marital))
                        .must().choose().map(HealthDictionary.getMarital()),
                new RFormItem("国籍", HealthDictionary.getNationalityCode(baseinfo.nationalityCode))
                        .choose().map(HealthDictionary.getNationalityCode()),
                new RFormItem("民族", HealthDictionary.getNation(baseinfo.nation))
                        .must().choose().map(HealthDictionary.getNation()),
                new RFormItem("医疗支付方式", DiseaseDictionary.getMulti(HealthDictionary.getPayWay(), baseinfo.payWay))
                        .must().choose().map(HealthDictionary.getPayWay()).multi(),
                new RFormItem("联系人姓名", baseinfo.contactTitle),
                new RFormItem("联系人电话", baseinfo.contactMobile)
                        .must().number(),
                new RFormItem("工作单位", baseinfo.workPlace),
                new RFormItem("参加工作日期", baseinfo.startWorkDate).date(),
                new RFormItem("住宅电话", baseinfo.phoneNumber).number(),
                new RFormItem("常住类型", HealthDictionary.getRegisteredPermanent(baseinfo.registeredPermanent))
                        .must().choose().map(HealthDictionary.getRegisteredPermanent()),
                new RFormItem("籍贯", HealthDictionary.getCyBirthPlace(baseinfo.cyBirthPlace))
                        .choose().map(HealthDictionary.getCyBirthPlace()),
                new RFormItem("原籍电话", baseinfo.cySourcePhone)
                        .number(),
                new RFormItem("现住址", baseinfo.address)
                        .must(),
                new RFormItem("邮政编码", baseinfo.zipCode),
                new RFormItem("户籍住址", baseinfo.censusAddress)
                        .must(),
                new RFormItem("email", baseinfo.email));

        // The record part gets the same null-to-empty defaulting.
        HealthDocVo.Healthrecord healthrecord = healthDocResult.healthrecord;
        if (healthrecord == null)
            healthrecord = new HealthDocVo.Healthrecord();
        // This section sits at position 1, which changeRelationship checks for the 是否户主 row.
        append("个人健康档案",
                new RFormItem("档案编号", healthrecord.phrId).read(),
                new RFormItem("签约标志", HealthDictionary.getSignFlag(healthrecord.signFlag))
                        .choose().map(HealthDictionary.getSignFlag()),
                new RFormItem("户别", HealthDictionary.getCy_standing(healthrecord.cy_standing))
                        .choose().map(HealthDictionary.getCy_standing()),
                new RFormItem("暂住证", HealthDictionary.getCy_temp_permit(healthrecord.cy_temp_permit))
                        .choose().map(HealthDictionary.getCy_temp_permit()),
                new RFormItem("是否户主", HealthDictionary.getMasterFlag(healthrecord.masterFlag))
                        .must().choose().map(HealthDictionary.getMasterFlag()),
                new RFormItem("与户主关系", HealthDictionary.getRelaCode(healthrecord.relaCode))
                        .must().choose().map(HealthDictionary.getRelaCode()),
                new RFormItem("来京日期", healthrecord.cy_come_date).date(),
                new RFormItem("所属派出所", healthrecord.cy_police_station),
                new RFormItem("所属居委会", healthrecord.cy_neig_commi),
                new RFormItem("定点医疗单位", healthrecord.cy_hospital),
                new RFormItem("特殊类型人群", HealthDictionary.getCy_special_group(healthrecord.cy_special_group))
                        .choose().map(HealthDictionary.getCy_special_group()).multi(),
                new RFormItem("父亲姓名", healthrecord.fatherName),
                new RFormItem("母亲姓名", healthrecord.motherName),
                new RFormItem("配偶姓名", healthrecord.partnerName),
                new RFormItem("死亡标志", HealthDictionary.getDeadDate(healthrecord.deadFlag))
                        .choose().map(HealthDictionary.getDeadDate()),
                new RFormItem("死亡日期", healthrecord.deadDate).date(),
                new RFormItem("死亡原因", healthrecord.deadReason),
                new RFormItem("收缩压(mmHg)", healthrecord.cy_syst_blood_press)
                        .must().number(),
                new RFormItem("舒张压(mmHg)", healthrecord.cy_dias_blood_press)
                        .must().number(),
                new RFormItem("身高（cm）", healthrecord.height)
                        .must().number(),
                new RFormItem("体重（kg）", healthrecord.weight)
                        .must().number(),
                new RFormItem("BMI", healthrecord.cy_bmi),
                new RFormItem("腰围（cm）", healthrecord.cy_waist)
                        .number(),
                new RFormItem("臀围（cm）", healthrecord.cy_hip)
                        .number(),
                new RFormItem("腰臀比", healthrecord.cy_wh_scale)
                        .number(),
                new RFormItem("建档护士", healthrecord.cy_create_nurse),
                new RFormItem("修改日期", healthrecord.lastModifyDate).date(),
                new RFormItem("档案存放地", healthrecord.cyRecordPlace),
                new RFormItem("阳光长城计划", HealthDictionary.getCy_sun_project(healthrecord.cy_sun_project))
                        .choose().map(HealthDictionary.getCy_sun_project()).multi(),
                new RFormItem("档案核实", HealthDictionary.hide(healthrecord.hide))
                        .choose().map(HealthDictionary.hide())
        );

        HealthDocVo.PastHistory pastHistory = healthDocResult.pastHistory;
        if (pastHistory == null)
            pastHistory = new HealthDocVo.PastHistory();
        // Each history list is defaulted to an empty list so the size() calls and list rows below
        // always have a list to count and edit.
        if (pastHistory.allergyHistory == null)
            pastHistory.allergyHistory = new ArrayList<>();
        if (pastHistory.exposureHistory == null)
            pastHistory.exposureHistory = new ArrayList<>();
        if (pastHistory.disease == null)
            pastHistory.disease = new ArrayList<>();
        if (pastHistory.surgery == null)
            pastHistory.surgery = new ArrayList<>();
        if (pastHistory.trauma == null)
            pastHistory.trauma = new ArrayList<>();
        if (pastHistory.bloodTransfusion == null)
            pastHistory.bloodTransfusion = new ArrayList<>();
        if (pastHistory.familyHistory_father == null)
            pastHistory.familyHistory_father = new ArrayList<>();
        if (pastHistory.familyHistory_mother == null)
            pastHistory.familyHistory_mother = new ArrayList<>();
        if (pastHistory.familyHistory_brother == null)
            pastHistory.familyHistory_brother = new ArrayList<>();
        if (pastHistory.familyHistory_child == null)
            pastHistory.familyHistory_child = new ArrayList<>();
        if (pastHistory.geneticHistory == null)
            pastHistory.geneticHistory = new ArrayList<>();
        if (pastHistory.disability == null)
            pastHistory.disability = new ArrayList<>();
        // Each history row shows a count instead of its entries: three allergy entries give
        // "选择了3项", and an empty list gives an empty string. The list itself is handed to the row
        // with its type code map and a flag, and getPastHistoryValue returns it at save time.
        append("病史信息",
                new RFormItem("药物过敏史", StringUtils.isEmpty(pastHistory.allergyHistory) ? "" : "选择了" + pastHistory.allergyHistory.size() + "项")
                        .list(pastHistory.allergyHistory, HealthDictionary.allergyHistoryPastHisTypeCode(), true),
                new RFormItem("暴露史", StringUtils.isEmpty(pastHistory.exposureHistory) ? "" : "选择了" + pastHistory.exposureHistory.size() + "项")
                        .list(pastHistory.exposureHistory, HealthDictionary.exposureHistoryPastHisTypeCode(), true),
                new RFormItem("疾病史", StringUtils.isEmpty(pastHistory.disease) ? "" : "选择了" + pastHistory.disease.size() + "项")
                        .list(pastHistory.disease, HealthDictionary.diseasePastHisTypeCode(), true),
                new RFormItem("手术史", StringUtils.isEmpty(pastHistory.surgery) ? "" : "选择了" + pastHistory.surgery.size() + "项")
                        .list(pastHistory.surgery, HealthDictionary.surgeryPastHisTypeCode(), false),
                new RFormItem("外伤", StringUtils.isEmpty(pastHistory.trauma) ? "" : "选择了" + pastHistory.trauma.size() + "项")
                        .list(pastHistory.trauma, HealthDictionary.traumaPastHisTypeCode(), false),
                new RFormItem("输血情况", StringUtils.isEmpty(pastHistory.bloodTransfusion) ? "" : "选择了" + pastHistory.bloodTransfusion.size() + "项")
                        .list(pastHistory.bloodTransfusion, HealthDictionary.bloodTransfusionPastHisTypeCode(), false),
                new RFormItem("家族疾病史-父亲", StringUtils.isEmpty(pastHistory.familyHistory_father) ? "" : "选择了" + pastHistory.familyHistory_father.size() + "项")
                        .list(pastHistory.familyHistory_father, HealthDictionary.familyHistory_fatherPastHisTypeCode(), true),
                new RFormItem("家族疾病史-母亲", StringUtils.isEmpty(pastHistory.familyHistory_mother) ? "" : "选择了" + pastHistory.familyHistory_mother.size() + "项")
                        .list(pastHistory.familyHistory_mother, HealthDictionary.familyHistory_motherTypeCode(), true),
                new RFormItem("家族疾病史-兄弟姐妹", StringUtils.isEmpty(pastHistory.familyHistory_brother) ? "" : "选择了" + pastHistory.familyHistory_brother.size() + "项")
                        .list(pastHistory.familyHistory_brother, HealthDictionary.familyHistory_brotherPastHisTypeCode(), true),
                new RFormItem("家族疾病史-子女", StringUtils.isEmpty(pastHistory.familyHistory_child) ? "" : "选择了" + pastHistory.familyHistory_child.size() + "项")
                        .list(pastHistory.familyHistory_child, HealthDictionary.familyHistory_childTypeCode(), true),
                new RFormItem("家族遗传病史", StringUtils.isEmpty(pastHistory.geneticHistory) ? "" : "选择了" + pastHistory.geneticHistory.size() + "项")
                        .list(pastHistory.geneticHistory, HealthDictionary.geneticHistoryTypeCode(), false),
                new RFormItem("残疾状况", StringUtils.isEmpty(pastHistory.disability) ? "" : "选择了" + pastHistory.disability.size() + "项")
                        .list(pastHistory.disability, HealthDictionary.disabilityPastHisTypeCode(), true));

        // Fourth section, at position 3. 是否吸烟 is the only row in it that submit requires.
        HealthDocVo.LifeStyle lifeStyle = healthDocResult.lifeStyle;
        if (lifeStyle == null)
            lifeStyle = new HealthDocVo.LifeStyle();
        append("个人习惯",
                new RFormItem("是否吸烟", HealthDictionary.getsmokeFlag(lifeStyle.smokeFlag))
                        .must().choose().map(HealthDictionary.getsmokeFlag()),
                new RFormItem("开始吸烟时间", lifeStyle.cy_start_smoke).date(),
                new RFormItem("戒断时间", lifeStyle.cy_stop_smoke).date(),
                new RFormItem("吸烟量", HealthDictionary.getCy_smoke_num(lifeStyle.cy_smoke_num))
                        .choose().map(HealthDictionary.getCy_smoke_num()),
                new RFormItem("是否饮酒", HealthDictionary.getDrinkFlag(lifeStyle.drinkFlag))
                        .choose().map(HealthDictionary.getDrinkFlag()),
                new RFormItem("饮酒类型", HealthDictionary.getDrinkTypeCode(lifeStyle.drinkTypeCode))
                        .choose().map(HealthDictionary.getDrinkTypeCode()),
                new RFormItem("饮酒量", HealthDictionary.getCy_drink_num(lifeStyle.cy_drink_num))
                        .choose().map(HealthDictionary.getCy_drink_num()),
                new RFormItem("饮酒频率", HealthDictionary.getDrinkFreqCode(lifeStyle.drinkFreqCode))
                        .choose().map(HealthDictionary.getDrinkFreqCode()),
                new RFormItem("戒酒日期", lifeStyle.cy_stop_drink).date(),
                new RFormItem("饮食习惯类型", DiseaseDictionary.getMulti(HealthDictionary.getEateHabit(), lifeStyle.eateHabit))
                        .choose().map(HealthDictionary.getEateHabit()).multi(),
                new RFormItem("饮食量(克/次)", lifeStyle.cy_eate_num),
                new RFormItem("体育锻炼情况", HealthDictionary.getCy_practice(lifeStyle.cy_practice))
                        .choose().map(HealthDictionary.getCy_practice()),
                new RFormItem("锻炼情况", HealthDictionary.getTrainFreqCode(lifeStyle.trainFreqCode))
                        .choose().map(HealthDictionary.getTrainFreqCode()),
                new RFormItem("锻炼类型", HealthDictionary.getCy_practice_type(lifeStyle.cy_practice_type))
                        .choose().map(HealthDictionary.getCy_practice_type()),
                new RFormItem("每次锻炼时间", HealthDictionary.getCy_practice_time(lifeStyle.cy_practice_time))
                        .choose().map(HealthDictionary.getCy_practice_time()),
                new RFormItem("睡眠情况", HealthDictionary.getCy_sleep(lifeStyle.cy_sleep))
                        .choose().map(HealthDictionary.getCy_sleep()),
                new RFormItem("睡眠时长(小时/天)", lifeStyle.sackTime).number(),
                new RFormItem("心理因素", lifeStyle.cy_psychology)
        );
        // One refresh after all appends, because append adds to the backing list without notifying
        // the adapter.
        mBaseAdapter.notifyDataSetChanged();
    }

    /**
     * Reads every row back into a fresh HealthDocVo, checks required fields in a fixed order, then
     * posts it. The first empty required field shows "请填写" plus its title and returns without
     * sending. For example, with both 姓名 and 是否户主 empty, only 姓名 is reported.
     */
    public void submit() {
        final     HealthDocVo healthDocResult = new HealthDocVo();
        healthDocResult.baseinfo = new HealthDocVo.Baseinfo();
        healthDocResult.healthrecord = new HealthDocVo.Healthrecord();
        healthDocResult.pastHistory = new HealthDocVo.PastHistory();
        healthDocResult.lifeStyle = new HealthDocVo.LifeStyle();

        final HealthDocVo.Baseinfo baseinfo = healthDocResult.getBaseinfo();
        final HealthDocVo.Healthrecord healthrecord = healthDocResult.getHealthrecord();
        final HealthDocVo.PastHistory pastHistory = healthDocResult.getPastHistory();
        final HealthDocVo.LifeStyle lifeStyle = healthDocResult.getLifeStyle();
        // On update, the record identity comes from the fetched record. A new record leaves empiId
        // unset.
        if (isUpdata)
            baseinfo.empiId = mHealthDocVo != null ? mHealthDocVo.baseinfo.empiId : "";
        // getValue returns null for empty text, and getChooseValue returns null when nothing is
        // chosen, so the TextUtils.isEmpty checks below catch both cases.
        baseinfo.cardNo = getValue("健康卡");
        baseinfo.title = getValue("姓名");
        baseinfo.sex = getChooseValue("性别");
        baseinfo.dateOfBirth = getValue("出生年月");
        baseinfo.idCard = getValue("身份证");
        baseinfo.mobile = getValue("手机号码");
        baseinfo.bloodType = getChooseValue("血型");
        baseinfo.RHBloodType = getChooseValue("RH血型");
        baseinfo.rhbloodType = getChooseValue("RH血型");
        baseinfo.levelEducation = getChooseValue("文化程度");
        baseinfo.workCode = getChooseValue("职业");
        baseinfo.cySecondWork = getChooseValue("第二职业");
        baseinfo.marital = getChooseValue("婚姻");
        baseinfo.nationalityCode = getChooseValue("国籍");
        baseinfo.nation = getChooseValue("民族");
        baseinfo.payWay = getChooseValue("医疗支付方式");
        baseinfo.contactTitle = getValue("联系人姓名");
        baseinfo.contactMobile = getValue("联系人电话");
        baseinfo.workPlace = getValue("工作单位");
        baseinfo.startWorkDate = getValue("参加工作日期");
        baseinfo.phoneNumber = getValue("住宅电话");
        baseinfo.registeredPermanent = getChooseValue("常住类型");
        baseinfo.cyBirthPlace = getChooseValue("籍贯");
        baseinfo.cySourcePhone = getValue("原籍电话");
        baseinfo.address = getValue("现住址");
        baseinfo.zipCode = getValue("邮政编码");
        baseinfo.censusAddress = getValue("户籍住址");
        baseinfo.email = getValue("email");
        // Base-info checks run before the record section is read, so a missing base field stops
        // the save earliest.
        if (TextUtils.isEmpty(baseinfo.title)) {
            toast("姓名");
            return;
        }
        if (TextUtils.isEmpty(baseinfo.sex)) {
            toast("性别");
            return;
        }
        if (TextUtils.isEmpty(baseinfo.dateOfBirth)) {
            toast("出生年月");
            return;
        }
        if (TextUtils.isEmpty(baseinfo.idCard)) {
            toast("身份证");
            return;
        }
        if (TextUtils.isEmpty(baseinfo.bloodType)) {
            toast("血型");
            return;
        }

        if (TextUtils.isEmpty(baseinfo.RHBloodType)) {
            toast("RH血型");
            return;
        }

        if (TextUtils.isEmpty(baseinfo.rhbloodType)) {
            toast("RH血型");
            return;
        }

        if (TextUtils.isEmpty(baseinfo.levelEducation)) {
            toast("文化程度");
            return;
        }
        if (TextUtils.isEmpty(baseinfo.marital)) {
            toast("婚姻");
            return;
        }
        if (TextUtils.isEmpty(baseinfo.nation)) {
            toast("民族");
            return;
        }
        if (TextUtils.isEmpty(baseinfo.payWay)) {
            toast("医疗支付方式");
            return;
        }
        if (TextUtils.isEmpty(baseinfo.contactMobile)) {
            toast("联系人电话");
            return;
        }
        if (TextUtils.isEmpty(baseinfo.registeredPermanent)) {
            toast("常住类型");
            return;
        }
        if (TextUtils.isEmpty(baseinfo.address)) {
            toast("现住址");
            return;
        }
        if (TextUtils.isEmpty(baseinfo.censusAddress)) {
            toast("户籍住址");
            return;
        }
        // phrId falls back to an empty string when the fetched record has no record part.
        if (isUpdata)
            healthrecord.phrId = mHealthDocVo != null && mHealthDocVo.healthrecord != null ? mHealthDocVo.healthrecord.phrId : "";
        healthrecord.signFlag = getChooseValue("签约标志");
        healthrecord.cy_standing = getChooseValue("户别");
        healthrecord.cy_temp_permit = getChooseValue("暂住证");
        healthrecord.masterFlag = getChooseValue("是否户主");
        healthrecord.relaCode = getChooseValue("与户主关系");
        healthrecord.cy_come_date = getValue("来京日期");
        healthrecord.cy_police_station = getValue("所属派出所");
        healthrecord.cy_neig_commi = getValue("所属居委会");
        healthrecord.cy_hospital = getValue("定点医疗单位");
        healthrecord.cy_special_group = getChooseValue("特殊类型人群");
        healthrecord.fatherName = getValue("父亲姓名");
        healthrecord.motherName = getValue("母亲姓名");
        healthrecord.partnerName = getValue("配偶姓名");
        healthrecord.deadFlag = getChooseValue("死亡标志");
        healthrecord.deadDate = getValue("死亡日期");
        healthrecord.deadReason = getValue("死亡原因");
        healthrecord.cy_syst_blood_press = getValue("收缩压(mmHg)");
        healthrecord.cy_dias_blood_press = getValue("舒张压(mmHg)");
        healthrecord.height = getValue("身高（cm）");
        healthrecord.weight = getValue("体重（kg）");
        healthrecord.cy_bmi = getValue("BMI");
        healthrecord.cy_waist = getValue("腰围（cm）");
        healthrecord.cy_hip = getValue("臀围（cm）");
        healthrecord.cy_wh_scale = getValue("腰臀比");
        healthrecord.cy_create_nurse = getValue("建档护士");
        healthrecord.lastModifyDate = getValue("修改日期");
        healthrecord.cyRecordPlace = getValue("档案存放地");
        healthrecord.cy_sun_project = getChooseValue("阳光长城计划");
        healthrecord.hide = getChooseValue("档案核实");
        // These fields have no row in the form, so on update they are copied from the fetched
        // record and sent back unchanged. A null regionCode is sent as an empty string.
        if (isUpdata && mHealthDocVo != null && mHealthDocVo.healthrecord != null) {
            healthrecord.regionCode = mHealthDocVo.healthrecord.regionCode != null ? mHealthDocVo.healthrecord.regionCode : "";
            healthrecord.createDate = mHealthDocVo.healthrecord.createDate;
            healthrecord.createUser = mHealthDocVo.healthrecord.createUser;
            healthrecord.createUnit = mHealthDocVo.healthrecord.createUnit;
            healthrecord.manaUnitId = mHealthDocVo.healthrecord.manaUnitId;
            healthrecord.manaDoctorId = mHealthDocVo.healthrecord.manaDoctorId;
        }
        if (TextUtils.isEmpty(healthrecord.masterFlag)) {
            toast("是否户主");
            return;
        }
        if (TextUtils.isEmpty(healthrecord.relaCode)) {
            toast("与户主关系");
            return;
        }
        if (TextUtils.isEmpty(healthrecord.cy_syst_blood_press)) {
            toast("收缩压(mmHg)");
            return;
        }
        if (TextUtils.isEmpty(healthrecord.cy_dias_blood_press)) {
            toast("舒张压(mmHg)");
            return;
        }
        if (TextUtils.isEmpty(healthrecord.height)) {
            toast("身高（cm）");
            return;
        }
        if (TextUtils.isEmpty(healthrecord.weight)) {
            toast("体重（kg）");
            return;
        }
        // History lists are passed through exactly as the rows hold them, with no required check.
        pastHistory.allergyHistory = getPastHistoryValue("药物过敏史");
        pastHistory.exposureHistory = getPastHistoryValue("暴露史");
        pastHistory.disease = getPastHistoryValue("疾病史");
        pastHistory.surgery = getPastHistoryValue("手术史");
        pastHistory.trauma = getPastHistoryValue("外伤");
        pastHistory.bloodTransfusion = getPastHistoryValue("输血情况");
        pastHistory.familyHistory_father = getPastHistoryValue("家族疾病史-父亲");
        pastHistory.familyHistory_mother = getPastHistoryValue("家族疾病史-母亲");
        pastHistory.familyHistory_brother = getPastHistoryValue("家族疾病史-兄弟姐妹");
        pastHistory.familyHistory_child = getPastHistoryValue("家族疾病史-子女");
        pastHistory.geneticHistory = getPastHistoryValue("家族遗传病史");
        pastHistory.disability = getPastHistoryValue("残疾状况");

        lifeStyle.smokeFlag = getChooseValue("是否吸烟");
        lifeStyle.cy_start_smoke = getValue("开始吸烟时间");
        lifeStyle.cy_stop_smoke = getValue("戒断时间");
        lifeStyle.cy_smoke_num = getChooseValue("吸烟量");
        lifeStyle.drinkFlag = getChooseValue("是否饮酒");
        lifeStyle.drinkTypeCode = getChooseValue("饮酒类型");
        lifeStyle.cy_drink_num = getChooseValue("饮酒量");
        lifeStyle.drinkFreqCode = getChooseValue("饮酒频率");
        lifeStyle.cy_stop_drink = getValue("戒酒日期");
        lifeStyle.eateHabit = getChooseValue("饮食习惯类型");
        lifeStyle.cy_eate_num = getValue("饮食量(克/次)");
        lifeStyle.cy_practice = getChooseValue("体育锻炼情况");
        lifeStyle.trainFreqCode = getChooseValue("锻炼情况");
        lifeStyle.cy_practice_type = getChooseValue("锻炼类型");
        lifeStyle.cy_practice_time = getChooseValue("每次锻炼时间");
        lifeStyle.cy_sleep = getChooseValue("睡眠情况");
        lifeStyle.sackTime = getValue("睡眠时长(小时/天)");
        lifeStyle.cy_psychology = getValue("心理因素");
        // The only lifestyle check; it runs after all lifestyle rows have been read.
        if (TextUtils.isEmpty(lifeStyle.smokeFlag)) {
            toast("是否吸烟");
            return;
        }

        // The headers differ from getData only in the service method: modify for an update, add
        // for a new record.
        AppApplication app = (AppApplication) baseActivity.getApplication();
        ArrayMap<String, String> httpHead = new ArrayMap<>();
        httpHead.put("X-Service-Id", "cas.cyRecordService");
        if (isUpdata)
            httpHead.put("X-Service-Method", "modifyPersonalHealthRecord");
        else
            httpHead.put("X-Service-Method", "addPersonalHealthRecord");
        httpHead.put("X-Access-Token", app.getAccessToken());
        ArrayList httpBody = new ArrayList();
        // The record travels inside a map with action fields. op mirrors isUpdata, role is the
        // doctor's docType, and username is sent empty.
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("serviceId", "HealthRecordService");
        map.put("actionId", "saveHealthRecord");
        if (isUpdata)
            map.put("op", "update");
        else
            map.put("op", "create");
        map.put("username","");
        map.put("role", app.getDocInfo().docType);
        map.put("baseinfo", healthDocResult.baseinfo);
        map.put("healthrecord", healthDocResult.healthrecord);
        map.put("pastHistory", healthDocResult.pastHistory);
        map.put("lifeStyle", healthDocResult.lifeStyle);
        // Body order is positional: the map, a fixed literal, the doctor's id, then the resident's
        // mpiId.
        httpBody.add(map);
        httpBody.add("hcn.chaoyang");
        httpBody.add(app.getDocInfo().doctorId);
        httpBody.add(mResidentInfoVo.mpiId);
        NetClient.post(baseActivity, "*.jsonRequest", httpHead, httpBody, NullModel.class, new NetClient.Listener<NullModel>() {
            @Override
            public void onPrepare() {
                baseActivity.showLoadingDialog();
            }

            @Override
            public void onSuccess(ResultModel<NullModel> response) {
                baseActivity.dismissLoadingDialog();
                // If a response arrives but is not successful, a failure toast is shown and the
                // screen stays open for another attempt.
                if (response.isSuccess()) {
                    if (isUpdata)
                        showToast("修改成功");
                    else {
                        showToast("保存成功");
                        // Only a new record posts TerminationConfirmEvent on the default EventBus
                        // for any subscriber; an update just closes.
                        EventBus.getDefault().post(new TerminationConfirmEvent());
                    }

                    // The screen closes after either success message.
                    finish();
                } else {
                    showToast("保存失败");
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable t) {
                baseActivity.dismissLoadingDialog();
            }
        });
    }

    /**
     * Missing-field prompt: "请填写" followed by the row title, for example "请填写血型".
     */
    private void toast(String msg) {
        showToast("请填写" + msg);
    }

    /**
     * Wraps rows in a titled section and adds it to the adapter's list, returning this for
     * chaining. The varargs are copied into a new ArrayList, so the section gets its own list.
     */
    private HealthDocumentAct2 append(String title, RFormItem... diseaseChilds) {
        RDiseaseParent diseaseParent = new RDiseaseParent();
        diseaseParent.title = title;
        diseaseParent.childs = new ArrayList<>();
        diseaseParent.childs.addAll(Arrays.asList(diseaseChilds));
        // No notify here; the caller refreshes after all sections are added.
        mBaseAdapter.getList().add(diseaseParent);
        return this;
    }

    /**
     * Row and section position of the last chooser opened, set in the row click handler.
     * chooseResult and chooseListResult write into them, so they must be set before either method
     * is called.
     */
    RFormItem mCurrent;
    int mPosition;

    /**
     * Applies a chooser result to the remembered row, lets changeRelationship react, then rebinds
     * that row's section. The row's result is set before changeRelationship runs, so its snapshot
     * already holds the new choice.
     */
    public void chooseResult(HashMap<String, String> result) {
        mCurrent.setResult(result);
        changeRelationship(result, mPosition);
        mBaseAdapter.notifyItemChanged(mPosition);
    }


    /**
     * Reacts to a choice on 是否户主. It snapshots every row into a fresh HealthDocVo, leaving out
     * 与户主关系. Only when the row being changed is 是否户主 in section 1 and its value is 是 does it set
     * relaCode to "99" and rebuild the whole form from the snapshot, so that row shows the label
     * for that code. Any other choice leaves the form unchanged.
     */
    public void changeRelationship(HashMap<String, String> result, int position) {
        HealthDocVo healthDocResult = new HealthDocVo();
        healthDocResult.baseinfo = new HealthDocVo.Baseinfo();
        healthDocResult.healthrecord = new HealthDocVo.Healthrecord();
        healthDocResult.pastHistory = new HealthDocVo.PastHistory();
        healthDocResult.lifeStyle = new HealthDocVo.LifeStyle();

        final HealthDocVo.Baseinfo baseinfo = healthDocResult.getBaseinfo();
        final HealthDocVo.Healthrecord healthrecord = healthDocResult.getHealthrecord();
        final HealthDocVo.PastHistory pastHistory = healthDocResult.getPastHistory();
        final HealthDocVo.LifeStyle lifeStyle = healthDocResult.getLifeStyle();
        baseinfo.cardNo = getValue("健康卡");
        baseinfo.title = getValue("姓名");
        baseinfo.sex = getChooseValue("性别");
        baseinfo.dateOfBirth = getValue("出生年月");
        baseinfo.idCard = getValue("身份证");
        baseinfo.mobile = getValue("手机号码");
        baseinfo.bloodType = getChooseValue("血型");
        baseinfo.RHBloodType = getChooseValue("RH血型");
        baseinfo.rhbloodType = getChooseValue("RH血型");
        baseinfo.levelEducation = getChooseValue("文化程度");
        baseinfo.workCode = getChooseValue("职业");
        baseinfo.cySecondWork = getChooseValue("第二职业");
        baseinfo.marital = getChooseValue("婚姻");
        baseinfo.nationalityCode = getChooseValue("国籍");
        baseinfo.nation = getChooseValue("民族");
        baseinfo.payWay = getChooseValue("医疗支付方式");
        baseinfo.contactTitle = getValue("联系人姓名");
        baseinfo.contactMobile = getValue("联系人电话");
        baseinfo.workPlace = getValue("工作单位");
        baseinfo.startWorkDate = getValue("参加工作日期");
        baseinfo.phoneNumber = getValue("住宅电话");
        baseinfo.registeredPermanent = getChooseValue("常住类型");
        baseinfo.cyBirthPlace = getChooseValue("籍贯");
        baseinfo.cySourcePhone = getValue("原籍电话");
        baseinfo.address = getValue("现住址");
        baseinfo.zipCode = getValue("邮政编码");
        baseinfo.censusAddress = getValue("户籍住址");
        baseinfo.email = getValue("email");

        // relaCode is not read from the form here; it is set only in the branch below.
        healthrecord.signFlag = getChooseValue("签约标志");
        healthrecord.cy_standing = getChooseValue("户别");
        healthrecord.cy_temp_permit = getChooseValue("暂住证");
        healthrecord.masterFlag = getChooseValue("是否户主");
        healthrecord.cy_come_date = getValue("来京日期");
        healthrecord.cy_police_station = getValue("所属派出所");
        healthrecord.cy_neig_commi = getValue("所属居委会");
        healthrecord.cy_hospital = getValue("定点医疗单位");
        healthrecord.cy_special_group = getChooseValue("特殊类型人群");
        healthrecord.fatherName = getValue("父亲姓名");
        healthrecord.motherName = getValue("母亲姓名");
        healthrecord.partnerName = getValue("配偶姓名");
        healthrecord.deadFlag = getChooseValue("死亡标志");
        healthrecord.deadDate = getValue("死亡日期");
        healthrecord.deadReason = getValue("死亡原因");
        healthrecord.cy_syst_blood_press = getValue("收缩压(mmHg)");
        healthrecord.cy_dias_blood_press = getValue("舒张压(mmHg)");
        healthrecord.height = getValue("身高（cm）");
        healthrecord.weight = getValue("体重（kg）");
        healthrecord.cy_bmi = getValue("BMI");
        healthrecord.cy_waist = getValue("腰围（cm）");
        healthrecord.cy_hip = getValue("臀围（cm）");
        healthrecord.cy_wh_scale = getValue("腰臀比");
        healthrecord.cy_create_nurse = getValue("建档护士");
        healthrecord.lastModifyDate = getValue("修改日期");
        healthrecord.cyRecordPlace = getValue("档案存放地");
        healthrecord.cy_sun_project = getChooseValue("阳光长城计划");
        healthrecord.hide = getChooseValue("档案核实");

        pastHistory.allergyHistory = getPastHistoryValue("药物过敏史");
        pastHistory.exposureHistory = getPastHistoryValue("暴露史");
        pastHistory.disease = getPastHistoryValue("疾病史");
        pastHistory.surgery = getPastHistoryValue("手术史");
        pastHistory.trauma = getPastHistoryValue("外伤");
        pastHistory.bloodTransfusion = getPastHistoryValue("输血情况");
        pastHistory.familyHistory_father = getPastHistoryValue("家族疾病史-父亲");
        pastHistory.familyHistory_mother = getPastHistoryValue("家族疾病史-母亲");
        pastHistory.familyHistory_brother = getPastHistoryValue("家族疾病史-兄弟姐妹");
        pastHistory.familyHistory_child = getPastHistoryValue("家族疾病史-子女");
        pastHistory.geneticHistory = getPastHistoryValue("家族遗传病史");
        pastHistory.disability = getPastHistoryValue("残疾状况");

        lifeStyle.smokeFlag = getChooseValue("是否吸烟");
        lifeStyle.cy_start_smoke = getValue("开始吸烟时间");
        lifeStyle.cy_stop_smoke = getValue("戒断时间");
        lifeStyle.cy_smoke_num = getChooseValue("吸烟量");
        lifeStyle.drinkFlag = getChooseValue("是否饮酒");
        lifeStyle.drinkTypeCode = getChooseValue("饮酒类型");
        lifeStyle.cy_drink_num = getChooseValue("饮酒量");
        lifeStyle.drinkFreqCode = getChooseValue("饮酒频率");
        lifeStyle.cy_stop_drink = getValue("戒酒日期");
        lifeStyle.eateHabit = getChooseValue("饮食习惯类型");
        lifeStyle.cy_eate_num = getValue("饮食量(克/次)");
        lifeStyle.cy_practice = getChooseValue("体育锻炼情况");
        lifeStyle.trainFreqCode = getChooseValue("锻炼情况");
        lifeStyle.cy_practice_type = getChooseValue("锻炼类型");
        lifeStyle.cy_practice_time = getChooseValue("每次锻炼时间");
        lifeStyle.cy_sleep = getChooseValue("睡眠情况");
        lifeStyle.sackTime = getValue("睡眠时长(小时/天)");
        lifeStyle.cy_psychology = getValue("心理因素");
        if (!TextUtils.isEmpty(healthrecord.masterFlag)) {
            if (position == 1 && mCurrent != null && TextUtils.equals(mCurrent.title, "是否户主")) {
                String isMaster = "";
                StringBuilder sb = new StringBuilder();
                // The chosen values are joined with commas and the trailing comma is dropped: a
                // single value 是 gives "是," and then "是". Two values such as 是 and 否 give "是,否",
                // which does not match.
                for (Map.Entry<String, String> entry : result.entrySet()) {
                    sb.append(entry.getValue());
                    sb.append(",");
                }
                isMaster = sb.substring(0, sb.length() - 1);
                if (isMaster.equals("是")) {
                    healthrecord.relaCode = "99";
                    // setData clears and rebuilds every section from the snapshot. For a new
                    // record, it also resets 姓名 and 身份证 to the resident's values.
                    setData(healthDocResult);
                }
            }
        }
    }

    /**
     * Stores the list chosen for the remembered history row and updates its count text. Two
     * entries give "选择了2项"; an empty list gives an empty string.
     */
    public void chooseListResult(ArrayList<HealthDocVo.AllergyHistory> data) {
        mCurrent.originList = data;
        mCurrent.content = data.size() > 0 ? "选择了" + data.size() + "项" : "";
        mBaseAdapter.notifyItemChanged(mPosition);
    }

    /**
     * Scans sections in order and returns the content of the first row with this title. Empty
     * content and an unknown title both give null.
     */
    public String getValue(String title) {
        List<RDiseaseParent> data = mBaseAdapter.getList();
        for (RDiseaseParent diseaseParent : data) {
            for (RFormItem diseaseChild : diseaseParent.childs) {
                if (TextUtils.equals(title, diseaseChild.title))
                    return TextUtils.isEmpty(diseaseChild.content) ? null : diseaseChild.content;
            }
        }
        return null;
    }

    /**
     * Same scan as getValue, but returns the row's result key instead of the displayed label. An
     * empty key gives null.
     */
    public String getChooseValue(String title) {
        List<RDiseaseParent> data = mBaseAdapter.getList();
        for (RDiseaseParent diseaseParent : data) {
            for (RFormItem diseaseChild : diseaseParent.childs) {
                if (TextUtils.equals(title, diseaseChild.title)) {
                    String key = diseaseChild.getResultKey();
                    return TextUtils.isEmpty(key) ? null : key;
                }
            }
        }
        return null;
    }

    /**
     * Returns the row's originList itself rather than a copy, so changes to the returned list show
     * in the row.
     */
    public List<HealthDocVo.AllergyHistory> getPastHistoryValue(String title) {
        List<RDiseaseParent> data = mBaseAdapter.getList();
        for (RDiseaseParent diseaseParent : data) {
            for (RFormItem diseaseChild : diseaseParent.childs) {
                if (diseaseChild.title.equals(title))
                    return diseaseChild.originList;
            }
        }
        return null;
    }

    /**
     * The action-bar back button goes through the same confirmation as the system back key.
     */
    @Override
    public void back() {
        onBackPressed();
    }

    /**
     * Leaving asks first. Only a confirm finishes the activity, and unsaved edits are dropped.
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
