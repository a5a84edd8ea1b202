/*
 * Binds each DetectingHealth item into a grid cell that shows its text and its image resource,
 * reusing the cell view when one is supplied. It then passes the cell, the item and the position
 * to the base adapter's setOnClick.
 */
package com.selverio.healthy.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvomex.jkjc.R;
import com.selverio.android.common.ALDBaseAdapter;
import com.selverio.android.common.utils.ViewHolder;
import com.selverio.healthy.bean.DetectingHealth;

import java.util.List;

public class DetectingHealthAdapter extends ALDBaseAdapter<DetectingHealth> {

    public DetectingHealthAdapter(Context context, List<DetectingHealth> datas,
            int size) {
        super(context, datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(
                R.layout.jkjc_layout_detectinghealthgridview, parent, false);
        }
        TextView textView = (TextView) ViewHolder.get(convertView,
            R.id.detecthealthgridview_text);
        ImageView imageView = (ImageView) ViewHolder.get(convertView,
            R.id.detecthealth_gridview_image);
        DetectingHealth data = getItem(position);
        textView.setText(data.getShuju());
        imageView.setImageResource(data.getImage());
        // This runs on each bind, recycled cells included, with the item now at this position.
        setOnClick(convertView, data, position);
        return convertView;
    }

}
