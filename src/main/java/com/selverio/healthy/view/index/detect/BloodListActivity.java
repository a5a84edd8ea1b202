/*
 * Screen that lists one kind of measurement record, chosen by the int extra key1. onCreate reads
 * the type, sets a matching title and places one fragment into the confainer view.
 */
package com.selverio.healthy.view.index.detect;

import android.os.Bundle;

import com.ralvomex.jkjc.R;
import com.selverio.healthy.view.base.BaseFragmentActivity;
import com.selverio.healthy.view.index.detect.fragment.BloodPressureListFragment;
import com.selverio.healthy.view.index.detect.fragment.FragmentBPRecord;
import com.selverio.healthy.view.index.detect.fragment.FragmentSugarRecord;

/**
 * You should specify type via Intent.
 * @see {@link #onCreate(Bundle)}
 */

public class BloodListActivity extends BaseFragmentActivity{
    public int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jkjc_activity_blood_list);
        // A missing key1 extra reads as 0, so the screen opens as the blood pressure record list.
        type = getIntent().getIntExtra("key1",0);
        onCreateBack();
        // Any type not listed here, such as 3, leaves the title as an empty string.
        String potions = "";
        if(type == 0){
            potions = "血压记录";
        }else if(type==1){
            potions = "血氧列表";
        }else if(type==2){
            potions = "体温列表";
        }else if(type==4){
            potions = "体重列表";
        }else if(type==5){
            potions = "血糖列表";
        }
        setTitleStr(potions);

        // Only types 0 and 5 get their own fragment; every other type, including 1, 2 and 4, falls
        // back to BloodPressureListFragment.
        switch (type){
            case 0:
                addFragmentContainer(contentFragment, new FragmentBPRecord(), R.id.confainer);
                break;
            case 5:
                addFragmentContainer(contentFragment, new FragmentSugarRecord(),R.id.confainer);
                break;
            default:
                addFragmentContainer(contentFragment, new BloodPressureListFragment(),R.id.confainer);
                break;
        }
    }
}
