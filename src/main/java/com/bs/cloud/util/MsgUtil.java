/*
 * Maps message type codes to a list icon and to the Intent that opens the message's detail screen.
 * The static block fills iconMap with four-character codes and clickList with eight-character
 * codes once, when the class loads. getIcon reads iconMap, isInClick reads clickList, and
 * getIntent switches on the eight-character codes to pick an Activity and turn the message's JSON
 * payload into extras. A caller can ask isInClick whether a message is tappable. getIntent can
 * still return null when the payload lacks what the chosen screen is given.
 */
package com.bs.cloud.util;

import android.content.Context;
import android.content.Intent;
import android.support.v4.util.ArrayMap;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bs.cloud.R;
import com.bs.cloud.activity.app.home.appoint.history.AppointDetailActivity;
import com.bs.cloud.activity.app.home.bodytest.BodyTestResultActivity;
import com.bs.cloud.activity.app.home.confirmsign.SignDetailActivity;
import com.bs.cloud.activity.app.home.confirmsign.SignTabActivity;
import com.bs.cloud.activity.app.home.residentconsult.detail.ConsultDetailActivity;
import com.bs.cloud.activity.app.home.service.ServiceDetailActivity;
import com.bs.cloud.activity.app.home.termination.TerminationDetailsActivity;
import com.bs.cloud.activity.app.home.todo.serviceplan.ServicePlanRecordActivity;
import com.bs.cloud.activity.app.my.order.residentsorder.OrderDetailsActivity;
import com.bs.cloud.model.appoint.his.AppointHisVo;
import com.bs.cloud.model.confirmsign.PatientVo;
import com.bs.cloud.model.my.order.ResidentsOrderRecordVo;

import java.util.ArrayList;

/**
 * Holds only static state and methods; the two tables are shared by every caller and are only read
 * by the methods shown after the static block has filled them.
 */
public class MsgUtil {
    /**
     * Four-character codes are the keys of iconMap and so decide which drawable a message gets in
     * getIcon.
     */
    public static final String SYS_COMPLETE_INFO = "0101";
    public static final String SYS_FAMILY_MANAGER = "0102";
    public static final String SEE_DOC_APPOINT = "0201";
    public static final String SEE_DOC_QUEUE = "0202";
    public static final String SEE_DOC_REPORT_HIS = "0203";
    public static final String SEE_DOC_EVALUATE = "0204";
    public static final String SERVICE_MED_REMIND = "0301";
    public static final String SERVICE_MONITOR_ERROR = "0302";
    public static final String SERVICE_SIGN_DOC = "0401";
    public static final String SERVICE_FAMILY_DOC = "0402";
    public static final String SERVICE_CONSULT = "0403";
    public static final String SERVICE_FAMILY_DOC_NOTIFICATION = "0404";
    public static final String SERVICE_DYNAMIC = "0408";
    /**
     * Eight-character codes are matched exactly, with String.equals semantics, by
     * clickList.contains and by the switch in getIntent; the digits at the end of each name repeat
     * its value.
     */
    public static final String DOC_SEE_DOC_APPOINT_V_DOC_04040214 = "04040214";
    public static final String DOC_SEE_DOC_APPOINT_V_DOC_04040216 = "04040216";
    public static final String DOC_SERVICE_SIGN_DOC_04040101 = "04040101";
    public static final String DOC_SERVICE_SIGN_DOC_04040104 = "04040104";
    public static final String DOC_SERVICE_SIGN_DOC_04040102 = "04040102";
    public static final String DOC_SERVICE_SIGN_DOC_04040105 = "04040105";
    public static final String DOC_SERVICE_SIGN_DOC_04040107 = "04040107";
    public static final String DOC_SERVICE_SIGN_DOC_04040109 = "04040109";
    public static final String DOC_SERVICE_SIGN_DOC_04040112 = "04040112";
    public static final String DOC_SERVICE_SIGN_DOC_04040113 = "04040113";
    public static final String DOC_SERVICE_SIGN_DOC_04040115 = "04040115";
    public static final String DOC_SERVICE_SIGN_DOC_04040111 = "04040111";
    public static final String DOC_SERVICE_FAMILY_DOC_04040201 = "04040201";
    public static final String DOC_SERVICE_FAMILY_DOC_04040202 = "04040202";
    public static final String DOC_SERVICE_FAMILY_DOC_04040205 = "04040205";
    public static final String DOC_SERVICE_FAMILY_DOC_04040207 = "04040207";
    public static final String DOC_SERVICE_FAMILY_DOC_04040203 = "04040203";
    public static final String DOC_SERVICE_FAMILY_DOC_04040209 = "04040209";
    public static final String DOC_SERVICE_FAMILY_DOC_04040212 = "04040212";
    public static final String DOC_SERVICE_FAMILY_DOC_04040220 = "04040220";
    public static final String DOC_SERVICE_FAMILY_DOC_01010302 = "01010302";
    public static final String DOC_SERVICE_CONSULT_04040301 = "04040301";
    public static final String DOC_SERVICE_CONSULT_04040302 = "04040302";
    public static final String DOC_SYS_SCHEDULE_01010501 = "01010501";
    public static final String DOC_SERVICE_FAMILY_DOC_04040235 = "04040235";

