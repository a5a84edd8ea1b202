/*
 * Edits one profile value chosen by the "index" extra: 1 is real name, 2 is certificate number, 5
 * is phone. onCreate reads the extras, findView installs the back action, and setClick then sets
 * the title and hint, prefills the text, adds the clear button, the keyboard-hiding touch handler,
 * the space filter and a confirm action. Confirm validates according to index and, on success,
 * sends the broadcast "com.bs.cloud.doc.chaoyang.info.setting.action" restricted to this app's
 * package, carrying index and value, then closes. No activity result is set, so the new value
 * reaches other screens only through that broadcast.
 */
package com.bs.cloud.activity.app.my.info;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.util.FilterEmoji;
import com.dallavan.baselib.util.IDCard;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.DallavanActionBar;

/**
 * 实名姓名、手机号、身份证号 设置
 */
public class MyInfoSettingActivity extends BaseActivity {
    View mainView;
    EditText edit;
    ImageView clear;
    /**
     * Defaults to 0 when the extra is missing; 0 matches no case in either switch, so no title or
     * hint is set and confirm broadcasts the raw text without any check.
     */
    int index = 0;
    String value;
    /**
     * Compared with "居民身份证" when sending, to decide whether the value is upper-cased.
     */
    String type;
    String nationality;//国籍
    /**
     * Read only for index 2; "01" selects full ID card validation, and any other value gets the
     * 8-character minimum.
     */
    String cardtype; //证件类型 01：身份证
    private String certificateno;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myinfo_setting);
        mainView = findViewById(R.id.mainView);
        edit = (EditText) findViewById(R.id.edit);
        clear = (ImageView) findViewById(R.id.clear);
        index = getIntent().getIntExtra("index", 0);
        value = getIntent().getStringExtra("value");
        type = getIntent().getStringExtra("type");
        certificateno = getIntent().getStringExtra("certificateno");
        // findView must run before setClick, because setClick calls actionBar, which findActionBar
        // assigns.
        findView();
        setClick();
        edit.requestFocus();
        edit.addTextChangedListener(new FilterEmoji(edit, MyInfoSettingActivity.this));
    }

    void setClick() {
        switch (index) {
            case 1:
                actionBar.setTitle("真实姓名");
                edit.setHint("请输入真实姓名");
                break;
            case 2:
                actionBar.setTitle("证件号码");
                edit.setHint("请输入证件号码");
                nationality = getIntent().getStringExtra("nationality");
                cardtype = getIntent().getStringExtra("cardtype");
                // Prefills the certificate number unless it is empty or the placeholder "请填写"; a
                // non-empty "value" extra at the step below then overwrites it.
                if (!TextUtils.isEmpty(certificateno) && !"请填写".equals(certificateno))
                    edit.setText(certificateno);
                break;
            case 5:
                actionBar.setTitle("手机号");
                edit.setHint("请输入手机号");
                edit.setInputType(InputType.TYPE_CLASS_PHONE);
                break;
        }
        if (!TextUtils.isEmpty(value))
            edit.setText("" + value);
        // Added after the prefill, so setting the text above does not run this watcher, and the
        // clear icon starts with whatever visibility the layout gives it.
        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (edit.getText().toString().length() == 0) {
                    clear.setVisibility(View.INVISIBLE);
                } else {
                    clear.setVisibility(View.VISIBLE);
                }
            }
        });
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edit.setText("");
            }
        });
        // Any touch on the main view hides the keyboard; returning false leaves the touch event
        // unconsumed for other handlers.
        mainView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent arg1) {

                InputMethodManager manager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
                manager.hideSoftInputFromWindow(edit.getWindowToken(), 0);

                return false;
            }
        });

        InputFilter inputFilter = new InputFilter() {

            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                // Blocks only an insertion that is exactly one space: typing " " is dropped, but
                // pasting "a b" passes, because null keeps the source unchanged.
                if (source.equals(" ")) {// 输入的是空格
                    return "";
                }
                return null;
            }
        };
        // setFilters replaces the EditText's whole filter array, so this single filter is the only
        // one left on the field.
        edit.setFilters(new InputFilter[]{inputFilter});

        actionBar.addAction(new DallavanActionBar.Action() {
            @Override
            public int getDrawable() {
                return 0;
            }

            @Override
            public String getText() {
                return getString(R.string.sure);
            }

            @Override
            public void performAction(View view) {
                switch (index) {
                    case 1:// 真实姓名
                        // The name is trimmed only for this empty check; the broadcast carries the
                        // untrimmed text.
                        if (StringUtil.isEmpty(edit.getText().toString().trim())) {
                            edit.requestFocus();
                            showToast("真实姓名为空，请输入");
                            return;
                        }
                        break;
                    case 2:// 证件号码
                        if (StringUtil.isEmpty(edit.getText().toString())) {
                            edit.requestFocus();
                            showToast("证件号码为空，请输入");
                            return;
                        }
                        // For card type "01", IDCard.IDCardValidate returns an error message, and
                        // an empty result means valid. Any other type only needs at least 8
                        // characters: "1234567" is rejected and "12345678" passes.
                        if ("01".equals(cardtype)) {//证件类型是身份证，需要验证身份证合法性
                            String s = IDCard.IDCardValidate(edit.getText().toString());
                            if (!StringUtil.isEmpty(s)) {
                                edit.requestFocus();
                                showToast(s);
                                return;
                            }
                        } else {//其他证件至少8位
                            if (edit.getText().toString().length() < 8) {
                                showToast("证件号码至少为8位，请确认");
                                return;
                            }
                        }

                        break;
                    case 5:// 手机号
                        if (!StringUtil.isMobilPhoneNumber(edit.getText().toString())) {
                            edit.requestFocus();
                            showToast("手机号不合法");
                            return;
                        }
                        break;
                }
                Intent intent = new Intent("com.bs.cloud.doc.chaoyang.info.setting.action");
                // setPackage limits delivery to receivers inside this app.
                intent.setPackage(getPackageName());
                intent.putExtra("index", index);
                String valueTemp = edit.getText().toString();
                // Upper-casing depends on type, while validation depends on cardtype; for example,
                // "12345x" is sent as "12345X" only when type is "居民身份证".
                if ("居民身份证".equals(type))//证件类型
                    intent.putExtra("value", valueTemp.toUpperCase());
                else
                    intent.putExtra("value", valueTemp);
                sendBroadcast(intent);

                // The keyboard is hidden before back() so it does not stay open over the previous
                // screen; the back action in findView does the same.
                InputMethodManager manager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
                manager.hideSoftInputFromWindow(edit.getWindowToken(), 0);
                back();
            }
        });
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setBackAction(new DallavanActionBar.Action() {
            @Override
            public void performAction(View view) {
                InputMethodManager manager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
                manager.hideSoftInputFromWindow(edit.getWindowToken(), 0);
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
    }
}
