/*
 * Shows the doctor's post read-only, with its content and date, and an edit action that opens
 * DynamicEditActivity. onCreate uses a DynamicVo passed under INTENT_DYNAMIC when one is present.
 * Otherwise getDynamic fetches the post by doctor id and switches between the loading, empty,
 * error and content views. It also handles DynamicSuccessEvent on the main thread: a sign event
 * reloads the post and a delete event leaves the screen.
 */
package com.bs.cloud.activity.app.my.dynamic;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.TextView;

import com.bs.cloud.Constants;
import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseFrameActivity;
import com.bs.cloud.model.event.DynamicSuccessEvent;
import com.bs.cloud.model.my.dynamic.DynamicVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.DateUtil;
import com.bs.cloud.util.ImageSizeUtil;
import com.bs.cloud.util.ImageUrlUtil;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.util.ImageUtil;
import com.dallavan.baselib.widget.DallavanActionBar;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 动态展示与修改
 */
@Deprecated
public class DynamicShowActivity extends BaseFrameActivity {

    public static final String INTENT_DYNAMIC = "intent_dynamic";
    private DynamicVo dynamicVo;
    private SimpleDraweeView headIcon;
    private TextView content;
    private TextView date;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_show);
        initIntentData();
        findView();
        // A post from the intent is shown directly without a request; only a missing extra
        // triggers the network fetch.
        if (dynamicVo != null) {
            initData();
        } else {
            getDynamic();
        }
    }

    private void initIntentData() {
        dynamicVo = (DynamicVo) getIntent().getSerializableExtra(INTENT_DYNAMIC);
    }

    @Override
    public void findView() {
        findActionBar();
        headIcon = (SimpleDraweeView) findViewById(R.id.head_icon);
        content = (TextView) findViewById(R.id.content);
        date = (TextView) findViewById(R.id.date);
        initPtrFrameLayout();
        actionBar.setTitle(R.string.dynamic_show_title);
        if (application.getDocInfo() != null) {
            // Unlike the editor, this screen uses the doctor's own header resource from
            // gainHeaderRes as the fallback image.
            ImageUtil.showNetWorkImage(headIcon, ImageSizeUtil.getHeaderUrl(ImageUrlUtil.getUrl(Constants.HttpImgUrl, application.getDocInfo().avatarFileId), headIcon.getLayoutParams().width), application.getDocInfo().gainHeaderRes());
        }
        actionBar.setBackAction(new DallavanActionBar.Action() {
            @Override
            public void performAction(View view) {
                back();
            }
            @Override
            public int getDrawable() {
                return R.drawable.btn_back;
            }
            @Override
            public String getText() {
                return null;
            }
        });
        actionBar.addAction(new DallavanActionBar.Action() {
            @Override
            public String getText() {
                return getResources().getString(R.string.dynamic_show_edit);
            }

            @Override
            public void performAction(View view) {
                Intent intent = new Intent(baseContext, DynamicEditActivity.class);
                // Passes the current dynamicVo, which may still be null if the fetch failed or
                // came back empty; the editor then opens in add mode.
                intent.putExtra(DynamicEditActivity.INTENT_DYNAMIC_EDIT, dynamicVo);
                startActivity(intent);
            }

            @Override
            public int getDrawable() {
                return 0;
            }
        });
    }

    private void initData() {
        if (dynamicVo != null) {
            content.setText(dynamicVo.content);
            // Only the day part of createDt is shown, as yyyy-MM-dd.
            date.setText(DateUtil.getDateTime("yyyy-MM-dd", dynamicVo.createDt));
        }
    }

    @Override
    public boolean isEmpty() {
        // Reports empty while no post has been loaded from either the intent or the network.
        return dynamicVo == null;
    }

    @Override
    public void onRefresh() {

    }

    /**
     * Fetches the post for the current doctor. An empty result shows the empty view, while a
     * server error or a transport failure shows the error view. A successful result restores the
     * content view before binding, so the data replaces any earlier empty or error state.
     */
    private void getDynamic() {
        ArrayMap<String, String> header = new ArrayMap<>();
        header.put("X-Access-Token", application.getAccessToken());
        header.put("X-Service-Id", "cas.doctDynamicNewsService");
        header.put("X-Service-Method", "getDoctNewsByDoctorId");
        List<Object> params = new ArrayList<>();
        // Without doctor info the parameter list stays empty, and the request is sent with no
        // arguments.
        if (application.getDocInfo() != null) {
            params.add(application.getDocInfo().doctorId);
        }
        NetClient.post(baseActivity, "*.jsonRequest", header, params, DynamicVo.class, new NetClient.Listener<DynamicVo>() {

            @Override
            public void onPrepare() {
                actionBar.startTitleRefresh();
                showLoadingView();
            }

            @Override
            public void onSuccess(ResultModel<DynamicVo> resultModel) {
                actionBar.endTitleRefresh();
                refreshComplete();
                if (resultModel.isSuccess()) {
                    if (!resultModel.isEmpty()) {
                        restoreView();
                        dynamicVo = resultModel.data;
                        initData();
                    } else {
                        showEmptyView();
                    }
                } else {
                    showToast(resultModel.getToast());
                    // After the server's toast, this reuses the failure path, so the error view
                    // appears for server-side errors too.
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable e) {
                actionBar.endTitleRefresh();
                refreshComplete();
                showErrorView();
            }
        });
    }

    /**
     * Runs on the main thread because both branches touch the UI; modes other than sign and delete
     * are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dynamicSignSuccess(DynamicSuccessEvent event) {
        if(event.mode == DynamicSuccessEvent.SIGN_SUCCESS)
            getDynamic();
        else if(event.mode == DynamicSuccessEvent.DELETE_SUCCESS)
            back();
    }

}
