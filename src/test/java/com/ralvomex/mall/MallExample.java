package com.ralvomex.mall;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.bs.cloud.AppUser;
import com.ralvomex.mall.view.recommend.RecommendGoodsContainerFragmentV2;
import com.ralvomex.xlibs.widget.SearchBarLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Example (README): the mall, a module that a host app opens. After the app's start and log-in,
 * the host shows the mall's root page in its main screen; from there a user opens the doctor's
 * mall, looks at the recommended goods and a goods item, searches, and puts a goods item on the
 * doctor's shelf in the goods management. What each screen shows is printed.
 * Run with: mvn -B test -Dtest=MallExample
 */
@RunWith(RobolectricTestRunner.class)
public class MallExample {

    @Rule
    public final TestRule backend = AppUser.backend();

    /** The host's part: the mall's root page (the page setMainActivity names) in its main screen. */
    public static RecommendGoodsContainerFragmentV2 show(FragmentActivity host) {
        RecommendGoodsContainerFragmentV2 mall = new RecommendGoodsContainerFragmentV2();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mall).commitNow();
        AppUser.idle(1000);
        return mall;
    }

    @Test
    public void mall() throws Exception {
        FragmentActivity main = AppUser.logIn();
        RecommendGoodsContainerFragmentV2 mall = show(main);
        printMall("mall, the doctor has none yet", mall);
        AppUser.tap(mall.getView(), "申请开通商城");
        AppUser.waitFor(() -> AppUser.find(mall.getView(), "上臂式电子血压计") != null, 10000);
        printMall("mall, opened and logged in: hot goods", mall);

        AppUser.tap(mall.getView(), "上臂式电子血压计");
        Activity detail = AppUser.follow(main);
        AppUser.idle(1000);
        AppUser.print("goods detail", detail.getWindow().getDecorView());
        detail.finish();

        // the search, which the host opens by the mall's action
        main.startActivity(new Intent(main.getString(R.string.action_mall_search)).setPackage(main.getPackageName()));
        Activity search = AppUser.follow(main);
        EditText keyword = ((SearchBarLayout) search.findViewById(R.id.search_bar)).getEditText();
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppUser.idle(300);
        assertNull("an empty keyword searches nothing", shadowOf(search).peekNextStartedActivityForResult());
        System.out.println("== search, empty keyword: nothing happens");
        keyword.setText("血");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Activity result = AppUser.follow(search);
        AppUser.idle(1500);
        AppUser.print("search result for 血", result.getWindow().getDecorView());
        result.finish();

        // the goods management, from the empty tab of a category
        ((View) AppUser.find(mall.getView(), "保健食品").getParent()).performClick();
        AppUser.idle(1000);
        printMall("mall, tab 保健食品", mall);
        AppUser.tap(mall.getView(), "去添加");
        Activity manage = AppUser.follow(main);
        AppUser.idle(1500);
        AppUser.print("goods management", manage.getWindow().getDecorView());
        AppUser.tap(manage, "上架");
        AppUser.idle(1000);
        AppUser.print("goods management, after putting it on the shelf", manage.getWindow().getDecorView());
        AppUser.tap(manage, "筛选");
        View filter = shadowOf(main.getApplication()).getLatestPopupWindow().getContentView();
        AppUser.print("goods management, filter", filter);
        AppUser.tap(filter, "已上架");
        AppUser.idle(1500);
        AppUser.print("goods management, 已上架", manage.getWindow().getDecorView());
        manage.finish();
        AppUser.comeBack(main);
        AppUser.idle(1500);
        printMall("mall, tab 保健食品 again", mall);
    }

    /**
     * The mall's title and tabs, and the page of the tab chosen: the pager scrolls to that page as
     * the screen draws its frames (computeScroll), which no frame here does.
     */
    private static void printMall(String title, RecommendGoodsContainerFragmentV2 mall) {
        mall.getView().findViewById(R.id.viewpager).computeScroll();
        AppUser.print(title, mall.getView());
    }
}
