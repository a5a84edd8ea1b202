/*
 * Holds one appointment and derives its display state from clinicFlag (visited), failFlag
 * (no-show) and the status code 1 to 6. getDetailState builds the detail page state in three
 * independent steps: the evaluate button, the rebook or cancel button, and the status tip.
 * getStatePair gives the shorter list-row label, and in both a visit or no-show flag outranks
 * status. The other helpers format dates and identity text, and getAppointDoc carries the doctor
 * and department into a new AppointDocVo.
 */
package com.bs.cloud.model.appoint.his;

import android.text.TextUtils;
import android.util.Pair;

import com.bs.cloud.R;
import com.bs.cloud.model.BaseVo;
import com.bs.cloud.model.appoint.AppointDocVo;
import com.bs.cloud.util.DateUtil;
import com.dallavan.baselib.util.StringUtil;

/**
 * 挂后列表实体类
 * //1:预约中，2：预约成功，3：预约失败，4：取消预约中，5：取消预约成功，6：取消预约失败
 */
public class AppointHisVo extends BaseVo {

    /**
     * Status codes are compared as strings with TextUtils.equals, so a null status matches none of
     * them.
     */
    public static final String APPOINT_DOING = "1";
    public static final String APPOINT_SUCCESS = "2";
    public static final String APPOINT_FAIL = "3";
    public static final String APPOINT_CANCELLING = "4";
    public static final String APPOINT_CANCEL_SUCCESS = "5";
    public static final String APPOINT_CANCEL_FAIL = "6";//取消预约失败 不能再预约了


    public String addEvaluationFlag;
    public String cardNo;
    public String cardType;
    public String cardTypeText;
    public String clinicDoctorId;
    public String clinicDoctorName;
    public Long clinicDt;
    public String clinicFlag;
    public int defineId;
    public String doctorId;
    public String doctorLevelText;
    public String doctorName;
    public String endTime;
    public String evaluationFlag;
    public String failFlag;
    public int id;
    public String identityNo;
    public String identityType;
    public String identityTypeText;
    public String mpiId;
    public String orgId;
    public String orgFullName;
    public String planTime;
    public String regDeptId;
    public String regDeptName;
    public Long regDt;
    public Long regDtX;
    public String regName;
    public String regRecordId;
    public String regSex;
    public String regSexText;
    /**
     * tenantId : hcn.chaoyang
     */
    public String tenantId;
    /**
     * Null counts as already past in isOverdue, which hides the cancel button.
     */
    public Long workDate;
    public String workId;
    public String startTime;
    /**
     * 预约来源
     */
    public String source;

    /**
     * 状态：1:预约中，2：预约成功，3：预约失败，4：取消预约中，5：取消预约成功，6：取消预约失败
     */
    public String status;
    //1：初诊 2：复诊
    public String reviewFlag;
    public int priorLevel;
    public String seqId;

    /**
     * An unknown or null reviewFlag gives an empty string.
     */
    public String getReviewFlagStr() {
        if (TextUtils.equals("1", reviewFlag)) {
            return "初诊";
        }
        if (TextUtils.equals("2", reviewFlag)) {
            return "复诊";
        }
        return "";
    }

    /**
     * An appointment counts as a doctor one only when doctorId is non-empty; otherwise the display
     * helpers fall back to the department.
     */
    public boolean isDocAppoint() {
        return !TextUtils.isEmpty(doctorId);
    }

    public boolean isClinicDoctorId() {
        return !TextUtils.isEmpty(clinicDoctorId);
    }

    /**
     * The prefix is always present, so a null regDt gives the label alone.
     */
    public String getSubmitDateStr() {
        StringBuilder builder = new StringBuilder("提交时间：");
        if (regDt != null) {
            builder.append(DateUtil.getDateTime("yyyy-MM-dd HH:mm", regDt));
        }
        return builder.toString();
    }

    /**
     * Compares against a fixed tenant id; getDetailState offers evaluation only when this holds.
     */
    public boolean isSameTenant() {
        return TextUtils.equals(tenantId, "hcn.chaoyang");
    }

