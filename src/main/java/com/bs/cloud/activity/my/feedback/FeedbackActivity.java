/*
 * Lets the user submit feedback text and lists the feedback they have sent before, with any
 * replies. onCreate builds the views and fetches the list. A successful submit clears the input
 * and fetches the list again so the new entry shows up. Both requests take their headers from
 * header and identify the user by loginUser's userId.
 */
package com.bs.cloud.activity.my.feedback;

import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.model.NullModel;
import com.bs.cloud.model.my.feedback.MyFeedbacksVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.FilterEmoji;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.DallavanActionBar;

import java.util.ArrayList;

/**
 * 意见反馈：提交一条反馈，下方列出我提交过的反馈及其回复。
 */
public class FeedbackActivity extends BaseActivity {
    EditText etFeedback;
    TextView tvSubmit;
    RecyclerView recyclerview;
    MyAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        findView();
        taskGetData();
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("意见反馈");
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
        etFeedback = (EditText) findViewById(R.id.etFeedbackContent);
        // FilterEmoji is attached as a text watcher, so it sees every edit made to the box.
        etFeedback.addTextChangedListener(new FilterEmoji(etFeedback, baseContext));
        tvSubmit = (TextView) findViewById(R.id.tvFeedbackSubmit);
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerview.setLayoutManager(new LinearLayoutManager(baseContext));
        // The adapter starts with a null list and taskGetData fills it.
        adapter = new MyAdapter();
        recyclerview.setAdapter(adapter);
        EffectUtil.addClickEffect(tvSubmit);
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = etFeedback.getText().toString().trim();
                // Input made only of whitespace trims to empty and is refused.
                if (TextUtils.isEmpty(content)) {
                    showToast("请输入反馈内容");
                    return;
                }
                hideKeyboard();
                taskSubmit(content);
            }
        });
    }

    /**
     * Builds the headers for one feedbackService method. The access token is read at call time, so
     * each request carries the token current at that moment.
     */
    private ArrayMap<String, String> header(String method) {
        ArrayMap<String, String> header = new ArrayMap<>();
        header.put("X-Service-Id", "cas.feedbackService");
        header.put("X-Service-Method", method);
        header.put("X-Access-Token", application.getAccessToken());
        return header;
    }

    /**
     * 我的反馈
     */
    private void taskGetData() {
        ArrayList<Object> params = new ArrayList<>();
        // With no logged-in user, the params hold a single null as the id.
        params.add(loginUser == null ? null : loginUser.userId);
        NetClient.post(baseActivity, "*.jsonRequest", header("getMyFeedbacks"), params, MyFeedbacksVo.class, new NetClient.Listener<ArrayList<MyFeedbacksVo>>() {
            // Loading the list shows no dialog, and failures are ignored.
            @Override
            public void onPrepare() {
            }

            @Override
            public void onSuccess(ResultModel<ArrayList<MyFeedbacksVo>> result) {
                // A failed or empty answer leaves the list as it was, so earlier rows stay until a
                // non-empty answer replaces them.
                if (result.isSuccess() && !result.isEmpty()) {
                    adapter.setDatas(result.data);
                }
            }

            @Override
            public void onFaile(Throwable throwable) {
            }
        });
    }

    /**
     * 提交反馈
     */
    private void taskSubmit(String content) {
        ArrayList<Object> params = new ArrayList<>();
        params.add(loginUser == null ? null : loginUser.userId);
        params.add(content);
        NetClient.post(baseActivity, "*.jsonRequest", header("addFeedback"), params, NullModel.class, new NetClient.Listener<NullModel>() {
            @Override
            public void onPrepare() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(ResultModel<NullModel> result) {
                dismissLoadingDialog();
                if (result.isSuccess()) {
                    showToast("提交成功，感谢您的反馈");
                    // The box is cleared before the reload so the same text is not sent again by a
                    // second tap.
                    etFeedback.setText("");
                    // The reload after a successful submit is what makes the new entry appear.
                    taskGetData();
                } else {
                    showToast(result.getToast());
                }
            }

            @Override
            public void onFaile(Throwable throwable) {
                dismissLoadingDialog();
            }
        });
    }

    static class MyAdapter extends CommonAdapter<MyFeedbacksVo> {
        MyAdapter() {
            super(R.layout.item_feedback, null);
        }

        @Override
        protected void convert(ViewHolder holder, MyFeedbacksVo item, int position) {
            TextView tvContent = holder.getView(R.id.tvFeedbackItemContent);
            TextView tvTime = holder.getView(R.id.tvFeedbackItemTime);
            TextView tvReply = holder.getView(R.id.tvFeedbackItemReply);
            tvContent.setText(StringUtil.notNull(item.content));
            tvTime.setText(StringUtil.notNull(item.createDt));
            // A null or empty replyContent both count as not yet answered.
            if (TextUtils.isEmpty(item.replyContent)) {
                tvReply.setText("待回复");
            } else {
                tvReply.setText("回复：" + item.replyContent);
            }
        }
    }
}
