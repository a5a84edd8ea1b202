/*
 * Opens the home card's planned service, picks the service person from the team list, and submits
 * the service once that person shows on the form. The form passes through AppUser helpers and is
 * read back by its view id.
 */
package com.bs.cloud.activity.app.home.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.bs.cloud.AppUser;
import com.bs.cloud.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The home card 今日服务计划 opens the plan's service (张伟's 年度体检); its 服务人 is picked from the
 * plan's team.
 */
@RunWith(RobolectricTestRunner.class)
public class PlannedServiceTest {

    @Rule
    public final TestRule backend = AppUser.backend();

    @Test
    public void thePlansServiceIsDoneByAMemberOfItsTeam() throws Exception {
        Activity tabs = AppUser.logIn();
        assertTrue(AppUser.waitToShow(tabs, "今日服务计划"));
        AppUser.tap(tabs, "今日服务计划");
        Activity service = AppUser.follow(tabs);
        assertTrue(AppUser.waitToShow(service, "年度体检"));
        AppUser.tap(service, "服务人员");
        // A short idle after the tap, before the person picker is taken as the next screen.
        AppUser.idle(300);
        Activity person = AppUser.follow(service);
        assertTrue("the team's members", AppUser.waitToShow(person, "李秀兰"));
        AppUser.tap(person, "李秀兰");
        AppUser.back(person);
        // The picked name has to come back into the service form's person field.
        assertEquals("李秀兰", ((TextView) service.findViewById(R.id.tv_service_person)).getText().toString());
        AppUser.type(service, "请填写服务说明", "体检结果正常");
        AppUser.tap(service, "提交");
        assertTrue(AppUser.waitFor(service::isFinishing, 10000));
    }
}
