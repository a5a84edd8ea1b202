/*
 * Loads a resident's sign-up record by the "mpiId" passed in the launching intent and decides
 * where the user goes next. onCreate binds the views, wires the bottom button and sends one
 * request; the response is kept in signScanVo and passed to handleData. A resident signed to one
 * of the user's teams opens the resident details screen, and a record waiting for confirmation in
 * one of those teams opens the validation screen. In any other case this screen stays open and
 * setView fills in the profile. The bottom button then either closes the screen or starts sign-up,
 * depending on which branch set its label.
 */
package com.bs.cloud.activity.app.residents.scan;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bs.cloud.Constants;
import com.bs.cloud.R;
import com.bs.cloud.activity.app.home.confirmsign.ValidateActivity1;
import com.bs.cloud.activity.app.residents.ResidentDetailsActivity;
import com.bs.cloud.activity.app.residents.signup.SignPersonInfoActivity;
import com.bs.cloud.activity.base.BaseFrameActivity;
import com.bs.cloud.model.confirmsign.SignDetailVo;
import com.bs.cloud.model.home.IndexVo;
import com.bs.cloud.model.resident.sign.SignScanVo;
import com.bs.cloud.model.user.UserInfoVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.CommonUtil;
import com.bs.cloud.util.ImageSizeUtil;
import com.bs.cloud.util.ImageUrlUtil;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.util.ImageUtil;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.DallavanActionBar;
import com.facebook.drawee.view.SimpleDraweeView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class ResidentDetailScanActivity extends BaseFrameActivity {
    /**
     * Resident id read from the launching intent in onCreate; it is the first request parameter
     * and is not checked for null.
     */
    String mpiId;
    TextView tvName, tvCertificateType,
            tvCertificateNo, tvPhone, tvInfo, tvAdress, tvMsg, tvOk;
    SimpleDraweeView ivAvatar;
    View layLoadBg;
    /**
     * Last successful response. It stays null until a non-empty result arrives, and the bottom
     * button's sign-up path checks for that.
     */
    SignScanVo signScanVo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_residernt_detail_scan);
        // findView must run before setListener and taskGetData, because both use views that
        // findView assigns; onPrepare touches layLoadBg right away.
        mpiId = getIntent().getStringExtra("mpiId");
        findView();
        setListener();
        taskGetData();
    }


    private void setListener() {
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label decides the action: setView writes exactly this text only in the
                // signing/signed branch, so there the button just closes. Any other label, such as
                // the one set for an unsigned resident, starts sign-up.
                if (TextUtils.equals("确定", tvOk.getText().toString())) {
                    finish();
                } else {
                    // Sign-up needs the person block of the response; without it the user gets a
                    // toast and stays on this screen.
                    Intent intent = new Intent(baseContext, SignPersonInfoActivity.class);
                    if (signScanVo == null || signScanVo.person == null) {
                        showToast("数据有误");
                        return;
                    }
                    intent.putExtra("userInfo", signScanVo.person);
                    startActivity(intent);
                    finish();
                }
            }
        });
        EffectUtil.addClickEffect(tvOk);

    }


    private void permissionPhone(final String telNo) {
        // Asks for CALL_PHONE at runtime and dials only when it is granted, since callPhone uses
        // ACTION_CALL, which places the call with no dialer step.
        rxPermissions.request(Manifest.permission.CALL_PHONE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean granted) throws Exception {
                        if (granted) {
                            callPhone(telNo);
                        } else {
                            showToast("获取权限失败");
                        }
                    }
                });
    }

    private void callPhone(String telNo) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + telNo));
        startActivity(intent);
    }


    private void taskGetData() {
        // The service id and method go in headers, and the body is a positional list: resident id,
        // a fixed string, then the user's team ids. The team ids are added only when index info is
        // cached, so the list may have two or three items.
        ArrayMap<String, String> header = new ArrayMap<String, String>();
        header.put("X-Service-Id", "cas.residentService");
        header.put("X-Service-Method", "getIMPISignInfo");
        header.put("X-Access-Token", application.getAccessToken());
        // http body
        List<Object> param = new ArrayList<Object>();
        param.add(mpiId);
        param.add("hcn.chaoyang");
        IndexVo indexVo = application.getIndexInfo();
        if (indexVo != null) {
            param.add(indexVo.getTeamIds());
        }
        NetClient.post(baseActivity, "*.jsonRequest", header, param, SignScanVo.class,
                new NetClient.Listener<SignScanVo>() {
                    @Override
                    public void onPrepare() {
                        // The loading background is made opaque while the request runs. It is
                        // cleared only when real data arrives, so it stays opaque over empty and
                        // error states.
                        layLoadBg.setAlpha(1);
                        showLoadingView();
                    }

                    @Override
                    public void onSuccess(ResultModel<SignScanVo> result) {
                        dismissLoadingDialog();
                        // A result that arrives but reports failure goes through the same path as
                        // a network failure, so both show the error view.
                        if (result.isSuccess()) {
                            // restoreView runs before the empty check, so each successful response
                            // first clears any earlier empty or error view.
                            restoreView();
                            if (!result.isEmpty()) {
                                signScanVo = result.data;
                                layLoadBg.setAlpha(0);
                                handleData(result.data);
                            } else {
                                showEmptyView();
                            }
                        } else {
                            onFaile(null);
                        }
                    }

                    @Override
                    public void onFaile(Throwable ex) {
                        showErrorView();
                    }
                });
    }


    private void handleData(SignScanVo signScanVo) {
        if (signScanVo == null) return;

        // Redirects only when the record is signed, has sign details and belongs to one of the
        // user's teams. A signed record from another team falls through to setView, which shows
        // the "already signed" message.
        if (signScanVo.isBigSigned() && signScanVo.sign != null && indexInfo.isInTeam(signScanVo.getTeamId())) {

            Intent intent = new Intent(baseContext, ResidentDetailsActivity.class);
            if (signScanVo.sign != null) {
                // The sign id is sent to the details screen as a string.
                intent.putExtra("signId", String.valueOf(signScanVo.sign.signId));
            }
            startActivity(intent);
            finish();

        } else if (signScanVo.isSignWait() && indexInfo.isInTeam(signScanVo.getTeamId())) {
            Intent intent = new Intent(baseContext, ValidateActivity1.class);
            if (signScanVo.sign != null) {
                intent.putExtra("item", signScanVo.sign.buildPatientVo());
            }
            startActivity(intent);
            finish();

        } else {
            setView(signScanVo);
        }

    }

    private void setView(SignScanVo signScanVo) {

        if (signScanVo == null) return;
        // Unsigned residents are shown from the person block, with a sign-up label on the button.
        // The message view keeps its layout visibility.
        if (signScanVo.isBigUnsign() && signScanVo.person != null) {
            tvOk.setVisibility(View.VISIBLE);
            tvOk.setText("立即签约");

            final UserInfoVo infoVo = signScanVo.person;
            // The avatar URL is built from the image host and the stored path, sized to the view's
            // layout width. avatar_none is the fallback drawable.
            ImageUtil.showNetWorkImage(ivAvatar, ImageSizeUtil.getHeaderUrl(
                    ImageUrlUtil.getUrl(Constants.HttpImgUrl, infoVo.avatar),
                    ivAvatar.getLayoutParams().width), R.drawable.avatar_none);
            tvName.setText(StringUtil.notNull(infoVo.personName));
            tvInfo.setText(infoVo.getSexValue() + "  " + infoVo.age + "岁");
            tvCertificateType.setText(infoVo.getCerTypeStr());
            tvCertificateNo.setText(infoVo.getCerNo());
            tvPhone.setText(CommonUtil.getPhoneStr(infoVo.phoneNo));
            EffectUtil.addClickEffect(tvPhone);
            tvPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener closes over the person object, so taps always dial the number
                    // from this response. An empty number does nothing.
                    if (infoVo == null || TextUtils.isEmpty(infoVo.phoneNo)) {
                        return;
                    }
                    // Dialing needs two steps: a confirm dialog, then the permission request in
                    // permissionPhone.
                    showDialog("", "确定拨打" + infoVo.phoneNo, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            permissionPhone(infoVo.phoneNo);
                        }
                    });
                }
            });
            tvAdress.setText(infoVo.getAddress());


        } else if ((signScanVo.isBigSigning() || signScanVo.isBigSigned()) && signScanVo.sign != null) {
            tvMsg.setVisibility(View.VISIBLE);
            tvOk.setVisibility(View.VISIBLE);
            tvOk.setText("确定");
            final SignDetailVo infoVo = signScanVo.sign;
            ImageUtil.showNetWorkImage(ivAvatar, ImageSizeUtil.getHeaderUrl(
                    ImageUrlUtil.getUrl(Constants.HttpImgUrl, infoVo.personHeader),
                    ivAvatar.getLayoutParams().width), R.drawable.avatar_none);
            tvName.setText(StringUtil.notNull(infoVo.personName));
            tvInfo.setText(infoVo.getSexValue() + "  " + infoVo.getAge());
            tvCertificateType.setText(StringUtil.notNull(infoVo.idCardTypeText));
            tvCertificateNo.setText(CommonUtil.getCardStr(infoVo.idCard));
            tvPhone.setText(CommonUtil.getPhoneStr(infoVo.tel));
            tvAdress.setText(infoVo.getAddress());

            // Stays empty only if neither status test matches, which cannot happen inside this
            // branch.
            String signType = "";
            if (signScanVo.isBigSigning()) {
                signType = "在申请签约";
            } else if (signScanVo.isBigSigned()) {
                signType = "已签约";
            }

            // The organisation and team leader names are added in brackets only when both are
            // present. Otherwise the message uses just the status text.
            if (TextUtils.isEmpty(infoVo.orgName) || TextUtils.isEmpty(infoVo.teamLeaderName)) {
                tvMsg.setText("该居民" + signType + "，不能再签");
            } else {
                tvMsg.setText("该居民" + signType + "【" + infoVo.orgName + "  " + infoVo.teamLeaderName + "】不能再签");
            }
            // The same phone flow as the unsigned branch, but it dials the tel field from the sign
            // details.
            EffectUtil.addClickEffect(tvPhone);
            tvPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (infoVo == null || TextUtils.isEmpty(infoVo.tel)) {
                        return;
                    }
                    showDialog("", "确定拨打" + infoVo.tel, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            permissionPhone(infoVo.tel);
                        }
                    });
                }
            });

        } else {
            // Any other sign state, or a missing record, leaves the profile fields as laid out and
            // only sets the message.
            tvMsg.setText("数据有误");
        }
    }


    @Override
    public void findView() {
        findActionBar();
        // The action bar is see-through with a white title and back icon. Back simply finishes the
        // activity.
        actionBar.setBackGround(ContextCompat.getColor(baseContext, R.color.transparent));
        actionBar.setTitleColor(ContextCompat.getColor(baseContext, R.color.white));
        actionBar.setTitle("居民详情");
        actionBar.setBackAction(new DallavanActionBar.Action() {
            @Override
            public void performAction(View view) {
                finish();
            }

            @Override
            public int getDrawable() {
                return R.drawable.back2;
            }

            @Override
            public String getText() {
                return null;
            }
        });
        // initPtrFrameLayout runs before the content views are looked up. onRefresh is its hook
        // for repeating the request.
        initPtrFrameLayout();
        ivAvatar = (SimpleDraweeView) findViewById(R.id.iv_avatar);
        tvName = (TextView) findViewById(R.id.tvName);
        tvInfo = (TextView) findViewById(R.id.tvInfo);
        tvCertificateType = (TextView) findViewById(R.id.tvCertificateType);
        tvCertificateNo = (TextView) findViewById(R.id.tvCertificateNo);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        tvAdress = (TextView) findViewById(R.id.tv_adress);
        tvMsg = (TextView) findViewById(R.id.tvMsg);
        tvOk = (TextView) findViewById(R.id.tvOk);
        layLoadBg = findViewById(R.id.layLoadBg);

    }
    @Override
    public boolean isEmpty() {
        return true;
    }

    @Override
    public void onRefresh() {
        // A refresh sends the same request again with the current index info. A new response
        // replaces signScanVo and can redirect just as the first one did.
        taskGetData();
    }
}
