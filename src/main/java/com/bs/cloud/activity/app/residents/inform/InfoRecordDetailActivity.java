/*
 * Shows a single notification record: its type, send time, recipient count, content and up to four
 * attachment images. The record id comes from an intent extra and is reused in two places: when
 * requesting the record, and when opening the list of residents. A tapped image opens
 * ImgForFrescoActivity with every attachment URL and the tapped slot's index. infoRecordVo stays
 * null from the start of each request until a non-empty success, so isEmpty reports true during
 * that time.
 */
package com.bs.cloud.activity.app.residents.inform;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bs.cloud.Constants;
import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseFrameActivity;
import com.bs.cloud.activity.common.ImgForFrescoActivity;
import com.bs.cloud.model.resident.inform.InfoRecordVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.DateUtil;
import com.bs.cloud.util.ImageSizeUtil;
import com.bs.cloud.util.ImageUrlUtil;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.util.AppUtil;
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.util.ImageUtil;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.DallavanActionBar;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

/**
 * 告知记录详情(居民告知)
 */
public class InfoRecordDetailActivity extends BaseFrameActivity {
    TextView informType, informTime, informNum, content;
    RelativeLayout informResidents;
    /**
     * Extra key shared with InfoRecordActivity and InfoResidentDetailActivity for passing the
     * record id.
     */
    public final static String INTENT_NOTI_RECORD_ID="notificationRecordId";
    private LinearLayout llImgArea;
    private TextView tvImgEmpty;
    /**
     * Four fixed image slots bound to views img_0 to img_3; attachments beyond the fourth are not
     * shown.
     */
    private SimpleDraweeView[] imgs=new SimpleDraweeView[4];

