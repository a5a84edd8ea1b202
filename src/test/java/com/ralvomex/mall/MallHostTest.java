/*
 * Runs the doctor's path through the mall against the backend rule. It logs in, shows the mall
 * page through MallExample.show, applies to open it, switches to the 保健食品 tab, opens goods
 * management and puts a goods item on the shelf. On the way back, the final wait requires the
 * recommended list to have refreshed.
 */
package com.ralvomex.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.bs.cloud.AppUser;
import com.ralvomex.mall.view.mallManage.MallManageAct;
import com.ralvomex.mall.view.recommend.RecommendGoodsContainerFragmentV2;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The mall as MallExample's host shows it, against the backend's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MallHostTest {

    @Rule
    public final TestRule backend = AppUser.backend();

    @Test
    public void theDoctorOpensTheMallAndAGoodsItemPutOnTheShelfIsRecommended() throws Exception {
        FragmentActivity main = AppUser.logIn();
        RecommendGoodsContainerFragmentV2 mall = MallExample.show(main);
        AppUser.tap(mall.getView(), "申请开通商城");
        // The hot goods item appearing, within ten seconds, is the sign that the opening request
        // has been answered.
        assertTrue(AppUser.waitFor(() -> AppUser.find(mall.getView(), "上臂式电子血压计") != null, 10000));

        ((View) AppUser.find(mall.getView(), "保健食品").getParent()).performClick();
        // Gives the tab switch a second to load before tapping the add link it shows.
        AppUser.idle(1000);
        AppUser.tap(mall.getView(), "去添加");
        Activity manage = AppUser.follow(main);
        // The add link must lead to MallManageAct, not another screen.
        assertEquals(MallManageAct.class, manage.getClass());
        assertTrue(AppUser.waitToShow(manage, "无糖高钙奶粉"));
        AppUser.tap(manage, "上架");
        // The button turning to 下架 shows that the shelving was accepted.
        assertTrue(AppUser.waitToShow(manage, "下架"));
        manage.finish();
        AppUser.comeBack(main);
        // Both must hold in one check: the newly shelved item is listed and the
        // empty-recommendation text is gone.
        assertTrue(AppUser.waitFor(() -> AppUser.find(mall.getView(), "低糖燕麦片") != null
                && AppUser.find(mall.getView(), "暂未推荐商品") == null, 10000));
    }
}
