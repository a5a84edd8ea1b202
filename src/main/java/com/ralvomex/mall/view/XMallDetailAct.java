/*
 * Product detail screen built on MallDetailAct that adds a square header image, the first buyer
 * review, a hotline call button, share buttons and a login gate on buy-now. When the base class
 * posts result type -100, the review section is filled from mShopModel. Clicks this class does not
 * handle go to the base onClick. The hotline number is fetched from the server on first use and
 * kept in mHotline for later taps.
 */
package com.ralvomex.mall.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RatingBar;

import com.ralvomex.AIJKMallconfig;
import com.ralvomex.mall.R;
import com.ralvomex.mall.databinding.MallActShopDetailBinding;
import com.ralvomex.mall.model.EvaluatModel;
import com.ralvomex.mall.net.HttpMall;
import com.ralvomex.xlibs.compat.DialogClickListenerCompat;
import com.ralvomex.xlibs.core.bridge.IntentHelper;
import com.ralvomex.xlibs.core.bridge.intents.MallIntent;
import com.ralvomex.xlibs.core.net.OnRequestCallback;
import com.ralvomex.xlibs.model.NetResult;
import com.ralvomex.xlibs.utils.StringUtils;
import com.ralvomex.xlibs.utils.Utils;
import com.ralvomex.xlibs.utils.ViewUtil;
import com.ralvomex.xlibs.widget.AdvertLayout;
import com.ralvomex.xlibs.widget.NetImageView;
import com.ralvomex.xlibs.widget.XDialog;
import com.ralvomex.xlibs.widget.md.MaterialTextView;

import java.util.List;

import okhttp3.Call;

public class XMallDetailAct extends MallDetailAct<MallActShopDetailBinding> {


    public static final String ACTION_LOGIN = "action_mall_login";
    private int imgWidth;
    /**
     * Hotline number kept by call(); empty until the first successful fetch, after which taps skip
     * the network request.
     */
    private String mHotline;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        $(R.id.mall_eva_all, this);
        addClickEffect(R.id.share, this);
        $(R.id.shop_share, this);
        AdvertLayout image = (AdvertLayout) this.$(R.id.advertLayout);
        // The header image is set to the screen width on both sides, which gives a square banner.
        imgWidth = ViewUtil.getScreenWidth(mContext);
        image.getLayoutParams().width = imgWidth;
        image.getLayoutParams().height = imgWidth;

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void OnPostResult(int type, Object... objs) {
        super.OnPostResult(type, objs);
        if (type == -100) {
            initEvaluat();
        }
    }

    private void initEvaluat() {
        List<EvaluatModel> evaluats = mShopModel.evaluationList;

        // With no reviews, only the no-data hint stays visible; the view-all link and the review
        // layout are hidden.
        if (Utils.isEmpty(evaluats)) {
            VISIBLE($(R.id.mall_eva_nodata));
            GONE($(R.id.mall_eva_all));
            GONE($(R.id.mall_eva_layout));

            return;

        }

        GONE($(R.id.mall_eva_nodata));
        // Only the first review in the list is shown here; the full list is reached through the
        // mall_eva_all link.
        final EvaluatModel eva = evaluats.get(0);
        NetImageView img = (NetImageView) $(R.id.eva_avatar);
        img.loadWithCircle(eva.getBuyerAvatar(), R.drawable.mall_list_yonghu);
        setText(R.id.eva_name, eva.getBuyerName());
        setText(R.id.eva_content, eva.getEvaluationInfo());
        setText(R.id.eva_time, eva.getEvaluationTime());
        ((RatingBar) $(R.id.ratingBar1)).setRating(eva.getEvaluationLevel());
    }

    @Override
    public void onClick(final View v) {

        // If the user is not logged in to the mall, buy-now triggers login first. On success the
        // buy-now button is clicked again after its animation and re-enters onClick as logged in.
        // On failure a toast shows the server message, or a fixed fallback text when that message
        // is empty.
        if (v.getId() == R.id.buyNow && !AIJKMallconfig.isLogin(mContext)) {
            AIJKMallconfig.loginMall(mContext, new AIJKMallconfig.OnRequestCallbackX() {
                @Override
                public void onFailureX(String msg) {
                    String message = msg;
                    if (StringUtils.isEmpty(msg))
                        message = "商城登录失败";
                    showToast(message);
                }

                @Override
                public void onSucsessX() {
                    ((MaterialTextView) $(R.id.buyNow)).performClickAfterAnimation();
                }
            });

            return;
        }
        if (v.getId() == R.id.good_qr_code) {
            // Without a stored hotline, a progress dialog covers the HttpMallHotLine(1) request
            // and is dismissed on both success and failure. The dial prompt appears only when the
            // response data is non-empty.
            if (TextUtils.isEmpty(mHotline)) {
                showProgressDialog("");
                new HttpMall(mContext, new OnRequestCallback() {
                    @Override
                    public void onFailure(Call call, int id, String msg) {
                        dismissProgressDialog();
                        showToast(msg);
                    }

                    @Override
                    public void onSucsess(Call call, int id, int errorCode, String msg, NetResult netResult) {
                        dismissProgressDialog();
                        if (!TextUtils.isEmpty(netResult.getData())) {
                            XMallDetailAct.this.call(netResult.getData());
                        }
                    }
                }).HttpMallHotLine(1);
            } else {
                call(mHotline);
            }
        } else if (v.getId() == R.id.mall_eva_all) {
            new MallIntent() {
                @Override
                public String createUri(Context context) {
                    return context.getString(R.string.action_mall_evaluat);
                }
            };

            // Opens the full review list, passing the product's common id.
            IntentHelper.openClass(mContext, MallEvaluatAct.class, mShopModel.getGoodsCommonid());
        } else if (v.getId() == R.id.share || v.getId() == R.id.shop_share) {
            // Sharing is handed to the work object along with the current product model.
            mIWork.Execute(MallDetailWork.SHOW_SHARE_POP, null, mShopModel);

        } else {
            super.onClick(v);
        }
    }

    /**
     * Stores the number so later taps skip the request, then asks for confirmation before placing
     * the call.
     */
    private void call(final String tel) {
        mHotline = tel;
        XDialog.showSelectDialog(mContext, "拨打:" + tel, new DialogClickListenerCompat() {
            @Override
            public void confirm() {
                Utils.onIntentCall(mContext, tel, false);
            }
        });

    }


}
