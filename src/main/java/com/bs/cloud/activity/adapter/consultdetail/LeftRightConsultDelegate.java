/*
 * Binds a reply in a consultation, with one instance per side. Doctor replies use the right-hand
 * layout and a doctor avatar placeholder; resident questions use the left-hand layout and a
 * resident placeholder. The normalised content code decides whether the bubble shows text, an
 * audio player or a picture, and tapping the picture opens it in ImgForFrescoActivity.
 */
package com.bs.cloud.activity.adapter.consultdetail;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bs.cloud.Constants;
import com.bs.cloud.R;
import com.bs.cloud.activity.common.ImgForFrescoActivity;
import com.bs.cloud.model.consult.ConsultDetailSubVo;
import com.bs.cloud.util.DateUtil;
import com.bs.cloud.util.ImageSizeUtil;
import com.bs.cloud.util.ImageUrlUtil;
import com.dallavan.baselib.recyleviewadapter.base.ItemViewDelegate;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.util.ImageUtil;
import com.dallavan.baselib.widget.audio.AudioPlayButton;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

/**
 * Function:会诊其他条目展示
 *
 */
public class LeftRightConsultDelegate implements ItemViewDelegate<ConsultDetailSubVo> {
    private ConsultDetailAdapter adapter;
    /**
     * Either VIEWTYPE_DOC or VIEWTYPE_RESIDENT as passed in; any value other than VIEWTYPE_DOC is
     * laid out like a resident.
     */
    private int curViewType;//当前的类型

    public LeftRightConsultDelegate(ConsultDetailAdapter adapter, int curViewType) {
        this.adapter = adapter;
        this.curViewType = curViewType;
    }

    @Override
    public int getItemViewLayoutId() {
        return curViewType == ConsultDetailAdapter.VIEWTYPE_DOC ? R.layout.item_consult_detail_right : R.layout.item_consult_detail_left;
    }

    @Override
    public boolean isForViewType(ConsultDetailSubVo item, int position) {
        // Claims only items whose computed type equals this instance's own, so the two instances
        // never take the same item.
        return adapter.getViewType(item, position) == curViewType;
    }

    @Override
    public void convert(final ViewHolder holder, final ConsultDetailSubVo consultDetailSubVo, int position) {
        TextView time = holder.getView(R.id.time);
        TextView name = holder.getView(R.id.name);
        TextView content = holder.getView(R.id.content);
        SimpleDraweeView icon = holder.getView(R.id.icon);
        AudioPlayButton audio = holder.getView(R.id.audio);
        SimpleDraweeView img = holder.getView(R.id.img);

        time.setText(DateUtil.getStrByDate(consultDetailSubVo.operateTime));
        name.setText(consultDetailSubVo.operateUserName);
        ImageUtil.showNetWorkImage(icon, ImageSizeUtil.getHeaderUrl(ImageUrlUtil.getUrl(Constants.HttpImgUrl, consultDetailSubVo.operateUserPicture), icon.getLayoutParams().width), curViewType == ConsultDetailAdapter.VIEWTYPE_DOC ? R.mipmap.consult_doc_default : R.mipmap.consult_man_default);

        // Never null, because unknown or missing codes become text, so exactly one of the three
        // views below is made visible.
        final String contentType = adapter.filterContentType(consultDetailSubVo.contentType);

        content.setVisibility(ConsultDetailAdapter.CONTENT_TEXT.equals(contentType) ? View.VISIBLE : View.GONE);
        audio.setVisibility(ConsultDetailAdapter.CONTENT_AUDIO.equals(contentType) ? View.VISIBLE : View.GONE);
        img.setVisibility(ConsultDetailAdapter.CONTENT_IMG.equals(contentType) ? View.VISIBLE : View.GONE);


        if (ConsultDetailAdapter.CONTENT_TEXT.equals(contentType)) {
            content.setText(consultDetailSubVo.content);
        } else if (ConsultDetailAdapter.CONTENT_AUDIO.equals(contentType)) {
            // Audio and picture records both keep their file id in voiceImageFile; the same field
            // is read here for playback and below for the image.
            audio.setAudioUrl(ImageUrlUtil.getUrl(Constants.HttpImgUrl, consultDetailSubVo.voiceImageFile), 0);
        } else if (ConsultDetailAdapter.CONTENT_IMG.equals(contentType)) {
            ImageUtil.showNetWorkImage(img, ImageUrlUtil.getUrl(Constants.HttpImgUrl, consultDetailSubVo.voiceImageFile), R.drawable.pm_empty);
        }

        // The listener is attached whatever the content type, but img is gone unless the record is
        // a picture, so it can be tapped only then.
        EffectUtil.addClickEffect(img);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list holds just this one URL and no index is sent, unlike the opening
                // record's gallery.
                ArrayList<String> paths = new ArrayList<>();
                paths.add(ImageUrlUtil.getUrl(Constants.HttpImgUrl, consultDetailSubVo.voiceImageFile));
                Intent it = new Intent(holder.getContext(), ImgForFrescoActivity.class);
                it.putExtra("imgList", paths);
                holder.getContext().startActivity(it);
            }
        });
    }
}