    public static final String SERVICE_FAMILY_DOC_NOTIFICATION_BIG = "05";

    /**
     * Maps a four-character code to a drawable resource id; any code missing here falls back to
     * R.drawable.msg_system in getIcon.
     */
    private static ArrayMap<String, Integer> iconMap = new ArrayMap<>();

    /**
     * Codes for which isInClick answers true; contains is a linear equals scan, so a null or
     * unknown code simply yields false.
     */
    private static ArrayList<String> clickList = new ArrayList<>();

    static {
        // Runs once during class initialisation, before any static method can read the tables, so
        // neither table is seen half filled.
        iconMap.put(MsgUtil.SYS_COMPLETE_INFO, R.drawable.msg_perfect_info);
        iconMap.put(MsgUtil.SYS_FAMILY_MANAGER, R.drawable.msg_family);

        iconMap.put(MsgUtil.SEE_DOC_APPOINT, R.drawable.msg_icon_register);
        iconMap.put(MsgUtil.SEE_DOC_QUEUE, R.drawable.msg_queue);
        iconMap.put(MsgUtil.SEE_DOC_REPORT_HIS, R.drawable.msg_report_history);
        iconMap.put(MsgUtil.SEE_DOC_EVALUATE, R.drawable.ico_pjjl);

        iconMap.put(MsgUtil.SERVICE_MED_REMIND, R.drawable.msg_mecine_remind);
        iconMap.put(MsgUtil.SERVICE_SIGN_DOC, R.drawable.ico_jyqy);
        iconMap.put(MsgUtil.SERVICE_FAMILY_DOC, R.drawable.ico_jyfw);
        iconMap.put(MsgUtil.SERVICE_CONSULT, R.drawable.ico_zxhd);
        iconMap.put(MsgUtil.SERVICE_FAMILY_DOC_NOTIFICATION, R.drawable.msg_notification);
        iconMap.put(MsgUtil.SERVICE_MONITOR_ERROR, R.drawable.msg_monitor_error);
        iconMap.put(MsgUtil.SERVICE_DYNAMIC, R.drawable.ico_dynamic);

        // Every code added below except 04040235 also has a case in getIntent.
        clickList.add(MsgUtil.DOC_SEE_DOC_APPOINT_V_DOC_04040214);
        clickList.add(MsgUtil.DOC_SEE_DOC_APPOINT_V_DOC_04040216);

        clickList.add(MsgUtil.DOC_SERVICE_SIGN_DOC_04040101);
        clickList.add(MsgUtil.DOC_SERVICE_SIGN_DOC_04040104);
        clickList.add(MsgUtil.DOC_SERVICE_SIGN_DOC_04040102);
        clickList.add(MsgUtil.DOC_SERVICE_SIGN_DOC_04040105);
        clickList.add(MsgUtil.DOC_SERVICE_SIGN_DOC_04040107);
        clickList.add(MsgUtil.DOC_SERVICE_SIGN_DOC_04040109);
        clickList.add(MsgUtil.DOC_SERVICE_SIGN_DOC_04040112);
        clickList.add(MsgUtil.DOC_SERVICE_SIGN_DOC_04040113);
        clickList.add(MsgUtil.DOC_SERVICE_SIGN_DOC_04040115);
        clickList.add(MsgUtil.DOC_SERVICE_SIGN_DOC_04040111);

        clickList.add(MsgUtil.DOC_SERVICE_FAMILY_DOC_04040201);
        clickList.add(MsgUtil.DOC_SERVICE_FAMILY_DOC_04040202);
        clickList.add(MsgUtil.DOC_SERVICE_FAMILY_DOC_04040205);
        clickList.add(MsgUtil.DOC_SERVICE_FAMILY_DOC_04040207);
        clickList.add(MsgUtil.DOC_SERVICE_FAMILY_DOC_04040203);
        clickList.add(MsgUtil.DOC_SERVICE_FAMILY_DOC_04040209);
        clickList.add(MsgUtil.DOC_SERVICE_FAMILY_DOC_04040212);
        clickList.add(MsgUtil.DOC_SERVICE_FAMILY_DOC_04040220);

        clickList.add(MsgUtil.DOC_SERVICE_CONSULT_04040301);
        clickList.add(MsgUtil.DOC_SERVICE_CONSULT_04040302);

        // Carries the 0101 prefix of the system group, yet getIntent handles it, opening
        // ServicePlanRecordActivity with a pagerno extra.
        clickList.add(MsgUtil.DOC_SERVICE_FAMILY_DOC_01010302);

        // Listed as clickable, but getIntent has no case for this code, so for it getIntent falls
        // through to default and returns null.
        clickList.add(MsgUtil.DOC_SERVICE_FAMILY_DOC_04040235);
    }

