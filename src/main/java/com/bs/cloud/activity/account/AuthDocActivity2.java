/*
 * Collects a doctor's identity details on a form and posts them to the saveDoctInfoOfChaoYang
 * endpoint. On creation it reads the auth record, user id, user name and password from the intent,
 * binds the views, registers listeners and prefills name, ID card and gender. It then logs in with
 * those credentials to obtain an access token; the upload later sends that token as the
 * X-Access-Token header, and a failed login closes the screen. Each picker row opens another
 * activity for a result, and onActivityResult stores the pick in a field and refreshes its label.
 * Submitting runs validate(true) and, if it passes, uploads and moves on to AuthStateActivity.
 */
package com.bs.cloud.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.NestedScrollView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bs.cloud.Constants;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.activity.common.DicActivity;
import com.bs.cloud.activity.common.DicNetActivity;
import com.bs.cloud.cache.ModelCache;
import com.bs.cloud.model.DeptBaseVo;
import com.bs.cloud.model.OrgBaseVo;
import com.bs.cloud.model.TeamBaseVo;
import com.bs.cloud.model.choice.ChoiceItem;
import com.bs.cloud.model.module.ModuleVo;
import com.bs.cloud.model.netdic.DicVo;
import com.bs.cloud.model.user.AuthInfoVo;
import com.bs.cloud.model.user.AuthRole;
import com.bs.cloud.model.user.LoginUser;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.net.http.Parser;
import com.bs.cloud.util.FilterEmoji;
import com.dallavan.baselib.http.RetrofitClient;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.util.IDCard;
import com.dallavan.baselib.util.MD5;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.DallavanActionBar;

