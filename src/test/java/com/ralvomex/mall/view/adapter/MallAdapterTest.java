/*
 * Creates and binds one MallAdapter row outside any screen. It checks that the row's data binding
 * shows the goods, that the picture is sized from the screen width, and that a change the model
 * announces reaches the row. Inflation uses an AppCompat-themed wrapper over the test application.
 */
package com.ralvomex.mall.view.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextThemeWrapper;
import android.widget.TextView;

import com.ralvomex.mall.databinding.MallFragmentShopItemsBinding;
import com.ralvomex.mall.model.ShopModel;
import com.ralvomex.xlibs.core.recycler.BaseHolder;
import com.ralvomex.xlibs.utils.ViewUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MallAdapterTest {

    @Test
    public void aGoodsRowInflatesIntoItsBindingAndShowsTheGoods() {
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                com.ralvomex.mall.R.style.Theme_AppCompat_Light);
        RecyclerView list = new RecyclerView(context);
        // The list serves only as the parent passed to onCreateViewHolder; no layout pass runs.
        list.setLayoutManager(new LinearLayoutManager(context));
        MallAdapter adapter = new MallAdapter(context);
        ShopModel shop = new ShopModel();
        shop.goodsName = "血压计";
        shop.goodsPrice = "199.00";
        shop.goodsSaleNum = "已售12件";
        shop.goodsImage = "http://localhost/goods.png";
        adapter.addItems(Collections.singletonList(shop));

        // View type 0; the holder is created and bound by calling the adapter directly.
        BaseHolder holder = adapter.onCreateViewHolder(list, 0);
        adapter.onBindViewHolder(holder, 0);

        MallFragmentShopItemsBinding binding = (MallFragmentShopItemsBinding) holder.getViewDataBinding();
        // The holder's itemView is the binding's root, so the view tree and the binding are one.
        assertEquals(binding.getRoot(), holder.itemView);
        // textAt counts from 1, so 2, 3 and 4 are the root's children at indexes 1 to 3, after the
        // first child.
        assertEquals("血压计", textAt(binding, 2));
        assertEquals("199.00", textAt(binding, 3));
        assertEquals("已售12件", textAt(binding, 4));
        // the picture is a square half as wide as the screen
        int half = ViewUtil.getScreenWidth(context) / 2;
        // Integer division: a 480-pixel-wide screen, for example, gives a 240 by 240 picture.
        assertEquals(half, binding.mallItemImg.getLayoutParams().width);
        assertEquals(half, binding.mallItemImg.getLayoutParams().height);

        // the model is observed: a change it announces shows in the row
        shop.goodsName = "血糖仪";
        shop.notifyChange();
        // notifyChange only marks the binding dirty; executePendingBindings applies it now instead
        // of on the next frame.
        binding.executePendingBindings();
        assertEquals("血糖仪", textAt(binding, 2));
        // Identity, not equality: the binding holds the same model object.
        assertTrue(binding.getShop() == shop);
    }

    /** The text of the row's n-th text view under its image (the bound name, price, sales). */
    private static String textAt(MallFragmentShopItemsBinding binding, int n) {
        android.view.ViewGroup root = (android.view.ViewGroup) binding.getRoot();
        // n - 1 turns the 1-based position into a child index of the root.
        return ((TextView) root.getChildAt(n - 1)).getText().toString();
    }
}
