/*
 * Lists the recipients of a pushed notification, one name per row, reusing a generic simple row
 * layout.
 */
package com.bs.cloud.activity.adapter.inforesident;

import android.view.View;
import android.widget.TextView;

import com.bs.cloud.R;
import com.bs.cloud.model.resident.inform.InformResidentVo;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;

/**
 * Function:app推送通知个人详情列表适配器
 */
public class ResidentDetailAdapter extends CommonAdapter<InformResidentVo> {

    public ResidentDetailAdapter() {
        super(R.layout.item_simple, null);
    }

    @Override
    protected void convert(ViewHolder holder, InformResidentVo informResidentVo, int position) {
        // The shared layout carries an arrow, which is hidden here because these rows only display
        // a name.
        holder.getView(R.id.ivArrow).setVisibility(View.GONE);
        TextView name = (TextView) holder.getView(R.id.tvName);
        name.setText(informResidentVo.receiverName);
    }
}
