/*
 * Hosts the resident sign-up lists as three ApplyFragment tabs, each given its request type and
 * tab position in a bundle. The tab indicator is hidden and touches on the pager are swallowed.
 * Pages therefore change only through the action-bar popup menu, whose items call navigate with
 * index 0, 1 or 2 while the window background dims. The search bar opens SignSearchActivity with
 * the current tab, and a ConfirmSignCountEvent updates the count shown on a tab. A scan flow asks
 * for permissions, opens CaptureActivity and sends a recognised resident to
 * ResidentDetailScanActivity.
 */
package com.bs.cloud.activity.app.home.confirmsign;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.PopupWindowCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bs.cloud.R;
import com.bs.cloud.activity.app.home.confirmsign.fragment.ApplyFragment;
import com.bs.cloud.activity.app.residents.scan.ResidentDetailScanActivity;
import com.bs.cloud.activity.base.IndicatorFragmentActivity;
import com.bs.cloud.activity.common.CaptureActivity;
import com.bs.cloud.model.barcode.ResidentVerVo;
import com.bs.cloud.model.event.ConfirmSignCountEvent;
import com.dallavan.baselib.model.indicator.TabInfo;
import com.dallavan.baselib.util.DensityUtil;
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.widget.DallavanActionBar;
import com.dallavan.baselib.widget.viewpager.ViewPagerCompat;
import com.nineoldandroids.animation.ValueAnimator;

import io.reactivex.functions.Consumer;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 签约管理
 */
public class SignTabActivity extends IndicatorFragmentActivity {

    /**
     * Request types handed to the fragments; TYPE_CHANGE gets no tab in supplyTabs. These values
     * differ from SignSearchActivity's list kinds, which are matched against the tab index
     * instead.
     */
    public static final int TYPE_SIGN = 1;
    public static final int TYPE_CANCEL = 2;
    public static final int TYPE_CHANGE = 3;
    public static final int TYPE_ALL = 4;

    /**
     * Request code that ties the CaptureActivity result back to onActivityResult.
     */
    private static final int REQUEST_CODE = 1;

    TextView tvSearch;
    RelativeLayout laySearch;

    @Override
    protected int getMainViewResId() {
        return R.layout.activity_confirmsign_tab;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findView();
        // The indicator's colours are set and it is drawn, then it is hidden, so tab changes come
        // from the popup menu rather than the indicator.
        mIndicator.setBackgroundColor(ContextCompat.getColor(baseContext, R.color.white));
        mIndicator.setmFooterColor(ContextCompat.getColor(baseContext, R.color.actionbar_bg1));
        mIndicator.initDraw();
        mIndicator.invalidate();
        mIndicator.setVisibility(View.GONE);
        setListener();

        //初始化界面
        mPager.setCurrentItem(mTabs.size(), false);
        // Selecting 0 right after index mTabs.size() means the pager is not already on page 0 when
        // the first tab is chosen.
        mPager.setCurrentItem(0, false);

        // Returning true consumes every touch on the pager, so the user cannot swipe between tabs.
        mPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        ((ViewPagerCompat) mPager).setViewTouchMode(true);
    }

