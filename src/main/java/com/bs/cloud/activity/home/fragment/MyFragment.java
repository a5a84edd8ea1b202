/*
 * Shows the signed-in user's avatar and name on a profile tab, with a settings action in the bar,
 * a camera shortcut on the avatar and a link to the info screen. onActivityCreated takes the
 * cached user record from the application, then findView builds the bar and name label,
 * setListener wires the clicks, and startHint registers a broadcast receiver and loads the avatar.
 * Two broadcasts keep the tab current: one reloads the avatar from its local file and the other
 * replaces the name. EventBus updates through updateUserInfo refresh both from a new record.
 * onDestroyView unregisters the receiver so a recreated view can register it again.
 */
package com.bs.cloud.activity.home.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bs.cloud.Constants;
import com.bs.cloud.R;
import com.bs.cloud.activity.app.my.info.MyInfoActivity;
import com.bs.cloud.activity.home.MainTabActivity;
import com.bs.cloud.activity.my.SettingActivity;
import com.bs.cloud.model.user.UserInfoVo;
import com.bs.cloud.util.ImageSizeUtil;
import com.bs.cloud.util.ImageUrlUtil;
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.util.ImageUtil;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.DallavanActionBar;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyFragment extends BaseFragment {
    SimpleDraweeView ivAvatar;
    TextView tvName;
    LinearLayout layInfo;
    LayoutInflater mLayoutInflater;
    DallavanActionBar actionBar;

    /**
     * Cached user record: taken from the application in onActivityCreated and replaced by
     * updateUserInfo. It can be null, so every reader checks it first.
     */
    private UserInfoVo userInfoVo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_my1, container, false);
        ivAvatar = (SimpleDraweeView) mainView.findViewById(R.id.iv_avatar);
        tvName = (TextView) mainView.findViewById(R.id.tv_name);
        layInfo = (LinearLayout) mainView.findViewById(R.id.layInfo);
        actionBar = (DallavanActionBar) mainView.findViewById(R.id.actionbar);
        return mainView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mLayoutInflater = (LayoutInflater) baseContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        userInfoVo = application.getUserInfo();
        // findView must run after userInfoVo is set and after onCreateView has bound the views,
        // because it fills the name label from the record. startHint comes last so setHeaderView
        // can use the same record.
        findView();
        setListener();
        startHint();
    }

    @Override
    public void startHint() {
        // isLoaded makes registration happen once per view, so repeated startHint calls do not
        // register the receiver twice. Nothing happens until the inherited isReceiver flag is set.
        if (!isLoaded && isReceiver) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.bs.cloud.doc.chaoyang.action.header");
            intentFilter.addAction("com.bs.cloud.doc.chaoyang.my.name");
            getActivity().registerReceiver(broadcastReceiver, intentFilter);
            setHeaderView();
            isLoaded = true;
        }
    }

    void setHeaderView() {
        // With no record or an empty avatar path the view keeps whatever it already shows.
        if (userInfoVo == null || TextUtils.isEmpty(userInfoVo.avatar))
            return;
        // The relative avatar path is joined to the image host, then the URL is sized to the
        // view's width as it is at this moment. The last argument is 0, where ResidentAdapter
        // passes a placeholder drawable.
        ImageUtil.showNetWorkImage(ivAvatar, ImageSizeUtil.getHeaderUrl(ImageUrlUtil.getUrl(Constants.HttpImgUrl, userInfoVo.avatar), ivAvatar
                .getWidth()), 0);
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.bs.cloud.doc.chaoyang.action.header".equals(intent.getAction())) {
                // The local header file keeps the same path after every update, so Fresco would
                // return the old bitmap cached for that URI. Evicting it from memory and disk
                // first forces the new file to be read.
                Uri uri = Uri.parse("file://" + getSDHeaderImageUrl());
                ImagePipeline imagePipeline = Fresco.getImagePipeline();
                imagePipeline.evictFromMemoryCache(uri);
                imagePipeline.evictFromDiskCache(uri);
                imagePipeline.evictFromCache(uri);
                ivAvatar.setImageURI(uri);
            } else if ("com.bs.cloud.doc.chaoyang.my.name".equals(intent.getAction())) {
                // A missing or empty name extra is ignored, so the label keeps its last value.
                String name = intent.getStringExtra("name");
                if (!StringUtil.isEmpty(name))
                    tvName.setText(name);
            }
        }
    };


    /**
     * 获取手机上的头像地址
     */
    public String getSDHeaderImageUrl() {
        // The file name is appended with no separator, so the store dir must end with one:
        // "/x/app/" gives "/x/app/header.jpg".
        StringBuffer buffer = new StringBuffer(application.getStoreDir());
        buffer.append("header");
        buffer.append(".jpg");
        return buffer.toString();
    }


    void setListener() {
        EffectUtil.addClickEffect(ivAvatar);

        ivAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera opens only once the profile is complete; otherwise a toast asks the
                // user to complete it. The cast assumes the host activity is MainTabActivity.
                if (application.hasCompleteInfo()) {
                    ((MainTabActivity) getActivity()).showCamera();
                } else {
                    showToast(getString(R.string.complete_info));
                }
            }
        });

        EffectUtil.addClickEffect(layInfo);
        layInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MyInfoActivity.class);
                MyFragment.this.startActivity(intent);
            }
        });
    }

    public void findView() {
        actionBar.setBackgroundColor(ContextCompat.getColor(baseContext, R.color.actionbar_bg));
        actionBar.setTitle("我的");
        actionBar.addAction(new DallavanActionBar.Action() {
            @Override
            public String getText() {
                return null;
            }

            @Override
            public int getDrawable() {
                return R.drawable.set;
            }

            @Override
            public void performAction(View view) {
                Intent intent = new Intent(getActivity(), SettingActivity.class);
                MyFragment.this.startActivity(intent);
            }
        });
        setUserInfoUI();
    }

    private void setUserInfoUI() {
        if (userInfoVo != null && !TextUtils.isEmpty(userInfoVo.personName)) {
            tvName.setText(userInfoVo.personName);
        }
        // The colour is decided from the label's current text, not from the record. If the label
        // still holds the fixed prompt string because no name was set, it turns grey; any real
        // name turns it black.
        if ("请完善个人信息".equals(tvName.getText().toString())) {
            tvName.setTextColor(getResources().getColor(R.color.gray_text));
        } else {
            tvName.setTextColor(getResources().getColor(R.color.black_text));
        }
    }

    @Override
    public void endHint() {
    }

    @Override
    public boolean isEmpty() {
        // This tab always reports that it has content.
        return false;
    }

    @Override
    public void onDestroyView() {
        // The receiver is unregistered only when startHint registered it. Clearing isLoaded afterwards
        // keeps a second pass from calling unregisterReceiver again, which would throw
        // IllegalArgumentException, and lets startHint register it again for a new view.
        if (broadcastReceiver != null && isLoaded) {
            getActivity().unregisterReceiver(broadcastReceiver);
            isLoaded = false;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRefresh() {

    }

    //用户信息更新后调用
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateUserInfo(UserInfoVo userInfoVo) {
        // A null event is dropped, so the cached record is never cleared this way.
        if (userInfoVo == null) {
            return;
        }
        this.userInfoVo = userInfoVo;
        setUserInfoUI();
        setHeaderView();
    }
}
