/*
 * Form for recording a consultation: the user picks a team, a content subject, one or more
 * residents and a source, enters a count, optionally attaches up to four photos, and then submits
 * the record. Each picker screen receives the current choice in a Bundle and reports back by
 * calling onChooseOrg, onChooseSubject, onChooseResident or onChooseFrom on this instance. The
 * choices cascade: a different team clears the subject and residents, and a different subject
 * clears the residents. Each photo is uploaded as soon as it is picked, and only the returned
 * service id is kept for the final uploadRecord request.
 */
package com.bs.cloud.activity.app.women;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ralvomex.xlibs.compat.DialogClickListenerCompat;
import com.ralvomex.xlibs.core.bridge.IntentHelper;
import com.ralvomex.xlibs.utils.ApiUtils;
import com.ralvomex.xlibs.utils.StringUtils;
import com.ralvomex.xlibs.utils.ViewUtil;
import com.ralvomex.xlibs.widget.XDialog;
import com.bs.cloud.Constants;
import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.model.AttachmentsBean;
import com.bs.cloud.model.RSubject;
import com.bs.cloud.model.my.dynamic.DynamicVo;
import com.bs.cloud.model.resident.ResidentRecordVo;
import com.bs.cloud.model.team.TeamVo;
import com.bs.cloud.net.http.FastHttp;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.CommonUtil;
import com.bs.cloud.util.ImageUrlUtil;
import com.bs.cloud.util.ImagesHelper;
import com.bs.cloud.util.RecyclerViewUtil;
import com.dallavan.baselib.model.http.ResultModel;
import com.selverio.healthy.utils.JKJCIntentHelper;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;

public class WomenApplyAct extends BaseActivity implements View.OnClickListener {
    /**
     * Teams from the cached index info; stays null when that list is empty.
     */
    ArrayList<TeamVo> mTeamVos;
    TeamVo mTeamVo;
    RSubject mSubject;
    /**
     * Null until residents are picked; onChooseSubject resets it to null.
     */
    ArrayList<ResidentRecordVo> mResidents;
    RSubject mFrom;
    ImagesHelper mImagesHelper;