    private void setListener() {
        EffectUtil.addClickEffect(laySearch);
        laySearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(baseContext, SignSearchActivity.class);
                // The hint is passed along, and "id" carries mCurrentTab. SignSearchActivity reads
                // 0 as pending, 1 as expired and anything else as the catch-all list, which lines
                // up with the tab ids 0, 1 and 2 from supplyTabs.
                intent.putExtra("hint", tvSearch.getHint());
                intent.putExtra("id", mCurrentTab);
                startActivity(intent);
            }
        });
    }

    @Override
    protected int supplyTabs(List<TabInfo> list) {
        // Tab ids are 0, 1 and 2: TYPE_SIGN - 1, TYPE_CANCEL - 1 and TYPE_ALL - 2. The last
        // subtracts 2 because TYPE_CHANGE (3) has no tab. The same id is passed as the bundle
        // position.
        list.add(new TabInfo(TYPE_SIGN - 1, "签约待审核", ApplyFragment.class, getBundle(TYPE_SIGN, TYPE_SIGN - 1)));
        list.add(new TabInfo(TYPE_CANCEL - 1, "已过期", ApplyFragment.class, getBundle(TYPE_CANCEL, TYPE_CANCEL - 1)));
        list.add(new TabInfo(TYPE_ALL - 2, "全部", ApplyFragment.class, getBundle(TYPE_ALL, TYPE_ALL - 2)));
        return 0;
    }

    private Bundle getBundle(int typeOfRequest, int position) {
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        // Each listed type is stored unchanged under "type". Any other value, such as TYPE_CHANGE,
        // leaves only "position" in the bundle.
        switch (typeOfRequest) {
            case TYPE_SIGN:
                bundle.putInt("type", TYPE_SIGN); //待接受
                break;
            case TYPE_CANCEL:
                bundle.putInt("type", TYPE_CANCEL); //已过期
                break;
            case TYPE_ALL:
                bundle.putInt("type", TYPE_ALL);
                break;
        }
        return bundle;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("居民签约");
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
        actionBar.addAction(new DallavanActionBar.Action() {
            @Override
            public void performAction(View view) {
                // A new focusable, wrap-content popup is built on every tap of the menu action.
                View v = LayoutInflater.from(baseContext).inflate(R.layout.pop_sign_menu, null);
                final PopupWindow popupWindow = new PopupWindow(v, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                // A background drawable is set so that outside touches can dismiss the popup on
                // platform versions that require one.
                popupWindow.setBackgroundDrawable(new ColorDrawable());
                //设置点击外部窗口可消失
                popupWindow.setOutsideTouchable(true);
                // The popup drops below the tapped action, aligned to the right and raised by
                // 20dp.
                PopupWindowCompat.showAsDropDown(popupWindow, view, 0, -DensityUtil.dip2px(20), Gravity.RIGHT);
                //弹窗显示时，背景变暗
                dimBackground(1f, 0.5f);
                //关闭弹窗时，恢复透明度
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // Every dismissal, whether from a menu item or an outside touch, animates
                        // the window alpha back from 0.5 to 1.
                        dimBackground(0.5f, 1f);
                    }
                });

                View tvWait = v.findViewById(R.id.st_wait);
                View tvClose = v.findViewById(R.id.st_close);
                View tvAll = v.findViewById(R.id.st_all);

                tvWait.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Menu items map to tab indices: wait is 0, close is 1 and all is 2, the
                        // same as the tab ids in supplyTabs. Dismissing afterwards triggers the
                        // listener that undims the window.
                        navigate(0);
                        popupWindow.dismiss();
                    }
                });

                tvClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        navigate(1);
                        popupWindow.dismiss();
                    }
                });

                tvAll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        navigate(2);
                        popupWindow.dismiss();
                    }
                });


            }

            @Override
            public int getDrawable() {
                return R.drawable.ic_menu;
            }

            @Override
            public String getText() {
                return null;
            }
        });
        tvSearch = (TextView) findViewById(R.id.tvSearch);
        laySearch = (RelativeLayout) findViewById(R.id.laySearch);
    }

    /**
     * 设置窗口背景
     *
     * @param end   0-1
     * @param start 0-1
     */
    private void dimBackground(float start, float end) {
        // Animates the window alpha from start to end over 500 ms. Each frame reads the window
        // attributes, sets alpha and writes them back, because changing the LayoutParams object
        // alone does not update the window.
        final Window window = getWindow();
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(start, end);
        valueAnimator.setDuration(500);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.alpha = (Float) animator.getAnimatedValue();
                window.setAttributes(lp);
            }
        });
        valueAnimator.start();
    }

    private void showZxing() {
        // The permission request emits true only when all three permissions are granted. In that
        // case the scanner opens for a result under REQUEST_CODE; otherwise a toast reports the
        // permission failure.
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            Intent i = new Intent(baseContext, CaptureActivity.class);
                            startActivityForResult(i, REQUEST_CODE);
                        } else {
                            showToast("获取相机权限失败");
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results return before the request code is checked, so data is read
        // only on RESULT_OK.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CODE) {
            String result = data.getStringExtra("result");
            //处理扫描结果
            ResidentVerVo vo = ResidentVerVo.getInstance(result);
            // A null from ResidentVerVo.getInstance means the scanned text was not recognised.
            // handleResident then shows a toast and stops.
            handleResident(vo);
        }
    }

    private void handleResident(ResidentVerVo vo) {
        if (vo == null) {
            showToast("无法识别扫描数据");
            return;
        }
        Intent intent = new Intent(baseContext, ResidentDetailScanActivity.class);
        // Only the scanned resident's mpiId is passed to the detail screen.
        intent.putExtra("mpiId", vo.mpiId);
        startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateCount(ConfirmSignCountEvent event) {
        // On the main thread, the event's position selects the tab whose count view receives the
        // new number.
        getCountView(event.getPosition()).setCount(event.getCount());
    }
}
