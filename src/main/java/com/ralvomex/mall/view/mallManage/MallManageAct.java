/*
 * Hosts the mall management screen: it supplies the layout and, after the base onCreate has run,
 * hands all setup to MallManageWork through the -100 command.
 */
package com.ralvomex.mall.view.mallManage;

import android.os.Bundle;

import com.ralvomex.mall.R;
import com.ralvomex.mall.databinding.MallActMallManageBinding;
import com.ralvomex.xlibs.core.MallBaseModelAct;
import com.ralvomex.xlibs.core.work.IWork;

public class MallManageAct extends MallBaseModelAct<MallActMallManageBinding> {
    IWork iWork;

    @Override
    public int getLayoutId() {
        return R.layout.mall_act_mall_manage;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        iWork = new MallManageWork(this);
        iWork.Execute(-100, null);
    }

}
