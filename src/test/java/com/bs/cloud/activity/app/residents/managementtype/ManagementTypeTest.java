package com.bs.cloud.activity.app.residents.managementtype;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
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
 * opens on its residents, and once deleted is gone; residents added on the save screen stay there
 * when delete mode is left; a resident removed on a label's edit screen leaves it.
 */
@RunWith(RobolectricTestRunner.class)
public class ManagementTypeTest {

    @Rule
    public final TestRule backend = AppUser.backend();

    /** From the start to 居民分类, its labels listed. */
    private static Activity labels() throws Exception {
        MainTabActivity tabs = AppUser.logIn();
        tabs.findViewById(R.id.lay2).performClick();
        AppUser.waitToShow(tabs, "居民分类");
        AppUser.tap(tabs, "居民分类");
        Activity types = AppUser.follow(tabs);
        assertEquals(ManagementTypeActivity.class, types.getClass());
        assertTrue("a team's own label", AppUser.waitToShow(types, "行动不便"));
        return types;
    }

    /** 新建 with the residents given picked: the new label's save screen. */
    private static Activity newLabel(Activity types, String... residents) throws Exception {
        AppUser.tap(types, "新建");
        Activity choose = AppUser.follow(types);
        assertTrue(AppUser.waitToShow(choose, residents[0]));
        for (String resident : residents) {
            AppUser.tap(choose, resident);
        }
        AppUser.tap(choose, "确定（" + residents.length + "）");
        return AppUser.follow(choose);
    }

    @Test
    public void aNewLabelIsListedOpensOnItsResidentsAndIsDeleted() throws Exception {
        Activity types = labels();
        Activity save = newLabel(types, "张伟", "刘芳");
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

    @Test
    public void residentsAddedOnTheSaveScreenStayAfterDeleteModeIsLeft() throws Exception {
        Activity save = newLabel(labels(), "张伟");
        assertTrue(AppUser.waitToShow(save, "张伟"));

        // the add tile opens the picker again, 张伟 already chosen there
        AppUser.tap(save, "添加");
        Activity more = AppUser.follow(save);
        assertTrue(AppUser.waitToShow(more, "刘芳"));
        AppUser.tap(more, "刘芳");
        AppUser.tap(more, "确定（2）");
        assertSame(save, AppUser.back(more));
        assertTrue(AppUser.shows(save, "刘芳"));

        // delete mode on and off again, nobody deleted
        AppUser.tap(save, "删除居民");
        AppUser.tap(save, "取消");
        assertTrue(AppUser.shows(save, "张伟"));
        assertTrue("a resident picked on this screen stays", AppUser.shows(save, "刘芳"));
        assertTrue("the add tile stays", AppUser.shows(save, "添加"));
    }

    @Test
    public void aResidentRemovedOnTheEditScreenLeavesTheLabel() throws Exception {
        Activity types = labels();
        AppUser.tap(types, "高血压");
        Activity details = AppUser.follow(types);
        assertTrue(AppUser.waitToShow(details, "刘芳"));
        ((ViewGroup) ((ViewGroup) details.findViewById(R.id.actionbar)).getChildAt(2)).getChildAt(0).performClick();
        Activity edit = AppUser.follow(details);
        assertTrue(AppUser.waitToShow(edit, "刘芳"));
        AppUser.tap(edit, "删除居民");
        ((View) AppUser.find(edit.getWindow().getDecorView(), "刘芳").getParent()).findViewById(R.id.iv_delete).performClick();
        AppUser.tap(edit, "保存");
        assertTrue(AppUser.waitFor(edit::isFinishing, 10000));
        assertTrue(AppUser.waitFor(() -> !AppUser.shows(details, "刘芳"), 10000));
        assertTrue(AppUser.shows(details, "张伟"));
    }
}
