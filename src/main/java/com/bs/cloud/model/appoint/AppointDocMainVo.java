/*
 * Groups a doctor's profile, registration departments and raw schedule entries, and turns the
 * schedule into a seven-day grid. initWeekPlan fills dateList and the three per-shift lists
 * together, so afterwards each holds seven entries and index i in every list is the same day. The
 * getters return those internal lists themselves, so they reflect the last initWeekPlan call and
 * are empty before the first one. hasAm, hasPm and hasNt scan regPlans directly and do not depend
 * on initWeekPlan.
 */
package com.bs.cloud.model.appoint;

import android.text.TextUtils;

import com.bs.cloud.model.BaseVo;
import com.bs.cloud.model.RegDeptBaseVo;
import com.bs.cloud.util.DateUtil;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 医生模型数据集合
 */
public class AppointDocMainVo extends BaseVo {
    public AppointDocDetailVo doctorModel;
    public RegDeptBaseVo mainOrgRegDoc;
    public ArrayList<RegDeptBaseVo> orgRegDocs;
    /**
     * regPlans : [{"address":"门诊二楼内科诊室","charge":8.0,"planTime":"1","planType":"1","seqId":"2764095","workDate":1472400000000},{"address":"门诊二楼内科诊室","charge":8.0,"planTime":"2","planType":"1","seqId":"2764103","workDate":1472400000000},{"address":"门诊二楼内科诊室","charge":8.0,"planTime":"3","planType":"1","seqId":"2764167","workDate":1472400000000},{"address":"门诊二楼内科诊室","charge":8.0,"planTime":"1","planType":"1","seqId":"2764096","workDate":1472486400000},{"address":"门诊二楼内科诊室","charge":8.0,"planTime":"3","planType":"1","seqId":"2764168","workDate":1472486400000}]
     */

    ArrayList<String> dateList = new ArrayList<>();//缓存日期用于显示

    /**
     * Raw schedule entries; may be null or empty, which hasPlan and getPlan both allow for.
     */
    public ArrayList<RegplansVo> regPlans;
    public int collectionId;

    public ArrayList<String> getDateList() {
        return dateList;
    }

    /**
     * Filled by initWeekPlan with one entry per day, never null, so a missing shift shows as an
     * empty RegplansVo.
     */
    ArrayList<RegplansVo> amPlans = new ArrayList<>();
    ArrayList<RegplansVo> pmPlans = new ArrayList<>();
    ArrayList<RegplansVo> ntPlans = new ArrayList<>();

    public ArrayList<RegplansVo> getAmPlans() {
        return amPlans;
    }

    public ArrayList<RegplansVo> getPmPlans() {
        return pmPlans;
    }

    public ArrayList<RegplansVo> getNtPlans() {
        return ntPlans;
    }

    public boolean hasAm() {
        return hasPlanTime(RegplansVo.PLAN_TIME_AM);
    }

    public boolean hasPm() {
        return hasPlanTime(RegplansVo.PLAN_TIME_PM);
    }

    public boolean hasNt() {
        return hasPlanTime(RegplansVo.PLAN_TIME_NT);
    }

    /**
     * True if any entry has the given shift code on any date; null or empty regPlans gives false.
     */
    private boolean hasPlanTime(String planTime) {
        if (hasPlan()) {
            for (RegplansVo plansVo : regPlans) {
                if (TextUtils.equals(planTime, plansVo.planTime)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Clearing first keeps repeated calls from appending to the previous week.
     */
    public void initWeekPlan(long firstTime) {
        dateList.clear();
        amPlans.clear();
        pmPlans.clear();
        ntPlans.clear();

        Calendar calendar = Calendar.getInstance();

        calendar.setTimeInMillis(firstTime);

        for (int i = 0; i < 7; i++) {
            // Day 0 is firstTime itself and each later pass adds one day, e.g. a Monday start
            // yields Monday to Sunday.
            int addDay = i == 0 ? 0 : 1;
            //noinspection MagicConstant
            calendar.add(Calendar.DAY_OF_MONTH, addDay);

            dateList.add(DateUtil.getWeek(calendar.getTimeInMillis()) + "\n" + DateUtil.getDateTime("MM.dd", calendar.getTimeInMillis()));//周一\n1.1
            amPlans.add(getPlan(RegplansVo.PLAN_TIME_AM, regPlans, calendar.getTimeInMillis()));
            pmPlans.add(getPlan(RegplansVo.PLAN_TIME_PM, regPlans, calendar.getTimeInMillis()));
            ntPlans.add(getPlan(RegplansVo.PLAN_TIME_NT, regPlans, calendar.getTimeInMillis()));
        }
    }

    /**
     * Returns the first entry on the same calendar day with the same shift code, or else a new
     * empty RegplansVo.
     */
    private RegplansVo getPlan(String planTime, ArrayList<RegplansVo> list, long dateTime) {
        if (list != null && !list.isEmpty()) {
            for (RegplansVo item : list) {
                boolean isSameDay = DateUtil.isSameDay(dateTime, item.workDate);
                boolean isSamePlanTime = TextUtils.equals(planTime, item.planTime);

                if (item.workDate != null && isSameDay && isSamePlanTime) {
                    return item;
                }
            }
            return new RegplansVo();
        }
        return new RegplansVo();
    }

    public boolean hasPlan() {
        return regPlans != null && !regPlans.isEmpty();
    }

    /**
     * Now plus 86,400,000 ms; the 1000L makes the product long, and the result keeps the current
     * time of day.
     */
    public long getPlanStartDate() {
        return System.currentTimeMillis() + 24 * 60 * 60 * 1000L;
    }

    /**
     * The default 0 means not collected.
     */
    public boolean isCollect() {
        return collectionId > 0;
    }

    public void setCollectionId(int collectionId) {
        this.collectionId = collectionId;
    }
}
