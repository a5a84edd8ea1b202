/*
 * Resolves the mall's data-bound layouts in three ways. getDataBinder turns a layout id and its
 * inflated root view into that layout's generated binding. getLayoutId turns a root view's
 * "layout/<name>_0" tag back into a layout id. convertBrIdToString turns a BR field id into its
 * name. The if chain and the tag switch list the same twelve layouts, so a layout added to one
 * must also be added to the other. Anything not listed yields null, 0 or null respectively.
 */
package android.databinding;

import android.view.View;

import com.ralvomex.mall.R;
import com.ralvomex.mall.databinding.MallActAddNewGoodsAddressBinding;
import com.ralvomex.mall.databinding.MallActCheckGoodsRecommendBinding;
import com.ralvomex.mall.databinding.MallActEvaluatListBinding;
import com.ralvomex.mall.databinding.MallActMallManageBinding;
import com.ralvomex.mall.databinding.MallActOrderDetailBinding;
import com.ralvomex.mall.databinding.MallActPaymentChooseBinding;
import com.ralvomex.mall.databinding.MallActShopDetailBinding;
import com.ralvomex.mall.databinding.MallActivityOrderConfirmBinding;
import com.ralvomex.mall.databinding.MallFragmentOrderItemsBinding;
import com.ralvomex.mall.databinding.MallFragmentShopItemsBinding;
import com.ralvomex.mall.databinding.MallItemGoodsAddressBinding;
import com.ralvomex.mall.databinding.MallItemShopManageBinding;

/**
 * Maps each data-bound mall layout to its binding class, for DataBindingUtil of the 1.3.1 runtime.
 * Layouts that are not data-bound give null.
 */
class DataBinderMapper {
    final static int TARGET_MIN_SDK = 14;

    public DataBinderMapper() {
    }

    /**
     * Compares layoutId against each mall layout in turn. On a match, the view and
     * bindingComponent go to that binding class's static bind, which builds the binding over the
     * already inflated view.
     */
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        if (layoutId == R.layout.mall_act_add_new_goods_address) {
            return MallActAddNewGoodsAddressBinding.bind(view, bindingComponent);
        } else if (layoutId == R.layout.mall_act_check_goods_recommend) {
            return MallActCheckGoodsRecommendBinding.bind(view, bindingComponent);
        } else if (layoutId == R.layout.mall_act_evaluat_list) {
            return MallActEvaluatListBinding.bind(view, bindingComponent);
        } else if (layoutId == R.layout.mall_act_mall_manage) {
            return MallActMallManageBinding.bind(view, bindingComponent);
        } else if (layoutId == R.layout.mall_act_order_detail) {
            return MallActOrderDetailBinding.bind(view, bindingComponent);
        } else if (layoutId == R.layout.mall_act_payment_choose) {
            return MallActPaymentChooseBinding.bind(view, bindingComponent);
        } else if (layoutId == R.layout.mall_act_shop_detail) {
            return MallActShopDetailBinding.bind(view, bindingComponent);
        } else if (layoutId == R.layout.mall_activity_order_confirm) {
            return MallActivityOrderConfirmBinding.bind(view, bindingComponent);
        } else if (layoutId == R.layout.mall_fragment_order_items) {
            return MallFragmentOrderItemsBinding.bind(view, bindingComponent);
        } else if (layoutId == R.layout.mall_fragment_shop_items) {
            return MallFragmentShopItemsBinding.bind(view, bindingComponent);
        } else if (layoutId == R.layout.mall_item_goods_address) {
            return MallItemGoodsAddressBinding.bind(view, bindingComponent);
        } else if (layoutId == R.layout.mall_item_shop_manage) {
            return MallItemShopManageBinding.bind(view, bindingComponent);
        }
        // Reached for any id outside the twelve layouts above, so callers must expect a null
        // binding here.
        return null;
    }

    /** None of the mall layouts is a merge layout, so no binding is made of several root views. */
    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return null;
    }

    /**
     * Tags have the form "layout/", then the layout name, then "_0". For example,
     * "layout/mall_act_shop_detail_0" gives R.layout.mall_act_shop_detail.
     */
    int getLayoutId(String tag) {
        // Checked before the switch because a Java switch on a null String throws
        // NullPointerException; an untagged view gets 0 instead.
        if (tag == null) {
            return 0;
        }
        switch (tag) {
            case "layout/mall_act_add_new_goods_address_0":
                return R.layout.mall_act_add_new_goods_address;
            case "layout/mall_act_check_goods_recommend_0":
                return R.layout.mall_act_check_goods_recommend;
            case "layout/mall_act_evaluat_list_0":
                return R.layout.mall_act_evaluat_list;
            case "layout/mall_act_mall_manage_0":
                return R.layout.mall_act_mall_manage;
            case "layout/mall_act_order_detail_0":
                return R.layout.mall_act_order_detail;
            case "layout/mall_act_payment_choose_0":
                return R.layout.mall_act_payment_choose;
            case "layout/mall_act_shop_detail_0":
                return R.layout.mall_act_shop_detail;
            case "layout/mall_activity_order_confirm_0":
                return R.layout.mall_activity_order_confirm;
            case "layout/mall_fragment_order_items_0":
                return R.layout.mall_fragment_order_items;
            case "layout/mall_fragment_shop_items_0":
                return R.layout.mall_fragment_shop_items;
            case "layout/mall_item_goods_address_0":
                return R.layout.mall_item_goods_address;
            case "layout/mall_item_shop_manage_0":
                return R.layout.mall_item_shop_manage;
            // Any tag not in the list, including a differently suffixed one, gives 0.
            default:
                return 0;
        }
    }

    /**
     * The bounds check keeps negative or too-large ids from throwing. For example, id 3 gives
     * "listener", while id 7 or -1 gives null.
     */
    String convertBrIdToString(int id) {
        if (id < 0 || id >= InnerBrLookup.sKeys.length) {
            return null;
        }
        return InnerBrLookup.sKeys[id];
    }

    /**
     * As a nested holder, its names array is only built when convertBrIdToString first touches it.
     */
    private static class InnerBrLookup {
        // indexed by the ids of com.ralvomex.mall.BR
        static String[] sKeys = new String[]{"_all", "eva", "shop", "listener", "click", "bean", "url"};
    }
}
