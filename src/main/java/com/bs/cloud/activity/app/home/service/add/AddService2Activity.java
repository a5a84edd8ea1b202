/*
 * Builds a form that records one execution of a service plan, identified by the exePlanId extra of
 * the launching Intent. onCreate sets defaults: the logged-in doctor as person, the 家庭 mode, and
 * today or tomorrow as the date. It then asks for location permission so the address can be filled
 * in, and sends two requests. One loads the plan details into servicePlanInfoVo and the header
 * labels; the other loads a day limit for the date picker. Row taps start picker activities whose
 * results return through onActivityResult, keyed by request code. Photos come from the camera or
 * the album, are resampled off the main thread into PictureLay, and are uploaded with the form
 * fields in a single request when 提交 passes validation.
 */
package com.bs.cloud.activity.app.home.service.add;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.NestedScrollView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.Address;
import com.baidu.location.BDLocation;
import com.baidu.location.Poi;
import com.bs.cloud.AppApplication;
import com.bs.cloud.Constants;
import com.bs.cloud.R;
import com.bs.cloud.activity.app.my.order.residentsorder.OrderFormworkActivity;
import com.bs.cloud.activity.app.my.order.residentsorder.OrderServicePersonActivity;
import com.bs.cloud.activity.base.BaseFrameActivity;
import com.bs.cloud.activity.common.DicActivity;
import com.bs.cloud.activity.common.address.AddressActivity;
import com.bs.cloud.cache.ModelCache;
import com.bs.cloud.model.NullModel;
import com.bs.cloud.model.choice.ChoiceItem;
import com.bs.cloud.model.event.ServiceRecordEvent;
import com.bs.cloud.model.my.order.OrderServicePersonVo;
import com.bs.cloud.model.my.order.ServiceFormworkVo;
import com.bs.cloud.model.service.ServicePlanInfoVo;
import com.bs.cloud.model.service.ServiceTimeVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.DateUtil;
import com.bs.cloud.util.FilterEmoji;
import com.bs.cloud.util.TimeSelectionUtils;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.util.AppUtil;
import com.dallavan.baselib.util.DensityUtil;
import com.dallavan.baselib.util.FileUriPermissionCompat;
import com.dallavan.baselib.util.ImageUtil;
import com.dallavan.baselib.util.PositionUtil;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.DallavanActionBar;
import com.dallavan.baselib.widget.PictureLay;
import com.trello.rxlifecycle2.RxLifecycle;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 添加服务详情
 */

public class AddService2Activity extends BaseFrameActivity {
    /**
     * Intent extra key for the execution plan id. getIntentData reads it into exePlanId, with -1
     * when absent, and both startup requests send it as their only body element.
     */
    public static final String CONVEY_EXEPLANID = "exePlanId";//计划id
    //页面类型：1-默认次日
    public static final String CONVEY_TYPE = "type";
    /**
     * Request codes for startActivityForResult, one distinct value per target so onActivityResult
     * can tell the results apart: 1 location settings, 2 mode, 3 template, 4 address, 5 camera, 6
     * album.
     */
    private static final int ADDRESS_CODE = 4;
    private static final int FORMWORK_CODE = 3;
    private static final int MODE_CODE = 2;

    /**
     * Photo strip that holds up to MAX_PIC_NUM pictures; its local paths are the files that
     * taskOrderService uploads.
     */
    private PictureLay layImg;
    private NestedScrollView scrollView;
    private RelativeLayout rl_service_person,rl_service_mode,rl_service_adress,rl_service_time,rl_service_formwork;
    private TextView tv_service_object,tv_service_package,tv_service_item,
            tv_service_person,tv_service_mode,tv_service_address,tv_service_time,tv_room_to_input;
    private EditText et_feedback;

    /**
     * Set only when a template is chosen. Its presence alone satisfies the submit check, even if
     * the feedback text is cleared afterwards.
     */
    private ServiceFormworkVo serviceFormworkVo;//文本模板
    /**
     * Preset in onCreate to the logged-in doctor and replaced by the person picker result; it
     * supplies exeUserId and exeUserName on submit.
     */
    private OrderServicePersonVo personVo;//服务人员
    /**
     * Defaults to the 家庭 choice; its index is what gets sent as exeWay.
     */
    private ChoiceItem serviceMode;//服务方式
    /**
     * Null until taskServiceInfo succeeds. The person row, the template row and submission all
     * read fields from it, so each of them depends on that load having finished.
     */
    private ServicePlanInfoVo servicePlanInfoVo;
    /**
     * Address parts returned by AddressActivity, joined only for display; submission sends the
     * label text, not these separate fields.
     */
    private String province;
    private String city;
    private String districtVo;
    private String street;
    private String detail_address;
    //这是系统设置,关于GPS的
    private final int GPS_SETTING = 1;

