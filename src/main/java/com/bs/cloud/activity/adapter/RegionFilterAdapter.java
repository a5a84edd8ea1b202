/*
 * Lists regions as simple rows with the arrow hidden. Each row shows the most specific non-empty
 * region name, and the text color depends on the item's isSelected flag.
 */
package com.bs.cloud.activity.adapter;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bs.cloud.R;
import com.bs.cloud.model.region.BaseRegionVo;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;

import java.util.List;

public class RegionFilterAdapter extends CommonAdapter<BaseRegionVo> {

    public RegionFilterAdapter(int layoutResId, List<BaseRegionVo> list) {
        super(layoutResId, list);
    }

    public RegionFilterAdapter(List<BaseRegionVo> list) {
        super(R.layout.item_simple, list);
    }

    @Override
    protected void convert(ViewHolder holder, BaseRegionVo baseVo, int position) {
        holder.getView(R.id.ivArrow).setVisibility(View.GONE);
        TextView tvName = holder.getView(R.id.tvName);
        tvName.setText(getName(baseVo));
        // Selected rows take the action-bar color and all others take black text. Both branches
        // set a color, so a recycled row never keeps the previous item's color.
        if (baseVo.isSelected) {
            tvName.setTextColor(ContextCompat.getColor(holder.getContext(), R.color.actionbar_bg));
        } else {
            tvName.setTextColor(ContextCompat.getColor(holder.getContext(), R.color.black_text));
        }
    }

    /**
     * Checks fields from most to least specific and returns the first non-empty one. For example,
     * an empty district and a city of "A" give "A". If all three are empty or null, the result is
     * an empty string.
     */
    private String getName(BaseRegionVo vo) {
        if (!TextUtils.isEmpty(vo.district)) {
            return vo.district;
        }
        if (!TextUtils.isEmpty(vo.city)) {
            return vo.city;
        }
        if (!TextUtils.isEmpty(vo.province)) {
            return vo.province;
        }
        return "";
    }
}
