/*
 * Binds a list of strings to rows of the given layout. Each string goes into its row's tvName, and
 * the row's ivArrow is hidden when the layout has one.
 */
package com.bs.cloud.activity.adapter;

import android.view.View;
import android.widget.TextView;

import com.bs.cloud.R;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;

import java.util.List;

/**
 * A list of plain texts, one a row (the layout's tvName).
 */
public class SimpleAdapter extends CommonAdapter<String> {

    public SimpleAdapter(int layoutId, List<String> datas) {
        super(layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, String s, int position) {
        // The null check lets layouts without an ivArrow use this adapter too.
        View arrow = holder.getView(R.id.ivArrow);
        if (arrow != null) {
            arrow.setVisibility(View.GONE);
        }
        TextView tvName = holder.getView(R.id.tvName);
        tvName.setText(s);
    }
}
