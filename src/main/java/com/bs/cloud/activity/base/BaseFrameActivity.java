/*
 * Adds paging state and pull-to-refresh to BaseActivity. initPtrFrameLayout connects both the pull
 * gesture and a tap on the load view to the subclass's onRefresh, and skips either one when its
 * view is missing from the layout. The status-view overrides check isEmpty first. Full-screen
 * loading, error and empty views appear only while nothing is listed; otherwise error and empty
 * become short toasts and loading shows nothing.
 */
package com.bs.cloud.activity.base;

import android.view.View;
import android.widget.Toast;

import com.bs.cloud.R;
import com.dallavan.baselib.util.DensityUtil;
import com.dallavan.baselib.widget.loading.LoadViewHelper;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.StoreHouseHeader;

/**
 * Pull-to-refresh base screen, the activity form of BaseFrameFragment. Screens whose layout has
 * ptrFrameLayout and/or loadLay get refresh and retry wired to onRefresh. Status views cover the
 * screen only while isEmpty() reports no data.
 */
public abstract class BaseFrameActivity extends BaseActivity {
    protected final static int FIRST_PAGE = 1;
    /**
     * Page being loaded, starting at FIRST_PAGE (1); subclasses advance it, and showErrorView
     * steps it back.
     */
    protected int pageNo = FIRST_PAGE;
    protected int pageSize = 20;
    public PtrFrameLayout frame;
    String loadingText = "Loading...";

    protected void onLoadMore() {

    }

    /**
     * 下拉刷新
     */
    public abstract void onRefresh();

    /**
     * 是否为空
     */
    public abstract boolean isEmpty();

    /**
     * Both views are found by id, so this must run after the layout is set.
     */
    public void initPtrFrameLayout() {
        frame = (PtrFrameLayout) findViewById(R.id.ptrFrameLayout);
        if (frame != null) {
            StoreHouseHeader header = new StoreHouseHeader(baseContext);
            header.setPadding(0, DensityUtil.dip2px(baseContext, 15), 0, 0);
            header.setTextColor(getResources().getColor(R.color.gray));
            header.initWithString(loadingText);
            frame.setHeaderView(header);
            frame.addPtrUIHandler(header);
            frame.setPtrHandler(new PtrHandler() {
                @Override
                public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                    // A pull starts only when the content is scrolled to its top, as judged by
                    // PtrDefaultHandler.
                    return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
                }

                @Override
                public void onRefreshBegin(PtrFrameLayout frame) {
                    onRefresh();
                }
            });
        }
        View loadLayout = findViewById(R.id.loadLay);
        if (loadLayout != null) {
            viewHelper = new LoadViewHelper(loadLayout);
            // Tapping the status view retries through the same onRefresh as a pull.
            viewHelper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRefresh();
                }
            });
        }
    }

    public void setEnable(boolean enable) {
        if (frame != null) {
            frame.setEnabled(enable);
        }
    }

    public void refreshComplete() {
        if (frame != null) {
            frame.refreshComplete();
        }
    }

    public boolean isFirstPage() {
        return pageNo == FIRST_PAGE;
    }

    @Override
    public void showErrorView(String msg) {
        // The failed page is asked for again next time.
        if (pageNo != FIRST_PAGE)
            pageNo--;
        if (isEmpty()) {
            super.showErrorView(msg);
        } else {
            Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showEmptyView() {
        if (isEmpty()) {
            super.showEmptyView();
        } else {
            Toast.makeText(getApplicationContext(), "数据为空", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showLoadingView() {
        // With rows already shown, loading shows nothing so the list stays uncovered.
        if (isEmpty()) {
            super.showLoadingView();
        }
    }
}
