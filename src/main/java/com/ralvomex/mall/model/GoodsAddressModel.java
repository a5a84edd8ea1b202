package com.ralvomex.mall.model;

import android.databinding.ObservableField;

import com.ralvomex.xlibs.model.BaseModel;

/**
 * A delivery address. The fields the address screens edit are observable, so the bound views
 * follow them.
 */
public class GoodsAddressModel extends BaseModel {
    public long id;
    public ObservableField<String> name = new ObservableField<>();
    public ObservableField<String> mobile = new ObservableField<>();
    /** province, city and district */
    public ObservableField<String> area = new ObservableField<>();
    /** the street address within the area */
    public String address;
    /** 1 for the default address */
    public ObservableField<Integer> isDefault = new ObservableField<>(0);
    public ObservableField<Boolean> isChoosed = new ObservableField<>(false);

    /** The whole address: area and street address. */
    public String getDetail() {
        String a = area.get();
        return (a == null ? "" : a) + (address == null ? "" : address);
    }
}
