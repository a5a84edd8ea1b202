/*
 * Runs a constitution questionnaire: it loads the questions from the server, shows them one at a
 * time with radio options, records each choice on its QuestionVo, then submits every answer and
 * opens the result screen. questionList and curPos are the shared state; setData is the only place
 * that changes curPos and redraws the page, and the previous, next, submit and option clicks all
 * go through it. Both requests go through NetClient with service headers and show a loading dialog
 * while they run.
 */
package com.bs.cloud.activity.app.home.bodytest;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.model.bodytest.BodyTestResultVo;
import com.bs.cloud.model.bodytest.OptionVo;
import com.bs.cloud.model.bodytest.QuestionVo;
import com.bs.cloud.model.bodytest.ScoreVo;
import com.bs.cloud.model.event.BodyTestCompletedEvent;
import com.bs.cloud.model.resident.ResidentRecordVo;
import com.bs.cloud.model.user.DocInfoVo;
import com.bs.cloud.net.http.NetClient;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.widget.DallavanActionBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 体质辨识测试页面
 */
public class BodyTestQuestionActivity extends BaseActivity {

    private TextView tvLeftHint;
    private TextView tvProgess;
    private ProgressBar progressBar;
    private TextView tvTitle;
    private RadioGroup rg;
    private TextView tvPre;
    private TextView tvNext;
    private TextView tvSubmit;
    /**
     * Null until the question request succeeds, so every click listener checks it first; the
     * answers are stored on these objects, not in a separate map.
     */
    ArrayList<QuestionVo> questionList;
    /**
     * Read from the "resident" intent extra; if it is null, taskSubmit returns without sending
     * anything.
     */
    ResidentRecordVo residentVo;

