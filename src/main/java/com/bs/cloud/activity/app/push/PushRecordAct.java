/*
 * Shows the logged-in user's pushed news records as a refreshable list. A pull-down refresh sends
 * the user id to the getRecords method of cas.assistantNewsPushService and fills the adapter with
 * RPush rows. Each row gets a rounded time badge, a white rounded content card, the news title and
 * a 70dp rounded thumbnail built from the image host and the item's picture path. Pulling up sends
 * no request and only ends the load-more state.
 */
package com.bs.cloud.activity.app.push;

import android.view.View;

import com.ralvomex.xlibs.core.recycler.BaseAdapter;
import com.ralvomex.xlibs.utils.ViewHolder;
import com.ralvomex.xlibs.widget.NetImageView;
import com.ralvomex.xlibs.widget.pulltorefresh.PullToRefreshBase;
import com.bs.cloud.AppApplication;
import com.bs.cloud.Constants;
import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseListAct;
import com.bs.cloud.model.RPush;
import com.bs.cloud.util.CommonUtil;
import com.bs.cloud.util.ImageUrlUtil;
import com.dallavan.baselib.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯记录
 */
public class PushRecordAct extends BaseListAct<RPush> {

    @Override
    protected void initUI() {
        addActionBar("资讯记录");
    }

    @Override
    protected BaseAdapter<RPush> initAdapter() {
        return new BaseAdapter<RPush>(mContext) {
            @Override
            public int getLayoutId() {
                return R.layout.push_act_record_item;
            }

            @Override
            public void bindView(View view, int position, RPush item) {
                // setText hands back the time view, so the badge gets a dark background with
                // radius 20 while the content card below gets radius 10.
                CommonUtil.setBackgroudShape(setText(view, R.id.push_time, item.pushTime), R.color.jkjc_black_light, 20);//日期背景
                CommonUtil.setBackgroudShape(ViewHolder.get(view, R.id.push_view), R.color.white, 10);//内容背景
                setText(view, R.id.push_title, item.newsTitle);//咨询标题
                ((NetImageView) ViewHolder.get(view, R.id.push_img))
                        .resize(DensityUtil.dip2px(70), DensityUtil.dip2px(70))
                        .loadWithRounded(ImageUrlUtil.getUrl(Constants.HttpImgUrl, item.newsPic), R.drawable.pic_default);//图片
            }

            @Override
            public void addItems(List<RPush> list) {
                // Sets the base list's more-rows flag to true each time a batch arrives, before
                // the base adapter appends the rows.
                mHasNext = true;
                super.addItems(list);
            }
        };
    }

    @Override
    public void onListItemPartClick(View view, Object item, int position) {
        RPush push = (RPush) item;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        request(getBody(), "cas.assistantNewsPushService", "getRecords", RPush.class,
                false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // No paging request is made here, so pull-up just closes the load-more indicator.
        loadMoreDone();
    }

    public ArrayList<Object> getBody() {
        ArrayList<Object> _body = new ArrayList<>();
        // The body holds exactly one argument, the logged-in user's id, so a logged-in user must
        // exist before this runs.
        _body.add(((AppApplication) getApplication()).getLoginUser().userId);
        return _body;
    }

    @Override
    protected boolean autoRefresh() {
        // Returning true asks the base list to refresh when it opens, so records load without the
        // user pulling.
        return true;
    }
}
