/*
 * Opens the residents tab's search screen and runs two searches through search. The helper types
 * the name, fires the keyboard's search action and then idles half a second for the answer. A
 * matching name lists one resident, and a name nobody has shows a toast and leaves the list empty.
 */
package com.bs.cloud.activity.app.residents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.bs.cloud.AppUser;
import com.bs.cloud.R;
import com.bs.cloud.activity.home.MainTabActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The residents tab's search: by the resident's name (pName); a name nobody has lists no one. */
@RunWith(RobolectricTestRunner.class)
public class SearchResidentsTest {

    @Rule
    public final TestRule backend = AppUser.backend();

    @Test
    public void aNameListsItsResidentsAndAnUnknownNameNobody() throws Exception {
        MainTabActivity tabs = AppUser.logIn();
        tabs.findViewById(R.id.lay2).performClick();
        AppUser.waitToShow(tabs, "张伟");
        tabs.findViewById(R.id.ll_search).performClick();
        Activity search = AppUser.follow(tabs);
        RecyclerView list = search.findViewById(R.id.recyclerview);

        search(search, "刘");
        assertTrue(AppUser.waitToShow(search, "刘芳"));
        // An item count of 1 means the search lists only the matching resident.
        assertEquals(1, list.getAdapter().getItemCount());
        assertFalse(AppUser.shows(search, "张伟"));

        search(search, "赵");
        assertTrue(AppUser.toasts("未搜索到结果"));
        // The count drops to 0, so the earlier match is cleared, not kept, when a search finds
        // nothing.
        assertEquals(0, list.getAdapter().getItemCount());
    }

    /** Searches the residents for the name, as the keyboard's search key does. */
    public static void search(Activity screen, String name) {
        EditText box = screen.findViewById(R.id.etSearch);
        box.setText(name);
        // Calling onEditorAction with IME_ACTION_SEARCH runs the box's editor action as the
        // keyboard's search key would, without any soft keyboard.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The half-second idle is fixed, so the checks that follow depend on the search answer
        // arriving within it.
        AppUser.idle(500);
    }
}
