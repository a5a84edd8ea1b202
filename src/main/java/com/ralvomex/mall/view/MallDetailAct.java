/*
 * Shows one mall product's detail page and lets the user buy or share it through MallDetailWork.
 * Action -100 loads the product, and its result arrives in OnPostResult, which stores the
 * ShopModel and fills the price labels and the buy button. The load runs in onCreate after initUI
 * and again on each onResume once the views exist, so the stored model is replaced on every load.
 * The buy dialog's callback writes the chosen quantity and specification into that model and
 * passes it on to the order confirmation screen.
 */
package com.ralvomex.mall.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralvomex.AIJKMallconfig;
import com.ralvomex.mall.R;
import com.ralvomex.mall.databinding.MallActShopDetailBinding;
import com.ralvomex.mall.model.ShopModel;
import com.ralvomex.mall.model.ShopSpecificationModel;
import com.ralvomex.xlibs.core.MallBaseModelAct;
import com.ralvomex.xlibs.core.bridge.IntentHelper;
import com.ralvomex.xlibs.core.bridge.intents.MallIntent;
import com.ralvomex.xlibs.core.work.IWorkResult;
import com.ralvomex.xlibs.utils.ApiUtils;
import com.ralvomex.xlibs.utils.ViewUtil;
import com.ralvomex.xlibs.widget.AdvertLayout;

public class MallDetailAct<T extends MallActShopDetailBinding> extends MallBaseModelAct<MallActShopDetailBinding> implements View.OnClickListener, IWorkResult {
    protected ShopModel mShopModel;
    protected MallDetailWork mIWork;

    @Override
    public int getLayoutId() {
        return R.layout.mall_act_shop_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (ApiUtils.isKitKat()) {
            // Shown only when ApiUtils.isKitKat holds, the same condition that moves the back
            // button below the status bar in initUI.
            VISIBLE(getModel().mallSupportBar);
        }
        mIWork = new MallDetailWork(this);

        // Views are set up before the first load, because OnPostResult writes into them.
        initUI();

        mIWork.Execute(-100, this);


    }

    @Override
    protected void initStatusBarColor() {
        ApiUtils.setStatusBarColorData(this, Color.TRANSPARENT);
    }

    @Override
    public void OnPostResult(int action, Object... results) {
        switch (action) {
            case -100:
                // results[0] must be the ShopModel; any other action reaching this callback is
                // ignored.
                mShopModel = (ShopModel) results[0];
                final TextView buy_now = (TextView) $(R.id.buyNow);
                setText(R.id.good_price, mShopModel.getPriceRange());
                setText(R.id.mall_detail_origin_price, mShopModel.getMarketPriceRange());

                // Zero or negative storage disables the button and swaps its text for the
                // unavailable string.
                boolean canBuy = mShopModel.getGoodsStorage() > 0;
                buy_now.setEnabled(canBuy);
                buy_now.setText(canBuy ? R.string.mall_buy_now : R.string.mall_unavailable);
                break;
        }
    }

    /**
     * Set at the end of initUI, so onResume reloads only once the views exist.
     */
    private boolean ViewCreated;

    public void initUI() {
        $(R.id.buyNow, this);
        addClickEffect(R.id.shop_back, this);
        addClickEffect(R.id.good_qr_code, this);

        AdvertLayout advertLayout = (AdvertLayout) $(R.id.advertLayout);
        ViewGroup.LayoutParams lp = advertLayout.getLayoutParams();
        // The advert area is three quarters of the screen width tall, e.g. 810px on a 1080px-wide
        // screen.
        lp.height = (int) (0.75 * getScreenWidth(mContext));
        advertLayout.setLoop(true);
        // The back button moves down by 15dp plus the status bar height, so it sits below the
        // status bar.
        if (ApiUtils.isKitKat()) {
            ((FrameLayout.LayoutParams) $(R.id.shop_back).getLayoutParams()).topMargin = ViewUtil.dip2px(mContext, 15) + ViewUtil.getStateBarHeight(mContext);
        }

        TextView view = (TextView) $(R.id.mall_detail_origin_price);
        view.getPaint().setAntiAlias(true);//抗锯齿
        // OR-ing keeps the paint's existing flags and adds strike-through to the original price.
        view.getPaint().setFlags(view.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中间线
        ViewCreated = true;
    }

    @Override
    protected void onDestroy() {
        // The advert loop started by setLoop(true) in initUI is stopped before the base teardown.
        getModel().advertLayout.stop();
        super.onDestroy();

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.buyNow) {
            // A globally registered buy listener, when present, is notified first; the dialog
            // opens either way.
            if (AIJKMallconfig.getInstance().getOnBuyBtnClickListener()!=null){
                AIJKMallconfig.getInstance().getOnBuyBtnClickListener().onBuybtnClick(this);
            }
            mIWork.Execute(MallDetailWork.SHOW_BUY_DIALOG, new IWorkResult() {
                @Override
                public void OnPostResult(int action, Object... results) {
                    // results[0] is the quantity and results[1] the specification; both are
                    // written into the shared mShopModel, which is then sent under Key1 to the
                    // order confirmation.
                    int num = (int) results[0];
                    ShopSpecificationModel result = (ShopSpecificationModel) results[1];

                    mShopModel.goodsNum = num;
                    mShopModel.specModel = result;
                    MallIntent yichuangIntent = new MallIntent() {

                        @Override
                        public String createUri(Context context) {
                            return context.getResources().getString(R.string.action_mall_order_confirm);
                        }

                        @Override
                        public Intent createIntent() {
                            return new Intent()
                                    .putExtra("Key1", mShopModel);
                        }
                    };
                    IntentHelper.openClass(mContext, yichuangIntent);
                }
            }, mShopModel);

        } else if (id == R.id.shop_back) {
            finish();
        } else if (id == R.id.good_qr_code) {
            // The share popup gets the current model with no callback, so nothing runs here after
            // it closes.
            mIWork.Execute(MallDetailWork.SHOW_SHARE_POP, null, mShopModel);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onCreate already calls initUI, so this flag is true on the first resume too, and every
        // resume reruns the product load.
        if (ViewCreated)
            mIWork.Execute(-100, this);
    }
}
