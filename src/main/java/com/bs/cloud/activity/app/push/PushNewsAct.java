/*
 * Lists news items that can be pushed, with paging, search and a link to push records. The
 * application-wide type string doubles as the list position of the item last opened for pushing. A
 * row click stores that position, bindView marks the matching row as pushed, and pull-down
 * refresh, back and the title-bar left text reset it. Searching disables paging and pull;
 * cancelling the search restores both modes and reloads the full list.
 */
package com.bs.cloud.activity.app.push;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.ralvomex.xlibs.core.bridge.IntentHelper;
import com.ralvomex.xlibs.core.recycler.BaseAdapter;
import com.ralvomex.xlibs.utils.ViewHolder;
import com.ralvomex.xlibs.widget.NetImageView;
import com.ralvomex.xlibs.widget.SearchBarLayout;
import com.ralvomex.xlibs.widget.pulltorefresh.PullToRefreshBase;
import com.bs.cloud.AppApplication;
import com.bs.cloud.Constants;
import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseListAct;
import com.bs.cloud.model.OrgBaseVo;
import com.bs.cloud.model.RPush;
import com.bs.cloud.util.ImageUrlUtil;
import com.selverio.healthy.utils.JKJCIntentHelper;

import java.util.ArrayList;

/**
 * When isShowPush is false, every push button and divider is hidden and opening details is
 * blocked. mRPush and mOrgBaseVo are read from the intent extras key1 and key2.
 */
public class PushNewsAct extends BaseListAct<RPush> {
    public boolean isShowPush = true;
    public boolean fromSearch;
    public RPush mRPush;
    public OrgBaseVo mOrgBaseVo;
    public TextView tv_left;

    @Override
    public int getLayoutId() {
        return R.layout.push_act_list;
    }

    @Override
    protected void initUI() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        tv_left = (TextView) findViewById(R.id.title_bar_left_txt);
        // Resets the stored position on entry, the same way pull-down refresh does.
        AppApplication.appApplication.setType("100000000");
        addActionBar("资讯推送").getRight("记录").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentHelper.openClass(mContext, PushRecordAct.class);
            }
        });
        setDividerShow();
        setAutoLoadMore();
        SearchBarLayout searchbar = (SearchBarLayout) $(R.id.searchbar);
        searchbar.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                String key = v.getText().toString();
                if (!TextUtils.isEmpty(key)) {
                    // Scroll listeners are cleared for a search, and the cancel handler calls
                    // setAutoLoadMore again. fromSearch makes requestDone turn off pulling once
                    // results arrive. An empty key returns false, which leaves the editor action
                    // to its default handling.
                    getRecyclerView().getRefreshableView().clearOnScrollListeners();
                    fromSearch = true;
                    ArrayList<Object> mArgus = new ArrayList<>();
                    mArgus.add(key);
                    newRequest(mArgus, "cas.assistantNewsPushService", "queryNewsBytitle", RPush.class, false);
                    return true;
                }
                return false;
            }
        });
        searchbar.setCancelSearchLayout(new SearchBarLayout.OnCancelSearchLayout() {
            @Override
            public void OnCancel() {
                setAutoLoadMore();
                getRecyclerView().setMode(PullToRefreshBase.Mode.BOTH);
                fromSearch = false;
                onPullDownToRefresh(null);
            }
        });
        mRPush = (RPush) getIntent().getSerializableExtra("key1");
        mOrgBaseVo = (OrgBaseVo) getIntent().getSerializableExtra("key2");
        tv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppApplication.appApplication.setType("");
                finish();
            }
        });
    }

    @Override
    public void requestDone() {
        // After a search result both pull directions are disabled; the cancel handler sets
        // Mode.BOTH again.
        if (fromSearch) {
            getRecyclerView().setMode(PullToRefreshBase.Mode.DISABLED);
        }
    }

    @Override
    protected BaseAdapter<RPush> initAdapter() {
        return new BaseAdapter<RPush>(mContext) {
            @Override
            public int getLayoutId() {
                return R.layout.push_act_list_item;
            }

            @Override
            public void bindView(View view, int position, RPush item) {
                setText(view, R.id.push_title, item.title);

                NetImageView img = ((NetImageView) ViewHolder.get(view, R.id.push_img));
                img.loadWithRounded(ImageUrlUtil.getUrl(Constants.HttpImgUrl, item.listpic), R.drawable.pic_default);
                // the item last opened for pushing is shown as pushed
                int mType = Integer.valueOf(AppApplication.appApplication.getType());
                // Setting isPushed changes the item itself, so the mark stays on that object even
                // after the stored position is reset. The stored string must parse as an integer.
                if(mType == position) {
                    item.isPushed = 1;
                }
                TextView btPush = setText(view, R.id.push, item.isPushed == 1 ? "已推送" : "推送");
                btPush.setTextColor(ContextCompat.getColor(mContext, item.isPushed == 1 ? R.color.gray_text : R.color.colorPrimary));
                // Rows already pushed get gray text and a disabled button. Both the button and the
                // whole row route their clicks to onListItemPartClick.
                btPush.setEnabled(item.isPushed == 0 ? true : false);
                setOnClick(btPush, item, position);
                setOnClick(view, item, position);
                btPush.setVisibility(isShowPush ? View.VISIBLE : View.GONE);
                ViewHolder.get(view, R.id.push_divide).setVisibility(isShowPush ? View.VISIBLE : View.GONE);
            }
        };
    }

    @Override
    public void onListItemPartClick(View view, Object item, int position) {
        RPush rPush = (RPush) item;
        // Clicks are ignored for pushed items and when push mode is hidden. Otherwise the detail
        // screen opens and the row's position is stored for bindView.
        if (rPush.isPushed == 1) return;
        if (!isShowPush) return;
        JKJCIntentHelper.openClass(mContext, PushDetailAct.class, rPush);
        AppApplication.appApplication.setType(String.valueOf(position));
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // A reload brings new rows, so no stored position applies to them.
        AppApplication.appApplication.setType("100000000");
        request(getBody(), "cas.assistantNewsPushService", "getNewsList", RPush.class, false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        request(getBody(), "cas.assistantNewsPushService", "getNewsList", RPush.class, true);
    }

    public ArrayList<Object> getBody(){
        return new ArrayList<>();
    }

    @Override
    protected boolean autoRefresh() {
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back clears the stored type before finishing and returns false, so the base handler does
        // not also process the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AppApplication.appApplication.setType("");
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
