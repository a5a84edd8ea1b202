package com.dallavan.userActionRecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.dallavan.userActionRecorder.dataBase.entity.UserAction;
import com.dallavan.userActionRecorder.dataBase.helper.LoginInfoHelper;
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
 * A launch is stored in the recorder's greenDAO database with the install and login facts that
 * BusinessHelper copies onto it, and is read back for upload; logout forgets the user.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RecorderDatabaseTest {

    @Test
    public void appStartStoresABootActionWithInstallAndLoginFacts() {
        Application app = RuntimeEnvironment.getApplication();
        RecorderInit init = RecorderInit.init(app, false);
        init.setNetUrl("http://localhost:1/api/");

        RecordUserVo user = new RecordUserVo();
        user.setUserId("u-7");
        user.setUserName("张医生");
        init.appLogin(user);
        init.appStart(new RecordProductVo("hcn.chaoyang.doctor_android", "hcn.chaoyang", "doctor", "20"));

        List<UserAction> actions = new UserActionHelper().getAll();
        assertEquals(1, actions.size());
        UserAction boot = actions.get(0);
        assertEquals("boot", boot.getStatisticalIndexCode());
        assertEquals(1, boot.getDuration());
        assertEquals("hcn.chaoyang.doctor_android", boot.getProductCode());
        assertEquals("20", boot.getRoleType());
        assertEquals("2", boot.getPhonePlatform());
        assertEquals("u-7", boot.getUserId());
        assertEquals("张医生", boot.getUserName());

        init.appLoginOut();
        assertNull(new LoginInfoHelper().getLoginInfo());
    }
}
