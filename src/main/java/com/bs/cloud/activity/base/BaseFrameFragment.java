/*
 * Adds pull-to-refresh and page-aware state views to a fragment base. initPtrFrameLayout finds an
 * optional PtrFrameLayout and an optional loading layout in the given root view. It sends both a
 * finished pull and a tap on the loading layout to the subclass's onRefresh. The show*View
 * overrides ask the subclass's isEmpty: with no data they defer to BaseFragment's full-screen
 * views, and otherwise they only show a toast, so the list already on screen stays. The error
 * overrides also step pageNo back one page, and setEnable and refreshComplete do nothing until
 * initPtrFrameLayout has found a frame.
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
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.header.StoreHouseHeader;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

public abstract class BaseFrameFragment extends BaseFragment {
    protected final static int FIRST_PAGE = 1;
    /**
     * Paging starts at FIRST_PAGE; subclasses move pageNo, and the error views below step it back
     * after a failure.
     */
    protected int pageNo = FIRST_PAGE;
    protected int pageSize = 20;
    /**
     * Stays null when the root view has no ptrFrameLayout, and every method here checks for that.
     */
    public PtrFrameLayout frame;
    /**
     * Text drawn by the StoreHouseHeader, both when the header is built and again on each reset.
     */
    String loadingText="Loading...";
    /**
     * Hook with an empty default; nothing in this class calls it.
     */
    protected void onLoadMore(){

    }

    /**
     * 下拉刷新
     */
    public abstract void onRefresh();

    /**
     * 是否为空
     */
    public abstract boolean isEmpty();

    public void initPtrFrameLayout(View v) {
        frame = (PtrFrameLayout) v.findViewById(R.id.ptrFrameLayout);
        if (frame != null) {
            final StoreHouseHeader header = new StoreHouseHeader(baseContext);
            header.setPadding(0, DensityUtil.dip2px(baseContext, 15), 0, 0);

            header.setTextColor(baseContext.getResources().getColor(R.color.gray));
            header.initWithString(loadingText);
            // Re-initialises the header text each time the pull UI resets, so the next pull draws
            // it again; the other callbacks are empty.
            frame.addPtrUIHandler(new PtrUIHandler() {

                @Override
                public void onUIReset(PtrFrameLayout frame) {
                    header.initWithString(loadingText);
                }

                @Override
                public void onUIRefreshPrepare(PtrFrameLayout frame) {

                }

                @Override
                public void onUIRefreshBegin(PtrFrameLayout frame) {

                }

                @Override
                public void onUIRefreshComplete(PtrFrameLayout frame) {
                }

                @Override
                public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {

                }
            });

            frame.setHeaderView(header);
            // The header is also registered as a UI handler, so it receives pull progress and
            // refresh events to animate.
            frame.addPtrUIHandler(header);
            frame.setPtrHandler(new PtrHandler() {
                @Override
                public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                    // Allows a pull only when the library's default check finds the content cannot
                    // scroll further up.
                    return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
                }

                @Override
                public void onRefreshBegin(PtrFrameLayout frame) {
                    onRefresh();
                }
            });
        }
        // The load layout is optional as well; when present, tapping it retries through onRefresh,
        // and when absent viewHelper is left unchanged.
        View loadLayout = v.findViewById(R.id.loadLay);
        if (loadLayout != null) {
            viewHelper = new LoadViewHelper(loadLayout);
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
    public void showErrorView() {
        // Rolls back a page advanced before the failed request: pageNo 3 becomes 2, so the next
        // load asks for page 3 again, while page 1 is left alone.
        if (pageNo != FIRST_PAGE)
            pageNo--;
        // With no data shown, the full error view takes the screen; with data, a short toast keeps
        // the list visible.
        if (isEmpty()) {
            super.showErrorView();
        } else {
            Toast.makeText(baseContext.getApplicationContext(), "加载失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showErrorView(String msg) {
        if (pageNo != FIRST_PAGE)
            pageNo--;
        if (isEmpty()) {
            super.showErrorView(msg);
        } else {
            Toast.makeText(baseContext.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void showEmptyView() {
        if (isEmpty()) {
            super.showEmptyView();
        } else {
            Toast.makeText(baseContext.getApplicationContext(), "数据为空", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * <br>功能简述:显示自定义布局
     */
    public void showEmptyView(int layoutId) {
        // Same rule as showEmptyView, but the full-screen case uses the given layout through
        // showEmptyViewLayoutId.
        if (isEmpty()) {
            super.showEmptyViewLayoutId(layoutId);
        } else {
            Toast.makeText(baseContext.getApplicationContext(), "数据为空", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void showLoadingView() {
        // The loading view appears only for an empty list, so a refresh over existing data shows
        // none.
        if (isEmpty()) {
            super.showLoadingView();
        }
    }

    @Override
    public void newLoadingView() {
        if (isEmpty()) {
            super.newLoadingView();
        }
    }

}
