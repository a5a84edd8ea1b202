/*
 * Opens a resident's file from the residents tab through openResident, which logs in once and
 * reuses the tabs, then checks what the file shows. One test follows the signed package to its
 * services and then to one service's records. Another picks a label and reopens the file to see
 * that the label was stored. A third removes a package's price from the records before opening the
 * file and expects the own-pay part to show as zero.
 */
package com.bs.cloud.activity.app.residents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bs.cloud.AppUser;
import com.bs.cloud.R;
import com.bs.cloud.activity.app.residents.managementtype.ResidentLabelActivity;
import com.bs.cloud.activity.home.MainTabActivity;
import com.bs.cloud.util.DateUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.Records;

/**
 * A resident's file from the residents tab: the sign period, the signed package with its services
 * and a service's records, and the labels picked for the resident.
 */
@RunWith(RobolectricTestRunner.class)
public class ResidentDetailsTest {

    @Rule
    public final TestRule backend = AppUser.backend();

    /**
     * JUnit creates a new instance for each test method, so this field is null when each test
     * starts. The label test then opens the file twice on the same tabs without logging in again.
     */
    private MainTabActivity tabs;

    private Activity openResident(String name) throws Exception {
        if (tabs == null) {
            tabs = AppUser.logIn();
        }
        // lay2 switches to the residents tab, and the wait below covers the list loading.
        tabs.findViewById(R.id.lay2).performClick();
        assertTrue(AppUser.waitToShow(tabs, name));
        AppUser.tap(tabs, name);
        Activity details = AppUser.follow(tabs);
        assertEquals(ResidentDetailsActivity.class, details.getClass());
        assertTrue(AppUser.waitToShow(details, name));
        return details;
    }

    @Test
    @Config(qualifiers = "h1600dp") // the package's services below its prices
    public void theSignedPackageOpensItsServicesAndAServiceItsRecords() throws Exception {
        Activity details = openResident("张伟");
        // signed at the stand-in's operateTime, for one year
        String period = ((TextView) details.findViewById(R.id.tv_cycle)).getText().toString();
        // The period runs from the sign time to 364 days later, at 86400000 ms per day. Both dates
        // are formatted as yyyy-MM-dd and joined by 至 with no spaces.
        assertEquals(DateUtil.getDateTime("yyyy-MM-dd", 1765000000000L) + "至"
                + DateUtil.getDateTime("yyyy-MM-dd", 1765000000000L + 364L * 86400000L), period);

        // layApp_serviceBag holds one child view per package tile, so a count of 1 means exactly
        // one package is shown.
        assertEquals("one tile for the package", 1, ((ViewGroup) details.findViewById(R.id.layApp_serviceBag)).getChildCount());
        AppUser.tap(details, "基础服务包");
        Activity bag = AppUser.follow(details);
        assertTrue("the package's services", AppUser.waitToShow(bag, "年度体检"));
        AppUser.tap(bag, "健康咨询");
        Activity service = AppUser.follow(bag);
        assertEquals(ServiceDetailsActivity.class, service.getClass());
        assertTrue("the service's record", AppUser.waitToShow(service, "血压 135/85，建议低盐饮食"));
        assertTrue("the signed service's times", AppUser.shows(service, "共4次，剩余3次"));
        assertEquals("健康咨询", ((TextView) service.findViewById(R.id.tv_projects)).getText().toString());
    }

    @Test
    public void theLabelPickerOffersTheTeamsLabelsAndSavesThePick() throws Exception {
        Activity details = openResident("张伟");
        AppUser.tap(details, "管理类型");
        Activity picker = AppUser.follow(details);
        assertEquals(ResidentLabelActivity.class, picker.getClass());
        assertTrue("the team's own label", AppUser.waitToShow(picker, "行动不便"));
        assertTrue(AppUser.shows(picker, "高血压"));
        AppUser.tap(picker, "行动不便");
        AppUser.tap(picker, "保存");
        details = AppUser.back(picker);
        assertTrue(AppUser.waitToShow(details, "行动不便"));
        // stored: the file shows it when opened again
        assertTrue(AppUser.waitToShow(openResident("张伟"), "行动不便"));
    }

    /** A package without a standard price opens with its own-pay part at 0.00. */
    @Test
    public void aPackageWithoutAPriceShowsItsOwnPartAsZero() throws Exception {
        // The price field is removed before the file opens, so the own-pay cell must still render,
        // showing ￥0.00 with two decimals.
        Records.removeField("packages", "spPackId", "7001", "price");
        Activity details = openResident("张伟");
        AppUser.tap(details, "基础服务包");
        Activity bag = AppUser.follow(details);
        assertEquals(ResidentServiceBagActivity.class, bag.getClass());
        assertTrue("the own-pay cell shows", AppUser.waitToShow(bag, "自付"));
        // The own-pay label and its amount share a parent, so the amount is found through the
        // label's parent view.
        View ownPart = (View) AppUser.find(bag.getWindow().getDecorView(), "自付").getParent();
        assertEquals("￥0.00", ((TextView) ownPart.findViewById(R.id.tv_money)).getText().toString());
    }
}
