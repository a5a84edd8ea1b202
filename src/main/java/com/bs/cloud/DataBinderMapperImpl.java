/*
 * Resolves layout resource ids to data-binding classes for twelve mall screens and list rows.
 * getDataBinder turns an R.layout id into a local index through INTERNAL_LAYOUT_ID_LOOKUP, checks
 * the root view's tag against the exact tag expected for that layout, and only then builds the
 * matching binding. getLayoutId goes the other way through InnerLayoutIdLookup, and
 * convertBrIdToString names binding variables through InnerBrLookup. The two layout tables and the
 * switch must list the same layouts, or one direction succeeds while the other returns null or 0.
 * collectDependencies returns the base-adapters mapper as this mapper's one dependency.
 */
package com.bs.cloud;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import com.bs.cloud.databinding.MallActAddNewGoodsAddressBindingImpl;
import com.bs.cloud.databinding.MallActCheckGoodsRecommendBindingImpl;
import com.bs.cloud.databinding.MallActEvaluatListBindingImpl;
import com.bs.cloud.databinding.MallActMallManageBindingImpl;
import com.bs.cloud.databinding.MallActOrderDetailBindingImpl;
import com.bs.cloud.databinding.MallActPaymentChooseBindingImpl;
import com.bs.cloud.databinding.MallActShopDetailBindingImpl;
import com.bs.cloud.databinding.MallActivityOrderConfirmBindingImpl;
import com.bs.cloud.databinding.MallFragmentOrderItemsBindingImpl;
import com.bs.cloud.databinding.MallFragmentShopItemsBindingImpl;
import com.bs.cloud.databinding.MallItemGoodsAddressBindingImpl;
import com.bs.cloud.databinding.MallItemShopManageBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local indices start at 1 because SparseIntArray.get returns 0 for a missing key; a layout
   * mapped to 0 could not be told apart from an unknown one and would never be bound.
   */
  private static final int LAYOUT_MALLACTADDNEWGOODSADDRESS = 1;

  private static final int LAYOUT_MALLACTCHECKGOODSRECOMMEND = 2;

  private static final int LAYOUT_MALLACTEVALUATLIST = 3;

  private static final int LAYOUT_MALLACTMALLMANAGE = 4;

  private static final int LAYOUT_MALLACTORDERDETAIL = 5;

  private static final int LAYOUT_MALLACTPAYMENTCHOOSE = 6;

  private static final int LAYOUT_MALLACTSHOPDETAIL = 7;

  private static final int LAYOUT_MALLACTIVITYORDERCONFIRM = 8;

  private static final int LAYOUT_MALLFRAGMENTORDERITEMS = 9;

  private static final int LAYOUT_MALLFRAGMENTSHOPITEMS = 10;

  private static final int LAYOUT_MALLITEMGOODSADDRESS = 11;

  private static final int LAYOUT_MALLITEMSHOPMANAGE = 12;

  /**
   * Keyed by R.layout id and valued by the local index, sized for its twelve entries.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(12);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.bs.cloud.R.layout.mall_act_add_new_goods_address, LAYOUT_MALLACTADDNEWGOODSADDRESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.bs.cloud.R.layout.mall_act_check_goods_recommend, LAYOUT_MALLACTCHECKGOODSRECOMMEND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.bs.cloud.R.layout.mall_act_evaluat_list, LAYOUT_MALLACTEVALUATLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.bs.cloud.R.layout.mall_act_mall_manage, LAYOUT_MALLACTMALLMANAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.bs.cloud.R.layout.mall_act_order_detail, LAYOUT_MALLACTORDERDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.bs.cloud.R.layout.mall_act_payment_choose, LAYOUT_MALLACTPAYMENTCHOOSE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.bs.cloud.R.layout.mall_act_shop_detail, LAYOUT_MALLACTSHOPDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.bs.cloud.R.layout.mall_activity_order_confirm, LAYOUT_MALLACTIVITYORDERCONFIRM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.bs.cloud.R.layout.mall_fragment_order_items, LAYOUT_MALLFRAGMENTORDERITEMS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.bs.cloud.R.layout.mall_fragment_shop_items, LAYOUT_MALLFRAGMENTSHOPITEMS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.bs.cloud.R.layout.mall_item_goods_address, LAYOUT_MALLITEMGOODSADDRESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.bs.cloud.R.layout.mall_item_shop_manage, LAYOUT_MALLITEMSHOPMANAGE);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, R.layout.mall_act_shop_detail gives 7 and reaches that case, while an id not
    // put in the table gives 0 and goes straight to the null return.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // A known layout whose root view has no tag is treated as an error rather than as an unknown
      // layout, so it throws instead of returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_MALLACTADDNEWGOODSADDRESS: {
          // The tag must equal this layout's exact string; any other non-null tag throws
          // IllegalArgumentException naming the tag received. Each case below follows the same
          // pattern.
          if("layout/mall_act_add_new_goods_address_0".equals(tag)) {
            return new MallActAddNewGoodsAddressBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for mall_act_add_new_goods_address is invalid. Received: " + tag);
        }
        case  LAYOUT_MALLACTCHECKGOODSRECOMMEND: {
          if("layout/mall_act_check_goods_recommend_0".equals(tag)) {
            return new MallActCheckGoodsRecommendBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for mall_act_check_goods_recommend is invalid. Received: " + tag);
        }
        case  LAYOUT_MALLACTEVALUATLIST: {
          if("layout/mall_act_evaluat_list_0".equals(tag)) {
            return new MallActEvaluatListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for mall_act_evaluat_list is invalid. Received: " + tag);
        }
        case  LAYOUT_MALLACTMALLMANAGE: {
          if("layout/mall_act_mall_manage_0".equals(tag)) {
            return new MallActMallManageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for mall_act_mall_manage is invalid. Received: " + tag);
        }
        case  LAYOUT_MALLACTORDERDETAIL: {
          if("layout/mall_act_order_detail_0".equals(tag)) {
            return new MallActOrderDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for mall_act_order_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_MALLACTPAYMENTCHOOSE: {
          if("layout/mall_act_payment_choose_0".equals(tag)) {
            return new MallActPaymentChooseBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for mall_act_payment_choose is invalid. Received: " + tag);
        }
        case  LAYOUT_MALLACTSHOPDETAIL: {
          if("layout/mall_act_shop_detail_0".equals(tag)) {
            return new MallActShopDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for mall_act_shop_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_MALLACTIVITYORDERCONFIRM: {
          if("layout/mall_activity_order_confirm_0".equals(tag)) {
            return new MallActivityOrderConfirmBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for mall_activity_order_confirm is invalid. Received: " + tag);
        }
        case  LAYOUT_MALLFRAGMENTORDERITEMS: {
          if("layout/mall_fragment_order_items_0".equals(tag)) {
            return new MallFragmentOrderItemsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for mall_fragment_order_items is invalid. Received: " + tag);
        }
        case  LAYOUT_MALLFRAGMENTSHOPITEMS: {
          if("layout/mall_fragment_shop_items_0".equals(tag)) {
            return new MallFragmentShopItemsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for mall_fragment_shop_items is invalid. Received: " + tag);
        }
        case  LAYOUT_MALLITEMGOODSADDRESS: {
          if("layout/mall_item_goods_address_0".equals(tag)) {
            return new MallItemGoodsAddressBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for mall_item_goods_address is invalid. Received: " + tag);
        }
        case  LAYOUT_MALLITEMSHOPMANAGE: {
          if("layout/mall_item_shop_manage_0".equals(tag)) {
            return new MallItemShopManageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for mall_item_shop_manage is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids that are not in the table.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Multi-root variant: a null or empty array returns null before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is read and checked for null.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // No case is listed, so once the tag check passes, every layout id still ends at the null
      // return below.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag maps to 0, the same result as an unknown tag.
    if (tag == null) {
      return 0;
    }
    // Reverse of getDataBinder's lookup: "layout/mall_act_shop_detail_0" gives
    // R.layout.mall_act_shop_detail, and a missing key gives null from the HashMap, which becomes
    // 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for a key that was never put, so any id outside 0 to 6 gives
    // null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The list holds exactly one mapper, taken from the data binding library's base-adapters
    // package.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * As a static nested class, this holder fills its table on first use, when convertBrIdToString
   * first reads sKeys.
   */
  private static class InnerBrLookup {
    /**
     * Binding variable names keyed by their BR index, 0 through 6.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(8);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "eva");
      sKeys.put(2, "shop");
      sKeys.put(3, "listener");
      sKeys.put(4, "click");
      sKeys.put(5, "bean");
      sKeys.put(6, "url");
    }
  }

  /**
   * Filled on the first getLayoutId call with a non-null tag.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Maps each tag string to its R.layout id; it must hold the same twelve layouts as
     * INTERNAL_LAYOUT_ID_LOOKUP, so a new layout needs an entry in both tables plus a case in
     * getDataBinder.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(12);

    static {
      sKeys.put("layout/mall_act_add_new_goods_address_0", com.bs.cloud.R.layout.mall_act_add_new_goods_address);
      sKeys.put("layout/mall_act_check_goods_recommend_0", com.bs.cloud.R.layout.mall_act_check_goods_recommend);
      sKeys.put("layout/mall_act_evaluat_list_0", com.bs.cloud.R.layout.mall_act_evaluat_list);
      sKeys.put("layout/mall_act_mall_manage_0", com.bs.cloud.R.layout.mall_act_mall_manage);
      sKeys.put("layout/mall_act_order_detail_0", com.bs.cloud.R.layout.mall_act_order_detail);
      sKeys.put("layout/mall_act_payment_choose_0", com.bs.cloud.R.layout.mall_act_payment_choose);
      sKeys.put("layout/mall_act_shop_detail_0", com.bs.cloud.R.layout.mall_act_shop_detail);
      sKeys.put("layout/mall_activity_order_confirm_0", com.bs.cloud.R.layout.mall_activity_order_confirm);
      sKeys.put("layout/mall_fragment_order_items_0", com.bs.cloud.R.layout.mall_fragment_order_items);
      sKeys.put("layout/mall_fragment_shop_items_0", com.bs.cloud.R.layout.mall_fragment_shop_items);
      sKeys.put("layout/mall_item_goods_address_0", com.bs.cloud.R.layout.mall_item_goods_address);
      sKeys.put("layout/mall_item_shop_manage_0", com.bs.cloud.R.layout.mall_item_shop_manage);
    }
  }
}
