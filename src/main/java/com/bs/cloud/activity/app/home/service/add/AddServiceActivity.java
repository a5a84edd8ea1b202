/*
 * Lets a user record one executed service: it shows the service item passed in by the caller,
 * collects who performed it, how, where, when, a description and up to four photos, then uploads
 * everything in one multipart request. onCreate reads the intent extras, sets a default performer
 * and mode, asks for location permissions, builds the views and fetches a date-range limit from
 * the server. Location fills the address field through PositionUtil callbacks. The pickers for
 * performer, mode, template, address, camera and album all report back through onActivityResult,
 * matched by request code. The submit action checks the required fields, then sends the form
 * fields plus the local photo paths held by the PictureLay.
 */
package com.bs.cloud.activity.app.home.service.add;

import android.Manifest;
import android.app.Activity;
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
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.activity.common.DicActivity;
import com.bs.cloud.activity.common.address.AddressActivity;
import com.bs.cloud.cache.ModelCache;
import com.bs.cloud.model.NullModel;
import com.bs.cloud.model.choice.ChoiceItem;
import com.bs.cloud.model.event.ServiceRecordEvent;
import com.bs.cloud.model.my.order.OrderServicePersonVo;
import com.bs.cloud.model.my.order.ServiceFormworkVo;
import com.bs.cloud.model.service.ServiceTimeVo;
import com.bs.cloud.model.service.add.ServiceItemVo;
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

public class AddServiceActivity extends BaseActivity {

    /**
     * Intent extra keys; getIntentData reads each of them, so callers must use these names when
     * starting this screen.
     */
    public final static String CONVEY_TYPE = "type";
    public final static String CONVEY_SERVICE_ITEM = "serviceItemVo";
    public final static String CONVEY_OBJECT_NAME = "objectName";
    public final static String CONVEY_TEAMID = "teamId";
    public final static String CONVEY_APPTID = "apptId";
    public final static String CONVEY_EXEPLANID = "exePlanId";
    public final static String CONVEY_SERVICE_RECORD_TYPE = "serviceRecordType";
    public final static String CONVEY_BUSSINESS_RECORDID = "bussinessRecordId";
    public final static String CONVEY_MPIID = "mpiId";

    /**
     * The fields below are copied from the intent by getIntentData, before findView reads them.
     */
    private String objectName;
    private String teamId;
    /**
     * getIntentData reads a missing extra as 0; taskOrderService leaves the id out of the request
     * only when it is -1, so 0 is sent.
     */
    private int apptId;
    private int exePlanId;
    private String serviceRecordType;
    /**
     * When 1, the default date is tomorrow and the date picker runs in a different mode; any other
     * value uses today.
     */
    private int type;
    private NestedScrollView scrollView;
    private RelativeLayout rl_service_adress;
    private RelativeLayout rl_service_time;
    private RelativeLayout rl_service_person;
    private RelativeLayout rl_service_mode;
    private RelativeLayout rl_service_formwork;
    private TextView tv_service_object;
    private TextView tv_service_package;
    private TextView tv_service_item;
    private TextView tv_service_address;
    private TextView tv_service_time;
    private TextView tv_service_person;
    private TextView tv_service_mode;
    private TextView tv_room_to_input;
    private PictureLay layImg;
    /**
     * findView and the submit code read fields of this object without a null check, so the caller
     * must always pass it.
     */
    private ServiceItemVo serviceItemVo;
    /**
     * Starts with the logged-in doctor's id and name, then is replaced by whatever the performer
     * picker returns.
     */
    private OrderServicePersonVo personVo;
    /**
     * Its itemName is shown and its index is sent as exeWay.
     */
    private ChoiceItem serviceMode;
    /**
     * Set only when a template is picked. While it is null, the submit action requires the
     * description text to be non-empty.
     */
    private ServiceFormworkVo serviceFormworkVo;
    private EditText et_feedback;