    /**
     * Full-screen dialog created once in findView, refilled by showCamera each time it opens, and
     * dismissed in onDestroy.
     */
    private Dialog builder;
    private View viewDialog;
    /**
     * Page type taken from CONVEY_TYPE, -1 when missing. The value 1 selects tomorrow as the
     * default date and its own picker branch.
     */
    private int type;
    private int exePlanId;
    /**
     * Day count fetched by taskTime. It stays null when that request fails or returns nothing, and
     * the date picker then takes its branch with no limit value.
     */
    private String paramValue;
    /**
     * Created in onCreate, started by locate, and stopped on the first location callback or in
     * onDestroy.
     */
    PositionUtil positionUtil;

    /**
     * showCamera sets these together: getFile stores the absolute path in pathS, and the Uri
     * handed to the camera goes into cameraUri. After the camera returns, onActivityResult checks
     * that the file at pathS exists before using cameraUri.
     */
    private Uri cameraUri;//相机拍照输出的Uri
    private String pathS;//相机调用图片的地址
    private int REQUEST_CAMERA = 5;
    private int REQUEST_ALBUM = 6;

    final int MAX_PIC_NUM = 4;//最多图片个数
    int addDrawable = R.drawable.add_picture;//添加图片资源
    int delDrawable = R.drawable.delete_pic;//删除图片资源
    /**
     * Pixel values computed in findView from a 5dp margin and a 78dp square; picWidth is also the
     * thumbnail target size in handleImage.
     */
    int picMargin;//图片左边距
    int picHeight;//图片高度
    int picWidth;//图片宽度
    /**
     * imgDir receives the resampled copies that get uploaded, while imgCacheDir receives the raw
     * camera captures from getFile.
     */
    String imgDir;//图片存储路径
    String imgCacheDir;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters here. The extras must be read before taskTime and taskServiceInfo send
        // exePlanId. personVo and serviceMode must exist before findView shows their names, and
        // findView must run before initListener attaches to the views it looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_service);
        getIntentData();
        imgDir = application.getStoreImageDir("addservice");
        imgCacheDir = application.getCacheDir("addservice");
        personVo = new OrderServicePersonVo();
        serviceMode = new ChoiceItem("2", "家庭");
        // Without doctor info, personVo stays an empty object with null id and name, so the submit
        // check on personVo still passes.
        if(application.getDocInfo() != null){
            personVo.memberObjId = application.getDocInfo().doctorId;
            personVo.memberName = application.getDocInfo().doctorName;
        }
        positionUtil = new PositionUtil(baseContext);
        // The permission request completes asynchronously; a full grant eventually leads to locate
        // filling the address label.
        permissionLocate();
        findView();
        initListener();
        taskTime();
        taskServiceInfo();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Re-reads the extras into type and exePlanId only; views and requests already made in
        // onCreate are not redone here.
        super.onNewIntent(intent);
        getIntentData();
    }

    private void getIntentData(){
        type = getIntent().getIntExtra(CONVEY_TYPE, -1);
        exePlanId = getIntent().getIntExtra(CONVEY_EXEPLANID, -1);
    }

    @Override
    protected void onDestroy() {
        // Dismissing the photo dialog and stopping location updates before super.onDestroy leaves
        // no dialog window attached and no further location callbacks for this instance.
        if(builder!=null){
            builder.dismiss();
        }
        if(positionUtil!=null)
            positionUtil.stop();
        super.onDestroy();
    }

    @Override
    public void findView() {
        // The back action calls back(). The second action has no icon (drawable 0) and shows the
        // text 提交; it validates the form and then submits.
        findActionBar();
        actionBar.setTitle("服务详情");
        actionBar.setBackAction(new DallavanActionBar.Action() {
            @Override
            public void performAction(View v) {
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
        actionBar.addAction(new DallavanActionBar.Action() {
            @Override
            public void performAction(View v) {
                hideKeyboard();
                // Submission needs a person, a mode, and either a chosen template or non-blank
                // feedback text. The first check that fails shows a toast and nothing is sent.
                if(personVo==null){
                    showToast("请选择服务人");
                    return;
                }
                if(serviceMode == null){
                    showToast("请选择服务方式");
                    return;
                }
                if(serviceFormworkVo==null && StringUtil.isEmpty(et_feedback.getText().toString().trim())){
                    showToast("请填写服务说明");
                    return;
                }
                // Sends whatever local paths the photo strip holds; an empty list makes
                // taskOrderService mark the record type 01.
                taskOrderService(layImg.getLocalPaths());
            }
            @Override
            public int getDrawable() {
                return 0;
            }

            @Override
            public String getText() {
                return "提交";
            }
        });
        initPtrFrameLayout();
        setEnable(false);
        layImg = (PictureLay) findViewById(R.id.layImg);
        scrollView = (NestedScrollView) findViewById(R.id.scrollView);
        rl_service_person = (RelativeLayout) findViewById(R.id.rl_service_person);
        rl_service_mode = (RelativeLayout) findViewById(R.id.rl_service_mode);
        rl_service_adress = (RelativeLayout) findViewById(R.id.rl_service_adress);
        rl_service_time = (RelativeLayout) findViewById(R.id.rl_service_time);
        rl_service_formwork = (RelativeLayout) findViewById(R.id.rl_service_formwork);

        tv_service_object = (TextView) findViewById(R.id.tv_service_object);
        tv_service_package = (TextView) findViewById(R.id.tv_service_package);
        tv_service_item = (TextView) findViewById(R.id.tv_service_item);
        tv_service_person = (TextView) findViewById(R.id.tv_service_person);
        tv_service_mode = (TextView) findViewById(R.id.tv_service_mode);
        tv_service_address = (TextView) findViewById(R.id.tv_service_address);
        tv_service_time = (TextView) findViewById(R.id.tv_service_time);
        tv_room_to_input = (TextView) findViewById(R.id.tv_room_to_input);
        et_feedback = (EditText) findViewById(R.id.et_feedback);
        tv_service_person.setText(personVo.memberName);
        tv_service_mode.setText(serviceMode.itemName);//默认显示家庭
        // Default date text: type 1 adds 60*24*60*1000 = 86,400,000 ms, one day, to the current
        // time, so a page opened late on the 5th shows the 6th. Any other type shows today. This
        // text is later sent unchanged as exeDt.
        if (1 == type) {//默认次日
            tv_service_time.setText(DateUtil.getDateTime("yyyy-MM-dd", System.currentTimeMillis() + (long) 60 * 24 * 60 * 1000));
        } else {//默认当日
            tv_service_time.setText(DateUtil.getDateTime("yyyy-MM-dd", System.currentTimeMillis()));
        }
        builder = new Dialog(this, R.style.dialog_fullscreen);
        picMargin = DensityUtil.dip2px(( 5F));
        picHeight = DensityUtil.dip2px((78F));
        picWidth = DensityUtil.dip2px((78F));
        // Sets up four slots with pixel margin and size plus the add and delete icons. onPicClick
        // asks for camera permission only when the tapped slot reports no current data; onDelClick
        // calls deletePic.
        layImg.setDefault(MAX_PIC_NUM, picMargin, picWidth, picHeight, addDrawable, delDrawable, new PictureLay.Listener() {
            @Override
            public void onPicClick(PictureLay lay, ImageView addImg, ImageView delImg) {
                if (!lay.hasCurData()) {
                    checkCameraPermission();
                }
            }

            @Override
            public void onDelClick(PictureLay lay, ImageView addImg, ImageView delImg) {
                lay.deletePic();
            }
        });
        layImg.addDefPic();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result that is not RESULT_OK is dropped for every request code, including camera and
        // album.
        if (resultCode != RESULT_OK) {
            return;
        }
        // Each picker case updates both its backing field and its label. Control then falls
        // through to the photo handling below, where only REQUEST_CAMERA and REQUEST_ALBUM set
        // sourceUri, so the picker cases end at the null check.
        switch (requestCode) {
            // The person picker is started with OrderServicePersonActivity.PERSON_CODE.
            case OrderServicePersonActivity.PERSON_CODE:
                //选择服务人员
                personVo = (OrderServicePersonVo) data.getSerializableExtra("result");
                // The picker returns the chosen OrderServicePersonVo under the extra key result.
                tv_service_person.setText(personVo.memberName);
                break;
            case MODE_CODE:
                //服务方式
                serviceMode = (ChoiceItem) data.getSerializableExtra("result");
                tv_service_mode.setText(serviceMode.itemName);
                break;
            case FORMWORK_CODE:
                //文本模板
                serviceFormworkVo = (ServiceFormworkVo) data.getSerializableExtra("result");
                // Picking a template overwrites the feedback text with the template content, and
                // the text watcher then updates the length counter.
                et_feedback.setText(serviceFormworkVo.content);
                break;
            case ADDRESS_CODE:
                //选择地址
                province = data.getStringExtra("province");
                city = data.getStringExtra("city");
                districtVo = data.getStringExtra("district");
                street = data.getStringExtra("streetstr");
                detail_address = data.getStringExtra("detailadr");
                // The five parts are joined with no separators into one label string, and that
                // string is what submission sends as exeAddr.
                tv_service_address.setText(province + city + districtVo + street + detail_address);
                break;
        }
        Uri sourceUri = null;
        if (requestCode == REQUEST_CAMERA) {
            // The captured image is read from pathS. If no file exists there, handling stops and
            // nothing is added.
            File file = new File(pathS);
            if (!file.exists())
                return;
            sourceUri = cameraUri;
        } else if (requestCode == REQUEST_ALBUM) {
            if (data == null) {
                return;
            }
            // For the album, the chosen image arrives as the Intent data Uri; a null Intent ends
            // handling earlier.
            sourceUri = data.getData();
        }
        if (sourceUri == null)
            return;
        // Compares the new source Uri with pictures already added; a repeat shows a toast and is
        // not added.
        if (layImg.isRepeat(sourceUri)) {
            Toast.makeText(this, "请不要选择两张一样的图片", Toast.LENGTH_SHORT).show();
            return;
        }
        handleImage(sourceUri);
    }

    private void initListener() {
        // Touching the scroll area moves focus onto the scroll view and hides the keyboard.
        // Returning false lets the view still handle the scroll.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                scrollView.setFocusable(true);
                scrollView.setFocusableInTouchMode(true);
                scrollView.requestFocus();
                hideKeyboard();
                return false;
            }
        });

        //选择服务人员
        rl_service_person.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(baseContext, OrderServicePersonActivity.class);
                // The person picker receives the plan's spId under the key teamId along with the
                // current person, and replies under PERSON_CODE.
                intent.putExtra("teamId", servicePlanInfoVo.spId);
                intent.putExtra("OrderServicePersonVo", personVo);
                startActivityForResult(intent, OrderServicePersonActivity.PERSON_CODE);
            }
        });
        //选择服务方式
        rl_service_mode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(baseContext, DicActivity.class);
                mIntent.putExtra("title", "服务方式");
                mIntent.putExtra("result", serviceMode);
                // The options come from the sign-confirm-way list in ModelCache, and the current
                // mode is passed under the key result.
                mIntent.putExtra("dataList", ModelCache.getInstance().getSignConfirmWayList());
                mIntent.putExtra("result", serviceMode);
                startActivityForResult(mIntent, MODE_CODE);
            }
        });
        //服务地址
        rl_service_adress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(baseContext, AddressActivity.class);
                // The address picker is started with isLocation set to true. It replies under
                // ADDRESS_CODE with the five string extras that onActivityResult reads.
                i.putExtra("isLocation", true);
                startActivityForResult(i, ADDRESS_CODE);
            }
        });
        //服务时间
        rl_service_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 1 uses one fixed flag pair. Other types use a second flag pair when no
                // server limit has arrived. With a limit, the paramValue days become milliseconds:
                // "7" gives 7*86,400,000 = 604,800,000, passed as the max with a min of 0. A
                // non-numeric paramValue makes Long.parseLong throw NumberFormatException.
                if (1 == type) {
                    TimeSelectionUtils.showDatePicker(baseContext, tv_service_time, true, false);
                } else {
                    if (StringUtil.isEmpty(paramValue))
                        TimeSelectionUtils.showDatePicker(baseContext, tv_service_time, false, true);
                    else {
                        //paramValue 为天数，换算成毫秒
                        Long max = Long.parseLong(paramValue) * 24 * 60 * 60 * 1000;
                        TimeSelectionUtils.showDateMinPicker(baseContext, tv_service_time, max, 0L);
                    }
                }
            }
        });
        //文本模板
        rl_service_formwork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(baseContext, OrderFormworkActivity.class);
                // The template list is requested for this plan's serviceId, passed as a string.
                intent.putExtra("serviceId", String.valueOf(servicePlanInfoVo.serviceId));
                startActivityForResult(intent, FORMWORK_CODE);
            }
        });
        // FilterEmoji is registered before the counter watcher, so TextView calls it first on each
        // edit.
        et_feedback.addTextChangedListener(new FilterEmoji(et_feedback, baseContext));
        et_feedback.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length against 200; for example, 37 characters display as
                // 37/200.
                tv_room_to_input.setText((s.toString().length()) + "/200");
            }
        });
    }

    private void permissionLocate() {
        // RxPermissions emits a single true only when all five permissions are granted. Only then
        // does the GPS check run; otherwise a toast is shown and no location attempt is made.
        rxPermissions.request(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(@NonNull Boolean granted) throws Exception {
                if (granted) {
                    // 已经获取权限
                    checkGPS();
                } else {
                    // 未获取权限
                    showToast("获取权限失败");
                }
            }
        });
    }

    private void checkGPS() {
        // Below API 23 the GPS switch is not checked and locating starts at once. From API 23 on,
        // a disabled GPS shows a dialog that offers the system location settings instead of
        // locating.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!AppUtil.isGpsEnabled()) {
                showDialog("", "定位服务尚未开启，是否去开启", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //这是打开位置权限的系统界面
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivityForResult(intent, GPS_SETTING);
                    }
                });
            }
            else
            {
                locate();
            }
        }
        else
        {
            locate();
        }
    }

    private void locate() {
        // The loading dialog stays up until a callback closes it: getLocation on failure, or
        // getAddress on success.
        showLoadingDialog("定位中...");
        positionUtil.setCallback(new PositionUtil.PositionCallback() {
            @Override
            public void onConnectHotSpotMessage(String state, int totalBytes) {
            }

            @Override
            public void getLocation(BDLocation location) {
                // A fix counts as failed when the location is null or has an empty province.
                // positionUtil is stopped in both branches, so only the first reported location is
                // used.
                if (location == null || TextUtils.isEmpty(location.getProvince())) {
                    //定位失败
                    positionUtil.stop();
                    dismissLoadingDialog();
                    showToast("定位失败，请手动选择");
                } else {
                    positionUtil.stop();
                }
            }

            @Override
            public void getLatitudeAndLLongitude(double latitude, double longitude) {
            }

            @Override
            public void getAddress(final Address address) {
                // The dialog dismissal and the label update are posted to the UI thread, because
                // Android views may only be changed on that thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                        // Fills the label with province, city, district and street, joined without
                        // separators; the user can still replace it through the address picker.
                        tv_service_address.setText(address.province + address.city + address.district + address.street);
                    }
                });
            }

            @Override
            public void getPoi(List<Poi> pois) {
            }

        });
        // The callback is set before start, so the first location report already reaches it.
        positionUtil.start();
    }

    private void checkCameraPermission() {
        // The photo flow needs storage and camera together, and only a full grant opens the source
        // sheet.
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(@NonNull Boolean granted) throws Exception {
                if (granted) {
                    // 已经获取权限
                    showCamera();
                } else {
                    // 未获取权限
                    showToast("获取相机权限失败");
                }
            }
        });
    }

    public void showCamera() {
        // A new dialog_photo layout is inflated and set as the content on each call, at full
        // screen width, so the button listeners always bind to the current view.
        builder.show();
        viewDialog = LayoutInflater.from(this).inflate(R.layout.dialog_photo, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(AppApplication.getWidthPixels(),
                LinearLayout.LayoutParams.WRAP_CONTENT);
        builder.setContentView(viewDialog, layoutParams);
        Button tv_title = (Button) viewDialog.findViewById(R.id.tv_title);
        tv_title.setText("添加照片");
        viewDialog.findViewById(R.id.btn_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Capturing requires mounted external storage. getFile chooses the target file and
                // records pathS before the camera starts, so onActivityResult can find the image
                // afterwards.
                if (checkSDCard()) {
                    builder.dismiss();
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The returned Uri is kept in cameraUri and given to the camera as
                    // EXTRA_OUTPUT, so the image goes to that file and the result Intent's data is
                    // not used for camera captures.
                    cameraUri = FileUriPermissionCompat.adaptUriAndGrantPermission(baseContext, intent, getFile());
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);

                    intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
                    startActivityForResult(intent, REQUEST_CAMERA);
                } else {
                    Toast.makeText(AddService2Activity.this, "SD卡不可用!", Toast.LENGTH_SHORT).show();
                }
            }
        });
        viewDialog.findViewById(R.id.btn_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
                if (checkSDCard()) {
                    Intent albumIntent;
                    // From KITKAT on, the album opens with ACTION_PICK on the external MediaStore
                    // images; older versions use ACTION_GET_CONTENT with an image type. Both reply
                    // under REQUEST_ALBUM with the chosen Uri in the data.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        albumIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        albumIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*");
                    } else {
                        albumIntent = new Intent(Intent.ACTION_GET_CONTENT);
                        albumIntent.setType("image/*");
                    }
                    startActivityForResult(albumIntent, REQUEST_ALBUM);
                } else {
                    Toast.makeText(AddService2Activity.this, "SD卡不可用!", Toast.LENGTH_SHORT).show();
                }
            }
        });
        viewDialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });
    }

    private boolean checkSDCard() {
        // Returns true only for MEDIA_MOUNTED; any other state, such as read-only or removed
        // storage, gives false.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }

    }

    public File getFile() {
        // The capture file is named with the current millisecond count plus .jpeg inside
        // imgCacheDir. Its absolute path is also stored in pathS as a side effect.
        long timeMillis = System.currentTimeMillis();
        File path = new File(imgCacheDir, timeMillis + ".jpeg");
        pathS = path.getAbsolutePath();
        return path;
    }

    private void handleImage(final Uri sourceUri) {
        // The subscribe body runs on the io scheduler, because the subscribeOn closest to the
        // source wins. The later subscribeOn(mainThread) makes doOnSubscribe show the loading
        // dialog on the main thread. Results are observed on the main thread, and bindUntilEvent
        // disposes the chain at DESTROY.
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                // The same Uri is decoded twice: a thumbnail at picWidth for display, and a copy
                // at 1280 that is saved under imgDir for upload. The larger bitmap is recycled
                // right after saving, because only its file is needed from then on.
                Bitmap bmThumbnail = ImageUtil.resampleImage(getContentResolver(), sourceUri, picWidth, true);
                Bitmap bmCompress = ImageUtil.resampleImage(getContentResolver(), sourceUri, 1280, false);
                String picPath = imgDir + System.currentTimeMillis() + ".jepg";
                ImageUtil.saveBitmap(bmCompress, picPath);
                bmCompress.recycle();
                // Emits the thumbnail and then the saved path; the observer tells them apart by
                // type before onComplete.
                emitter.onNext(bmThumbnail);
                emitter.onNext(picPath);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(@NonNull Disposable disposable) throws Exception {
                showLoadingDialog();
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).compose(RxLifecycle.<Object, ActivityEvent>bindUntilEvent(lifecycle(), ActivityEvent.DESTROY)).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Object>() {
            Bitmap bitmap;
            String imgName;

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object obj) {
                if (obj instanceof Bitmap) {
                    bitmap = (Bitmap) obj;
                }
                if (obj instanceof String) {
                    imgName = (String) obj;
                }
            }

            @Override
            public void onError(Throwable e) {
                dismissLoadingDialog();
            }

            @Override
            public void onComplete() {
                // Passes the thumbnail, the saved file path and the source Uri to the photo strip
                // once both values have arrived.
                dismissLoadingDialog();
                layImg.setPic(bitmap, imgName, sourceUri);
            }
        });
    }

    private void taskTime() {
        // The headers name the remote service and method and carry the user's access token; the
        // body is the one-element list [exePlanId].
        ArrayMap<String, String> head = new ArrayMap<>();
        head.put("X-Service-Id", "cas.signParamService");
        head.put("X-Service-Method", "getServiceRecordAdditionalTimeLimit");
        head.put("X-Access-Token", application.getAccessToken());
        ArrayList<Object> body = new ArrayList<>();
        body.add(exePlanId);
        NetClient.post(baseActivity, "*.jsonRequest", head, body, ServiceTimeVo.class, new NetClient.Listener<ServiceTimeVo>() {
            @Override
            public void onPrepare() {
            }

            @Override
            public void onSuccess(ResultModel<ServiceTimeVo> result) {
                // paramValue is stored only when the call succeeds and has data; a network failure
                // leaves it unchanged.
                dismissLoadingDialog();
                if (result.isSuccess() && !result.isEmpty()) {
                    paramValue = result.data.paramValue;
                }
            }

            @Override
            public void onFaile(Throwable error) {
            }
        });
    }

    private void taskServiceInfo() {
        ArrayMap<String, String> head = new ArrayMap<>();
        head.put("X-Service-Id", "cas.serviceExecPlanService");
        head.put("X-Service-Method", "getServiceExecPlanBean");
        head.put("X-Access-Token", application.getAccessToken());
        ArrayList<Object> body = new ArrayList<>();
        body.add(exePlanId);
        // onPrepare shows the loading view. On success the view is restored, servicePlanInfoVo is
        // set and three labels are filled, with notNull applied to each name. A failed status
        // shows the empty view, and a network error shows the error view.
        NetClient.post(baseActivity, "*.jsonRequest", head, body, ServicePlanInfoVo.class, new NetClient.Listener<ServicePlanInfoVo>() {
            @Override
            public void onPrepare() {
                showLoadingView();
            }

            @Override
            public void onSuccess(ResultModel<ServicePlanInfoVo> result) {
                dismissLoadingDialog();
                if (result.isSuccess()) {
                    restoreView();
                    servicePlanInfoVo = result.data;
                    tv_service_object.setText(StringUtil.notNull(result.data.personName));
                    tv_service_package.setText(StringUtil.notNull(result.data.spPackName));
                    tv_service_item.setText(StringUtil.notNull(result.data.serviceName));
                } else
                    showEmptyView();
            }

            @Override
            public void onFaile(Throwable error) {
                showErrorView();
            }
        });
    }

    private void taskOrderService(List<String> fileNames) {
        ArrayMap<String, String> head = new ArrayMap<>();
        head.put("X-Service-Id", "cas.serviceExecService");
        head.put("X-Access-Token", application.getAccessToken());
        List<Object> body = new ArrayList<>();
        ArrayMap<String, String> form = new ArrayMap<>();
        // The date and address are sent exactly as the labels display them. Person and mode come
        // from the picked objects, and the team, sign, patient, appointment and plan ids come from
        // servicePlanInfoVo.
        form.put("exeDt", tv_service_time.getText().toString().trim());
        form.put("exeDesc", et_feedback.getText().toString().trim());
        form.put("exeUserId", personVo.memberObjId);
        form.put("exeAddr",  tv_service_address.getText().toString().trim());
        form.put("exeUserName", personVo.memberName);
        form.put("teamId", servicePlanInfoVo.teamId);
        form.put("signServiceId", String.valueOf(servicePlanInfoVo.signServiceId));
        form.put("exeWay", serviceMode.index);
        form.put("mpiId", servicePlanInfoVo.mpiId);
        form.put("apptId", String.valueOf(servicePlanInfoVo.apptId));
        form.put("execPlanId", String.valueOf(servicePlanInfoVo.execPlanId));
        // execPlanDate is added to the form only when the plan carries one.
        if(servicePlanInfoVo.execPlanDate!=null)
            form.put("execPlanDate", String.valueOf(servicePlanInfoVo.execPlanDate));
        //提交类型：无图片为01，有图片为02
        if (fileNames == null || fileNames.isEmpty()) {
            form.put("serviceRecordType", "01");
        } else {
            form.put("serviceRecordType", "02");
        }
        // Posts the form, the file paths and the headers to Constants.HttpApiUrl plus
        // file/addServiceExec. On success it posts a ServiceRecordEvent to EventBus subscribers,
        // returns RESULT_OK with the launching Intent, and closes the page.
        NetClient.uploadFile(baseActivity, Constants.HttpApiUrl + "file/addServiceExec", form, fileNames, head, NullModel.class, "body", new NetClient.Listener<NullModel>() {
            @Override
            public void onPrepare() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(ResultModel<NullModel> result) {
                dismissLoadingDialog();
                if (result.isSuccess()) {
                    EventBus.getDefault().post(new ServiceRecordEvent());
                    setResult(RESULT_OK, getIntent());
                    back();
                } else {
                    showToast(result.getToast());
                    // A failed status shows the server's message, then calls onFaile(null) only to
                    // close the loading dialog; the null error is not read there.
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable error) {
                dismissLoadingDialog();
            }
        });
    }

    @Override
    public boolean isEmpty() {
        // Always reports true to the base class, whatever data has loaded.
        return true;
    }

    @Override
    public void onRefresh() {
        // A refresh reloads only the plan info; the day limit from taskTime is not fetched again.
        taskServiceInfo();
    }
}
