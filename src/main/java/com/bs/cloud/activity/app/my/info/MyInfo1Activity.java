/*
 * Displays the doctor profile cached in application.getDocInfo(): an avatar, front and back
 * certificate photos, and text rows for name, sex, organisations, doctor type, ID card, phone and
 * introduction. onCreate runs findView, initListener and setData in that order, because the
 * listeners and setData use the views that findView binds. Tapping the certificate row opens
 * ImgForFrescoActivity with the two certificate image URLs. Tapping the summary row starts
 * MyIntroductionActivity for a result, and onActivityResult copies the returned "intro" extra into
 * the summary text without reloading the rest.
 */
package com.bs.cloud.activity.app.my.info;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bs.cloud.Constants;
import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.activity.common.ImgForFrescoActivity;
import com.bs.cloud.model.user.DocInfoVo;
import com.bs.cloud.util.CommonUtil;
import com.bs.cloud.util.ImageSizeUtil;
import com.bs.cloud.util.ImageUrlUtil;
import com.dallavan.baselib.util.ImageUtil;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.DallavanActionBar;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class MyInfo1Activity extends BaseActivity {

    /**
     * Request code passed when starting MyIntroductionActivity and matched again in
     * onActivityResult.
     */
    private static final int REQUEST_INTRO = 1;

    private SimpleDraweeView iv_avatar;
    private SimpleDraweeView iv_front;
    private SimpleDraweeView iv_back;
    private TextView tv_name;
    private TextView tv_sex;
    private TextView tv_organization;
    private TextView tv_type;
    private TextView tv_idcard;
    private TextView tv_phonenumber;
    private TextView tv_certificate;
    private TextView tv_summary;
    private RelativeLayout rl_idcard;
    private RelativeLayout rl_certificate;
    private RelativeLayout rl_summary;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_info1);
        findView();
        initListener();
        setData();
    }

    /**
     * Fills every view once from the cached DocInfoVo; when it is null the method returns and the
     * layout's own defaults stay visible. Because this runs from onCreate, before the views are
     * laid out, getWidth() returns 0 here, and that 0 is the size handed to
     * ImageSizeUtil.getHeaderUrl.
     */
    private void setData() {
        DocInfoVo docInfo = application.getDocInfo();
        if(docInfo==null) return;
        // Each image URL is built from the base Constants.HttpImgUrl plus a file id by
        // ImageUrlUtil.getUrl, then sized by ImageSizeUtil.getHeaderUrl; the drawable argument is
        // the placeholder for that slot.
        ImageUtil.showNetWorkImage(iv_avatar, ImageSizeUtil.getHeaderUrl(ImageUrlUtil.getUrl(Constants.HttpImgUrl, docInfo.avatarFileId), iv_avatar.getWidth()), R.drawable.avatar_none);//头像
        ImageUtil.showNetWorkImage(iv_front, ImageSizeUtil.getHeaderUrl(ImageUrlUtil.getUrl(Constants.HttpImgUrl, docInfo.certificateHead), iv_front.getWidth()), R.drawable.pic_default);//证书正面照
        ImageUtil.showNetWorkImage(iv_back, ImageSizeUtil.getHeaderUrl(ImageUrlUtil.getUrl(Constants.HttpImgUrl, docInfo.certificateBack), iv_back.getWidth()), R.drawable.pic_default);//证书反面照
        tv_name.setText(CommonUtil.getUserName(docInfo.doctorName));//姓名
        tv_organization.setText(StringUtil.notNull(docInfo.getOrgNames()));//机构信息
        tv_type.setText(StringUtil.notNull(docInfo.docTypeText));//医生类型
        // ID card and phone go through CommonUtil formatters rather than being shown as stored.
        tv_idcard.setText(CommonUtil.getCardStr(docInfo.idCard));//身份证
        tv_phonenumber.setText(CommonUtil.getPhoneStr(docInfo.phoneNo));//手机号
        // "暂无" is passed as the fallback text when the introduction has no value.
        tv_summary.setText(StringUtil.notNull(docInfo.introduce,"暂无"));//个人简介
        tv_sex.setText(StringUtil.notNull(docInfo.sexText));
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("我的资料");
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

        iv_avatar = (SimpleDraweeView) findViewById(R.id.iv_avatar);
        iv_front = (SimpleDraweeView) findViewById(R.id.iv_front);
        iv_back = (SimpleDraweeView) findViewById(R.id.iv_back);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_sex= (TextView) findViewById(R.id.tv_sex);
        tv_organization = (TextView) findViewById(R.id.tv_organization);
        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_idcard = (TextView) findViewById(R.id.tv_idcard);
        tv_phonenumber = (TextView) findViewById(R.id.tv_phonenumber);
        tv_certificate = (TextView) findViewById(R.id.tv_certificate);
        tv_summary = (TextView) findViewById(R.id.tv_summary);
        rl_idcard = (RelativeLayout) findViewById(R.id.rl_idcard);
        rl_certificate = (RelativeLayout) findViewById(R.id.rl_certificate);
        rl_summary = (RelativeLayout) findViewById(R.id.rl_summary);
    }

    private void initListener() {
        // The viewer gets plain concatenations of Constants.HttpImgUrl and the file ids, not the
        // ImageUrlUtil/ImageSizeUtil form used in setData; the front photo is first and the back
        // second, under the key "imgList".
        rl_certificate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<String> images = new ArrayList<>();
                // Read again on every tap rather than kept from setData; with no cached profile
                // the tap does nothing.
                DocInfoVo docInfo = application.getDocInfo();
                if (docInfo == null) return;
                images.add(Constants.HttpImgUrl + docInfo.certificateHead);
                images.add(Constants.HttpImgUrl + docInfo.certificateBack);
                Intent intent = new Intent(baseContext, ImgForFrescoActivity.class);
                intent.putExtra("imgList",images);
                startActivity(intent);
            }
        });
        rl_summary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(baseContext, MyIntroductionActivity.class);
                startActivityForResult(intent, REQUEST_INTRO);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without data are ignored, so backing out of the
        // introduction screen keeps the current text.
        if (resultCode != RESULT_OK || data == null) return;
        switch (requestCode) {
            case REQUEST_INTRO:// 修改个人简介
                // MyIntroductionActivity adds this extra only after the server has accepted the
                // save.
                String intro = data.getStringExtra("intro");
                tv_summary.setText(intro);
                break;
        }
    }

}
