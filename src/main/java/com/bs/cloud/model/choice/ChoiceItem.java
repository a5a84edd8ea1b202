package com.bs.cloud.model.choice;

import android.text.TextUtils;

import com.bs.cloud.model.BaseVo;

/**
 * One choice of a list: its code (index), its text, an optional value to send instead of the
 * code, and whether it is picked. Two items with the same code are equal.
 */
public class ChoiceItem extends BaseVo {
    public String index;
    public String itemName;
    public String dicValue;
    public boolean isChoice;

    public ChoiceItem() {
    }

    public ChoiceItem(String index) {
        this.index = index;
    }

    public ChoiceItem(String index, String itemName) {
        this.index = index;
        this.itemName = itemName;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof ChoiceItem && TextUtils.equals(index, ((ChoiceItem) obj).index);
    }

    @Override
    public int hashCode() {
        return index == null ? 0 : index.hashCode();
    }
}