    /**
     * Index of the question on screen; setData sets it on every redraw.
     */
    int curPos;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_body_test);
        residentVo = (ResidentRecordVo) getIntent().getSerializableExtra("resident");
        findView();
        setListener();
        taskGetData();
    }

    private void setListener() {
        // Going back needs no answer on the current question, and nothing happens on the first
        // one.
        tvPre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (questionList != null && curPos > 0) {
                    setData(questionList, curPos - 1);
                }
            }
        });
        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Moving forward is blocked until the current question has an answer; on the last
                // question this button is hidden and tvSubmit takes its place.
                if (questionList != null && curPos < questionList.size() - 1) {
                    if (questionList.get(curPos).hasAnswer()) {
                        setData(questionList, curPos + 1);
                    } else {
                        showToast("请先选择答案");
                    }
                }
            }
        });
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (questionList == null || questionList.isEmpty()) {
                    return;
                }
                // Only a positive id blocks submission; -1 means every question has an answer, and
                // the toast names the first unanswered question.
                int noAnswerId = checkQuestion(questionList);
                if (noAnswerId > 0) {
                    showToast("问题" + noAnswerId + "还未选择答案");
                    return;
                }
                taskSubmit(residentVo, questionList);
            }
        });
    }

    /**
     * Sends every answer for the resident and, on a non-empty result, hands the scores to
     * handleScore; a failed or empty result leaves the user on the last question.
     */
    protected void taskSubmit(ResidentRecordVo residentVo, ArrayList<QuestionVo> questionList) {
        if (residentVo == null) {
            return;
        }
        ArrayMap<String, String> header = new ArrayMap<>();
        header.put("X-Service-Id", "cas.chineseMedicineService");
        header.put("X-Service-Method", "getTcmResultsDoctor");
        header.put("X-Access-Token", application.getAccessToken());
        ArrayList postParams = new ArrayList();
        ArrayMap<String, Object> param = new ArrayMap();
        Object answer = buildAnswer(questionList);
        param.put("num", answer);
        param.put("mpiId", residentVo.mpiId);
        param.put("questionType", 2);
        param.put("doctorRecordFlag", "1");
        DocInfoVo docInfoVo = application.getDocInfo();
        if (docInfoVo != null) {
            // recordDoctor is added only when the app has doctor info, so the key is left out
            // otherwise.
            param.put("recordDoctor", docInfoVo.doctorId);
        }
        param.put("tenantId", "hcn.chaoyang");
        postParams.add(param);
        // Scores come back as a list of ScoreVo; onPrepare shows the loading dialog and both
        // onSuccess and onFaile dismiss it.
        NetClient.post(baseActivity, "*.jsonRequest", header, postParams, ScoreVo.class, new NetClient.Listener<ArrayList<ScoreVo>>() {
            @Override
            public void onPrepare() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(ResultModel<ArrayList<ScoreVo>> result) {
                dismissLoadingDialog();
                if (result.isSuccess()) {
                    if (result.isEmpty()) {
                        showToast(R.string.data_null);
                    } else {
                        // The completion event is posted before handleScore, which finishes this
                        // activity.
                        EventBus.getDefault().post(new BodyTestCompletedEvent(residentVo));
                        handleScore(result.data);
                    }
                } else {
                    showToast(result.getToast());
                    // Calls onFaile here so a server-side error ends the same way as a network
                    // failure.
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable e) {
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Turns each score into a BodyTestResultVo with fileId as a string, score and state, in the
     * server's order, then opens the result screen in test mode.
     */
    private void handleScore(ArrayList<ScoreVo> data) {
        List<BodyTestResultVo> list = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            BodyTestResultVo bodyTestResultVo = new BodyTestResultVo();
            bodyTestResultVo.physiqueType = String.valueOf(data.get(i).fileId);// 体质类型
            bodyTestResultVo.exchangeCore = data.get(i).score;// 转化分数
            bodyTestResultVo.identifyResult = data.get(i).state;// 判定结果

            list.add(bodyTestResultVo);
        }
        Intent intent = new Intent(baseContext, BodyTestResultActivity.class);
        intent.putExtra("type", BodyTestResultActivity.FROM_TEST);
        // The cast works because the list is an ArrayList, which implements Serializable.
        intent.putExtra("list", (Serializable) list);
        startActivity(intent);
        // Finishing here means pressing back on the result screen does not return to the answered
        // questionnaire.
        finish();
    }

    /**
     * Maps each question id, as a string, to its gainAnswer value; for example, question 5
     * answered with option 3 gives the entry "5" to 3. It returns null for a null or empty list,
     * but the submit click has already returned in that case.
     */
    protected Object buildAnswer(ArrayList<QuestionVo> questionList) {
        if (questionList == null || questionList.isEmpty()) {
            return null;
        }
        ArrayMap arrayMap = new ArrayMap();
        for (QuestionVo questionVo : questionList) {
            arrayMap.put(String.valueOf(questionVo.questionId), questionVo.gainAnswer());
        }
        return arrayMap;
    }

    /**
     * Builds a local list by splitting the text on ASCII commas, numbers the questions from 1 and
     * gives each one four placeholder options with ids 1 to 4. It then prints the JSON and shows
     * the first question.
     */
    private void test() {
        String contents = "(1)您精力充沛吗？（指精神头足，乐于做事）,(2)您容易疲乏吗？（指体力如何，是否稍微活动一下或做一点家务劳动就感到累）,(3)您容易气短，呼吸短促，接不上气吗？,(4)您说话声音低弱无力吗?（指说话没有力气）,(5)您感到闷闷不乐、情绪低沉吗?（指心情不愉快，情绪低落）,(6)您容易精神紧张、焦虑不安吗?（指遇事是否心情紧张）,(7)您因为生活状态改变而感到孤独、失落吗？,(8)您容易感到害怕或受到惊吓吗?,(9)您感到身体超重不轻松吗?(感觉身体沉重)\t[BMI指数=体重（kg）/身高2（m）],(10)您眼睛干涩吗?,(11)您手脚发凉吗?（不包含因周围温度低或穿的少导致的手脚发冷）,(12)您胃脘部、背部或腰膝部怕冷吗？（指上腹部、背部、腰部或膝关节等，有一处或多处怕冷）,(13)您比一般人耐受不了寒冷吗？（指比别人容易害怕冬天或是夏天的冷空调、电扇等）,(14)您容易患感冒吗?（指每年感冒的次数）,(15)您没有感冒时也会鼻塞、流鼻涕吗?,(16)您有口粘口腻，或睡眠打鼾吗？,(17)您容易过敏(对药物、食物、气味、花粉或在季节交替、气候变化时)吗?,(18)您的皮肤容易起荨麻疹吗? (包括风团、风疹块、风疙瘩),(19)您的皮肤在不知不觉中会出现青紫瘀斑、皮下出血吗?（指皮肤在没有外伤的情况下出现青一块紫一块的情况）,(20)您的皮肤一抓就红，并出现抓痕吗?（指被指甲或钝物划过后皮肤的反应）,(21)您皮肤或口唇干吗?,(22)您有肢体麻木或固定部位疼痛的感觉吗？,(23)您面部或鼻部有油腻感或者油亮发光吗?（指脸上或鼻子）,(24)您面色或目眶晦黯，或出现褐色斑块/斑点吗?,(25)您有皮肤湿疹、疮疖吗？,(26)您感到口干咽燥、总想喝水吗？,(27)您感到口苦或嘴里有异味吗?（指口苦或口臭）,(28)您腹部肥大吗?（指腹部脂肪肥厚）,(29)您吃(喝)凉的东西会感到不舒服或者怕吃(喝)凉的东西吗？（指不喜欢吃凉的食物，或吃了凉的食物后会不舒服）,(30)您有大便黏滞不爽、解不尽的感觉吗?(大便容易粘在马桶或便坑壁上),(31)您容易大便干燥吗?,(32)您舌苔厚腻或有舌苔厚厚的感觉吗?（如果自我感觉不清楚可由调查员观察后填写）,(33)您舌下静脉瘀紫或增粗吗？（可由调查员辅助观察后填写）";
        String[] array = contents.split(",");
        ArrayList<QuestionVo> questionlist = new ArrayList<>();
        for (int i = 0; i < array.length; i++) {
            QuestionVo questionVo = new QuestionVo();
            questionVo.questionContent = array[i];
            questionVo.questionId = i + 1;
            questionVo.questionType = 1;
            questionVo.options = new ArrayList<>();
            for (int y = 1; y < 5; y++) {
                OptionVo optionVo = new OptionVo();
                optionVo.optionId = y;
                optionVo.optionContent = "test--" + y;
                questionVo.options.add(optionVo);
            }
            questionlist.add(questionVo);
        }
        String content = JSON.toJSONString(questionlist);
        System.out.println(content);
        questionList = questionlist;
        setData(questionlist, 0);
    }

    /**
     * 请求服务器，获取题目
     */
    private void taskGetData() {
        // Fetches the question list with the same headers as the submit request but a different
        // service method; buildTaskParam supplies the body.
        ArrayMap<String, String> header = new ArrayMap();
        header.put("X-Service-Id", "cas.chineseMedicineService");
        header.put("X-Service-Method", "getLocalTcmQuestions");
        header.put("X-Access-Token", application.getAccessToken());
        ArrayList postParams = new ArrayList();
        buildTaskParam(postParams);
        NetClient.post(baseActivity, "*.jsonRequest", header, postParams, QuestionVo.class, new NetClient.Listener<ArrayList<QuestionVo>>() {
            @Override
            public void onPrepare() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(ResultModel<ArrayList<QuestionVo>> result) {
                dismissLoadingDialog();
                if (result.isSuccess()) {
                    if (result.isEmpty()) {
                        showToast(R.string.data_null);
                    } else {
                        // questionList is assigned before setData so the listeners see the loaded
                        // list.
                        questionList = result.data;
                        setData(result.data, 0);
                    }
                } else {
                    showToast(result.getToast());
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable e) {
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Adds one value as the only request parameter; being protected, a subclass can override it to
     * send other parameters.
     */
    protected void buildTaskParam(ArrayList postParams) {
        postParams.add(2);
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setBackGround(Color.TRANSPARENT);
        // Sends the action bar back button through the same exit confirmation as the hardware back
        // key.
        actionBar.setBackAction(new DallavanActionBar.Action() {
            @Override
            public void performAction(View view) {
                showBack();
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

        initView();
    }

    private void showBack() {
        // back() runs only from the dialog's confirm click, so dismissing the dialog keeps the
        // test open.
        showDialog("", "确定要退出测试吗？", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key opens the confirmation and does not reach super, so the activity is not
        // closed right away.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showBack();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initView() {
        tvLeftHint = (TextView) findViewById(R.id.tvLeftHint);
        tvProgess = (TextView) findViewById(R.id.tvProgess);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        rg = (RadioGroup) findViewById(R.id.rg);
        tvPre = (TextView) findViewById(R.id.tvPre);
        tvNext = (TextView) findViewById(R.id.tvNext);
        tvSubmit = (TextView) findViewById(R.id.tvSubmit);
    }

    /**
     * Redraws the whole page for the question at pos: title, remaining-count hint, progress,
     * button visibility and a new set of radio buttons. pos must be a valid index into result,
     * since result.get(pos) is called before any check.
     */
    public void setData(final ArrayList<QuestionVo> result, final int pos) {
        curPos = pos;
        final QuestionVo questionVo = result.get(pos);
        final int totalSize = result.size();
        int answeredCount = gainAnsweredCount(result);
        tvTitle.setText(questionVo.questionContent);
        StringBuilder strLeftHint = new StringBuilder();
        // For example, with 33 questions and 10 answered, the hint shows 23 remaining and progress
        // reads 10/33 with the bar at 10 of 33.
        if (totalSize == answeredCount) {
            strLeftHint.append("答题完成，提交查看结果吧！");
        } else {
            strLeftHint.append("剩余");
            strLeftHint.append(totalSize - answeredCount);
            strLeftHint.append("题，加油吧！");
        }
        tvLeftHint.setText(strLeftHint.toString());
        tvProgess.setText("已完成进度：" + answeredCount + "/" + totalSize);
        progressBar.setMax(totalSize);
        progressBar.setProgress(answeredCount);
        // INVISIBLE keeps the previous button's space on the first page, while next and submit
        // swap with GONE on the last page.
        tvPre.setVisibility(curPos == 0 ? View.INVISIBLE : View.VISIBLE);
        tvNext.setVisibility(curPos == totalSize - 1 ? View.GONE : View.VISIBLE);
        tvSubmit.setVisibility(curPos == totalSize - 1 ? View.VISIBLE : View.GONE);
        // 选项
        rg.removeAllViews();
        // Holds the child index of the saved answer; it lines up with rg's children because the
        // group was just emptied and buttons are added in option order.
        int selectId = -1;
        if (questionVo.options != null) {
            int id = 0;
            for (final OptionVo opt : questionVo.options) {
                RadioButton rd = new RadioButton(baseContext);
                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                rd.setLayoutParams(lp);
                rd.setText(opt.optionContent);
                rd.setTextColor(ContextCompat.getColorStateList(baseContext, R.color.checked_black_gray));
                rd.setPadding(18, 20, 0, 20);
                rd.setButtonDrawable(R.drawable.radio_selector);
                rd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Picking an option saves it and jumps to the next question. On the last
                        // question it redraws the same one so the counts and the checked button
                        // update.
                        questionVo.setAnswer(opt.optionId);
                        if (totalSize > pos + 1) {
                            setData(result, pos + 1);
                        } else {
                            setData(result, pos);
                        }
                    }
                });
                // 已选择
                if (questionVo.hasAnswer()) {
                    if (questionVo.gainAnswer() == opt.optionId) {
                        selectId = id;
                    }
                }
                id++;
                rg.addView(rd);
            }
        }
        // Checking is done after all buttons are added, using the index found in the loop; with no
        // saved answer nothing is checked.
        if (selectId != -1) {
            RadioButton radioButton = (RadioButton) rg.getChildAt(selectId);
            radioButton.setChecked(true);
        }
    }

    /**
     * 校验是否所有问题都回答了
     * @return -1，表示都有答案了
     */
    private int checkQuestion(ArrayList<QuestionVo> list) {
        // Walks the list in order, so it reports the first unanswered question's id, not its
        // position in the list.
        if (list == null || list.isEmpty()) {
            return -1;
        }
        for (QuestionVo questionVo : list) {
            if (!questionVo.hasAnswer()) {
                return questionVo.questionId;// 第一个没有答案的问题序号
            }
        }
        return -1;
    }

    /**
     * 统计有多少个问题已回答
     */
    private int gainAnsweredCount(ArrayList<QuestionVo> list) {
        // Counts questions with an answer; a null or empty list counts as zero, which feeds the
        // hint and progress bar in setData.
        if (list == null || list.isEmpty()) {
            return 0;
        }
        int count = 0;
        for (QuestionVo questionVo : list) {
            if (questionVo.hasAnswer()) {
                count++;
            }
        }
        return count;
    }
}
