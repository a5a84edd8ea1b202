/*
 * Edits the doctor's introduction text. onCreate runs findView, setListener and setDefaultData in
 * that order. The field is prefilled from application.getDocInfo(), a live character count is
 * shown beside it, and saving posts the trimmed text through NetClient. On a successful response
 * the screen returns RESULT_OK with an "intro" extra, which MyInfo1Activity reads, writes the text
 * into the cached DocInfoVo and finishes.
 */
package com.bs.cloud.activity.app.my.info;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.model.NullModel;
import com.bs.cloud.model.user.DocInfoVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.FilterEmoji;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.widget.DallavanActionBar;

import java.util.ArrayList;

/**
 * 个人简介 设置
 */
public class MyIntroductionActivity extends BaseActivity {

    EditText edittext;
    TextView tvNumber;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_introduction);
        findView();
        setListener();
        // Runs after setListener so that the prefill's setText fires the counter watcher and shows
        // the starting length.
        setDefaultData();
    }

    private void setDefaultData() {
        DocInfoVo docInfo = application.getDocInfo();
        if (docInfo == null) return;
        if (!TextUtils.isEmpty(docInfo.introduce))
            edittext.setText(docInfo.introduce);
    }

    private void setListener() {
        // The emoji filter is registered before the counter watcher, and both receive every edit.
        edittext.addTextChangedListener(new FilterEmoji(edittext, baseContext));
        edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Shows the current length against a fixed "/200"; for example, 37 characters
                // reads "37/200". The 200 here is only display text.
                tvNumber.setText(editable.toString().length() + "/200");
            }
        });
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("简介");
        actionBar.setBackAction(new DallavanActionBar.Action() {
            @Override
            public void performAction(View view) {
                back();
            }

            @Override
            public int getDrawable() {
                return R.drawable.btn_back;
            }

            @Override
            public String getText() {
                return null;
            }
        });
        actionBar.addAction(new DallavanActionBar.Action() {

            @Override
            public String getText() {
                return getString(R.string.save);
            }

            @Override
            public void performAction(View view) {
                // The text is trimmed first, so input made only of whitespace counts as empty and
                // shows the toast without sending anything.
                String intro = edittext.getText().toString().trim();
                if(!TextUtils.isEmpty(intro)){
                    hideKeyboard();
                    taskSave(intro);
                }else{
                    showToast("简介不能为空");
                }
            }

            @Override
            public int getDrawable() {
                return 0;
            }
        });
        // Views are bound at the end of findView, and setListener and setDefaultData depend on
        // them, so both must be called after this.
        edittext= (EditText) findViewById(R.id.edittext);
        tvNumber = (TextView) findViewById(R.id.tv_number);
    }

    private void taskSave(final String intro) {
        // Declared final so the callback can update it; with no cached profile the method returns
        // silently and no request or loading dialog appears.
        final DocInfoVo docInfo=application.getDocInfo();
        if(docInfo==null) return;
        // The headers name the service and method and carry the access token. The body is a
        // positional list, doctorId followed by intro, posted to "*.jsonRequest".
        ArrayMap<String, String> header = new ArrayMap<>();
        header.put("X-Service-Id", "cas.doctorService");
        header.put("X-Service-Method", "updateDoctorIntroduce");
        header.put("X-Access-Token", application.getAccessToken());
        ArrayList<String> body = new ArrayList<>();
        body.add(docInfo.doctorId);
        body.add(intro);
        NetClient.post(baseActivity, "*.jsonRequest", header, body, NullModel.class, new NetClient.Listener<NullModel>() {
            @Override
            public void onPrepare() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(ResultModel<NullModel> resultModel) {
                dismissLoadingDialog();
                if (resultModel.isSuccess()) {
                    // The activity's own launch intent is reused as the result data, with "intro"
                    // added to it.
                    Intent intent=getIntent();
                    intent.putExtra("intro",intro);
                    setResult(RESULT_OK,intent);
                    // The cache changes only after the server reports success, so a failed save
                    // leaves both the cached profile and the caller's text unchanged.
                    docInfo.introduce=intro;
                    application.setDocInfo(docInfo);
                    finish();
                }else {
                    showToast(resultModel.getToast());
                }
            }

            // On a network failure only the dialog is dismissed; the screen stays open with the
            // typed text so the save can be retried.
            @Override
            public void onFaile(Throwable throwable) {
                dismissLoadingDialog();
            }
        });
    }

}
