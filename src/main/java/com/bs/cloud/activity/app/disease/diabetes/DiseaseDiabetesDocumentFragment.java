/*
 * Loads one resident's diabetes record from a JSON service and shows it as titled groups of
 * label/value rows in a nested list. onActivityCreated builds the outer adapter first, then sends
 * the request. A successful response, or an empty record in place of a null one, goes to init.
 * init stores the record on the hosting DiseaseAct, clears the list, chains append calls to add
 * one group per section, and redraws once. The host activity must be a DiseaseAct whose
 * mResidentInfoVo is already set, because both the request body and init cast baseActivity to it.
 */
package com.bs.cloud.activity.app.disease.diabetes;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.support.v4.util.Pair;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvomex.xlibs.core.recycler.BaseAdapter;
import com.ralvomex.xlibs.utils.ViewHolder;
import com.bs.cloud.AppApplication;
import com.bs.cloud.R;
import com.bs.cloud.activity.app.disease.DiseaseAct;
import com.bs.cloud.activity.app.disease.DiseaseDictionary;
import com.bs.cloud.activity.home.fragment.BaseFragment;
import com.bs.cloud.customview.ShowView;
import com.bs.cloud.model.RDisease;
import com.bs.cloud.model.RDiseaseParent;
import com.bs.cloud.model.RFormItem;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.RecyclerViewUtil;
import com.dallavan.baselib.model.http.ResultModel;

import java.util.ArrayList;

/**
 * 说明：糖尿病主要信息
 **/

public class DiseaseDiabetesDocumentFragment extends BaseFragment {

