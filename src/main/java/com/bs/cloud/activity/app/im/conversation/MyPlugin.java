/*
 * Adds an entry to the chat input extension panel with the video file icon and the title 发送视频.
 * Tapping it starts MyInfoActivity from the extension's context, and onActivityResult does
 * nothing.
 */
package com.bs.cloud.activity.app.im.conversation;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import com.bs.cloud.R;
import com.bs.cloud.activity.app.my.info.MyInfoActivity;

import io.rong.imkit.RongExtension;
import io.rong.imkit.plugin.IPluginModule;

public class MyPlugin implements IPluginModule {
    @Override
    public Drawable obtainDrawable(Context context) {
        return ContextCompat.getDrawable(context,R.drawable.rc_file_icon_video);
    }

    @Override
    public String obtainTitle(Context context) {
        return "发送视频";
    }

    @Override
    public void onClick(Fragment fragment, RongExtension extension) {
        // The activity is launched with startActivity rather than for a result, so no result ever
        // reaches the empty callback below.
        Intent intent = new Intent(extension.getContext(), MyInfoActivity.class);
        extension.getContext().startActivity(intent);
    }

    @Override
    public void onActivityResult(int i, int i1, Intent intent) {

    }
}
