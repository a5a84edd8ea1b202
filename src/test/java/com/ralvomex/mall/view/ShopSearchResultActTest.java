/*
 * Starts ShopSearchResultAct with a keyword extra, then checks the stored search history and the
 * list fragment the activity adds. The history is kept in SessionData under MALL_SEARCH_KEY as a
 * list of words each ending in a semicolon, seeded before the activity starts.
 */
package com.ralvomex.mall.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.ralvomex.AIJKMallconfig;
import com.ralvomex.xlibs.core.cache.SessionData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShopSearchResultActTest {

    @Test
    public void aSearchPutsItsKeywordFirstInTheHistoryAndShowsTheGoodsList() {
        Context context = RuntimeEnvironment.getApplication();
        // no mall server answers here: the list's request fails and the screen stays
        AIJKMallconfig.getInstance().setConfig("http://127.0.0.1:9/", "id", "secret", "1.0");
        // The searched word is seeded second, so moving it to the front can be seen.
        SessionData.setObject(context, "MALL_SEARCH_KEY", "血压计;血糖仪;");

        // setup() runs the lifecycle through resume, so the history update and the fragment are
        // already in place.
        ShopSearchResultAct act = Robolectric.buildActivity(ShopSearchResultAct.class,
                new Intent().putExtra("Key1", "血糖仪")).setup().get();

        // The keyword moves to the front without a duplicate: 血压计;血糖仪; becomes 血糖仪;血压计;.
        assertEquals("血糖仪;血压计;", SessionData.getObject(context, "MALL_SEARCH_KEY", ""));
        FragmentMallMall list = (FragmentMallMall) act.getSupportFragmentManager().findFragmentById(
                com.ralvomex.mall.R.id.container);
        assertNotNull(list);
        // The fragment received the keyword from the activity; mKeyword is read directly.
        assertEquals("血糖仪", list.mKeyword);
    }
}
