/*
 * Shows one resident's health record as collapsible sections of read-only rows, and lets the user
 * send an audit decision on it. onCreate reads the two intent extras, findView builds the action
 * bar and the section list, then getData fetches the record and setData fills the list from the
 * result. The action bar's "审核" action opens a dialog whose buttons post checkModifyHealthRecord
 * with op "0" or "1". mCurrent and mPosition hold the row being picked between an item click and
 * the later chooseResult or chooseListResult call.
 */
package com.bs.cloud.activity.app.fileaudit;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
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
import com.bs.cloud.activity.app.disease.DiseaseChooseListAct;
import com.bs.cloud.activity.app.disease.DiseaseDictionary;
import com.bs.cloud.activity.app.disease.diabetes.DiseaseWork;
import com.bs.cloud.activity.app.disease.document.HealthDictionary;
import com.bs.cloud.activity.app.home.todo.serviceplan.ServicePlanRecordActivity;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.customview.EnterView;
import com.bs.cloud.customview.SelectView;
import com.bs.cloud.customview.ShowView;
import com.bs.cloud.model.HealthDocVo;
import com.bs.cloud.model.RDiseaseParent;
import com.bs.cloud.model.RFormItem;
import com.bs.cloud.model.confirmsign.PersonListVo;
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

public class personalfiles extends BaseActivity {


    /**
     * The audit dialog built by showCameraDialog; sub dismisses it on success, so sub expects
     * showCameraDialog to have run first.
     */
    Dialog builder;