    /**
     * One-slot holder handed to both showChooseDialog and onActivityResult, so the two static
     * calls work on the same Uri slot.
     */
    Uri[] outUri = new Uri[1];

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.women_act_apply);
        ApiUtils.setStatusBarColor(this, R.color.mall_color_primary);
        findView();

        ArrayList<TeamVo> teamVos = application.getIndexInfo(true).teamList;
        // The first team is preselected. If there are no teams, mTeamVos stays null and the team
        // switch later shows the no-team toast.
        if (!StringUtils.isEmpty(teamVos)) {
            mTeamVos = teamVos;
            onChooseOrg(mTeamVos.get(0));
        }
    }

    @Override
    public void findView() {
        findActionBarWithBack("妇儿登记")
                .getRight("妇儿记录", new View.OnClickListener() {

                    public void onClick(View v) {
                        IntentHelper.openClass(baseContext, WomenRecordAct.class);
                    }
                });

        // These ids are the ones onClick below dispatches on.
        $(this, R.id.women_org_switch, R.id.women_subject, R.id.women_resident, R.id.women_from, R.id.os_submit);

        RecyclerView mRecyclerView = (RecyclerView) $(R.id.os_img);
        RecyclerViewUtil.initGrid(baseContext, mRecyclerView, 4, R.color.transparent, R.dimen.dp5);
        mImagesHelper = new ImagesHelper(mRecyclerView, 1);
        mImagesHelper.setSize(ViewUtil.dip2px(baseContext, 71));
        mImagesHelper.setCallback(new ImagesHelper.Callback() {
            @Override
            public void onAdd() {
                // The adapter keeps a fixed last item, because uploads insert at count - 1. With
                // four photos the count is 5, so a fifth photo is refused.
                if (mImagesHelper.getAdapter().getItemCount() > 4) {
                    showToast("最多4张");
                    return;
                }
                // Camera permission is requested on every add; the choose dialog only opens once
                // it is granted.
                rxPermissions.request(Manifest.permission.CAMERA)
                        .subscribe(new Consumer<Boolean>() {
                            public void accept(@NonNull Boolean aBoolean) throws Exception {
                                if (aBoolean) {
                                    ImagesHelper.showChooseDialog(baseActivity, outUri);
                                } else {
                                    showToast("摄像头权限获取失败");
                                }
                            }
                        });
            }
        });

        String title = "图片记录 " + "(最多上传4张)";
        // Colours only the leading "图片记录 " part of the title; the limit note keeps the default
        // colour.
        CommonUtil.setSpannaColor((TextView) $(R.id.os_pic_title), title, 0, "图片记录 ".length(), R.color.colorPrimary);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ImagesHelper uploads the picked image and returns its service id, which becomes both the
        // attachment id and its display URL.
        ImagesHelper.onActivityResult(outUri, requestCode, resultCode, data, baseActivity, new FastHttp.CallBack<String>() {
            @Override
            public void onCall(String serviceId) {
                AttachmentsBean bean = new AttachmentsBean();
                bean.url = ImageUrlUtil.getUrl(Constants.HttpImgUrl, serviceId);
                bean.id = serviceId;
                // Inserting at count - 1 keeps the fixed last item at the end. For example, with
                // two photos the count is 3, so the new photo goes to index 2.
                int position = mImagesHelper.getAdapter().getItemCount() - 1;
                mImagesHelper.getAdapter().getList().add(position, bean);
                mImagesHelper.getAdapter().notifyItemInserted(position);
            }

            @Override
            public void onFail(String tips, int errorCode) {
                showToast("图片上传失败");
            }
        });
    }

    public void onChooseOrg(TeamVo teamVo) {
        // On the first call mTeamVo is null, so nothing is reset. Picking a team with a different
        // id clears the subject and the residents.
        if (mTeamVo != null && mTeamVo.teamId != teamVo.teamId) {
            onChooseSubject(null);
        }
        setText(R.id.women_org, teamVo.teamName);
        mTeamVo = teamVo;
    }

    public void onChooseSubject(RSubject subject) {
        // Null clears both the subject and the residents together with their labels.
        if (subject == null) {
            mSubject = null;
            mResidents = null;
            setText(R.id.women_subject, "");
            setText(R.id.women_resident, "");
            return;
        }
        setText(R.id.women_subject, subject.subjectName);
        // mSubject is non-null here whenever mResidents is, because the resident picker can only
        // open after a subject is chosen. The residents are kept when the same subject id is
        // picked again.
        if (mResidents != null && !TextUtils.equals(subject.subjectId, mSubject.subjectId)) {
            mResidents = null;
            setText(R.id.women_resident, "");
        }
        mSubject = subject;
    }

    /**
     * Expects a non-empty list. The trailing comma is cut off, so residents A and B show as "A,B".
     */
    public void onChooseResident(ArrayList<ResidentRecordVo> residents) {
        mResidents = residents;
        StringBuilder sb = new StringBuilder();
        for (ResidentRecordVo vo : residents) {
            sb.append(vo.personName).append(",");
        }
        setText(R.id.women_resident, sb.substring(0, sb.length() - 1));
    }

    public void onChooseFrom(RSubject from) {
        setText(R.id.women_from, from.subjectName);
        mFrom = from;
    }

    @Override
    public void onClick(View v) {
        // The picker screens read the current values from key1, key2 and key3.
        Bundle bundle = null;
        switch (v.getId()) {
            case R.id.women_org_switch:
                if (StringUtils.isEmpty(mTeamVos)) {
                    showToast("没有团队");
                    return;
                }
                bundle = new Bundle();
                bundle.putSerializable("key1", mTeamVo);
                // Sends a new ArrayList holding the teams rather than the field itself.
                bundle.putSerializable("key2", new ArrayList<>(mTeamVos));
                JKJCIntentHelper.openClass(baseActivity, WomenChooseTeamAct.class, bundle);
                break;
            case R.id.women_subject:
                bundle = new Bundle();
                bundle.putSerializable("key1", mSubject);
                JKJCIntentHelper.openClass(baseActivity, WomenChooseSubjectAct.class, bundle);
                break;
            case R.id.women_resident:
                // The resident picker needs both a team and a subject.
                if (mTeamVo == null) {
                    showToast("请先选择团队");
                    return;
                }
                if (mSubject == null) {
                    showToast("请先选择内容");
                    return;
                }
                bundle = new Bundle();
                bundle.putSerializable("key1", mSubject);
                bundle.putSerializable("key2", mTeamVo);
                bundle.putSerializable("key3", mResidents);
                JKJCIntentHelper.openClass(baseActivity, WomenResidentChoiceActivity.class, bundle);
                break;
            case R.id.women_from:
                bundle = new Bundle();
                bundle.putSerializable("key1", mFrom);
                JKJCIntentHelper.openClass(baseActivity, WomenChooseFromAct.class, bundle);
                break;
            case R.id.os_submit:
                // Checks run in form order, and only the first missing field is reported.
                if (mTeamVo == null) {
                    showToast("请选择团队");
                    return;
                }
                if (mSubject == null) {
                    showToast("请选择内容");
                    return;
                }
                if (mResidents == null) {
                    showToast("请选择居民");
                    return;
                }
                if (mFrom == null) {
                    showToast("请选择来源");
                    return;
                }
                if (TextUtils.isEmpty(getTextStr(R.id.women_count))) {
                    showToast("请填写咨询次数");
                    return;
                }

                ArrayMap<String, String> headers = new ArrayMap<>();
                headers.put("X-Access-Token", application.getAccessToken());
                headers.put("X-Service-Id", "cas.wcConsultRecordService");
                headers.put("X-Service-Method", "uploadRecord");

                ArrayList<Object> params = new ArrayList<>();
                // The body is a list holding one map, the record.
                ArrayMap<String, Object> item = new ArrayMap<>();
                item.put("doctorId", application.getDocInfo().doctorId);
                item.put("roleType", application.getDocInfo().docType);
                item.put("teamId", mTeamVo.teamId);
                item.put("teamName", mTeamVo.teamName);
                item.put("recordType", mSubject.subjectId);
                StringBuilder ids = new StringBuilder();
                StringBuilder names = new StringBuilder();
                // Ids and names are joined in the same order and the final comma is dropped. For
                // example, two residents become "id1,id2" and "A,B".
                for (ResidentRecordVo vo : mResidents) {
                    ids.append(vo.mpiId).append(",");
                    names.append(vo.personName).append(",");
                }
                item.put("patientIds", ids.toString().substring(0, ids.length() - 1));
                item.put("patientNames", names.toString().substring(0, names.length() - 1));
                item.put("consultType", mFrom.subjectId);
                item.put("consultCount", getTextStr(R.id.women_count));
                // The pics key is left out entirely when no photo was attached.
                if (mImagesHelper.getResult().size() > 0) {
                    StringBuilder pics = new StringBuilder();
                    for (AttachmentsBean bean : mImagesHelper.getResult()) {
                        pics.append(bean.id).append(",");
                    }
                    item.put("pics", pics.toString().substring(0, pics.length() - 1));
                }
                params.add(item);

                // Nothing is sent until the user confirms the dialog.
                XDialog.showSelectDialog(baseContext, "确定上传?", new DialogClickListenerCompat() {
                    @Override
                    public void confirm() {
                        NetClient.post(baseActivity, "*.jsonRequest", headers, params, DynamicVo.class, new NetClient.Listener<DynamicVo>() {
                            @Override
                            public void onPrepare() {
                                showLoadingDialog();
                            }

                            @Override
                            public void onSuccess(ResultModel<DynamicVo> result) {
                                dismissLoadingDialog();
                                if (result.isSuccess()) {
                                    showToast("保存成功");
                                    // After a successful save, opens the record list and closes
                                    // this form.
                                    IntentHelper.openClass(baseContext, WomenRecordAct.class);
                                    finish();
                                } else {
                                    // On failure, onFaile only closes the loading dialog, so the
                                    // form and its choices stay for a retry.
                                    showToast(result.getToast());
                                    onFaile(null);
                                }
                            }

                            @Override
                            public void onFaile(Throwable t) {
                                dismissLoadingDialog();
                            }
                        });
                    }
                });
                break;
        }
    }
}
