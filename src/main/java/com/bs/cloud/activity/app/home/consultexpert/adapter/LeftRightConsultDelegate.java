/*
 * Binds a chat-bubble row for the doctor and resident view types, with one instance per type. The
 * type picks the right or left layout and the avatar placeholder, and the content type decides
 * whether text, a voice player or a single picture is shown. Tapping the picture opens it full
 * screen, and tapping the avatar opens DocHomeActivity for the message author.
 */
package com.bs.cloud.activity.app.home.consultexpert.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bs.cloud.Constants;
import com.bs.cloud.R;
import com.bs.cloud.activity.app.home.consultexpert.DocHomeActivity;
import com.bs.cloud.activity.common.ImgForFrescoActivity;
import com.bs.cloud.model.consult.ConsultDetailSubVo;
import com.bs.cloud.model.team.TeamDocVo;
import com.bs.cloud.model.team.TeamVo;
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

public class LeftRightConsultDelegate implements ItemViewDelegate<ConsultDetailSubVo> {
    private ConsultAdapter adapter;
    /**
     * Fixed at construction; both the layout choice and the row match depend on it.
     */
    private int curViewType;

    public LeftRightConsultDelegate(ConsultAdapter adapter, int viewType) {
        this.adapter = adapter;
        curViewType = viewType;
    }

    @Override
    public int getItemViewLayoutId() {
        // VIEWTYPE_DOC, rows whose operateUser is the logged-in doctor, gets the right layout;
        // every other type gets the left one.
        if (curViewType == ConsultAdapter.VIEWTYPE_DOC) {
            return R.layout.item_consult_detail_right;
        } else {
            return R.layout.item_consult_detail_left;
        }
    }

    @Override
    public boolean isForViewType(ConsultDetailSubVo consultDetailSubVo, int position) {
        return adapter.getViewType(consultDetailSubVo, position) == curViewType;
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
        // The placeholder is consult_doc_default for the doctor's own rows and consult_man_default
        // otherwise.
        ImageUtil.showNetWorkImage(icon
                , ImageSizeUtil.getHeaderUrl(ImageUrlUtil.getUrl(Constants.HttpImgUrl, consultDetailSubVo.operateUserPicture)
                        , icon.getLayoutParams().width)
                , curViewType == ConsultAdapter.VIEWTYPE_DOC ? R.mipmap.consult_doc_default : R.mipmap.consult_man_default);
        String contentType = adapter.filterContentType(consultDetailSubVo.contentType);
        // Visibility is reset on every bind because holders are recycled. A resident-card code
        // ("04") hides all three views, leaving only time, name and avatar.
        content.setVisibility(adapter.CONTENT_TEXT.equals(contentType) ? View.VISIBLE : View.GONE);
        audio.setVisibility(adapter.CONTENT_AUDIO.equals(contentType) ? View.VISIBLE : View.GONE);
        img.setVisibility(adapter.CONTENT_IMG.equals(contentType) ? View.VISIBLE : View.GONE);
        if (adapter.CONTENT_TEXT.equals(contentType)) {
            content.setText(consultDetailSubVo.content);
        } else if (adapter.CONTENT_AUDIO.equals(contentType)) {
            audio.setAudioUrl(ImageUrlUtil.getUrl(Constants.HttpImgUrl, consultDetailSubVo.voiceImageFile), 0);
        } else if (adapter.CONTENT_IMG.equals(contentType)) {
            ImageUtil.showNetWorkImage(img
                    , ImageSizeUtil.getHeaderUrl(ImageUrlUtil.getUrl(Constants.HttpImgUrl, consultDetailSubVo.voiceImageFile)
                            , img.getLayoutParams().width), R.drawable.pm_empty);
        }

        // The listener is set whatever the content type, but a view that is GONE gets no taps, so
        // it fires only in the picture case.
        EffectUtil.addClickEffect(img);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a one-item list so the viewer opens with just this picture; no index
                // extra is sent.
                ArrayList<String> list = new ArrayList<>();
                list.add(ImageUrlUtil.getUrl(Constants.HttpImgUrl, consultDetailSubVo.voiceImageFile));
                Intent intent = new Intent(holder.getContext(), ImgForFrescoActivity.class);
                intent.putExtra("imgList", list);
                holder.getContext().startActivity(intent);
            }
        });
        EffectUtil.addClickEffect(icon);
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(holder.getContext(), DocHomeActivity.class);
                // DocHomeActivity receives a TeamVo with teamId 0, a TeamDocVo whose memberObjId
                // is the author's operateUser, and from set to 2.
                final TeamVo teamVo = new TeamVo();
                teamVo.teamId = 0;
                final TeamDocVo teamDocVo = new TeamDocVo();
                teamDocVo.memberObjId = consultDetailSubVo.operateUser;
                intent.putExtra("teamVo", teamVo);
                intent.putExtra("teamDocVo", teamDocVo);
                intent.putExtra("from", 2);
                holder.getContext().startActivity(intent);
            }
        });
    }
}
