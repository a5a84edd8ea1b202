/*
 * Lists the logged-in user's activity records page by page. Both refresh directions send
 * queryRecord with the user's id. Each row shows the record time, or the creation time when that
 * is missing, with subject, activity name and address. Below these comes a four-column grid of
 * thumbnails built from the comma-separated activityPic. Row taps are ignored.
 */
package com.bs.cloud.activity.app.active;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.ralvomex.xlibs.core.recycler.BaseAdapter;
import com.ralvomex.xlibs.utils.ViewHolder;
import com.ralvomex.xlibs.utils.ViewUtil;
import com.ralvomex.xlibs.widget.pulltorefresh.PullToRefreshBase;
import com.bs.cloud.AppApplication;
import com.bs.cloud.Constants;
import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseListAct;
import com.bs.cloud.model.AttachmentsBean;
import com.bs.cloud.model.RSubject;
import com.bs.cloud.util.CommonUtil;
import com.bs.cloud.util.ImageUrlUtil;
import com.bs.cloud.util.ImagesHelper;
import com.bs.cloud.util.RecyclerViewUtil;

import java.util.ArrayList;

/**
 * Paged activity records that the logged-in doctor uploaded (ActiveApplyAct's addRecord): time,
 * subject, activity, address and pictures.
 */
public class ActiveRecordAct extends BaseListAct<RSubject> {

    @Override
    protected boolean autoRefresh() {
        return true;
    }

    @Override
    protected void initUI() {
        addActionBar("活动记录");
        setAutoLoadMore();
    }

    @Override
    protected BaseAdapter<RSubject> initAdapter() {
        return new BaseAdapter<RSubject>(mContext) {
            @Override
            public int getLayoutId() {
                return R.layout.women_act_record;
            }

            @Override
            public void bindView(View convertView, int position, RSubject item) {
                // recordTime is preferred, and an empty or null one falls back to creatTime.
                // setText returns the view, so its background can be shaped next.
                View time = setText(convertView, R.id.ar_time, TextUtils.isEmpty(item.recordTime) ? item.creatTime : item.recordTime);
                CommonUtil.setBackgroudShape(time, R.color.jkjc_black_light, 20);
                View view = ViewHolder.get(convertView, R.id.ar_view);
                CommonUtil.setBackgroudShape(view, R.color.white, 10);
                setText(convertView, R.id.ar_subject, item.subjectName);
                setText(convertView, R.id.ar_active, item.activityName);
                setText(convertView, R.id.ar_address, item.activityAddress);

                RecyclerView arImg = (RecyclerView) ViewHolder.get(convertView, R.id.ar_img);
                // With nested scrolling off, the thumbnail grid does not join the outer list's
                // scrolling.
                arImg.setNestedScrollingEnabled(false);
                // Four columns with transparent dividers of dp5, and thumbnails 60dp square.
                RecyclerViewUtil.initGrid(mContext, arImg, 4, R.color.transparent, R.dimen.dp5);
                ImagesHelper helper = new ImagesHelper(arImg, 0);
                helper.setSize(ViewUtil.dip2px(mContext, 60));
                ArrayList<AttachmentsBean> attachmentsBeans = new ArrayList<>();
                if (!TextUtils.isEmpty(item.activityPic)) {
                    // Each comma-separated entry becomes one thumbnail. An entry starting with
                    // "http" is used as it is, and anything else is resolved against
                    // Constants.HttpImgUrl. For example, "a.jpg,b.jpg" gives two pictures, both
                    // via ImageUrlUtil.
                    for (String url : item.activityPic.split(",")) {
                        AttachmentsBean attach = new AttachmentsBean();
                        attach.url = url.startsWith("http") ? url : ImageUrlUtil.getUrl(Constants.HttpImgUrl, url);
                        attachmentsBeans.add(attach);
                    }
                }
                // The helper's adapter is cleared before filling, so a recycled row never keeps
                // the previous record's pictures. A record without pictures ends with an empty
                // grid.
                helper.getAdapter().clear();
                helper.getAdapter().addItems(attachmentsBeans);
            }
        };
    }

    @Override
    public void onListItemPartClick(View view, Object item, int position) {

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        request(getBody(), "cas.activityService", "queryRecord", RSubject.class, false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        request(getBody(), "cas.activityService", "queryRecord", RSubject.class, true);
    }

    /**
     * The recorder's id, as ActiveApplyAct sends it with each record.
     */
    public ArrayList<Object> getBody() {
        ArrayList<Object> objects = new ArrayList<>();
        // The login user's userId is the only argument, so a login user must exist before this
        // screen loads.
        objects.add(((AppApplication) getApplication()).getLoginUser().userId);
        return objects;
    }
}
