/*
 * Covers the consult screens through the AppUser helpers and Robolectric shadows. The first test
 * sends a picture by feeding a fake album result back into the consult, then sends a text message,
 * then reopens the consult list to check its last message and time. The second test taps two
 * experts in quick succession and collects every consult screen started, checking that each one
 * carries the doctor tapped for it. Native graphics mode is on so the picture is really decoded
 * and drawn for the red-pixel check.
 */
package com.bs.cloud.activity.app.home.consultexpert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.bs.cloud.AppUser;
import com.bs.cloud.R;
import com.bs.cloud.model.consultexpert.ConsultIndexVo;
import com.bs.cloud.util.DateUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * 专家咨询 → a colleague's consult → a picture from the album sent: it shows drawn in the consult;
 * then a message sent: it shows in the consult, and the list of consults shows it as the consult's
 * last message, of today.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ConsultMessageTest {

    @Rule
    public final TestRule backend = AppUser.backend();

    @Test
    public void aMessageSentShowsInTheConsultAndAsItsLastInTheList() throws Exception {
        Activity tabs = AppUser.logIn();
        AppUser.tap(tabs, "专家咨询");
        Activity consults = AppUser.follow(tabs);
        assertTrue(AppUser.waitToShow(consults, "李秀兰"));
        AppUser.tap(consults, "李秀兰");
        Activity consult = AppUser.follow(consults);
        assertTrue(AppUser.waitToShow(consult, "请帮忙看一下张伟的血压记录"));

        // Storage is mounted and the permissions granted before the picture button is pressed, so
        // the flow does not stop at either check.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(tabs.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        consult.findViewById(R.id.input_more).performClick();
        consult.findViewById(R.id.input_picture).performClick();
        File picture = AppUser.redPicture(new File(consult.getCacheDir(), "album.jpg"));
        // The album request the screen started is answered with the picture's file URI, as if it
        // had been picked there.
        Intent asked = shadowOf(consult).getNextStartedActivityForResult().intent;
        shadowOf(consult).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertTrue(AppUser.waitToShow(consult, "王建国"));
        // The picture is listed under the sender's name; its img view is what must draw red.
        View shown = AppUser.row(consult, "王建国").findViewById(R.id.img);
        assertTrue("the picture draws in the consult", AppUser.drawsRed(shown));

        EditText input = consult.findViewById(R.id.edit_input);
        input.setText("收到，建议复测血压");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // An emptied input is the sign that the send went through.
        assertTrue("the input is cleared once sent", AppUser.waitFor(() -> input.length() == 0, 10000));
        assertTrue("the message shows in the consult", AppUser.waitToShow(consult, "收到，建议复测血压"));

        // Both screens are closed and the list is opened fresh, so it loads the consults again
        // instead of showing what it had before.
        consult.finish();
        consults.finish();
        AppUser.tap(tabs, "专家咨询");
        consults = AppUser.follow(tabs);
        assertTrue("the list shows the consult's last message", AppUser.waitToShow(consults, "收到，建议复测血压"));
        View row = AppUser.row(consults, "收到，建议复测血压");
        assertNotNull(AppUser.find(row, "李秀兰"));
        String today = DateUtil.getDateTime("yyyy-MM-dd", System.currentTimeMillis());
        // Only the date part is compared, since tvTime may carry more after it.
        assertTrue(((TextView) row.findViewById(R.id.tvTime)).getText().toString().startsWith(today));
    }

    /** 其他专家: 李秀兰 tapped, then 钱立 before the answer comes: one consult opens with 李秀兰, the other with 钱立. */
    @Test
    public void aConsultOpensWithTheDoctorTappedForItNotTheOneTappedAfter() throws Exception {
        Activity tabs = AppUser.logIn();
        AppUser.tap(tabs, "专家咨询");
        Activity consults = AppUser.follow(tabs);
        AppUser.tap(consults, "通讯录");
        assertTrue(AppUser.waitToShow(consults, "其他专家"));
        AppUser.tap(consults, "其他专家");
        Activity experts = AppUser.follow(consults);
        assertTrue(AppUser.waitToShow(experts, "钱立"));

        AppUser.row(experts, "李秀兰").findViewById(R.id.content).performClick();
        // Both taps come before either answer arrives, which is the case being tested.
        AppUser.row(experts, "钱立").findViewById(R.id.content).performClick();
        List<String> opened = new ArrayList<>();
        // Started screens are collected as they come, until there are two or 15000 ms pass; the
        // wait's result is not checked because the set comparison below fails on too few.
        AppUser.waitFor(() -> {
            ShadowActivity.IntentForResult next = shadowOf(experts).getNextStartedActivityForResult();
            if (next != null) {
                ConsultIndexVo consult = (ConsultIndexVo) next.intent.getSerializableExtra("data");
                opened.add(AppUser.screenOf(next.intent) + " " + consult.objName + " " + consult.objId);
            }
            return opened.size() == 2;
        }, 15000);
        String screen = ConsultActivity.class.getName();
        // Compared as sets, so the order the two screens start in does not matter.
        assertEquals(new HashSet<>(Arrays.asList(screen + " 李秀兰 1002", screen + " 钱立 1004")), new HashSet<>(opened));
    }
}
