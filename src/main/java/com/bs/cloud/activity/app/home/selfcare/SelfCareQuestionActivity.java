/*
 * Collects a resident's self-care answers through the inherited body-test questionnaire and
 * submits them. taskSubmit posts the answers with the resident id and the doctor id. On a
 * non-empty success it first posts SelfCareCompletedEvent, so the main list and detail screens
 * update. It then calls handleScore, which shows the result in a modal dialog whose OK button
 * closes this screen.
 */
package com.bs.cloud.activity.app.home.selfcare;

import android.app.Dialog;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bs.cloud.AppApplication;
import com.bs.cloud.R;
import com.bs.cloud.activity.app.home.bodytest.BodyTestQuestionActivity;
import com.bs.cloud.cache.ModelCache;
import com.bs.cloud.model.bodytest.QuestionVo;
import com.bs.cloud.model.event.SelfCareCompletedEvent;
import com.bs.cloud.model.resident.ResidentRecordVo;
import com.bs.cloud.model.user.DocInfoVo;
import com.bs.cloud.net.http.NetClient;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.util.EffectUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * 自理能力评估问题提交界面
 *
 */
public class SelfCareQuestionActivity extends BodyTestQuestionActivity {

    @Override
    protected void buildTaskParam(ArrayList requestValues) {
        requestValues.add(3);
    }

    @Override
    protected void taskSubmit(final ResidentRecordVo residentVo, ArrayList<QuestionVo> list) {
        // Without a resident there is no mpiId to send, so nothing is submitted and no feedback is
        // shown.
        if (residentVo == null) return;

        ArrayMap<String, String> head = new ArrayMap<>();
        head.put("X-Service-Id", "cas.chineseMedicineService");
        head.put("X-Service-Method", "getElderlyAssessmentResult");
        head.put("X-Access-Token", application.getAccessToken());

        ArrayList<Object> body = new ArrayList<>();

        ArrayMap<String, Object> request = new ArrayMap<>();
        // The answers go under "num" as whatever the inherited buildAnswer builds from the
        // question list.
        request.put("num", buildAnswer(list));
        request.put("mpiId", residentVo.mpiId);
        request.put("doctorRecordFlag", "1");
        DocInfoVo docInfoVo = application.getDocInfo();
        // recordDoctor is sent only when the doctor profile is available; otherwise the key is
        // absent from the request.
        if (docInfoVo != null) {
            request.put("recordDoctor", docInfoVo.doctorId);
        }
        body.add(request);

        NetClient.post(baseActivity, "*.jsonRequest", head, body, ArrayMap.class, new NetClient.Listener<ArrayMap>() {

            @Override
            public void onPrepare() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(ResultModel<ArrayMap> result) {
                dismissLoadingDialog();
                if (result.isSuccess()) {
                    // A successful call with no data leaves the questionnaire open and posts no
                    // event.
                    if (result.isEmpty()) {
                        showToast(R.string.data_null);
                    } else {
                        // The event is posted before the dialog appears, so the screens underneath
                        // are already updated when this one finishes.
                        EventBus.getDefault().post(new SelfCareCompletedEvent(residentVo));
                        handleScore(result.data);
                    }
                } else {
                    showToast(result.getToast());
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable error) {
                dismissLoadingDialog();
            }
        });
    }

    private void handleScore(ArrayMap data) {
        if (data == null || data.isEmpty()) return;
        // Only the key at index 0 of the response map is read, and ModelCache turns it into the
        // display text; any other entries are ignored.
        String result = "评估结果：" + ModelCache.getInstance().getBodyTypeStr(data.keyAt(0).toString());
        final Dialog mdialog = new Dialog(baseContext, R.style.alertDialogTheme);
        View dialogview = LayoutInflater.from(baseContext).inflate(R.layout.dialog_selfcare_result, null);
        // The dialog width is 85% of the screen width in integer pixels; for example, 1080 * 85 /
        // 100 = 918.
        LinearLayout.LayoutParams lyParams = new LinearLayout.LayoutParams(AppApplication.getWidthPixels() * 85 / 100, ViewGroup.LayoutParams.WRAP_CONTENT);//设置中心view宽
        // Neither the back key nor a touch outside can close the dialog, so the OK button is the
        // only way out.
        mdialog.setCancelable(false);
        mdialog.setCanceledOnTouchOutside(false);

        mdialog.setContentView(dialogview, lyParams);
        TextView tvOk = (TextView) dialogview.findViewById(R.id.tvOk);
        TextView tvResult = (TextView) dialogview.findViewById(R.id.tvResult);
        tvResult.setText(result);
        EffectUtil.addClickEffect(tvOk);
        tvOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Dismissing the dialog and then finishing the activity closes the questionnaire.
                mdialog.dismiss();
                finish();
            }
        });
        mdialog.show();
    }
}
