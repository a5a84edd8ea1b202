/*
 * Binds the opening consultation card: the author's time, name and avatar, the patient's sex, age
 * and text, and a strip of up to four attached pictures. Picture views are looked up by name and
 * filled from the comma-separated picture IDs. Each shown picture opens a full-screen viewer at
 * its own index within the list of shown pictures.
 */
package com.bs.cloud.activity.app.home.consultexpert.adapter;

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

public class FirstConsultDelegate implements ItemViewDelegate<ConsultDetailSubVo> {
    /**
     * Used only to ask the adapter's getViewType whether a row is the first-consult type.
     */
    private ConsultAdapter adapter;

    public FirstConsultDelegate(ConsultAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_consult_detail_first;
    }

    @Override
    public boolean isForViewType(ConsultDetailSubVo consultDetailSubVo, int position) {
        return adapter.getViewType(consultDetailSubVo, position) == ConsultAdapter.VIEWTYPE_FIRST;
    }

    @Override
    public void convert(final ViewHolder holder, final ConsultDetailSubVo consultDetailSubVo, int position) {
        TextView time = holder.getView(R.id.time);
        TextView name = holder.getView(R.id.name);
        SimpleDraweeView icon = holder.getView(R.id.icon);
        TextView sex = holder.getView(R.id.sex);
        TextView age = holder.getView(R.id.age);
        TextView content = holder.getView(R.id.content);
        HorizontalScrollView scrollView = holder.getView(R.id.scrollView);
        // Four fixed slots img_0 to img_3, resolved by resource name at runtime rather than by
        // R.id constants, so the layout must define all four IDs.
        final SimpleDraweeView[] imgs = new SimpleDraweeView[4];
        for (int i = 0; i < 4; i++) {
            int imgId = holder.getContext().getResources()
                    .getIdentifier("img_" + i, "id"
                            , AppUtil.getPackageName(holder.getContext()));
            SimpleDraweeView img = holder.getView(imgId);
            imgs[i] = img;
            EffectUtil.addClickEffect(img);
        }

        time.setText(DateUtil.getStrByDate(consultDetailSubVo.operateTime));
        name.setText(consultDetailSubVo.operateUserName);
        // The avatar URL is sized from the icon's layout width, with consult_man_default as the
        // placeholder.
        ImageUtil.showNetWorkImage(icon, ImageSizeUtil.getHeaderUrl(ImageUrlUtil.getUrl(Constants.HttpImgUrl, consultDetailSubVo.operateUserPicture), icon.getLayoutParams().width), R.mipmap.consult_man_default);
        sex.setText(CommonUtil.getSexStr(consultDetailSubVo.sex));
        age.setText(consultDetailSubVo.getAge());
        content.setText(consultDetailSubVo.content);
        // With no picture string the whole strip is hidden and the image slots are not touched in
        // this bind, since they sit inside the hidden strip.
        if (consultDetailSubVo.pictureFileIdString != null) {
            scrollView.setVisibility(View.VISIBLE);
            // Only the first four IDs are drawn and extra IDs are ignored. For "a,b", slots 0 and
            // 1 show, slots 2 and 3 are hidden, and stringList ends with two full URLs.
            final String[] picIds = consultDetailSubVo.pictureFileIdString.split(",");
            // Shared by every click listener made in this bind; listeners read it only when
            // tapped, after the loop has finished, so each sees all shown URLs.
            final ArrayList<String> stringList = new ArrayList<>();
            for (int j = 0; j < 4; j++) {
                if (j < picIds.length) {
                    imgs[j].setVisibility(View.VISIBLE);
                    ImageUtil.showNetWorkImage(imgs[j], ImageSizeUtil.getHeaderUrl(ImageUrlUtil.getUrl(Constants.HttpImgUrl, picIds[j]), imgs[j].getLayoutParams().width), R.drawable.pm_empty);
                    stringList.add(ImageUrlUtil.getUrl(Constants.HttpImgUrl, picIds[j]));
                    imgs[j].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Maps the tapped view's ID back to its slot so the viewer opens on
                            // the same picture; pos stays 0 for any other ID.
                            int pos = 0;
                            switch (v.getId()) {
                                case R.id.img_0:
                                    pos = 0;
                                    break;
                                case R.id.img_1:
                                    pos = 1;
                                    break;
                                case R.id.img_2:
                                    pos = 2;
                                    break;
                                case R.id.img_3:
                                    pos = 3;
                                    break;
                            }
                            Intent intent = new Intent(holder.getContext(), ImgForFrescoActivity.class);
                            intent.putExtra("imgList", stringList);
                            intent.putExtra("index", pos);
                            holder.getContext().startActivity(intent);
                        }
                    });
                } else {
                    // Clears and hides unused slots because a recycled holder may still show
                    // pictures from a longer list bound earlier.
                    imgs[j].setImageBitmap(null);
                    imgs[j].setVisibility(View.GONE);
                }
            }
        } else {
            scrollView.setVisibility(View.GONE);
        }
    }
}