    /**
     * Returns a new AppointDetailStateVo; any field a branch does not set keeps that class's
     * default.
     */
    public AppointDetailStateVo getDetailState() {
        AppointDetailStateVo stateVo = new AppointDetailStateVo();

        if (isClinicFlag()) {
            // Can-evaluate is tested first, so when both flags are "1" the button reads 评价 with
            // state 3. Both branches also need the same tenant and a clinic doctor id.
            if (isSameTenant() && isCanEvaluate() && isClinicDoctorId()) {
                stateVo.isShowEvaluate = true;
                stateVo.evaluateState = 3;
                stateVo.evaluateTxt = "评价";
                stateVo.evaluateTxtColor = R.color.white;
                stateVo.evaluateBg = R.drawable.orange_small_round_rect_n;
            } else if (isSameTenant() && isEvaluated() && isClinicDoctorId()) {
                stateVo.isShowEvaluate = true;
                stateVo.evaluateState = 4;
                stateVo.evaluateTxt = "查看评价";
                stateVo.evaluateTxtColor = R.color.orange;
                stateVo.evaluateBg = R.drawable.white_small_round_rect_lineorange;
            } else {
                stateVo.isShowEvaluate = false;
            }
        }

        // Rebooking (state 2) is offered after a visit, a no-show, a failed booking or a completed
        // cancel, and these cases outrank the cancel branch below.
        if (isClinicFlag() || isFailFlag() || TextUtils.equals(status, AppointHisVo.APPOINT_FAIL) || TextUtils.equals(status, APPOINT_CANCEL_SUCCESS)) {
            stateVo.isShowAppoint = true;
            stateVo.appointBg = R.drawable.bule_small_round_rect_n;
            stateVo.appointState = 2;
            stateVo.appointTxt = "再次预约";
        } else {
            //2预约成功取消失败才会有取消预约
            if (TextUtils.equals(status, AppointHisVo.APPOINT_SUCCESS) || TextUtils.equals(status, APPOINT_CANCEL_FAIL)) {
                // A workDate at or before now, or a null one, hides the cancel button even though
                // the status allows it.
                if (isOverdue()) {
                    stateVo.isShowAppoint = false;
                } else {
                    stateVo.isShowAppoint = true;
                    stateVo.appointBg = R.drawable.red_small_round_rect_n;
                    stateVo.appointState = 1;
                    stateVo.appointTxt = "取消预约";
                }
            } else {
                stateVo.isShowAppoint = false;
            }
        }

        // The tip follows this order: evaluated, then visited, then no-show, then status. E.g.
        // status "2" with clinicFlag "1" and evaluationFlag "0" shows 已就诊, and a null or unknown
        // status with no flags leaves the tip unset.
        if (isEvaluated()) {
            stateVo.tipColor = R.color.orange;
            stateVo.tipTxt = "预约状态：已评价";
        } else if (isClinicFlag()) {
            stateVo.tipColor = R.color.orange;
            stateVo.tipTxt = "预约状态：已就诊";
        } else if (isFailFlag()) {
            stateVo.tipColor = R.color.red;
            stateVo.tipTxt = "预约状态：预约未就诊";
        } else if (status != null) {
            switch (status) {
                case APPOINT_DOING:
                    stateVo.tipColor = R.color.orange;
                    stateVo.tipTxt = "预约状态：预约中";
                    break;
                case APPOINT_SUCCESS:
                    stateVo.tipColor = R.color.orange;
                    stateVo.tipTxt = "预约状态：预约成功";
                    break;
                case APPOINT_FAIL:
                    stateVo.tipColor = R.color.red;
                    stateVo.tipTxt = "预约状态：预约失败";
                    break;
                case APPOINT_CANCELLING:
                    stateVo.tipColor = R.color.orange;
                    stateVo.tipTxt = "预约状态：取消预约中";
                    break;
                case APPOINT_CANCEL_SUCCESS:
                    stateVo.tipColor = R.color.red;
                    stateVo.tipTxt = "预约状态：预约已取消";
                    break;
                case APPOINT_CANCEL_FAIL:
                    stateVo.tipColor = R.color.red;
                    stateVo.tipTxt = "预约状态：取消预约失败";
                    break;
            }
        }

        return stateVo;
    }

    private boolean isOverdue() {
        return workDate == null || workDate <= System.currentTimeMillis();
    }

    private boolean isClinicFlag() {
        return TextUtils.equals("1", clinicFlag);
    }

    public boolean isEvaluated() {
        return TextUtils.equals("1", evaluationFlag);
    }

    public boolean isCanEvaluate() {
        return TextUtils.equals("1", addEvaluationFlag);
    }

