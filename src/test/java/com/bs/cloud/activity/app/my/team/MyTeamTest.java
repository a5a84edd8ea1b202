package com.bs.cloud.activity.app.my.team;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.bs.cloud.AppUser;
import com.bs.cloud.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** 我的团队 (my tab): the team's members, with 队长 on its leader alone. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class MyTeamTest {

    @Rule
    public final TestRule backend = AppUser.backend();

    @Test
    public void onlyTheLeaderIsMarkedAsTheLeader() throws Exception {
        Activity team = AppUser.myPage(AppUser.PHONE, "我的团队");
        assertTrue(AppUser.waitToShow(team, "周敏"));
        assertTrue(AppUser.row(team, "王建国").findViewById(R.id.tv_team).isShown());
        assertFalse(AppUser.row(team, "李秀兰").findViewById(R.id.tv_team).isShown());
        assertFalse(AppUser.row(team, "周敏").findViewById(R.id.tv_team).isShown());
    }
}
