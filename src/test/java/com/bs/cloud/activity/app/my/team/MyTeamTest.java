/*
 * Checks the team screen from the my tab: the leader mark is shown on one member's row and hidden
 * on the others. It also checks that a doctor's details screen, pulled down with hand-built touch
 * events, starts a refresh that ends once the reload answers. The h1600dp qualifier gives a
 * 1600dp-high screen, so more rows are laid out at once.
 */
package com.bs.cloud.activity.app.my.team;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.bs.cloud.AppUser;
import com.bs.cloud.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import in.srain.cube.views.ptr.PtrFrameLayout;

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
        // isShown is true only when the view and every ancestor are visible. So the mark must be
        // visible inside a row that is itself shown.
        assertTrue(AppUser.row(team, "王建国").findViewById(R.id.tv_team).isShown());
        assertFalse(AppUser.row(team, "李秀兰").findViewById(R.id.tv_team).isShown());
        assertFalse(AppUser.row(team, "周敏").findViewById(R.id.tv_team).isShown());
    }

    /** Pulled down, a doctor's details reload and the refresh header goes away again. */
    @Test
    public void aDoctorsDetailsStopRefreshingOnceReloaded() throws Exception {
        Activity team = AppUser.myPage(AppUser.PHONE, "我的团队");
        assertTrue(AppUser.waitToShow(team, "李秀兰"));
        AppUser.tap(team, "李秀兰");
        Activity doctor = AppUser.follow(team);
        assertTrue(AppUser.waitToShow(doctor, "家医详情"));
        PtrFrameLayout frame = doctor.findViewById(R.id.ptrFrameLayout);
        // the header moves at once: the test's clock stands still while the looper runs, so an animated move never ends
        frame.setDurationToClose(0);
        frame.setDurationToCloseHeader(0);
        long t = SystemClock.uptimeMillis();
        // Every event uses the same time t for its down time and its event time, so the gesture
        // carries no elapsed time and only the positions matter.
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 100, 0));
        // The finger moves from y 100 down to 800 in 35 steps of 20 pixels, a 700-pixel pull that
        // the next assertion expects to start the refresh.
        for (int y = 120; y <= 800; y += 20) {
            frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 200, y, 0));
        }
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 200, 800, 0));
        assertTrue("the pull starts a reload", frame.isRefreshing());
        // idle lets the looper run for three seconds, giving the reload time to answer and close
        // the header.
        AppUser.idle(3000);
        assertFalse("still refreshing after the reload", frame.isRefreshing());
    }
}
