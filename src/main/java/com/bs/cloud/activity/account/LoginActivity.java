/*
 * Runs the phone-and-password sign-in screen. The login button validates the fields and then
 * chains server calls: checkPwd, then taskGetRoleList, then login (directly or through a role
 * picker), then doLoginNext, which stores the home data and opens MainTabActivity. Each of these
 * calls goes through NetClient.post with X-Service-Id and X-Service-Method headers, and each sends
 * the password as an MD5 hash. A failed-attempt count, kept as a string in the application object
 * through getChat and setChat, decides when a slider captcha appears; it is reset on success or on
 * an account lock. A 403 on login opens an unlock dialog that requests an SMS code, checks it in
 * passCall and unlocks the account in checkSgin.
 */
package com.bs.cloud.activity.account;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvomex.xlibs.utils.StringUtils;
import com.alibaba.fastjson.JSONObject;
import com.bs.cloud.AppApplication;
import com.bs.cloud.Constants;
import com.bs.cloud.R;
import com.bs.cloud.activity.account.changenet.ChangeNetActivity;
import com.bs.cloud.activity.adapter.RoleAdapter;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.activity.home.MainTabActivity;
import com.bs.cloud.activity.my.account.SettingPwdActivity;
import com.bs.cloud.model.banner.BannerVo;
import com.bs.cloud.model.home.IndexVo;
import com.bs.cloud.model.module.ModuleVo;
import com.bs.cloud.model.user.AuthLoginRoleVo;
import com.bs.cloud.model.user.LoginUser;
import com.bs.cloud.model.user.SysParameterVo;
import com.bs.cloud.model.user.UserRole;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.net.http.Parser;
import com.bs.cloud.update.CheckVersionCall;
import com.bs.cloud.util.CountDownHelper;
import com.bs.cloud.util.FilterEmoji;
import com.bs.cloud.util.RecyclerViewUtil;
import com.bs.cloud.util.RxBd;
import com.dallavan.baselib.http.RetrofitClient;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.recyleviewadapter.MultiItemTypeAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.util.MD5;
import com.dallavan.baselib.util.ScaleAnimation;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.AdjustSizeLinearLayout;
import com.dallavan.baselib.widget.DallavanActionBar;
import com.luozm.captcha.Captcha;

import io.reactivex.Flowable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

/*登录页面*/
public class LoginActivity extends BaseActivity {
    DallavanActionBar actionBar;
    ImageView iv_logo;
    ImageView ivUserclear;
    EditText etUser;
    CheckBox cb_ifcansee;
    RelativeLayout rl_secret_text;
    EditText etPwd;
    TextView tvLogin;
    TextView tvPassword;
    /**
     * Unlock dialog built by dialog(). Each call replaces this public reference with a new dialog.
     */
    public Dialog alertDialog;

    AdjustSizeLinearLayout asll_login;
    LinearLayout mainView;
    /**
     * Countdown shown on whichever send-code button is in front. dialog() points it at the unlock
     * dialog's button and its dismiss listener restores the main one, so getCheckCode always
     * starts the countdown that is current.
     */
    private CountDownHelper countDownTimer;
    LinearLayout ly_code;
    EditText et_code;
    TextView tv_code;


    /**
     * In-memory copy of the failed-attempt count. checkPwd reloads it from application.getChat()
     * when a value is stored, increments it and writes it back as a string; login and its 403
     * branch reset the stored copy to "0".
     */
    private int i = 0;

    /**
     * Shared by the role picker and the captcha dialog, and each show replaces the reference.
     * adapterListener and the captcha success callback dismiss whatever this field holds when they
     * run, not necessarily the dialog they belong to.
     */
    Dialog dialog;
    private Captcha captcha;
    /**
     * Becomes true only after getSysParameter receives a successful reply, and false again on a
     * network failure.
     */
    private boolean sysParamsLoaded = false;
    /**
     * Stays null until the posted runnable in findView runs after layout, which is why both
     * keyboard callbacks check it before animating the logo.
     */
    private ScaleAnimation scaleAnimation;
    private Dialog captchaDialog;

    /**
     * Character whitelists read from string resources in onCreate; findView applies digitsNumber
     * to the phone field.
     */
    String digitsTxt;
    String digitsNumber;

