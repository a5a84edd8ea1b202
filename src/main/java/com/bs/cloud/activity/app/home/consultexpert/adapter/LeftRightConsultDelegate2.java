/*
 * Binds an expert-type row, which may carry a resident health-record card as well as voice or
 * picture content. The content type chooses among the card, the voice player and the picture. Card
 * content is parsed from JSON and only its first entry is shown; tapping the card opens
 * ResidentDetailsActivity with that entry's signId. Picture and avatar taps open the full-screen
 * viewer or DocHomeActivity, as in LeftRightConsultDelegate.
 */
package com.bs.cloud.activity.app.home.consultexpert.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bs.cloud.Constants;
import com.bs.cloud.R;
import com.bs.cloud.activity.app.home.consultexpert.DocHomeActivity;
import com.bs.cloud.activity.app.residents.ResidentDetailsActivity;
import com.bs.cloud.activity.common.ImgForFrescoActivity;
import com.bs.cloud.model.consult.ConsultDetailSubVo;
import com.bs.cloud.model.consultexpert.ResidentCardVo;
import com.bs.cloud.model.team.TeamDocVo;
import com.bs.cloud.model.team.TeamVo;
import com.bs.cloud.util.DateUtil;
import com.bs.cloud.util.ImageSizeUtil;
import com.bs.cloud.util.ImageUrlUtil;
import com.dallavan.baselib.recyleviewadapter.base.ItemViewDelegate;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.util.ImageUtil;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.audio.AudioPlayButton;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class LeftRightConsultDelegate2 implements ItemViewDelegate<ConsultDetailSubVo> {
    private ConsultAdapter adapter;
    /**
     * ConsultAdapter builds this class only with VIEWTYPE_EXPERT, so the right2 layout and the
     * doctor placeholder are the paths taken.
     */
    private int curViewType;

    public LeftRightConsultDelegate2(ConsultAdapter adapter, int viewType) {
        this.adapter = adapter;
        curViewType = viewType;
    }

    @Override
    public int getItemViewLayoutId() {
        // VIEWTYPE_EXPERT maps to item_consult_detail_right2; any other type would get
        // item_consult_detail_left2.
        if (curViewType == ConsultAdapter.VIEWTYPE_EXPERT) {
            return R.layout.item_consult_detail_right2;
        } else {
            return R.layout.item_consult_detail_left2;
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
        SimpleDraweeView icon = holder.getView(R.id.icon);
        AudioPlayButton audio = holder.getView(R.id.audio);
        SimpleDraweeView img = holder.getView(R.id.img);
//        健康档案
        RelativeLayout resident_info = holder.getView(R.id.content);
        // Views of the health-record card; they are filled only when the content type is "04".
        SimpleDraweeView riv_head = holder.getView(R.id.riv_head);
        TextView resident_name = holder.getView(R.id.resident_name);
        TextView tv_sex = holder.getView(R.id.sex);
        TextView age = holder.getView(R.id.age);
        TextView tv_address = holder.getView(R.id.address);
        // The card's tap target; its listener is attached only in the card branch.
        FrameLayout consult = holder.getView(R.id.consult);

        time.setText(DateUtil.getStrByDate(consultDetailSubVo.operateTime));
        name.setText(consultDetailSubVo.operateUserName);
        ImageUtil.showNetWorkImage(icon
                , ImageSizeUtil.getHeaderUrl(ImageUrlUtil.getUrl(Constants.HttpImgUrl, consultDetailSubVo.operateUserPicture)
                        , icon.getLayoutParams().width)
                , curViewType == ConsultAdapter.VIEWTYPE_EXPERT ? R.mipmap.consult_doc_default : R.mipmap.consult_man_default);
        // filterContentType treats "4" and "04" alike. A text code ("01") shows none of the three
        // content views, because no plain-text view is bound here.
        String contentType = adapter.filterContentType(consultDetailSubVo.contentType);

//        隐藏未选中的布局
        resident_info.setVisibility(adapter.CONTENT_RESIDENT_CARD.equals(contentType) ? View.VISIBLE : View.GONE);
        audio.setVisibility(adapter.CONTENT_AUDIO.equals(contentType) ? View.VISIBLE : View.GONE);
        img.setVisibility(adapter.CONTENT_IMG.equals(contentType) ? View.VISIBLE : View.GONE);

        if (adapter.CONTENT_RESIDENT_CARD.equals(contentType)) {
            // content holds a JSON array of ResidentCardVo. The list is final so the click
            // listener below can read the first entry's signId later.
            final ArrayList<ResidentCardVo> list = (ArrayList) JSON.parseArray(consultDetailSubVo.content, ResidentCardVo.class);
            // The resident avatar is sized from riv_head's width, with avatar_none as the
            // placeholder.
            ImageUtil.showNetWorkImage(riv_head, ImageSizeUtil.getHeaderUrl(ImageUrlUtil.getUrl(Constants.HttpImgUrl, list.get(0).userPicture), riv_head.getLayoutParams().width), R.drawable.avatar_none);
            resident_name.setText(StringUtil.notNull(list.get(0).personName));
            // Sex code "1" shows male and "2" shows female. Any other value clears the text
            // in this bind.
            if (StringUtil.notNull(list.get(0).sex).equals("1")) {
                tv_sex.setText("男");
            } else if (StringUtil.notNull(list.get(0).sex).equals("2")) {
                tv_sex.setText("女");
            } else {
                tv_sex.setText("");
            }
            // age is joined with the 岁 suffix before StringUtil.notNull is applied, so an age of
            // 45 shows as "45岁".
            age.setText(StringUtil.notNull(list.get(0).age + "岁"));
            tv_address.setText(StringUtil.notNull(list.get(0).address));
            // Opening ResidentDetailsActivity needs only the signId of the first card entry.
            EffectUtil.addClickEffect(consult);
            consult.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(holder.getContext(), ResidentDetailsActivity.class);
                    intent.putExtra("signId", list.get(0).signId);
                    holder.getContext().startActivity(intent);
                }
            });
        } else if (adapter.CONTENT_AUDIO.equals(contentType)) {
            // Voice and picture content both come from voiceImageFile, turned into a full URL on
            // the shared image host.
            audio.setAudioUrl(ImageUrlUtil.getUrl(Constants.HttpImgUrl, consultDetailSubVo.voiceImageFile), 0);
        } else if (adapter.CONTENT_IMG.equals(contentType)) {
            ImageUtil.showNetWorkImage(img
                    , ImageSizeUtil.getHeaderUrl(ImageUrlUtil.getUrl(Constants.HttpImgUrl, consultDetailSubVo.voiceImageFile)
                            , img.getLayoutParams().width), R.drawable.pm_empty);
        }

        EffectUtil.addClickEffect(img);
        // The same single-picture viewer launch as in LeftRightConsultDelegate; it fires only
        // while the image view is visible.
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
                // The same DocHomeActivity extras as the other delegate: teamId 0, memberObjId
                // from operateUser, and from set to 2.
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
