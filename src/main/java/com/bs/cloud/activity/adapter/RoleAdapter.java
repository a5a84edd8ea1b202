/*
 * Lists user roles by name in simple rows, with the arrow hidden and a click effect on each row.
 */
package com.bs.cloud.activity.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bs.cloud.R;
import com.bs.cloud.model.user.UserRole;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.util.StringUtil;

import java.util.List;

public class RoleAdapter extends CommonAdapter<UserRole> {

    /**
     * A custom layout must still provide tvName and ivArrow, because convert() looks up both.
     */
    public RoleAdapter(int layoutResId, List<UserRole> data) {
        super(layoutResId, data);
    }

    public RoleAdapter(List<UserRole> data) {
        super(R.layout.item_simple, data);
    }

    @Override
    protected void convert(ViewHolder holder, UserRole role, int position) {
        TextView tvName = holder.getView(R.id.tvName);
        ImageView ivArrow = holder.getView(R.id.ivArrow);
        // StringUtil.notNull is applied to role.name before it is set as the row text.
        tvName.setText(StringUtil.notNull(role.name));
        ivArrow.setVisibility(View.GONE);
        EffectUtil.addClickEffect(holder.getConvertView());
    }
}