    private InfoRecordVo infoRecordVo;
    /**
     * Boxed Long filled from getLongExtra, so it holds -1 when the extra is missing.
     */
    private Long  notificationRecordId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_record_detail);
        notificationRecordId = getIntent().getLongExtra(INTENT_NOTI_RECORD_ID,-1L);
        findView();
        initListener();
        taskGetData();
    }

    @Override
    public void findView() {
        findActionBar();
        informType = (TextView) findViewById(R.id.inform_type);
        informTime = (TextView) findViewById(R.id.inform_time);
        informNum = (TextView) findViewById(R.id.inform_num);
        content = (TextView) findViewById(R.id.content);
        informResidents = (RelativeLayout) findViewById(R.id.inform_residents);
        tvImgEmpty = (TextView) findViewById(R.id.tvImgEmpty);
        llImgArea = (LinearLayout) findViewById(R.id.llImgArea);

        for (int i = 0; i < 4; i++) {
            // The view id is looked up by the name "img_" + i at runtime. This keeps the loop in
            // step with the ids R.id.img_0 to img_3 that the click handler compares against.
            int id = getResources().getIdentifier("img_" + i, "id", AppUtil.getPackageName(application));
            imgs[i] = (SimpleDraweeView) findViewById(id);
            EffectUtil.addClickEffect(imgs[i]);
        }

        actionBar.setTitle(R.string.info_detail_title);
        actionBar.setBackAction(new DallavanActionBar.Action() {
            @Override
            public int getDrawable() {
                return R.drawable.btn_back;
            }

            @Override
            public String getText() {
                return null;
            }

            @Override
            public void performAction(View v) {
                back();
            }
        });
        initPtrFrameLayout();
		EffectUtil.addClickEffect(informResidents);
    }

    private void initListener() {
        informResidents.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(InfoRecordDetailActivity.this, InfoResidentDetailActivity.class);
                // Because the field is a boxed Long, Java overload resolution picks
                // putExtra(String, Serializable) rather than the long overload.
                intent.putExtra(InfoRecordDetailActivity.INTENT_NOTI_RECORD_ID,notificationRecordId);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onRefresh() {
        taskGetData();
    }
    @Override
    public boolean isEmpty(){
        return infoRecordVo==null;
    }

    /**
     * 获取告知记录详情
     */
    private void taskGetData() {
        ArrayMap<String, String> headers = new ArrayMap<>();
        headers.put("X-Service-Id", "cas.residentNoticeService");
        headers.put("X-Service-Method", "getNotificationRecord");
        headers.put("X-Access-Token", application.getAccessToken());
        ArrayList<Object> params = new ArrayList<>();
        params.add(notificationRecordId);

        NetClient.post(baseActivity,"*.jsonRequest",headers, params, InfoRecordVo.class,new NetClient.Listener<InfoRecordVo>() {
            @Override
            public void onPrepare() {
                // Cleared first so isEmpty reports true while the request is in flight or if it
                // fails.
                infoRecordVo = null;
                actionBar.startTitleRefresh();
                showLoadingView();
            }

            @Override
            public void onSuccess(ResultModel<InfoRecordVo> result) {
                actionBar.endTitleRefresh();
                refreshComplete();
                if (result.isSuccess()) {
                    if (!result.isEmpty()) {
                        restoreView();
                        infoRecordVo = result.data;
                        informType.setText(result.data.businessName);
                        // sendTime is formatted with the pattern "yyyy-MM-dd HH:mm:ss" through
                        // DateUtil.
                        String time = DateUtil.getDateTime("yyyy-MM-dd HH:mm:ss", result.data.sendTime);
                        informTime.setText(time);
                        // The count is concatenated with "" to turn it into a string, which is
                        // then passed as the format argument of total_people.
                        informNum.setText(getString(R.string.total_people, result.data.sendPersonCount + ""));
                        content.setText(StringUtil.notNull(result.data.content, "无"));
                        updateImageArea(infoRecordVo);
                    } else {
                        showEmptyView();
                    }
                } else {
                    showToast(result.getToast());
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable throwable) {
                actionBar.endTitleRefresh();
                refreshComplete();
                showErrorView();
            }
        });
    }
    private void updateImageArea(InfoRecordVo response) {
        // A null attachment field shows the placeholder text and hides the whole image row.
        if (response.notificationRecordAttas != null) {
            tvImgEmpty.setVisibility(View.GONE);
            llImgArea.setVisibility(View.VISIBLE);

            // Attachments are a comma-separated list of names. For example, "a,b" gives two
            // entries: slots 0 and 1 show images, and slots 2 and 3 are hidden.
            String[] split = response.notificationRecordAttas.split(",");
            // Final because the click listeners capture it; every listener shares this one list,
            // so the viewer always receives every shown attachment.
            final ArrayList<String> stringList = new ArrayList<String>();
            for (int i = 0; i < 4; i++) {
                if (i < split.length) {
                    imgs[i].setVisibility(View.VISIBLE);
                    ImageUtil.showNetWorkImage(imgs[i],
                            ImageSizeUtil.getHeaderUrl(ImageUrlUtil.getUrl(Constants.HttpImgUrl, split[i]), imgs[i].getLayoutParams().width),
                            R.drawable.pm_empty);
                    stringList.add(ImageUrlUtil.getUrl(Constants.HttpImgUrl, split[i]));
                    imgs[i].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int viewId = v.getId();
                            int index=0;
                            Intent intent = new Intent(application, ImgForFrescoActivity.class);
                            // Maps the tapped view's id back to its slot number, which matches the
                            // loop index i of the slot that set the listener.
                            if (viewId == R.id.img_0) {
                                index = 0;
                            } else if (viewId == R.id.img_1) {
                                index = 1;
                            } else if (viewId == R.id.img_2) {
                                index = 2;
                            } else if (viewId == R.id.img_3) {
                                index = 3;
                            }
                            intent.putExtra("imgList", stringList);
                            intent.putExtra("index", index);
                            startActivity(intent);
                        }
                    });
                } else {
                    // Clears any bitmap left over from an earlier load before hiding an unused
                    // slot.
                    imgs[i].setImageBitmap(null);
                    imgs[i].setVisibility(View.GONE);
                }
            }
        } else {
            tvImgEmpty.setVisibility(View.VISIBLE);
            llImgArea.setVisibility(View.GONE);
        }
    }
}