    /**
     * Starts from black text with an empty label, which stays for a null or unknown status. Unlike
     * getDetailState, evaluationFlag is read only inside the visited branch, so evaluationFlag "1"
     * with clinicFlag "0" and status "2" gives 预约成功.
     */
    public Pair<Integer, String> getStatePair() {
        Pair<Integer, String> resultPair = new Pair<>(R.color.black_text, "");

        if (isClinicFlag()) {
            //已就诊
            if (isEvaluated()) {
                resultPair = new Pair<>(R.color.black_text, "已评价");
            } else {
                resultPair = new Pair<>(R.color.black_text, "已就诊");
            }
        } else if (isFailFlag()) {
            //未就诊
            resultPair = new Pair<>(R.color.red, "预约未就诊");
        } else if (status != null) {
            switch (status) {
                case APPOINT_DOING:
                    resultPair = new Pair<>(R.color.orange, "预约中");
                    break;
                case APPOINT_SUCCESS:
                    resultPair = new Pair<>(R.color.orange, "预约成功");
                    break;
                case APPOINT_FAIL:
                    resultPair = new Pair<>(R.color.red, "预约失败");
                    break;
                case APPOINT_CANCELLING:
                    resultPair = new Pair<>(R.color.orange, "取消预约中");
                    break;
                case APPOINT_CANCEL_SUCCESS:
                    resultPair = new Pair<>(R.color.red, "取消预约成功");
                    break;
                case APPOINT_CANCEL_FAIL:
                    resultPair = new Pair<>(R.color.red, "取消预约失败");
                    break;
            }
        }
        return resultPair;
    }

    private boolean isFailFlag() {
        //0否、1是
        return TextUtils.equals("1", failFlag);
    }

    /**
     * workDate, startTime and endTime must all be set, else the result is empty; otherwise the
     * form is the date as yyyy-MM-dd, a space, then start-end.
     */
    public String getAppointTimeStr() {
        StringBuilder timeBuilder = new StringBuilder();

        if (workDate != null && startTime != null && endTime != null) {
            timeBuilder.append(DateUtil.getDateTime("yyyy-MM-dd", workDate));
            timeBuilder.append(" ");
            timeBuilder.append(startTime);
            timeBuilder.append("-");
            timeBuilder.append(endTime);
        }
        return timeBuilder.toString();
    }

    /**
     * cardNo wins over identityNo. The result is the name followed by "(type-number)", with the
     * number passed through StringUtil.getCardStr, or just the name when both are empty.
     */
    public String getPersonInfo() {
        StringBuilder builder = new StringBuilder(StringUtil.notNull(regName));
        //1.证件号（医保）2.身份证号
        if (!TextUtils.isEmpty(cardNo)) {
            builder.append("(");
            builder.append(cardTypeText);
            builder.append("-");
            builder.append(StringUtil.getCardStr(cardNo));
            builder.append(")");
        } else if (!TextUtils.isEmpty(identityNo)) {
            builder.append("(");
            builder.append(identityTypeText);
            builder.append("-");
            builder.append(StringUtil.getCardStr(identityNo));
            builder.append(")");
        }
        return builder.toString();
    }

    /**
     * Makes the same choice as getPersonInfo but without the name or parentheses, so both empty
     * gives "".
     */
    public String getCardInfo() {
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(cardNo)) {
            builder.append(cardTypeText);
            builder.append("-");
            builder.append(StringUtil.getCardStr(cardNo));
        } else if (!TextUtils.isEmpty(identityNo)) {
            builder.append(identityTypeText);
            builder.append("-");
            builder.append(StringUtil.getCardStr(identityNo));
        }
        return builder.toString();
    }

    /**
     * Copies only the organization, department and doctor fields; schedule, status and patient
     * data are not carried over.
     */
    public AppointDocVo getAppointDoc() {
        AppointDocVo appointDocVo = new AppointDocVo();
        appointDocVo.orgId = orgId;
        appointDocVo.orgFullName = orgFullName;
        appointDocVo.regDeptId = regDeptId;
        appointDocVo.regDeptName = regDeptName;

        appointDocVo.doctorId = doctorId;
        appointDocVo.doctorName = doctorName;
        appointDocVo.doctorLevelText = doctorLevelText;
        return appointDocVo;
    }

    /**
     * Equality is by id alone, so two records with the same id are equal whatever their other
     * fields hold.
     */
    @Override
    public boolean equals(Object obj) {
        AppointHisVo other = (AppointHisVo) obj;
        return this.id == other.id;
    }

    /**
     * Doctor appointments show the doctor name and others the department name, with
     * StringUtil.notNull applied to either.
     */
    public String getShowName() {
        return TextUtils.isEmpty(doctorId) ? StringUtil.notNull(regDeptName) : StringUtil.notNull(doctorName);
    }

    /**
     * The department is given here only for doctor appointments; without doctorId the result is
     * empty.
     */
    public String getShowDeptName() {
        return TextUtils.isEmpty(doctorId) ? "" : StringUtil.notNull(regDeptName);
    }
}
