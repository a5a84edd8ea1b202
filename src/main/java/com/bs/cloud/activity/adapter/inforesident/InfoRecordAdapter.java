/*
 * Binds each published information record to a row showing its title, the number of people it was
 * sent to and its send date formatted as yyyy-MM-dd.
 */
package com.bs.cloud.activity.adapter.inforesident;

import android.widget.TextView;

import com.bs.cloud.R;
import com.bs.cloud.model.resident.inform.InfoRecordVo;
import com.bs.cloud.util.DateUtil;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.util.StringUtil;

/**
 * Function: 资讯发布 - 列表适配器
 */
public class InfoRecordAdapter extends CommonAdapter<InfoRecordVo> {

    public InfoRecordAdapter() {
        // Passes null as the initial data list.
        super(R.layout.item_info_record, null);
    }

    @Override
    protected void convert(ViewHolder holder, InfoRecordVo infoRecordVo, int position) {
        TextView title = (TextView) holder.getView(R.id.title);
        TextView number = (TextView) holder.getView(R.id.number);
        TextView createTime = (TextView) holder.getView(R.id.create_time);

        title.setText(StringUtil.notNull(infoRecordVo.businessName));
        // The count is joined to an empty string to make a String before it is passed as the
        // format argument of total_people.
        number.setText(holder.getContext().getString(R.string.total_people, infoRecordVo.sendPersonCount + ""));
        String time = DateUtil.getDateTime("yyyy-MM-dd", infoRecordVo.sendTime);
        createTime.setText(holder.getContext().getString(R.string.info_record_item_create_time, time));

        // Press feedback covers the whole row rather than a single child view.
        EffectUtil.addClickEffect(holder.getConvertView());
    }
}
