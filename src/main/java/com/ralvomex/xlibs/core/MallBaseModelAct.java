package com.ralvomex.xlibs.core;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;

/**
 * A mall screen laid out from a data-bound layout; getModel gives its binding.
 */
public abstract class MallBaseModelAct<Q extends ViewDataBinding> extends MallBaseActivity {
    private Q mModel;

    public abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mModel = DataBindingUtil.setContentView(this, getLayoutId());
    }

    public Q getModel() {
        return mModel;
    }
}
