/*
 * Shows each message as a swipeable row with an icon, a business name, a count badge, content and
 * a send time. The row's delete view sends taps back to the adapter's shared item-click listener.
 */
package com.bs.cloud.activity.adapter;

import android.view.View;
import android.widget.TextView;

import com.bs.cloud.R;
import com.bs.cloud.model.message.MessageVo;
import com.bs.cloud.util.DateUtil;
import com.bs.cloud.util.MsgUtil;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.util.ImageUtil;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.CountView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.yanzhenjie.recyclerview.swipe.SwipeSwitch;

import java.util.List;

public class MessageAdapter extends CommonAdapter<MessageVo> {

    /**
     * Lets a caller supply its own row layout. That layout must contain every view id that
     * convert() looks up.
     */
    public MessageAdapter(int layoutResId, List<MessageVo> data) {
        super(layoutResId, data);
    }

    public MessageAdapter() {
        // Default row layout with no initial data.
        super(R.layout.item_msg, null);
    }

    @Override
    protected void convert(final ViewHolder holder, final MessageVo item, final int position) {
        SwipeSwitch swipeLayout = holder.getView(R.id.swipe_layout);
        final SimpleDraweeView header = holder.getView(R.id.dvHeader);
        TextView tvName = holder.getView(R.id.tvName);
        TextView tvInfo = holder.getView(R.id.tvInfo);
        TextView tvTime = holder.getView(R.id.tvTime);
        TextView tvDel = holder.getView(R.id.tvDel);
        CountView tvCount = holder.getView(R.id.tvCount);

        // The icon is chosen only by the message's business type through MsgUtil.getIcon. The
        // second argument is passed as null.
        ImageUtil.showNetWorkImage(header, null, MsgUtil.getIcon(item.businessType));
        tvName.setText(StringUtil.notNull(item.businessName));
        tvCount.setCount(item.count);
        tvInfo.setText(StringUtil.notNull(item.content));
        // DateUtil formats sendTime for display.
        tvTime.setText(DateUtil.getDateTime(item.sendTime));

        EffectUtil.addClickEffect(tvDel);
        // Tapping delete forwards to mOnItemClickListener with a trailing 0, so the listener can
        // tell this view apart from other clicks. If no listener is set, the tap does nothing. The
        // position passed is the one captured when this row was bound.
        tvDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemViewClick(v, holder, item, position, 0);
                }
            }
        });
        EffectUtil.addClickEffect(holder.getConvertView());
    }
}
