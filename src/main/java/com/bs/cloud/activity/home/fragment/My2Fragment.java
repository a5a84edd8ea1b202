/*
 * Builds the doctor's own profile page. It fills the header from the doctor and index info cached
 * on the application object, and it requests the service-package count. Each row opens another
 * screen, and the QR icon shows a code dialog. The order is fixed: onCreateView inflates mainView,
 * then onActivityCreated runs findView, setListener and startHint. startHint fills the header,
 * starts the count request and registers a receiver that updates the avatar and name later.
 * onDestroyView unregisters that receiver, but only if startHint registered it.
 */
package com.bs.cloud.activity.home.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvomex.xlibs.core.bridge.IntentHelper;
import com.ralvomex.xlibs.core.cache.SessionData;
import com.bs.cloud.AppApplication;
import com.bs.cloud.Constants;
import com.bs.cloud.R;
import com.bs.cloud.activity.app.dynamic.DynamicListAct;
import com.bs.cloud.activity.app.my.appointrecord.OrderRecordActivity;
import com.bs.cloud.activity.app.my.appraise.AppraiseRecordActivity;
import com.bs.cloud.activity.app.my.dynamic.DynamicEditActivity;
import com.bs.cloud.activity.app.my.dynamic.DynamicShowActivity;
import com.bs.cloud.activity.app.my.info.MyInfo1Activity;
import com.bs.cloud.activity.app.my.management.ManagementWorkloadActivity;
import com.bs.cloud.activity.app.my.servicepackage.TeamServicePackageActivity;
import com.bs.cloud.activity.app.my.team.MyTeamInfoActivity;
import com.bs.cloud.activity.app.my.work.MyWorkReviewActivity;
import com.bs.cloud.activity.app.my.work.WorkRecordListActivity;
import com.bs.cloud.activity.app.my.work.WorkReviewTimeActivity;
import com.bs.cloud.activity.home.MainTabActivity;
import com.bs.cloud.activity.my.SettingActivity;
import com.bs.cloud.activity.my.feedback.FeedbackActivity;
import com.bs.cloud.model.barcode.DocVerVo;
import com.bs.cloud.model.my.dynamic.DynamicVo;
import com.bs.cloud.model.my.team.MyTeamVo;
import com.bs.cloud.model.user.DocInfoVo;
import com.bs.cloud.model.user.LoginUser;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.CommonUtil;
import com.bs.cloud.util.ImageSizeUtil;
import com.bs.cloud.util.ImageUrlUtil;
import com.bs.cloud.util.zxing.BarcodeCreater;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.util.ImageUtil;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.dialog.LoadingDialog;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

/**
 * 我
 */
public class My2Fragment extends BaseFragment {

    private RelativeLayout rl_template;
    private RelativeLayout rl_offline;

    private RelativeLayout rl_record;
    private RelativeLayout rl_review;
    private SimpleDraweeView iv_avatar;
    private ImageView iv_qrcode;
    /**
     * These text views are filled by initDocData, taskNumber and the broadcast receiver. They must
     * be found by findView before any of those run.
     */
    private TextView tv_name, tv_type, tv_organization, tv_signnumber, tv_servicenumber, tv_confirm;
    private LinearLayout ll_resident, ll_service;

    /**
     * Created in findView. Only checkDynamic shows and dismisses it, building it against the
     * current context each time.
     */
    private LoadingDialog loadingDialog;

