/*
 * Lists the logged-in doctor's consultation records page by page, each with its thumbnails. Both
 * pull directions call queryRecord on cas.wcConsultRecordService with a body holding only the
 * doctor id, passing false for pull-down and true for pull-up. autoRefresh makes the first load
 * start when the screen opens. bindView fills each row with the upload time, a women or children
 * label, the patient names, the consult source named by WomenChooseFromAct.getFromName, and a
 * four-column image grid built from the comma-separated pics field.
 */
package com.bs.cloud.activity.app.women;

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
import com.bs.cloud.model.RWomen;
import com.bs.cloud.util.CommonUtil;
import com.bs.cloud.util.ImageUrlUtil;
import com.bs.cloud.util.ImagesHelper;
import com.bs.cloud.util.RecyclerViewUtil;

import java.util.ArrayList;

public class WomenRecordAct extends BaseListAct<RWomen> {

    @Override
    protected boolean autoRefresh() {
        return true;
    }

    @Override
    protected void initUI() {
        addActionBar("妇儿记录");
        setAutoLoadMore();
    }

    @Override
    protected BaseAdapter<RWomen> initAdapter() {
        return new BaseAdapter<RWomen>(mContext) {
            @Override
            public int getLayoutId() {
                return R.layout.women_act_record;
            }

            @Override
            public void bindView(View convertView, int position, RWomen item) {
                View time = setText(convertView, R.id.ar_time, item.upLoadTime);
                CommonUtil.setBackgroudShape(time, R.color.jkjc_black_light, 20);
                View view = ViewHolder.get(convertView, R.id.ar_view);
                CommonUtil.setBackgroudShape(view, R.color.white, 10);
                // recordType "0" gives the women label; any other value, null included, gives the
                // children label.
                setText(convertView, R.id.ar_subject, TextUtils.equals("0", item.recordType) ? "妇女记录" : "儿童记录");

                setText(convertView, R.id.ar_active, item.patientNames);
                setText(convertView, R.id.ar_address, WomenChooseFromAct.getFromName(item.consultType));

                RecyclerView arImg = (RecyclerView) ViewHolder.get(convertView, R.id.ar_img);
                // Stops the inner grid from taking scroll gestures meant for the outer list.
                arImg.setNestedScrollingEnabled(false);
                RecyclerViewUtil.initGrid(mContext, arImg, 4, R.color.transparent, R.dimen.dp5);
                // A fresh helper is set up on each bind, and its adapter is cleared below, so a
                // recycled row never shows the previous record's images.
                ImagesHelper helper = new ImagesHelper(arImg, 0);
                helper.setSize(ViewUtil.dip2px(mContext, 60));
                ArrayList<AttachmentsBean> attachmentsBeans = new ArrayList<>();
                // A null or empty pics value leaves the list empty, which clears the grid.
                if (!TextUtils.isEmpty(item.pics)) {
                    // For example, two entries, one starting with http and one a bare path, give
                    // two attachments. The first is kept as is; the second is resolved against
                    // Constants.HttpImgUrl by ImageUrlUtil.getUrl.
                    String[] split = item.pics.split(",");
                    for (String url : split) {
                        AttachmentsBean attach = new AttachmentsBean();
                        // Any value starting with "http", which includes https, is used as a full
                        // address.
                        if (url.startsWith("http")) {
                            attach.url = url;
                        } else {
                            attach.url = ImageUrlUtil.getUrl(Constants.HttpImgUrl, url);
                        }
                        attachmentsBeans.add(attach);
                    }
                }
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
        request(getBody(), "cas.wcConsultRecordService", "queryRecord", RWomen.class, false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        request(getBody(), "cas.wcConsultRecordService", "queryRecord", RWomen.class, true);
    }

    /**
     * Request parameters for queryRecord: a single element, the doctor id from the application's
     * doctor info.
     */
    public ArrayList<Object> getBody() {
        ArrayList<Object> objects = new ArrayList<>();
        objects.add(((AppApplication) getApplication()).getDocInfo().doctorId);
        return objects;
    }
}