    /**
     * A full-screen dialog for choosing camera or album. It is created in findView and dismissed
     * in onDestroy so no window is left attached after the activity goes away.
     */
    private Dialog builder;
    /**
     * Output URI handed to the camera app. onActivityResult reuses it as the picked image once the
     * file at pathS exists.
     */
    private Uri cameraUri;
    private View viewDialog;
    private String bussinessRecordId;
    private String mpiId;
    String imgDir;
    String imgCacheDir;
    /**
     * Pixel sizes converted from dp in findView. picWidth is also the target size of the thumbnail
     * that handleImage produces.
     */
    int picMargin;
    int picHeight;
    int picWidth;
    /**
     * Absolute path of the latest camera output file. getFile sets it, and onActivityResult checks
     * that the file exists before using cameraUri.
     */
    private String pathS;

    PositionUtil positionUtil;
    /**
     * Number of days returned by the time-limit service. While it is null or empty, the date
     * picker falls back to the default mode.
     */
    private String paramValue;
    private String province;
    private String city;
    private String districtVo;
    private String street;
    /**
     * Address parts returned by the address picker. They are joined into the displayed address and
     * are not sent separately.
     */
    private String detail_address;

    /**
     * Request codes used to route results in onActivityResult. MODE, FORMWORK, ADDRESS, CAMERA and
     * ALBUM have distinct values.
     */
    private final static int ADDRESS_CODE = 4;
    private final static int FORMWORK_CODE = 3;
    private final static int MODE_CODE = 2;
    private final int GPS_SETTING = 1;

