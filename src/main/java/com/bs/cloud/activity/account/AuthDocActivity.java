/*
 * Collects a doctor's identity and work details on one form and submits them, with credential
 * files, for certification. On creation it reads the earlier auth record, user id, login name and
 * password from the intent, logs in to get an access token, and prefills name, ID number and sex.
 * Each choice row opens a picker activity; onActivityResult stores the returned choice in a field,
 * updates its label and re-checks the form, and touching the scroll view also re-checks it. Team
 * and department pickers need an organisation first, and choosing a new organisation clears both.
 * The submit button stays disabled until validate passes, then taskUpload posts every field plus
 * the credential files and, on success, opens the state screen.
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
import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.activity.common.DicActivity;
import com.bs.cloud.activity.common.DicNetActivity;
import com.bs.cloud.cache.ModelCache;
import com.bs.cloud.model.DeptBaseVo;
import com.bs.cloud.model.NullModel;
import com.bs.cloud.model.OrgBaseVo;
import com.bs.cloud.model.TeamBaseVo;
import com.bs.cloud.model.choice.ChoiceItem;
import com.bs.cloud.model.netdic.DicVo;
import com.bs.cloud.model.user.AuthInfoVo;
import com.bs.cloud.model.user.AuthRole;
import com.bs.cloud.model.user.LoginUser;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.FilterEmoji;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.util.IDCard;
import com.dallavan.baselib.util.MD5;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.DallavanActionBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 医生认证
 */
@Deprecated
public class AuthDocActivity extends BaseActivity {
    /**
     * Request codes for startActivityForResult; onActivityResult dispatches on them, so each value
     * must stay distinct (role is 7 and department 6).
     */
    private static final int REQUEST_GENDER = 1;
    private static final int REQUEST_DOCTYPE = 2;
    private static final int REQUEST_CREDENTIAL = 3;
    private static final int REQUEST_ORG = 4;
    private static final int REQUEST_TEAM = 5;
    private static final int REQUEST_ROLE = 7;
    private static final int REQUEST_DEPT = 6;
    AuthInfoVo authInfoVo;
    /**
     * Picker results; null means nothing chosen yet, and validate fails while any of these is
     * null.
     */
    ChoiceItem genderResult;
    DicVo typeResult;
    /**
     * Dictionary list returned by DicNetActivity; it is handed back to that picker on its next
     * open and is null before the first pick.
     */
    List<DicVo> typeDicList;
    OrgBaseVo orgVo;
    DeptBaseVo deptVo;
    ArrayList<TeamBaseVo> teamList;
    ArrayList<AuthRole> roleList;
    /**
     * Two slots for credential files; validate requires only slot 0 to be non-empty, and the whole
     * array is replaced by the one SelectCredentialActivity returns.
     */
    String[] credentialList = new String[2];
    /**
     * Password from the intent, used only for the automatic login.
     */
    String pwd;

    EditText etName;
    EditText etIdcard;
    EditText etWorkId;
    TextView tvGender;
    LinearLayout layGender;

    TextView tvDept;
    LinearLayout layDept;

    TextView tvRole;
    LinearLayout layRole;
    TextView tvOrg;
    LinearLayout layOrg;

    TextView tvType;
    LinearLayout layType;
    TextView tvTeam;
    LinearLayout layTeam;

    TextView tvCredential;
    LinearLayout layCredential;
    TextView tvOk;
    NestedScrollView scrollView;

    /**
     * userName is used both as the login name and as the phoneNo sent on upload.
     */
    String userId;
    String userName;

    @Override
    public void onCreate(Bundle onSavedInstanceState) {
        super.onCreate(onSavedInstanceState);
        setContentView(R.layout.activity_auth_doc);
        // Extras are read as Serializable and cast; a missing extra gives null, and a null auth
        // record leaves the form blank.
        authInfoVo = (AuthInfoVo) getIntent().getSerializableExtra("auth");
        userId = (String) getIntent().getSerializableExtra("userId");
        userName = (String) getIntent().getSerializableExtra("userName");
        pwd = (String) getIntent().getSerializableExtra("pwd");
        // Views must be bound before listeners and prefill use them, and listeners go on before
        // initData so the ID watcher sees the prefilled number.
        findView();
        setListener();
        initData(authInfoVo);
        // The form starts with submit disabled; it is only re-enabled by a silent validate after a
        // touch or a picker result.
        setSubmitState(false);
        // The token from this login is later sent as the X-Access-Token header by taskUpload.
        taskLogin(userName, pwd);//自动登陆获取accessToken
    }

