package com.selverio.healthy.view.index.detect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ListView;

import com.bs.cloud.AppUser;
import com.bs.cloud.activity.home.MainTabActivity;
import com.ralvomex.jkjc.R;
import com.selverio.healthy.widget.chart.model.AxisValue;
import com.selverio.healthy.widget.chart.model.LineChartData;
import com.selverio.healthy.widget.chart.view.LineChartView;
import com.selverio.healthy.widget.loopview.LoopView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

/**
 * Health detection of a resident (residents tab -> 张伟 -> 健康监测 -> 血压): a reading entered by
 * hand is saved, then shows in the chart (whose Y labels stand at their values), the record list and 近期记录, marked as high.
 */
@RunWith(RobolectricTestRunner.class)
public class BloodPressureEntryTest {

    @Rule
    public final TestRule backend = AppUser.backend();

    @Test
    public void aHighBloodPressureIsSavedListedAndMarked() throws Exception {
        Activity grid = grid();
        AppUser.tap(grid, "血压");
        Activity pressure = AppUser.follow(grid);
        // Waiting for 135/85 lets the chart load its data before its axis is read.
        assertTrue(AppUser.waitToShow(pressure, "135/85"));
        // The chart's data is read from LineChartView's private field by reflection.
        Field data = LineChartView.class.getDeclaredField("data");
        data.setAccessible(true);
        for (AxisValue y : ((LineChartData) data.get(pressure.findViewById(R.id.chart))).getAxisYLeft().getValues()) {
            // Each Y label, parsed as a float, must equal the value it stands at exactly, with a
            // delta of 0.
            assertEquals("the Y label stands at its value", Float.parseFloat(y.getLabel()), y.getValue(), 0);
        }

        AppUser.tap(pressure, "手动录入");
        Activity enter = AppUser.follow(pressure);
        ((LoopView) enter.findViewById(R.id.enter_left)).setCurrentPosition(130);
        ((LoopView) enter.findViewById(R.id.enter_center)).setCurrentPosition(75);
        // The wheels were set to positions 130 and 75 above; the test expects the saved reading to
        // show as 150/95.
        AppUser.tap(enter, "保存");
        assertTrue(AppUser.waitFor(enter::isFinishing, 10000));
        AppUser.back(enter);
        // Once the entry screen has closed, the new reading must show on the pressure screen
        // together with the 偏高 mark.
        assertTrue(AppUser.waitToShow(pressure, "150/95") && AppUser.shows(pressure, "偏高"));

        pressure.findViewById(R.id.chart_menu).performClick();
        Activity list = AppUser.follow(pressure);
        // the newest first: once listed, the list is scrolled to its top
        ListView rows = list.findViewById(R.id.fragment_liebiao_listview);
        // waitFor polls until the list holds more than two rows.
        assertTrue(AppUser.waitFor(() -> rows.getCount() > 2, 10000));
        rows.setSelection(0);
        assertTrue(AppUser.waitToShow(list, "150/95mmhg"));
        // The left flag on the list row is the high mark.
        assertTrue(list.findViewById(R.id.jkjc_list_flag_left).isShown());
        // Each screen is finished and then handed to back, which returns to the grid so 近期记录 can
        // be tapped.
        list.finish();
        AppUser.back(list);
        pressure.finish();
        AppUser.back(pressure);

        AppUser.tap(grid, "近期记录");
        Activity recent = AppUser.follow(grid);
        assertTrue(AppUser.waitToShow(recent, "150/95 mmHg"));
        // On the 近期记录 screen the mark is the right flag.
        assertTrue(recent.findViewById(R.id.jkjc_list_flag_right).isShown());
    }

    @Test
    public void aHeightSetBeforeAnyWeightIsKept() throws Exception {
        Activity grid = grid();
        AppUser.tap(grid, "体重");
        Activity weight = AppUser.follow(grid);
        // The first opening of the weight screen asks for the height; confirming it stores the
        // height before any weight exists.
        heightAsked().findViewById(R.id.dialog_confirm).performClick();
        weight.finish();
        AppUser.back(weight);
        AppUser.tap(grid, "体重");
        AppUser.follow(grid);
        // heightAsked gives null when no height dialog is showing, so the second opening must not
        // show one.
        assertNull("the height is asked only once", heightAsked());
    }

    /** Residents tab -> 张伟 -> 健康监测. */
    private static Activity grid() throws Exception {
        MainTabActivity tabs = AppUser.logIn();
        // lay2 comes from com.bs.cloud's R, not from the module's R imported above.
        tabs.findViewById(com.bs.cloud.R.id.lay2).performClick();
        assertTrue(AppUser.waitToShow(tabs, "张伟"));
        AppUser.tap(tabs, "张伟");
        Activity resident = AppUser.follow(tabs);
        assertTrue(AppUser.waitToShow(resident, "健康监测"));
        AppUser.tap(resident, "健康监测");
        Activity grid = AppUser.follow(resident);
        assertTrue(AppUser.waitToShow(grid, "血压"));
        return grid;
    }

    /** The height dialog while it is shown, else null. */
    private static Dialog heightAsked() {
        // Robolectric's list also keeps dialogs that have since closed, so only one that is still
        // showing and holds the confirm button counts.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.dialog_confirm) != null) return dialog;
        }
        return null;
    }
}
