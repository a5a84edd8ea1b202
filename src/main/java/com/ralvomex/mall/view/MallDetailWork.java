/*
 * Drives a mall product detail screen. Execute dispatches on an int code to load the product, open
 * the spec and quantity purchase dialog, or open the share dialog. Loading fetches the product by
 * the id in the activity intent's "Key1" extra, stores the model, and fills the image carousel,
 * HTML description and share icon before reporting back. Sharing fetches a share URL once and
 * caches it in shareUrl, then builds a bottom dialog whose buttons rewrite "||" to "&" before
 * sharing or forwarding, and can render a QR code off the UI thread from a cached qrUrl. The buy
 * dialog keeps the chosen spec and quantity in fields shared by its listeners and returns them
 * through the IWorkResult when the user buys.
 */
package com.ralvomex.mall.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.support.v4.content.ContextCompat;
import android.support.v4.os.AsyncTaskCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvomex.AIJKMallconfig;
import com.ralvomex.auth.core.WXBind;
import com.ralvomex.mall.R;
import com.ralvomex.mall.databinding.MallActShopDetailBinding;
import com.ralvomex.mall.model.ShopModel;
import com.ralvomex.mall.model.ShopSpecificationModel;
import com.ralvomex.mall.net.HttpMall;
import com.ralvomex.xlibs.core.AppConfig;
import com.ralvomex.xlibs.core.MallBaseActivity;
import com.ralvomex.xlibs.core.bridge.IntentHelper;
import com.ralvomex.xlibs.core.bridge.intents.MallIntent;
import com.ralvomex.xlibs.core.net.OnRequestCallback;
import com.ralvomex.xlibs.core.work.IWork;
import com.ralvomex.xlibs.core.work.IWorkResult;
import com.ralvomex.xlibs.model.NetResult;
import com.ralvomex.xlibs.utils.GenerateBarcodes;
import com.ralvomex.xlibs.utils.ImageUtils;
import com.ralvomex.xlibs.utils.ViewHolder;
import com.ralvomex.xlibs.utils.ViewUtil;
import com.ralvomex.xlibs.widget.AdvertLayout;
import com.ralvomex.xlibs.widget.NetImageView;
import com.ralvomex.xlibs.widget.tag.FlowLayout;
import com.ralvomex.xlibs.widget.tag.TagView;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * @Description: 商城详情
 */


public class MallDetailWork extends IWork<MallActShopDetailBinding> {

    /**
     * Request codes for Execute; SHOW_BUY_DIALOG is also the code the buy dialog reports its
     * result with.
     */
    public static final int SHOW_BUY_DIALOG = 458;
    public static final int SHOW_SHARE_POP = 459;
    public static final int BACK_PRESSED = 460;

    public MallDetailWork(MallBaseActivity context) {
        super(context);
    }

    /**
     * Dispatches on m, and for the buy and share codes objects[0] must be a ShopModel. Unknown
     * codes do nothing and the return is always null, so results reach the caller only through
     * iWorkResult callbacks.
     */
    @Override
    public Object Execute(int m, IWorkResult iWorkResult, Object... objects) {
        switch (m) {
            case SHOW_BUY_DIALOG:
                showBuyDialog((ShopModel) objects[0], iWorkResult);
                break;
            case SHOW_SHARE_POP:
                getShareUrl((ShopModel) objects[0]);
                break;
            // -100 starts the detail load, which answers the caller with the same code -100.
            case -100:
                initData(iWorkResult);
                break;


        }
        return null;
    }

    /**
     * 得到分享链接地址
     *
     * @param shopModel
     */
    private void getShareUrl(final ShopModel shopModel) {
        // Reuses the URL cached by an earlier success, so the request repeats only until a
        // non-empty URL has been fetched.
        if (!TextUtils.isEmpty(shareUrl)) {
            showSharePop(shopModel, shareUrl);
            return;
        }
        // The progress dialog stays up until one of the two callbacks dismisses it.
        getActivity().showProgressDialog("");
        // Requests the share URL through HttpGetQRcodeUrl, passing 1 and the goods common id
        // converted to a string.
        new HttpMall(mContext, new OnRequestCallback() {
            @Override
            public void onFailure(Call call, int id, String error) {
                getActivity().dismissProgressDialog();
                // Falls back to a fixed message when the server gives no error text.
                if (TextUtils.isEmpty(error)) {
                    error = "分享链接获取失败";
                }
                getActivity().showToast(error);
            }

            @Override
            public void onSucsess(Call call, int id, int code, String msg, NetResult result) {
                getActivity().dismissProgressDialog();
                // The result is cached even when empty, and an empty value makes the next share
                // tap request again.
                shareUrl = result.getData();
                if (!TextUtils.isEmpty(shareUrl)) {
                    showSharePop(shopModel, shareUrl);
                } else {
                    if (TextUtils.isEmpty(msg)) {
                        msg = "分享链接获取失败";
                    }
                    getActivity().showToast(msg);
                }
            }
        }).HttpGetQRcodeUrl(1, "" + shopModel.getGoodsCommonid());
    }

