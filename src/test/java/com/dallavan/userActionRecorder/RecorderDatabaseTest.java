/*
 * Drives RecorderInit through a log-in, a log-out and then an app start, and reads the stored
 * UserAction rows back with UserActionHelper. Because the start comes after the logout, its row
 * must carry neither a user id nor a user name.
 */
package com.dallavan.userActionRecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.dallavan.userActionRecorder.dataBase.entity.UserAction;
import com.dallavan.userActionRecorder.dataBase.helper.UserActionHelper;
import com.dallavan.userActionRecorder.init.RecordProductVo;
import com.dallavan.userActionRecorder.init.RecordUserVo;
import com.dallavan.userActionRecorder.init.RecorderInit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * Logout forgets the user: a launch after it is stored without the user that logged in before
 * (RecorderUploadTest follows the launches from the app's start).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RecorderDatabaseTest {

    @Test
    public void aBootAfterLogoutCarriesNoUser() {
        Application app = RuntimeEnvironment.getApplication();
        RecorderInit init = RecorderInit.init(app, false);
        // The upload address is set before any action is recorded.
        init.setNetUrl("http://localhost:1/api/");

        RecordUserVo user = new RecordUserVo();
        user.setUserId("u-7");
        user.setUserName("张医生");
        init.appLogin(user);
        // Logging in and straight out leaves no current user for the start that follows.
        init.appLoginOut();
        init.appStart(new RecordProductVo("hcn.chaoyang.doctor_android", "hcn.chaoyang", "doctor", "20"));

        List<UserAction> actions = new UserActionHelper().getAll();
        // Exactly one row is stored, so the log-in and log-out add no rows here; only the start
        // does.
        assertEquals(1, actions.size());
        // Both user fields are null rather than empty strings.
        assertNull(actions.get(0).getUserId());
        assertNull(actions.get(0).getUserName());
    }
}