    private RelativeLayout rl_myinformation;
    private RelativeLayout rl_myteam;
    private RelativeLayout rl_workload;
    private RelativeLayout rl_myreservationrecord;
    private RelativeLayout rl_myorders;
    private RelativeLayout rl_setting;
    private RelativeLayout rl_feedback;
    private RelativeLayout rlDynamic;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // mainView is the inherited root that findView searches. It must be set here before
        // onActivityCreated runs.
        mainView = inflater.inflate(R.layout.fragment_my2, container, false);
        return mainView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // setListener and startHint both use the fields assigned by findView, so findView must
        // come first.
        findView();
        setListener();
        startHint();
        // Stores false under the session key "00.1" each time the activity is created, after the
        // first startHint attempt.
        SessionData.setObject(baseContext, "00.1", false);
    }

    /**
     * Looks every view up once from mainView. An id missing from fragment_my2 would leave its
     * field null, and setListener would then fail on it.
     */
    private void findView() {
        ll_service = mainView.findViewById(R.id.ll_service);
        ll_resident = mainView.findViewById(R.id.ll_resident);
        iv_qrcode = mainView.findViewById(R.id.iv_qrcode);
        rlDynamic = mainView.findViewById(R.id.rl_dynamic);
        rl_myteam = mainView.findViewById(R.id.rl_myteam);
        rl_myinformation = mainView.findViewById(R.id.rl_myinformation);
        rl_workload = mainView.findViewById(R.id.rl_workload);
        rl_myreservationrecord = mainView.findViewById(R.id.rl_myreservationrecord);
        rl_offline = mainView.findViewById(R.id.rl_offline);
        rl_template = mainView.findViewById(R.id.rl_template);

        rl_myorders = mainView.findViewById(R.id.rl_myorders);
        rl_setting = mainView.findViewById(R.id.rl_setting);
        rl_feedback = mainView.findViewById(R.id.rl_feedback);
        rl_record = mainView.findViewById(R.id.rl_work_record);
        rl_review = mainView.findViewById(R.id.rl_work_review);

        iv_avatar = mainView.findViewById(R.id.iv_avatar);
        tv_confirm = mainView.findViewById(R.id.tv_confirm);
        tv_name = mainView.findViewById(R.id.tv_name);
        tv_type = mainView.findViewById(R.id.tv_type);
        tv_organization = mainView.findViewById(R.id.tv_organization);
        tv_signnumber = mainView.findViewById(R.id.tv_signnumber);
        tv_servicenumber = mainView.findViewById(R.id.tv_servicenumber);
        // Only this dialog wrapper is created here. Its window is built later, in checkDynamic's
        // onPrepare.
        loadingDialog = new LoadingDialog();
    }


    /*初始化头像数据*/
    private void initDocData() {
        DocInfoVo docInfoVo = application.getDocInfo();
        if (docInfoVo == null) return;
        // The avatar URL joins the image base URL with avatarFileId, then sizes it to the view's
        // layout width. gainHeaderRes gives the placeholder image.
        ImageUtil.showNetWorkImage(iv_avatar, ImageSizeUtil.getHeaderUrl(ImageUrlUtil.getUrl(Constants.HttpImgUrl, docInfoVo.avatarFileId),
                iv_avatar.getLayoutParams().width), docInfoVo.gainHeaderRes());
        tv_confirm.setVisibility(docInfoVo.isCertified() ? View.VISIBLE : View.GONE);
        // Empty names become "" instead of reaching CommonUtil.getUserName.
        tv_name.setText(StringUtil.isEmpty(docInfoVo.doctorName) ? "" : CommonUtil.getUserName(docInfoVo.doctorName));
        tv_type.setText(StringUtil.isEmpty(docInfoVo.docTypeText) ? "" : docInfoVo.docTypeText);
        // Only the first organization is shown. A null or empty list leaves whatever text the
        // layout had.
        if (docInfoVo.orgDoctorList != null && !docInfoVo.orgDoctorList.isEmpty()) {
            tv_organization.setText(docInfoVo.orgDoctorList.get(0).orgFullName);
        }
        if (application.getIndexInfo() != null) {
            // For example, a signResidentCount of 35 shows as "35人". Without index info the text
            // is left alone.
            tv_signnumber.setText(String.valueOf(application.getIndexInfo().signResidentCount + "人"));
        }

        // 行程入口只对类型 "12" 显示，核定入口始终显示
        if (docInfoVo.docType.equals("01")) {
            rl_record.setVisibility(View.GONE);
            rl_review.setVisibility(View.VISIBLE);
        } else if (docInfoVo.docType.equals("12")) {
            rl_record.setVisibility(View.VISIBLE);
            rl_review.setVisibility(View.VISIBLE);
        } else {
            rl_record.setVisibility(View.GONE);
            rl_review.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Adds "header.jpg" straight after the store directory with no separator. A directory of
     * "/data/app/" gives "/data/app/header.jpg", so the directory string must end with a
     * separator. The receiver uses this path to reload the avatar.
     */
    public String getSDHeaderImageUrl() {
        return new StringBuffer(application.getStoreDir())
                .append("header")
                .append(".jpg").toString();
    }

    /**
     * Posts one registration-sync request to cas.teamService with a fixed argument map. The result
     * is ignored in both callbacks.
     */
    private void testVoid() {
        ArrayMap<String, String> headers = new ArrayMap<>();
        headers.put("X-Service-Id", "cas.teamService");
        headers.put("X-Service-Method", "doRegistrationSync");
        headers.put("X-Access-Token", application.getAccessToken());

        ArrayList<Object> objects = new ArrayList<>();
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("mpiId", "f6a36a3159fe479d833fd4f9a959ff9d");
        map.put("orgId", "2bacde99-cc58-4c14-9986-b1df5b47f50a");
        map.put("source", "22");
        map.put("regDeptId", "d8b0321b-542a-431b-a09a-78c3878d512a");
        map.put("seqId", "11010512-14--20201018-09:00-10:00");
        map.put("planTime", "1");
        map.put("workDate", "2020-10-18");
        map.put("timeId", "11010512-14--20201018-09:00-10:00");
        map.put("startTime", "09:00");
        map.put("endTime", "10:00");
        map.put("reviewFlag", "1");
        objects.add(map);

        // In these NetClient calls the headers choose the remote service and method. The list is
        // the argument array, and the class is the expected type of result.data.
        NetClient.post(baseActivity, "*.jsonRequest", headers, objects, MyTeamVo.class, new NetClient.Listener<MyTeamVo>() {
            @Override
            public void onPrepare() {
                showLoadingView();
            }

            @Override
            public void onSuccess(ResultModel<MyTeamVo> result) {
            }

            @Override
            public void onFaile(Throwable error) {
            }
        });
    }



    /*====================================设置监听器==================================================*/
    private void setListener() {
        //我的履约
        EffectUtil.addClickEffect(ll_resident);
        // Casts the host to MainTabActivity and switches it to tab index 1. The cast only holds
        // when the fragment is hosted by that activity.
        ll_resident.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainTabActivity) getActivity()).navIndex(1);
            }
        });

        //服务包
        EffectUtil.addClickEffect(ll_service);
        ll_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(baseContext, TeamServicePackageActivity.class); //服务包
                startActivity(intent);
            }
        });

        //选择头像
        EffectUtil.addClickEffect(iv_avatar);
        iv_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The avatar can be changed only when the profile is complete. Otherwise a toast
                // explains why and the camera is not opened.
                if (application.hasCompleteInfo()) {
                    ((MainTabActivity) getActivity()).showCamera();
                } else {
                    showToast(getString(R.string.complete_info));
                }
            }
        });
        //我的信息
        EffectUtil.addClickEffect(rl_myinformation);
        rl_myinformation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(baseContext, MyInfo1Activity.class); //我的信息
                startActivity(intent);
            }
        });
        //二维码
        EffectUtil.addClickEffect(iv_qrcode);
        iv_qrcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // showBarcodeDialog returns without a dialog when no doctor info is loaded, so the
                // tap then does nothing.
                showBarcodeDialog();
            }
        });
        //动态
        EffectUtil.addClickEffect(rlDynamic);
        rlDynamic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the dynamics list directly. checkDynamic's lookup is not used on this
                // path.
                IntentHelper.openClass(baseContext, DynamicListAct.class);
            }
        });
        //我的团队
        EffectUtil.addClickEffect(rl_myteam);
        rl_myteam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(baseContext, MyTeamInfoActivity.class); //我的团队
                startActivity(intent);
            }
        });

        //我的行程和我的核定
        EffectUtil.addClickEffect(rl_record);
        rl_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(baseContext, WorkRecordListActivity.class); //我的行程
                startActivity(intent);
            }
        });
        EffectUtil.addClickEffect(rl_review);
        rl_review.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without loaded doctor info, the general review screen opens. For type "12",
                // the doctor id and name are passed under the keys "objid"
                // and "name".
                if (application.getDocInfo() != null && application.getDocInfo().docType.equals("12")) {
                    // WorkReviewTimeActivity reads its extras under the keys set below.
                    Intent intent = new Intent(baseContext, WorkReviewTimeActivity.class); //我的日程管理
                    intent.putExtra("objid", application.getDocInfo().doctorId);
                    intent.putExtra("name", application.getDocInfo().doctorName);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(baseContext, MyWorkReviewActivity.class); //我的日程管理
                    startActivity(intent);
                }
            }
        });
        //我的工作量
        EffectUtil.addClickEffect(rl_workload);
        rl_workload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(baseContext, ManagementWorkloadActivity.class); //我的工作量
                startActivity(intent);
            }
        });
        //我的预约记录
        EffectUtil.addClickEffect(rl_myreservationrecord);
        rl_myreservationrecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(baseContext, OrderRecordActivity.class); //我的预约记录
                startActivity(intent);
            }
        });
        //离线包管理
        EffectUtil.addClickEffect(rl_offline);
        // Offline packages and templates only show a toast, so tapping them opens no screen.
        rl_offline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showToast("开发中...");  //离线包管理
            }
        });
        //文书模板
        EffectUtil.addClickEffect(rl_template);
        rl_template.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showToast("开发中...");
            }
        });
        //我的评分
        EffectUtil.addClickEffect(rl_myorders);
        // The field name says orders, but this row opens the appraisal (rating) record screen.
        rl_myorders.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(baseContext, AppraiseRecordActivity.class); //我的评分
                startActivity(intent);
            }
        });
        //进入我的设置
        EffectUtil.addClickEffect(rl_setting);
        rl_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), SettingActivity.class); //我的设置
                startActivity(intent);
            }
        });
        //意见反馈
        EffectUtil.addClickEffect(rl_feedback);
        rl_feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), FeedbackActivity.class);//意见反馈
                startActivity(intent);
            }
        });
    }

    /*检查是否有动态信息*/
    private void checkDynamic() {
        ArrayMap<String, String> headers = new ArrayMap<>();
        headers.put("X-Access-Token", application.getAccessToken());
        headers.put("X-Service-Id", "cas.doctDynamicNewsService");
        headers.put("X-Service-Method", "getDoctNewsByDoctorId");

        ArrayList<Object> objects = new ArrayList<>();
        // Without doctor info the argument list is empty, so the service is called with no doctor
        // id.
        if (application.getDocInfo() != null)
            objects.add(application.getDocInfo().doctorId);

        NetClient.post(baseActivity, "*.jsonRequest", headers, objects, DynamicVo.class, new NetClient.Listener<DynamicVo>() {
            @Override
            public void onPrepare() {
                loadingDialog.build(getContext()).show(null);
            }

            @Override
            public void onSuccess(ResultModel<DynamicVo> result) {
                // Dismissed before checking the result, so the dialog closes on both success and
                // service-level failure.
                loadingDialog.dismiss();
                if (result.isSuccess()) {
                    if (result.isEmpty() || StringUtil.isEmpty(result.data.content)) {
                        Intent intent = new Intent(baseContext, DynamicEditActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(baseContext, DynamicShowActivity.class);
                        intent.putExtra("intent_dynamic", result.data);
                        startActivity(intent);
                    }
                } else {
                    showToast(result.getToast());
                    // A service-level failure is sent to onFaile, so both failure kinds end in the
                    // same handler.
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable error) {
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * 显示个人二维码
     */
    private void showBarcodeDialog() {
        // The dialog needs doctor info for its name, type and QR payload, so without it nothing is
        // shown.
        DocInfoVo docInfo = application.getDocInfo();
        if (docInfo == null) {
            return;
        }
        Dialog dialog = new Dialog(baseContext, R.style.alertDialogTheme);
        View view = LayoutInflater.from(baseContext).inflate(R.layout.dialog_my_barcode, null);
        TextView tvName = view.findViewById(R.id.tvName);
        TextView tvInfo = view.findViewById(R.id.tvInfo);
        TextView tvBarcode = view.findViewById(R.id.tvBarcode);
        SimpleDraweeView ivHeader = view.findViewById(R.id.ivHeader);
        ImageView ivBarcode = view.findViewById(R.id.ivBarcode);
        // 加载头像
        ImageUtil.showNetWorkImage(ivHeader,
                ImageSizeUtil.getHeaderUrl(
                        ImageUrlUtil.getUrl(Constants.HttpImgUrl, docInfo.avatarFileId),
                        ivHeader.getLayoutParams().width), R.drawable.avatar_none);
        tvName.setText(StringUtil.notNull(docInfo.doctorName));
        tvInfo.setText(StringUtil.notNull(docInfo.docTypeText));
        // 生成二维码
        final Bitmap[] bitmap = new Bitmap[1];
        // The QR payload is the download URL with getParam's Base64 string as the data query
        // parameter.
        String param = Constants.HttpDownloadUrl + "?data=" + getParam();
        final String barCode = param;
        Observable
                .create(new ObservableOnSubscribe<Bitmap>() {
                    @Override
                    public void subscribe(ObservableEmitter<Bitmap> emitter) throws Exception {
                        // Multiplying before dividing keeps integer precision. On a 1080 px wide
                        // screen the code is 648 px square, which fits inside the 864 px dialog
                        // set below.
                        int width = AppApplication.getWidthPixels() * 60 / 100;
                        bitmap[0] = BarcodeCreater.createQr(barCode, width, width);
                        emitter.onNext(bitmap[0]);
                        emitter.onComplete();
                    }
                })
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(@NonNull Disposable disposable) throws Exception {
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Bitmap>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Bitmap value) {
                        ivBarcode.setImageBitmap(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
        // The dialog takes 80% of the screen width, and its height wraps the content.
        int dialogWidth = AppApplication.getWidthPixels() * 80 / 100;
        dialog.setContentView(view, new ViewGroup.LayoutParams(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // bitmap[0] is still null if the dialog closes before generation ends or after it
                // fails, so recycle is called only on a bitmap that exists.
                if (bitmap != null && bitmap.length > 0 && bitmap[0] != null) {
                    bitmap[0].recycle();
                }
            }
        });
        dialog.show();
    }

    /**
     * Chooses the DocVerVo constructor by what is cached. With both login user and doctor info it
     * passes the user id and doctor id. With only the login user it passes the user id. With
     * neither it passes nothing. Doctor info without a login user also ends in the empty case.
     */
    private String getParam() {
        LoginUser loginUser = application.getLoginUser();
        DocInfoVo docInfo = application.getDocInfo();
        DocVerVo bar = null;
        if (loginUser != null && docInfo != null) {
            bar = new DocVerVo(loginUser.userId, docInfo.doctorId);
        } else if (loginUser != null) {
            bar = new DocVerVo(loginUser.userId);
        } else {
            bar = new DocVerVo();
        }
        return bar.toBase64();
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public void startHint() {
        // Runs its body at most once while isLoaded stays true. It is also skipped while the
        // inherited isReceiver flag is false, so a later call can still do the first load.
        if (isLoaded || !isReceiver) {
            return;
        }
        initDocData();
        // The header is filled from cached data first, and then the service-package count is
        // requested over the network.
        taskNumber();
        IntentFilter intentFilter = new IntentFilter();

        //头像动作
        intentFilter.addAction("com.bs.cloud.doc.chaoyang.action.header");

        //昵称动作
        intentFilter.addAction("com.bs.cloud.doc.chaoyang.my.name");

        // isLoaded is set only after registration, so onDestroyView uses it to know whether there
        // is a receiver to unregister.
        getActivity().registerReceiver(broadcastReceiver, intentFilter);
        isLoaded = true;
    }

    @Override
    public void endHint() {
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The header action means a new file was written to the same avatar path. Removing
            // that file URI from Fresco's memory and disk caches makes setImageURI decode the new
            // file instead of reusing the old image.
            if ("com.bs.cloud.doc.chaoyang.action.header".equals(intent.getAction())) {
                //更新头像
                Uri uri = Uri.parse("file://" + getSDHeaderImageUrl());
                ImagePipeline imagePipeline = Fresco.getImagePipeline();
                imagePipeline.evictFromMemoryCache(uri);
                imagePipeline.evictFromDiskCache(uri);
                imagePipeline.evictFromCache(uri);
                iv_avatar.setImageURI(uri);

            } else if ("com.bs.cloud.doc.chaoyang.my.name".equals(intent.getAction())) {
                //更新昵称
                String name = intent.getStringExtra("name");
                // A missing or empty "name" extra leaves the current name on screen.
                if (!StringUtil.isEmpty(name)) {
                    tv_name.setText(name);
                }
            }
        }
    };

    @Override
    public void onRefresh() {

    }

    @Override
    public void onDestroyView() {
        // Unregisters only when startHint registered the receiver. Setting the field to null stops
        // a second unregister when the view is destroyed again.
        if (broadcastReceiver != null && isLoaded) {
            getActivity().unregisterReceiver(broadcastReceiver);
            broadcastReceiver = null;
        }
        super.onDestroyView();
    }

    /**
     * 服务包数量
     */
    private void taskNumber() {
        // Without index info there are no team ids to send, so the count is not requested.
        if (application.getIndexInfo() == null) {
            return;
        }
        ArrayMap<String, String> headers = new ArrayMap<>();
        headers.put("X-Service-Id", "cas.appService");
        headers.put("X-Service-Method", "getSpPackCount");
        headers.put("X-Access-Token", application.getAccessToken());
        // The team ids from the index info form the argument list, and the count comes back as a
        // bare Integer.
        NetClient.post(baseActivity, "*.jsonRequest", headers, application.getIndexInfo().getTeamIds(), Integer.class, new NetClient.Listener<Integer>() {
            @Override
            public void onPrepare() {
                showLoadingView();
            }

            @Override
            public void onSuccess(ResultModel<Integer> result) {
                // refreshComplete runs on every outcome. On success restoreView clears any error
                // view, and a failure goes through onFaile to showErrorView.
                refreshComplete();
                if (result.isSuccess()) {
                    restoreView();
                    // For example, a count of 3 shows as "3个".
                    tv_servicenumber.setText(String.valueOf(result.data) + "个");
                } else {
                    showToast(result.getToast());
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable error) {
                refreshComplete();
                showErrorView();
            }
        });
    }
}
