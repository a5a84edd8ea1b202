/*
 * Shows one kind of health measurement, chosen by an integer type from the launching intent, as a
 * header ring with the latest reading plus day, week, month or recent graphs hosted in
 * GraphFragment instances. onCreate reads the intent extras, builds the four graph fragments, sets
 * up the UI and registers one broadcast receiver. It then either fetches the item-type list, whose
 * success triggers the monitor-detail request, or requests the details directly. The detail
 * request broadcasts the first returned record under the graph_work_get_data action. The receiver
 * turns that record into a status, value and unit for setData and showTagFlag, while the
 * bloodpressurelist action reloads every graph.
 */
package com.selverio.healthy.view.index.detect;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.widget.NestedScrollView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvomex.jkjc.R;
import com.selverio.android.common.netv2.ALDBaseHttpClient;
import com.selverio.android.common.netv2.ALDResult;
import com.selverio.android.common.netv2.HttpRequestPath;
import com.selverio.android.common.utils.CacheManager;
import com.selverio.android.common.utils.DateFormatUtils;
import com.selverio.android.common.utils.KeyValueUtils;
import com.selverio.android.common.utils.StringUtils;
import com.selverio.android.common.utils.ViewHolder;
import com.selverio.android.common.widget.Dialog;
import com.selverio.basics.utils.Utils;
import com.selverio.basics.widget.material.MaterialTextView;
import com.selverio.bluetoothpic.http.utils.StringUtil;
import com.selverio.healthy.bean.ListItemBean;
import com.selverio.healthy.bean.MonitorDataBean;
import com.selverio.healthy.bean.UpdateBean;
import com.selverio.healthy.net.IndexHttpClient;
import com.selverio.healthy.utils.ApiUtils;
import com.selverio.healthy.utils.JKJCIntentHelper;
import com.selverio.healthy.utils.StandardValueUtils;
import com.selverio.healthy.view.base.BaseActivity;
import com.selverio.healthy.view.base.BaseFragmentActivity;
import com.selverio.healthy.view.index.detect.fragment.GraphFragment;
import com.selverio.healthy.view.index.detect.fragment.GraphWork;
import com.selverio.healthy.widget.Ring.BaseRing;
import com.selverio.healthy.widget.Ring.RingLight;
import com.selverio.healthy.widget.loopview.LoopView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Handles clicks on its own views in onClick; the type field chooses the title, status rules, unit
 * and request classification used throughout.
 */
