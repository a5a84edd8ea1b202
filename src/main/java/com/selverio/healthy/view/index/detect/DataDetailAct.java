/*
 * Detail screen for one stored measurement. It reads the measurement type from extra key1 and a
 * serialized MonitorDataBean from extra key2, then builds a DataEnterWork on this activity and
 * calls its Execute with the type, a null second argument and the bean.
 */
package com.selverio.healthy.view.index.detect;

import android.os.Bundle;
import android.view.WindowManager;

import com.ralvomex.jkjc.R;
import com.selverio.healthy.bean.MonitorDataBean;
import com.selverio.healthy.view.base.BaseActivity;

@Deprecated
public class DataDetailAct extends BaseActivity{
    DataEnterWork mEnterWork;
    MonitorDataBean mMonitorDataBean;
    int mType;// 0 血压  1血氧  2 体温  4体重  5血糖

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard closed when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.jkjc_act_data_detail);
        mType = getIntent().getIntExtra("key1",0);
        // If key2 is absent the field stays null, and that null is passed on to Execute.
        mMonitorDataBean = (MonitorDataBean) getIntent().getSerializableExtra("key2");
        mEnterWork = new DataEnterWork(this);
        initUI();
    }

    private void initUI(){
        onCreateBack();
        // Each listed case passes its own type value, so this matches Execute(mType, null, bean)
        // for 0, 1, 2, 4 and 5; any other type, including 3, runs nothing.
        switch (mType){
            case 0:
                mEnterWork.Execute(0,null,mMonitorDataBean);
                break;
            case 1:
                mEnterWork.Execute(1,null,mMonitorDataBean);
                break;
            case 2:
                mEnterWork.Execute(2,null,mMonitorDataBean);
                break;
            case 4:
                mEnterWork.Execute(4,null,mMonitorDataBean);
                break;
            case 5:
                mEnterWork.Execute(5,null,mMonitorDataBean);
                break;
            default:

                break;
        }

    }
}
