/*
 * Shows organizations as rows of the simple item layout, with the arrow hidden and the full name
 * as text. When a search key is set, the name is drawn as a span built from the key and the orange
 * color.
 */
package com.bs.cloud.activity.adapter;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bs.cloud.R;
import com.bs.cloud.model.OrgBaseVo;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.util.SpanUtil;
import com.dallavan.baselib.util.StringUtil;

import java.util.List;

public class AuthOrgAdapter extends CommonAdapter<OrgBaseVo> {
    /**
     * The search key read by each convert() call. Setting it does not notify the adapter, so rows
     * already shown keep their old text until they are bound again.
     */
    private String key;

    public AuthOrgAdapter() {
        // Passes a null list to the base adapter. Data is expected to be supplied later.
        this(null);
    }

    public AuthOrgAdapter(List<OrgBaseVo> list) {
        super(R.layout.item_simple, list);
    }

    public void setKey(String key) {
        this.key = key;
    }

    @Override
    protected void convert(ViewHolder holder, OrgBaseVo baseVo, int position) {
        TextView tvName = holder.getView(R.id.tvName);
        holder.getView(R.id.ivArrow).setVisibility(View.GONE);
        tvName.setText(StringUtil.notNull(baseVo.orgFullName));

        // An empty or null key gives the plain name, with null turned into text by StringUtil. Any
        // other key goes to SpanUtil.getSS together with the orange color.
        if (TextUtils.isEmpty(key)) {
            tvName.setText(StringUtil.notNull(baseVo.orgFullName));
        } else {
            int color = ContextCompat.getColor(holder.getContext(), R.color.orange);
            tvName.setText(SpanUtil.getSS(baseVo.orgFullName, key, color));
        }
        EffectUtil.addClickEffect(holder.getConvertView());
    }
}
