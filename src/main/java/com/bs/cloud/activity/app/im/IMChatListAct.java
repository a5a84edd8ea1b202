/*
 * Shows the consultation list screen as two tabbed conversation-list fragments, labelled "进行中" and
 * "已结束". On creation it asks the IM SDK for the total unread count and pushes it into the main tab
 * activity and its first fragment. Every onResume calls getAskEnd, which posts getAllImRecords for
 * the logged-in doctor and rebuilds endIds and newEndIds from the response. Both the success and
 * the failure callback then call findView, which builds the pager once and passes the
 * conversation-list URI to both fragments. The static refresh re-runs that request on every open
 * instance of this screen.
 */
package com.bs.cloud.activity.app.im;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.util.ArrayMap;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import com.ralvomex.xlibs.core.cache.ActivityManager;
import com.ralvomex.xlibs.utils.StringUtils;
import com.bs.cloud.AppApplication;
import com.bs.cloud.R;
import com.bs.cloud.activity.app.im.conversation.IMChatAskingFragment;
import com.bs.cloud.activity.app.im.conversation.IMChatEndFragment;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.activity.home.MainTabActivity;
import com.bs.cloud.activity.home.fragment.HomeFragment3;
import com.bs.cloud.model.RIMAsk;
import com.bs.cloud.net.http.NetClient;
import com.dallavan.baselib.model.http.ResultModel;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class IMChatListAct extends BaseActivity {
    ViewPager mViewPager;

    IMChatAskingFragment mIMChatAskingFragment;
    IMChatEndFragment mIMChatEndFragment;
    /**
     * Pairs of fragment and tab title; list order is pager position, so position 0 is the asking
     * fragment and position 1 the ended one.
     */
    public final ArrayList<Pair<Fragment, String>> fragments = new ArrayList<>();
    /**
     * Group ids of records whose status is "1"; cleared and rebuilt only when a response carries a
     * non-empty list.
     */
    public ArrayList<String> endIds = new ArrayList<>();

    /**
     * Record ids of records whose status is "7", rebuilt alongside endIds.
     */
    public ArrayList<String> newEndIds = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_act_list);
        findActionBarWithBack("咨询记录");

        // The callback takes the first live MainTabActivity and treats its first fragment as
        // HomeFragment3; get(0) throws if no MainTabActivity is open. SDK errors are ignored.
        RongIM.getInstance().getTotalUnreadCount(new RongIMClient.ResultCallback<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                MainTabActivity act = (MainTabActivity) ActivityManager.getInstance().findActivities(MainTabActivity.class).get(0);
                HomeFragment3 tempFragment = (HomeFragment3) act.mFragmentList.get(0);
                tempFragment.setAdvisoryCount(4, integer);
                act.setAdvisoryCount(integer);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // findView is reached only through this request's callbacks, so the pager is first built
        // after the first response or failure, not in onCreate.
        getAskEnd();
    }

    @Override
    public void findView() {
        // findView runs after every response, so this null check keeps the two fragments and the
        // adapter from being added again, which would double the tabs.
        if (mViewPager == null) {
            mIMChatAskingFragment = new IMChatAskingFragment();
            mIMChatEndFragment = new IMChatEndFragment();
            fragments.add(Pair.create((Fragment) mIMChatAskingFragment, "进行中"));
            fragments.add(Pair.create((Fragment) mIMChatEndFragment, "已结束"));

            TabLayout tabLayout = (TabLayout) findViewById(R.id.im_tab);
            mViewPager = (ViewPager) findViewById(R.id.im_pager);
            mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {

                @Override
                public Fragment getItem(int position) {
                    return fragments.get(position).first;
                }

                @Override
                public int getCount() {
                    return fragments.size();
                }

                @Override
                public CharSequence getPageTitle(int position) {
                    return fragments.get(position).second;
                }
            });

            tabLayout.setupWithViewPager(mViewPager);
            // The limit equals the fragment count (2), so both pages stay alive when the user
            // swipes between them.
            mViewPager.setOffscreenPageLimit(fragments.size());
        }
        // Both fragments get the same URI for this package, with private and group conversation
        // types each set to "false". The URI is set again on every call, not only at first build.
        mIMChatAskingFragment.setUri(Uri.parse("rong://" + getPackageName()).buildUpon()
                .appendPath("conversationlist")
                .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false")
                .appendQueryParameter(Conversation.ConversationType.GROUP.getName(), "false")
                .build());
        mIMChatEndFragment.setUri(Uri.parse("rong://" + getPackageName()).buildUpon()
                .appendPath("conversationlist")
                .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false")
                .appendQueryParameter(Conversation.ConversationType.GROUP.getName(), "false")
                .build());
    }

    private void getAskEnd() {
        final AppApplication application = (AppApplication) baseActivity.getApplication();
        ArrayMap<String, String> headers = new ArrayMap<>();
        headers.put("X-Service-Id", "cas.imService");
        headers.put("X-Service-Method", "getAllImRecords");
        headers.put("X-Access-Token", application.getAccessToken());

        ArrayList<String> params = new ArrayList<>();
        params.add(application.getDocInfo().doctorId);
        // The doctor id is the only body parameter, and RIMAsk.class matches the listener's
        // ArrayList<RIMAsk> result type.
        NetClient.post(baseActivity, "*.jsonRequest", headers, params, RIMAsk.class, new NetClient.Listener<ArrayList<RIMAsk>>() {
            @Override
            public void onPrepare() {
                baseActivity.showLoadingDialog();
            }

            @Override
            public void onSuccess(ResultModel<ArrayList<RIMAsk>> info) {
                baseActivity.dismissLoadingDialog();
                // A null or empty list goes to onFaile(null), which leaves the previous endIds and
                // newEndIds untouched and still calls findView.
                if (!StringUtils.isEmpty(info.data)) {
                    endIds.clear();
                    newEndIds.clear();
                    for (RIMAsk ask : info.data) {
                        if (TextUtils.equals(ask.status, "1")) {
                            endIds.add(ask.groupId);
                        }
                    }

                    // Records are de-duplicated by RIMAsk equality before the status "7" pass, so
                    // duplicates are added once. The set's iteration order need not match the
                    // response order.
                    Set<RIMAsk> set = new HashSet<>(info.data);

                    for (RIMAsk ask : set) {
                        if (TextUtils.equals(ask.status, "7")) {
                            newEndIds.add(ask.recordId);
                        }
                    }
                    findView();
                } else {
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable error) {
                baseActivity.dismissLoadingDialog();
                findView();
            }
        });


    }

    /**
     * Re-runs getAskEnd on every tracked instance of this screen and does nothing if none is open.
     * The member screen calls it after leaving a group, and the rename screen calls it after a
     * rename.
     */
    public static void refresh() {
        List<Activity> activityList = ActivityManager.getInstance().findActivities(IMChatListAct.class);
        for (Activity act : activityList) {
            if (act instanceof IMChatListAct) {
                IMChatListAct temp = (IMChatListAct) act;
                temp.getAskEnd();
            }
        }
    }
}
