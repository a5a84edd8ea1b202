/*
 * Shows a grid of measurement tiles, opens the matching screen when a tile part is tapped, and on
 * start fetches the server's item types and may upload today's step count. onCreate reads the
 * intent extras first: an UpdateBean under "key1", which is also stored in CacheManager for
 * RecentRecordActivity, and a boolean array under "key4", which initList uses to pick tiles. When
 * the item-type request answers with code "1", the types are cached and commitTodayStep builds a
 * Devices record with step, distance and calorie items and posts it through postTodayStepData. The
 * title's right button opens RecentRecordActivity.
 */
package com.selverio.healthy.view.index.detect;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;

import com.ralvomex.jkjc.R;
import com.selverio.android.common.netv2.ALDBaseHttpClient;
import com.selverio.android.common.netv2.ALDResult;
import com.selverio.android.common.netv2.HttpRequestPath;
import com.selverio.android.common.utils.CacheManager;
import com.selverio.android.common.view.OnListItemPartClickListener;
import com.selverio.bluetoothpic.http.utils.StringUtil;
import com.selverio.healthy.bean.DetectingHealth;
import com.selverio.healthy.bean.Devices;
import com.selverio.healthy.bean.ItemTypeBean;
import com.selverio.healthy.bean.Items;
import com.selverio.healthy.bean.UpdateBean;
import com.selverio.healthy.net.IndexHttpClient;
import com.selverio.healthy.utils.JKJCIntentHelper;
import com.selverio.healthy.utils.StandardValueUtils;
import com.selverio.healthy.view.adapter.DetectingHealthAdapter;
import com.selverio.healthy.view.base.BaseActivity;
import com.selverio.healthy.view.run.RunDayActivity;
import com.selverio.healthy.view.run.RunDayDoctorActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class DetectingGridActivity extends BaseActivity implements View.OnClickListener {
    private GridView gridView;
    private DetectingHealthAdapter adapter1;
    public UpdateBean updateBean;

    /**
     * Values sent under "key4" to tell the opened screen which tile was tapped; BUSHU also indexes
     * isShow, whose slot 6 is the step tile in initList.
     */
    public static final int XUEYA = 0;
    public static final int XUEYANG = 1;
    public static final int TIWEN = 2;
    public static final int XINDIANTU = 3;
    public static final int TIZHONG = 4;
    public static final int XUETANG = 5;
    public static final int BUSHU = 6;
    /**
     * Flags from the "key4" extra, read in this order: "血氧", "血糖", "血压", "体重", "心电图", "体温", "步数";
     * if it is null or has fewer than 7 entries, every tile is shown.
     */
    boolean[] isShow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jkjc_activity_detecting_haelth);
        // Must run before initList and getData, because both read isShow and updateBean.
        handleIntent();
        inintUI();

        getData();

        int screenHeight = getScreenHeight(context);

        // Each cell is one fifth of the screen height; for example a 1920 px screen gives 384 px
        // cells.
        adapter1 = new DetectingHealthAdapter(this, initList(), screenHeight / 5);

        adapter1.setOnItemPartClick(new OnListItemPartClickListener() {
            @Override
            public void onListItemPartClick(View view, Object item, int position) {

                // Starts from the launching intent's extras so anything passed in is forwarded,
                // then adds the mobile number, the whole UpdateBean and false under "key5".
                Bundle bundle = getIntent().getExtras();
                if (bundle == null) {
                    bundle = new Bundle();
                }
                bundle.putString("key2", updateBean.mobile);
                bundle.putSerializable("key3", updateBean);
                bundle.putBoolean("key5", false);
                DetectingHealth bean = (DetectingHealth) item;
                // Tiles are matched by their label text, so these literals must stay equal to the
                // ones passed to DetectingHealth in initList.
                if (bean.getShuju().equals("血压")) {
                    bundle.putInt("key4", XUEYA);
                    JKJCIntentHelper.openClass(context, BloodPressureActivity.class, bundle);
                } else if (bean.getShuju().equals("血氧")) {
                    bundle.putInt("key4", XUEYANG);
                    JKJCIntentHelper.openClass(context, BloodPressureActivity.class, bundle);
                } else if (bean.getShuju().equals("体温")) {

                    bundle.putInt("key4", TIWEN);
                    JKJCIntentHelper.openClass(context, BloodPressureActivity.class, bundle);
                } else if (bean.getShuju().equals("心电图")) {
                    bundle.putInt("key4", XINDIANTU);
                    // This tile opens XDTListActivity without the bundle, so the "key4" value set
                    // just above is not passed on.
                    JKJCIntentHelper.openClass(context, XDTListActivity.class);
                } else if (bean.getShuju().equals("体重")) {
                    bundle.putInt("key4", TIZHONG);
                    JKJCIntentHelper.openClass(context, BloodPressureActivity.class, bundle);
                } else if (bean.getShuju().equals("血糖")) {
                    bundle.putInt("key4", XUETANG);
                    JKJCIntentHelper.openClass(context, BloodPressureActivity.class, bundle);
                } else if (bean.getShuju().equals("步数")) {
                    Bundle bundle2 = new Bundle();
                    // The jkjc_step boolean resource picks which step screen opens; neither one
                    // receives the shared extras, only an empty bundle.
                    if (getResources().getBoolean(R.bool.jkjc_step)) {
                        JKJCIntentHelper.openClass(context, RunDayActivity.class, bundle2);
                    }else {
                        JKJCIntentHelper.openClass(context, RunDayDoctorActivity.class, bundle2);
                    }

                }
            }
        });
        // Set after the click listener is attached, so the grid never has an adapter that lacks
        // the listener.
        gridView.setAdapter(adapter1);
    }

    private void handleIntent() {
        updateBean = (UpdateBean) getIntent().getSerializableExtra("key1");
        isShow = getIntent().getBooleanArrayExtra("key4");
        // Stores the bean, even if it is null; RecentRecordActivity.initData reads it back through
        // getUpdateBean.
        CacheManager.getInstance().setUpdateBean(updateBean);

    }

    protected void inintUI() {
        onCreateBack();
        setTitle("健康监测");

        gridView = (GridView) findViewById(R.id.activity_detectinghealth_gridView);
        // The right-hand title button reads "近期记录" and is handled in onClick.
        onCreateTitleRightTxt(R.id.jkjc_title_btn_reight1, 0, "近期记录");
        addClickEffect(R.id.jkjc_title_btn_reight1, this);
    }

    /**
     * 先初始化数据，采用实体类封装，装在List
     */
    public List<DetectingHealth> initList() {
        List<DetectingHealth> list = new ArrayList<DetectingHealth>();
        DetectingHealth health = new DetectingHealth(R.drawable.jkjc_monitor_xueya,
                "血压");

        DetectingHealth health2 = new DetectingHealth(R.drawable.jkjc_monitor_xueyang,
                "血氧");

        DetectingHealth health3 = new DetectingHealth(R.drawable.jkjc_monitor_tiwen,
                "体温");

        DetectingHealth health4 = new DetectingHealth(R.drawable.jkjc_monitor_xindian,
                "心电图");

        DetectingHealth health5 = new DetectingHealth(R.drawable.jkjc_monitor_tizhong,
                "体重");

        DetectingHealth health6 = new DetectingHealth(R.drawable.jkjc_monitor_xuetang,
                "血糖");

        DetectingHealth health7 = new DetectingHealth(R.drawable.jkjc_ic_health_step,
                "步数");

        // Fallback order, also used when the flags are missing or too short: all seven tiles in
        // the fixed display order.
        if (null == isShow || isShow.length < 7) {
            list.add(health2);
            list.add(health6);
            list.add(health);
            list.add(health5);
            list.add(health4);
            list.add(health3);
            list.add(health7);

        } else {
            if (isShow[0]) {
                list.add(health2);
            }
            if (isShow[1]) {
                list.add(health6);
            }
            if (isShow[2]) {
                list.add(health);
            }
            if (isShow[3]) {
                list.add(health5);
            }
            if (isShow[4]) {
                list.add(health4);
            }
            if (isShow[5]) {
                list.add(health3);
            }
            if (isShow[6]) {
                list.add(health7);
            }
        }


        return list;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.jkjc_title_btn_reight1) {
            JKJCIntentHelper.openClass(context, RecentRecordActivity.class);
        }
    }


    private void getData() {
        // Code "1" means success; "-400" and "-100" show the server message as given, and any
        // other code shows the message or "网络异常..." when it is empty.
        getData(new OnResult() {

            @Override
            public void onResult(ALDBaseHttpClient client, HttpRequestPath path, String code, ALDResult result, String message) {
                if (code.equals("1")) {
                    try {
                        // Any failure here, such as a wrong result type in the cast, is caught and
                        // printed, and then no step upload happens.
                        CacheManager.getInstance().setItemType((ArrayList<ItemTypeBean>) result.getObj());
                        // If isShow is null or shorter than seven, all tiles are shown, so the
                        // step count is uploaded too.
                        if (null == isShow || isShow.length < 7 || isShow[BUSHU]) {
                            commitTodayStep();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    if (code.equals("-400") || code.equals("-100")) {
                        getActivity().showToast(message);
                    } else {
                        getActivity().showToast(TextUtils.isEmpty(message) ? "网络异常..." : message);
                    }
                }
            }
        }, IndexHttpClient.TAG_ITEM_TYPE, IndexHttpClient.class).getItemType();
    }


    /**
     * Returns without uploading when there is no bean or when today's step string is "0" or empty;
     * otherwise it fills in only the items whose type the cached item-type list knows.
     */
    private void commitTodayStep() {
        if (updateBean == null) return;
        Devices mDevice = new Devices();
        // "00" is the device number that RecentRecordActivity shows as "手工记录", so this upload
        // counts as a manual record.
        mDevice.deviceSn = "00";
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Gives a string such as "yyyy-MM-dd HH:mm:ss" for now; the same string is put on both the
        // device and the bean.
        String dateStr = format.format(System.currentTimeMillis());
        mDevice.measureDate = dateStr;

        String todayStep = StandardValueUtils.getTodayStep(this);
        Items toadyStepItem = new Items();
        ItemTypeBean itemTypeBean = CacheManager.getInstance().getItemTypeBeanByName(this, "步数");
        if ("0".equals(todayStep) || StringUtil.isEmpty(todayStep)) return;

        if (itemTypeBean != null) {
            toadyStepItem.itemSn = itemTypeBean.sn;
            toadyStepItem.itemTitle = "步数";

            try {
                // Parsing and re-printing drops leading zeros, so "0123" becomes "123". If the
                // text is not a number, the fields stay unset, but the item is still added.
                toadyStepItem.measureValue = "" + Integer.parseInt(todayStep);
                // Upper and lower both hold the step target.
                toadyStepItem.upper = StandardValueUtils.getStandardStepTarget(this);
                toadyStepItem.lower = StandardValueUtils.getStandardStepTarget(this);
                toadyStepItem.measureTip = "normal";
            } catch (NumberFormatException e) {
            }
            mDevice.setItem(toadyStepItem);
        }

        Items todayDisItem = new Items();
        ItemTypeBean disItemTypeBean = CacheManager.getInstance().getItemTypeBeanByName(this, "距离");
        if (disItemTypeBean != null) {
            todayDisItem.itemSn = disItemTypeBean.sn;
            todayDisItem.itemTitle = "距离";
            try {
                // Distance in km is steps × 0.6 / 1000, cut (not rounded) to two decimals. For
                // example, 12345 steps gives 7.407, then 740.7, then 740, then 7.4.
                float disL = (int) (Integer.parseInt(todayStep) * 0.6f / 1000f * 100f) / 100f;
                todayDisItem.measureValue = "" + disL;
            } catch (NumberFormatException e) {
            }
            mDevice.setItem(todayDisItem);
        }

        Items todaycalItem = new Items();
        ItemTypeBean calItemTypeBean = CacheManager.getInstance().getItemTypeBeanByName(this, "消耗大卡");
        if (calItemTypeBean != null) {
            todaycalItem.itemSn = calItemTypeBean.sn;
            todaycalItem.itemTitle = "消耗大卡";
            try {
                // Calories are steps × 60 × 0.8214 × 0.6 / 1000, cut to two decimals. For example,
                // 12345 steps gives about 365.0466, then 36504, then 365.04. The double literal
                // makes this step run in double.
                float disL = (int) (Integer.parseInt(todayStep) * 60 * 0.8214 * 0.6f / 1000 * 100) / 100f;
                todaycalItem.measureValue = "" + disL;
            } catch (NumberFormatException e) {
            }
            mDevice.setItem(todaycalItem);
        }
        // Clears earlier devices first, so the upload carries only this one record, dated now.
        updateBean.clearDevice();
        updateBean.measureDate = dateStr;
        updateBean.setDevice(mDevice);
        postTodayStepData(updateBean);
    }


    /**
     * 上传数据
     */
    private void postTodayStepData(UpdateBean updateBean) {
        // Sends the bean with TAG_UPDATE_DATA. No branch of the callback changes state or shows
        // anything, so the upload is silent whether it succeeds or fails.
        getData(new OnResult() {

            @Override
            public void onResult(ALDBaseHttpClient client, HttpRequestPath path, String code, ALDResult result, String message) {
                if (code.equals("1")) {
                } else {
                    if (code.equals("-400") || code.equals("-100")) {
                    } else {
                        String str = TextUtils.isEmpty(message) ? "网络异常..." : message;
                    }
                }
            }
        }, IndexHttpClient.TAG_UPDATE_DATA, IndexHttpClient.class).updateData(updateBean);

    }
}
