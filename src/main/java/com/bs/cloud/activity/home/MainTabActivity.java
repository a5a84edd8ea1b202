/*
 * Hosts three tab fragments (home, residents, my) in a swipeable pager with a bottom bar whose
 * normal and selected icon and text views are cross-faded by alpha as pages move. On creation it
 * reads the login user, registers a broadcast receiver and starts a version check. It also posts a
 * phone-state permission request that leads to submitting device and push-registration info. A
 * photo flow runs from showCamera through a chooser dialog to either camera capture (40120) then
 * system crop, or gallery pick (40110), and ends with uploading the file at storeHeader and
 * storing the returned file id as the doctor avatar. QR scan results arriving under REQUEST_CODE
 * open a resident detail screen.
 */
package com.bs.cloud.activity.home;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.util.ArrayMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.ralvomex.xlibs.core.cache.SessionData;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bs.cloud.AppApplication;
import com.bs.cloud.Constants;
import com.bs.cloud.R;
import com.bs.cloud.activity.app.my.info.MyInfoActivity;
import com.bs.cloud.activity.app.residents.scan.ResidentDetailScanActivity;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.activity.home.fragment.HomeFragment3;
import com.bs.cloud.activity.home.fragment.My2Fragment;
import com.bs.cloud.activity.home.fragment.ResidentsFragment2;
import com.bs.cloud.model.NullModel;
import com.bs.cloud.model.barcode.ResidentVerVo;
import com.bs.cloud.model.device.DeviceVo;
import com.bs.cloud.model.user.LoginUser;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.update.CheckVersionCall;
import com.bs.cloud.util.DeviceUtil;
import com.bs.cloud.util.LocalDataUtil;
import com.dallavan.baselib.base.TPreferences;
import com.dallavan.baselib.dev.CallFloatBoxView;
import com.dallavan.baselib.log.AppLogger;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.util.AppUtil;
import com.dallavan.baselib.util.ExitUtil;
import com.dallavan.baselib.util.FileUriPermissionCompat;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.CountView;
import com.dallavan.baselib.widget.TipsView;
import com.dallavan.baselib.widget.viewpager.LRViewPager;
import com.nineoldandroids.view.ViewHelper;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 */
public class MainTabActivity extends BaseActivity {
    /**
     * Application object that supplies the login user, access token, storage directory and cached
     * index info used throughout this activity.
     */
    AppApplication application;
    View viewDialog;
    public static final int REQUEST_CODE = 1;
    public List<Fragment> mFragmentList = new ArrayList<Fragment>();
    Dialog builder;
    TipsView tipsView;
    /**
     * Static flag visible to other classes; set true in onResume and reset only in onDestroy, not
     * when the activity is paused.
     */
    public static boolean isForeground = false;
    /**
     * Read from session data in onCreate with a default of true, before findViews, because
     * findViews uses it to decide whether the home_new_add marker starts visible.
     */
    public static Boolean isNewVersion1 = false;
    LRViewPager mViewPager;
    /**
     * The four footer lists are indexed in parallel by page (0 home, 1 residents, 2 my) and must
     * stay the same size and order as mFragmentList, since changeIndex walks mFragmentList.size()
     * and calls get(j) on every list.
     */
    ArrayList<ImageView> normalFoots = new ArrayList<ImageView>();
    ArrayList<ImageView> selectedFoots = new ArrayList<ImageView>();
    ArrayList<TextView> normalFoots2 = new ArrayList<TextView>();
    ArrayList<TextView> selectedFoots2 = new ArrayList<TextView>();
    RelativeLayout lay1, lay2, lay3, lay5;
    MyPagerAdapter myPagerAdapter;
    /**
     * onDestroy sends the close broadcast only while this is false.
     */
    boolean isLogout = false;
    /**
     * Overwritten in onCreate by the "isLoad" intent extra, keeping true when the extra is absent.
     */
    public boolean isLoad = true;
    LoginUser loginUser;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Marks the activity as foreground for the static flag read elsewhere.
        isForeground = true;
    }

    CountView countView;
    LayoutInflater mInflater;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_tab);
        mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        isLoad = getIntent().getBooleanExtra("isLoad", isLoad);
        application = (AppApplication) this.getApplication();
        loginUser = application.getLoginUser();
        LocalDataUtil.init(application.getUserIdentification(""));

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.bs.cloud.doc.chaoyang.message.homecount");
        filter.addAction("com.bs.cloud.doc.chaoyang.message.count.clear");
        // Registered here and unregistered in onDestroy, so both actions are only received while
        // this activity instance exists.
        registerReceiver(broadcastReceiver, filter);
        isNewVersion1 = (boolean) SessionData.getObject(baseContext, "00.1", true);
        findViews();

        // Posting defers the permission request and device submission until the pager's message
        // queue runs, after onCreate has returned.
        mViewPager.post(new Runnable() {
            @Override
            public void run() {
                updateDeviceInfo();//发送客户端数据
            }
        });
        updateVersion();
        CallFloatBoxView.openPikaq(this);
    }

    /**
     * Uses the application's storage directory as the APK download location for the version check.
     */
    private void updateVersion() {
        String APK_DIR = application.getStoreDir();// 设置APK下载路径
        new CheckVersionCall(baseContext, APK_DIR).enqueue(false, false);
    }

    /**
     * Binds the bottom bar, builds the three fragments and wires the pager's page-change callback,
     * which drives the footer alpha fades.
     */
    void findViews() {
        countView = (CountView) findViewById(R.id.count_advisory_tip);
        tipsView = (TipsView) findViewById(R.id.tip);
        if (isNewVersion1) {
            findViewById(R.id.home_new_add).setVisibility(View.VISIBLE);
        }

        mViewPager = (LRViewPager) findViewById(R.id.viewPager);
        // A limit of 4 exceeds the three pages, so every fragment stays alive and is not recreated
        // when switching tabs.
        mViewPager.setOffscreenPageLimit(4);//缓存4个fragment

        lay1 = (RelativeLayout) findViewById(R.id.lay1);
        lay2 = (RelativeLayout) findViewById(R.id.lay2);

        lay5 = (RelativeLayout) findViewById(R.id.lay5);

        TopTabClickListener topTabClickListener = new TopTabClickListener();

        lay1.setOnClickListener(topTabClickListener);
        lay2.setOnClickListener(topTabClickListener);

        lay5.setOnClickListener(topTabClickListener);

        // Only three of the footer slots (1, 2 and 5) are wired, matching the three clickable tabs
        // and the three fragments.
        normalFoots.add((ImageView) findViewById(R.id.f1_n));
        normalFoots.add((ImageView) findViewById(R.id.f2_n));

        normalFoots.add((ImageView) findViewById(R.id.f5_n));

        normalFoots2.add((TextView) findViewById(R.id.f1_t_n));
        normalFoots2.add((TextView) findViewById(R.id.f2_t_n));
        normalFoots2.add((TextView) findViewById(R.id.f5_t_n));

        selectedFoots.add((ImageView) findViewById(R.id.f1_p));
        selectedFoots.add((ImageView) findViewById(R.id.f2_p));
        selectedFoots.add((ImageView) findViewById(R.id.f5_p));

        selectedFoots2.add((TextView) findViewById(R.id.f1_t_p));
        selectedFoots2.add((TextView) findViewById(R.id.f2_t_p));
        selectedFoots2.add((TextView) findViewById(R.id.f5_t_p));

        // The order here sets page indexes, which the tab listener, the footer lists and
        // onKeyDown's return to page 0 all rely on.
        mFragmentList.add(new HomeFragment3());
        mFragmentList.add(new ResidentsFragment2());
        mFragmentList.add(new My2Fragment());


        myPagerAdapter = new MyPagerAdapter(getSupportFragmentManager(), mFragmentList);
        mViewPager.setAdapter(myPagerAdapter);

        mViewPager.setChangeViewCallback(new LRViewPager.ChangeViewCallback() {

            @Override
            public void getCurrentPageIndex(int index) {
                changeIndex(index);
            }

            @Override
            public void changeView(boolean draged, boolean settled, int index, float moveRate) {
                // moveRate > 0 means the pager sits between page index and index + 1. With
                // moveRate 0.3, the current tab's normal view gets alpha 0.3 and its selected view
                // 0.7, while the next tab's normal view gets 0.7 and its selected view 0.3. This
                // needs index + 1 to be a valid footer slot.
                if (moveRate > 0) {
                    ViewHelper.setAlpha(normalFoots.get(index), moveRate);
                    ViewHelper.setAlpha(selectedFoots.get(index), 1 - moveRate);

                    ViewHelper.setAlpha(normalFoots.get(index + 1), 1 - moveRate);
                    ViewHelper.setAlpha(selectedFoots.get(index + 1), moveRate);

                    ViewHelper.setAlpha(normalFoots2.get(index), moveRate);
                    ViewHelper.setAlpha(selectedFoots2.get(index), 1 - moveRate);

                    ViewHelper.setAlpha(normalFoots2.get(index + 1), 1 - moveRate);
                    ViewHelper.setAlpha(selectedFoots2.get(index + 1), moveRate);
                }
            }
        });

    }

    /**
     * Snaps the footer to a settled state: tab i shows only its selected icon and text, every
     * other tab only its normal ones. For i = 1, slots 0 and 2 get normal 1.0 / selected 0.0 and
     * slot 1 gets normal 0.0 / selected 1.0.
     */
    private void changeIndex(int i) {
        for (int j = 0; j < mFragmentList.size(); j++) {
            if (j == i) {
                ViewHelper.setAlpha(normalFoots.get(i), 0.0f);
                ViewHelper.setAlpha(selectedFoots.get(i), 1.0f);

                ViewHelper.setAlpha(normalFoots2.get(i), 0.0f);
                ViewHelper.setAlpha(selectedFoots2.get(i), 1.0f);

            } else {
                ViewHelper.setAlpha(normalFoots.get(j), 1.0f);
                ViewHelper.setAlpha(selectedFoots.get(j), 0.0f);

                ViewHelper.setAlpha(normalFoots2.get(j), 1.0f);
                ViewHelper.setAlpha(selectedFoots2.get(j), 0.0f);
            }
        }
    }

    /**
     * Ignores indexes below 0 or not below the pager's current child view count, then switches
     * without a scroll animation.
     */
    public void navIndex(int index) {
        if (index < 0 || index >= mViewPager.getChildCount())
            return;
        mViewPager.setCurrentItem(index, false);

    }

    /**
     * Asks for READ_PHONE_STATE, which the device info read needs. On grant it submits device
     * data; on denial it only shows a toast and sends nothing.
     */
    void updateDeviceInfo() {
        rxPermissions.request(Manifest.permission.READ_PHONE_STATE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean aBoolean) {
                        if (aBoolean) {
                            updateDeviceCall();//发送客户端数据
                        } else {
                            showToast("获取权限失败");
                        }
                    }
                });
    }

    void updateDeviceCall() {
        String pushId = JPushInterface.getRegistrationID(getApplicationContext());
        // Without a push registration id nothing is submitted, so no device record is sent until
        // the push SDK has registered.
        if (StringUtil.isEmpty(pushId)) {
            return;
        }
        DeviceVo deviceVo = DeviceUtil.getDeviceInfo(getApplicationContext());

        // The headers name the target service and method for the generic "*.jsonRequest" endpoint
        // and carry the current access token.
        ArrayMap<String, String> heads = new ArrayMap<>();
        heads.put("X-Service-Id", "cas.deviceService");
        heads.put("X-Service-Method", "submitDevice");
        heads.put("X-Access-Token", application.getAccessToken());

        // The request body is a list holding one parameter map that describes the device, app
        // version, push id and the stored "deviceId" preference as uuid.
        List<Object> params = new ArrayList<>();
        ArrayMap<String, String> param = new ArrayMap<>();
        param.put("productCode", "hcn.chaoyang.doctor_android");
        param.put("appVersion", AppUtil.getVersionName(baseContext));
        param.put("pushId", pushId);
        param.put("platform", "ANDROID");
        param.put("manufacturer", deviceVo.manufacturer);
        param.put("model", deviceVo.model);
        param.put("version", deviceVo.version);
        param.put("uuid", TPreferences.getInstance().getStringData("deviceId"));
        param.put("imei", deviceVo.imei);
        param.put("operator", deviceVo.operator);
        param.put("network", deviceVo.network);
        params.add(param);
        // Network failures are silently ignored. A response that is not successful shows the
        // server's toast text.
        NetClient.post(baseActivity, "*.jsonRequest", heads, params, NullModel.class, new NetClient.Listener<NullModel>() {
            @Override
            public void onPrepare() {

            }

            @Override
            public void onSuccess(ResultModel<NullModel> result) {
                if (!result.isSuccess()) {
                    showToast(result.getToast());
                }
            }

            @Override
            public void onFaile(Throwable e) {

            }
        });
    }

    /**
     * Shared by the three footer tabs: lay1, lay2 and lay5 map to pages 0, 1 and 2.
     */
    private class TopTabClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.lay1) {
                mViewPager.setCurrentItem(0, false);
            } else if (v.getId() == R.id.lay2) {
                mViewPager.setCurrentItem(1, false);
            } else if (v.getId() == R.id.lay5) {
                // Opening the "my" tab hides the new-feature marker for the rest of this
                // activity's life.
                findViewById(R.id.home_new_add).setVisibility(View.GONE);
                mViewPager.setCurrentItem(2, false);
            }
            // Re-applies the footer state for whichever page is current, even if the click did not
            // change the page.
            changeIndex(mViewPager.getCurrentItem());
        }

    }

    /**
     * Runs the result chain for scanning and for the avatar photo. Cancelled or failed results
     * return at once. 40120 (camera capture) starts a crop whose result returns as 40110, and
     * 40110 (crop or gallery pick) triggers the upload.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (RESULT_OK != resultCode)
            return;
        // The "result" extra from the scanner is parsed into a ResidentVerVo; handleResident copes
        // with a null parse result.
        if (requestCode == REQUEST_CODE) {
            //二维码扫描后的result
            handleResident(ResidentVerVo.getInstance(data.getStringExtra("result")));
        } else if (requestCode == 40110) {
            if (resultCode == RESULT_OK) {
                uploadCall();
            }
        } else if (requestCode == 40120) {
            if (resultCode == RESULT_OK) {
                // Asks the system crop activity to crop the just-captured file to a 1:1, 250 by
                // 250 JPEG.
                Intent intent = new Intent("com.android.camera.action.CROP");
                File imageFile = new File(storeHeader);
                Uri uri = FileUriPermissionCompat.adaptUriAndGrantPermission(baseContext, intent, imageFile);
                intent.setDataAndType(uri, "image/*");
                // crop为true是设置在开启的intent中设置显示的view可以剪裁
                intent.putExtra("crop", "true");

                // aspectX aspectY 是宽高的比例
                intent.putExtra("aspectX", 1);
                intent.putExtra("aspectY", 1);

                // outputX outputY 是裁剪图片宽高
                intent.putExtra("outputX", 250);
                intent.putExtra("outputY", 250);
                // Output goes to the same URI as the input, so after cropping the file at
                // storeHeader holds the cropped image that uploadCall sends.
                intent.putExtra("output", uri);
                intent.putExtra("outputFormat", "JPEG");
                startActivityForResult(intent, 40110);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int orien = this.getResources().getConfiguration().orientation;

        if (orien == Configuration.ORIENTATION_LANDSCAPE)
            return;
    }

    /**
     * 处理返回键事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back on any tab other than the first returns to page 0 without animation, and only back
        // on page 0 exits. Back is always consumed. Other keys return false without calling super,
        // so the default key handling is skipped.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mViewPager.getCurrentItem() != 0) {

                mViewPager.setCurrentItem(0, false);
            } else {

                dialog();
            }
            return true;
        }
        return false;
    }

    /**
     * Delegates leaving the app to ExitUtil.
     */
    protected void dialog() {
        ExitUtil.ExitApp(this);
    }

    @Override
    public void findView() {
    }

    void release() {
    }

    @Override
    public void onDestroy() {
        // Tear-down order: clear the foreground flag, unregister the receiver and null it so it is
        // not unregistered twice, dismiss any open photo dialog, then send the close broadcast
        // unless isLogout is set.
        isForeground = false;
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
            broadcastReceiver = null;
        }
        if (builder != null) {
            builder.dismiss();
            builder = null;
        }
        if (!isLogout) {
            Intent it = new Intent();
            it.setAction("com.bs.cloud.doc.chaoyang.close.action");
            sendBroadcast(it);
        }
        release();
        System.gc();
        super.onDestroy();
    }

    /**
     * Static so the adapter holds no reference to the activity. It shares the activity's fragment
     * list instance rather than a copy, so the two must not drift apart.
     */
    private static class MyPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> mFragmentList;

        public MyPagerAdapter(FragmentManager fm, List<Fragment> mFragmentList) {
            super(fm);
            this.mFragmentList = mFragmentList;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns null for an empty or null list. getCount reports 0 in that case, so the
            // pager should never request an item.
            if (mFragmentList == null || mFragmentList.size() == 0)
                return null;
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList == null ? 0 : mFragmentList.size();
        }
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context arg0, Intent intent) {
            if ("com.bs.cloud.doc.chaoyang.message.homecount".equals(intent.getAction())) {

            } else if ("com.bs.cloud.doc.chaoyang.message.count.clear".equals(intent.getAction())) {

            }
        }
    };

    /**
     * Opens the resident detail screen for the scanned resident's mpiId, or shows a "cannot
     * recognize" toast when parsing produced null.
     */
    private void handleResident(ResidentVerVo body) {
        if (body == null) {
            showToast("无法识别扫描数据");
            return;
        }
        Intent intent = new Intent(baseContext, ResidentDetailScanActivity.class);
        intent.putExtra("mpiId", body.mpiId);
        startActivity(intent);
    }

    public void showCamera() {
        // The callback gets true only when storage read, storage write and camera permissions are
        // all granted. Any denial shows a toast and opens no dialog.
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            showCameraDialog();
                        } else {
                            showToast("获取相机权限失败");
                        }
                    }
                });
    }

    public void showPerfectInfoDialog() {
        // The cancel button only closes the dialog. The confirm button opens MyInfoActivity so the
        // user can complete their ID details.
        showDialog("提示", "请先完善证件信息", "取消", "完善信息", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(baseContext, MyInfoActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Each call creates a new dialog and stores it in builder, which onDestroy dismisses. Its
     * width is 85% of the screen width, for example 918 px on a 1080 px wide screen.
     */
    private void showCameraDialog() {
        builder = new Dialog(this, R.style.alertDialogTheme);
        builder.show();
        viewDialog = mInflater.inflate(R.layout.dialog_camera_chose, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(AppApplication.getWidthPixels() * 85 / 100, LinearLayout.LayoutParams.WRAP_CONTENT);
        builder.setContentView(viewDialog, params);
        viewDialog.findViewById(R.id.photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//相机
                if (checkSDCard()) {
                    // storeHeader is set before launching so that onActivityResult and uploadCall
                    // can find the captured file. The path is fixed, so each capture overwrites
                    // the previous one.
                    storeHeader = getSDHeaderImageUrl();
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    File file = new File(storeHeader);
                    Uri uri = FileUriPermissionCompat.adaptUriAndGrantPermission(baseContext, intent, file);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
                    startActivityForResult(intent, 40120);
                    builder.dismiss();
                } else {
                    Toast.makeText(application, "SD卡不可用!", Toast.LENGTH_SHORT).show();
                }
            }
        });
        viewDialog.findViewById(R.id.sd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//图库
                if (checkSDCard()) {
                    storeHeader = getSDHeaderImageUrl();
                    Intent intent;
                    //判断系统版本，兼容到API19以上
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        // API 19 (KITKAT) and above pick from the media store's external images.
                        // Older versions use a generic image content request.
                        intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    } else {
                        intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.setType("image/*");
                    }

                    File imageFile = new File(storeHeader);
                    Uri uri = FileUriPermissionCompat.adaptUriAndGrantPermission(baseContext, intent, imageFile);
                    // The crop extras ask the picker for a square 250 by 250 JPEG written to the
                    // storeHeader URI. Its result arrives as 40110, the same code as the crop
                    // step, so it goes straight to uploadCall.
                    intent.putExtra("crop", "true");

                    // aspectX aspectY 是宽高的比例
                    intent.putExtra("aspectX", 1);
                    intent.putExtra("aspectY", 1);

                    // outputX outputY 是裁剪图片宽高
                    intent.putExtra("outputX", 250);
                    intent.putExtra("outputY", 250);
                    intent.putExtra("output", uri);
                    intent.putExtra("outputFormat", "JPEG");
                    // Wrapped in a chooser so the user picks which app handles the image request.
                    startActivityForResult(Intent.createChooser(intent, "选择图片"),
                            40110);
                    builder.dismiss();
                } else {
                    Toast.makeText(application, "SD卡不可用!", Toast.LENGTH_SHORT).show();
                }
            }
        });
        viewDialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });
    }

    /**
     * Path of the avatar image file. It is shared by the chooser dialog, the crop step in
     * onActivityResult and uploadCall.
     */
    String storeHeader;

    /**
     * Appends "header.jpg" directly to the storage directory with no separator added, so that
     * directory string must already end with one. For example, "/store/" gives
     * "/store/header.jpg".
     */
    public String getSDHeaderImageUrl() {
        StringBuffer sb = new StringBuffer(application.getStoreDir());
        sb.append("header").append(".jpg");
        return sb.toString();
    }

    /**
     * Only the MEDIA_MOUNTED state counts as usable; a read-only or absent card returns false.
     */
    private boolean checkSDCard() {//判断sd卡是否可用
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Uploads the file at storeHeader under the form field "file" to the docheader endpoint with
     * the access token. Network failures are ignored, and a response that is not successful shows
     * the server's toast text.
     */
    private void uploadCall() {
        ArrayMap<String, String> heads = new ArrayMap<>();
        heads.put("X-Access-Token", application.getAccessToken());
        NetClient.uploadHead(baseActivity, Constants.HttpApiUrl + "file/docheader", storeHeader, "file",
                heads, NullModel.class, "body", new NetClient.Listener<NullModel>() {
                    @Override
                    public void onPrepare() {

                    }

                    @Override
                    public void onSuccess(ResultModel<NullModel> result) {
                        if (result.isSuccess()) {
                            // The file id is read from the raw response JSON rather than from the
                            // typed result. If there is no "body" key, nothing is updated and
                            // nothing is broadcast.
                            JSONObject object = JSON.parseObject(result.json);
                            if (object.containsKey("body")) {
                                int fileId = object.getIntValue("body");
                                AppLogger.d("\nfileId=" + fileId);
                                indexInfo = application.getIndexInfo();
                                // Stores the id as a string in the cached doctor info, saves it
                                // back to the application, then broadcasts the header action.
                                indexInfo.doctor.avatarFileId = String.valueOf(fileId);
                                application.setIndexInfo(indexInfo);
                                sendBroadcast(new Intent("com.bs.cloud.doc.chaoyang.action.header"));
                            }
                        } else {
                            showToast(result.getToast());
                        }
                    }

                    @Override
                    public void onFaile(Throwable e) {

                    }
                });
    }

    /**
     * Forwards the count to the bottom-bar badge view, so it must only be called after findViews
     * has bound countView.
     */
    public void setAdvisoryCount(int count) {
        countView.setCount(count, false);
    }
}
