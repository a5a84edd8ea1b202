/*
 * Shows the detail of one family-doctor signing record, starting from the PatientVo passed in the
 * launching intent. onCreate binds the views, wires the click handlers and calls taskGetData; a
 * pull refresh (onRefresh) runs the same request again. A successful detail response is stored in
 * signDetailVo, rendered by setView, and then chained into taskSignExtra, which loads the identity
 * and handheld photos and the signing date. The click handlers read signDetailVo, so they do
 * nothing until the first detail response has arrived.
 */
package com.bs.cloud.activity.app.home.confirmsign;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bs.cloud.Constants;
import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseFrameActivity;
import com.bs.cloud.activity.common.ImgForFrescoActivity;
import com.bs.cloud.cache.ModelCache;
import com.bs.cloud.model.confirmsign.PatientVo;
import com.bs.cloud.model.confirmsign.SignDetailVo;
import com.bs.cloud.model.confirmsign.SignSubmitExtraVo;
import com.bs.cloud.model.servicepackage.ServicePackageVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.CommonUtil;
import com.bs.cloud.util.ImageSizeUtil;
import com.bs.cloud.util.ImageUrlUtil;
import com.bs.cloud.util.SignDocStateUtil;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.util.ImageUtil;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.DallavanActionBar;
import com.dallavan.baselib.widget.LinearLineWrapLayout;
import com.facebook.drawee.view.SimpleDraweeView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

/**
 * 签约详情
 */
public class SignDetailActivity extends BaseFrameActivity {
    /**
     * Request code declared on the activity; none of the methods here start an activity for a
     * result.
     */
    private static final int REQUEST_SINGLE = 0x03;
    PatientVo patientVo;
    SimpleDraweeView ivHeader;
    TextView tvName;
    TextView tvState;
    TextView tvAge;
    ImageView ivGender;
    TextView tvCertificateType;
    TextView tvCertificateNo;
    TextView tvPhone;
    TextView tvAddress;
    TextView tvTeam;
    LinearLayout layDoc;
    TextView tvPackage;
    ImageView ivPackageArrow;
    LinearLayout layPackage;
    LinearLayout lay3One;
    LinearLineWrapLayout lineSingle;
    TextView tvOrg;
    TextView tvPeriod;
    TextView tvDistrict;
    TextView tvCity;
    LinearLayout layProtocol;
    TextView tvEmeyName;
    TextView tvEmeyPhone;
    TextView tvTime;
    TextView tvConfirmName;
    TextView tvConfirmNameStr;
    TextView tvConfirmWay;
    TextView tvConfirmTime;
    TextView tvConfirmTimeStr;
    TextView tvRemark;
    NestedScrollView scrollView;
    /**
     * Latest detail from the server; it is null until taskGetData succeeds, and the click handlers
     * and taskSignExtra read it.
     */
    SignDetailVo signDetailVo;

