/*
 * Shows an editable diabetes record form and submits it as a new or updated record. onCreate reads
 * an optional existing record and the resident from the intent, builds the grouped list adapter,
 * and fills it with one group of form items per record section. Edits are written straight back
 * into the RFormItem models, so save() reads values by item title from the adapter's list instead
 * of from views. Chooser items park the item and its group position in mCurrent and mPosition
 * until chooseResult delivers the selection. Leaving, by back or by saving, goes through a
 * confirmation dialog first.
 */
package com.bs.cloud.activity.app.disease.diabetes;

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
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.widget.DallavanActionBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class DisseseDiabeteseEditAct extends BaseActivity {
    /**
     * Outer adapter whose list of groups is the only store of form state; getValue and
     * getChooseValue search it by item title.
     */
    BaseAdapter<RDiseaseParent> mBaseAdapter;
    DiseaseWork mDiseaseWork;

    ResidentInfoVo mResidentInfoVo;
    /**
     * Existing record from the intent; null means create mode, which changes the service method,
     * the "op" value, the ids sent and the copied archive fields in save().
     */
    RDisease mDisease;
    /**
     * Item whose chooser is open, set on a CATEGORY_CHOOSE click and read by chooseResult; null
     * until the first such click.
     */
    RFormItem mCurrent;
    /**
     * Parent group position of mCurrent, used to rebind that group once a choice comes back.
     */
    int mPosition;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before findView, because the date picker click handler uses it.
        mDiseaseWork = new DiseaseWork();
        setContentView(R.layout.disease_act_diabetes_edit);
        mDisease = (RDisease) getIntent().getSerializableExtra("Key1");
        mResidentInfoVo = (ResidentInfoVo) getIntent().getSerializableExtra("Key2");
        // findView must run before initData: append() adds groups to mBaseAdapter's list, which
        // does not exist until findView creates the adapter.
        findView();
        initData();
    }

    @Override
    public void findView() {
        findActionBarWithBack("糖尿病档案");
        actionBar.addAction(new DallavanActionBar.Action() {
            @Override
            public void performAction(View view) {
                // Saving only happens after the user confirms the dialog.
                XDialog.showSelectDialog(baseContext, "是否保存本次编辑？", new DialogClickListenerCompat() {
                    @Override
                    public void confirm() {
                        save();
                    }
                });
            }

            @Override
            public int getDrawable() {
                // Returns 0 so the action has no image, and getText supplies its label.
                return 0;
            }

            @Override
            public String getText() {
                return "保存";
            }
        });
        RecyclerView listView = (RecyclerView) findViewById(R.id.diabetes_list);
        RecyclerViewUtil.initLinearV(baseContext, listView, R.color.transparent, R.dimen.dp10);
        mBaseAdapter = new BaseAdapter<RDiseaseParent>(baseContext) {
            @Override
            public int getLayoutId() {
                return R.layout.disease_item_parent;
            }

            @Override
            public void bindView(View v, int position, RDiseaseParent model) {
                setText(v, R.id.disease_title, model.title);
                // Each group row holds its own nested list of form items.
                final RecyclerView childList = ViewHolder.get(v, R.id.disease_childs);
                // Turning off nested scrolling makes the inner list move with the outer list
                // instead of scrolling on its own.
                childList.setNestedScrollingEnabled(false);
                // Row views are recycled, so without this check every rebind would stack one more
                // divider on the same inner list.
                if (childList.getItemDecorationCount() == 0) {
                    childList.addItemDecoration(new RecyclerDivider());
                }
                // A new child adapter is built on every bind of a group row, holding only that
                // group's items.
                final BaseAdapter<RFormItem> adapter = new BaseAdapter<RFormItem>(baseContext) {
                    @Override
                    public int getLayoutId() {
                        return R.layout.disease_act_diabetes_edit_item;
                    }

                    @Override
                    public void bindView(View v, int childPosition, RFormItem model) {
                        // All four widgets are hidden first and only the one for model.type is
                        // shown again; recycled rows would otherwise keep widgets from an earlier
                        // item type.
                        ViewHolder.get(v, R.id.edit_enter).setVisibility(View.GONE);
                        ShowView showView = ViewHolder.get(v, R.id.edit_show);
                        showView.setVisibility(View.GONE);
                        TextView unit = ViewHolder.get(v, R.id.edit_unit);
                        unit.setVisibility(View.GONE);
                        SelectView selectView = ViewHolder.get(v, R.id.edit_select);
                        selectView.setVisibility(View.GONE);

                        switch (model.type) {
                            case RFormItem.TYPE_EDIT:
                                ViewHolder.get(v, R.id.edit_enter).setVisibility(View.VISIBLE);
                                EnterView enterView = ViewHolder.get(v, R.id.edit_edit);
                                enterView.setTitle(model.title);
                                enterView.setText(model.content);
                                // Typed text is copied into model.content at once, which is where
                                // getValue reads it at save time.
                                enterView.addTextChangedListener(new TextWatcherCompat() {
                                    @Override
                                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                                        model.content = s.toString();
                                    }
                                });
                                if (model.isNumber || model.isDecimal) {
                                    // isNumber wins when both flags are set, giving whole numbers
                                    // only; isDecimal alone also allows a decimal point.
                                    enterView.setInputType(model.isNumber ? InputType.TYPE_CLASS_NUMBER :
                                            InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                                } else {
                                    enterView.setInputType(InputType.TYPE_CLASS_TEXT);
                                }
                                // Maximum length comes from the item, for example 25 for the
                                // diagnosis unit set by filter(25) in initData.
                                enterView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(model.getFilter())});
                                // The unit label shows only when the item has one, such as "mmHg"
                                // or "kg".
                                if (!TextUtils.isEmpty(model.unit)) {
                                    unit.setText(model.unit);
                                    unit.setVisibility(View.VISIBLE);
                                }
                                break;
                            case RFormItem.TYPE_SHOW:
                                showView.setVisibility(View.VISIBLE);
                                showView.setTitle(model.title);
                                showView.setText(model.content);
                                break;
                            case RFormItem.TYPE_SELECT:
                                selectView.setVisibility(View.VISIBLE);
                                // clicks report the parent group's position
                                setOnClick(selectView, model, position);
                                selectView.setTitle(model.title);
                                selectView.setText(model.content);
                                break;
                        }
                    }
                };
                childList.setAdapter(adapter);
                adapter.addItems(model.childs);
                // Because select clicks pass the group position, index here is the outer row, and
                // notifying mBaseAdapter rebinds the whole group so the new content shows.
                adapter.setItemClick(new OnListItemPartClickListener() {
                    @Override
                    public void onListItemPartClick(View view, Object obj, final int index) {
                        final RFormItem item = (RFormItem) obj;
                        // Keyboard is hidden so it does not cover the picker or the next screen.
                        hideKeyboard();
                        switch (item.category) {
                            case RFormItem.CATEGORY_DATE:
                                mDiseaseWork.chooseDatePicker(baseContext, new FastHttp.CallBack<String>() {
                                    @Override
                                    public void onCall(String result) {
                                        // The picked date replaces the item's content; a failed
                                        // pick leaves it as it was.
                                        item.content = result;
                                        mBaseAdapter.notifyItemChanged(index);
                                    }

                                    @Override
                                    public void onFail(String msg, int code) {
                                    }
                                });
                                break;
                            case RFormItem.CATEGORY_CHOOSE:
                                // The item and its row are remembered because the choice arrives
                                // later through chooseResult rather than in this callback.
                                mCurrent = item;
                                mPosition = index;
                                DiseaseChooseItemAct.open(baseContext, item);
                                break;
                            default:
                        }
                    }
                });
            }
        };
        listView.setAdapter(mBaseAdapter);
    }

    public void initData() {
        // With no existing record an empty RDisease supplies the sections, so every field starts
        // blank in create mode.
        RDisease disease = mDisease != null ? mDisease : new RDisease();
        RDisease.ArchivesInformation archivesInformation = disease.getArchivesInformation();
        RDisease.Symptoms symptoms = disease.getSymptoms();
        RDisease.PersonalHistory personalHistory = disease.getCy_personal_history();
        // Family history is read from the field with its own fallback to a new instance, unlike
        // the other sections which come from getters.
        RDisease.PersonalHistory familyHistroy = disease.cy_family_history != null ? disease.cy_family_history : new RDisease.PersonalHistory();
        RDisease.Signs signs = disease.getSigns();
        RDisease.Smokes smokes = disease.getSmokes();
        RDisease.Drinks drinks = disease.getDrinks();
        RDisease.Moves moves = disease.getMoves();
        RDisease.Foods foods = disease.getFoods();
        RDisease.Complications complications = disease.getCy_complications();
        RDisease.BloodSugar bloodSugar = disease.getBloodSugar();
        // Item titles double as lookup keys for save(); getValue and getChooseValue stop at the
        // first item with a matching title, so titles must be unique across all groups.
        append("档案信息",
                new RFormItem("确诊年月", archivesInformation.diagnosisDate).date(),
                new RFormItem("确诊单位", archivesInformation.diagnosisUnit).filter(25));

        // Multi-select items show text built by DiseaseDictionary.getMulti from the stored value,
        // and keep the dictionary in map() so the chooser can offer the same options.
        append("病状",
                new RFormItem("症状", DiseaseDictionary.getMulti(DiseaseDictionary.syndrome(), symptoms.syndrome)).choose().map(DiseaseDictionary.syndrome()).multi(),
                new RFormItem("其他症状", symptoms.cy_other_symptoms).filter(50),
                new RFormItem("责任医师", symptoms.pcrm));
        append("个人史",
                new RFormItem("个人史", DiseaseDictionary.getMulti(DiseaseDictionary.personalHistory(), personalHistory.cy_personal_history)).choose().multi().map(DiseaseDictionary.personalHistory()));

        append("家族史",
                new RFormItem("父亲", DiseaseDictionary.getMulti(DiseaseDictionary.personalHistory(), familyHistroy.cy_father_history)).choose().multi().map(DiseaseDictionary.personalHistory()),
                new RFormItem("母亲", DiseaseDictionary.getMulti(DiseaseDictionary.personalHistory(), familyHistroy.cy_mother_history)).choose().multi().map(DiseaseDictionary.personalHistory()));

        // Blood pressure takes whole numbers, while weight and height take decimals; save() then
        // checks weight and height.
        append("体征",
                new RFormItem("收缩压", signs.sbp).unit("mmHg").number(),
                new RFormItem("舒张压", signs.dbp).unit("mmHg").number(),
                new RFormItem("体重", signs.weight).unit("kg").decimal(),
                new RFormItem("体重分类", DiseaseDictionary.getCy_weight_category(signs.cy_weight_category)).choose().map(DiseaseDictionary.cy_weight_category()),
                new RFormItem("身高", signs.height).unit("cm").decimal(),
                new RFormItem("足背动脉搏动标志", DiseaseDictionary.getDpap(signs.dpap)).choose().map(DiseaseDictionary.dpap()),
                new RFormItem("其他阳性体征", signs.otherPositiveSigns).filter(100));

        append("吸烟",
                new RFormItem("吸烟状况", DiseaseDictionary.getSmoke(smokes.smoke)).choose().map(DiseaseDictionary.smoke()));

        append("饮酒",
                new RFormItem("饮酒情况", DiseaseDictionary.getCy_drink_info(drinks.cy_drink_info)).choose().map(DiseaseDictionary.cy_drink_info()));

        append("运动",
                new RFormItem("体育锻炼情况", DiseaseDictionary.getCy_train_info(moves.cy_train_info)).choose().map(DiseaseDictionary.cy_train_info()));
        append("饮食",
                new RFormItem("饮食习惯", DiseaseDictionary.getMulti(DiseaseDictionary.eatingHabits(), foods.eatingHabits)).choose().map(DiseaseDictionary.eatingHabits()).multi());
        // Complication years are whole numbers and are saved as the typed text, with an empty
        // field sent as null.
        append("并发症",
                new RFormItem("并发症", DiseaseDictionary.getMulti(DiseaseDictionary.cy_complications(), complications.cy_complications)).multi().choose().map(DiseaseDictionary.cy_complications()),
                new RFormItem("肾脏病变年数", complications.cy_kidney_year).number(),
                new RFormItem("神经病变年数", complications.cy_nerve_year).number(),
                new RFormItem("视网膜病变年数", complications.cy_retinal_year).number(),
                new RFormItem("血管病变年数", complications.cy_vascular_year).number(),
                new RFormItem("足病变年数", complications.cy_foot_year).number(),
                new RFormItem("皮肤感染年数", complications.cy_skin_year).number());
        append("血糖",
                new RFormItem("空腹血糖值", bloodSugar.fastingPlasmaGlucose).unit("mmol/l").decimal(),
                new RFormItem("餐后两小时血糖值", bloodSugar.foodTwoBloodSugar).unit("mmol/l").decimal());
    }

    /**
     * Adds a group to the adapter's list without notifying it; this works because initData runs
     * inside onCreate, before the list is first laid out.
     */
    private DisseseDiabeteseEditAct append(String title, RFormItem... cFormItems) {
        RDiseaseParent parent = new RDiseaseParent();
        parent.title = title;
        parent.childs = new ArrayList<>();
        // Items keep the order in which they were passed, which is the order they appear in the
        // group.
        parent.childs.addAll(Arrays.asList(cFormItems));
        mBaseAdapter.getList().add(parent);
        return this;
    }

    /**
     * Needs a prior CATEGORY_CHOOSE click: mCurrent is null until then, and mPosition points at
     * the group to redraw.
     */
    public void chooseResult(HashMap<String, String> result) {
        mCurrent.setResult(result);
        mBaseAdapter.notifyItemChanged(mPosition);
    }

    //------------------------------ 保存 ------------------------------
    private void save() {
        // A fresh record is built from the form contents rather than editing mDisease in place.
        RDisease disease = new RDisease();
        RDisease.ArchivesInformation archivesInformation = disease.getArchivesInformation();
        RDisease.Symptoms symptoms = disease.getSymptoms();
        RDisease.PersonalHistory personalHistory = disease.getCy_personal_history();
        RDisease.PersonalHistory familyHistroy = disease.getCy_familyHistroy();
        RDisease.Signs signs = disease.getSigns();
        RDisease.Smokes smokes = disease.getSmokes();
        RDisease.Drinks drinks = disease.getDrinks();
        RDisease.Moves moves = disease.getMoves();
        RDisease.Foods foods = disease.getFoods();
        RDisease.Complications complications = disease.getCy_complications();
        RDisease.BloodSugar bloodSugar = disease.getBloodSugar();
        // Archive owner, date, organisation and unit ids cannot be edited on this form, so they
        // are copied from the existing record when editing and left null when creating.
        archivesInformation.ofArchivesUser = mDisease != null ? mDisease.archivesInformation.ofArchivesUser : null;
        archivesInformation.ofArchivesDate = mDisease != null ? mDisease.archivesInformation.ofArchivesDate : null;
        archivesInformation.ofArchivesOrg = mDisease != null ? mDisease.archivesInformation.ofArchivesOrg : null;
        archivesInformation.manaUnitId = mDisease != null ? mDisease.archivesInformation.manaUnitId : null;
        archivesInformation.diagnosisDate = getValue("确诊年月");
        archivesInformation.diagnosisUnit = getValue("确诊单位");

        // Choice fields send the selected key from getChooseValue, not the text shown on screen.
        symptoms.syndrome = getChooseValue("症状");
        symptoms.cy_other_symptoms = getValue("其他症状");
        symptoms.pcrm = getValue("责任医师");

        personalHistory.cy_personal_history = getChooseValue("个人史");
        familyHistroy.cy_father_history = getChooseValue("父亲");
        familyHistroy.cy_mother_history = getChooseValue("母亲");
        signs.sbp = getValue("收缩压");
        signs.dbp = getValue("舒张压");
        signs.weight = getValue("体重");
        signs.cy_weight_category = getChooseValue("体重分类");
        signs.height = getValue("身高");
        // Weight and height are required; the check runs before any request, so a failure leaves
        // the form open.
        if (TextUtils.isEmpty(signs.weight)) {
            showToast("请输入体重");
            return;
        } else if (toDouble(signs.weight) < 20) {
            showToast("体重不得小于20kg");
            return;
        }
        if (TextUtils.isEmpty(signs.height)) {
            showToast("请输入身高");
            return;
        } else if (toDouble(signs.height) < 130) {
            showToast("身高不得小于130cm");
            return;
        }
        signs.dpap = getChooseValue("足背动脉搏动标志");
        signs.otherPositiveSigns = getValue("其他阳性体征");

        smokes.smoke = getChooseValue("吸烟状况");
        drinks.cy_drink_info = getChooseValue("饮酒情况");
        moves.cy_train_info = getChooseValue("体育锻炼情况");
        foods.eatingHabits = getChooseValue("饮食习惯");
        complications.cy_complications = getChooseValue("并发症");
        complications.cy_kidney_year = getValue("肾脏病变年数");
        complications.cy_nerve_year = getValue("神经病变年数");
        complications.cy_retinal_year = getValue("视网膜病变年数");
        complications.cy_vascular_year = getValue("血管病变年数");
        complications.cy_foot_year = getValue("足病变年数");
        complications.cy_skin_year = getValue("皮肤感染年数");
        bloodSugar.fastingPlasmaGlucose = getValue("空腹血糖值");
        bloodSugar.foodTwoBloodSugar = getValue("餐后两小时血糖值");

        AppApplication application = (AppApplication) baseActivity.getApplication();
        ArrayMap<String, String> headers = new ArrayMap<>();
        headers.put("X-Service-Id", "cas.cyRecordService");
        // The same flag that picks "op" below also picks the service method, so create and update
        // stay consistent.
        if (mDisease != null) {
            headers.put("X-Service-Method", "modifyDiabetesRecord");
        } else {
            headers.put("X-Service-Method", "addDiabetesRecord");
        }
        // Access token comes from the application object and is sent with each save.
        headers.put("X-Access-Token", application.getAccessToken());
        ArrayList<Object> params = new ArrayList<>();
        ArrayMap<String, Object> arrayMap = new ArrayMap<>();
        arrayMap.put("serviceId", "DiabetesService");
        arrayMap.put("actionId", "saveDiabetesRecord");
        // In create mode both ids are sent as empty strings.
        arrayMap.put("empiId", mDisease != null ? mDisease.empiId : "");
        arrayMap.put("phrId", mDisease != null ? mDisease.phrId : "");
        if (mDisease != null) {
            arrayMap.put("op", "update");
        } else {
            arrayMap.put("op", "create");
        }
        arrayMap.put("username", "");
        // Role is taken from the signed-in doctor's info held by the application.
        arrayMap.put("role", application.getDocInfo().docType);
        arrayMap.put("archivesInformation", archivesInformation);
        arrayMap.put("symptoms", symptoms);
        arrayMap.put("cy_personal_history", personalHistory);
        arrayMap.put("cy_family_history", familyHistroy);
        arrayMap.put("signs", signs);
        arrayMap.put("smokes", smokes);
        arrayMap.put("drinks", drinks);
        arrayMap.put("moves", moves);
        arrayMap.put("foods", foods);

        arrayMap.put("cy_complications", complications);
        arrayMap.put("bloodSugar", bloodSugar);

        // The request body is a positional list: the record map, a fixed string, doctor id,
        // resident mpiId and resident name, in that order.
        params.add(arrayMap);
        params.add("hcn.chaoyang");
        params.add(application.getDocInfo().doctorId);
        // Needs the resident passed as "Key2"; without it this line fails.
        params.add(mResidentInfoVo.mpiId);
        params.add(mResidentInfoVo.personName);
        NetClient.post(baseActivity, "*.jsonRequest", headers, params, NullModel.class, new NetClient.Listener<NullModel>() {
            @Override
            public void onPrepare() {
                baseActivity.showLoadingDialog();
            }

            @Override
            public void onSuccess(ResultModel<NullModel> resultModel) {
                baseActivity.dismissLoadingDialog();
                // The server can answer without a transport error and still report failure, in
                // which case its message is shown and the form stays open.
                if (resultModel.isSuccess()) {
                    showToast("操作成功");
                    // The main disease screen is told to refresh before this screen closes, so the
                    // saved record shows there.
                    DiseaseMainAct.refresh(0);
                    finish();
                } else {
                    showToast(resultModel.getToast());
                }
            }

            @Override
            public void onFaile(Throwable throwable) {
                // On a transport error the form stays open with its contents, so the user can try
                // again.
                showToast("操作失败");
                baseActivity.dismissLoadingDialog();
            }
        });
    }


    /**
     * Parses a typed number. Text that is not a complete number gives -1.
     */
    private static double toDouble(String text) {
        // Callers check for empty text first; null is not passed here because Double.parseDouble
        // would then throw a NullPointerException, not the caught exception.
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * Returns the typed content of the first item whose title matches, null if no item matches,
     * and null for an empty field so that blank inputs are sent as null.
     */
    public String getValue(String title) {
        for (RDiseaseParent parent : mBaseAdapter.getList()) {
            for (RFormItem item : parent.childs) {
                if (TextUtils.equals(title, item.title)) {
                    return !TextUtils.isEmpty(item.content) ? item.content : null;
                }
            }
        }
        return null;
    }

    /**
     * Returns the key picked for the first item with this title, null when nothing is picked or no
     * item matches.
     */
    public String getChooseValue(String title) {
        for (RDiseaseParent parent : mBaseAdapter.getList()) {
            for (RFormItem item : parent.childs) {
                if (TextUtils.equals(title, item.title)) {
                    String key = item.getResultKey();
                    return TextUtils.isEmpty(key) ? null : key;
                }
            }
        }
        return null;
    }

    @Override
    public void back() {
        // The action bar back button takes the same confirmation path as the hardware back key.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called; the screen closes only when the user confirms
        // leaving.
        XDialog.showSelectDialog(baseContext, "放弃本次编辑内容？", new DialogClickListenerCompat() {
            @Override
            public void confirm() {
                finish();
            }
        });
    }
}