    /**
     * Created in initUI and filled by init and append, so it must exist before any response
     * arrives.
     */
    BaseAdapter<RDiseaseParent> mBaseAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // mainView is the inherited field that initUI searches for the list view.
        mainView = inflater.inflate(R.layout.disease_act_diabetes_fragment, container, false);
        return mainView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initUI must run before getDiabetes, because init writes into mBaseAdapter when the
        // response comes back.
        initUI();
        getDiabetes();

    }

    public void initUI() {
        RecyclerView recyclerView = (RecyclerView) mainView.findViewById(R.id.diabetes_list);
        RecyclerViewUtil.initLinearV(baseContext, recyclerView, R.color.transparent, R.dimen.dp10);
        recyclerView.setAdapter(mBaseAdapter = new BaseAdapter<RDiseaseParent>(baseContext) {

            // Binds one section: its title, plus an inner list holding that section's label/value
            // rows.
            @Override
            public void bindView(View view, int i, RDiseaseParent rHealthQuestions) {
                setText(view, R.id.disease_title, rHealthQuestions.title);
                RecyclerView recyclerView = ViewHolder.get(view, R.id.disease_childs);
                // With nested scrolling off, the inner list does not scroll on its own and the
                // outer list handles all scrolling.
                recyclerView.setNestedScrollingEnabled(false);
                // A new inner adapter is built on every bind, so a recycled row never keeps the
                // children of the section it showed before.
                BaseAdapter<RFormItem> adapter = new BaseAdapter<RFormItem>(baseContext) {
                    @Override
                    public void bindView(View view, int i, RFormItem rFormItem) {
                        // The child layout's root view is cast straight to ShowView, so
                        // disease_item_child must have a ShowView as its root.
                        ShowView showView = (ShowView) view;
                        showView.setTitle(rFormItem.title);
                        showView.setText(rFormItem.content);
                    }

                    @Override
                    public int getLayoutId() {
                        return R.layout.disease_item_child;
                    }
                };
                recyclerView.setAdapter(adapter);
                // append always gives childs a list, so this never receives null for groups built
                // in this class.
                adapter.addItems(rHealthQuestions.childs);
            }

            @Override
            public int getLayoutId() {
                return R.layout.disease_item_parent;
            }
        });
    }

    /**
     * 获取档案详情
     */
    public void getDiabetes() {
        String token = ((AppApplication) baseActivity.getApplication()).getAccessToken();
        ArrayMap<String, String> headers = new ArrayMap<>();
        headers.put("X-Service-Id", "cas.cyRecordService");
        headers.put("X-Service-Method", "getDiabetesRecord");
        headers.put("X-Access-Token", token);
        // The body is a positional list sent in this order: tenant id, the resident's mpiId, then
        // the resident's name.
        ArrayList<Object> body = new ArrayList<>();

        body.add("hcn.chaoyang");
        body.add(((DiseaseAct) baseActivity).mResidentInfoVo.mpiId);
        body.add(((DiseaseAct) baseActivity).mResidentInfoVo.personName);

        NetClient.post(baseActivity, "*.jsonRequest", headers, body, RDisease.class, new NetClient.Listener<RDisease>() {

            @Override
            public void onPrepare() {
                baseActivity.showLoadingDialog();
            }

            @Override
            public void onSuccess(ResultModel<RDisease> resultModel) {
                RDisease data = resultModel.data;
                baseActivity.dismissLoadingDialog();
                // A null record is swapped for an empty one so init still runs, clears the old
                // groups and shows the section titles.
                if (data == null) {
                    data = new RDisease();
                }
                init(data);
            }

            @Override
            public void onFaile(Throwable e) {
                // A failure only closes the loading dialog; NetClient has already shown the
                // error, and the activity's record stays untouched.
                baseActivity.dismissLoadingDialog();
            }
        });
    }

    public void init(RDisease data) {
        ((DiseaseAct) baseActivity).mDisease = data;
        // Clearing first stops a refresh from adding a second copy of every group.
        mBaseAdapter.clear();
        RDisease.ArchivesInformation archivesInformation = data.getArchivesInformation();
        RDisease.Symptoms symptoms = data.getSymptoms();
        RDisease.PersonalHistory personalHistory = data.getCy_personal_history();
        // familyHistory is read as a plain field rather than through a getter, so a null value is
        // replaced here before its fields are read.
        RDisease.PersonalHistory familyHistory = data.cy_family_history;
        if (familyHistory == null) {
            familyHistory = new RDisease.PersonalHistory();
        }
        RDisease.Signs signs = data.getSigns();
        RDisease.Smokes smokes = data.getSmokes();
        RDisease.Drinks drinks = data.getDrinks();
        RDisease.Moves moves = data.getMoves();
        RDisease.Foods foods = data.getFoods();
        RDisease.Complications complications = data.getCy_complications();
        RDisease.BloodSugar bloodSugar = data.getBloodSugar();
        // Groups appear in the order of these calls. Coded fields go through DiseaseDictionary to
        // become readable text, with getMulti for multi-choice fields. Other values are shown as
        // sent.
        append("档案信息"
                , Pair.create("建档医疗机构", archivesInformation.ofArchivesOrg)
                , Pair.create("建档人", archivesInformation.ofArchivesUser)
                , Pair.create("建档时间", archivesInformation.ofArchivesDate)
                , Pair.create("管辖机构", archivesInformation.manaUnitId)
                , Pair.create("确诊年月", archivesInformation.diagnosisDate)
                , Pair.create("确诊单位", archivesInformation.diagnosisUnit)
        ).append("病状"
                , Pair.create("症状",   DiseaseDictionary.getMulti(DiseaseDictionary.syndrome(), symptoms.syndrome))
                , Pair.create("责任医师", symptoms.pcrm)
                , Pair.create("其他症状", symptoms.cy_other_symptoms)
        ).append("个人史"
                , Pair.create("个人史",  DiseaseDictionary.getMulti(DiseaseDictionary.personalHistory(), personalHistory.cy_personal_history))
        ).append("家族史"
                , Pair.create("父亲",   DiseaseDictionary.getMulti(DiseaseDictionary.personalHistory(), familyHistory.cy_father_history))
                , Pair.create("母亲",   DiseaseDictionary.getMulti(DiseaseDictionary.personalHistory(), familyHistory.cy_mother_history))
        ).append("体征"
                , Pair.create("收缩压", signs.sbp)
                , Pair.create("舒张压", signs.dbp)
                , Pair.create("体重", signs.weight)
                , Pair.create("体重分类", DiseaseDictionary.getCy_weight_category(signs.cy_weight_category))
                , Pair.create("身高", signs.height)
                , Pair.create("体质指数", signs.bmi)
                , Pair.create("足背动脉搏动标志", DiseaseDictionary.getDpap(signs.dpap))
                , Pair.create("其他阳性体征", signs.otherPositiveSigns)
        ).append("吸烟"
                , Pair.create("吸烟状况", DiseaseDictionary.getSmoke(smokes.smoke))
        ).append("饮酒"
                , Pair.create("饮酒情况", DiseaseDictionary.getCy_drink_info(drinks.cy_drink_info))
        ).append("运动"
                , Pair.create("体育锻炼情况", DiseaseDictionary.getCy_train_info(moves.cy_train_info))
        ).append("饮食"
                , Pair.create("饮食习惯", DiseaseDictionary.getMulti(DiseaseDictionary.eatingHabits(), foods.eatingHabits))
        ).append("并发症"
                , Pair.create("并发症", DiseaseDictionary.getMulti(DiseaseDictionary.cy_complications(), complications.cy_complications))
                , Pair.create("肾脏病变年数", complications.cy_kidney_year)
                , Pair.create("神经病变年数", complications.cy_nerve_year)
                , Pair.create("视网膜病变年数", complications.cy_retinal_year)
                , Pair.create("血管病变年数", complications.cy_vascular_year)
                , Pair.create("足病病变年数", complications.cy_foot_year)
                , Pair.create("皮肤感染年数", complications.cy_skin_year)
        ).append("血糖"
                , Pair.create("空腹血糖值", bloodSugar.fastingPlasmaGlucose)
                , Pair.create("餐后两小时血糖值", bloodSugar.foodTwoBloodSugar)
        );
        // append only adds to getList() and never notifies, so this one call is what makes the
        // rebuilt groups visible.
        mBaseAdapter.notifyDataSetChanged();
    }

    @SafeVarargs
    private final DiseaseDiabetesDocumentFragment append(String title, Pair<String, String>... items) {
        RDiseaseParent parent = new RDiseaseParent();
        parent.title = title;
        parent.childs = new ArrayList<>();
        for (Pair<String, String> item : items) {
            RFormItem child = new RFormItem();
            child.title = item.first;
            child.content = item.second;
            parent.childs.add(child);
        }
        mBaseAdapter.getList().add(parent);
        return this;
    }

    @Override
    public void startHint() {

    }

    @Override
    public void endHint() {

    }

    @Override
    public boolean isEmpty() {
        // Always false, so the base fragment never treats this page as empty.
        return false;
    }

    @Override
    public void onRefresh() {
        // Refetches the record, and init then clears and rebuilds every group.
        getDiabetes();
    }
}
