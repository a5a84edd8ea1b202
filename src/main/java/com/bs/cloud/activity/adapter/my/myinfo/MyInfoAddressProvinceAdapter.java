/*
 * Binds each region record into the address_item layout, showing one name field picked by the
 * record's level, so a single adapter can list provinces, cities, districts or streets.
 */
package com.bs.cloud.activity.adapter.my.myinfo;

import android.widget.TextView;

import com.bs.cloud.R;
import com.bs.cloud.model.region.BaseRegionVo;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;

import java.util.List;

public class MyInfoAddressProvinceAdapter extends CommonAdapter<BaseRegionVo> {


    public MyInfoAddressProvinceAdapter(List<BaseRegionVo> data) {
        super(R.layout.address_item, data);
    }

    @Override
    protected void convert(ViewHolder holder, BaseRegionVo regionVo, int position) {
        TextView tv = (TextView) holder.getView(R.id.text);
        // Any level other than "1" to "4", null included, keeps this empty, so a recycled row
        // shows blank text instead of the name from its previous binding.
        String title = "";
        if ("1".equals(regionVo.level)) {
            title = regionVo.province;
        } else if ("2".equals(regionVo.level)) {
            title = regionVo.city;
        } else if ("3".equals(regionVo.level)) {
            title = regionVo.district;
        } else if ("4".equals(regionVo.level)) {
            title = regionVo.street;
        }
        tv.setText(title);
    }
}
