/*
 * Drives a resident's chronic-disease screens through the AppUser helpers, one scenario per test.
 * diseaseFile walks from login to the resident's file, newDiabetesFile opens the create form on
 * that file and fills it, and save submits a form and waits for it to close. The tests chain these
 * helpers, then read values back from screens opened earlier, such as the record screen after the
 * edit form on top of it closes.
 */
package com.bs.cloud.activity.app.disease;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.bs.cloud.AppUser;
import com.bs.cloud.R;
import com.bs.cloud.activity.home.MainTabActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.LocalDate;

/**
 * A resident's chronic-disease file (residents tab → resident → 慢病档案): a diabetes record made
 * and then changed (a weight of only a point refused), and a follow-up visit recorded. The screen
 * is tall enough to show the whole form.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h4000dp")
public class DiseaseFileTest {

    /**
     * JUnit applies this rule around every test; the field must stay public for JUnit to accept
     * it.
     */
    @Rule
    public final TestRule backend = AppUser.backend();

    /** From the start to the resident's 慢病档案. */
    private static Activity diseaseFile(String resident) throws Exception {
        MainTabActivity tabs = AppUser.logIn();
        tabs.findViewById(R.id.lay2).performClick();
        // The list fills in after the tab switch, so the name is waited for first and a false
        // result fails here rather than at the tap.
        assertTrue(AppUser.waitToShow(tabs, resident));
        AppUser.tap(tabs, resident);
        Activity detail = AppUser.follow(tabs);
        AppUser.tap(detail, "慢病档案");
        return AppUser.follow(detail);
    }

    private static void save(Activity form) {
        AppUser.tap(form, "保存");
        AppUser.answer("确定");
        // Passes only if the form finishes within 10000 ms; the message names the form's class so
        // a failure shows which form stayed open.
        assertTrue(form.getClass().getSimpleName() + " saved", AppUser.waitFor(form::isFinishing, 10000));
    }

    /** 新建糖尿病档案, filled in with the weight given. */
    private static Activity newDiabetesFile(Activity file, String weight) throws Exception {
        // In these tests the button shows only while the resident has no diabetes record, so this
        // fails for a resident who already has one.
        assertTrue(AppUser.waitToShow(file, "新建糖尿病档案"));
        AppUser.tap(file, "新建糖尿病档案");
        Activity form = AppUser.follow(file);
        AppUser.enter(form.getWindow().getDecorView(), "体重", weight);
        // Height and fasting glucose are fixed so later checks can look for 7.1 on the saved
        // record.
        AppUser.enter(form.getWindow().getDecorView(), "身高", "170");
        AppUser.enter(form.getWindow().getDecorView(), "空腹血糖值", "7.1");
        return form;
    }

    @Test
    public void aDiabetesRecordIsSavedThenChanged() throws Exception {
        Activity file = diseaseFile("张伟");
        Activity form = newDiabetesFile(file, "65");
        save(form);

        // The create button leaving the file is the sign that the saved record reached the list.
        assertTrue("the record is listed", AppUser.waitFor(() -> !AppUser.shows(file, "新建糖尿病档案"), 10000));
        AppUser.tap(file, "糖尿病档案");
        Activity record = AppUser.follow(file);
        assertTrue(AppUser.waitToShow(record, "65"));
        assertTrue(AppUser.shows(record, "7.1"));

        AppUser.tap(record, "编辑");
        form = AppUser.follow(record);
        AppUser.enter(form.getWindow().getDecorView(), "体重", "70");
        save(form);
        assertTrue("the record shows the change", AppUser.waitToShow(record, "70"));
        // 65 being gone shows the record was changed in place, not added to.
        assertFalse(AppUser.shows(record, "65"));
        assertTrue("the rest is kept", AppUser.shows(record, "7.1"));
    }

    @Test
    public void aWeightOfOnlyAPointIsRefusedNotACrash() throws Exception {
        // save is not used here because it asserts that the form closes.
        Activity form = newDiabetesFile(diseaseFile("张伟"), ".");
        AppUser.tap(form, "保存");
        AppUser.answer("确定");
        assertTrue("the weight is refused", AppUser.toasts("体重不得小于20kg"));
        assertFalse("the form stays open", form.isFinishing());
    }

    @Test
    public void aFollowUpVisitIsRecordedAndTheNextOnePlanned() throws Exception {
        Activity file = diseaseFile("刘芳");
        // 刘芳 already has a record, so the file must drop its create button before the record link
        // can be tapped.
        assertTrue(AppUser.waitFor(() -> !AppUser.shows(file, "新建糖尿病档案"), 10000));
        AppUser.tap(file, "糖尿病档案");
        Activity record = AppUser.follow(file);
        AppUser.tap(record, "随访记录");
        // Taken once so the due date and the visit date compare against the same day.
        String today = LocalDate.now().toString();
        assertTrue(AppUser.waitToShow(record, "•下次随访日期：" + today));
        AppUser.tap(record, "立即记录");
        Activity visit = AppUser.follow(record);

        String[][] choices = {{"随访类型", "家庭"}, {"目前评估", "血糖控制良好"}, {"危急情况评估", "无"}, {"症状", "无症状"},
                {"劳动强度", "轻体力劳动"}, {"体重分类", "理想"}, {"足背动脉搏动", "触及正常"}, {"心理调整", "良好"},
                {"遵医行为", "良好"}, {"服药依从性", "规律"}, {"药物不良反应", "无"}, {"低血糖反应", "无"},
                {"并发症变化", "无变化"}, {"随访分类", "控制满意"}};
        // A pick may close the options screen itself; otherwise 确定 closes it, so both kinds of
        // field go through one loop.
        for (String[] choice : choices) {
            AppUser.tap(visit, choice[0]);
            Activity options = AppUser.follow(visit);
            AppUser.tap(options, choice[1]);
            if (!options.isFinishing()) {
                AppUser.tap(options, "确定");
            }
        }
        // The BMI matches the height and weight typed: 58 / 1.60² = 22.66, which rounds to 22.7.
        String[][] entries = {{"收缩压", "130"}, {"舒张压", "80"}, {"空腹血糖", "6.8"}, {"身高", "160"}, {"体重", "58"},
                {"目标体重", "56"}, {"BMI", "22.7"}, {"腰围", "80"}, {"目标腰围", "78"}, {"日吸烟量(支)", "0"},
                {"目标量(支)", "0"}, {"日饮酒量(两)", "0"}, {"目标量(两)", "0"}, {"运动量(次/每周)", "3"},
                {"目标运动(次/每周)", "5"}, {"运动量时长(分钟/次)", "30"}, {"目标运动时长(分钟/次)", "30"},
                {"主食(克/天)", "250"}, {"目标(克/天)", "250"}, {"随机血糖(mmol/L)", "7.2"}};
        for (String[] entry : entries) {
            AppUser.enter(visit.getWindow().getDecorView(), entry[0], entry[1]);
        }
        save(visit);

        assertTrue("the visit made is listed", AppUser.waitToShow(record, "•" + today));
        assertTrue(AppUser.shows(record, "已随访"));
        assertTrue(AppUser.shows(record, "家庭"));
        // plusMonths keeps the day of month, or takes the last day of a shorter month: a 31st
        // becomes the 30th when the month three on has 30 days.
        assertTrue("the next one is due a quarter later",
                AppUser.shows(record, "•下次随访日期：" + LocalDate.now().plusMonths(3)));
    }
}
