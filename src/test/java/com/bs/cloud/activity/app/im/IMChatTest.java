package com.bs.cloud.activity.app.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.bs.cloud.AppUser;
import com.bs.cloud.activity.home.MainTabActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The chat list from the start: the app joins the chat when its home loads the index, which a
 * fresh log-in skips, so the doctor leaves the app and opens it again; 居民咨询 → 查看更多 lists the
 * conversations, one opened takes a text sent, which shows there and as the list's last message.
 */
@RunWith(RobolectricTestRunner.class)
public class IMChatTest {

    @Rule
    public final TestRule backend = AppUser.backend();

    @Test
    public void aTextSentInAListedConversationShowsThereAndInTheList() throws Exception {
        Activity tabs = AppUser.logIn();
        for (int i = 0; i < 2; i++) {
            tabs.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        }
        assertTrue("a second back leaves the app", tabs.isFinishing());
        AppUser.back(tabs);
        tabs = AppUser.follow(AppUser.launch());
        assertEquals(MainTabActivity.class, tabs.getClass());

        assertTrue(AppUser.waitToShow(tabs, "居民咨询"));
        AppUser.tap(AppUser.row(tabs, "居民咨询"), "查看更多");
        Activity list = AppUser.follow(AppUser.follow(tabs));
        assertEquals(IMChatListAct.class, list.getClass());
        String asked = "王医生，这两天空腹血糖8.2，需要调整用药吗？";
        assertTrue("the resident's conversation is listed", AppUser.waitToShow(list, asked));
        AppUser.tap(list, asked);
        Activity chat = AppUser.follow(list);
        assertTrue(AppUser.waitToShow(chat, asked));

        View send = AppUser.find(chat.getWindow().getDecorView(), "发送");
        EditText input = (EditText) ((ViewGroup) send.getParent()).getChildAt(0);
        input.setText("空腹8.2偏高，明早来社区复查");
        AppUser.tap(chat, "发送");
        assertTrue("the text shows in the conversation", AppUser.waitToShow(chat, "空腹8.2偏高，明早来社区复查"));
        assertEquals("", input.getText().toString());

        AppUser.tapBack(chat);
        assertSame(list, AppUser.back(chat));
        AppUser.comeBack(list);
        assertTrue("the list shows it as the last message", AppUser.waitToShow(list, "空腹8.2偏高，明早来社区复查"));
        assertNotNull(AppUser.find(AppUser.row(list, "空腹8.2偏高，明早来社区复查"), "刘芳"));
    }
}
