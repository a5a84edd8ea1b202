package com.ralvomex.mall.model;

import android.databinding.ObservableField;

import com.ralvomex.xlibs.model.BaseModel;

import java.math.BigDecimal;
import java.util.List;

/**
 * A goods item: as listed, as detailed (with its specifications, images and evaluations) and as
 * put into an order (chosen specification, number, invoice and note).
 */
public class ShopModel extends BaseModel {
    public Long goodsCommonid;
    public String goodsName;
    public String goodsImage;
    public String goodsPrice;
    public String goodsMarketprice;
    public long goodsStorage;
    public String goodsSaleNum;
    public String goodsFreight;
    public String supplierName;
    public String ucList;
    public String mobileBody;
    public String goodsSpecName;
    /** "1" when the doctor recommends (follows) this goods item */
    public String follow;
    /** "1" while the goods item can be recommended, "0" when it is no longer on sale */
    public String isInvalid;
    /** chosen on the recommend screens */
    public boolean isSelect;
    public boolean isSelect2;
    public int goodsDelivery;
    /** 1 when an invoice can be asked for */
    public int goodsVat;
    public List<ShopSpecificationModel> goodsList;
    public List<GoodsImage> goodsImageList;
    public List<EvaluatModel> evaluationList;

    // the order being made of it
    public ShopSpecificationModel specModel;
    public int goodsNum;
    public ObservableField<Boolean> needInvoice = new ObservableField<>(false);
    public ObservableField<String> invoiceHead = new ObservableField<>();
    public ObservableField<String> note = new ObservableField<>();

    /** One picture of the detail screen's advert pager. */
    public static class GoodsImage extends BaseModel {
        public String goodsImage;
    }

    public Long getGoodsCommonid() {
        return goodsCommonid;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsImage() {
        return goodsImage;
    }

    public String getGoodsPrice() {
        return goodsPrice;
    }

    public long getGoodsStorage() {
        return goodsStorage;
    }

    public String getGoodsSaleNum() {
        return goodsSaleNum;
    }

    public String getGoodsFreight() {
        return goodsFreight;
    }

    public int getGoodsDelivery() {
        return goodsDelivery;
    }

    public String getSupplierName() {
        return supplierName;
    }

    public String getUcList() {
        return ucList;
    }

    public String getMobileBody() {
        return mobileBody;
    }

    public String getGoodsSpecName() {
        return goodsSpecName;
    }

    /** The goods management button's word (its binding shows shop.follow): what a tap does. */
    public String getFollow() {
        return "1".equals(follow) ? "下架" : "上架";
    }

    public void setFollow(String follow) {
        this.follow = follow;
        notifyChange();
    }

    public String getGoodsNum() {
        return String.valueOf(goodsNum);
    }

    /** The supplier's name without its "供应商:" style head. */
    public String getSupplierNameNoHead() {
        if (supplierName == null) {
            return null;
        }
        int i = Math.max(supplierName.indexOf(':'), supplierName.indexOf('：'));
        return i >= 0 ? supplierName.substring(i + 1) : supplierName;
    }

    /** The lowest to the highest price of the specifications, or the goods price alone. */
    public String getPriceRange() {
        return range(goodsPrice, true);
    }

    public String getMarketPriceRange() {
        return range(goodsMarketprice, false);
    }

    private String range(String single, boolean sale) {
        BigDecimal min = null, max = null;
        if (goodsList != null) {
            for (ShopSpecificationModel spec : goodsList) {
                BigDecimal p = decimal(sale ? spec.goodsPrice : spec.goodsMarketprice);
                if (p == null) {
                    continue;
                }
                if (min == null || p.compareTo(min) < 0) min = p;
                if (max == null || p.compareTo(max) > 0) max = p;
            }
        }
        if (min == null) {
            return single == null ? "" : "￥" + single;
        }
        return min.compareTo(max) == 0 ? "￥" + money(min) : "￥" + money(min) + "-" + money(max);
    }

    /** The chosen specification's price times the number bought. */
    public String getTotalPrice() {
        return "￥" + money(total());
    }

    /** The total with the freight. */
    public String getFinalPrice() {
        BigDecimal freight = decimal(goodsFreight);
        return "￥" + money(freight == null ? total() : total().add(freight));
    }

    private BigDecimal total() {
        BigDecimal price = decimal(specModel != null ? specModel.goodsPrice : goodsPrice);
        return price == null ? BigDecimal.ZERO : price.multiply(new BigDecimal(goodsNum));
    }

    private static BigDecimal decimal(String s) {
        if (s == null) {
            return null;
        }
        try {
            return new BigDecimal(s.replace("￥", "").trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String money(BigDecimal d) {
        return d.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}