public class BloodPressureActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * Action that makes the receiver reload all four graphs; registered in onCreate alongside
     * graph_work_get_data.
     */
    public static final String BREADRECEIVER_BLOOD = "bloodpressurelist";
    /**
     * Measurement kind from extra key4, default 0; the code handles 0, 1, 2, 4 and 5, and any
     * other value leaves the title unset and the header buttons in their layout state.
     */
    public int type;
    /**
     * From extra key5, default true; when true, onCreate loads the item-type list before the
     * monitor details.
     */
    public boolean isNeedGetItemType;
    /**
     * One fragment per graph mode, each told its mode through the key1 argument; created once in
     * onCreate and reused on every tab switch.
     */
    private GraphFragment mGraphDay, mGraphWeek, mGraphMonth, mGraphNearBy;
    /**
     * Supplies cardNo, cardType and dataId for the detail request and mobile for the detecting
     * screen; from extra key3 or the cache.
     */
    private UpdateBean updateBean;
    /**
     * Starts true and is cleared in onCreate only while the item-type request is pending; set back
     * to true when that request succeeds.
     */
    public boolean isAlreadyGetItemType = true;
    private RingLight mRing;
    /**
     * True when every RGB channel of the title background color is above 250, which enables the
     * icon tint swap while scrolling.
     */
    boolean isWhiteTitleBgColor;
    /**
     * Remembers which tint resetColor last applied, so the scroll listener recolors only when
     * crossing the 0.8 threshold instead of on every scroll event; starts false.
     */
    boolean isDrawWhite;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jkjc_activity_bloodpressure);
        //读取启动参数，判断是否需要调用接口获取类型
        handleIntent();
        CacheManager.getInstance().getUpdateBean();
        // The four fragments differ only in the GraphWork mode stored under key1 in their
        // arguments.
        mGraphDay = new GraphFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putInt("key1", GraphWork.SHOW_DAY_GRAPH);
        mGraphDay.setArguments(bundle1);

        mGraphWeek = new GraphFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putInt("key1", GraphWork.SHOW_WEEK_GRAPH);
        mGraphWeek.setArguments(bundle2);

        mGraphMonth = new GraphFragment();
        Bundle bundle3 = new Bundle();
        bundle3.putInt("key1", GraphWork.SHOW_MONTH_GRAPH);
        mGraphMonth.setArguments(bundle3);

        mGraphNearBy = new GraphFragment();
        Bundle bundle4 = new Bundle();
        bundle4.putInt("key1", GraphWork.SHOW_NEARBY);
        mGraphNearBy.setArguments(bundle4);

        // initUI must run after the fragments exist, because it either attaches mGraphNearBy or
        // clicks the day tab, which attaches mGraphDay.
        initUI();
        // From API 33 the receiver is registered as not exported, so broadcasts from other apps
        // are not delivered to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, new IntentFilter(BREADRECEIVER_BLOOD), Context.RECEIVER_NOT_EXPORTED);
            registerReceiver(receiver, new IntentFilter("graph_work_get_data"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, new IntentFilter(BREADRECEIVER_BLOOD));
            registerReceiver(receiver, new IntentFilter("graph_work_get_data"));
        }
        // When item types are needed, getData's success callback reloads the day graph and then
        // calls getHealthyMonitorDetails, so details are requested only after the types are
        // cached.
        if (isNeedGetItemType) {
            isAlreadyGetItemType = false;
            getData();
        } else {
            // Page 1 with page size 10000 asks for the records in a single page; only the first
            // converted record is used.
            getHealthyMonitorDetails(1, 10000);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters the single receiver instance that onCreate registered for both actions.
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    private void handleIntent() {
        // Extras: key5 decides the item-type fetch, key4 the measurement type, key3 the
        // UpdateBean.
        isNeedGetItemType = getIntent().getBooleanExtra("key5", true);
        type = getIntent().getIntExtra("key4", 0);
        updateBean = (UpdateBean) getIntent().getSerializableExtra("key3");
        // Falls back to the cached bean when none was passed; if that is also null,
        // getHealthyMonitorDetails returns early and the device button opens nothing.
        if (updateBean == null)
            updateBean = CacheManager.getInstance().getUpdateBean();

    }

        /**
         * Tints the back, menu and height icons with colorRes and colors the title text to match.
         * The scroll listener calls it with white while the bar is mostly transparent and with the
         * back-tint color once it is nearly opaque.
         */
        void resetColor(int colorRes) {
            ImageView imageView = $(R.id.chart_back);
            Drawable vectorDrawable = context.getResources().getDrawable(
                    R.drawable.jkjc_back_white);
            Drawable wrappedDrawable = DrawableCompat.wrap(vectorDrawable);

            DrawableCompat.setTint(wrappedDrawable, ContextCompat.getColor(context, colorRes));
            imageView.setImageDrawable(vectorDrawable);

            imageView = $(R.id.chart_menu);
            vectorDrawable = context.getResources().getDrawable(
                    R.drawable.jkjc_ajk_list_white);
            wrappedDrawable = DrawableCompat.wrap(vectorDrawable);

            DrawableCompat.setTint(wrappedDrawable, ContextCompat.getColor(context, colorRes));
            imageView.setImageDrawable(vectorDrawable);

            imageView = $(R.id.height);
            vectorDrawable = context.getResources().getDrawable(
                    R.drawable.jkjc_ic_health_height);
            wrappedDrawable = DrawableCompat.wrap(vectorDrawable);

            DrawableCompat.setTint(wrappedDrawable, ContextCompat.getColor(context, colorRes));
            imageView.setImageDrawable(vectorDrawable);
            TextView chart_title = ($(R.id.chart_title));
            // With the dark back-tint requested, the title takes the title text color instead, so
            // the text matches the opaque bar.
            if (colorRes == R.color.jkjc_back_tint_color){
                colorRes = R.color.jkjc_TitleTxtColor;
            }
            chart_title.setTextColor(ContextCompat.getColor(context, colorRes));

        }

    private void initUI() {
        // When ApiUtils.isLolinpop is false, both status-bar spacer views are hidden.
        supportLolinpop();
        if (!ApiUtils.isLolinpop()) {
            GONE($(R.id.chart_state_bar));
            GONE($(R.id.chart_state_bar2));
        }
        // The header area is 90% of the screen width; for example, a 1080 px wide screen gives 972
        // px.
        int height = (int) (0.9 * getScreenWidth(context));
        $(R.id.chart_week_layout).getLayoutParams().height = height;

        final View chart_title_layout = $(R.id.chart_title_layout);
        int color = ContextCompat.getColor(context, R.color.jkjc_TitleBgColor);
        // Splits the packed color into RGB so alpha can be replaced; for example, 0xFF3366CC gives
        // red 0x33, green 0x66 and blue 0xCC.
        int red = (color & 0xff0000) >> 16;
        int green = (color & 0x00ff00) >> 8;
        int blue = (color & 0x0000ff);
        // The title bar starts fully transparent; the scroll listener raises its alpha.
        chart_title_layout.setBackgroundColor(Color.argb(0, red, green, blue));

        // The status-bar spacer gets the same treatment with its own color, so both fade in
        // together.
        int color2 = ContextCompat.getColor(context, R.color.jkjc_StatusColor);
        int red2 = (color2 & 0xff0000) >> 16;
        int green2 = (color2 & 0x00ff00) >> 8;
        int blue2 = (color2 & 0x0000ff);
        $(R.id.chart_state_bar).setBackgroundColor(Color.argb(0, red2, green2, blue2));

        isWhiteTitleBgColor = red > 250 && green > 250 && blue > 250;
        // Scroll distance over which the bars go from transparent to opaque: the header height
        // minus 45 dp converted to pixels.
        final int mHeight = height - Utils.dip2px(context, 45);
        final NestedScrollView scrollView = $(R.id.chart_scrollview);
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Fraction of the fade distance scrolled, capped at 1; with mHeight 800, scrollY
                // 400 gives 0.5 and alpha 127, and any scroll past 800 gives alpha 255.
                float f = Math.min(1.0f, scrollY * 1.0f / mHeight);
                chart_title_layout.setBackgroundColor(Color.argb((int) (255 * f), red, green, blue));
                $(R.id.chart_state_bar).setBackgroundColor(Color.argb((int) (255 * f), red2, green2, blue2));

                if (isWhiteTitleBgColor) {
                    // Above 0.8 a near-white bar would hide white icons, so the dark tint is
                    // applied. At or below 0.8 the icons go back to white.
                    if (f > 0.8) {
                        if (isDrawWhite) {
                            resetColor(R.color.jkjc_back_tint_color);
                            isDrawWhite = false;
                        }
                    } else {
                        if (!isDrawWhite) {
                            resetColor(R.color.jkjc_white);
                            isDrawWhite = true;
                        }
                    }
                }
            }
        });
        // Sets the title and which header buttons show for each handled type; only type 4 shows
        // the height button.
        switch (type) {
            case 0:
                setTitle("血压");
                VISIBLE($(R.id.chart_device, this));
                GONE($(R.id.height));
                break;
            case 1:
                setTitle("血氧");
                GONE($(R.id.height));
                break;
            case 2:
                setTitle("体温");
                GONE($(R.id.height));
                VISIBLE($(R.id.chart_device, this));
                break;
            case 4:
                setTitle("体重");
                VISIBLE($(R.id.height, this));
                VISIBLE($(R.id.chart_device, this));
                // A stored height of 0 means none is set, so for type 4 the picker opens at once,
                // starting at 165.
                if (StandardValueUtils.getHeight(this) == 0)
                    showHeight("设置身高", 165, 30, 240);
                break;
            case 5:
                setTitle("血糖");
                GONE($(R.id.height));
                VISIBLE($(R.id.chart_device, this));

                break;
        }
        mRing = $(R.id.chart_ring);
        // The back icon starts white to match the transparent title bar.
        ImageView imageView = $(R.id.chart_back);
        Drawable vectorDrawable = context.getResources().getDrawable(
                R.drawable.jkjc_back_white);
        Drawable wrappedDrawable = DrawableCompat.wrap(vectorDrawable);
        DrawableCompat.setTint(wrappedDrawable, ContextCompat.getColor(context, R.color.jkjc_white));
        imageView.setImageDrawable(vectorDrawable);
        addClickEffect($(R.id.chart_back, this));
        addClickEffect($(R.id.chart_menu, this));
        addClickEffect($(R.id.chart_device, this));
        addClickEffect($(R.id.chart_write, this));
        MaterialTextView graph_day = $(R.id.graph_day);
        graph_day.setOnClickListener(this);
        $(R.id.graph_week).setOnClickListener(this);
        $(R.id.graph_month).setOnClickListener(this);

        // The value and unit stay hidden, and the state empty, until setData fills them with a
        // reading.
        GONE($(R.id.chart_unit));
        GONE($(R.id.chart_count));
        setText(R.id.chart_state, "");
        $(R.id.meets).setVisibility(View.GONE);
        // Types 0 and 5 hide the range tabs and show only the recent graph; other types start on
        // the day tab.
        if (type == 0 || type == 5) {
            GONE($(R.id.graph_range));
            //默认显示近期折线图
            addFragmentContainer(contentFragment, mGraphNearBy, R.id.container);
        }else {
            //默认是今天得折线图
            graph_day.performClickAfterAnimation();
        }
    }
    /**
     * Fills the header with the latest reading. An empty state shows the meets view; otherwise it
     * is hidden. The ring is always animated to full, 100 of 100, whatever the value. The count
     * text is written on every animation frame, then once more at the end, when the count view is
     * also disabled.
     */
    public void setData(String time, String state, final String count, String unit) {
        VISIBLE($(R.id.chart_unit));
        VISIBLE($(R.id.chart_count));
        setText(R.id.chart_time, time);
        setText(R.id.chart_state, state);
        setText(R.id.chart_unit, unit);

        if (StringUtil.isEmpty(state)) {
            VISIBLE($(R.id.meets));
        } else
            GONE($(R.id.meets));
        mRing.setMax(100);
        mRing.setCurrent(100, new BaseRing.AnimateStateListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setText(R.id.chart_count, count + "").setEnabled(false);
            }

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setText(R.id.chart_count, count + "");
            }
        }, false);
    }
    /**
     * Writes the title into the custom chart_title view rather than the window title.
     */
    @Override
    public void setTitle(CharSequence title) {
        setText(R.id.chart_title, title.toString());
    }

    @Override
    public void onClick(View v) {
        // Each range tab marks itself selected through changeTab, then swaps its fragment into
        // R.id.container through the base class's contentFragment.
        if (v.getId() == R.id.graph_day) {
            changeTab(v.getId());
            addFragmentContainer(contentFragment, mGraphDay, R.id.container);
        } else if (v.getId() == R.id.graph_week) {
            changeTab(v.getId());
            addFragmentContainer(contentFragment, mGraphWeek, R.id.container);
        } else if (v.getId() == R.id.graph_month) {
            changeTab(v.getId());
            addFragmentContainer(contentFragment, mGraphMonth, R.id.container);
        } else if (v.getId() == R.id.chart_write) {
            // Reuses the launching extras for DataEnterActivity, adding uiTag 0, the type under
            // typeTag and updateBean under key1.
            Bundle bundle = getIntent().getExtras();
            if (bundle == null) bundle = new Bundle();
            bundle.putInt("uiTag", 0);
            bundle.putInt("typeTag", type);
            bundle.putSerializable("key1", updateBean);
            JKJCIntentHelper.openClass(context, DataEnterActivity.class, bundle);
        } else if (v.getId() == R.id.chart_device) {
            // For type 2, the temperature device needs ApiUtils.isJellyBeanMr2 to be true;
            // otherwise a toast is shown and nothing opens.
            if (type == 2 && !ApiUtils.isJellyBeanMr2()) {
                showToast("当前手机版本过低，无法使用体温设备~");
                return;
            }
            // For type 5 the user first picks a measurement time, which is stored through
            // setSugarType before the detecting screen opens.
            if (type == 5) {
                Dialog.showListDialog(context, "请选择测量时间", StandardValueUtils.getSugarItem(), getResources().getColor(R.color.jkjc_themeColor), new Dialog.DialogItemClickListener() {

                    @Override
                    public void confirm(String item) {
                        StandardValueUtils.setSugarType(context, item);
                        Bundle bundle = getIntent().getExtras();
                        if (bundle == null) bundle = new Bundle();
                        bundle.putInt("key1", type);
                        if (updateBean != null) {
                            bundle.putString("key2", updateBean.mobile);
                            JKJCIntentHelper.openClass(context, DetectingActivity.class, bundle);
                        }
                    }
                });
            } else {
                Bundle bundle = getIntent().getExtras();
                if (bundle == null) bundle = new Bundle();
                bundle.putInt("key1", type);
                // The detecting screen opens only when updateBean exists, since key2 carries its
                // mobile.
                if (updateBean != null) {
                    bundle.putString("key2", updateBean.mobile);
                    JKJCIntentHelper.openClass(context, DetectingActivity.class, bundle);
                }
            }
        } else if (v.getId() == R.id.chart_menu) {
            // Opens the record list for the current type.
            JKJCIntentHelper.openClass(context, BloodListActivity.class, type);
        } else if (v.getId() == R.id.chart_back) {
            finish();
        } else if (v.getId() == R.id.height) {
            // Opens the picker at the stored height, or at 165 when the stored value is 0.
            showHeight("设置身高", (int) StandardValueUtils.getHeight(this) == 0 ? 165 : (int) StandardValueUtils.getHeight(this), 30, 240);
        }
    }


    /**
     * Exactly the tab matching id becomes selected; an id outside the three clears all three.
     */
    private void changeTab(int id) {
        for (int i : new int[]{R.id.graph_day, R.id.graph_week, R.id.graph_month}) {
            $(i).setSelected(id == i);
        }
    }

    /**
     * Requests the item-type list. On errorCode 1 the list is cached, the flag is set, the day
     * graph reloads and the details are fetched. For -400 and -100 the message is shown as given.
     * Any other code shows a default network-error text when the message is empty.
     */
    private void getData() {
        getData(new BaseActivity.OnResult() {
            @Override
            public void onResult(ALDBaseHttpClient httpClient, HttpRequestPath requestPath, String errorCode, ALDResult response, String message) {
                if (errorCode.equals("1")) {
                    try {
                        // An exception from the cast, caching or reload is printed and swallowed,
                        // and steps after the throwing one, including the detail request, are
                        // skipped.
                        CacheManager.getInstance().setItemType((ArrayList) response.getObj());
                        isAlreadyGetItemType = true;
                        mGraphDay.reloadGraph();
                        getHealthyMonitorDetails(1, 10000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (errorCode.equals("-400") || errorCode.equals("-100")) {
                    showToast(message);
                } else {
                    if (TextUtils.isEmpty(message)) {
                        message = "网络异常...";
                    }
                    showToast(message);
                }
            }
        }, IndexHttpClient.TAG_ITEM_TYPE, IndexHttpClient.class).getItemType();
    }

    private void showSelectDialog(boolean flag) {

    }

    //设置身高
    private void showHeight(String title, final int def, int min, int max) {
        // Bottom-aligned dialog holding a LoopView of heights in cm.
        final android.app.Dialog dialog = new android.app.Dialog(this, R.style.jkjc_DialogStyle);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.jkjc_dialog_slider, null);
        dialog.setContentView(dialogView);
        final LoopView loop_view = ViewHolder.get(dialogView, R.id.loop_view);
        List<String> res = new ArrayList();
        // The list always holds 30 to 240 inclusive, 211 items, so position equals height minus
        // 30; def 165 selects index 135.
        for (int i = 30; i < 241; i++) {
            res.add(i + "");
        }
        loop_view.setUnit("cm");
        loop_view.setItems(res);
        loop_view.setCurrentPosition(def - 30);
        addClickEffect(dialogView.findViewById(R.id.dialog_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        addClickEffect(dialogView.findViewById(R.id.dialog_confirm)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Stores the chosen text as the height. Weight status depends on height, so the
                // status of the last weight record is recomputed and shown again.
                String value = loop_view.getDefaultList().get(loop_view.getSelectedItem());
                //设置体重标准
                StandardValueUtils.setHeight(BloodPressureActivity.this, value + "");
                if (weightBean != null) {
                    String status = StandardValueUtils.getWeightStatus(BloodPressureActivity.this, weightBean.value);
                    setData(weightBean.date, status.equals("normal") ? "正常" : status.equals("high") ? "偏高" : "偏低", weightBean.value, "kg");
                }
                // The day, week and month graphs reload so they reflect the new height.
                mGraphDay.reloadGraph();
                mGraphWeek.reloadGraph();
                mGraphMonth.reloadGraph();
            }
        });

        // The dialog spans the full screen width at the bottom and uses the dialog animation
        // style.
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = getScreenWidth(this);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.jkjc_dialogAnim);
        window.setAttributes(lp);
        dialog.show();
    }

    /**
     * Latest weight record, kept only when type is 4, so a height change can recompute its status.
     */
    private MonitorDataBean weightBean;

    //获取近期数据
    private void getHealthyMonitorDetails(int page, int pageSize) {
        // No request without updateBean, since the card and data ids come from it; the progress
        // dialog is then not shown either.
        if (updateBean == null) return;
        showProgressDialog("数据获取中...");
        getData(new BaseActivity.OnResult() {
            @Override
            public void onResult(ALDBaseHttpClient httpClient, HttpRequestPath requestPath, String errorCode, ALDResult response, String message) {
                List<MonitorDataBean> resultList = new ArrayList<>();
                List<MonitorDataBean> data = new ArrayList<>();
                // Each ListItemBean is converted with the current type; only the first converted
                // record is broadcast.
                List<ListItemBean> list = (List<ListItemBean>) response.getObj();
                if (!StringUtils.isEmpty(list)) {
                    for (ListItemBean bean : list) {
                        resultList.add(bean.convert(type));
                    }
                    if (resultList.size() > 0) {
                        data.add(resultList.get(0));
                        Intent intent = new Intent();
                        intent.setAction("graph_work_get_data");
                        // setPackage limits delivery to receivers in this app's package; this
                        // activity's receiver picks the record up and fills the header.
                        intent.setPackage(getPackageName());
                        intent.putExtra("data", data.get(0));
                        if (type == 4)
                            weightBean = resultList.get(0);
                        sendBroadcast(intent);
                    } else {
                        // With no records, the header shows today's date and an empty state, value
                        // and unit; the empty state makes the meets view visible.
                        setData(new SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis()), "", "", "");
                    }
                    dismissProgressDialog();
                } else {
                    dismissProgressDialog();
                    // Same empty display when the response list is empty; the progress dialog is
                    // dismissed first.
                    setData(new SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis()), "", "", "");
                }
            }
        }, IndexHttpClient.TAG_GET_DATE, IndexHttpClient.class).getDate(KeyValueUtils.getClassifySn(type), updateBean.cardNo, updateBean.cardType, "", "", page, pageSize, updateBean.dataId, "restMdcDataService");
    }

    /**
     * 接收数据更新广播，刷新界面
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The data action carries one MonitorDataBean. Status starts as normal and the value
            // and unit as "--", so types not handled below show these placeholders.
            if (intent.getAction().equals("graph_work_get_data")) {
                if (intent.getSerializableExtra("data") != null) {
                    MonitorDataBean bean = (MonitorDataBean) intent.getSerializableExtra("data");
                    String status = "normal", count = "--", unit = "--";
                    if (type == 0) {
                        String stateDia = StandardValueUtils.getDiastolicStatus(BloodPressureActivity.this, bean.diastolic);
                        String stateSys = StandardValueUtils.getSystolicStatus(BloodPressureActivity.this, bean.systolic);
                        // A low result in either value wins over high; for example, a high
                        // systolic and a low diastolic give low. The value reads
                        // systolic/diastolic, like 120/80.
                        if (stateDia.equals("low") || stateSys.equals("low")) {
                            status = "low";
                        } else if (stateDia.equals("high") || stateSys.equals("high")) {
                            status = "high";
                        }
                        count = bean.systolic + "/" + bean.diastolic;
                        unit = "mmHg";
                    } else if (type == 1) {
                        status = StandardValueUtils.getOxygenStatus(BloodPressureActivity.this, bean.value);
                        count = bean.value;
                        unit = "%";
                    } else if (type == 2) {
                        status = StandardValueUtils.getTemperatureStatus(BloodPressureActivity.this, bean.value);
                        count = bean.value;
                        unit = "℃";
                    } else if (type == 4) {
                        status = StandardValueUtils.getWeightStatus(BloodPressureActivity.this, bean.value);
                        count = bean.value;
                        unit = "kg";
                    } else if (type == 5) {
                        unit = "mmol/L";
                        // Shows the fasting value unless it is "0" or empty; in that case it shows
                        // the postprandial value and applies the postprandial status rule.
                        count = "0".equals(bean.fastingXT) || StringUtil.isEmpty(bean.fastingXT) ? bean.postprandialXT : bean.fastingXT;
                        if ("0".equals(bean.fastingXT) || StringUtil.isEmpty(bean.fastingXT)) {
                            status = StandardValueUtils.getPostprandialBloodStatus(BloodPressureActivity.this, count);
                        } else {
                            status = StandardValueUtils.getFastingBloodStatus(BloodPressureActivity.this, bean.value);
                        }
                    }
                    String dateStr = "";
                    if (type == 5) {
                        // Type 5 shows MM-dd HH:mm, then " | " and the record title with the
                        // literal 血糖 removed, or nothing when the title is empty.
                        dateStr = DateFormatUtils.formatDateStr(bean.date, "yyyy-MM-dd HH:mm:ss", "MM-dd HH:mm") + " | " + (!TextUtils.isEmpty(bean.title) ? bean.title.replace("血糖", "") : "");
                        setData(dateStr, status.equals("normal") ?
                                "正常" : status.equals("high") ? "偏高" : "偏低", count, unit);
                    } else {
                        // Type 0 keeps the year in the date; the other types use MM-dd HH:mm.
                        dateStr = type == 0 ? DateFormatUtils.formatDateStr(bean.date, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm") : DateFormatUtils.formatDateStr(bean.date, "yyyy-MM-dd HH:mm:ss", "MM-dd HH:mm");
                        // Any status other than normal or high gets the low label.
                        setData(dateStr, status.equals("normal") ?
                                "正常" : status.equals("high") ? "偏高" : "偏低", count, unit);
                    }
                    showTagFlag(status, bean);
                }
            } else {
                // Reached for the bloodpressurelist action; all four graphs reload.
                mGraphDay.reloadGraph();
                mGraphWeek.reloadGraph();
                mGraphMonth.reloadGraph();
                mGraphNearBy.reloadGraph();
            }
        }
    };


    /**
     * Shows a random tip from the resource arrays matching the status, for types 0 and 5 only. A
     * status other than low, high or normal leaves result null and shows no tip.
     */
    void showTagFlag(String status, MonitorDataBean bean) {
        String[] bp_normal = null;
        String[] bp_up = null;
        String[] bp_low = null;
        if (type == 0) {
            bp_normal = getResources().getStringArray(R.array.jkjc_tip_bp_normal);
            bp_up = getResources().getStringArray(R.array.jkjc_tip_bp_up);
            bp_low = getResources().getStringArray(R.array.jkjc_tip_bp_low);
        } else if (type == 5) {
            bp_normal = getResources().getStringArray(R.array.jkjc_tip_bs_normal);
            bp_up = getResources().getStringArray(R.array.jkjc_tip_bs_up);
            bp_low = getResources().getStringArray(R.array.jkjc_tip_bs_low);
        } else {
            return;
        }
        String[] result = null;
        switch (status) {
            case "low":
                result = bp_low;
                break;
            case "high":
                result = bp_up;
                break;
            case "normal":
                result = bp_normal;
                break;
        }

        if (result != null) {
            // nextInt(length) yields 0 to length minus 1, so p indexes the chosen array directly.
            int p = new Random().nextInt(result.length);
            if (p > result.length - 1)
                p = 0;
            if (type == 0) {
                setText(R.id.chart_tag_desc, result[p]).setVisibility(View.VISIBLE);
                return;
            }
            String bloodTemp;
            // isBeforeEat returns a Boolean that can be null; null and false both choose the
            // after-meal phrase.
            Boolean isBeforeEat = StandardValueUtils.isBeforeEat(bean.title);
            if (isBeforeEat != null && isBeforeEat)
                bloodTemp = "空腹";
            else
                bloodTemp = "餐后2小时";
            // The placeholder in the tip becomes the chosen phrase, which is colored red starting
            // right after the five-character prefix; the 2-character fasting phrase gives a span
            // from 5 to 7.
            String s = result[p].replace("空腹/餐后2小时", bloodTemp);
            SpannableString spannable = new SpannableString(s);
            spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.jkjc_red)), "您本次测量".length(), "您本次测量".length()
                    + bloodTemp.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            ((TextView) $(R.id.chart_tag_desc)).setText(spannable);
            $(R.id.chart_tag_desc).setVisibility(View.VISIBLE);
        }
    }

}