    /**
     * Looks the code up in iconMap; an unknown code such as "0405", or null, finds no entry and
     * yields R.drawable.msg_system.
     */
    public static int getIcon(String code) {
        Integer resId = iconMap.get(code);
        // The null test must come before unboxing, since turning a null Integer into int would
        // throw NullPointerException.
        return resId == null ? R.drawable.msg_system : resId;
    }

    /**
     * Returns an Intent for message type nid built from its JSON payload data, or null when nid is
     * null, has no case, or data cannot supply the value the target screen is given.
     */
    public static Intent getIntent(Context context, String nid, String data) {
        // Needed because a switch on a null String throws NullPointerException.
        if (nid == null) {
            return null;
        }
        switch (nid) {
            case MsgUtil.DOC_SEE_DOC_APPOINT_V_DOC_04040214:
            case MsgUtil.DOC_SEE_DOC_APPOINT_V_DOC_04040216: {// 预约记录：详情
                Intent intent = new Intent(context, AppointDetailActivity.class);
                // fastjson returns null for null input, which the check below turns into a null
                // result; malformed JSON throws instead of returning null.
                AppointHisVo vo = JSON.parseObject(data, AppointHisVo.class);
                intent.putExtra("item", vo);
                // The extra is put before this check, but the Intent is dropped when vo is null,
                // so the order does not change what the caller gets.
                if (vo == null) {
                    return null;
                }
                return intent;
            }
            case MsgUtil.DOC_SERVICE_SIGN_DOC_04040101:
            case MsgUtil.DOC_SERVICE_SIGN_DOC_04040104: {
                // These two codes need no payload: data is ignored and the sign tab screen opens
                // without extras.
                return new Intent(context, SignTabActivity.class);
            }
            case MsgUtil.DOC_SERVICE_SIGN_DOC_04040102:
            case MsgUtil.DOC_SERVICE_SIGN_DOC_04040105:
            case MsgUtil.DOC_SERVICE_SIGN_DOC_04040107:
            case MsgUtil.DOC_SERVICE_SIGN_DOC_04040109: {// 签约：详情
                Intent intent = new Intent(context, SignDetailActivity.class);
                // Same parse-then-check pattern as the appointment case, with the payload read as
                // a PatientVo.
                PatientVo vo = JSON.parseObject(data, PatientVo.class);
                intent.putExtra("item", vo);
                if (vo == null) {
                    return null;
                }
                return intent;
            }
            case MsgUtil.DOC_SERVICE_SIGN_DOC_04040112:
            case MsgUtil.DOC_SERVICE_SIGN_DOC_04040113:
            case MsgUtil.DOC_SERVICE_SIGN_DOC_04040115:
            case MsgUtil.DOC_SERVICE_SIGN_DOC_04040111: {// 解约：详情
                Intent intent = new Intent(context, TerminationDetailsActivity.class);
                // Parses the same PatientVo shape as the sign detail case but opens
                // TerminationDetailsActivity instead.
                PatientVo vo = JSON.parseObject(data, PatientVo.class);
                intent.putExtra("item", vo);
                if (vo == null) {
                    return null;
                }
                return intent;
            }
            case MsgUtil.DOC_SERVICE_FAMILY_DOC_04040201:
            case MsgUtil.DOC_SERVICE_FAMILY_DOC_04040202:
            case MsgUtil.DOC_SERVICE_FAMILY_DOC_04040205:
            case MsgUtil.DOC_SERVICE_FAMILY_DOC_04040207:
            case MsgUtil.DOC_SERVICE_FAMILY_DOC_04040203: {// 订单：详情
                Intent intent = new Intent(context, OrderDetailsActivity.class);
                ResidentsOrderRecordVo vo = JSON.parseObject(data, ResidentsOrderRecordVo.class);
                // This screen gets its object under the key "ResidentsOrderRecordVo" rather than
                // "item".
                intent.putExtra("ResidentsOrderRecordVo", vo);
                if (vo == null) {
                    return null;
                }
                return intent;
            }
            case MsgUtil.DOC_SERVICE_FAMILY_DOC_04040209: {// 服务执行记录：详情
                Intent intent = new Intent(context, ServiceDetailActivity.class);
                // Only exeId is read; getString returns null for a missing key, so data
                // {"exeId":42} yields an Intent with exeId "42", while data {} yields null.
                JSONObject jsonObject = JSONObject.parseObject(data);
                if (jsonObject == null || jsonObject.getString("exeId") == null) {
                    return null;
                }
                intent.putExtra("exeId", jsonObject.getString("exeId"));
                return intent;
            }
            case MsgUtil.DOC_SERVICE_FAMILY_DOC_04040212:
                // Opens the service plan screen with no extras, ignoring data.
                return new Intent(context, ServicePlanRecordActivity.class);
            case MsgUtil.DOC_SERVICE_FAMILY_DOC_04040220: {
                // Here the payload is checked before any Intent is built; a missing recordId gives
                // null.
                JSONObject jsonObject = JSONObject.parseObject(data);
                if (jsonObject == null || jsonObject.getString("recordId") == null) {
                    return null;
                }
                Intent intent = new Intent(context, BodyTestResultActivity.class);
                // Marks the result screen as opened with FROM_HISTORY, and recordId selects the
                // record.
                intent.putExtra("type", BodyTestResultActivity.FROM_HISTORY);
                intent.putExtra("recordId", jsonObject.getString("recordId"));
                return intent;
            }
            case MsgUtil.DOC_SERVICE_CONSULT_04040301:
            case MsgUtil.DOC_SERVICE_CONSULT_04040302: {// 咨询：详情
                Intent intent = new Intent(context, ConsultDetailActivity.class);
                JSONObject jsonObject = JSONObject.parseObject(data);
                // Both consult codes require consultServiceRecordId in the payload; without it no
                // Intent is returned.
                if (jsonObject == null || jsonObject.getString("consultServiceRecordId") == null) {
                    return null;
                }
                intent.putExtra("consultServiceRecordId", jsonObject.getString("consultServiceRecordId"));
                return intent;
            }
            case MsgUtil.DOC_SERVICE_FAMILY_DOC_01010302: {
                Intent intent = new Intent(context, ServicePlanRecordActivity.class);
                // Opens the same screen as 04040212, differing only by the pagerno extra of 2.
                intent.putExtra("pagerno", 2);
                return intent;
            }
            default:
                // Reached by 04040235, by 01010501 and by any code not listed above.
                return null;
        }
    }

    /**
     * Tells whether a message with this code is in clickList; it does not check that getIntent can
     * build an Intent for it.
     */
    public static boolean isInClick(String code) {
        return clickList.contains(code);
    }
}
