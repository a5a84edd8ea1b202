/*
 * Does the background work for the record list of one measurement kind, picked by the action code
 * passed to Execute. It can fetch a page of records, delete one record, build the swipe delete
 * menu, or add the "see more" footer. Results go back through IWorkResult callbacks, and fetched
 * ListItemBeans are converted to MonitorDataBeans using the kind given to the constructor. A fetch
 * shows or hides the fragment's "see more" button from the server's has-next flag, and shows the
 * stored empty message only when page 1 comes back empty. A successful delete broadcasts
 * "bloodpressurelist", which FragmentBPRecord listens for to reload its graphs.
 */
package com.selverio.healthy.view.index.detect.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.ralvomex.jkjc.R;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.selverio.android.common.netv2.ALDBaseHttpClient;
import com.selverio.android.common.netv2.ALDResult;
import com.selverio.android.common.netv2.HttpRequestPath;
import com.selverio.android.common.utils.CacheManager;
import com.selverio.android.common.utils.KeyValueUtils;
import com.selverio.android.common.utils.StringUtils;
import com.selverio.healthy.bean.ListItemBean;
import com.selverio.healthy.bean.MonitorDataBean;
import com.selverio.healthy.bean.UpdateBean;
import com.selverio.healthy.net.IndexHttpClient;
import com.selverio.healthy.view.base.BaseActivity;
import com.selverio.healthy.view.base.BaseFragment;
import com.selverio.healthy.view.base.IWork;
import com.selverio.healthy.view.base.IWorkResult;

import java.util.ArrayList;
import java.util.List;

public class BloodPressureListWork extends IWork {

    /**
     * Action codes for Execute. INIT expects page and size ints, DELETE expects a String id and an
     * int category, INIT_SWIP takes no params, and INIT_BTNMORE expects the list view id.
     */
    public static final int INIT = 0;
    public static final int DELETE = 1;
    public static final int INIT_SWIP = 2;
    public static final int INIT_BTNMORE = 3;
    private int dataType;
    private String erroeToast;

    public BloodPressureListWork(BaseFragment fragment, int type,String erroeToast) {
        super(fragment);
        dataType = type;
        this.erroeToast =erroeToast;
    }

    @Override
    public <T> T Execute(int action, IWorkResult result, Object... params) {
        switch (action) {
            case INIT:
                getHealthyMonitorDetails(result, (int) params[0],(int) params[1]);
                break;
            case DELETE:
                deleteData(result, (String) params[0], (int) params[1]);
                break;
            case INIT_SWIP:
                createSwip(result);
                break;
            case INIT_BTNMORE:
                createMore((int)params[0]);
                break;
        }
        return null;
    }

    /**
     * Inflates the see-more layout against the list found by id and adds it as that list's footer.
     */
    private void createMore(int resId){
        ListView listView = (ListView) getFragment().$(resId);
        View headerView = LayoutInflater.from(mContext)
                .inflate(R.layout.jkjc_layout_seemore, listView, false);
        Button button = (Button) headerView.findViewById(R.id.bloodlist_seemore);
        button.setText("查看更多");
        listView.addFooterView(headerView);
    }

    /**
     * Each swiped row gets one red 85 dp "删除" item with an 18-size title. The creator goes to the
     * callback with code 0 before it is returned.
     */
    private SwipeMenuCreator createSwip(IWorkResult result) {
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem item;
                item = new SwipeMenuItem(mContext);
                item.setTitle("删除");
                item.setWidth(dp2px(85));
                item.setBackground(new ColorDrawable(Color.rgb(0xFF, 0x3B, 0x2F)));
                item.setTitleSize(18);
                item.setTitleColor(Color.WHITE);
                menu.addMenuItem(item);
            }
        };
        //接口回调
        result.OnPostResult(0, creator);

        return creator;

    }

    /**
     * Converts dp to pixels using the display density; for example, 85 dp at density 2.0 gives 170
     * px.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, mContext.getResources().getDisplayMetrics());
    }

    private void getHealthyMonitorDetails(final IWorkResult iWorkResult, final int page,final int size) {

        final UpdateBean updateBean = CacheManager.getInstance().getUpdateBean();
        // With no cached UpdateBean no request is sent and the callback never fires.
        if (updateBean == null) {
            return;
        }

        getFragment().getData(new BaseActivity.OnResult() {
            @Override
            public void onResult(ALDBaseHttpClient client, HttpRequestPath path, String resultCode, ALDResult result, String errorMsg) {

                // The button's visibility follows the server's has-next flag on every page, page 1
                // included.
                if (result.isHasNext()) {
                    getFragment().VISIBLE(R.id.bloodlist_seemore);
                }
                if (!result.isHasNext()) {
                    getFragment().GONE(R.id.bloodlist_seemore);
                }

                final List<MonitorDataBean> list = new ArrayList<>();
                final List<MonitorDataBean> list2 = new ArrayList<>();
                List<ListItemBean> obj = (List<ListItemBean>) result.getObj();
                if (!StringUtils.isEmpty(obj)) {
                    // Only page 1 hides the empty view; later pages leave it as it is.
                    if (page == 1){
                        getFragment().HideEmptyView();
                    }
                    for (ListItemBean itemBean : obj) {
                        list.add(itemBean.convert(dataType));
                    }

                    // Each ListItemBean is converted with dataType, and the list goes back with
                    // code 0.
                    iWorkResult.OnPostResult(0, list);
                } else {
                    // An empty page 1 shows the empty message unless the code is "-400" or "-100",
                    // the two codes deleteData reports as network errors. The callback still gets
                    // an empty list with code 0.
                    if (page == 1 && !resultCode.equals("-400") && !resultCode.equals("-100")) {
                        //没有数据
                        getFragment().ShowEmptyView(erroeToast);
                    }
                    iWorkResult.OnPostResult(0, list);
                }
            }
        }, IndexHttpClient.TAG_GET_DATE, IndexHttpClient.class)
                .getDate(KeyValueUtils.getClassifySn(dataType), updateBean.cardNo, updateBean.cardType, "", "", page, size, updateBean.dataId, "restMdcDataService");
    }


    private void deleteData(final IWorkResult iWorkResult, String id, final int detectionType) {
        BaseActivity.OnResult onResult = new BaseActivity.OnResult() {
            @Override
            public void onResult(ALDBaseHttpClient client, HttpRequestPath path, String resultCode, ALDResult result, String errorMsg) {

                // Only "1" is success: a toast, the broadcast, and a callback with true. Every
                // other code shows a toast and gives no callback.
                if (resultCode.equals("1")) {
                    getFragment().showToast("删除成功");
                    Intent intent = new Intent();
                    intent.setAction("bloodpressurelist");
                    mContext.sendBroadcast(intent);
                    iWorkResult.OnPostResult(0, true);
                } else if (resultCode.equals("-400") || resultCode.equals("-100")) {
                    getFragment().showToast("网络异常~");
                } else {
                    getFragment().showToast("删除失败");
                }
            }
        };
        getFragment().getData(onResult, IndexHttpClient.TAG_DELETE_DATA, IndexHttpClient.class)
                .deleteData(id);
    }

}