    /**
     * Binds every view before calling findView and setClick, because both methods use these fields
     * at once. The digit whitelists are read before findView because it needs digitsNumber. The
     * emoji filters are attached first, so they sit ahead of the text watchers that setClick adds
     * later.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        actionBar = (DallavanActionBar) findViewById(R.id.actionbar);
        iv_logo = (ImageView) findViewById(R.id.iv_logo);
        ivUserclear = (ImageView) findViewById(R.id.iv_userclear);
        etUser = (EditText) findViewById(R.id.et_user);
        etUser.addTextChangedListener(new FilterEmoji(etUser, baseContext));
        cb_ifcansee = (CheckBox) findViewById(R.id.cb_ifcansee);
        rl_secret_text = (RelativeLayout) findViewById(R.id.rl_secret_text);
        etPwd = (EditText) findViewById(R.id.et_pwd);
        etPwd.addTextChangedListener(new FilterEmoji(etPwd, baseContext));
        tvLogin = (TextView) findViewById(R.id.tv_login);
        tvPassword = (TextView) findViewById(R.id.tv_password);
        asll_login = (AdjustSizeLinearLayout) findViewById(R.id.asll_login);
        mainView = (LinearLayout) findViewById(R.id.mainView);
        ly_code = (LinearLayout) findViewById(R.id.linearLayout_verification_code);
        et_code = (EditText) findViewById(R.id.editText_code);
        tv_code = (TextView) findViewById(R.id.textViwe_but_yz);

        digitsTxt = getString(R.string.digits_idcard);
        digitsNumber = getString(R.string.digits_number);
        findView();
        setClick();
        updateVersion();
    }

    /**
     * Queues a version check through CheckVersionCall, giving it the application's store
     * directory.
     */
    private void updateVersion() {
        CheckVersionCall call = new CheckVersionCall(baseContext, application.getStoreDir());
        call.enqueue(false, true);
    }

    @Override
    public void findView() {
        // Makes the action bar background transparent so the login layout shows through it.
        actionBar.setBackGround(ContextCompat.getColor(baseContext, R.color.transparent));
        // Only debug builds get the action that opens ChangeNetActivity; other builds show the
        // Register action alone.
        if (Constants.DEBUG)
            actionBar.addAction(new DallavanActionBar.Action() {
                @Override
                public String getText() {
                    return getString(R.string.change_api_url);
                }

                @Override
                public int getDrawable() {
                    return 0;
                }

                @Override
                public void performAction(View view) {
                    hideKeyboard();
                    Intent intent = new Intent(LoginActivity.this, ChangeNetActivity.class);
                    startActivity(intent);
                }
            });
        actionBar.addAction(new DallavanActionBar.Action() {
            @Override
            public String getText() {
                return getString(R.string.register);
            }

            @Override
            public int getDrawable() {
                return 0;
            }

            @Override
            public void performAction(View view) {
                hideKeyboard();
                Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
                startActivity(intent);
            }
        });
        // Limits typing in the phone field to the characters of the digits_number resource. A key
        // listener is separate from text watchers, so the emoji filter and the clear-icon watcher
        // keep working.
        etUser.setKeyListener(DigitsKeyListener.getInstance(digitsNumber));
        // Posting delays the size read until after layout. Before layout, getHeight and getWidth
        // return 0 and ScaleAnimation would be handed empty sizes.
        iv_logo.post(new Runnable() {
            @Override
            public void run() {
                scaleAnimation = new ScaleAnimation(2, iv_logo.getHeight(), iv_logo.getWidth(), new AccelerateInterpolator(), 250);
            }
        });
        // Countdown for the main send-code button, created with 60 as its count and separate
        // labels, text colors and backgrounds for its two states.
        countDownTimer = new CountDownHelper(tv_code, 60, "获取验证码", "重新获取", ContextCompat.getColor(baseActivity, R.color.white), ContextCompat.getColor(baseActivity, R.color.white), R.drawable.small_round_rect_orange, R.drawable.gray_small_round_rect_n);

        //计时器
    }

