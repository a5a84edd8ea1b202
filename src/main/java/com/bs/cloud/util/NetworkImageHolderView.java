/*
 * Supplies carousel pages to the banner library: createView builds one image view per page and
 * keeps it, and UpdateUI later loads the advert's stored picture into that view, so UpdateUI must
 * come after createView.
 */
package com.bs.cloud.util;

import android.content.Context;
import android.view.View;

import com.bigkoo.convenientbanner.holder.Holder;
import com.bs.cloud.Constants;
import com.bs.cloud.model.banner.BannerVo;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * A page of the home carousel: the advert's picture from the image server.
 */
public class NetworkImageHolderView implements Holder<BannerVo> {

    private SimpleDraweeView imageView;

    @Override
    public View createView(Context context) {
        imageView = new SimpleDraweeView(context);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, BannerVo data) {
        // A missing advert or an empty file id leaves url null.
        String url = data == null ? null : ImageUrlUtil.getUrl(Constants.HttpImgUrl, data.fileId);
        imageView.setImageURI(url);
    }
}