    private int REQUEST_CAMERA = 5;
    private int REQUEST_ALBUM = 6;
    /**
     * Maximum number of photos, passed to PictureLay.setDefault.
     */
    final int MAX_PIC_NUM = 4;
    int addDrawable = R.drawable.add_picture;
    int delDrawable = R.drawable.delete_pic;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_service);

        // getIntentData must run before findView, because findView reads objectName and
        // serviceItemVo to fill the header texts.
        getIntentData();
        imgDir = application.getStoreImageDir("addservice");
        imgCacheDir = application.getCacheDir("addservice");
        // A default performer and a default mode of "2" are set here, so the first two submit
        // checks pass without any picker being opened.
        personVo = new OrderServicePersonVo();
        serviceMode = new ChoiceItem("2", "家庭");
        if (application.getDocInfo() != null) {
            personVo.memberObjId = application.getDocInfo().doctorId;
            personVo.memberName = application.getDocInfo().doctorName;
        }
        positionUtil = new PositionUtil(baseContext);
        // Starts the async chain permissions, then GPS check, then locate. The address field is
        // filled later, and only if location succeeds.
        permissionLocate();
        findView();
        initListener();
        // Loads paramValue in the background. Until it arrives, the date picker uses its default
        // mode.
        taskTime();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        getIntentData();
    }

    private void getIntentData() {
        type = getIntent().getIntExtra(CONVEY_TYPE, 0);
        serviceItemVo = (ServiceItemVo) getIntent().getSerializableExtra(CONVEY_SERVICE_ITEM);
        objectName = getIntent().getStringExtra(CONVEY_OBJECT_NAME);
        teamId = getIntent().getStringExtra(CONVEY_TEAMID);
        apptId = getIntent().getIntExtra(CONVEY_APPTID, 0);
        exePlanId = getIntent().getIntExtra(CONVEY_EXEPLANID, 0);
        serviceRecordType = getIntent().getStringExtra(CONVEY_SERVICE_RECORD_TYPE);
        bussinessRecordId = getIntent().getStringExtra(CONVEY_BUSSINESS_RECORDID);
        mpiId = getIntent().getStringExtra(CONVEY_MPIID);
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the activity goes away, and location updates are stopped
        // so callbacks no longer reach this activity.
        if (builder != null) {
            builder.dismiss();
        }
        if (positionUtil != null) {
            positionUtil.stop();
        }
        super.onDestroy();
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("服务详情");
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
        actionBar.addAction(new DallavanActionBar.Action() {
            @Override
            public int getDrawable() {
                return 0;
            }

            @Override
            public String getText() {
                return "提交";
            }

            @Override
            public void performAction(View view) {
                hideKeyboard();
                // Validation stops at the first missing value and shows one toast. The description
                // is needed only when no template has been chosen.
                if (personVo == null) {
                    showToast("请选择服务人");
                } else if (serviceMode == null) {
                    showToast("请选择服务方式");
                } else if (serviceFormworkVo == null && StringUtil.isEmpty(et_feedback.getText().toString().trim())) {
                    showToast("请填写服务说明");
                } else {
                    // Uploads the local paths of the photos currently held by the picture layout,
                    // along with the form fields.
                    taskOrderService(layImg.getLocalPaths());
                }
            }
        });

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

        tv_service_object.setText(StringUtil.notNull(objectName));
        tv_service_package.setText(StringUtil.notNull(serviceItemVo.spPackName));
        tv_service_item.setText(StringUtil.notNull(serviceItemVo.serviceName));
        tv_service_person.setText(personVo.memberName);
        tv_service_mode.setText(serviceMode.itemName);

        // The default date is tomorrow for type 1 (now plus 86,400,000 ms, one day) and today
        // otherwise, formatted as yyyy-MM-dd.
        if (1 == type) {
            tv_service_time.setText(DateUtil.getDateTime("yyyy-MM-dd", System.currentTimeMillis() + 86400000));
        } else {
            tv_service_time.setText(DateUtil.getDateTime("yyyy-MM-dd", System.currentTimeMillis()));
        }

        builder = new Dialog(this, R.style.dialog_fullscreen);
        picMargin = DensityUtil.dip2px(5F);
        picHeight = DensityUtil.dip2px(78F);
        picWidth = DensityUtil.dip2px(78F);

        // Sets up the photo grid with a limit of four, 5 dp margins and 78 by 78 dp slots. Tapping
        // a slot that has no picture yet opens the camera/album chooser, after the permission
        // check.
        layImg.setDefault(MAX_PIC_NUM, picMargin, picWidth, picHeight, addDrawable, delDrawable, new PictureLay.Listener() {
            @Override
            public void onPicClick(PictureLay layImg, ImageView v, ImageView del) {
                if (!layImg.hasCurData())
                    checkCameraPermission();
            }

            @Override
            public void onDelClick(PictureLay layImg, ImageView v, ImageView del) {
                layImg.deletePic();
            }
        });
        // Called after setDefault, so the layout already has its size and drawable settings.
        layImg.addDefPic();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // A cancelled or failed picker leaves every field unchanged, including the photo list.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // The person picker's request code has the same value as GPS_SETTING.
        if (requestCode == OrderServicePersonActivity.PERSON_CODE) {
            personVo = (OrderServicePersonVo) intent.getSerializableExtra("result");
            tv_service_person.setText(personVo.memberName);
        } else if (requestCode == MODE_CODE) {
            serviceMode = (ChoiceItem) intent.getSerializableExtra("result");
            tv_service_mode.setText(serviceMode.itemName);
        } else if (requestCode == FORMWORK_CODE) {
            serviceFormworkVo = (ServiceFormworkVo) intent.getSerializableExtra("result");
            et_feedback.setText(serviceFormworkVo.content);
        } else if (requestCode == ADDRESS_CODE) {
            // The parts are joined with no separator and empty parts are skipped. For example,
            // province "A", empty city and district "C" display as "AC".
            province = intent.getStringExtra("province");
            city = intent.getStringExtra("city");
            districtVo = intent.getStringExtra("district");
            street = intent.getStringExtra("streetstr");
            detail_address = intent.getStringExtra("detailadr");
            StringBuffer detailAddress = new StringBuffer();
            if (!TextUtils.isEmpty(province)) {
                detailAddress.append(province);
            }
            if (!TextUtils.isEmpty(city)) {
                detailAddress.append(city);
            }
            if (!TextUtils.isEmpty(districtVo)) {
                detailAddress.append(districtVo);
            }
            if (!TextUtils.isEmpty(street)) {
                detailAddress.append(street);
            }
            if (!TextUtils.isEmpty(detail_address)) {
                detailAddress.append(detail_address);
            }
            tv_service_address.setText(detailAddress);
        }
        // Non-image request codes reach here with choiceImgUri still null, so the null check below
        // ends them without touching the photos.
        Uri choiceImgUri = null;
        if (requestCode == REQUEST_CAMERA) {
            // Uses pathS from the last getFile call. If the camera app wrote no file, the result
            // is dropped.
            File path = new File(pathS);
            if (!path.exists()) {
                return;
            }
            choiceImgUri = cameraUri;
        } else if (requestCode == REQUEST_ALBUM) {
            if (intent == null) {
                return;
            }
            choiceImgUri = intent.getData();

        }
        if (choiceImgUri == null)
            return;
        // A URI that the picture layout already holds is rejected with a toast, so the same image
        // cannot be added twice.
        if (layImg.isRepeat(choiceImgUri)) {
            Toast.makeText(this, "请不要选择两张一样的图片", Toast.LENGTH_SHORT).show();
            return;
        }

        handleImage(choiceImgUri);
    }

    private void initListener() {
        // Any touch on the scroll area moves focus to the scroll view and hides the keyboard.
        // Returning false still lets the scroll view handle the touch.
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

        rl_service_person.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(baseContext, OrderServicePersonActivity.class);
                intent.putExtra("teamId", teamId);
                intent.putExtra("OrderServicePersonVo", personVo);
                // The current performer is passed in, and the result comes back through
                // onActivityResult with the person code.
                startActivityForResult(intent, OrderServicePersonActivity.PERSON_CODE);
            }
        });

        rl_service_mode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(baseContext, DicActivity.class);
                intent.putExtra("title", "服务方式");
                intent.putExtra("result", serviceMode);
                // The mode list comes from ModelCache. The current choice is sent under "result"
                // so the picker can show it as selected.
                intent.putExtra("dataList", ModelCache.getInstance().getSignConfirmWayList());
                intent.putExtra("result", serviceMode);
                startActivityForResult(intent, MODE_CODE);
            }
        });

        rl_service_adress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(baseContext, AddressActivity.class);
                // The address screen returns province, city, district, street and detail extras,
                // which onActivityResult joins for display.
                intent.putExtra("isLocation", true);
                startActivityForResult(intent, ADDRESS_CODE);
            }
        });

        rl_service_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (1 == type) {
                    TimeSelectionUtils.showDatePicker(baseContext, tv_service_time, true, false);
                } else {
                    // With no server limit, a plain date picker is used. With a limit, the picker
                    // is bounded by that many days converted to milliseconds.
                    if (StringUtil.isEmpty(paramValue)) {
                        TimeSelectionUtils.showDatePicker(baseContext, tv_service_time, false, true);
                    } else {
                        // paramValue is parsed as whole days in long arithmetic; for example "3"
                        // gives 3 × 86,400,000 = 259,200,000 ms. A non-numeric value makes
                        // parseLong throw.
                        Long max = Long.parseLong(paramValue) * 24 * 60 * 60 * 1000;
                        TimeSelectionUtils.showDateMinPicker(baseContext, tv_service_time, max, 0L);

                    }
                }
            }
        });

        rl_service_formwork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(baseContext, OrderFormworkActivity.class);
                // Templates are looked up by the serviceId of the current item. A chosen
                // template's content replaces the description text.
                intent.putExtra("serviceId", serviceItemVo.serviceId);
                startActivityForResult(intent, FORMWORK_CODE);
            }
        });

        // Two watchers run on each edit: the emoji filter, then the counter below.
        et_feedback.addTextChangedListener(new FilterEmoji(et_feedback, baseContext));
        et_feedback.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Shows the current length against 200. Only the count is displayed here; the
                // listener does not limit the text.
                tv_room_to_input.setText(editable.toString().length() + "/200");
            }
        });
        et_feedback.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // 触摸的是EditText而且当前EditText能够滚动，则将事件交给EditText处理。
                // 否则将事件交由其父类处理
                if ((view.getId() == R.id.et_feedback && canVerticalScroll(et_feedback))) {
                    // While the text box can scroll, the parent is told not to intercept, so
                    // vertical drags scroll the text and not the page. ACTION_UP releases this for
                    // the next gesture.
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        view.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                // Returning false leaves the normal EditText handling in place.
                return false;
            }
        });
    }

    /**
     * EditText竖直方向是否可以滚动
     *
     * @param editText 需要判断的EditText
     * @return true：可以滚动
     */
    private boolean canVerticalScroll(EditText editText) {
        //滚动的距离
        int scrollY = editText.getScrollY();
        //控件内容的总高度
        int scrollRange = editText.getLayout().getHeight();
        //控件实际显示的高度
        int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom();
        //控件内容总高度与实际显示高度的差值
        int scrollDifference = scrollRange - scrollExtent;

        // The difference is content height minus visible height. When the content exactly fills
        // the box there is nothing to scroll. For example, content 600 and visible 400 give 200,
        // and scrollY 0 returns true because 0 < 199. Content 300 and visible 400 give -100, and
        // scrollY 0 returns false.
        if (scrollDifference == 0) {
            return false;
        }
        return (scrollY > 0) || (scrollY < scrollDifference - 1);
    }

    private void permissionLocate() {
        // RxPermissions emits one Boolean, true only if every requested permission is granted, so
        // any denial skips location entirely.
        rxPermissions.request(Manifest.permission.READ_PHONE_STATE
                , Manifest.permission.ACCESS_COARSE_LOCATION
                , Manifest.permission.ACCESS_FINE_LOCATION
                , Manifest.permission.WRITE_EXTERNAL_STORAGE
                , Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            checkGPS();
                        } else {
                            showToast("获取权限失败");
                        }
                    }
                });
    }

    private void checkGPS() {
        // From Android M on, location needs GPS turned on, so a dialog offers the location
        // settings screen. Below M, or with GPS on, locating starts straight away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!AppUtil.isGpsEnabled()) {
                showDialog("", "定位服务尚未开启，是否去开启", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        // The settings screen returns with request code GPS_SETTING.
                        startActivityForResult(intent, GPS_SETTING); // 设置完成后返回到原来的界面
                    }
                });
            } else {
                locate();
            }
        } else {
            locate();
        }
    }

    private void locate() {
        // The loading dialog is closed either by getAddress after a success or by getLocation
        // after a failure.
        showLoadingDialog("定位中...");
        positionUtil.setCallback(new PositionUtil.PositionCallback() {
            @Override
            public void getAddress(final Address address) {
                // The view update is posted to the UI thread, so the text is changed there
                // whichever thread the callback runs on.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                        // Joins the non-empty province, city, district and street with no
                        // separator, the same way as the address picker result.
                        StringBuffer detailAddress = new StringBuffer();
                        if (!TextUtils.isEmpty(address.province)) {
                            detailAddress.append(address.province);
                        }
                        if (!TextUtils.isEmpty(address.city)) {
                            detailAddress.append(address.city);
                        }
                        if (!TextUtils.isEmpty(address.district)) {
                            detailAddress.append(address.district);
                        }
                        if (!TextUtils.isEmpty(address.street)) {
                            detailAddress.append(address.street);
                        }
                        tv_service_address.setText(detailAddress.toString());
                    }
                });
            }

            @Override
            public void getLatitudeAndLLongitude(double v, double v1) {
            }

            @Override
            public void onConnectHotSpotMessage(String s, int i) {
            }

            @Override
            public void getPoi(List<Poi> list) {
            }

            @Override
            public void getLocation(BDLocation bdLocation) {
                // A result with a province counts as success; location is stopped and the address
                // comes through getAddress. Otherwise location is stopped too, the dialog closes
                // and the user is asked to pick the address by hand.
                if (bdLocation != null && !TextUtils.isEmpty(bdLocation.getProvince())) {
                    positionUtil.stop();
                } else {
                    positionUtil.stop();
                    dismissLoadingDialog();
                    showToast("定位失败，请手动选择");
                }
            }
        });
        // The callback is set before start so no early result is missed.
        positionUtil.start();
    }

    private void checkCameraPermission() {
        // All three permissions must be granted before the chooser is shown.
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE
                , Manifest.permission.READ_EXTERNAL_STORAGE
                , Manifest.permission.CAMERA)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            showCamera();
                        } else {
                            showToast("获取相机权限失败");
                        }

                    }
                });
    }

    public void showCamera() {
        // The dialog is shown and its content view is inflated again on each call, and the button
        // listeners are attached to that new view.
        builder.show();
        viewDialog = LayoutInflater.from(this).inflate(R.layout.dialog_photo, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(AppApplication
                .getWidthPixels(), LinearLayout.LayoutParams.WRAP_CONTENT);
        builder.setContentView(viewDialog, layoutParams);
        ((Button) viewDialog.findViewById(R.id.tv_title)).setText("添加照片");
        viewDialog.findViewById(R.id.btn_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera button checks storage before closing the dialog, so the dialog stays
                // open when storage is unavailable. The album button closes it first.
                if (checkSDCard()) {
                    builder.dismiss();
                    Intent cameraIntent = new Intent(
                            MediaStore.ACTION_IMAGE_CAPTURE);
                    // getFile also stores pathS, which onActivityResult later uses to confirm that
                    // the photo was written.
                    cameraUri = FileUriPermissionCompat.adaptUriAndGrantPermission(baseContext, cameraIntent, getFile());
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                            cameraUri); // set the image file name
                    cameraIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
                    startActivityForResult(cameraIntent, REQUEST_CAMERA);
                } else {
                    Toast.makeText(AddServiceActivity.this, "SD卡不可用!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        viewDialog.findViewById(R.id.btn_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
                if (checkSDCard()) {
                    Intent photoPickerIntent = null;
                    // From KitKat on, the gallery is opened with ACTION_PICK on external images;
                    // older versions use a generic GET_CONTENT for any image type.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        photoPickerIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    } else {
                        photoPickerIntent = new Intent(Intent.ACTION_GET_CONTENT);
                        photoPickerIntent.setType("image/*");
                    }
                    startActivityForResult(photoPickerIntent,
                            REQUEST_ALBUM); // 从相册里面取相片的activity

                } else {
                    Toast.makeText(AddServiceActivity.this, "SD卡不可用!", Toast.LENGTH_SHORT).show();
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
        // True only when external storage is mounted read-write.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }

    public File getFile() {
        long time = System.currentTimeMillis();
        // The name is the current millisecond timestamp, so two files made within the same
        // millisecond would get the same name.
        File outputImage = new File(imgCacheDir, time + ".jpeg");
        pathS = outputImage.getAbsolutePath();

        return outputImage;
    }

    private void handleImage(final Uri uri) {

        // Runs on an IO thread: it makes a thumbnail bitmap, writes a 1280-size copy into imgDir
        // and frees that copy. It emits the thumbnail first and the saved file name second.
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) throws Exception {
                Bitmap bitmap = ImageUtil.resampleImage(getContentResolver(), uri,
                        picWidth, true);
                Bitmap bit = ImageUtil.resampleImage(getContentResolver(), uri, 1280, false);
                // The saved name is imgDir directly followed by a timestamp and ".jepg"; that path
                // is what getLocalPaths later hands to the upload.
                String imgName = imgDir + System.currentTimeMillis() + ".jepg";
                ImageUtil.saveBitmap(bit, imgName);
                bit.recycle();
                e.onNext(bitmap);
                e.onNext(imgName);
                e.onComplete();
            }
        })
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(@NonNull Disposable disposable) throws Exception {
                        showLoadingDialog();
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycle.bindUntilEvent(lifecycle(), ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    String imgName;
                    Bitmap bitmap;

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object o) {
                        // The two emissions are told apart by type, and both are kept until
                        // completion.
                        if (o instanceof Bitmap) {
                            bitmap = (Bitmap) o;
                        }
                        if (o instanceof String) {
                            imgName = (String) o;
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoadingDialog();
                    }

                    // The picture is added only after both values have arrived. On error, only the
                    // loading dialog is closed and no picture is added.
                    @Override
                    public void onComplete() {
                        dismissLoadingDialog();
                        layImg.setPic(bitmap, imgName, uri);
                    }
                });
    }

    private void taskTime() {
        ArrayMap<String, String> head = new ArrayMap<>();
        // Calls the time-limit service with an empty body list. Only paramValue is read from a
        // successful, non-empty result.
        head.put("X-Service-Id", "cas.signParamService");
        head.put("X-Service-Method", "getServiceRecordAdditionalTimeLimit");
        head.put("X-Access-Token", application.getAccessToken());
        ArrayList<ArrayMap<String, Object>> body = new ArrayList<>();
        NetClient.post(baseActivity, "*.jsonRequest", head, body, ServiceTimeVo.class, new NetClient.Listener<ServiceTimeVo>() {
            @Override
            public void onPrepare() {

            }

            @Override
            public void onSuccess(ResultModel<ServiceTimeVo> model) {
                dismissLoadingDialog();
                if (model.isSuccess() && !model.isEmpty()) {
                    ServiceTimeVo serviceTimeVo = model.data;
                    paramValue = serviceTimeVo.paramValue;
                }
            }

            // A failed request is ignored, so paramValue stays unset and the date picker keeps its
            // default mode.
            @Override
            public void onFaile(Throwable throwable) {

            }
        });
    }

    private void taskOrderService(List<String> files) {
        ArrayMap<String, String> head = new ArrayMap<>();
        head.put("X-Service-Id", "cas.serviceExecService");
        head.put("X-Service-Method", "addServiceExec");
        head.put("X-Access-Token", application.getAccessToken());
        ArrayList<ArrayMap<String, Object>> body = new ArrayList<>();
        ArrayMap<String, Object> entity = new ArrayMap<>();
        // The date, description and address are read from their views at submit time, so they hold
        // whatever the user last saw.
        entity.put("exeDt", tv_service_time.getText().toString().trim());
        entity.put("exeDesc", et_feedback.getText().toString().trim());
        entity.put("exeUserId", personVo.memberObjId);
        entity.put("exeAddr", tv_service_address.getText().toString().trim());

        entity.put("exeUserName", personVo.memberName);
        entity.put("teamId", teamId);
        entity.put("mpiId",mpiId);
        entity.put("signServiceId", serviceItemVo.signServiceId);
        // exeWay is the index of the chosen mode, not its display name.
        entity.put("exeWay", serviceMode.index);

        if (apptId != -1) {
            entity.put("apptId", String.valueOf(apptId));
        }
        if (exePlanId != -1) {
            entity.put("execPlanId", String.valueOf(exePlanId));
        }
        // serviceRecordType falls back to "01" when the caller passed none or an empty value.
        if (!StringUtil.isEmpty(serviceRecordType)) {
            entity.put("serviceRecordType", serviceRecordType);
        } else {
            entity.put("serviceRecordType", "01");
        }
        if (!StringUtil.isEmpty(bussinessRecordId)) {
            entity.put("bussinessRecordId", bussinessRecordId);
        }
        body.add(entity);
        // Sends the entity as form fields together with the photo files to the file/addServiceExec
        // endpoint; the listener reports the outcome.
        NetClient.uploadFile(baseActivity, Constants.HttpApiUrl + "file/addServiceExec", entity, files, head, NullModel.class, "body", new NetClient.Listener<NullModel>() {
            @Override
            public void onPrepare() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(ResultModel<NullModel> model) {
                dismissLoadingDialog();
                if (model.isSuccess()) {
                    // On success, listeners are told through EventBus that a service record was
                    // added, and the caller receives RESULT_OK with the original intent before the
                    // screen closes.
                    EventBus.getDefault().post(new ServiceRecordEvent());
                    setResult(Activity.RESULT_OK, getIntent());
                    back();
                } else {
                    // On a server-reported failure, its message is shown and the failure path
                    // closes the loading dialog; the form stays filled so the user can retry.
                    showToast(model.getToast());
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable throwable) {
                dismissLoadingDialog();
            }
        });
    }
}