    /**
     * Built from the first share URL that reaches the QR branch and then kept for every later
     * dialog, because it is a field and not rebuilt once non-empty.
     */
    String qrUrl = "";


    /**
     * 显示分享弹窗
     *
     * @param shopModel
     * @param shareUrl
     */
    private void showSharePop(final ShopModel shopModel, final String shareUrl) {
        // A null model opens no dialog, and so does a missing window below.
        if (shopModel == null) {
            return;
        }
        final Dialog dialog = new Dialog(getActivity(), R.style.DialogStyle);

        final View _view = LayoutInflater.from(getActivity()).inflate(
                R.layout.mall_activity_produc_details_qrcode_pop, null);

        dialog.setContentView(_view);
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow == null) {
            return;
        }
        // Stretches the dialog to the full screen width and pins it to the bottom with the
        // dialogAnim window animation.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // 获取对话框当前的参数值
        lp.width = getActivity().getScreenWidth(getActivity());
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.dialogAnim);

        dialogWindow.setAttributes(lp);
        // Final copy so the click listeners below can capture the URL.
        final String myshareUrl = shareUrl;

        // WXBind is initialised with the configured key each time the dialog opens, and each
        // button checks isInstall only when it is tapped.
        final WXBind bind = WXBind.getInstance().init(mContext, AIJKMallconfig.getInstance().getWXKey());// 第二个参数为在微信注册的appid
        View webview_share_to_wx_circle = getActivity().addClickEffect(_view.findViewById(R.id.webview_share_to_wx_circle));
        webview_share_to_wx_circle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bind.isInstall()) {
                    String share = myshareUrl;
                    // "||" in the returned URL is turned into "&", so "p?id=5||x=1" is shared as
                    // "p?id=5&x=1".
                    if (myshareUrl.contains("||")) {
                        share = myshareUrl.replace("||", "&");
                    }
                    // The thumbnail is taken from the share_icon drawable, which initUI loads with
                    // the goods image.
                    Bitmap bmp = ImageUtils.drawableToBitmap(((ImageView) getActivity().$(R.id.share_icon)).getDrawable());
                    // The goods name is passed as both title and description. This button passes
                    // true and the friend button passes false. A failed share shows a toast, and
                    // the dialog is dismissed in both cases.
                    if (!bind.shareUrl(bmp, R.drawable.ic_launcher, shopModel.getGoodsName(),
                            shopModel.getGoodsName(), true, mContext,
                            share))
                        getActivity().showToast("分享失败");
                    dialog.dismiss();
                } else
                    getActivity().showToast("您的设备未安装微信");
            }
        });


        View webview_share_to_wx_friend = getActivity().addClickEffect(_view.findViewById(R.id.webview_share_to_wx_friend));
        webview_share_to_wx_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bind.isInstall()) {
                    String share = myshareUrl;
                    if (myshareUrl.contains("||")) {
                        share = myshareUrl.replace("||", "&");
                    }
                    Bitmap bmp = ImageUtils.drawableToBitmap(((ImageView) getActivity().$(R.id.share_icon)).getDrawable());

                    // Same flow as the circle button, with the boolean flag set to false.
                    if (!bind.shareUrl(bmp, R.drawable.ic_launcher, shopModel.getGoodsName(),
                            shopModel.getGoodsName(), false, mContext,
                            share))
                        getActivity().showToast("分享失败");

                    dialog.dismiss();
                } else
                    getActivity().showToast("您的设备未安装微信");
            }
        });

        /**
         * 分享给住户
         */
        if (!mContext.getResources().getBoolean(R.bool.has_users_share)) {

            // The has_users_share resource flag removes the resident button entirely.
            getActivity().GONE(_view.findViewById(R.id.share_to_resident));
        } else {
            final String baseUrl = myshareUrl;
            View share_to_resident = getActivity().addClickEffect(_view.findViewById(R.id.share_to_resident));
            share_to_resident.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String shareUrl = baseUrl;
                    if (shareUrl.contains("||")) {
                        shareUrl = shareUrl.replace("||", "&");
                    }

                    // The id is appended only when there is no query yet: "h/p" becomes
                    // "h/p?id=7&type=goodsSale", while "h/p?id=7" just gains "&type=goodsSale".
                    if (!shareUrl.contains("?")) {
                        shareUrl += "?id=" + shopModel.getGoodsCommonid();
                    }
                    final String myshareUrl = shareUrl + "&type=goodsSale";


                    // Hands the final URL as "Key1" and the model as "Key2" to the screen named by
                    // the action string resource, then closes the share dialog.
                    MallIntent intent = new MallIntent() {
                        @Override
                        public Intent createIntent() {
                            return new Intent().putExtra("Key1", myshareUrl).putExtra("Key2", shopModel);
                        }

                        @Override
                        public String createUri(Context context) {
                            return context.getResources().getString(R.string.action_mall_detail_share_choose_resident);

                        }
                    };
                    IntentHelper.openClass(mContext, intent);

                    dialog.dismiss();
                }
            });


        }


        /**
         * 二维码显示
         */
        if (!mContext.getResources().getBoolean(R.bool.has_qrcode_share)) {
            // With has_qrcode_share off, both the QR area and its title are hidden and no code is
            // generated.
            getActivity().GONE(_view.findViewById(R.id.top));
            getActivity().GONE(_view.findViewById(R.id.qrtitle));
        } else {
            final ImageView imageView = (NetImageView) _view.findViewById(R.id.im_barcode);
            // The URL is built only once, so a later change of shareUrl does not alter the QR
            // content.
            if (TextUtils.isEmpty(qrUrl)) {
                String qrShareUrl = shareUrl;
                if (qrShareUrl.contains("||")) {
                    qrShareUrl = qrShareUrl.replace("||", "&");
                }


                if (!qrShareUrl.contains("?")) {
                    qrShareUrl += "?id=" + shopModel.getGoodsCommonid();
                }
                qrShareUrl += "&type=goodsSale";
                // Following the rules above, "h/p" yields "h/p?id=7&type=goodsSale&qrVersion=1.0".
                qrUrl = qrShareUrl + "&qrVersion=1.0";

            }
            // executeParallel runs the encoding on the thread pool instead of queueing behind
            // other serial AsyncTasks.
            AsyncTaskCompat.executeParallel(new AsyncTask<Object, Integer, Object>() {
                @Override
                protected Bitmap doInBackground(Object... params) {
                    try {
                        // The URL is decoded before encoding. The size is 80% of each screen
                        // dimension, so a 1080x1920 screen gives 864x1536.
                        String dtext = URLDecoder.decode(qrUrl, "UTF-8");
                        return GenerateBarcodes.Create2DCodeutf8(dtext, ViewUtil.getScreenWidth(mContext) * 80 / 100, ViewUtil.getScreenHeight(mContext) * 80 / 100);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Object bitmap1) {
                    super.onPostExecute(bitmap1);
                    // The spinner is hidden on both outcomes.
                    getActivity().GONE(ViewHolder.get(_view, R.id.progressBar));
                    if (bitmap1 != null) {
                        imageView.setImageBitmap((Bitmap) bitmap1);
                    }
                    getActivity().VISIBLE(ViewHolder.get(_view, R.id.im_barcode));
                }
            });
        }


        // The dialog is shown at once, and the QR image appears when the background task finishes.
        dialog.show();

    }


    /**
     * Cache of the share URL fetched by getShareUrl; empty means it has not been fetched yet.
     */
    String shareUrl = "";


    /**
     * Tags of the currently open buy dialog. The list is cleared on dismiss so the next dialog
     * starts with only its own tags.
     */
    private List<TagView> tagViews = new ArrayList<>();

    /**
     * Null means no spec is chosen, which blocks both increasing the quantity and buying.
     */
    private ShopSpecificationModel specSelected;

    /**
     * Quantity kept between 1 and the selected spec's stock, and reset to 1 on each dialog open
     * and each tag change.
     */
    private int amount;


    private void initData(final IWorkResult workResult) {
        // The loading view stays until a model arrives or is replaced by the empty view.
        getActivity().showLoadView();
        // The product id comes from the intent's "Key1" extra, defaulting to 0. The second
        // argument is 0 on a service platform and 1 otherwise.
        new HttpMall(mContext, new OnRequestCallback() {
            @Override
            public void onFailure(Call call, int id, String error) {
                getActivity().showEmptyView(error);
            }

            @Override
            public void onSucsess(Call call, int id, int code, String msg, NetResult result) {

                // A success without a model is shown as the empty view with the server message.
                ShopModel _shopModel = (ShopModel) result.getResultData();

                if (_shopModel != null) {
                    getActivity().hideLoadView();
                    getModel().setShop(_shopModel);
                    initUI(_shopModel);
                    // The model is stored and the UI built before the caller is notified.
                    workResult.OnPostResult(-100, _shopModel);
                } else {
                    getActivity().showEmptyView(msg);
                }


            }
        }).HttpMallDetial(getActivity().getIntent().getLongExtra("Key1", 0L), AppConfig.getInstance().isServicePlat() ? 0 : 1);
    }

    private void initUI(final ShopModel _shopModel) {
        // Configures the carousel with a centred indicator and the goods image list, moves to page
        // index 1, then calls start.
        AdvertLayout advertLayout = ((AdvertLayout) getActivity().$(R.id.advertLayout));
        advertLayout.setFlagPoint(AdvertLayout.FlagPoint.CENTER);
        advertLayout.setFlagShowWithData();
        advertLayout.setAdvertData(_shopModel.goodsImageList, "goodsImage");
        advertLayout.getViewPager().setCurrentItem(1);
        advertLayout.start();


        WebView webview = (WebView) getActivity().$(R.id.webview);
        WebSettings webSetting = webview.getSettings();
        // JavaScript is enabled for the description HTML, which is wrapped in a full-width body
        // and loaded as UTF-8.
        webSetting.setJavaScriptEnabled(true);
        String data = "<body width=\"100%\">" + _shopModel.getMobileBody() + "</body>";
        // This icon's drawable is what the share buttons use as their thumbnail.
        webview.loadData(data, "text/html;charset=UTF-8", "UTF-8");
        ((NetImageView) getActivity().$(R.id.share_icon)).load(_shopModel.getGoodsImage());
    }

    /**
     * 选择规格弹窗
     *
     * @param _shopModel
     * @param result
     */
    private void showBuyDialog(final ShopModel _shopModel, final IWorkResult result) {
        final Dialog dialog = new Dialog(getActivity(), R.style.DialogStyle);

        View _view = LayoutInflater.from(getActivity()).inflate(
                R.layout.mall_activity_produc_details_dialog, null);

        dialog.setContentView(_view);
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow == null) {
            return;
        }
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // 获取对话框当前的参数值
        lp.width = getActivity().getScreenWidth(getActivity());
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.dialogAnim);

        dialogWindow.setAttributes(lp);

        ((TextView) _view.findViewById(R.id.shop_name)).setText(_shopModel.getGoodsName());
        final TextView shop_price = (TextView) _view.findViewById(R.id.shop_price);
        shop_price.setText(_shopModel.getGoodsPrice());
        final TextView shop_count = (TextView) _view.findViewById(R.id.shop_count);
        shop_count.setText("剩余库存:" + _shopModel.getGoodsStorage());
        // The price range replaces the goods price set above and stays until a spec is chosen.
        shop_price.setText(_shopModel.getPriceRange());

        final TextView amountView = (TextView) _view.findViewById(R.id.amount);
        // The quantity resets for every new dialog.
        amount = 1;

        // Dismissing clears the selection and the tag list, so no state carries over into the next
        // dialog.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                specSelected = null;
                tagViews.clear();
            }
        });
        getActivity().addClickEffect(_view.findViewById(R.id.close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        final ImageView minus = (ImageView) _view.findViewById(R.id.minus);
        final ImageView add = (ImageView) _view.findViewById(R.id.add);

        minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The lower bound is 1. Decreasing always re-enables the add button's selected
                // state.
                if (amount == 1) return; //至少1个
                amount--;
                amountView.setText("" + amount);
                // The minus button is deselected at 1 to show that the lower limit has been
                // reached.
                if (amount == 1) {
                    v.setSelected(false);
                }
                add.setSelected(true);
            }
        });
        add.setSelected(true);

        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (specSelected == null) {
                    getActivity().showToast("请选择规格");
                    return;
                }
                // A spec with zero stock blocks any increase.
                if (specSelected.getGoodsStorage() == 0l) {
                    getActivity().showToast("商品库存不足");
                    return;
                }
                // Upper bound at the spec's stock. With stock 3 the taps go 1 to 2 to 3, add is
                // deselected at 3, and further taps are ignored.
                if (amount == specSelected.getGoodsStorage()) return;
                amount++;
                amountView.setText("" + amount);
                minus.setSelected(true);
                v.setSelected(specSelected.getGoodsStorage() != amount);
            }
        });

        View buyNow = _view.findViewById(R.id.buyNow);
        buyNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (specSelected == null) {
                    getActivity().showToast("请选择规格");
                    return;
                }
                if (specSelected.getGoodsStorage() == 0l) {
                    getActivity().showToast("商品库存不足");
                    return;
                }
                dialog.dismiss();
                // Reports the chosen quantity and spec with the SHOW_BUY_DIALOG code.
                result.OnPostResult(SHOW_BUY_DIALOG, amount, specSelected);
            }
        });

        final FlowLayout tags = (FlowLayout) _view.findViewById(R.id.tags);

        // One tag is created per spec, holding its model as the view tag so the listener can
        // recover it.
        for (final ShopSpecificationModel _shopSpecificationModel : _shopModel.goodsList) {
            TagView tagView = new TagView(mContext);
            tagView.setTextColor(ContextCompat.getColor(mContext, R.color.mall_black));
            tagView.setBackgroundResource(R.drawable.mall_shape_gray_yellow_btn);
            tagView.setText(_shopSpecificationModel.goodsSpecName);
            // 5dp converted to pixels, used for all four margins.
            int p = ViewUtil.dip2px(mContext, 5.0f);
            tags.addView(tagView);

            // The margin cast below relies on the layout params assigned in addView, so addView
            // must come first.
            tagView.setTag(_shopSpecificationModel);
            tagViews.add(tagView);
            ((ViewGroup.MarginLayoutParams) tagView.getLayoutParams()).setMargins(p, p, p, p);
            tagView.setOnCheckedChangeListener(new TagView.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(TagView view, boolean isChecked) {
                    /**
                     * 切方法数量重置
                     */

                    amount = 1;
                    // Any check change, on or off, resets the quantity to 1.
                    amountView.setText("" + amount);
                    if (isChecked) {
                        // Checking a tag makes its spec the selection and shows that spec's price
                        // and stock.
                        specSelected = (ShopSpecificationModel) view.getTag();
                        shop_price.setText(specSelected.getGoodsPrice());
                        shop_count.setText("剩余库存:" + specSelected.getGoodsStorage());
                        view.setTextColor(ContextCompat.getColor(mContext, R.color.mall_white));

                        // Unchecks every other checked tag with a different goodsId to keep
                        // selection single. setChecked(false) re-enters this listener for that
                        // tag, and its else branch changes nothing because that tag is not
                        // specSelected.
                        for (TagView _tagView : tagViews) {
                            ShopSpecificationModel innerSpecificationModel = (ShopSpecificationModel) _tagView.getTag();
                            if (view != _tagView) {
                                if (specSelected.goodsId != innerSpecificationModel.goodsId) {
                                    if (_tagView.isChecked()) {
                                        view.setTextColor(ContextCompat.getColor(mContext, R.color.mall_black));
                                        _tagView.setChecked(false);
                                    }
                                }
                            }
                        }

                    } else {
                        ShopSpecificationModel shopSpecificationModel = (ShopSpecificationModel) view.getTag();
                        // Unchecking clears state only for the current selection, then restores
                        // the price range and total stock.
                        if (specSelected != null && specSelected.goodsId == shopSpecificationModel.goodsId) {
                            view.setTextColor(ContextCompat.getColor(mContext, R.color.mall_black));
                            specSelected = null;
                            shop_price.setText(_shopModel.getPriceRange());
                            shop_count.setText("剩余库存:" + _shopModel.getGoodsStorage());
                        }
                    }
                    // Final colouring: this tag is white if checked, and every other tag is black.
                    view.setTextColor(ContextCompat.getColor(mContext, isChecked ? R.color.mall_white : R.color.mall_black));

                    for (TagView _tagView : tagViews) {
                        if (_tagView != view) {
                            _tagView.setTextColor(ContextCompat.getColor(mContext, R.color.mall_black));
                        }
                    }
                }
            });
        }


        dialog.show();
    }
}