    /**
     * Posts tenant, login name, MD5 of the password and the forAccessToken flag; on success it
     * reads accessToken from the JSON in model.pro and stores it on the application. An
     * unsuccessful result, empty data or empty pro all go through onFaile, which shows a toast and
     * closes the screen.
     */
    private void taskLogin(String name, String pwd) {
        // No header is sent here because no token exists yet.
        ArrayMap<String, String> httpHeader = new ArrayMap<>();
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("tenantId", "hcn.chaoyang");
        params.put("loginName", name);
        params.put("pwd", MD5.getMD5(pwd));
        params.put("forAccessToken", true);
        NetClient.post(baseActivity, "logon/login", httpHeader, params, LoginUser.class, new NetClient.Listener<LoginUser>() {
            @Override
            public void onPrepare() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(ResultModel<LoginUser> model) {
                dismissLoadingDialog();
                if (!model.isSuccess()) {
                    onFaile(null);
                } else if (model.isEmpty() || TextUtils.isEmpty(model.pro)) {//没有数据
                    onFaile(null);
                } else {
                    String accessToken = JSONObject.parseObject(model.pro).getString("accessToken");
                    application.setAccessToken(accessToken);
                }
            }

            @Override
            public void onFaile(Throwable exception) {
                dismissLoadingDialog();
                showToast("认证失败");
                finish();
            }
        });
    }

    /**
     * Prefills from the earlier auth record; a null record keeps every field empty.
     */
    private void initData(AuthInfoVo vo) {
        if (vo == null) return;

        etName.setText(StringUtil.notNull(vo.name));
        // The text watcher is already attached, so this setText may pick a gender from the ID
        // number. The lookup below replaces that choice only when it finds a sex.
        etIdcard.setText(StringUtil.notNull(vo.idCard));

        // A sex from the record overrides one derived from the ID number; if the lookup finds
        // nothing, the derived choice stays.
        ChoiceItem sexItem = ModelCache.getInstance().getSexItem(vo.sex);
        if (sexItem != null) {
            genderResult = sexItem;
            tvGender.setText(genderResult.itemName);
        }

    }


    /**
     * Checks fields in a fixed order and stops at the first failure, so at most one toast appears
     * per call; showError false gives a silent check used to drive the submit button. Order: name,
     * ID present, ID format, gender, type, role, organisation, department, team, work ID, first
     * credential. Example: name and a valid ID filled, gender set but no type chosen returns false
     * with the type toast.
     */
    private boolean validate(boolean showError) {
        if (TextUtils.isEmpty(etName.getText().toString().trim())) {
            if (showError) showToast("姓名不能为空");
            return false;
        } else if (TextUtils.isEmpty(etIdcard.getText().toString().trim())) {
            if (showError) showToast("身份证不能为空");
            return false;
        } else {
            // IDCardValidate returns an error message, and an empty one means the number passed.
            String idCardErrMsg = IDCard.IDCardValidate(etIdcard.getText().toString().trim());
            if (!TextUtils.isEmpty(idCardErrMsg)) {
                if (showError) showToast(idCardErrMsg);
                return false;
            }
        }
        if (genderResult == null) {
            if (showError)
                showToast("请选择性别");
            return false;
        } else if (typeResult == null) {
            if (showError)
                showToast("请选择类别");
            return false;
        } else if (roleList == null) {
            if (showError)
                showToast("请选择角色");
            return false;
        } else if (orgVo == null) {
            if (showError)
                showToast("请选择机构");
            return false;
        } else if (deptVo == null) {
            if (showError)
                showToast("请选择科室");
            return false;
        } else if (teamList == null) {
            if (showError)
                showToast("请选择团队");
            return false;
        } else if (TextUtils.isEmpty(etWorkId.getText().toString().trim())) {
            if (showError)
                showToast("工号不能为空");
            return false;
        } else if (TextUtils.isEmpty(credentialList[0])) {
            if (showError)
                showToast("请选择资质证书");
            return false;
        }
        return true;
    }

