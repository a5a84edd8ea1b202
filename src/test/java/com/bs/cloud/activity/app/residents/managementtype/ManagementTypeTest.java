package com.bs.cloud.activity.app.residents.managementtype;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bs.cloud.AppUser;
import com.bs.cloud.R;
import com.bs.cloud.activity.home.MainTabActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * 居民分类: the teams' own labels are listed; a label made with two residents is listed with them,
 * opens on its residents, and once deleted is gone.
 */
@RunWith(RobolectricTestRunner.class)
public class ManagementTypeTest {

    @Rule
    public final TestRule backend = AppUser.backend();

    @Test
    public void aNewLabelIsListedOpensOnItsResidentsAndIsDeleted() throws Exception {
        MainTabActivity tabs = AppUser.logIn();
        tabs.findViewById(R.id.lay2).performClick();
        AppUser.waitToShow(tabs, "居民分类");
        AppUser.tap(tabs, "居民分类");
        Activity types = AppUser.follow(tabs);
        assertEquals(ManagementTypeActivity.class, types.getClass());
        assertTrue("a team's own label", AppUser.waitToShow(types, "行动不便"));

        AppUser.tap(types, "新建");
        Activity choose = AppUser.follow(types);
        assertTrue(AppUser.waitToShow(choose, "刘芳"));
        AppUser.tap(choose, "张伟");
        AppUser.tap(choose, "刘芳");
        AppUser.tap(choose, "确定（2）");
        Activity save = AppUser.follow(choose);
        AppUser.type(save, "请填写人群名称", "独居老人");
        AppUser.tap(save, "保存");
        assertTrue("listed with its two residents", AppUser.waitToShow(types, "独居老人"));
        View tile = AppUser.find(types.getWindow().getDecorView(), "独居老人");
        assertTrue(AppUser.find((View) tile.getParent(), "2") != null);

        AppUser.tap(types, "独居老人");
        Activity details = AppUser.follow(types);
        assertEquals(LabelDetailsActivity.class, details.getClass());
        assertTrue(AppUser.waitToShow(details, "张伟"));
        assertTrue(AppUser.shows(details, "刘芳"));
        assertFalse(AppUser.shows(details, "陈静"));

        // the action bar's edit icon, then the label's deletion, confirmed
        ((ViewGroup) ((ViewGroup) details.findViewById(R.id.actionbar)).getChildAt(2)).getChildAt(0).performClick();
        Activity edit = AppUser.follow(details);
        AppUser.tap(edit, "删除人群");
        AppUser.answer("确认");
        assertTrue(AppUser.waitFor(() -> !AppUser.shows(types, "独居老人"), 10000));
        assertTrue(edit.isFinishing() && details.isFinishing());
        assertTrue(AppUser.shows(types, "行动不便"));
    }
}
