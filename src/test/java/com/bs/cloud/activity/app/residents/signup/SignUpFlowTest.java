package com.bs.cloud.activity.app.residents.signup;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import com.bs.cloud.AppUser;
import com.bs.cloud.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.Period;

/**
 * A doctor signs a new resident up from the residents tab's add icon: the server knows nobody with
 * the ID number, so the doctor fills the person in, picks the address, package, label and
 * hospitals, reads the protocol naming both parties and submits; the resident is then signed and
 * listed under the letter of her name, her file showing her ID type, and the next sign-up starts
 * with none of the first one's members. A resident already signed is told so, not signed again.
 */
@RunWith(RobolectricTestRunner.class)
public class SignUpFlowTest {

    @Rule
    public final TestRule backend = AppUser.backend();

    /** From the residents tab's add icon to the sign details of a person new to the server. */
    private static Activity signDetails(Activity tabs, String idNumber, String name, String phone) {
        tabs.findViewById(R.id.iv_add).performClick();
        Activity add = AppUser.follow(tabs);
        AppUser.type(add, "请输入证件号码", idNumber);
        add.findViewById(R.id.bt_next).performClick();
        Activity person = AppUser.follow(add);
        AppUser.idle(500);
        AppUser.type(person, "请输入姓名", name);
        AppUser.type(person, "请输入手机号码", phone);
        AppUser.tap(person, "下一步");
        return AppUser.follow(person);
    }

    /** The picker opened from the screen, where the user taps the texts in turn. */
    private static void pick(Activity screen, String row, String... texts) {
        AppUser.tap(screen, row);
        Activity picker = AppUser.follow(screen);
        for (String text : texts) {
            assertTrue(text, AppUser.waitToShow(picker, text));
            AppUser.tap(picker.findViewById(R.id.recyclerview), text);
        }
        AppUser.back(picker);
    }

    @Test
    public void aNewResidentIsSignedUpAndListed() throws Exception {
        Activity tabs = AppUser.logIn();
        tabs.findViewById(R.id.lay2).performClick();
        Activity details = signDetails(tabs, "110105199005050028", "吴丽", "13900000009");
        AppUser.tap(details, "地址");
        Activity address = AppUser.follow(details);
        AppUser.tap(address, "请选择省市区");
        Activity region = AppUser.follow(address);
        assertTrue(AppUser.waitToShow(region, "北京市"));
        for (String place : new String[]{"北京市", "北京市", "朝阳区"}) {
            AppUser.tap(region.findViewById(R.id.recyclerview), place);
        }
        AppUser.type(address, R.id.etAddressDetail, "建外街道8号楼");
        AppUser.tap(address, "保存");
        AppUser.back(address);
        AppUser.tap(details, "服务包");
        Activity packages = AppUser.follow(details);
        assertTrue(AppUser.waitToShow(packages, "基础服务包"));
        AppUser.tap(packages, "基础服务包");
        AppUser.tap(packages, "确定(1)");
        AppUser.back(packages);
        assertTrue("the package picked shows", AppUser.shows(details, "已选1"));

        AppUser.tap(details, "下一步");
        Activity confirm = AppUser.follow(details);
        AppUser.tap(confirm, "管理类型");
        Activity labels = AppUser.follow(confirm);
        assertTrue(AppUser.waitToShow(labels, "高血压"));
        AppUser.tap(labels, "高血压");
        AppUser.tap(labels, "保存");
        AppUser.back(labels);
        pick(confirm, "区级医院", "朝阳区医院");
        pick(confirm, "市级医院", "北京市朝阳医院");
        AppUser.tap(confirm, "《签约协议》");
        Activity protocol = AppUser.follow(confirm);
        AppUser.idle(500);
        String body = shadowOf((WebView) protocol.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
        assertTrue(body, body.contains("甲方：吴丽") && body.contains("110105199005050028") && body.contains("建国家庭医生团队"));
        AppUser.tap(confirm, "我已阅读并同意");
        AppUser.tap(confirm, "提交");
        Activity done = AppUser.follow(confirm);
        assertTrue(AppUser.shows(done, "签约成功"));

        AppUser.tap(done, "返回首页");
        Activity home = AppUser.follow(done);
        home.findViewById(R.id.lay2).performClick();
        assertTrue("the resident is listed", AppUser.waitToShow(home, "吴丽"));
        View name = AppUser.find(home.getWindow().getDecorView(), "吴丽");
        int age = Period.between(LocalDate.of(1990, 5, 5), LocalDate.now()).getYears();
        assertNotNull("with the age of the ID number", AppUser.find((View) name.getParent(), age + "岁"));
        assertNotNull("under the letter of her name", AppUser.find(AppUser.row(home, "吴丽"), "W"));
        AppUser.tap(home, "吴丽");
        Activity file = AppUser.follow(home);
        assertTrue("her ID type", AppUser.waitToShow(file, "居民身份证"));
        AppUser.tapBack(file);
        AppUser.back(file);

        Activity next = signDetails(home, "110105198808080031", "赵刚", "13900000010");
        assertTrue(AppUser.shows(next, "赵刚"));
        assertFalse("the first sign-up's member is not carried on", AppUser.shows(next, "吴丽"));

        home.findViewById(R.id.iv_add).performClick();
        Activity add = AppUser.follow(home);
        AppUser.type(add, "请输入证件号码", "110105196001010033");
        add.findViewById(R.id.bt_next).performClick();
        assertTrue("a resident already signed is told so", AppUser.waitFor(() -> AppUser.find(ShadowDialog.getLatestDialog()
                .getWindow().getDecorView(), "该居民已经签约【朝阳区第一社区卫生服务中心   建国家庭医生团队】,不能再签") != null, 10000));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(AppUser.find(dialog, "张伟"));
        int his = Period.between(LocalDate.of(1960, 1, 1), LocalDate.now()).getYears();
        assertNotNull("his age of today", AppUser.find(dialog, his + "岁"));
    }
}