    /**
     * Wires each choice row to its picker, the submit button, the scroll-view re-check and the
     * ID-number watcher.
     */
    private void setListener() {
        EffectUtil.addClickEffect(layGender);
        layGender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(baseContext, DicActivity.class);
                intent.putExtra("title", "性别");
                // The current gender choice is sent along as the result extra.
                intent.putExtra("dataList", ModelCache.getInstance().getSexList());
                intent.putExtra("result", genderResult);
                startActivityForResult(intent, REQUEST_GENDER);
            }
        });
        EffectUtil.addClickEffect(layType);
        layType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(baseContext, DicNetActivity.class);
                intent.putExtra("title", "家医类型");
                intent.putExtra("result", typeResult);
                intent.putExtra("dic_name", "base_docType.dic");
                // Null on the first open, before DicNetActivity has returned a list.
                intent.putExtra("dataList", (Serializable) typeDicList);
                startActivityForResult(intent, REQUEST_DOCTYPE);
            }
        });
        EffectUtil.addClickEffect(layCredential);
        layCredential.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(baseContext, SelectCredentialActivity.class);
                // The current two-slot array is passed into the credential picker.
                intent.putExtra("credentialList", credentialList);
                startActivityForResult(intent, REQUEST_CREDENTIAL);
            }
        });
        EffectUtil.addClickEffect(layOrg);
        layOrg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(baseContext, AuthOrgActivity.class);
                startActivityForResult(intent, REQUEST_ORG);
            }
        });
        EffectUtil.addClickEffect(layTeam);
        layTeam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Teams are looked up by organisation id, so an organisation must be chosen first.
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
            public void onClick(View v) {
                Intent intent = new Intent(baseContext, AuthRoleActivity.class);
                intent.putExtra("title", "选择角色");
                startActivityForResult(intent, REQUEST_ROLE);
            }
        });
        EffectUtil.addClickEffect(layDept);
        layDept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
            public void onClick(View v) {
                if (validate(true)) {
                    taskUpload();
                }
            }
        });
        // Text edits don't update the submit button, so each touch on the scroll area re-runs the
        // silent check; it also takes focus from the edit fields and hides the keyboard, and
        // returns false so scrolling still works.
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
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only fills gender while none is chosen, so a picked or prefilled gender is never
                // overwritten by later edits to the ID number.
                if (genderResult != null) return;
                int sexId = IDCard.getChoiceSex(s.toString());
                // The sex id is turned into a string to match the cache's lookup key; no matching
                // item leaves gender unset.
                ChoiceItem sexItem = ModelCache.getInstance().getSexItem(String.valueOf(sexId));
                if (sexItem != null) {
                    genderResult = sexItem;
                    tvGender.setText(genderResult.itemName);
                }
            }
        });
    }

    /**
     * Swaps both the enabled flag and the background, gray for disabled and blue for enabled.
     */
    private void setSubmitState(boolean enable) {
        if (!enable) {
            tvOk.setEnabled(false);
            tvOk.setBackgroundResource(R.drawable.gray_small_round_rect_n);
        } else {
            tvOk.setEnabled(true);
            tvOk.setBackgroundResource(R.drawable.bule_small_round_rect_n);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or missing data changes nothing, not even the submit state.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_GENDER) {
            genderResult = (ChoiceItem) data.getSerializableExtra("result");
            tvGender.setText(genderResult.itemName);
        } else if (requestCode == REQUEST_DOCTYPE) {
            typeResult = (DicVo) data.getSerializableExtra("result");
            typeDicList = (List<DicVo>) data.getSerializableExtra("dataList");
            tvType.setText(StringUtil.notNull(typeResult.text));
        } else if (requestCode == REQUEST_CREDENTIAL) {
            // The returned array replaces the old one completely.
            credentialList = data.getStringArrayExtra("data");
            tvCredential.setText("已选择");
        } else if (requestCode == REQUEST_ORG) {
            orgVo = (OrgBaseVo) data.getSerializableExtra("data");
            tvOrg.setText(orgVo.orgFullName);
            // Department and team belong to the old organisation, so both are cleared and must be
            // picked again before validate passes.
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
        // Every accepted result re-runs the silent check so the button follows the form.
        setSubmitState(validate(false));
    }

    /**
     * Joins team names with commas, writes them to the team label and returns the text; a null
     * list returns null and leaves the label alone. Example: teams A and B give "A,B," then the
     * trailing comma is removed to give "A,B"; an empty list gives "" and clears the label.
     */
    private String setTeamStr(ArrayList<TeamBaseVo> list) {
        String result = null;
        if (list == null) {
            return result;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            sb.append(list.get(i).teamName);
            sb.append(",");
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        tvTeam.setText(sb.toString());
        result = sb.toString();
        return result;
    }

    /**
     * Same join as setTeamStr but over role names and the role label.
     */
    private String setRoleStr(ArrayList<AuthRole> list) {
        String result = null;
        if (list == null) {
            return result;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            sb.append(list.get(i).roleName);
            sb.append(",");
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        tvRole.setText(sb.toString());
        result = sb.toString();
        return result;
    }

    /**
     * Joins team ids the same way without touching any view; null in gives null out.
     */
    private String getTeamIds(ArrayList<TeamBaseVo> list) {
        String result = null;
        if (list == null) {
            return result;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            sb.append(list.get(i).teamId);
            sb.append(",");
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        result = sb.toString();
        return result;
    }

    /**
     * Joins role ids with commas; a null list returns null.
     */
    private String getRoleIds(ArrayList<AuthRole> list) {
        String result = null;
        if (list == null) {
            return result;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            sb.append(list.get(i).roleId);
            sb.append(",");
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        result = sb.toString();
        return result;
    }

    /**
     * Sets up the action bar with a back button that closes the screen, then binds every view this
     * class uses.
     */
    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("医生认证");
        actionBar.setBackAction(new DallavanActionBar.Action() {
            @Override
            public void performAction(View view) {
                finish();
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

        etName = (EditText) findViewById(R.id.etName);
        // Each text field gets a FilterEmoji watcher.
        etName.addTextChangedListener(new FilterEmoji(etName, baseContext));
        etIdcard = (EditText) findViewById(R.id.etIdcard);
        etIdcard.addTextChangedListener(new FilterEmoji(etIdcard, baseContext));
        etWorkId = (EditText) findViewById(R.id.etWorkId);
        etWorkId.addTextChangedListener(new FilterEmoji(etWorkId, baseContext));
        tvGender = (TextView) findViewById(R.id.tvGender);
        layGender = (LinearLayout) findViewById(R.id.layGender);
        tvType = (TextView) findViewById(R.id.tvType);
        layType = (LinearLayout) findViewById(R.id.layType);
        tvRole = (TextView) findViewById(R.id.tvRole);
        layRole = (LinearLayout) findViewById(R.id.layRole);
        tvOrg = (TextView) findViewById(R.id.tvOrg);
        layOrg = (LinearLayout) findViewById(R.id.layOrg);
        tvDept = (TextView) findViewById(R.id.tvDept);
        layDept = (LinearLayout) findViewById(R.id.layDept);
        tvTeam = (TextView) findViewById(R.id.tvTeam);
        layTeam = (LinearLayout) findViewById(R.id.layTeam);
        tvCredential = (TextView) findViewById(R.id.tvCredential);
        layCredential = (LinearLayout) findViewById(R.id.layCredential);
        tvOk = (TextView) findViewById(R.id.tvOk);
        scrollView = (NestedScrollView) findViewById(R.id.scrollView);
    }

    /**
     * Runs only after validate(true), so every picker field read here is non-null. Sends the token
     * from taskLogin as a header, ids joined by commas, and the credential array as the file list.
     */
    private void taskUpload() {
        ArrayMap<String, String> httpHeader = new ArrayMap();
        httpHeader.put("X-Access-Token", application.getAccessToken());
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("userId", userId);
        params.put("phoneNo", userName);
        params.put("deptId", deptVo.deptId);
        params.put("deptName", deptVo.deptName);
        params.put("docType", typeResult.key);
        params.put("idCard", etIdcard.getText().toString().trim());
        params.put("name", etName.getText().toString().trim());
        params.put("localDoctorId", etWorkId.getText().toString().trim());
        params.put("orgId", orgVo.orgId);
        params.put("orgName", orgVo.orgFullName);
        params.put("roleIds", getRoleIds(roleList));
        // Sex is sent as the chosen item's index, not its display name.
        params.put("sex", genderResult.index);
        params.put("teamIds", getTeamIds(teamList));
        // setTeamStr also rewrites the team label, with the same text it already shows.
        params.put("teamNames", setTeamStr(teamList));
        params.put("tenantId", "hcn.chaoyang");

        NetClient.uploadFile(baseActivity, Constants.HttpApiUrl + "file/saveDoctInfo", params, Arrays.asList(credentialList), httpHeader, NullModel.class, "body", new NetClient.Listener<NullModel>() {
            @Override
            public void onPrepare() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(ResultModel<NullModel> model) {
                dismissLoadingDialog();
                // On success a new record marked as authing is passed to AuthStateActivity and
                // this screen closes; otherwise the server's message is shown and the form stays
                // filled.
                if (model.isSuccess()) {
                    AuthInfoVo vo = new AuthInfoVo();
                    vo.setAuthing();
                    Intent intent = new Intent(baseContext, AuthStateActivity.class);
                    intent.putExtra("auth", vo);
                    startActivity(intent);
                    finish();
                } else {
                    showToast(model.getToast());
                }
            }

            // A failed request only drops the loading dialog, so the form keeps its values for
            // another try.
            @Override
            public void onFaile(Throwable exception) {
                dismissLoadingDialog();
            }
        });
    }

}
