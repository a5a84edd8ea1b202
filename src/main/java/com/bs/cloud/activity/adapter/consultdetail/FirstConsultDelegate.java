/*
 * Binds the opening record of a consultation: the author's time, name and avatar, the sex, the
 * age, the symptom text and up to four attached pictures. The pictures come from a comma-separated
 * id list, and each id is turned into a full URL. Tapping a picture opens ImgForFrescoActivity at
 * that picture's position within the whole list.
 */
package com.bs.cloud.activity.adapter.consultdetail;

import android.content.Intent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.bs.cloud.Constants;
import com.bs.cloud.R;
import com.bs.cloud.activity.common.ImgForFrescoActivity;
import com.bs.cloud.model.consult.ConsultDetailSubVo;
import com.bs.cloud.util.CommonUtil;
import com.bs.cloud.util.DateUtil;
import com.bs.cloud.util.ImageSizeUtil;
import com.bs.cloud.util.ImageUrlUtil;
import com.dallavan.baselib.recyleviewadapter.base.ItemViewDelegate;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.util.AppUtil;
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.util.ImageUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

/**
 * Function:会诊第一条展示
 *
 */
public class FirstConsultDelegate implements ItemViewDelegate<ConsultDetailSubVo> {
    /**
     * Shared with the reply delegates, so all of them classify items through the same getViewType.
     */
    private ConsultDetailAdapter adapter;

    public FirstConsultDelegate(ConsultDetailAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_consult_detail_first;
    }

    @Override
    public boolean isForViewType(ConsultDetailSubVo item, int position) {
        // Claims exactly the items that getViewType marks as the opening request, which is any
        // item with an age.
        return adapter.getViewType(item, position) == ConsultDetailAdapter.VIEWTYPE_FIRST;
    }

    @Override
    public void convert(final ViewHolder holder, final ConsultDetailSubVo consultDetailSubVo, int position) {
        TextView time = holder.getView(R.id.time);
        TextView name = holder.getView(R.id.name);
        SimpleDraweeView icon = holder.getView(R.id.icon);
        TextView sex = holder.getView(R.id.sex);
        TextView age = holder.getView(R.id.age);
        TextView symptom = holder.getView(R.id.content);
        HorizontalScrollView scrollView = holder.getView(R.id.scrollView);
        // The four picture slots are found by building the ids "img_0" to "img_3" at runtime, so
        // the layout must declare all four; each slot gets the press effect on every bind.
        SimpleDraweeView[] simpleDraweeViews = new SimpleDraweeView[4];
        for (int i = 0; i < simpleDraweeViews.length; i++) {
            simpleDraweeViews[i] = holder.getView(holder.getContext().getResources().getIdentifier("img_" + i, "id", AppUtil.getPackageName(holder.getContext())));
            EffectUtil.addClickEffect(simpleDraweeViews[i]);
        }

        time.setText(DateUtil.getStrByDate(consultDetailSubVo.operateTime));
        name.setText(consultDetailSubVo.operateUserName);
        ImageUtil.showNetWorkImage(icon, ImageSizeUtil.getHeaderUrl(ImageUrlUtil.getUrl(Constants.HttpImgUrl, consultDetailSubVo.operateUserPicture), icon.getLayoutParams().width), R.mipmap.consult_man_default);
        sex.setText(CommonUtil.getSexStr(consultDetailSubVo.sex));
        age.setText(consultDetailSubVo.getAge());
        symptom.setText(consultDetailSubVo.content);
        // The strip's visibility is set on both branches because a recycled row may still hold its
        // earlier state.
        if (consultDetailSubVo.pictureFileIdString != null) {
            scrollView.setVisibility(View.VISIBLE);
            // Three ids "a,b,c" fill slots 0 to 2 and hide slot 3; any ids past the fourth are not
            // shown.
            String[] imgIds = consultDetailSubVo.pictureFileIdString.split(",");
            // Filled as the loop runs, but each listener reads it only when tapped, by which time
            // it holds the URL of every shown picture in slot order.
            final ArrayList<String> paths = new ArrayList<>();
            for (int i = 0; i < simpleDraweeViews.length; i++) {
                if (i < imgIds.length) {
                    simpleDraweeViews[i].setVisibility(View.VISIBLE);
                    ImageUtil.showNetWorkImage(simpleDraweeViews[i], ImageSizeUtil.getHeaderUrl(ImageUrlUtil.getUrl(Constants.HttpImgUrl, imgIds[i]), simpleDraweeViews[i].getLayoutParams().width), R.drawable.pm_empty);
                    paths.add(ImageUrlUtil.getUrl(Constants.HttpImgUrl, imgIds[i]));
                    simpleDraweeViews[i].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The index comes from the tapped view's id, so it matches both its
                            // slot and its position in paths; it is sent with the list so the
                            // viewer can start on that picture.
                            int resultID = v.getId();
                            Intent it = new Intent(holder.getContext(), ImgForFrescoActivity.class);
                            int index = 0;
                            switch (resultID) {
                                case R.id.img_0:
                                    index = 0;
                                    break;
                                case R.id.img_1:
                                    index = 1;
                                    break;
                                case R.id.img_2:
                                    index = 2;
                                    break;
                                case R.id.img_3:
                                    index = 3;
                                    break;
                            }
                            it.putExtra("imgList", paths);
                            it.putExtra("index", index);
                            holder.getContext().startActivity(it);
                        }
                    });
                } else {
                    // Unused slots are cleared and collapsed so a recycled row shows no leftover
                    // picture.
                    simpleDraweeViews[i].setImageBitmap(null);
                    simpleDraweeViews[i].setVisibility(View.GONE);
                }
            }
        } else {
            scrollView.setVisibility(View.GONE);
        }

    }
}