    /**
     * Sends the action bar back arrow through the same confirmation as the hardware back key.
     */
    @Override
    public void back() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Only the confirm callback finishes the activity; any other answer leaves the screen
        // open.
        XDialog.showSelectDialog(baseContext, "放弃本次编辑内容？", new DialogClickListenerCompat() {
            @Override
            public void confirm() {
                finish();
            }
        });
    }


    /**
     * Supplies mpiId and personName for the fetch, and the name and idCard shown when the fetch
     * gives no record.
     */
    ResidentInfoVo mResidentInfoVo;
    /**
     * Supplies empiId for the audit request and the values passed beside the record's values to
     * ifred.
     */
    PersonListVo personListvo;
    /**
     * Provides the date picker used by CATEGORY_DATE rows.
     */
    DiseaseWork mDiseaseWork;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDiseaseWork = new DiseaseWork();
        setContentView(R.layout.activity_act_person);
        // Kept for showCameraDialog, which inflates the dialog layout with it.
        mInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

        // Both extras are required: getData reads mResidentInfoVo fields and setData reads
        // personListvo fields without null checks.
        mResidentInfoVo = (ResidentInfoVo) getIntent().getSerializableExtra("Key1");
        personListvo = (PersonListVo) getIntent().getSerializableExtra("Key2");


        // findView must come before getData, because the callbacks of getData call setData, which
        // clears and fills the mBaseAdapter that findView creates.
        findView();
        getData();
    }

    /**
     * Posts one map {empiId, op} to checkModifyHealthRecord. On a success response it opens
     * ServicePlanRecordActivity with pagerno 2, finishes and closes the dialog. A failed response
     * shows "审核失败！" and keeps the dialog open. A network failure only hides the loading dialog, so
     * the user can press a button again.
     */
    private void sub(String doFilter) {
        ArrayMap<String, String> header = new ArrayMap<>();
        header.put("X-Service-Id", "cas.cyRecordService");
        header.put("X-Service-Method", "checkModifyHealthRecord");
        header.put("X-Access-Token", application.getAccessToken());
        ArrayList<Object> params = new ArrayList<>();
        ArrayMap<String, Object> p1 = new ArrayMap<>();
        p1.put("empiId", personListvo.empiId);
        p1.put("op", doFilter);
        params.add(p1);
        NetClient.post(baseActivity, "*.jsonRequest", header, params, String.class, new NetClient.Listener<String>() {
            public void onPrepare() {
                baseActivity.showLoadingDialog();
            }
            public void onSuccess(ResultModel<String> model) {
                baseActivity.dismissLoadingDialog();
                if (model.isSuccess()) {
                    Intent intent = new Intent(baseContext,ServicePlanRecordActivity.class);
                    intent.putExtra("pagerno",2);
                    startActivity(intent);
                    finish();
                    builder.dismiss();
                } else {
                    showToast("审核失败！");
                }
            }
            public void onFaile(Throwable e) {
                baseActivity.dismissLoadingDialog();
            }
        });
    }


    /**
     * The parameters are positional: a fixed area string, then the resident's mpiId, then
     * personName. Returned data sets isUpdata before setData, so setData keeps the server's name
     * and idCard instead of overwriting them.
     */
    private void getData() {
        AppApplication application = (AppApplication) baseActivity.getApplication();
        ArrayMap<String, String> header = new ArrayMap<>();
        header.put("X-Service-Id", "cas.cyRecordService");
        header.put("X-Service-Method", "getPersonalHealthRecord");
        header.put("X-Access-Token", application.getAccessToken());
        ArrayList<Object> params = new ArrayList<>();
        params.add("hcn.chaoyang");
        params.add(mResidentInfoVo.mpiId);
        params.add(mResidentInfoVo.personName);
        NetClient.post(baseActivity, "*.jsonRequest", header, params, HealthDocVo.class,
                new NetClient.Listener<HealthDocVo>() {
                    @Override
                    public void onPrepare() {
                        baseActivity.showLoadingDialog();
                    }

                    @Override
                    public void onSuccess(ResultModel<HealthDocVo> model) {
                        baseActivity.dismissLoadingDialog();
                        if (model.data != null) {
                            isUpdata = true;
                            mHealthDocVo = model.data;
                            setData(model.data);
                        } else {
                            // A response with null data takes the same path as a network failure.
                            onFaile(null);
                        }
                    }

                    @Override
                    public void onFaile(Throwable e) {
                        // Builds a record holding only the name and idCard from the resident info.
                        // isUpdata stays false, so every other row of the section shows empty.
                        HealthDocVo vo = new HealthDocVo();
                        vo.baseinfo = new HealthDocVo.Baseinfo();
                        vo.baseinfo.title = mResidentInfoVo.personName;
                        vo.baseinfo.idCard = mResidentInfoVo.idCard;
                        setData(vo);
                        baseActivity.dismissLoadingDialog();
                    }
                });
    }

    /**
     * Rebuilds the list from scratch. mBaseAdapter is cleared first, so calling this again
     * replaces the sections instead of adding to them. Missing sub-objects are swapped for empty
     * ones so that row building never reads from a null parent. Only the "基本信息" section is
     * appended here.
     */
    private void setData(HealthDocVo data) {
        mBaseAdapter.clear();
        if (data.baseinfo == null) data.baseinfo = new HealthDocVo.Baseinfo();
        HealthDocVo.Baseinfo base = data.baseinfo;
        if (base == null) data.baseinfo = new HealthDocVo.Baseinfo();
        HealthDocVo.Healthrecord record = data.healthrecord;
        // This replacement is local only; data.healthrecord stays null.
        if (record == null) record = new HealthDocVo.Healthrecord();
        if (data.lifeStyle == null) new HealthDocVo.LifeStyle();


        // Runs only when the fetch gave no data, so the resident's own name and idCard fill these
        // rows.
        if (!isUpdata) {
            base.title = mResidentInfoVo.personName;
            base.idCard = mResidentInfoVo.idCard;
        }


        // Adds fifteen read-only rows. Each row from height onward also passes the record value
        // and the matching personListvo value to ifred. Coded fields go through the same
        // HealthDictionary or DiseaseDictionary lookup on both sides, so both arguments have the
        // same form. Pay way is a multi-choice code, read through getMulti against the getPayWay
        // table.
        append("基本信息",
                new RFormItem("姓名", base.title).read(),
                new RFormItem("性别", HealthDictionary.getSex(base.sex)).read(),
                new RFormItem("出生年月", base.dateOfBirth).read(),
                new RFormItem("身份证", base.idCard).read(),
                new RFormItem("手机号码", base.mobile).read(),
                new RFormItem("身高（cm）", record.height).read().ifred(record.height,personListvo.height),
                new RFormItem("体重（kg）", record.weight).read().ifred(record.weight,personListvo.weight),
                new RFormItem("血型", HealthDictionary.getBloodType(base.bloodType)).read()
                        .ifred(HealthDictionary.getBloodType(base.bloodType),HealthDictionary.getBloodType(personListvo.bloodType)),
                new RFormItem("RH血型", HealthDictionary.RHBloodType(base.RHBloodType)).read()
                        .ifred(HealthDictionary.RHBloodType(base.RHBloodType),HealthDictionary.RHBloodType(personListvo.RHBloodType)),
                new RFormItem("文化程度", HealthDictionary.getLevelEducation(base.levelEducation)).read()
                        .ifred(HealthDictionary.getLevelEducation(base.levelEducation),HealthDictionary.getLevelEducation(personListvo.levelEducation)),
                new RFormItem("婚姻", HealthDictionary.getMarital(base.marital)).read()
                        .ifred( HealthDictionary.getMarital(base.marital),HealthDictionary.getMarital(personListvo.marital)),
                new RFormItem("民族", HealthDictionary.getNation(base.nation)).read()
                        .ifred(HealthDictionary.getNation(base.nation),HealthDictionary.getNation(personListvo.nation)),
                new RFormItem("医疗支付方式", DiseaseDictionary.getMulti(HealthDictionary.getPayWay(), base.payWay)).read()
                        .ifred(DiseaseDictionary.getMulti(HealthDictionary.getPayWay(), base.payWay),DiseaseDictionary.getMulti(HealthDictionary.getPayWay(), personListvo.payWay)),
                new RFormItem("联系人姓名", base.contactTitle).read().ifred(base.contactTitle,personListvo.contactTitle),
                new RFormItem("联系人电话", base.contactMobile).read().ifred(base.contactMobile,personListvo.contactMobile)
        );


        // When data.pastHistory is null, p is a fresh object that is never attached to data. Its
        // empty lists then exist only inside this method.
        HealthDocVo.PastHistory p = data.pastHistory;
        if (p == null) p = new HealthDocVo.PastHistory();
        if (p.allergyHistory == null) p.allergyHistory = new ArrayList<>();
        if (p.exposureHistory == null) p.exposureHistory = new ArrayList<>();
        if (p.disease == null) p.disease = new ArrayList<>();
        if (p.surgery == null) p.surgery = new ArrayList<>();
        if (p.trauma == null) p.trauma = new ArrayList<>();
        if (p.bloodTransfusion == null) p.bloodTransfusion = new ArrayList<>();
        if (p.familyHistory_father == null) p.familyHistory_father = new ArrayList<>();
        if (p.familyHistory_mother == null) p.familyHistory_mother = new ArrayList<>();
        if (p.familyHistory_brother == null) p.familyHistory_brother = new ArrayList<>();
        if (p.familyHistory_child == null) p.familyHistory_child = new ArrayList<>();
        if (p.geneticHistory == null) p.geneticHistory = new ArrayList<>();
        if (p.disability == null) p.disability = new ArrayList<>();

        // append adds to the adapter's backing list without notifying it, so one full refresh
        // follows the clear and all appends.
        mBaseAdapter.notifyDataSetChanged();


    }

    /**
     * Only opens the decision dialog; the request goes out when a dialog button is pressed.
     */
    public void submit() {
        showCameraDialog();
    }


    /**
     * Prefixes the field name with "请填写", e.g. "身高" becomes "请填写身高".
     */
    private void toast(String s) {
        showToast("请填写" + s);
    }

    @Override
    public void findView() {

        // The back arrow calls back(), which asks for confirmation before leaving.
        findActionBarWithBack("健康档案");
        actionBar.addAction(new DallavanActionBar.Action() {
            @Override
            public int getDrawable() {
                return 0;
            }

            @Override
            public String getText() {
                return "审核";
            }

            // Pressing the text-only "审核" action opens the audit dialog through submit.
            @Override
            public void performAction(View view) {
                submit();
            }
        });

        RecyclerView mListView = (RecyclerView) findViewById(R.id.diabetes_list);
        // Vertical list with transparent dp10 dividers between sections.
        RecyclerViewUtil.initLinearV(baseContext, mListView, R.color.transparent, R.dimen.dp10);

        // Each outer item is one section: a title that toggles and a nested list of its RFormItem
        // rows. The nested adapter is rebuilt on every bind from the section's current childs.
        mListView.setAdapter(mBaseAdapter = new BaseAdapter<RDiseaseParent>(baseContext) {
            @Override
            public int getLayoutId() {
                return R.layout.disease_health_item_parent;
            }

            @Override
            public void bindView(View itemView, int position, final RDiseaseParent o) {
                // The arrow shows ar_down while the section is closed and ar_up while it is open.
                TextView mTitle = setText(itemView, R.id.disease_title, o.title);
                //set折叠
                mTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, o.isClose ? R.drawable.ar_down : R.drawable.ar_up, 0);
                mTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Flips only this section and rebinds it, which applies the new arrow and
                        // child visibility.
                        o.isClose = !o.isClose;
                        mBaseAdapter.notifyItemChanged(position);
                    }
                });
                //set子集
                final RecyclerView mChildRecycler = (RecyclerView) ViewHolder.get(itemView, R.id.disease_childs);
                mChildRecycler.setVisibility(o.isClose ? View.GONE : View.VISIBLE);
                mChildRecycler.setNestedScrollingEnabled(false);
                // Row views are reused across binds, so the divider is added only the first time
                // to keep dividers from stacking.
                if (mChildRecycler.getItemDecorationCount() == 0) {
                    mChildRecycler.addItemDecoration(new RecyclerDivider());
                }
                // A new child adapter is made on every bind. Row edits must therefore live in the
                // RFormItem objects, not in the views.
                BaseAdapter<RFormItem> mAdapter = new BaseAdapter<RFormItem>(baseContext) {
                    @Override
                    public int getLayoutId() {
                        return R.layout.disease_act_diabetes_edit_item;
                    }

                    @Override
                    public void bindView(View itemView, final int rowPosition, final RFormItem diseaseChild) {
                        // All four widgets are hidden first because a reused view may have shown
                        // another type; the switch then shows only the one for this row.
                        ViewHolder.get(itemView, R.id.edit_enter).setVisibility(View.GONE);

                        final ShowView show = (ShowView) ViewHolder.get(itemView, R.id.edit_show);
                        show.setVisibility(View.GONE);

                        final TextView edit_unit = (TextView) ViewHolder.get(itemView, R.id.edit_unit);
                        edit_unit.setVisibility(View.GONE);

                        final SelectView select = (SelectView) ViewHolder.get(itemView, R.id.edit_select);
                        select.setVisibility(View.GONE);

                        switch (diseaseChild.type) {
                            case RFormItem.TYPE_SHOW:
                                show.setVisibility(View.VISIBLE);
                                show.setTitle(diseaseChild.title);
                                show.setText(diseaseChild.content);
                                // Required rows get item_must; others get the hint colour.
                                show.setTextColor(ContextCompat.getColor(mContext, diseaseChild.isMust ? R.color.item_must : R.color.jkjc_hintTxt));
                                break;
                            case RFormItem.TYPE_EDIT:
                                ViewHolder.get(itemView, R.id.edit_enter).setVisibility(View.VISIBLE);
                                //处理数字/小数
                                final EnterView editText = (EnterView) ViewHolder.get(itemView, R.id.edit_edit);
                                editText.setTitle(diseaseChild.title);
                                // The watcher left on this field by an earlier bind is removed
                                // before setText, so the text set here is not written
                                // into that row's item and rebinding does not stack listeners.
                                editText.removeRowWatcher();
                                editText.setText(diseaseChild.content);
                                editText.setHintTextColor(ContextCompat.getColor(mContext, R.color.jkjc_hintTxt));
                                editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                                    @Override
                                    public void onFocusChange(View v, boolean hasFocus) {
                                        editText.manageClearButton();
                                        if (hasFocus) {
                                            mCurrentFocusView = v;
                                        }
                                    }
                                });
                                // The watcher is kept on the item so it can be removed at the next
                                // bind. afterTextChanged writes every edit back into content,
                                // which getValue reads later.
                                editText.addRowWatcher(diseaseChild.TextWatcherCompat = new TextWatcherCompat() {
                                    @Override
                                    public void afterTextChanged(Editable s) {
                                        diseaseChild.content = s.toString();
                                    }

                                    @Override
                                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                                        editText.manageClearButton();
                                    }
                                });
                                // isNumber takes precedence over isDecimal: with both true the
                                // field gets TYPE_CLASS_NUMBER with no decimal flag; with neither
                                // it accepts plain text.
                                editText.setInputType(diseaseChild.isNumber ? InputType.TYPE_CLASS_NUMBER : diseaseChild.isDecimal ? InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL : InputType.TYPE_CLASS_TEXT);
                                // The unit label, hidden above, is shown only when the item has a
                                // non-empty unit.
                                if (!TextUtils.isEmpty(diseaseChild.unit)) {
                                    edit_unit.setText(diseaseChild.unit);
                                    edit_unit.setVisibility(View.VISIBLE);
                                }
                                break;
                            case RFormItem.TYPE_SELECT:
                                select.setVisibility(View.VISIBLE);
                                // the click reports the parent row, which is what gets refreshed
                                setOnClick(select, diseaseChild, position);
                                select.setTitle(diseaseChild.title);
                                select.setText(diseaseChild.content);
                                select.setHintTextColor(ContextCompat.getColor(mContext, R.color.jkjc_hintTxt));
                                break;
                        }
                    }
                };
                mChildRecycler.setAdapter(mAdapter);

                // Items are added after setAdapter, so the new adapter lists this section's rows.
                mAdapter.addItems(o.childs);
                // The rowPosition reported here is the section index passed to setOnClick, so
                // refreshing it rebinds the whole section.
                mAdapter.setItemClick(new OnListItemPartClickListener() {
                    @Override
                    public void onListItemPartClick(View v, Object o, final int rowPosition) {
                        //关闭当前聚焦
                        if (mCurrentFocusView != null) mCurrentFocusView.clearFocus();
                        //开始选择
                        final RFormItem diseaseChild = (RFormItem) o;
                        // Focus on the last edited field is cleared first, so that field's edit is
                        // finished before a picker opens.
                        switch (diseaseChild.category) {
                            case RFormItem.CATEGORY_DATE:
                                // The picked date string becomes the row's content, and the
                                // section is rebound to show it.
                                mDiseaseWork.chooseDatePicker(baseContext, new FastHttp.CallBack<String>() {
                                    @Override
                                    public void onCall(String s) {
                                        diseaseChild.content = s;
                                        mBaseAdapter.notifyItemChanged(rowPosition);
                                    }

                                    // A failed pick is ignored; the row keeps its old content.
                                    @Override
                                    public void onFail(String msg, int code) {

                                    }
                                });
                                break;
                            case RFormItem.CATEGORY_CHOOSE:
                                // The row and section are stored before the chooser opens, because
                                // the result comes back later through chooseResult.
                                mCurrent = diseaseChild;
                                mPosition = rowPosition;
                                DiseaseChooseItemAct.open(baseContext, diseaseChild);
                                break;
                            case RFormItem.CATEGORY_LIST:
                                // Same hand-off as the choose case; the result comes back through
                                // chooseListResult.
                                mCurrent = diseaseChild;
                                mPosition = rowPosition;
                                DiseaseChooseListAct.open(baseContext, diseaseChild);
                                break;
                        }
                    }
                });
            }
        });
    }

    /**
     * Makes a section with a new list holding the given rows and adds it straight to the adapter's
     * list. No notification is sent; setData refreshes once after all appends. Returns this so
     * calls can be chained.
     */
    private personalfiles append(String title, RFormItem... childs) {
        RDiseaseParent diseaseParent = new RDiseaseParent();
        diseaseParent.title = title;
        diseaseParent.childs = new ArrayList<>();
        diseaseParent.childs.addAll(Arrays.asList(childs));
        mBaseAdapter.getList().add(diseaseParent);
        return this;
    }

    /**
     * Set only by CATEGORY_CHOOSE and CATEGORY_LIST clicks, and read by the two result callbacks.
     */
    RFormItem mCurrent;
    int mPosition;

    /**
     * Must follow a CATEGORY_CHOOSE click: mCurrent is dereferenced here without a check.
     */
    public void chooseResult(HashMap<String, String> result) {
        mCurrent.setResult(result);
        mBaseAdapter.notifyItemChanged(mPosition);
    }

    /**
     * Keeps the picked list on the row and shows a count. For example, 3 items give "选择了3项" and an
     * empty list gives "". result must not be null.
     */
    public void chooseListResult(ArrayList<HealthDocVo.AllergyHistory> result) {
        mCurrent.originList = result;
        String s = "";
        if (result.size() > 0) {
            s = "选择了" + result.size() + "项";
        }
        mCurrent.content = s;
        mBaseAdapter.notifyItemChanged(mPosition);
    }

    /**
     * Returns the first row in any section whose title equals key, so a repeated title always
     * resolves to its first row. Empty content returns null, the same as a missing title.
     */
    public String getValue(String key) {
        for (RDiseaseParent diseaseParent : mBaseAdapter.getList()) {
            for (RFormItem child : diseaseParent.childs) {
                if (TextUtils.equals(key, child.title))
                    return TextUtils.isEmpty(child.content) ? null : child.content;
            }
        }
        return null;
    }

    /**
     * Same title lookup as getValue, but returns the row's result key; an empty key becomes null.
     */
    public String getChooseValue(String key) {
        for (RDiseaseParent diseaseParent : mBaseAdapter.getList()) {
            for (RFormItem child : diseaseParent.childs) {
                if (TextUtils.equals(key, child.title)) {
                    String v = child.getResultKey();
                    return TextUtils.isEmpty(v) ? null : v;
                }
            }
        }
        return null;
    }


    View viewDialog;

    /**
     * Each call creates a new dialog and replaces builder. The width is 85% of the screen, with
     * integer math multiplying first: 1080 px gives 1080*85/100 = 918.
     */
    private void showCameraDialog() {
        builder = new Dialog(this,
                R.style.alertDialogTheme);
        builder.show();
        viewDialog = mInflater.inflate(R.layout.dialog_person,
                null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(AppApplication.getWidthPixels() * 85 / 100, LinearLayout.LayoutParams.WRAP_CONTENT);
        builder.setContentView(viewDialog, params);

        // The photo button sends op "0" and the sd button sends op "1"; cancel only closes the
        // dialog.
        viewDialog.findViewById(R.id.photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sub("0");
            }
        });
        viewDialog.findViewById(R.id.sd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                sub("1");
            }
        });
        viewDialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });
    }


    /**
     * The last edit field that gained focus; it is cleared before a picker opens.
     */
    View mCurrentFocusView;
    LayoutInflater mInflater;
    BaseAdapter<RDiseaseParent> mBaseAdapter;
    HealthDocVo mHealthDocVo;
    /**
     * True once getData has received a non-null record; false means the rows came from the
     * resident info.
     */
    boolean isUpdata;

    /**
     * Returns the picked list stored on the first row titled key, or null when no row matches.
     * child.title is dereferenced directly, so every row checked before the match needs a non-null
     * title.
     */
    public List<HealthDocVo.AllergyHistory> getPastHistoryValue(String key) {
        for (RDiseaseParent diseaseParent : mBaseAdapter.getList()) {
            for (RFormItem child : diseaseParent.childs) {
                if (child.title.equals(key)) return child.originList;
            }
        }
        return null;
    }

}
