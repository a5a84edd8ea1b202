/*
 * Shows each StreetVo's text in the tvName of an item_simple row, hiding the row's ivArrow when
 * the layout has one.
 */
package com.bs.cloud.activity.adapter.my.myinfo;

import android.view.View;
import android.widget.TextView;

import com.bs.cloud.R;
import com.bs.cloud.model.region.StreetVo;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;

/**
 * The streets of a district to pick from, one a row.
 */
public class MyInfoAddressStreetAdapter extends CommonAdapter<StreetVo> {

    public MyInfoAddressStreetAdapter() {
        super(R.layout.item_simple);
    }

    @Override
    protected void convert(ViewHolder holder, StreetVo vo, int position) {
        // GONE is applied on every bind, so the arrow stays hidden on recycled rows as well.
        View arrow = holder.getView(R.id.ivArrow);
        if (arrow != null) {
            arrow.setVisibility(View.GONE);
        }
        TextView tvName = holder.getView(R.id.tvName);
        tvName.setText(vo.text);
    }
}
