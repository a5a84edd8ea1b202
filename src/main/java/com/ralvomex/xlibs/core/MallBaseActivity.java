package com.ralvomex.xlibs.core;

import android.os.Bundle;

import com.ralvomex.mall.R;
import com.ralvomex.xlibs.utils.ApiUtils;

/**
 * A mall screen: coloured status bar, and the answers of a payment that the host app started
 * for it (AIJKMallconfig.PayDelegate).
 */
public class MallBaseActivity extends MallBaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initStatusBarColor();
    }

    protected void initStatusBarColor() {
        ApiUtils.setStatusBarColor(this, R.color.mall_color_primary);
    }

    public void paySuccess() {
        showToast("支付成功");
    }

    public void payFailed() {
        showToast("支付失败");
    }

    public void payCancel() {
        showToast("支付已取消");
    }
}