    /**
     * Asks the server for the SMS_Validation parameter. The code row is shown only when the first
     * returned entry has both state "1" and value "1"; any other pair hides it, for example state
     * "1" with value "0".
     */
    private void getSysParameter() {
        final ArrayMap<String, String> headers = new ArrayMap<>();
        headers.put("X-Service-Id", "cas.registerService");
        headers.put("X-Service-Method", "getSysParameterList");
        ArrayList<String> list = new ArrayList<>();
        list.add("SMS_Validation");
        NetClient.post(baseActivity, "*.jsonRequest", headers, list, SysParameterVo.class, new NetClient.Listener<List<SysParameterVo>>() {
            @Override
            public void onPrepare() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(ResultModel<List<SysParameterVo>> model) {
                dismissLoadingDialog();
                if (model.isSuccess()) {
                    sysParamsLoaded = true;
                    // Only index 0 is read, which matches the single parameter name sent in the
                    // request list.
                    if (model.data.get(0).getParameterState().equals("1") && model.data.get(0).getParameterValue().equals("1")) {
                        ly_code.setVisibility(View.VISIBLE);
                    } else {
                        ly_code.setVisibility(View.GONE);
                    }
                } else {
                    // A non-success reply only shows the server message and leaves both the row
                    // and sysParamsLoaded unchanged.
                    showToast(model.getToast());
                }
            }

            @Override
            public void onFaile(Throwable e) {
                // A network failure leaves the row visibility as it was and marks the parameters
                // as not loaded.
                sysParamsLoaded = false;
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Wires every listener once from onCreate. The login button is wired through RxBd.click
     * instead of setOnClickListener.
     */
    void setClick() {
        //忘记密码
        EffectUtil.addClickEffect(tvPassword);
        tvPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens ForgotPwdActivity1 with no extras, so the typed phone is not carried over.
                Intent intent = new Intent(LoginActivity.this, ForgotPwdActivity1.class);
                startActivity(intent);
            }
        });
        //手机号一键清空
        etUser.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon is visible exactly while the phone field holds text. Any way of
                // emptying the field, including the icon itself, therefore hides it.
                if (etUser.getText().toString().length() == 0) {
                    ivUserclear.setVisibility(View.GONE);
                } else {
                    ivUserclear.setVisibility(View.VISIBLE);
                }
            }
        });
        ivUserclear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires the watcher above, which hides this icon; focus and the
                // keyboard then return to the empty field.
                etUser.setText("");
                etUser.requestFocus();
                showKeyboard(etUser);
            }
        });
        etPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        //输入明文密文转换
        cb_ifcansee.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Switching between the visible and masked password variations resets the caret.
                // Focus is therefore taken back and the selection moved to the end of the existing
                // text.
                if (cb_ifcansee.isChecked()) {
                    etPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    etPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                etPwd.requestFocus();
                etPwd.setSelection(etPwd.getText().length());
            }
        });
        //登录
        RxBd.click(tvLogin).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                // The checks run in order: empty phone, empty password, then phone format. Each
                // stops at the first failure and focuses that field. The phone is trimmed for the
                // checks, but checkPwd receives the untrimmed text.
                if (StringUtil.isEmpty(etUser.getText().toString().trim())) {
                    etUser.requestFocus();
                    showToast(R.string.user_name_null);
                } else if (StringUtil.isEmpty(etPwd.getText().toString())) {
                    etPwd.requestFocus();
                    showToast(R.string.pwd_null);
                } else if (!StringUtil.isMobilPhoneNumber(etUser.getText().toString().trim())) {
                    etUser.requestFocus();
                    showToast("手机号码不合法");
                } else {
                    checkPwd(etUser.getText().toString(), etPwd.getText().toString(), et_code.getText().toString().trim());
                }
            }
        });
        mainView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {//点击非输入框其他区域，取消输入法
                // Hides the keyboard only when some view has focus and is attached to a window.
                // Returning false lets the touch go on to the view that was touched.
                if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                    hideKeyboard();
                }
                return false;
            }
        });
        asll_login.setSoftKeyBoardListener(new AdjustSizeLinearLayout.SoftkeyBoardListener() {
            @Override
            public void keyBoardVisable(int height) {
                // Showing the keyboard scales the logo in and hiding it scales the logo out. The
                // null check covers keyboard events that arrive before the posted runnable has
                // built the animation.
                if (scaleAnimation != null) {
                    scaleAnimation.startAnimationIn(iv_logo);
                }
            }

            @Override
            public void keyBoardInvisable(int height) {
                if (scaleAnimation != null) {
                    scaleAnimation.startAnimationOut(iv_logo);
                }
            }
        });
        tv_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requests an SMS code for the raw phone text; getCheckCode starts the countdown
                // before the request is sent.
                getCheckCode(etUser.getText().toString());
            }
        });

    }

    /**
     * 校验密码
     * udc:cas.registerService,VerificationPwd
     *
     * @description 判断密码是否相等
     * @request:
     * - loginName:String
     * -pwd:String
     */

    private void checkPwd(String username, String pwd, final String code) {
        // Sends the phone and the MD5 hash of the password to VerificationPwd. A data value of
        // "true" means the pair matches, and any other value counts as a mismatch.
        final ArrayMap<String, String> headers = new ArrayMap<>();
        headers.put("X-Service-Id", "cas.registerService");
        headers.put("X-Service-Method", "VerificationPwd");
        ArrayList<String> list = new ArrayList<>();
        list.add(username);
        list.add(MD5.getMD5(pwd));
        NetClient.post(baseActivity, "*.jsonRequest", headers, list, String.class, new NetClient.Listener<String>() {
            @Override
            public void onPrepare() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(ResultModel<String> model) {
                dismissLoadingDialog();
                if (model.isSuccess()) {
                    // On a match, the plain trimmed password is tested with
                    // RegisterActivity.checkPwdSign. A false result stops the login and offers
                    // SettingPwdActivity with type "login" and the trimmed phone. A true result
                    // hides the keyboard and goes on to the role lookup.
                    if (model.data.equals("true")) {//密码存在
                        boolean isMd5Pwd = RegisterActivity.checkPwdSign(etPwd.getText().toString().trim());
                        if (!isMd5Pwd) {
                            showDialog("提示", "您的密码过于简单，请修改", "立即修改", "取消",
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dismissAlertDialog();
                                            Intent intent = new Intent(baseContext, SettingPwdActivity.class);
                                            intent.putExtra("type", "login");
                                            intent.putExtra("phone", etUser.getText().toString().trim());
                                            startActivity(intent);
                                        }
                                    },
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dismissAlertDialog();
                                        }
                                    }
                            );
                        } else {
                            hideKeyboard();
                            taskGetRoleList(etUser.getText().toString(), etPwd.getText().toString());
                        }
                    } else {
                        // On a mismatch, the stored count is loaded when present, incremented and
                        // saved. The role lookup still runs, and its 603 reply shows the error and
                        // may show the captcha. Example: stored "2" gives i = 3 and saves "3", and
                        // 3 lies between 2 and 4, so the captcha appears.
                        if (!TextUtils.isEmpty(application.getChat())) {
                            i = Integer.valueOf(application.getChat());
                        }
                        i++;
                        application.setChat(String.valueOf(i));
                        taskGetRoleList(etUser.getText().toString(), etPwd.getText().toString());
                    }
                } else {
                    showToast(model.getToast());
                }
            }

            @Override
            public void onFaile(Throwable e) {
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Fetches the account's roles and verification state from findDoctorRoleAndState, sending the
     * product code, phone and hashed password. No role means failure, exactly one role logs in at
     * once, and several open the role picker. For an unverified account it opens AuthStateActivity
     * when a doctor record exists and AuthDocActivity2 otherwise, passing the user id and the
     * plain credentials.
     */
    private void taskGetRoleList(final String userName, final String pwd) {
        final ArrayMap<String, String> headers = new ArrayMap<>();
        headers.put("X-Service-Id", "cas.registerService");
        headers.put("X-Service-Method", "findDoctorRoleAndState");
        ArrayList<String> list = new ArrayList<>();
        list.add("hcn.chaoyang.doctor_android");
        list.add(userName);
        list.add(MD5.getMD5(pwd));
        NetClient.post(baseActivity, "*.jsonRequest", headers, list, AuthLoginRoleVo.class, new NetClient.Listener<AuthLoginRoleVo>() {
            @Override
            public void onPrepare() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(ResultModel<AuthLoginRoleVo> model) {
                if (model.isSuccess()) {
                    // The isEmpty check runs before model.data is read, so isAuthSuccess is never
                    // called on absent data.
                    if (!model.isEmpty()) {
                        if (model.data.isAuthSuccess()) {
                            if (model.data.roles == null || model.data.roles.isEmpty()) {
                                dismissLoadingDialog();
                                showToast("登录失败");
                            } else if (model.data.roles.size() == 1) {
                                // The loading dialog is not dismissed on this path. login shows it
                                // again in onPrepare, and the chain dismisses it on any failure or
                                // at the end of doLoginNext.
                                login(userName, pwd, model.data.roles.get(0));
                            } else {
                                dismissLoadingDialog();
                                showRoleDialog(model.data.roles);
                            }
                        } else {
                            dismissLoadingDialog();
                            if (model.data.doctor != null) {
                                Intent intent = new Intent(baseContext, AuthStateActivity.class);
                                intent.putExtra("auth", model.data.doctor);
                                intent.putExtra("userId", model.data.userId);
                                intent.putExtra("userName", userName);
                                intent.putExtra("pwd", pwd);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(baseContext, AuthDocActivity2.class);
                                intent.putExtra("userId", model.data.userId);
                                intent.putExtra("userName", userName);
                                intent.putExtra("pwd", pwd);
                                startActivity(intent);
                            }
                        }
                    } else {
                        showToast("登录失败");
                        dismissLoadingDialog();
                    }
                } else if (model.getCode() == 603) {
                    dismissLoadingDialog();
                    showToast("用户名或密码错误");
                    if (Integer.valueOf(application.getChat()) > 1 && Integer.valueOf(application.getChat()) < 5) {
                        //验证码
                        showCaptchaDialog();
                    }
                } else {
                    dismissLoadingDialog();
                    showToast(model.getToast());
                }
            }

            @Override
            public void onFaile(Throwable e) {
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Only onItemClick acts. It logs in with the tapped role using the current field text, then
     * dismisses whatever the shared dialog field holds.
     */
    MultiItemTypeAdapter.OnItemClickListener adapterListener = new MultiItemTypeAdapter.OnItemClickListener<UserRole>() {
        @Override
        public void onItemViewClick(View view, ViewHolder holder, UserRole role, int position, int viewType) {

        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<UserRole> userRoles, int position) {
            return false;
        }

        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<UserRole> userRoles, int position) {
            login(etUser.getText().toString(), etPwd.getText().toString(), userRoles.get(position));
            dialog.dismiss();
        }
    };

    /**
     * Builds a role picker 80 percent of the screen wide; on a 1080 px screen that is 1080 * 80 /
     * 100 = 864 px. The dialog cannot be cancelled, so it closes only through the close icon or by
     * picking a role.
     */
    private void showRoleDialog(ArrayList<UserRole> list) {
        // 创建自定义样式dialog
        dialog = new Dialog(baseContext, R.style.alertDialogTheme);
        View view = getLayoutInflater().inflate(R.layout.dialog_role_select, null);
        ImageView closeView = (ImageView) view.findViewById(R.id.ivClose);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        RecyclerViewUtil.initLinearV(baseContext, recyclerView, R.color.divider2bg, R.dimen.dp0_6);

        EffectUtil.addClickEffect(closeView);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(AppApplication.getWidthPixels() * 80 / 100, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.setContentView(view, layoutParams);
        dialog.setCancelable(false);
        // The adapter receives the server's role list directly, and positions in adapterListener
        // index into that list.
        RoleAdapter adapter = new RoleAdapter(list);
        adapter.setOnItemClickListener(adapterListener);
        recyclerView.setAdapter(adapter);
        dialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        etUser.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(application.getUserPhone()) && TextUtils.isEmpty(etUser.getText())) {
                    etUser.setText(application.getUserPhone());
                    etPwd.requestFocus();
                    etPwd.requestFocus();
                    showKeyboard(etPwd);
                }
            }
        }, 500);
    }

    /**
     * Signs in at logon/login with the tenant, phone, role id, hashed password and forAccessToken
     * true. The header map stays empty, and the endpoint is chosen by its path instead of service
     * headers.
     */
    private void login(final String username, final String pwd, UserRole userRole) {
        final ArrayMap<String, String> headers = new ArrayMap<>();
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("tenantId", "hcn.chaoyang");
        map.put("loginName", username);
        map.put("rid", userRole.id);
        map.put("pwd", MD5.getMD5(pwd));
        map.put("forAccessToken", true);
        NetClient.post(baseActivity, "logon/login", headers, map, LoginUser.class, new NetClient.Listener<LoginUser>() {
            @Override
            public void onPrepare() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(ResultModel<LoginUser> model) {
                if (model.isSuccess()) {
                    // Success needs both data and a non-empty pro string, which holds JSON with an
                    // accessToken field. The phone, user and token are stored and the count is
                    // reset to "0" before doLoginNext, which reads that token for its own header.
                    if (!model.isEmpty() && !TextUtils.isEmpty(model.pro)) {
                        application.setUserPhone(username);
                        application.setLoginUser(model.data);
                        JSONObject jsonObject = JSONObject.parseObject(model.pro);
                        application.setAccessToken(jsonObject.getString("accessToken"));
                        application.setChat("0");
                        doLoginNext();
                    } else {
                        showToast("登录失败");
                        dismissLoadingDialog();
                    }
                } else {
                    // 501 is handled like 603 in taskGetRoleList: an error toast, plus the captcha
                    // for stored counts 2 to 4.
                    if (model.getCode() == 501) {
                        showToast("用户名或密码错误");
                        if (Integer.valueOf(application.getChat()) > 1 && Integer.valueOf(application.getChat()) < 5) {
                            //验证码
                            showCaptchaDialog();
                        }
                    } else if (model.getCode() == 404) {
                        showToast("用户名不存在");
                    } else if (model.getCode() == 403) {
                        // 403 resets both the field and the stored count to zero, then opens the
                        // unlock dialog for this phone.
                        i = 0;
                        application.setChat(String.valueOf(i));
                        showToast("当天已连续登录失败五次，账号被锁定！");
                        dialog();
                    } else if (model.getCode() == 510) {
                        showToast("该手机号已被其它用户占用，请于公卫系统中维护正确手机号");
                    } else {
                        showToast(model.getToast());
                    }
                    // Every error code reaches this dismissal. The success path leaves the loader
                    // up for doLoginNext.
                    dismissLoadingDialog();
                }
            }

            @Override
            public void onFaile(Throwable e) {
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Shows a slider captcha in a dialog 85 percent of the screen wide; on a 1080 px screen that
     * is 918 px. Outside taps and back cannot close it, and it is stored in the shared dialog
     * field. A pass dismisses it, a failure resets the slider and shows a toast, and onMaxFailed
     * returns null.
     */
    private void showCaptchaDialog() {// 创建自定义样式dialog
            dialog = new Dialog(baseContext, R.style.alertDialogTheme);
            View view = LayoutInflater.from(baseContext).inflate(R.layout.account_dialog_captcha, null);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(AppApplication.getWidthPixels() * 85 / 100, LinearLayout.LayoutParams.WRAP_CONTENT);
             dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setContentView(view, layoutParams);
            captcha = (Captcha) view.findViewById(R.id.captCha);
            captcha.setCaptchaListener(new Captcha.CaptchaListener() {
                @Override
                public String onAccess(long time) {
                    // Dismisses through the shared field, so it closes whichever dialog the field
                    // holds at that moment.
                    dialog.dismiss();
                    return "验证成功";
                }

                @Override
                public String onFailed(int failedCount) {
                    captcha.reset(true);

                    showToast("验证失败");
                    return "验证失败";
                }

                @Override
                public String onMaxFailed() {
                    return null;
                }
            });
            dialog.show();
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);

    }

    /**
     * Builds the account-unlock dialog opened after a 403. It shows the masked phone, lets the
     * user request an SMS code, and on confirm sends the typed code to passCall.
     */
    public void dialog() {
        alertDialog = new Dialog(baseContext, R.style.alertDialogTheme);
        View view = LayoutInflater.from(baseContext).inflate(R.layout.dialog_unlock, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(AppApplication.getWidthPixels() * 85 / 100, LinearLayout.LayoutParams.WRAP_CONTENT);
        alertDialog.setCancelable(true);
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.setContentView(view, layoutParams);
        ((ImageView) view.findViewById(R.id.imageView_title_yzh)).setVisibility(View.VISIBLE);
        ((TextView) view.findViewById(R.id.textView_phone_number)).setTextColor(getResources().getColor(R.color.black));
        ((TextView) view.findViewById(R.id.textView_save_code)).setTextColor(getResources().getColor(R.color.black));
        TextView ver_phone = (TextView) view.findViewById(R.id.ver_phone);
        String phone = etUser.getText().toString().trim();
        // Keeps the first three characters and everything from index 7 on, so 13812345678 becomes
        // 138****5678. substring(7, …) needs a phone of at least seven characters.
        String maskedPhone = phone.substring(0, 3) + "****" + phone.substring(7, phone.length());
        ver_phone.setText(maskedPhone);
        TextView ver_but_yz = (TextView) view.findViewById(R.id.ver_but_yz);
        final TextView ver_code = (TextView) view.findViewById(R.id.ver_code);
        ver_code.setText("");
        // Parks the main countdown in mainTimer and points countDownTimer at the dialog's send
        // button, so getCheckCode drives that button while the dialog is open. The dismiss
        // listener below puts the main countdown back.
        final CountDownHelper mainTimer = countDownTimer;
        countDownTimer = new CountDownHelper(ver_but_yz, 60,
                "获取验证码", "重新获取",
                ContextCompat.getColor(baseActivity, R.color.white),
                ContextCompat.getColor(baseActivity, R.color.white),
                R.drawable.small_round_rect_orange, R.drawable.gray_small_round_rect_n);//计时器
        View but_ver = view.findViewById(R.id.ver_but);
        but_ver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //校验验证码并解锁
                if (StringUtil.isEmpty(ver_code.getText().toString())) {
                    showToast("验证码不能为空，请输入");
                } else {
                    String code = ver_code.getText().toString(); //验证码
                    passCall(etUser.getText().toString().trim(), code);
                    alertDialog.dismiss();
                }
            }
        });
        //关闭验证码提示框
        View ver_but1 = view.findViewById(R.id.ver_but1);
        ver_but1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        //再次获取验证码
        ver_but_yz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCheckCode(etUser.getText().toString().trim());
            }
        });

        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                countDownTimer = mainTimer;
            }
        });
        alertDialog.show();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * 解锁认证
     * udc:cas.smsService,validateCode
     *
     * @description 验证验证码是否正确
     * @request:
     * - productNo:String - phone:String - code: String
     */
    private void passCall(String phone, String code) {
        // Checks the SMS code with validateCode, sending the product code, phone and code.
        // isSuccess alone decides the outcome: a successful reply goes on to checkSgin, and any
        // other reply shows the server message.
        final ArrayMap<String, String> headers = new ArrayMap<>();
        ArrayList<Object> list = new ArrayList<>();
        headers.put("X-Service-Id", "cas.smsService");
        headers.put("X-Service-Method", "validateCode");
        list.add("hcn.chaoyang.doctor_android");
        list.add(phone);
        list.add(code);
        NetClient.post(baseActivity, "*.jsonRequest", headers, list, Boolean.class, new NetClient.Listener<Boolean>() {
            @Override
            public void onPrepare() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(ResultModel<Boolean> model) {
                dismissLoadingDialog();
                if (model.isSuccess()) {
                    checkSgin();
                } else {
                    showToast(model.getToast());
                }
            }

            @Override
            public void onFaile(Throwable e) {
                dismissLoadingDialog();
            }
        });
    }

    /**
     * 用户状态解锁
     * udc:cas.registerService,LogonUnlock
     *
     * @description 解锁用户
     * @request:
     * - loginName:String
     */
    public void checkSgin() {
        // Calls LogonUnlock for the trimmed phone. On success it clears the password field so the
        // next attempt starts empty. A failed reply calls onFaile(null) to reuse its dismissal.
        final ArrayMap<String, String> headers = new ArrayMap<>();
        headers.put("X-Service-Id", "cas.registerService");
        headers.put("X-Service-Method", "LogonUnlock");
        ArrayList<String> list = new ArrayList<>();
        list.add(etUser.getText().toString().trim());
        NetClient.post(baseActivity, "*.jsonRequest", headers, list, String.class, new NetClient.Listener<String>() {
            @Override
            public void onPrepare() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(ResultModel<String> model) {
                dismissLoadingDialog();
                if (model.isSuccess()) {
                    dismissAlertDialog();
                    showToast("解锁成功");
                    etPwd.setText("");
                } else {
                    showToast(model.getToast());
                    onFaile(null);

                }

            }

            @Override
            public void onFaile(Throwable e) {
                dismissLoadingDialog();
            }
        });
    }

    //获取验证码
    private void getCheckCode(String phone) {

        // Requests an SMS code from getIdentifyingCodeByRegister. The countdown starts in
        // onPrepare, before any reply arrives. It is cleared on a network failure, and also on a
        // non-success reply, which calls onFaile(null) for that.
        final ArrayMap<String, String> headers = new ArrayMap<>();
        headers.put("X-Service-Id", "cas.smsService");
        headers.put("X-Service-Method", "getIdentifyingCodeByRegister");
        ArrayList<String> list = new ArrayList<>();
        list.add("hcn.chaoyang.doctor_android");
        list.add(phone);
        NetClient.post(baseActivity, "*.jsonRequest", headers, list, String.class, new NetClient.Listener<String>() {
            @Override
            public void onPrepare() {
                countDownTimer.start();
            }

            @Override
            public void onSuccess(ResultModel<String> model) {
                if (model.isSuccess()) {
                    showToast("已成功发送短信");
                } else {
                    showToast(model.getToast());
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable e) {
                countDownTimer.clear();
            }
        });
    }

    /**
     * Loads the doctor home data with the access token saved by login. An empty team list only
     * shows a toast and skips setIndexInfo. Either way, a successful reply sets the login state,
     * opens MainTabActivity with isLoad false and finishes this screen, so back does not return to
     * it.
     */
    private void doLoginNext() {
        final ArrayMap<String, String> headers = new ArrayMap<>();
        headers.put("X-Service-Id", "cas.appService");
        headers.put("X-Service-Method", "doctIndex");
        headers.put("X-Access-Token", application.getAccessToken());
        ArrayList<String> list = new ArrayList<>();
        NetClient.post(baseActivity, "*.jsonRequest", headers, list, IndexVo.class, new NetClient.Listener<IndexVo>() {
            @Override
            public void onPrepare() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(ResultModel<IndexVo> model) {
                if (model.isSuccess()) {
                    if (StringUtils.isEmpty(model.data.teamList)) {
                        showToast("您尚未维护团队，请联系本社区管理员");
                    } else {
                        application.setIndexInfo(model.data);
                    }
                    dismissLoadingDialog();
                    application.setLoginState(true);
                    Intent intent = new Intent(LoginActivity.this, MainTabActivity.class);
                    intent.putExtra("isLoad", false);
                    startActivity(intent);
                    finish();
                } else {
                    showToast(model.getToast());
                    dismissLoadingDialog();
                }
            }

            @Override
            public void onFaile(Throwable e) {
                dismissLoadingDialog();
            }
        });
    }


    /**
     * Returns a Flowable that posts menuList only when subscribed. Its mapping stores the module
     * list, or throws the server message when the reply fails or is empty, so the subscriber gets
     * an error instead of a result.
     */
    private Flowable<ResultModel> getModule() {
        final ArrayMap<String, String> headers = new ArrayMap<>();
        headers.put("X-Service-Id", "cas.productService");
        headers.put("X-Service-Method", "menuList");
        headers.put("X-Access-Token", application.getAccessToken());
        ArrayList<String> list = new ArrayList<>();
        list.add("hcn.chaoyang.doctor_android");
        return RetrofitClient.getInstance().post2("*.jsonRequest", headers, list).map(new Function<String, ResultModel>() {
            @Override
            public ResultModel apply(@NonNull String s) throws Exception {
                ResultModel model = Parser.getInstance().parserData(s, ModuleVo.class);
                if (model.isSuccess() && !model.isEmpty()) {
                    application.setModuleList((ArrayList<ModuleVo>) model.data);
                } else {
                    throw new Exception(model.getToast());
                }
                return model;
            }
        });
    }

    /**
     * Calling this sends doctIndex at once through NetClient, whose callbacks store the index data
     * or show a toast. It also returns a Flowable that sends doctIndex again when subscribed. That
     * second path stores the index only when the team list is non-empty, and otherwise throws the
     * server message.
     */
    private Flowable<ResultModel> getIndex() {
        final ArrayMap<String, String> headers = new ArrayMap<>();
        headers.put("X-Service-Id", "cas.appService");
        headers.put("X-Service-Method", "doctIndex");
        headers.put("X-Access-Token", application.getAccessToken());
        ArrayList<String> list = new ArrayList<>();
        NetClient.post(baseActivity, "*.jsonRequest", headers, list, IndexVo.class, new NetClient.Listener<IndexVo>() {
            @Override
            public void onPrepare() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(ResultModel<IndexVo> model) {
                if (model.isSuccess()) {
                    if (StringUtils.isEmpty(model.data.teamList)) {
                        showToast("您尚未维护团队，请联系本社区管理员");
                    } else {
                        application.setIndexInfo(model.data);
                    }
                } else {
                    showToast(model.getToast());
                    dismissLoadingDialog();
                }
            }

            @Override
            public void onFaile(Throwable e) {
                dismissLoadingDialog();
            }
        });
        return RetrofitClient.getInstance().post2("*.jsonRequest", headers, list).map(new Function<String, ResultModel>() {
            @Override
            public ResultModel apply(@NonNull String s) throws Exception {
                ResultModel model = Parser.getInstance().parserData(s, IndexVo.class);
                if (model.isSuccess() && !StringUtils.isEmpty(((IndexVo) model.data).teamList)) {
                    application.setIndexInfo((IndexVo) model.data);
                } else {
                    throw new Exception(model.getToast());
                }
                return model;
            }
        });
    }

    /**
     * Returns a Flowable for listProductbanner. It stores the banners only for a successful,
     * non-empty reply and never throws, so a failed reply still reaches the subscriber as a normal
     * result.
     */
    private Flowable<ResultModel> getBanner() {
        final ArrayMap<String, String> headers = new ArrayMap<>();
        headers.put("X-Service-Id", "cas.productService");
        headers.put("X-Service-Method", "listProductbanner");
        headers.put("X-Access-Token", application.getAccessToken());
        ArrayList<String> list = new ArrayList<>();
        list.add("hcn.chaoyang.doctor_android");
        return RetrofitClient.getInstance().post2("*.jsonRequest", headers, list).map(new Function<String, ResultModel>() {
            @Override
            public ResultModel apply(@NonNull String s) throws Exception {
                ResultModel model = Parser.getInstance().parserData(s, BannerVo.class);
                if (model.isSuccess() && !model.isEmpty()) {
                    application.setBannerList((ArrayList<BannerVo>) model.data);
                }
                return model;
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Reports an empty close action to the base class.
     */
    @Override
    public String getCloseAction() {
        return "";
    }
}
