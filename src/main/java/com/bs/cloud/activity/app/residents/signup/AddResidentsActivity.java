/*
 * Collects a resident's nationality, certificate type and certificate number, then asks the server
 * whether that resident is already signed. onCreate seeds both choices with the China and resident
 * ID card defaults before findView, so the labels can be filled. The two rows open DicActivity,
 * and onActivityResult rewrites the shared nationalityResult and cardTypeResult fields that
 * taskQuery later sends. The next button checks the number and calls taskQuery, which opens
 * SignPersonInfoActivity for an unsigned resident or shows a dialog for an existing signing. A
 * scan button in the action bar is a second route that skips the form and opens the scanned
 * resident's detail page.
 */
package com.bs.cloud.activity.app.residents.signup;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bs.cloud.AppApplication;
import com.bs.cloud.R;
import com.bs.cloud.activity.app.residents.scan.ResidentDetailScanActivity;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.activity.common.CaptureActivity;
import com.bs.cloud.activity.common.DicActivity;
import com.bs.cloud.cache.ModelCache;
import com.bs.cloud.model.barcode.ResidentVerVo;
import com.bs.cloud.model.choice.ChoiceItem;
import com.bs.cloud.model.resident.sign.QuerySignStateVo;
import com.bs.cloud.model.user.CertificateVo;
import com.bs.cloud.model.user.UserInfoVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.FilterEmoji;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.util.IDCard;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.DallavanActionBar;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

