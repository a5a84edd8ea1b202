/*
 * Binds residents in a selectable list: each row shows an index letter, avatar, sex icon, name,
 * age and address, plus a tick that reflects the item's isSelect flag. Tapping the row flips that
 * flag on the item itself and tells any registered item listener. It then redraws the row so the
 * tick follows the new state.
 */
package com.bs.cloud.activity.adapter.inforesident;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bs.cloud.Constants;
import com.bs.cloud.R;
import com.bs.cloud.model.resident.ResidentRecordVo;
import com.bs.cloud.util.ImageSizeUtil;
import com.bs.cloud.util.ImageUrlUtil;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.util.ImageUtil;
import com.dallavan.baselib.util.StringUtil;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Function:选择居民列表过滤
 */

public class ResidentChoiceAdapter extends CommonAdapter<ResidentRecordVo> {

    public ResidentChoiceAdapter() {
        super(R.layout.item_residents_choice);
    }

    @Override
    protected void convert(final ViewHolder holder, final ResidentRecordVo item, final int position) {
        TextView tvWord = holder.getView(R.id.tv_word);
        SimpleDraweeView riv_head = holder.getView(R.id.riv_head);
        ImageView ivSex = holder.getView(R.id.iv_sex);
        TextView tvName = holder.getView(R.id.tv_name);
        TextView tvAge = holder.getView(R.id.tv_age);
        TextView tvAddress = holder.getView(R.id.tv_address);
        RelativeLayout content = holder.getView(R.id.content);
        ImageView select_img = holder.getView(R.id.select);

        tvWord.setText(item.headerWord);
        // Both branches set the icon, so a recycled row never keeps the previous resident's tick.
        if (item.isSelect) {
            select_img.setImageResource(R.drawable.selected);
        } else {
            select_img.setImageResource(R.drawable.no_selected);
        }
        ImageUtil.showNetWorkImage(riv_head, ImageSizeUtil.getHeaderUrl(ImageUrlUtil.getUrl(Constants.HttpImgUrl, item.personHeader), riv_head.getLayoutParams().width), R.drawable.avatar_none);
        ivSex.setImageResource(item.isMan() ? R.drawable.service_plan_man : R.drawable.service_plan_woman);

        // An empty name or address is shown as blank text.
        tvName.setText(StringUtil.isEmpty(item.personName) ? "" : item.personName);
        tvAge.setText(item.giveAge());
        tvAddress.setText(StringUtil.isEmpty(item.address) ? "" : item.address);

        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is flipped before the listener runs, so the listener sees the new
                // selection. The change lives in the data item, so it survives scrolling and
                // rebinding.
                item.isSelect = !item.isSelect;
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemViewClick(v, holder, item, position, -1);
                }
                // Rebinding only this position redraws its tick without refreshing the whole list.
                notifyItemChanged(position);
            }
        });
    }
}