    @Override
    public boolean isEmpty() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirmsign_detail);
        // The caller must put a PatientVo under "item"; it is dereferenced straight away below and
        // again for its signId in taskGetData.
        patientVo = (PatientVo) getIntent().getSerializableExtra("item");
        findView();
        setListener();
        // Shows the state from the list item while the detail loads; setView later overwrites it
        // with the server's signStateText.
        tvState.setText("* 签约状态：" + StringUtil.notNull(patientVo.signStateText) + " *");
        taskGetData();
    }

    /**
     * Wires three click targets: the protocol row, the person's phone and the emergency contact's
     * phone. Each one checks signDetailVo first, so taps before the first load are ignored.
     */
    private void setListener() {
        EffectUtil.addClickEffect(layProtocol);
        layProtocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (signDetailVo == null) {
                    return;
                }
                Intent intent = new Intent(baseContext, SignProtocolActivity.class);
                // signId is sent as a String because SignProtocolActivity reads "protocolId" with
                // getStringExtra and posts it as the request parameter.
                intent.putExtra("protocolId", String.valueOf(signDetailVo.signId));
                startActivity(intent);
            }
        });

        EffectUtil.addClickEffect(tvPhone);
        tvPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (signDetailVo == null || TextUtils.isEmpty(signDetailVo.tel)) {
                    return;
                }

                // The call goes through a confirm dialog, then a permission request, then the
                // actual dial.
                showDialog("", "确定拨打联系" + signDetailVo.personName, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        permissionPhone(signDetailVo.tel);
                    }
                });
            }
        });
        EffectUtil.addClickEffect(tvEmeyPhone);
        tvEmeyPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (signDetailVo == null || TextUtils.isEmpty(signDetailVo.contactPhone)) {
                    return;
                }
                showDialog("", "确定拨打" + signDetailVo.contactPhone, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        permissionPhone(signDetailVo.contactPhone);
                    }
                });
            }
        });
    }

    /**
     * Asks for CALL_PHONE through rxPermissions at the moment of the call. It dials only when the
     * permission is granted and otherwise shows a failure toast.
     */
    private void permissionPhone(final String telNo) {
        rxPermissions.request(Manifest.permission.CALL_PHONE).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(@NonNull Boolean aBoolean) throws Exception {
                if (aBoolean) {
                    // 已获取权限
                    callPhone(telNo);
                } else {
                    showToast("获取权限失败");
                }
            }
        });
    }

    /**
     * ACTION_CALL places the call directly instead of opening the dialer, which is why
     * permissionPhone must run first. A tel of "12345" becomes the URI "tel:12345".
     */
    private void callPhone(String telNo) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + telNo));
        startActivity(intent);
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("签约详情");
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

        initPtrFrameLayout();

        ivHeader = findViewById(R.id.ivHeader);
        tvName = findViewById(R.id.tvName);
        tvState = findViewById(R.id.tvState);
        tvAge = findViewById(R.id.tvAge);
        ivGender = findViewById(R.id.ivGender);
        tvCertificateType = findViewById(R.id.tvCertificateType);
        tvCertificateNo = findViewById(R.id.tvCertificateNo);
        tvPhone = findViewById(R.id.tvPhone);
        tvAddress = findViewById(R.id.tvAddress);
        tvTeam = findViewById(R.id.tvTeam);
        layDoc = findViewById(R.id.layDoc);
        tvPackage = findViewById(R.id.tvPackage);
        ivPackageArrow = findViewById(R.id.ivPackageArrow);
        layPackage = findViewById(R.id.layPackage);
        lay3One = findViewById(R.id.lay3One);
        lineSingle = findViewById(R.id.lineSingle);
        tvOrg = findViewById(R.id.tvOrg);
        tvPeriod = findViewById(R.id.tvPeriod);
        tvDistrict = findViewById(R.id.tvDistrict);
        tvCity = findViewById(R.id.tvCity);
        layProtocol = findViewById(R.id.layProtocol);
        tvEmeyName = findViewById(R.id.tvEmeyName);
        tvEmeyPhone = findViewById(R.id.tvEmeyPhone);
        tvTime = findViewById(R.id.tvTime);
        tvConfirmName = findViewById(R.id.tvConfirmName);
        tvConfirmNameStr = findViewById(R.id.tvConfirmNameStr);
        tvConfirmWay = findViewById(R.id.tvConfirmWay);
        tvConfirmTime = findViewById(R.id.tvConfirmTime);
        tvConfirmTimeStr = findViewById(R.id.tvConfirmTimeStr);
        tvRemark = findViewById(R.id.tvRemark);
        scrollView = findViewById(R.id.scrollView);
    }

    /**
     * Pull-to-refresh reruns the full detail request, which in turn reruns the photo request.
     */
    @Override
    public void onRefresh() {
        taskGetData();
    }

    /**
     * Posts the signDetail service call with the patient's signId as the only parameter. The page
     * shows loading, empty or error views depending on the outcome.
     */
    private void taskGetData() {
        ArrayMap<String, String> headerMap = new ArrayMap<>();
        headerMap.put("X-Service-Id", "cas.signService");
        headerMap.put("X-Service-Method", "signDetail");
        headerMap.put("X-Access-Token", application.getAccessToken());

        ArrayList<Object> paramList = new ArrayList<>();
        paramList.add(patientVo.signId);

        NetClient.post(baseActivity, "*.jsonRequest", headerMap, paramList, SignDetailVo.class, new NetClient.Listener<SignDetailVo>() {
            @Override
            public void onPrepare() {
                showLoadingView();
            }

            @Override
            public void onSuccess(ResultModel<SignDetailVo> model) {
                // A successful call with data restores the content view and stores the result
                // before setView. A successful call with no data shows the empty view. An
                // unsuccessful call goes to onFaile, the same error view used for network errors.
                if (model.isSuccess()) {
                    if (!model.isEmpty()) {
                        restoreView();
                        // The field must be set before taskSignExtra, which reads
                        // signDetailVo.signId.
                        signDetailVo = model.data;
                        setView(model.data);
                        taskSignExtra();
                    } else {
                        showEmptyView();
                    }
                } else {
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable error) {
                showErrorView();
            }
        });
    }

    /**
     * Loads the verification photos for the current signId after the detail has loaded. It runs
     * without any loading view of its own, so the detail page stays visible while it runs.
     */
    private void taskSignExtra() {
        // Before requesting, each picture is reset with pic_default as its fallback, its click
        // listener is dropped and the date is blanked. On a refresh, a failed or empty response
        // then leaves nothing clickable from an earlier load.
        ImageUtil.showNetWorkImage((SimpleDraweeView) findViewById(R.id.cv_card_front), "", R.drawable.pic_default);
        ImageUtil.showNetWorkImage((SimpleDraweeView) findViewById(R.id.cv_card_back), "", R.drawable.pic_default);
        ImageUtil.showNetWorkImage((SimpleDraweeView) findViewById(R.id.cv_card_hand), "", R.drawable.pic_default);
        ImageUtil.showNetWorkImage((SimpleDraweeView) findViewById(R.id.cv_card_mouth), "", R.drawable.pic_default);
        findViewById(R.id.cv_card_front).setOnClickListener(null);
        findViewById(R.id.cv_card_back).setOnClickListener(null);
        findViewById(R.id.cv_card_hand).setOnClickListener(null);
        findViewById(R.id.cv_card_mouth).setOnClickListener(null);
        ((TextView) findViewById(R.id.tvLocalDate)).setText("");

        ArrayMap<String, String> headerMap = new ArrayMap<>();
        headerMap.put("X-Service-Id", "cas.signVerificationInfoService");
        headerMap.put("X-Service-Method", "getVerificationInfoBySignId");
        headerMap.put("X-Access-Token", application.getAccessToken());

        ArrayList<Object> paramList = new ArrayList<>();

        paramList.add(String.valueOf(signDetailVo.signId));
        NetClient.post(baseActivity, "*.jsonRequest", headerMap, paramList, SignSubmitExtraVo.class, new NetClient.Listener<SignSubmitExtraVo>() {
            @Override
            public void onPrepare() {

            }

            @Override
            public void onSuccess(ResultModel<SignSubmitExtraVo> model) {
                if (model.isSuccess()) {
                    // A successful response with null data leaves the reset state in place.
                    if (model.data != null) {
                        SimpleDraweeView cv_card_front = findViewById(R.id.cv_card_front);
                        SimpleDraweeView cv_card_back = findViewById(R.id.cv_card_back);
                        SimpleDraweeView cv_card_hand = findViewById(R.id.cv_card_hand);
                        SimpleDraweeView cv_card_mouth = findViewById(R.id.cv_card_mouth);

                        // Thumbnail URLs are built from Constants.HttpImgUrl plus the stored path,
                        // sized to each view's layout width.
                        ImageUtil.showNetWorkImage(cv_card_front,
                                ImageSizeUtil.getHeaderUrl(ImageUrlUtil.getUrl(Constants.HttpImgUrl, model.data.idCardPicFront), cv_card_front.getLayoutParams().width),
                                R.drawable.pic_default);
                        ImageUtil.showNetWorkImage(cv_card_back,
                                ImageSizeUtil.getHeaderUrl(ImageUrlUtil.getUrl(Constants.HttpImgUrl, model.data.idCardPicCon), cv_card_back.getLayoutParams().width),
                                R.drawable.pic_default);
                        ImageUtil.showNetWorkImage(cv_card_hand,
                                ImageSizeUtil.getHeaderUrl(ImageUrlUtil.getUrl(Constants.HttpImgUrl, model.data.handheldPicFront), cv_card_hand.getLayoutParams().width),
                                R.drawable.pic_default);
                        ImageUtil.showNetWorkImage(cv_card_mouth,
                                ImageSizeUtil.getHeaderUrl(ImageUrlUtil.getUrl(Constants.HttpImgUrl, model.data.handheldPicCon), cv_card_mouth.getLayoutParams().width),
                                R.drawable.pic_default);
                        ((TextView) findViewById(R.id.tvLocalDate)).setText(model.data.getFaveSignDate());

                        openBigImage(cv_card_front, model.data.idCardPicFront);
                        openBigImage(cv_card_back, model.data.idCardPicCon);
                        openBigImage(cv_card_hand, model.data.handheldPicFront);
                        openBigImage(cv_card_mouth, model.data.handheldPicCon);
                    }
                } else {
                    onFaile(null);
                }
            }

            // Full-size viewer for one picture: it sends a one-element imgList of
            // Constants.HttpImgUrl joined directly to the raw path, without the width sizing used
            // for the thumbnail.
            void openBigImage(View view, final String url) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ArrayList<String> imgList = new ArrayList<>();
                        imgList.add(Constants.HttpImgUrl + url);
                        Intent intent = new Intent(baseContext, ImgForFrescoActivity.class);
                        intent.putExtra("imgList", imgList);
                        startActivity(intent);
                    }
                });
            }


            // Errors on this second request leave the pictures in the reset state set at the top
            // of taskSignExtra.
            @Override
            public void onFaile(Throwable error) {

            }
        });
    }

    /**
     * Copies the detail into the views. A null argument leaves every view as it was.
     */
    private void setView(SignDetailVo data) {
        if (data == null) {
            return;
        }
        tvState.setText("* 签约状态：" + StringUtil.notNull(data.signStateText) + " *");
        ImageUtil.showNetWorkImage(ivHeader,
                ImageSizeUtil.getHeaderUrl(ImageUrlUtil.getUrl(Constants.HttpImgUrl, data.personHeader), ivHeader.getLayoutParams().width),
                R.drawable.avatar_none);
        tvName.setText(StringUtil.notNull(data.personName));
        tvAge.setText(data.getAge());
        // Only sex "1" shows the male icon; any other value, including null, shows the female
        // icon.
        if (TextUtils.equals("1", data.sex)) {
            ivGender.setImageResource(R.drawable.male_1);
        } else {
            ivGender.setImageResource(R.drawable.female_1);
        }
        tvCertificateType.setText(StringUtil.notNull(data.idCardTypeText));
        tvCertificateNo.setText(CommonUtil.getCardStr(data.idCard));
        // A missing phone hides its view with GONE, which also collapses its space. The emergency
        // phone below uses INVISIBLE instead, which keeps its slot in the layout.
        if (TextUtils.isEmpty(data.tel)) {
            tvPhone.setVisibility(View.GONE);
        } else {
            tvPhone.setVisibility(View.VISIBLE);
            tvPhone.setText(data.tel);
        }
        tvAddress.setText(data.getAddress());
        tvTeam.setText(data.teamName);
        // The count comes from getPackageSize, so three packages read "已选(3)".
        tvPackage.setText("已选(" + data.getPackageSize() + ")");

        addPackageView(lineSingle, data.packages);

        tvOrg.setText(StringUtil.notNull(data.orgName));
        tvPeriod.setText(data.getPeriodTimeStr());


        tvEmeyName.setText(StringUtil.notNull(data.contactName));
        if (TextUtils.isEmpty(data.contactPhone)) {
            tvEmeyPhone.setVisibility(View.INVISIBLE);
        } else {
            tvEmeyPhone.setVisibility(View.VISIBLE);
            tvEmeyPhone.setText(StringUtil.notNull(data.contactPhone));
        }

        tvTime.setText(data.getCreateTimeStr());
        // The label texts for operator and operation time depend on signState through
        // SignDocStateUtil. The values next to them come from the detail itself.
        tvConfirmNameStr.setText(SignDocStateUtil.getOperatePersonStr(data.signState));
        tvConfirmName.setText(StringUtil.notNull(data.operPersonName));
        tvConfirmTimeStr.setText(SignDocStateUtil.getOperateTimeStr(data.signState));
        tvConfirmTime.setText(data.getConfirmTimeStr());
        tvConfirmWay.setText(ModelCache.getInstance().getSignConfirmWayStr(data.checkWay));
        tvRemark.setText(StringUtil.notNull(data.operInfo));

        // The district and city organisation rows are shown only when is3one is true and are
        // hidden otherwise.
        if (data.is3one()) {
            lay3One.setVisibility(View.VISIBLE);
            tvDistrict.setText(StringUtil.notNull(data.districtOrgName));
            tvCity.setText(StringUtil.notNull(data.cityOrgName));
        } else {
            lay3One.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the package chips: one TextView per package, each opening PackageDetailActivity
     * with that package under "packageVo".
     */
    private void addPackageView(LinearLineWrapLayout layLine, ArrayList<ServicePackageVo> packageVoList) {
        // Clearing first stops a refresh from appending a second copy of the chips. A null list
        // therefore leaves the row empty.
        layLine.removeAllViews();
        if (packageVoList != null) {
            for (final ServicePackageVo vo : packageVoList) {
                // Inflated with a null parent, so the layout params are set by hand below with
                // margins of dp15 on the left, dp5 above and below, and dp0 on the right.
                TextView tv = (TextView) LayoutInflater.from(baseContext).inflate(R.layout.item_service_package_simple, null);
                LinearLineWrapLayout.LayoutParams params = new LinearLineWrapLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(getResources().getDimensionPixelSize(R.dimen.dp15), getResources().getDimensionPixelSize(R.dimen.dp5), getResources().getDimensionPixelSize(R.dimen.dp0), getResources().getDimensionPixelSize(R.dimen.dp5));
                tv.setLayoutParams(params);
                tv.setText(vo.spPackName);

                EffectUtil.addClickEffect(tv);

                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(baseContext, PackageDetailActivity.class);
                        intent.putExtra("packageVo", vo);
                        startActivity(intent);
                    }
                });
                layLine.addView(tv);
            }
        }
    }

}
