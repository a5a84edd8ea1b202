/*
 * Shows one pending sign-up application so a team member can check the applicant's details before
 * moving on. On creation it reads a PatientVo from the launching intent, binds the views, wires
 * the click handlers and loads the sign detail. A successful load fills the shared signDetailVo
 * field and the screen, runs a health-record query, checks whether this user may still act on the
 * application, and then loads the identity-verification photos. Package choices come back from
 * PackageListActivity and are written into signDetailVo; the submit button passes the whole object
 * on to ValidateActivity2.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvomex.xlibs.utils.JSONOpUtils;
import com.bs.cloud.AppApplication;
import com.bs.cloud.Constants;
import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.activity.base.BaseFrameActivity;
import com.bs.cloud.activity.common.ImgForFrescoActivity;
import com.bs.cloud.model.NullModel;
import com.bs.cloud.model.confirmsign.PatientVo;
import com.bs.cloud.model.confirmsign.SignDetailVo;
import com.bs.cloud.model.confirmsign.SignSubmitExtraVo;
import com.bs.cloud.model.event.ConfirmSignEvent;
import com.bs.cloud.model.servicepackage.ServicePackageVo;
import com.bs.cloud.model.team.TeamVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.ImageSizeUtil;
import com.bs.cloud.util.ImageUrlUtil;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.util.ImageUtil;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.DallavanActionBar;
import com.dallavan.baselib.widget.LinearLineWrapLayout;
import com.facebook.drawee.view.SimpleDraweeView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class ValidateActivity1 extends BaseFrameActivity {
    /**
     * Request code for the package picker; onActivityResult applies a returned package list only
     * for this code.
     */
    private static final int REQUEST_SINGLE = 3;
    SimpleDraweeView ivHeader;
    TextView tvName;
    TextView tvAge;
    ImageView ivGender;
    TextView tvCertificateType;
    TextView tvCertificateNo;
    TextView tvPhone;
    TextView tvAddress;
    TextView tvTeam;
    TextView tvPackage;
    ImageView ivPackageArrow;
    LinearLayout layPackage;
    LinearLineWrapLayout lineSingle;
    TextView tvOrg;
    TextView tvPeriod;
    LinearLayout layProtocol;
    TextView tvEmeyName;
    TextView tvEmeyPhone;
    TextView tvTime;
    TextView tvSubmit;
    NestedScrollView scrollView;
    LinearLayout layDoc;
    /**
     * Null until the detail request succeeds, so every click handler that reads it returns early
     * while it is still null. It is replaced on each reload and edited in place when new packages
     * are picked.
     */
    SignDetailVo signDetailVo;
    /**
     * Comes from the "item" extra of the launching intent; only its signId is used, as the key for
     * the detail request.
     */
    PatientVo patientVo;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // findView must run before setListener, because the listeners attach to the views that
        // findView looks up, and taskGetData reads patientVo, so the extra must be read first.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirmsign_validate1);
        patientVo = (PatientVo) getIntent().getSerializableExtra("item");
        findView();
        setListener();
        taskGetData();
    }

    private void setListener() {
        EffectUtil.addClickEffect(layProtocol);
        layProtocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps before the detail has loaded are ignored; the protocol screen needs the
                // sign id from the loaded detail.
                if (signDetailVo == null) {
                    return;
                }
                Intent intent = new Intent(baseContext, SignProtocolActivity.class);
                intent.putExtra("protocolId", String.valueOf(signDetailVo.signId));
                startActivity(intent);
            }
        });
        EffectUtil.addClickEffect(tvPhone);
        tvPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button is hidden when tel is empty, but the check also covers taps made
                // before any data has loaded.
                if (signDetailVo == null || TextUtils.isEmpty(signDetailVo.tel)) {
                    return;
                }
                // The confirm text names the applicant, but the number dialled is
                // signDetailVo.tel; the call only starts after the user confirms and the
                // permission is granted.
                showDialog("", "确定拨打联系" + signDetailVo.personName, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        permissionPhone(signDetailVo.tel);
                    }
                });
            }
        });
        EffectUtil.addClickEffect(tvEmeyPhone);
        tvEmeyPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same guard as for the applicant's phone, applied to the emergency contact's
                // number.
                if (signDetailVo == null || TextUtils.isEmpty(signDetailVo.contactPhone)) {
                    return;
                }
                showDialog("", "确定拨打" + signDetailVo.contactPhone, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        permissionPhone(signDetailVo.contactPhone);
                    }
                });
            }
        });
        EffectUtil.addClickEffect(tvSubmit);
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Moving on needs at least one chosen package; a null or empty list shows a toast
                // and keeps the user here. The extra carries the whole detail, including any
                // packages picked on this screen.
                if (signDetailVo != null && signDetailVo.packages != null && !signDetailVo.packages.isEmpty()) {
                    Intent intent = new Intent(baseContext, ValidateActivity2.class);
                    intent.putExtra("signDetailVo", signDetailVo);
                    startActivity(intent);
                } else {
                    showToast("请先选择服务包");
                }
            }
        });

        EffectUtil.addClickEffect(layPackage);
        layPackage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A TeamVo holding only the teamId is built so the picker can list that team's
                // packages, and the current picks go along so the picker can start with them
                // selected.
                if (signDetailVo == null) {
                    return;
                }
                Intent intent = new Intent(baseContext, PackageListActivity.class);
                TeamVo teamVo = new TeamVo();
                teamVo.teamId = signDetailVo.teamId;
                intent.putExtra("teamVo", teamVo);
                intent.putExtra("selectedList", signDetailVo.packages);
                // onActivityResult only applies the picked packages when the request code is
                // REQUEST_SINGLE.
                startActivityForResult(intent, REQUEST_SINGLE);
            }
        });
    }

    private void permissionPhone(final String telNo) {
        // Asks for CALL_PHONE at runtime; the call is placed only when it is granted, otherwise a
        // toast is shown and nothing is dialled.
        rxPermissions.request(Manifest.permission.CALL_PHONE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean
                                               aBoolean) throws Exception {
                        if (aBoolean) {
                            callPhone(telNo);
                        } else {
                            showToast("获取权限失败");
                        }
                    }
                });
    }

    /**
     * ACTION_CALL places the call at once without opening the dialer, so it needs the CALL_PHONE
     * permission; that is why it is reached only through permissionPhone.
     */
    private void callPhone(String telNo) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + telNo));
        startActivity(intent);
    }

    @Override
    public void findView() {
        // The back action shows only the btn_back icon, because getText returns null, and it
        // routes through back() instead of calling finish directly.
        findActionBar();
        actionBar.setTitle("资料核实");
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
        // Sets up the pull-to-refresh frame; a pull calls onRefresh, which reloads the whole
        // screen.
        initPtrFrameLayout();
        ivHeader = (SimpleDraweeView) findViewById(R.id.ivHeader);
        tvName = (TextView) findViewById(R.id.tvName);
        tvAge = (TextView) findViewById(R.id.tvAge);
        ivGender = (ImageView) findViewById(R.id.ivGender);
        tvCertificateType = (TextView) findViewById(R.id.tvCertificateType);
        tvCertificateNo = (TextView) findViewById(R.id.tvCertificateNo);
        tvPhone = (TextView) findViewById(R.id.tvPhone);
        tvAddress = (TextView) findViewById(R.id.tvAddress);
        tvTeam = (TextView) findViewById(R.id.tvTeam);
        layDoc = (LinearLayout) findViewById(R.id.layDoc);
        tvPackage = (TextView) findViewById(R.id.tvPackage);
        ivPackageArrow = (ImageView) findViewById(R.id.ivPackageArrow);
        layPackage = (LinearLayout) findViewById(R.id.layPackage);
        lineSingle = (LinearLineWrapLayout) findViewById(R.id.lineSingle);
        tvOrg = (TextView) findViewById(R.id.tvOrg);
        tvPeriod = (TextView) findViewById(R.id.tvPeriod);
        layProtocol = (LinearLayout) findViewById(R.id.layProtocol);
        tvEmeyName = (TextView) findViewById(R.id.tvEmeyName);
        tvEmeyPhone = (TextView) findViewById(R.id.tvEmeyPhone);
        tvTime = (TextView) findViewById(R.id.tvTime);
        tvSubmit = (TextView) findViewById(R.id.tvSubmit);
        scrollView = (NestedScrollView) findViewById(R.id.scrollView);
    }

    @Override
    public void onRefresh() {
        // A refresh repeats the full chain: detail, view binding, permission check and
        // verification photos.
        taskGetData();
    }

    /**
     * The service and method are named in the headers, and the body is a list of positional
     * arguments, here just the application's sign id. The same call pattern is used by the other
     * two requests in this class.
     */
    private void taskGetData() {
        ArrayMap<String, String> header = new ArrayMap<>();
        header.put("X-Service-Id", "cas.signService");
        header.put("X-Service-Method", "signDetail");
        header.put("X-Access-Token", application.getAccessToken());
        ArrayList<Object> body = new ArrayList<>();
        body.add(Integer.valueOf(patientVo.signId));
        NetClient.post(
                baseActivity,
                "*.jsonRequest",
                header,
                body,
                SignDetailVo.class,
                new NetClient.Listener<SignDetailVo>() {
                    @Override
                    public void onPrepare() {
                        showLoadingView();
                    }

                    @Override
                    public void onSuccess(ResultModel<SignDetailVo> resultModel) {
                        // Three outcomes: a successful, non-empty result fills the screen; a
                        // successful but empty result shows the empty view; any other response
                        // goes through onFaile and shows the error view.
                        if (resultModel.isSuccess()) {
                            if (!resultModel.isEmpty()) {
                                restoreView();
                                // Stored before setView, handleData and taskSignExtra run, because
                                // taskSignExtra reads signDetailVo.signId from this field and the
                                // click handlers depend on it too.
                                signDetailVo = resultModel.data;
                                setView(resultModel.data);
                                handleData(resultModel.data);
                                // The photo request starts only after the detail is known, since
                                // it is keyed by the detail's signId.
                                taskSignExtra();
                            } else {
                                showEmptyView();
                            }
                        } else {
                            onFaile(null);
                        }
                    }

                    @Override
                    public void onFaile(Throwable throwable) {
                        showErrorView();
                    }
                });
    }

    /**
     * Builds a blocking message in two steps, and the second one wins. For example, an application
     * that is no longer waiting and belongs to another team shows only the no-permission text.
     * When errorInfo ends up non-empty, a dialog whose button finishes the activity is shown.
     */
    private void handleData(SignDetailVo signDetailVo) {
        String errorInfo = "";
        // Any state other than waiting means someone has already reviewed it; notNull keeps a
        // missing reviewer name from being joined into the text as the word null.
        if (!signDetailVo.isSignWait()) {
            errorInfo = "该申请已被" + StringUtil.notNull(signDetailVo.operPersonName) + "审核，不能重复操作";
        }
        // The user must belong to the application's team, judged from the index info held by the
        // application object.
        if (!application.getIndexInfo().isInTeam(signDetailVo.teamId)) {
            errorInfo = "您没有权限操作该用户";
        }
        if (!TextUtils.isEmpty(errorInfo)) {
            showDialog("", errorInfo, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            }, false);

        }
    }

    private void setView(SignDetailVo signDetailVo) {
        // The avatar URL is resized to the view's laid-out width; avatar_none is the fallback
        // drawable.
        ImageUtil.showNetWorkImage(ivHeader, ImageSizeUtil.getHeaderUrl(ImageUrlUtil.getUrl(Constants.HttpImgUrl, signDetailVo.personHeader), ivHeader.getLayoutParams().width), R.drawable.avatar_none);
        tvName.setText(StringUtil.notNull(signDetailVo.personName));
        tvAge.setText(signDetailVo.getAge());
        // Only the exact string "1" selects the male icon; any other value, including null, shows
        // the female icon.
        if (TextUtils.equals("1", signDetailVo.sex)) {
            ivGender.setImageResource(R.drawable.male_1);
        } else {
            ivGender.setImageResource(R.drawable.female_1);
        }
        tvCertificateType.setText(StringUtil.notNull(signDetailVo.idCardTypeText));
        tvCertificateNo.setText(StringUtil.notNull(signDetailVo.idCard));
        // An empty phone hides the row with GONE, so the layout closes up around it.
        if (TextUtils.isEmpty(signDetailVo.tel)) {
            tvPhone.setVisibility(View.GONE);
        } else {
            tvPhone.setVisibility(View.VISIBLE);
            tvPhone.setText(StringUtil.notNull(signDetailVo.tel));
        }
        tvAddress.setText(signDetailVo.getAddress());
        tvTeam.setText(signDetailVo.teamName);
        // The count label and the chips are rebuilt together here and again in onActivityResult,
        // so they stay in step.
        tvPackage.setText("已选(" + signDetailVo.getPackageSize() + ")");
        addPackageView(lineSingle, signDetailVo.packages);
        tvOrg.setText(StringUtil.notNull(signDetailVo.orgName));
        // signCycle is shown with the 年 suffix, so a value of 1 reads 1年.
        tvPeriod.setText(signDetailVo.signCycle + "年");
        tvEmeyName.setText(StringUtil.notNull(signDetailVo.contactName));
        // Unlike the applicant phone, an empty emergency phone uses INVISIBLE, which keeps its
        // space in the layout.
        if (TextUtils.isEmpty(signDetailVo.contactPhone)) {
            tvEmeyPhone.setVisibility(View.INVISIBLE);
        } else {
            tvEmeyPhone.setVisibility(View.VISIBLE);
            tvEmeyPhone.setText(StringUtil.notNull(signDetailVo.contactPhone));
        }
        tvTime.setText(signDetailVo.getCreateTimeStr());


        /*
        * 校验患者是否有健康档案
        * */
        AppApplication application = baseActivity.application;
        // Sent on every setView call, so each refresh repeats it. The body holds a parameter map
        // built from the applicant's name and id card, followed by a second positional argument.
        ArrayMap<String, String> header = new ArrayMap<>();
        header.put("X-Service-Id", "cas.wcConsultRecordService");
        header.put("X-Service-Method", "queryRecorded");
        header.put("X-Access-Token", application.getAccessToken());
        ArrayList<Object> body = new ArrayList<>();
        ArrayMap<String, String> paraMap = new ArrayMap<>();
        paraMap.put("serviceId", "PersonSignSevice");
        paraMap.put("actionId", "getHealthRecordInfo");
        paraMap.put("personName", signDetailVo.personName);
        paraMap.put("idcard", signDetailVo.idCard);
        body.add(paraMap);
        body.add("hcn.chaoyang");

        NetClient.post(
                baseActivity,
                "*.jsonRequest",
                header,
                body,
                NullModel.class,
                new NetClient.Listener<NullModel>() {
                    @Override
                    public void onPrepare() {
                        // This request uses a loading dialog rather than the page loading view, so
                        // the detail already shown stays visible while it runs.
                        baseActivity.showLoadingDialog();
                    }

                    @Override
                    public void onSuccess(ResultModel<NullModel> resultModel) {
                        baseActivity.dismissLoadingDialog();
                        try {
                            // The typed model is NullModel, so the flag is read straight from the
                            // raw JSON in resultModel.json under body.isRecord.
                            JSONObject jsonObject = new JSONObject(resultModel.json);
                            JSONObject body = jsonObject.getJSONObject("body");
                            String isRecord = JSONOpUtils.getString(body, "isRecord");
                            // A missing or empty isRecord is treated as "0".
                            if (TextUtils.isEmpty(isRecord)){
                                isRecord="0";
                            }
                            switch (isRecord){
                                case "0":
                                    break;
                                case "1":
                                    break;
                                case "2":
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFaile(Throwable throwable) {
                        // The dialog is closed on failure too, so a failed check never leaves it
                        // on screen.
                        baseActivity.dismissLoadingDialog();
                    }
                });
    }

    private void addPackageView(LinearLineWrapLayout linearLayout, ArrayList<ServicePackageVo> packages) {
        // Clearing first lets the method run again after a reload or a new pick without doubling
        // the chips. A null list leaves the container empty.
        linearLayout.removeAllViews();
        if (packages == null) {
            return;
        }
        for (final ServicePackageVo vo : packages) {
            // Each package becomes one chip inflated from the simple item layout. The layout
            // params are built here because the inflate call has no parent to supply them.
            TextView tv = (TextView) LayoutInflater.from(baseContext).inflate(R.layout.item_service_package_simple, null);
            LinearLineWrapLayout.LayoutParams layoutParams = new LinearLineWrapLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Margins are dp15 on the left, dp5 above and below, and dp0 on the right, so the
            // spacing between chips comes from each chip's left margin.
            layoutParams.setMargins(getResources().getDimensionPixelSize(R.dimen.dp15), getResources().getDimensionPixelSize(R.dimen.dp5), getResources().getDimensionPixelSize(R.dimen.dp0), getResources().getDimensionPixelSize(R.dimen.dp5));
            tv.setLayoutParams(layoutParams);
            tv.setText(vo.spPackName);
            EffectUtil.addClickEffect(tv);
            // vo is final so each chip's listener opens the detail of its own package.
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(baseContext, PackageDetailActivity.class);
                    intent.putExtra("packageVo", vo);
                    startActivity(intent);
                }
            });
            linearLayout.addView(tv);
        }
    }

    @Override
    public boolean isEmpty() {
        return true;
    }

    /*
     * 获取服务签约申请身份核实信息
     * */
    private void taskSignExtra() {
        // These views are looked up here rather than in findView, and held in locals so the
        // anonymous listener below can use them.
        SimpleDraweeView cv_card_front = (SimpleDraweeView) findViewById(R.id.cv_card_front);
        SimpleDraweeView cv_card_back = (SimpleDraweeView) findViewById(R.id.cv_card_back);
        SimpleDraweeView cv_card_hand = (SimpleDraweeView) findViewById(R.id.cv_card_hand);
        SimpleDraweeView cv_card_mouth = (SimpleDraweeView) findViewById(R.id.cv_card_mouth);
        TextView tvLocalDate = (TextView) findViewById(R.id.tvLocalDate);

        // Every card view gets the pic_default drawable before the request goes out.
        ImageUtil.showNetWorkImage((SimpleDraweeView) findViewById(R.id.cv_card_front), "", R.drawable.pic_default);
        ImageUtil.showNetWorkImage((SimpleDraweeView) findViewById(R.id.cv_card_back), "", R.drawable.pic_default);
        ImageUtil.showNetWorkImage((SimpleDraweeView) findViewById(R.id.cv_card_hand), "", R.drawable.pic_default);
        ImageUtil.showNetWorkImage((SimpleDraweeView) findViewById(R.id.cv_card_mouth), "", R.drawable.pic_default);


        ArrayMap<String, String> header = new ArrayMap<>();
        header.put("X-Service-Id", "cas.signVerificationInfoService");
        header.put("X-Service-Method", "getVerificationInfoBySignId");
        header.put("X-Access-Token", application.getAccessToken());
        ArrayList<Object> body = new ArrayList<>();
        // The sign id is sent as a String here, while the detail request sent it as an Integer.
        body.add(String.valueOf(signDetailVo.signId));
        NetClient.post(
                baseActivity,
                "*.jsonRequest",
                header,
                body,
                SignSubmitExtraVo.class,
                new NetClient.Listener<SignSubmitExtraVo>() {
                    @Override
                    public void onPrepare() {

                    }

                    @Override
                    public void onSuccess(ResultModel<SignSubmitExtraVo> resultModel) {
                        if (resultModel.isSuccess()) {
                            // Nothing changes when data is null; the thumbnails are loaded at each
                            // view's laid-out width, and the tap-to-zoom handlers are attached
                            // only in this branch.
                            if (resultModel.data != null) {
                                ImageUtil.showNetWorkImage(cv_card_front, ImageSizeUtil.getHeaderUrl(ImageUrlUtil.getUrl(Constants.HttpImgUrl, resultModel.data.idCardPicFront), cv_card_front.getLayoutParams().width), R.drawable.pic_default);
                                ImageUtil.showNetWorkImage(cv_card_back, ImageSizeUtil.getHeaderUrl(ImageUrlUtil.getUrl(Constants.HttpImgUrl, resultModel.data.idCardPicCon), cv_card_back.getLayoutParams().width), R.drawable.pic_default);
                                ImageUtil.showNetWorkImage(cv_card_hand, ImageSizeUtil.getHeaderUrl(ImageUrlUtil.getUrl(Constants.HttpImgUrl, resultModel.data.handheldPicFront), cv_card_hand.getLayoutParams().width), R.drawable.pic_default);
                                ImageUtil.showNetWorkImage(cv_card_mouth, ImageSizeUtil.getHeaderUrl(ImageUrlUtil.getUrl(Constants.HttpImgUrl, resultModel.data.handheldPicCon), cv_card_mouth.getLayoutParams().width), R.drawable.pic_default);
                                tvLocalDate.setText(resultModel.data.getFaveSignDate());
                                openBigImage(cv_card_front, resultModel.data.idCardPicFront);
                                openBigImage(cv_card_back, resultModel.data.idCardPicCon);
                                openBigImage(cv_card_hand, resultModel.data.handheldPicFront);
                                openBigImage(cv_card_mouth, resultModel.data.handheldPicCon);
                            }
                        } else {
                            // A failed response is routed to onFaile, which does nothing, so the
                            // card views are left as they are.
                            onFaile(null);
                        }
                    }

                    // Opens a one-image viewer. The full URL is built by joining
                    // Constants.HttpImgUrl and the raw path, not through ImageUrlUtil.getUrl as
                    // the thumbnails are.
                    void openBigImage(View img, String picUrl) {
                        img.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ArrayList<String> list = new ArrayList<>();
                                list.add(Constants.HttpImgUrl + picUrl);
                                Intent intent = new Intent(baseContext, ImgForFrescoActivity.class);
                                intent.putExtra("imgList", list);
                                startActivity(intent);
                            }
                        });
                    }

                    @Override
                    public void onFaile(Throwable throwable) {
                    }
                });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored, so the current packages stay as they are.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_SINGLE) {
            // The result uses the same "selectedList" key that was sent, and it replaces the whole
            // list rather than merging into it. The label and chips are then redrawn from the new
            // list.
            signDetailVo.packages = (ArrayList<ServicePackageVo>) data.getSerializableExtra("selectedList");
            tvPackage.setText("已选(" + signDetailVo.getPackageSize() + ")");
            addPackageView(lineSingle, signDetailVo.packages);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reflash(ConfirmSignEvent event) {
        finish();
    }

}
