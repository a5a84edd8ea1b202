/*
 * Shows one resident's hypertension record as titled sections, each section holding a nested list
 * of label/value rows. After the activity is created, the fragment builds the outer RecyclerView
 * and its adapter, then posts a single service request. A successful response is flattened by init
 * through the chained append calls into the adapter's list, and the adapter is refreshed once at
 * the end. The host activity must be a DiseaseAct. It supplies the resident's identifiers, and it
 * receives the loaded record in its mDisease field, which the visit fragment later forwards.
 */
package com.bs.cloud.activity.app.disease.hypertension;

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
 * 高血压档案
 */

public class DiseaseHypertensionDocumentFragment extends BaseFragment {
    /**
     * Outer adapter with one entry per record section; it is created in initUI and filled only by
     * append, so init must not run before initUI.
     */
    BaseAdapter<RDiseaseParent> mBaseAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The fragment reuses the diabetes layout, so initUI looks up the list by the
        // diabetes_list id from that layout.
        mainView = inflater.inflate(R.layout.disease_act_diabetes_fragment, container, false);
        return mainView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The UI is built before the request is sent because the success callback writes into
        // mBaseAdapter.
        initUI();
        getHypertension();
    }

    public void initUI() {
        RecyclerView recyclerView = (RecyclerView) mainView.findViewById(R.id.diabetes_list);
        RecyclerViewUtil.initLinearV(baseContext, recyclerView, R.color.transparent, R.dimen.dp10);
        // Each parent row owns an inner RecyclerView, which gets its rows from that section's
        // childs list.
        recyclerView.setAdapter(mBaseAdapter = new BaseAdapter<RDiseaseParent>(baseContext) {
            @Override
            public int getLayoutId() {
                return R.layout.disease_item_parent;
            }

            @Override
            public void bindView(View itemView, int position, RDiseaseParent item) {
                setText(itemView, R.id.disease_title, item.title);
                RecyclerView diseaseChilds = (RecyclerView) ViewHolder.get(itemView, R.id.disease_childs);
                // Nested scrolling is turned off so that the inner list scrolls with the outer
                // list instead of on its own.
                diseaseChilds.setNestedScrollingEnabled(false);
                // A new inner adapter is created on every bind, so a recycled row never keeps the
                // rows of the section it showed before.
                BaseAdapter<RFormItem> baseAdapter = new BaseAdapter<RFormItem>(DiseaseHypertensionDocumentFragment.this.baseContext) {
                    @Override
                    public int getLayoutId() {
                        return R.layout.disease_item_child;
                    }

                    @Override
                    public void bindView(View itemView, int position, RFormItem item) {
                        // The root view of the child layout must be a ShowView, or this cast
                        // fails.
                        ShowView showView = (ShowView) itemView;
                        showView.setTitle(item.title);
                        showView.setText(item.content);
                    }
                };
                diseaseChilds.setAdapter(baseAdapter);
                baseAdapter.addItems(item.childs);
            }
        });

    }

    public void getHypertension() {
        // The headers name the remote service and method and carry the current access token taken
        // from the application.
        AppApplication appApplication = (AppApplication) baseActivity.getApplication();
        ArrayMap<String, String> headers = new ArrayMap<>();
        headers.put("X-Service-Id", "cas.cyRecordService");
        headers.put("X-Service-Method", "getHypertensionRecord");
        headers.put("X-Access-Token", appApplication.getAccessToken());
        // The body is a positional argument list: the tenant string, then the resident's mpiId,
        // then the resident's personName, all read from the host DiseaseAct.
        ArrayList body = new ArrayList<>();
        body.add("hcn.chaoyang");
        body.add(((DiseaseAct) baseActivity).mResidentInfoVo.mpiId);
        body.add(((DiseaseAct) baseActivity).mResidentInfoVo.personName);
        NetClient.post(baseActivity, "*.jsonRequest", headers, body, RDisease.class, new NetClient.Listener<RDisease>() {


            @Override
            public void onPrepare() {
                baseActivity.showLoadingDialog();
            }

            @Override
            public void onSuccess(ResultModel<RDisease> result) {
                RDisease mDisease = result.data;
                baseActivity.dismissLoadingDialog();
                // A null payload is replaced by an empty RDisease, so the page still renders its
                // sections instead of failing inside init.
                if (mDisease == null)
                    mDisease = new RDisease();
                init(mDisease);
            }

            @Override
            public void onFaile(Throwable throwable) {
                // A failure only dismisses the loading dialog; NetClient has already shown the
                // error, and the activity's record stays untouched.
                baseActivity.dismissLoadingDialog();
            }
        });
    }

    /**
     * Stores the record on DiseaseAct and then rebuilds all sections, clearing first so that a
     * repeated call replaces the rows instead of appending duplicates.
     */
    public void init(RDisease mDisease) {
        ((DiseaseAct) baseActivity).mDisease = mDisease;
        mBaseAdapter.clear();
        RDisease.ArchivesInformation archivesInformation = mDisease.getArchivesInformation();
        RDisease.Symptoms symptoms = mDisease.getSymptoms();
        RDisease.PersonalHistory cy_personal_history = mDisease.getCy_personal_history();
        // The family history is read from the field directly rather than through a getter, so it
        // has its own fallback to an empty object.
        RDisease.PersonalHistory familyHistory = mDisease.cy_familyHistroy;
        if (familyHistory == null)
            familyHistory = new RDisease.PersonalHistory();
        RDisease.Signs signs = mDisease.getSigns();
        RDisease.Smokes smokes = mDisease.getSmokes();
        RDisease.Drinks drinks = mDisease.getDrinks();
        RDisease.Moves moves = mDisease.getMoves();
        RDisease.Foods foods = mDisease.getFoods();
        mDisease.getCy_complications();
        mDisease.getBloodSugar();
        // Nine sections are appended in display order: archive info, symptoms, personal history,
        // family history, signs, smoking, drinking, exercise and diet. Most values go through
        // DiseaseDictionary lookups (getMulti takes an option list plus the stored value), while
        // the sign measurements are shown as stored.
        append("档案信息", Pair.create("建档人", archivesInformation.ofArchivesUser),
                Pair.create("建档时间", archivesInformation.ofArchivesDate),
                Pair.create("建档机构", archivesInformation.ofArchivesOrg),
                Pair.create("管辖机构", archivesInformation.manaUnitId),
                Pair.create("高血压确诊时间", archivesInformation.cy_confirmedTime),
                Pair.create("检出途径", DiseaseDictionary.getRecordSource(archivesInformation.recordSource)),
                Pair.create("经常就诊地点", DiseaseDictionary.getClinicAddress(archivesInformation.clinicAddress))
        ).append("病状", Pair.create("症状", DiseaseDictionary.getMulti(DiseaseDictionary.SyndromeHypertension(), symptoms.syndrome)),
                Pair.create("其他", symptoms.cy_otherId),
                Pair.create("责任医师", symptoms.pcrm))
                .append("个人史", Pair.create("个人史", DiseaseDictionary.getMulti(DiseaseDictionary.personalHistory(), cy_personal_history.cy_personal_history)))
                .append("家族史", Pair.create("父亲", DiseaseDictionary.getMulti(DiseaseDictionary.personalHistory(), familyHistory.cy_familyHistroyf)),
                        Pair.create("母亲", DiseaseDictionary.getMulti(DiseaseDictionary.personalHistory(), familyHistory.cy_familyHistroym)),
                        Pair.create("兄弟姐妹", DiseaseDictionary.getMulti(DiseaseDictionary.personalHistory(), familyHistory.cy_familyHistroybrother)),
                        Pair.create("子女", DiseaseDictionary.getMulti(DiseaseDictionary.personalHistory(), familyHistory.cy_familyHistroychild)),
                        Pair.create("早发心血管病家族史", DiseaseDictionary.getCy_isprecardis(familyHistory.cy_isprecardis))
                ).append("体征", Pair.create("收缩压", signs.sbp),
                Pair.create("舒张压", signs.dbp),
                Pair.create("历史最高收缩压", signs.cy_hisconstriction),
                Pair.create("历史最高舒张压", signs.cy_hisdiastolic),
                Pair.create("体重", signs.weight),
                Pair.create("身高", signs.height),
                Pair.create("体质指数", signs.bmi),
                Pair.create("腰围", signs.cy_waist),
                Pair.create("心率(次/分)", signs.heartRate)
        ).append("吸烟", Pair.create("吸烟状况", DiseaseDictionary.getSmoke(smokes.smoke)))
                .append("饮酒", Pair.create("饮酒情况", DiseaseDictionary.getCy_drink_info(drinks.drink)))
                .append("运动", Pair.create("是否锻炼", DiseaseDictionary.getCy_train_info(moves.train)))
                .append("饮食", Pair.create("饮食习惯", DiseaseDictionary.getMulti(DiseaseDictionary.eatingHabits(), foods.eatingHabits)));
        // append only adds to the backing list, so this single notify is what makes all the new
        // sections appear.
        mBaseAdapter.notifyDataSetChanged();
    }


    /**
     * Builds one RDiseaseParent per call, with one RFormItem per pair in argument order, and adds
     * it without notifying. It returns this so that calls can chain. With no pairs, the section
     * shows its title with an empty child list.
     */
    @SafeVarargs
    private final DiseaseHypertensionDocumentFragment append(String title, Pair<String, String>... formItems) {
        RDiseaseParent diseaseParent = new RDiseaseParent();
        diseaseParent.title = title;
        diseaseParent.childs = new ArrayList<>();
        for (Pair<String, String> pair : formItems) {
            RFormItem item1 = new RFormItem();
            item1.title = pair.first;
            item1.content = pair.second;
            diseaseParent.childs.add(item1);
        }
        mBaseAdapter.getList().add(diseaseParent);
        return this;
    }

    /**
     * The BaseFragment hint and refresh hooks do nothing here; the data loads once from
     * onActivityCreated.
     */
    @Override
    public void startHint() {

    }

    @Override
    public void endHint() {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public boolean isEmpty() {
        // Always reports non-empty, whatever the adapter holds.
        return false;
    }
}
