package com.bs.cloud.activity.app.im;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;

import com.ralvomex.xlibs.core.cache.ActivityManager;
import com.bs.cloud.AppApplication;
import com.bs.cloud.activity.app.my.team.MyDoctorActivity;
import com.bs.cloud.activity.home.MainTabActivity;
import com.bs.cloud.activity.home.fragment.HomeFragment3;
import com.bs.cloud.model.RIMGroup;
import com.bs.cloud.model.RIMMembers;
import com.bs.cloud.model.RIMToken;
import com.bs.cloud.model.user.DocInfoVo;
import com.bs.cloud.net.http.NetClient;
import com.dallavan.baselib.log.AppLogger;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.ui.base.BaseActivity;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class IMKit {

    public static void init(Context context, String key) {
        RongIM.init(context, key);
        RongIM.setConversationClickListener(new RongIM.ConversationClickListener() {
            @Override
            public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo, String s) {
                if (!TextUtils.isEmpty(userInfo.getUserId()) && userInfo.getUserId().contains("-")) {
                    Intent intent = new Intent(context, MyDoctorActivity.class);
                    intent.putExtra("memberObjId", userInfo.getUserId());
                    intent.putExtra("avatarFileId", userInfo.getPortraitUri().toString());
                    context.startActivity(intent);
                    return true;
                } else {
                    return false;
                }
            }

            @Override
            public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo, String s) {
                return false;
            }

            @Override
            public boolean onMessageClick(Context context, View view, Message message) {
                return false;
            }

            @Override
            public boolean onMessageLinkClick(Context context, String s, Message message) {
                return false;
            }

            @Override
            public boolean onMessageLongClick(Context context, View view, Message message) {
                return false;
            }
        });
    }

    public static void logout() {
        RongIM.getInstance().logout();
    }

    public static void connectIM(final BaseActivity activity, String token, final Handler.Callback callback) {
        RongIM.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onSuccess(String userId) {
                if (callback != null) {
                    callback.handleMessage(android.os.Message.obtain());
                }
                AppLogger.e("融云登录成功" + userId);
                IMKit.refreshUserInfo();
            }

            @Override
            public void onError(RongIMClient.ConnectionErrorCode errorCode) {
                AppLogger.e("融云登录失败返回的code值:" + errorCode);
            }

            @Override
            public void onDatabaseOpened(RongIMClient.DatabaseOpenStatus databaseOpenStatus) {

            }
        });
    }

    public static void refreshUserInfo() {
        RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
            @Override
            public UserInfo getUserInfo(final String userId) {
                IMKit.getUserInfo(userId, new Handler.Callback() {
                    @Override
                    public boolean handleMessage(android.os.Message msg) {
                        RIMMembers members = (RIMMembers) msg.obj;

                        if (TextUtils.isEmpty(userId)) return false;

                        RongIM.getInstance().refreshUserInfoCache(new UserInfo(userId,
                                members.nickName,
                                Uri.parse(members.getAvatar())));
                        return false;
                    }
                });
                // Placeholder until the asynchronous lookup refreshes the cache
                return new UserInfo(userId, " ", Uri.parse(""));
            }
        }, true);

        RongIM.setGroupInfoProvider(new RongIM.GroupInfoProvider() {
            @Override
            public Group getGroupInfo(final String groupId) {
                IMKit.getGroupInfo(groupId, new Handler.Callback() {
                    @Override
                    public boolean handleMessage(android.os.Message msg) {
                        RIMGroup rimGroup = (RIMGroup) msg.obj;

                        if (TextUtils.isEmpty(groupId)) return false;

                        RongIM.getInstance().refreshGroupInfoCache(new Group(groupId,
                                rimGroup.groupName,
                                Uri.parse(rimGroup.getAvatar())));

                        return false;
                    }
                });
                return null;
            }
        }, false);
    }

    public static boolean safeUseIM(BaseActivity activity, Handler.Callback callback) {
        boolean isOnline = RongIM.getInstance().getCurrentConnectionStatus() == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED;
        if (isOnline) {
            callback.handleMessage(android.os.Message.obtain());
        } else {
            loginIM(activity, callback);
        }
        return isOnline;
    }

    public static void loginIM(final BaseActivity activity, final Handler.Callback callback) {
        RongIMClient.ConnectionStatusListener.ConnectionStatus status = RongIM.getInstance().getCurrentConnectionStatus();
        if (status == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED) return;

        AppApplication application = (AppApplication) activity.getApplication();
        DocInfoVo docInfoVo = application.getDocInfo();
        if (docInfoVo != null) {
            ArrayMap<String, String> map = new ArrayMap<>();
            map.put("X-Service-Id", "cas.imService");
            map.put("X-Service-Method", "register");
            map.put("X-Access-Token", application.getAccessToken());

            List<String> parm = new ArrayList<>();
            parm.add(docInfoVo.doctorId);
            parm.add(docInfoVo.doctorName);
            parm.add(docInfoVo.getAvatar());

            NetClient.post(activity, "*.jsonRequest", map, parm, RIMToken.class, new NetClient.Listener<RIMToken>() {
                @Override
                public void onPrepare() {
                    activity.showLoadingDialog();
                }

                @Override
                public void onSuccess(ResultModel<RIMToken> resultModel) {
                    activity.dismissLoadingDialog();
                    if (resultModel.data != null) {
                        IMKit.connectIM(activity, resultModel.data.token,
                                callback);
                    } else {
                        this.onFaile(null);
                    }
                }

                @Override
                public void onFaile(Throwable t) {
                    activity.showToast("Token获取失败");
                    activity.dismissLoadingDialog();
                }
            });
        }
    }

    public static void getGroupInfo(String groupId, final Handler.Callback callback) {
        AppApplication application = AppApplication.appApplication;


        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("X-Service-Id", "cas.imService");
        map.put("X-Service-Method", "getImGroupByGroupId");
        map.put("X-Access-Token", application.getAccessToken());

        Activity activity = ActivityManager.getInstance().getAllActivity().get(0);
        List<String> parm = new ArrayList<>();
        parm.add(groupId);

        NetClient.post(activity, "*.jsonRequest", map, parm, RIMGroup.class, new NetClient.Listener<RIMGroup>() {
            @Override
            public void onPrepare() {
            }

            @Override
            public void onSuccess(ResultModel<RIMGroup> resultModel) {
                if (resultModel.data != null) {
                    android.os.Message msg = android.os.Message.obtain();
                    msg.obj = resultModel.data;
                    callback.handleMessage(msg);
                } else {
                    this.onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable t) {
            }
        });
    }

    public static void getUserInfo(String userId, final Handler.Callback callback) {
        AppApplication application = AppApplication.appApplication;

        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("X-Service-Id", "cas.imService");
        map.put("X-Service-Method", "getUserInfoByUserId");
        map.put("X-Access-Token", application.getAccessToken());

        List<String> parm = new ArrayList<>();
        parm.add(userId);
        Activity activity = ActivityManager.getInstance().getAllActivity().get(0);
        NetClient.post(activity, "*.jsonRequest", map, parm, RIMMembers.class, new NetClient.Listener<RIMMembers>() {
            @Override
            public void onPrepare() {
            }

            @Override
            public void onSuccess(ResultModel<RIMMembers> resultModel) {
                if (resultModel.data != null) {
                    android.os.Message msg = android.os.Message.obtain();
                    msg.obj = resultModel.data;
                    callback.handleMessage(msg);
                } else {
                    this.onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable t) {
            }
        });
    }

    public static void refreshUnRead() {
        RongIM.getInstance().getTotalUnreadCount(new RongIMClient.ResultCallback<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                MainTabActivity activity = (MainTabActivity) ActivityManager.getInstance().findActivities(MainTabActivity.class).get(0);
                HomeFragment3 homeFragment3 = (HomeFragment3) activity.mFragmentList.get(0);
                homeFragment3.setAdvisoryCount(4, integer);

                activity.setAdvisoryCount(integer);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });
    }


}