import io.reactivex.Flowable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class AuthDocActivity2 extends BaseActivity {

    /**
     * Request codes tell onActivityResult which picker returned, so each value must be distinct.
     */
    private static final int REQUEST_GENDER = 1;
    private static final int REQUEST_DOCTYPE = 2;
    private static final int REQUEST_CREDENTIAL = 3;
    private static final int REQUEST_ORG = 4;
    private static final int REQUEST_TEAM = 5;
    private static final int REQUEST_DEPT = 6;
    private static final int REQUEST_ROLE = 7;

    EditText etName;
    EditText etIdcard;
    EditText etWorkId;
    LinearLayout layGender;
    LinearLayout layType;
    LinearLayout layCredential;
    LinearLayout layOrg;
    LinearLayout layDept;
    LinearLayout layTeam;
    LinearLayout layRole;
    TextView tvType;
    TextView tvRole;
    TextView tvCredential;
    TextView tvOrg;
    TextView tvDept;
    TextView tvTeam;
    TextView tvOk;
    NestedScrollView scrollView;

    /**
     * typeResult and typeDicList are handed back to DicNetActivity on every open, so it can mark
     * the last choice and reuse the list it returned.
     */
    DicVo typeResult;
    List<DicVo> typeDicList;
    ChoiceItem genderResult;
    /**
     * Starts as a two-slot array of nulls; it is passed to SelectCredentialActivity and replaced
     * by whatever array comes back under "data".
     */
    String[] credentialList = new String[2];
    /**
     * orgVo gates the team and dept pickers, which both need its orgId.
     */
    OrgBaseVo orgVo;
    DeptBaseVo deptVo;
    ArrayList<TeamBaseVo> teamList;
    ArrayList<AuthRole> roleList;
    AuthInfoVo authInfoVo;
    String userId;
    String pwd;
    String userName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.bs.cloud.R.layout.activity_auth_doc2);

        // Missing extras come back as null; initData returns early on a null auth record, while
        // taskLogin receives userName and pwd as they are.
        authInfoVo = (AuthInfoVo) getIntent().getSerializableExtra("auth");
        userId = (String) getIntent().getSerializableExtra("userId");
        userName = (String) getIntent().getSerializableExtra("userName");
        pwd = (String) getIntent().getSerializableExtra("pwd");

        // findView must run before setListener, because the listeners are attached to the views it
        // binds.
        findView();
        setListener();
        initData(authInfoVo);
        setSubmitState(false);

        // The phone field is filled with userName and locked, so the phone rule in validate
        // effectively requires userName to be 11 characters long.
        taskLogin(userName, pwd);
        // 禁用手机号码
        setText(com.bs.cloud.R.id.etPhone, userName).setEnabled(false);
    }

    /**
     * Posts tenantId, loginName, the MD5.getMD5 result of the password and forAccessToken to
     * logon/login. On success it parses result.pro as JSON and stores its accessToken on
     * application, where taskUpload and getModule read it. A success flag with an empty result or
     * empty pro is treated like a network failure.
     */
    private void taskLogin(String name, String pwd) {
        ArrayMap<String, String> headers = new ArrayMap<>();
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("tenantId", "hcn.chaoyang");
        params.put("loginName", name);
        params.put("pwd", MD5.getMD5(pwd));
        params.put("forAccessToken", true);
        NetClient.post(baseActivity, "logon/login", headers, params, LoginUser.class, new NetClient.Listener<LoginUser>() {
            @Override
            public void onPrepare() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(ResultModel<LoginUser> result) {
                dismissLoadingDialog();
                if (result.isSuccess()) {
                    // 保存登录信息
                    if (!result.isEmpty() && !TextUtils.isEmpty(result.pro)) {
                        application.setAccessToken(JSONObject.parseObject(result.pro).getString("accessToken"));
                    } else {// 失败
                        // Calling onFaile(null) directly reuses the same path as a network error:
                        // close the dialog, show a toast and finish the screen.
                        onFaile(null);
                    }
                } else {// 失败
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable e) {
                dismissLoadingDialog();
                showToast("认证失败");
                finish();
            }
        });
    }

    /**
     * The listener on etIdcard is already registered, so setting the ID card here makes it derive
     * genderResult from the number while genderResult is still null. The next statement then
     * overwrites that with vo.sex.
     */
    private void initData(AuthInfoVo vo) {
        if (vo == null) {
            return;
        }
        etName.setText(StringUtil.notNull(vo.name));
        etIdcard.setText(StringUtil.notNull(vo.idCard));
        genderResult = ModelCache.getInstance().getSexItem(vo.sex);
    }

    /**
     * Checks name, public-health account, ID card and phone in that order and returns false at the
     * first failure. Toasts appear only when showErr is true. The phone must be exactly 11
     * characters, so a 10-character value fails, and its digits are not checked. The picker
     * selections are not part of this check.
     */
    private boolean validate(boolean showErr) {
        if (TextUtils.isEmpty(etName.getText().toString().trim())) {
            if (showErr) showToast("姓名不能为空");
            return false;
        } else if (TextUtils.isEmpty(etWorkId.getText().toString().trim())) {
            if (showErr) showToast("公卫账号不能为空");
            return false;
        } else if (TextUtils.isEmpty(etIdcard.getText().toString().trim())) {
            if (showErr) showToast("身份证不能为空");
            return false;
        } else {
            String phone = getTextStr(com.bs.cloud.R.id.etPhone);
            if (TextUtils.isEmpty(phone)) {
                if (showErr) showToast("手机号不能为空");
                return false;
            }
            if (phone.length() != 11) {
                if (showErr) showToast("手机号格式不正确");
                return false;
            }
        }
        return true;
    }

    private void setListener() {
        // Every picker row follows the same pattern: it gets a click effect and starts an activity
        // with its own request code, which onActivityResult uses to store the result.
        EffectUtil.addClickEffect(layGender);
        layGender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(baseContext, DicActivity.class);
                intent.putExtra("title", "性别");
                intent.putExtra("dataList", ModelCache.getInstance().getSexList());
                // The current choice goes along so the picker can show it; it may be null on the
                // first open.
                intent.putExtra("result", genderResult);
                startActivityForResult(intent, REQUEST_GENDER);
            }
        });
        EffectUtil.addClickEffect(layType);
        layType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(baseContext, DicNetActivity.class);
                intent.putExtra("title", "家医类型");
                intent.putExtra("result", typeResult);
                intent.putExtra("dic_name", "base_docType.dic");
                // On the first open typeDicList is null. The cast is needed because putExtra takes
                // a Serializable, not a List.
                intent.putExtra("dataList", (Serializable) typeDicList);
                startActivityForResult(intent, REQUEST_DOCTYPE);
            }
        });
        EffectUtil.addClickEffect(layCredential);
        layCredential.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(baseContext, SelectCredentialActivity.class);
                intent.putExtra("credentialList", credentialList);
                startActivityForResult(intent, REQUEST_CREDENTIAL);
            }
        });
        EffectUtil.addClickEffect(layOrg);
        layOrg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(baseContext, AuthOrgActivity.class);
                startActivityForResult(intent, REQUEST_ORG);
            }
        });
        EffectUtil.addClickEffect(layTeam);
        layTeam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Teams are looked up by orgId, so without a chosen org the row only shows a
                // toast.
                if (orgVo == null) {
                    showToast("请先选择机构");
                    return;
                }
                Intent intent = new Intent(baseContext, AuthTeamActivity.class);
                intent.putExtra("title", "选择团队");
                intent.putExtra("orgId", orgVo.orgId);
                startActivityForResult(intent, REQUEST_TEAM);
            }
        });
        EffectUtil.addClickEffect(layRole);
        layRole.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(baseContext, AuthRoleActivity.class);
                intent.putExtra("title", "选择角色");
                startActivityForResult(intent, REQUEST_ROLE);
            }
        });
        EffectUtil.addClickEffect(layDept);
        layDept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (orgVo == null) {
                    showToast("请先选择机构");
                    return;
                }
                Intent intent = new Intent(baseContext, AuthDeptActivity.class);
                intent.putExtra("orgId", orgVo.orgId);
                startActivityForResult(intent, REQUEST_DEPT);
            }
        });
        EffectUtil.addClickEffect(tvOk);
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // validate(true) shows a toast for the first invalid field, and taskUpload runs
                // only when every check passes.
                if (validate(true)) {
                    taskUpload();
                }
            }
        });
        // Runs on every touch of the scroll view: it re-evaluates the submit state, moves focus to
        // the scroll view so the edit fields lose it, and hides the keyboard. Returning false lets
        // the scroll view still handle the touch itself.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                setSubmitState(validate(false));

                v.setFocusable(true);
                v.setFocusableInTouchMode(true);
                v.requestFocus();
                hideKeyboard();
                return false;
            }
        });
        etIdcard.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (genderResult != null) {//如果选择过性别，就不自动填充性别
                    return;
                }
                // Runs on every edit while no gender is set. The int from IDCard.getChoiceSex is
                // turned into a string key for ModelCache.getSexItem.
                int sex = IDCard.getChoiceSex(editable.toString());
                genderResult = ModelCache.getInstance().getSexItem(String.valueOf(sex));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers and results without data are ignored. Every handled result ends by
        // re-evaluating the submit state.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == REQUEST_GENDER) {
                genderResult = (ChoiceItem) data.getSerializableExtra("result");
            } else if (requestCode == REQUEST_DOCTYPE) {
                typeResult = (DicVo) data.getSerializableExtra("result");
                typeDicList = (List<DicVo>) data.getSerializableExtra("dataList");
                tvType.setText(StringUtil.notNull(typeResult.text));
            } else if (requestCode == REQUEST_CREDENTIAL) {
                credentialList = data.getStringArrayExtra("data");
                // The label only marks that a choice was made; the chosen values are kept in
                // credentialList.
                tvCredential.setText("已选择");
            } else if (requestCode == REQUEST_ORG) {
                // The dept and team pickers are queried with orgVo.orgId, so picks made under the
                // previous org are dropped below.
                orgVo = (OrgBaseVo) data.getSerializableExtra("data");

                tvOrg.setText(orgVo.orgFullName);
                // 重置部门和团队
                deptVo = null;
                tvDept.setText("");
                teamList = null;
                tvTeam.setText("");
            } else if (requestCode == REQUEST_TEAM) {
                teamList = (ArrayList<TeamBaseVo>) data.getSerializableExtra("result");
                setTeamStr(teamList);
            } else if (requestCode == REQUEST_ROLE) {
                roleList = (ArrayList<AuthRole>) data.getSerializableExtra("result");
                setRoleStr(roleList);
            } else if (requestCode == REQUEST_DEPT) {
                deptVo = (DeptBaseVo) data.getSerializableExtra("data");
                tvDept.setText(deptVo.deptName);
            }
            setSubmitState(validate(false));
        }
    }

    /**
     * Joins the team names with commas, drops the trailing comma, writes the text to tvTeam and
     * returns it. For example, names A and B give "A,B". An empty list gives "", while a null list
     * returns null and leaves the label unchanged.
     */
    private String setTeamStr(ArrayList<TeamBaseVo> teamList) {
        if (teamList == null) {
            return null;
        }
        StringBuilder teamBuilder = new StringBuilder();
        for (int i = 0; i < teamList.size(); i++) {
            teamBuilder.append(teamList.get(i).teamName);
            teamBuilder.append(",");
        }
        if (teamBuilder.length() > 0) {
            teamBuilder.deleteCharAt(teamBuilder.length() - 1);
        }
        tvTeam.setText(teamBuilder.toString());
        return teamBuilder.toString();
    }

    /**
     * Works like setTeamStr but uses roleName and writes to tvRole.
     */
    private String setRoleStr(ArrayList<AuthRole> teamList) {
        if (teamList == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < teamList.size(); i++) {
            builder.append(teamList.get(i).roleName);
            builder.append(",");
        }
        if (builder.length() > 0) {
            builder.deleteCharAt(builder.length() - 1);
        }
        tvRole.setText(builder.toString());
        return builder.toString();
    }

    /**
     * Same comma join as setTeamStr but over teamId, and it touches no view. For example, ids 3
     * and 7 give "3,7"; a null list gives null.
     */
    private String getTeamIds(ArrayList<TeamBaseVo> teamList) {
        if (teamList == null) {
            return null;
        }
        StringBuilder teamBuilder = new StringBuilder();
        for (int i = 0; i < teamList.size(); i++) {
            teamBuilder.append(teamList.get(i).teamId);
            teamBuilder.append(",");
        }
        if (teamBuilder.length() > 0) {
            teamBuilder.deleteCharAt(teamBuilder.length() - 1);
        }
        return teamBuilder.toString();
    }


    /**
     * Comma-joins the roleId values the same way as getTeamIds, with no view update.
     */
    private String getRoleIds(ArrayList<AuthRole> teamList) {
        if (teamList == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < teamList.size(); i++) {
            builder.append(teamList.get(i).roleId);
            builder.append(",");
        }
        if (builder.length() > 0) {
            builder.deleteCharAt(builder.length() - 1);
        }
        return builder.toString();
    }

    @Override
    public void findView() {
        // The back action simply finishes the screen, without saving anything on the form.
        findActionBar();
        actionBar.setTitle("医生认证");
        actionBar.setBackAction(new DallavanActionBar.Action() {
            @Override
            public int getDrawable() {
                return com.bs.cloud.R.drawable.btn_back;
            }

            @Override
            public String getText() {
                return null;
            }

            @Override
            public void performAction(View view) {
                finish();
            }
        });

        etName = (EditText) findViewById(com.bs.cloud.R.id.etName);
        // FilterEmoji is attached to each of the three free-text fields right after they are
        // bound.
        etName.addTextChangedListener(new FilterEmoji(etName, baseContext));
        etIdcard = (EditText) findViewById(com.bs.cloud.R.id.etIdcard);
        etIdcard.addTextChangedListener(new FilterEmoji(etIdcard, baseContext));
        etWorkId = (EditText) findViewById(com.bs.cloud.R.id.etWorkId);
        etWorkId.addTextChangedListener(new FilterEmoji(etWorkId, baseContext));
        layGender = (LinearLayout) findViewById(com.bs.cloud.R.id.layGender);
        tvType = (TextView) findViewById(com.bs.cloud.R.id.tvType);
        layType = (LinearLayout) findViewById(com.bs.cloud.R.id.layType);
        tvRole = (TextView) findViewById(com.bs.cloud.R.id.tvRole);
        layRole = (LinearLayout) findViewById(com.bs.cloud.R.id.layRole);
        tvOrg = (TextView) findViewById(com.bs.cloud.R.id.tvOrg);
        layOrg = (LinearLayout) findViewById(com.bs.cloud.R.id.layOrg);
        tvDept = (TextView) findViewById(com.bs.cloud.R.id.tvDept);
        layDept = (LinearLayout) findViewById(com.bs.cloud.R.id.layDept);
        tvTeam = (TextView) findViewById(com.bs.cloud.R.id.tvTeam);
        layTeam = (LinearLayout) findViewById(com.bs.cloud.R.id.layTeam);
        tvCredential = (TextView) findViewById(com.bs.cloud.R.id.tvCredential);
        layCredential = (LinearLayout) findViewById(com.bs.cloud.R.id.layCredential);
        tvOk = (TextView) findViewById(com.bs.cloud.R.id.tvOk);
        scrollView = (NestedScrollView) findViewById(com.bs.cloud.R.id.scrollView);
    }

    private void setSubmitState(boolean bool) {
    }

    /**
     * Sends userId, name, ID card, phone and work id as a form, with the token from taskLogin in
     * the header. The response body is parsed under its "body" key. On success it opens
     * AuthStateActivity with a fresh AuthInfoVo marked as authing and finishes this screen;
     * otherwise it shows the server's toast text.
     */
    private void taskUpload() {
        ArrayMap<String, String> headers = new ArrayMap<>();
        headers.put("X-Access-Token", application.getAccessToken());
        ArrayMap<String, Object> params = new ArrayMap();
        params.put("tenantId", "hcn.chaoyang");
        params.put("userId", userId);
        params.put("name", etName.getText().toString().trim());
        params.put("idCard", etIdcard.getText().toString().trim());
        params.put("phoneNo", getTextStr(com.bs.cloud.R.id.etPhone));
        params.put("localDoctorId", etWorkId.getText().toString().trim());
        showLoadingDialog();
        RetrofitClient.getInstance().postForm(Constants.HttpApiUrl + "file/saveDoctInfoOfChaoYang", headers, params).enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                final ResultModel resultModel = Parser.getInstance().parserSpData(response.body(), ResultModel.class, "body", true);
                // runOnUiThread keeps the dialog, toasts and navigation on the main thread,
                // whichever thread delivers the callback.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                        if (resultModel.isSuccess()) {
                            AuthInfoVo vo = new AuthInfoVo();
                            vo.setAuthing();
                            Intent intent = new Intent(baseContext, AuthStateActivity.class);
                            intent.putExtra("auth", vo);
                            startActivity(intent);
                            finish();
                        } else {
                            showToast(resultModel.getToast());
                        }
                    }
                });
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                        showToast("认证失败");
                    }
                });
            }
        });
    }

    /**
     * Builds the same request as taskUpload but returns a Flowable. The response is parsed as
     * ModuleVo data and, when it is successful and not empty, stored with
     * application.setModuleList. Any other outcome throws an Exception carrying the toast text, so
     * subscribers receive an error instead of a value.
     */
    private Flowable<ResultModel> getModule() {
        ArrayMap<String, String> headers = new ArrayMap<>();
        headers.put("X-Access-Token", application.getAccessToken());
        ArrayMap<String, Object> params = new ArrayMap();
        params.put("tenantId", "hcn.chaoyang");
        params.put("userId", userId);
        params.put("name", etName.getText().toString().trim());
        params.put("idCard", etIdcard.getText().toString().trim());
        params.put("phoneNo", getTextStr(com.bs.cloud.R.id.etPhone));
        params.put("localDoctorId", etWorkId.getText().toString().trim());
        return RetrofitClient.getInstance().post2(Constants.HttpApiUrl + "file/saveDoctInfoOfChaoYang", headers, params).map(new Function<String, ResultModel>() {
            @Override
            public ResultModel apply(@NonNull String s) throws Exception {
                ResultModel resultModel = Parser.getInstance().parserData(s, ModuleVo.class);
                if (resultModel.isSuccess() && !resultModel.isEmpty()) {
                    application.setModuleList((ArrayList<ModuleVo>) resultModel.data);
                    return resultModel;
                } else {
                    throw new Exception(resultModel.getToast());
                }
            }
        });
    }
}