/*
* 居民签约选择国籍、证件类型、证件号码
* */
public class AddResidentsActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_residents);
        // The defaults must exist before findView, which reads their itemName into the labels;
        // without them findView would dereference null.
        nationalityResult = new ChoiceItem("01", "中国");
        cardTypeResult = new ChoiceItem("01", "居民身份证");
        findView();
        initListener();
    }

    private RelativeLayout rl_country, rl_cardtype, rl_cardnumber;//国籍，证件类型组件
    private TextView tv_country, tv_cardtype;//国籍，证件类型栏
    private EditText et_cardnumber;//证件号码栏
    private Button bt_next;//下一步

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("签约居民");
        actionBar.setBackAction(new DallavanActionBar.Action() {
            @Override
            public int getDrawable() {
                return R.drawable.btn_back;
            }

            @Override
            public String getText() {
                return null;
            }

            @Override
            public void performAction(View view) {
                back();
            }
        });
        // Extra action-bar button that starts the scan flow; the drawable and text callbacks only
        // supply its icon.
        actionBar.addAction(new DallavanActionBar.Action() {
            @Override
            public int getDrawable() {
                return R.drawable.scan_blue;
            }

            @Override
            public String getText() {
                return null;
            }

            @Override
            public void performAction(View view) {
                showZxing();
            }
        });
        rl_country = (RelativeLayout) findViewById(R.id.rl_country);
        rl_cardtype = (RelativeLayout) findViewById(R.id.rl_cardtype);
        rl_cardnumber = (RelativeLayout) findViewById(R.id.rl_cardnumber);
        tv_country = (TextView) findViewById(R.id.tv_country);
        tv_cardtype = (TextView) findViewById(R.id.tv_cardtype);
        et_cardnumber = (EditText) findViewById(R.id.et_cardnumber);
        // FilterEmoji is attached as a text watcher, so it sees every edit of the number field.
        et_cardnumber.addTextChangedListener(new FilterEmoji(et_cardnumber, baseContext));
        bt_next = (Button) findViewById(R.id.bt_next);
        tv_country.setText(nationalityResult.itemName);
        tv_cardtype.setText(cardTypeResult.itemName);
    }

    /**
     * Requests storage and camera permissions in one call, and the Consumer gets a single Boolean
     * for the whole request. On grant, CaptureActivity starts under REQUEST_CODE so its result
     * returns to onActivityResult; otherwise only a toast is shown and no scanner opens.
     */
    private void showZxing() {
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean granted) throws Exception {
                        if (granted) {
                            Intent intent = new Intent(baseContext, CaptureActivity.class);
                            startActivityForResult(intent, REQUEST_CODE);
                        } else {
                            showToast("获取相机权限失败");
                        }
                    }
                });


    }


    /**
     * These request codes tell apart the three child screens whose results onActivityResult
     * handles.
     */
    private static final int REQUEST_NATIONALITY = 1, REQUEST_CARDTYPE = 2, REQUEST_CODE = 3;
    private ChoiceItem nationalityResult;//国籍结果
    private ChoiceItem cardTypeResult;//证件类型结果

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks and intents without data leave the current choices untouched.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_NATIONALITY) {
            nationalityResult = (ChoiceItem) data.getSerializableExtra("result");
            if (nationalityResult != null) {
                tv_country.setText(nationalityResult.itemName);
                // A new nationality clears the typed number, since a number entered for the old
                // certificate type no longer fits.
                et_cardnumber.setText("");
                et_cardnumber.setHint("请输入证件号码");
                // For China the type resets to the resident ID card and the type row stays
                // clickable, so another type can be picked from the list for this nationality. The
                // early return skips the disable below.
                if ("01".equals(nationalityResult.index)) {//中国
                    tv_cardtype.setText("居民身份证");
                    cardTypeResult = new ChoiceItem("01", "居民身份证");
                    rl_cardtype.setEnabled(true);
                    return;
                } else if ("02".equals(nationalityResult.index)) {//香港
                    tv_cardtype.setText("港澳通行证");
                    cardTypeResult = new ChoiceItem("06", "港澳通行证");
                } else if ("03".equals(nationalityResult.index)) {//台湾
                    tv_cardtype.setText("台胞证");
                    cardTypeResult = new ChoiceItem("07", "台湾居民来往内地通行证");
                } else if ("04".equals(nationalityResult.index)) {//外籍
                    tv_cardtype.setText("护照");
                    cardTypeResult = new ChoiceItem("03", "护照");
                }
                // Hong Kong, Taiwan and foreign nationality each get one fixed certificate type,
                // so the row is disabled. An index outside 01 to 04 keeps the previous type but
                // still disables the row.
                rl_cardtype.setEnabled(false);
            }
        } else if (requestCode == REQUEST_CARDTYPE) {
            cardTypeResult = (ChoiceItem) data.getSerializableExtra("result");
            tv_cardtype.setText(cardTypeResult.itemName);
            et_cardnumber.setHint("请输入证件号码");
            // Changing the type also clears the number, because its format depends on the type.
            et_cardnumber.setText("");
        } else if (requestCode == REQUEST_CODE) {
            String result = data.getStringExtra("result");
            // ResidentVerVo.getInstance parses the scanned text; handleResident treats a null
            // outcome as unreadable.
            ResidentVerVo residentVerVo = ResidentVerVo.getInstance(result);
            handleResident(residentVerVo);
        }
    }

    /**
     * Passes the scanned resident's mpiId to the scan detail screen and finishes this one, so back
     * does not return to the form.
     */
    private void handleResident(ResidentVerVo residentVerVo) {
        if (residentVerVo == null) {
            showToast("无法识别扫描数据");
            return;
        }
        Intent intent = new Intent(baseContext, ResidentDetailScanActivity.class);
        intent.putExtra("mpiId", residentVerVo.mpiId);
        startActivity(intent);
        finish();
    }

    private void initListener() {
        EffectUtil.addClickEffect(rl_country);
        rl_country.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(baseContext, DicActivity.class);
                intent.putExtra("title", "国籍");
                intent.putExtra("dataList", ModelCache.getInstance().getNationalityList());
                // The current nationality is sent along with the list, and the new choice comes
                // back under REQUEST_NATIONALITY.
                intent.putExtra("result", nationalityResult);
                startActivityForResult(intent, REQUEST_NATIONALITY);
            }
        });
        EffectUtil.addClickEffect(rl_cardtype);
        rl_cardtype.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Blocks the type picker while the nationality label still shows the placeholder
                // text. Because onCreate sets a default, the label starts filled.
                if (tv_country.getText().toString().equals("请选择")) {
                    Toast.makeText(baseContext, "请先选择国籍!", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(baseContext, DicActivity.class);
                intent.putExtra("title", "证件类型");
                // ModelCache supplies the types for the nationality index, so the offered types
                // follow the chosen nationality.
                intent.putExtra("dataList", ModelCache.getInstance().getMyCardTypeList(nationalityResult.index));
                intent.putExtra("result", cardTypeResult);
                startActivityForResult(intent, REQUEST_CARDTYPE);
            }
        });
        EffectUtil.addClickEffect(bt_next);
        bt_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The number is trimmed, so input made only of spaces counts as empty.
                String cardnum = et_cardnumber.getText().toString().trim();
                if ("".equals(cardnum)) {
                    showToast("请填写证件号");
                    return;
                }
                // Only a resident ID card (type 01) is checked on the device. An empty string from
                // IDCardValidate lets the query run, and any other text shows an error. Other
                // types go to the server unchecked.
                if (cardTypeResult.index.equals("01")) {//证件类型为居民身份证才校验号码
                    if (IDCard.IDCardValidate(cardnum).equals("")) {
                        taskQuery(cardnum);
                    } else {
                        showToast("证件号错误");
                    }
                } else {
                    taskQuery(cardnum);
                }

            }
        });
    }

    /*
    * 居民签约状态查询
    * */
    private void taskQuery(final String certificateNo) {
        // The headers name the remote service and method and carry the login token from the
        // application.
        ArrayMap<String, String> headMap = new ArrayMap<>();
        headMap.put("X-Service-Id", "cas.residentService");
        headMap.put("X-Service-Method", "getIMPIProvider");
        headMap.put("X-Access-Token", application.getAccessToken());

        // The body is a positional argument list: first a map with the number, the type index and
        // the nationality index as source, then a fixed string.
        ArrayList<Object> bodyList = new ArrayList<>();
        ArrayMap<String, String> body = new ArrayMap<>();
        body.put("certificateNo", certificateNo);
        body.put("certificateType", cardTypeResult.index);
        body.put("source", nationalityResult.index);
        bodyList.add(body);
        bodyList.add("hcn.chaoyang");

        // onPrepare shows the loading dialog, and both onSuccess and onFaile dismiss it.
        NetClient.post(baseActivity, "*.jsonRequest", headMap, bodyList, QuerySignStateVo.class, new NetClient.Listener<QuerySignStateVo>() {
            @Override
            public void onPrepare() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(ResultModel<QuerySignStateVo> result) {
                dismissLoadingDialog();
                // A failed result only shows the server's toast; onFaile shows nothing beyond
                // closing the dialog.
                if (result.isSuccess()) {
                    if (!result.isEmpty()) {
                        // For an unsigned resident, the person record the server holds is used
                        // when present. Otherwise a UserInfoVo is built from the form, so
                        // SignPersonInfoActivity starts with certificate and nationality filled.
                        if (result.data.isNotSign()) {//没有签约过
                            Intent intent = new Intent(baseContext, SignPersonInfoActivity.class);
                            if (result.data.person != null) {
                                intent.putExtra("userInfo", result.data.person);
                            } else {
                                CertificateVo certificateVo = new CertificateVo();
                                certificateVo.certificateTypeText = cardTypeResult.itemName;
                                certificateVo.certificateType = cardTypeResult.index;
                                certificateVo.certificateNo = certificateNo;
                                certificateVo.source = nationalityResult.index;
                                UserInfoVo userInfoVo = new UserInfoVo();
                                userInfoVo.nationality = nationalityResult.index;
                                userInfoVo.certificate = certificateVo;
                                intent.putExtra("userInfo", userInfoVo);
                            }
                            startActivity(intent);
                            finish();
                        } else {
                            // For an already signed resident, the details are shown in a dialog
                            // and this form stays open.
                            showDialogResident(result.data);
                        }
                    } else {
                        // A successful but empty reply is handled like an unsigned resident
                        // without person data, so the user info is built from the form.
                        Intent intent = new Intent(baseContext, SignPersonInfoActivity.class);
                        CertificateVo certificateVo = new CertificateVo();
                        certificateVo.certificateTypeText = cardTypeResult.itemName;
                        certificateVo.certificateType = cardTypeResult.index;
                        certificateVo.certificateNo = certificateNo;
                        certificateVo.source = nationalityResult.index;
                        UserInfoVo userInfoVo = new UserInfoVo();
                        userInfoVo.nationality = nationalityResult.index;
                        userInfoVo.certificate = certificateVo;
                        intent.putExtra("userInfo", userInfoVo);
                        startActivity(intent);
                        finish();
                    }
                } else {
                    showToast(result.getToast());
                }
            }

            @Override
            public void onFaile(Throwable error) {
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Shows the signed resident in a dialog 70% of the screen width; for example, a
     * 1080-pixel-wide screen gives 1080 * 70 / 100 = 756 pixels.
     */
    private void showDialogResident(QuerySignStateVo data) {
        // Without person data there is nothing to fill the dialog with.
        if (data.person == null) {
            showToast("数据异常");
            return;
        }
        final Dialog alertDialog = new Dialog(baseContext, R.style.alertDialogTheme);
        View view = LayoutInflater.from(baseContext).inflate(R.layout.dialog_add_residents, null);
        alertDialog.setContentView(view, new LinearLayout.LayoutParams(AppApplication.getWidthPixels() * 70 / 100, LinearLayout.LayoutParams.WRAP_CONTENT));
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        TextView tv_idnum = (TextView) view.findViewById(R.id.tv_idnum);
        TextView tv_sex = (TextView) view.findViewById(R.id.tv_sex);
        TextView tv_age = (TextView) view.findViewById(R.id.tv_age);
        TextView tv_info = (TextView) view.findViewById(R.id.tv_info);
        TextView tv_yet = (TextView) view.findViewById(R.id.tv_yet);
        // An empty name or number shows as blank text; without a certificate the number field is
        // left as laid out.
        tv_name.setText(StringUtil.isEmpty(data.person.personName) ? "" : data.person.personName);
        if (data.person.certificate != null) {
            tv_idnum.setText(StringUtil.isEmpty(data.person.certificate.certificateNo) ? "" : data.person.certificate.certificateNo);
        }
        tv_sex.setText(data.person.getSexValue());
        tv_age.setText(data.person.getAge());
        tv_info.setText(data.giveSignInfo());
        // This view only closes the dialog and leaves the form as it was.
        tv_yet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }
}
