/*
 * Stand-in backend's services: the answer to each X-Service-Id / X-Service-Method pair the app
 * sends, to its log-in, dictionaries and file uploads, computed from BackendStore's records and
 * the call's arguments.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.sourceforge.pinyin4j.PinyinHelper;

import backend.BackendServer.Reply;
import backend.BackendStore.Fault;

import static backend.BackendStore.str;

class BackendServices {

    /** Services the app calls before it holds a token (log-in, sign-up, password, version). */
    private static final Set<String> PUBLIC = new HashSet<>(Arrays.asList(
            "cas.registerService", "cas.smsService", "cas.versionService", "cas.doctorCerfService",
            "cas.userActionService"));

    /**
     * Every other method: "service method|collection|operation|answer|arguments". Operation R
     * reads, C counts, S stores, U changes, D deletes. Answer A is a list, P a page ({total,
     * items}), O one record, S a string, I a number, B a boolean, N nothing. Arguments name the positional ones: "*" is an
     * object whose entries are named arguments, "_" one that selects nothing here.
     */
    private static final String[] SPEC = {
            "cas.activityService getActivity|activities|R|P|*,pageNo,pageSize",
            "cas.activityService getSubject|subjects|R|P|*,pageNo,pageSize",
            "cas.activityService queryRecord|activityApplies|R|P|recorderId,pageNo,pageSize",
            "cas.appConsultService closeConsult|residentConsults|U|N|consultServiceRecordId,_,doctorId",
            "cas.appConsultService consultRecordListByDoctorId|residentConsults|R|A|*",
            "cas.appConsultService consultRecordListByMpiId|residentConsults|R|A|*",
            "cas.assistantNewsPushService getRecords|newsPushes|R|A|userId,pageNo,pageSize",
            "cas.assistantNewsPushService queryNewsBytitle|pushNews|R|A|keyword",
            "cas.baseServiceService getServiceitemTmplList|serviceTemplates|R|A|serviceId",
            "cas.cardService getCards|cards|R|A|mpiId",
            "cas.chineseMedicineService findNoDoneByDoctorThisYear|residents|R|O|*",
            "cas.chineseMedicineService getPhysiqueHistoryListByMpiId|physiqueRecords|R|A|mpiId,questionType,pageNo,pageSize",
            "cas.chineseMedicineService getPhysiqueHistoryResult|physiqueResults|R|A|recordId",
            "cas.consultService findConsultList|consults|R|A|consultType,doctorId",
            "cas.consultService saveOrUpdateConsultRecordIgnoreRead|consults|U|N|*",
            "cas.cyRecordService addDiabetesRecord|diabetesRecords|S|N|*,tenantId,doctorId,mpiId,personName",
            "cas.cyRecordService addHypertensionRecord|hypertensionRecords|S|N|*,tenantId,doctorId,mpiId,personName",
            "cas.cyRecordService addPersonalHealthRecord|healthRecords|S|N|*,tenantId,doctorId,mpiId",
            "cas.cyRecordService checkModifyHealthRecord|phrResidents|U|S|*",
            "cas.cyRecordService getDiabetesRecord|diabetesRecords|R|O|tenantId,mpiId,_",
            "cas.cyRecordService getHypertensionRecord|hypertensionRecords|R|O|tenantId,mpiId,_",
            "cas.cyRecordService getPersonalHealthRecord|healthRecords|R|O|tenantId,mpiId,_",
            "cas.cyRecordService modifyDiabetesRecord|diabetesRecords|U|N|*,tenantId,doctorId,mpiId,personName",
            "cas.cyRecordService modifyHypertensionRecord|hypertensionRecords|U|N|*,tenantId,doctorId,mpiId,personName",
            "cas.cyRecordService modifyPersonalHealthRecord|healthRecords|U|N|*,tenantId,doctorId,mpiId",
            "cas.cySignService getSuperiorOrgList|orgs|R|A|_,regionLevel",
            "cas.cyVisitService modifyGxyVisitRecord|gxyVisits|U|N|*,tenantId,doctorId,mpiId,personName",
            "cas.cyVisitService modifyTnbVisitRecord|tnbVisits|U|N|*,tenantId,doctorId,mpiId,personName",
            "cas.deviceService getAppInfoByDevice|devices|R|O|",
            "cas.deviceService submitDevice|devices|S|N|*",
            "cas.doctDynamicNewsService addDoctNews|news|S|N|*,teamId",
            "cas.doctDynamicNewsService cyAddDoctNews|news|S|N|*,teamId",
            "cas.doctDynamicNewsService cyGetDoctNewsListByPage|news|R|P|doctorId,pageNo,pageSize",
            "cas.doctDynamicNewsService cyUpdateDoctNews|news|U|N|*,teamId",
            "cas.doctDynamicNewsService deleteDoctNews|news|D|N|newsId",
            "cas.doctorCerfService findDeptAndDeptReg|depts|R|A|orgId",
            "cas.doctorCerfService pageDoct|teams|R|A|*",
            "cas.doctorCerfService roleList|authRoles|R|A|productCode",
            "cas.doctorCerfService tenantOrgList|orgs|R|A|*",
            "cas.evaluationService queryAvgEvaluationRecordByObjectId|evaluations|R|A|_,doctorId,pageNo,pageSize",
            "cas.familyService getFamilyMemberList|familyMembers|R|A|_",
            "cas.feedbackService getMyFeedbacks|feedbacks|R|A|userId",
            "cas.hpiResidentService getHpiResidentReminddate|hpiRemindDates|R|O|mpiId,tenantId",
            "cas.hpiResidentService residentHpiList|hpiIndicators|R|A|mpiId,tenantId",
            "cas.hpiResidentService saveOrUpdateHpiResidentReminddate|hpiRemindDates|S|A|*",
            "cas.hpiResidentService saveOrUpdateResidentHpi|hpiIndicators|S|A|*,mpiId,tenantId",
            "cas.imService FeverRecord|imRecords|R|I|recordId",
            "cas.imService getAllImRecords|imRecords|R|A|doctorId",
            "cas.imService updateImStatus|imRecords|U|N|imId,status",
            "cas.registrationService queryRegPlanDetail|regPlans|R|A|orgId,deptId",
            "cas.registrationService queryRegSourceDetail|regSources|R|A|orgId,deptId,workDate,seqId",
            "cas.residentNoticeService getById|noticeTemplates|R|O|notificationDefineId",
            "cas.residentNoticeService getNotificationRecord|notices|R|O|notificationRecordId",
            "cas.residentNoticeService queryByNotifacationTypeGroupByPage|notices|R|A|doctorId,pageNo,pageSize",
            "cas.residentNoticeService queryRecordReceiverGroupPage|noticeReceivers|R|A|notificationRecordId,pageNo,pageSize",
            "cas.residentService addSingPerson|residents|S|S|*",
            "cas.residentService delTeamPersonGroup|labels|D|S|groupId",
            "cas.residentService editTeamPersonGroup|labels|U|S|*",
            "cas.residentService getSignModelType|signParams|R|I|",
            "cas.serviceExecPlanService getServiceExecPlanBean|servicePlans|R|O|execPlanId",
            "cas.serviceExecService addServiceExec|serviceRecords|S|N|*",
            "cas.serviceService getOrgServiceOpenByCode|orgs|R|I|orgId",
            "cas.signParamService getServiceRecordAdditionalTimeLimit|signParams|R|O|_",
            "cas.signParamService getsignAdditionalTimeLimit|signParams|R|O|",
            "cas.signVerificationInfoService getVerificationInfoBySignId|signVerifications|R|O|signId",
            "cas.signedPackService findMpiSpServiceResident|signedPacks|R|A|*",
            "cas.spPakcService querySpPack|packages|R|A|teamId",
            "cas.spPakcService residentHostoriySpPack|signedPacks|R|A|teamId,mpiId",
            "cas.teamService doRegistrationSync|teams|R|O|*",
            "cas.terminateSignService terminateSignDetail|terminations|R|O|signId",
            "cas.versionService findVersions|versions|R|A|platform",
            "cas.wcConsultRecordService queryRecorded|womenConsults|R|N|*,tenantId",
            "cas.wcConsultRecordService queryRecord|womenConsults|R|P|doctorId,pageNo,pageSize",
            "coms.payTrade getOrgPayInfo|payTypes|R|A|payTypeId",
            "coms.payTrade notifyPayResult|payTrades|U|S|tradeNo",
    };

    private static final Map<String, String[]> SPECS = new HashMap<>();

    static {
        for (String line : SPEC) {
            String[] p = line.split("\\|", -1);
            SPECS.put(p[0], p);
        }
    }

    // ---------------------------------------------------------------- dispatch

    static Reply call(BackendStore store, String service, String method, JsonArray args, String token) {
        JsonObject me = PUBLIC.contains(service) ? null : store.session(token);
        String key = service + " " + method;
        switch (key) {
            case "cas.registerService getSysParameterList": {
                JsonArray out = new JsonArray();
                for (JsonElement e : store.table("sysParameters")) {
                    if (args.contains(e.getAsJsonObject().get("parameterName"))) {
                        out.add(e);
                    }
                }
                return Reply.ok(out);
            }
            case "cas.registerService VerificationPwd":
                return Reply.ok(prim(String.valueOf(verifyPassword(store, args))));
            case "cas.registerService findDoctorRoleAndState":
                return roleAndState(store, text(args, 0), text(args, 1), text(args, 2));
            case "cas.registerService LogonUnlock": {
                JsonObject d = needDoctor(store, text(args, 0));
                store.unlock(str(d, "phoneNo"));
                return Reply.ok(prim("true"));
            }
            case "cas.registerService findPassword": {
                JsonObject d = needDoctor(store, text(args, 1));
                d.addProperty("pwd", need(text(args, 2)));
                store.unlock(str(d, "phoneNo"));
                return Reply.ok(prim("true"));
            }
            case "cas.registerService validatePwds": {
                JsonObject d = needDoctor(store, text(args, 1));
                if (!need(text(args, 2)).equalsIgnoreCase(str(d, "pwd"))) {
                    throw new Fault(501, "原密码错误");
                }
                d.addProperty("pwd", need(text(args, 3)));
                return Reply.ok(prim("true"));
            }
            case "cas.registerService exportProduceRole":
                return addProductRole(store, need(text(args, 0)), need(text(args, 1)), text(args, 2));
            case "cas.registerService register": {
                // a new account of this product, with the phone (its SMS code checked before) and password hash
                String phone = need(text(args, 1));
                JsonObject had = store.doctorByPhone(phone);
                if (had != null) {
                    // an account of another product is given this one's role by its own SMS code
                    throw hasProduct(had, text(args, 0)) ? new Fault(502, "该手机号已注册")
                            : new Fault(506, "该手机号已有账号，请验证后开通");
                }
                JsonObject d = newDoctor(store, phone);
                d.addProperty("pwd", need(text(args, 2)));
                d.getAsJsonArray("products").add(need(text(args, 0)));
                return Reply.ok(d.get("userId"));
            }
            case "cas.registerService updatePhoneNo": {
                // the logged-in doctor's phone, old -> new (the new one's SMS code checked before)
                JsonObject d = store.session(token);
                String phone = need(text(args, 2));
                if (!need(text(args, 1)).equals(str(d, "phoneNo"))) {
                    throw new Fault(400, "原手机号错误");
                }
                if (store.doctorByPhone(phone) != null) {
                    throw new Fault(502, "该手机号已注册");
                }
                d.addProperty("phoneNo", phone);
                if (d.has("person")) {
                    d.getAsJsonObject("person").addProperty("phoneNo", phone);
                }
                return Reply.ok(prim("true"));
            }
            case "cas.smsService getIdentifyingCodeByRegister":
            case "cas.smsService smsCodeProductRoleRegister": {
                needDoctor(store, text(args, 1));
                store.sendSms(text(args, 1));
                return Reply.ok(prim("短信已发送"));
            }
            case "cas.smsService smsCodeProductRoleUnRegister": {
                JsonObject d = store.doctorByPhone(need(text(args, 1)));
                if (d != null && hasProduct(d, text(args, 0))) {
                    throw new Fault(502, "该手机号已注册");
                }
                store.sendSms(text(args, 1));
                return Reply.ok(prim("短信已发送"));
            }
            case "cas.smsService validateCode":
                if (!store.checkSms(need(text(args, 1)), text(args, 2))) {
                    throw new Fault(505, "验证码错误或已失效");
                }
                return Reply.ok(new JsonPrimitive(true));
            case "cas.userPreferenceService getUserPreference":
                return Reply.ok(preference(store, me, text(args, 0)));
            case "cas.userPreferenceService saveUserPreference": {
                // the calling doctor's own record of the product, changed in place or made
                JsonObject given = args.size() > 0 && args.get(0).isJsonObject() ? args.get(0).getAsJsonObject() : new JsonObject();
                JsonObject own = preference(store, me, need(str(given, "productCode")));
                if (own == null) {
                    own = new JsonObject();
                    own.addProperty("id", "pf" + store.newId());
                    own.add("userId", me.get("userId"));
                    own.add("doctorId", me.get("doctorId"));
                    store.table("preferences").add(own);
                }
                for (Map.Entry<String, JsonElement> e : given.entrySet()) {
                    if (!e.getKey().equals("id") && !e.getKey().equals("doctorId") && !e.getKey().equals("userId")) {
                        own.add(e.getKey(), e.getValue());
                    }
                }
                return Reply.ok(null);
            }
            case "cas.versionService getLatestVersion":
                return Reply.ok(latestVersion(store, text(args, 0)));
            case "cas.appService doctIndex":
            case "cas.appService index":
                return Reply.ok(index(store, me));
            case "cas.productService menuList":
                return Reply.ok(byProduct(store.table("modules"), text(args, 0)));
            case "cas.productService listProductbanner":
                return Reply.ok(byProduct(store.table("banners"), text(args, 0)));
            case "cas.productService getProductDesByProduct":
            case "cas.signedProtocolService signedProtocolContent":
            case "cas.serviceService getServiceDescByCode":
            case "cas.registrationService getRegRule":
                return Reply.ok(text(store, service));
            case "cas.signedProtocolService getSignContentText":
                return Reply.ok(prim(protocol(store, named(args, "*"))));
            case "cas.appService getSpPackCount": {
                Map<String, JsonElement> f = new HashMap<>();
                f.put("teamId", args.size() > 0 ? args : prim(teamIds(store, me)));
                return Reply.ok(new JsonPrimitive(BackendStore.filter(store.table("packages"), f).size()));
            }
            case "cas.appService getDoctServiceMsgCount":
                return Reply.ok(counts(store, me, text(args, 1)));
            case "cas.remindService remindIgnoreRemindCard":
                return Reply.ok(homeCards(store, me, text(args, 1)));
            case "cas.remindService addIgnoreRemindCard": {
                ignoreCards(store, me, named(args, "*"));
                return Reply.ok(homeCards(store, me, teamIds(store, me)));
            }
            case "cas.messageService getAllNotificationCount":
                return Reply.ok(messageGroups(store, me));
            case "cas.messageService getAllNotifications":
                return messages(store, me, text(args, 0), intArg(args, 1, 1), intArg(args, 2, 20));
            case "cas.messageService deleteNotification": {
                Map<String, JsonElement> f = new HashMap<>();
                f.put("doctorId", prim(str(me, "doctorId")));
                f.put("notificationId", args.size() == 1 && args.get(0).isJsonArray() ? args.get(0) : args);
                store.remove("messages", f);
                return Reply.ok(null);
            }
            case "cas.messageService deleteAllNotifications": {
                // every message of the one business type
                Map<String, JsonElement> f = new HashMap<>();
                f.put("doctorId", prim(str(me, "doctorId")));
                f.put("businessType", prim(need(text(args, 0))));
                store.remove("messages", f);
                return Reply.ok(null);
            }
            case "cas.feedbackService addFeedback": {
                JsonObject f = new JsonObject();
                f.addProperty("userId", need(text(args, 0)));
                f.addProperty("content", need(text(args, 1)));
                f.addProperty("statusType", "0");
                f.addProperty("createDt", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                store.upsert("feedbacks", "id", f);
                return Reply.ok(null);
            }
            case "cas.spPakcService getSpPackDetail": {
                // the package with its prices and services, as the package screens show it
                JsonObject p = BackendStore.first(store.table("packages"), "spPackId", need(text(args, 0)));
                if (p == null) {
                    throw new Fault(404, "服务包不存在");
                }
                JsonObject out = new JsonObject();
                out.add("spPack", p);
                out.add("baseServiceDiscounts", p.get("baseServiceDiscounts"));
                out.add("spServices", p.get("spServices"));
                return Reply.ok(out);
            }
            case "cas.personService getSelfInfo":
                return Reply.ok(me.get("person"));
            case "cas.personService saveSelfInfo": {
                JsonObject person = me.has("person") ? me.getAsJsonObject("person") : new JsonObject();
                for (Map.Entry<String, JsonElement> e : named(args, "*").entrySet()) {
                    person.add(e.getKey(), e.getValue());
                }
                me.add("person", person);
                if (person.has("personName")) {
                    me.add("doctorName", person.get("personName"));
                }
                return Reply.ok(person);
            }
            case "cas.doctorService updateDoctorIntroduce": {
                JsonObject d = store.doctorById(need(text(args, 0)));
                if (d == null) {
                    throw new Fault(404, "医生不存在");
                }
                d.addProperty("introduce", text(args, 1));
                return Reply.ok(null);
            }
            case "cas.doctDynamicNewsService getDoctNewsByDoctorId":
                return Reply.ok(news(store, need(text(args, 0))));
            case "cas.phrResidentsService getPhrResidentsList": {
                // health-file changes residents sent in, waiting for the doctor's audit
                JsonArray out = new JsonArray();
                List<String> teams = BackendStore.values(prim(teamIds(store, me)));
                for (JsonElement e : store.table("phrResidents")) {
                    JsonObject p = e.getAsJsonObject();
                    if (!p.has("op") && teams.contains(str(p, "teamId"))) {
                        out.add(p);
                    }
                }
                return Reply.ok(out);
            }
            case "cas.signOrderService queryHistoryDocSerInfo": {
                // an order's details: the order itself as its appointment, with the confirmation,
                // cancellation and service parts that it holds
                JsonObject order = BackendStore.first(store.table("orders"), "apptId", text(args, 0));
                if (order == null) {
                    return Reply.ok(null);
                }
                JsonObject out = new JsonObject();
                out.add("appointment", order);
                for (String part : new String[] {"sureappoints", "cancelappoints", "excuteeappoints"}) {
                    if (order.has(part)) {
                        out.add(part, order.get(part));
                    }
                }
                return Reply.ok(out);
            }
            case "cas.backworkService getBackworkRecordsByTime": {
                // the doctor's work records of the span [startTime, endTime) (days compared as
                // yyyy-MM-dd), newest first, and whether the span's month was already checked (0: not yet)
                JsonObject span = args.size() > 0 && args.get(0).isJsonObject() ? args.get(0).getAsJsonObject() : new JsonObject();
                String from = need(str(span, "startTime"));
                String to = day(need(str(span, "endTime")));
                List<JsonObject> times = workIn(store, str(me, "doctorId"), from, to);
                times.removeIf(r -> day(String.valueOf(str(r, "createDt"))).equals(to));
                times.sort(Comparator.comparing((JsonObject r) -> str(r, "createDt")).reversed());
                JsonObject out = new JsonObject();
                out.add("times", BackendStore.page(times, intOf(span.get("pageNo"), 1), intOf(span.get("pageSize"), 0)));
                boolean checked = false;
                for (JsonObject r : workIn(store, str(me, "doctorId"), day(from).substring(0, 7) + "-01", day(from).substring(0, 7) + "-31")) {
                    checked |= "1".equals(str(r, "checkStatus"));
                }
                out.addProperty("isCheckOfMouth", checked ? 1 : 0);
                return Reply.ok(out);
            }
            case "cas.backworkService getBackworkModel":
                return Reply.ok(workModel(store, me, text(named(args, "*").get("createDt"))));
            case "cas.backworkService saveBackworkRecords":
                return Reply.ok(saveWork(store, me, args.size() > 0 && args.get(0).isJsonArray() ? args.get(0).getAsJsonArray() : new JsonArray()));
            case "cas.teamService queryTeamDoctAssByOrgId": {
                // the org's doctors of the type asked (12: assistants), as the members whose work is reviewed
                JsonArray out = new JsonArray();
                for (JsonElement e : store.table("doctors")) {
                    JsonObject d = e.getAsJsonObject();
                    if (BackendStore.eq(d.get("orgId"), text(args, 0)) && BackendStore.eq(d.get("docType"), text(args, 1))) {
                        JsonObject m = new JsonObject();
                        m.add("memberObjId", d.get("doctorId"));
                        m.add("memberName", d.get("doctorName"));
                        m.add("memberTypeText", d.get("docTypeText"));
                        m.add("avatarFileId", d.get("avatarFileId"));
                        m.add("orgId", d.get("orgId"));
                        m.add("orgFullName", d.get("orgFullName"));
                        out.add(m);
                    }
                }
                return Reply.ok(out);
            }
            case "cas.teamService qureyWorkListByDoctId":
                return Reply.ok(workMonths(store, need(text(args, 0)), need(text(args, 1))));
            case "cas.teamService qureyTargetList":
                return Reply.ok(workTargets(store, workIn(store, need(text(args, 2)), need(text(args, 0)), need(text(args, 1)))));
            case "cas.teamService updateTargetStatus": {
                // the member's records of the span checked by the doctor
                Map<String, JsonElement> a = named(args, "doctorId,doctorName,startTime,endTime,memberObjId");
                for (JsonObject r : workIn(store, need(text(a.get("memberObjId"))), need(text(a.get("startTime"))), need(text(a.get("endTime"))))) {
                    r.addProperty("checkStatus", "1");
                    r.add("checkDocName", a.get("doctorName"));
                }
                return Reply.ok(new JsonObject());
            }
            case "cas.serviceExecService getServiceExecInfo": {
                // a service done: the record (serviceExec) and the resident's evaluation of it
                JsonObject exec = BackendStore.first(store.table("serviceRecords"), "exeId", text(args, 0));
                if (exec == null) {
                    return Reply.ok(null);
                }
                JsonObject out = new JsonObject();
                out.add("serviceExec", exec);
                JsonObject evaluation = BackendStore.first(store.table("evaluations"), "businessId", text(args, 0));
                if (evaluation != null && !evaluation.has("list")) {
                    // its scored items (list): the record's own level and content as one item
                    evaluation = evaluation.deepCopy();
                    JsonObject item = new JsonObject();
                    item.add("level", evaluation.get("level"));
                    item.add("content", evaluation.get("content"));
                    item.add("appendFlag", evaluation.get("appendFlag"));
                    JsonArray items = new JsonArray();
                    items.add(item);
                    evaluation.add("list", items);
                }
                out.add("evalutionRecord", evaluation);
                return Reply.ok(out);
            }
            case "cas.signOrderService queryServiceExecInfo": {
                // a resident's signed service (its name, times and times left), with the records of its executions
                JsonObject sp = BackendStore.first(store.table("signedPacks"), "signServiceId", text(args, 0));
                JsonObject out = sp == null ? new JsonObject() : sp.deepCopy();
                JsonArray execs = new JsonArray();
                for (JsonElement e : store.table("serviceRecords")) {
                    if (BackendStore.eq(e.getAsJsonObject().get("signServiceId"), text(args, 0))) {
                        execs.add(e);
                    }
                }
                out.add("serviceExecPlBeanList", execs);
                return Reply.ok(out);
            }
            case "cas.residentService getIMPIProvider":
                return Reply.ok(signStateOf(store, named(args, "*")));
            case "cas.residentService getIMPISignInfo": {
                // a scanned resident: the sign state, the sign (the resident's own sign record
                // where one is stored) and the person; or a person whose sign request waits (11)
                JsonObject resident = BackendStore.first(store.table("residents"), "mpiId", text(args, 0));
                JsonObject sign = BackendStore.first(store.table("signs"), "mpiId", text(args, 0));
                if (resident == null && (sign == null || !"11".equals(str(sign, "signState")))) {
                    return Reply.ok(null);
                }
                JsonObject out = new JsonObject();
                out.add("signBigState", resident != null ? resident.get("signBigState") : prim("11"));
                out.add("sign", sign != null ? sign : resident);
                out.add("person", resident != null ? resident : sign);
                return Reply.ok(out);
            }
            case "cas.imService getStatusByRecordId": {
                // the state of the doctor's chat consult ("doctorId+targetId")
                JsonObject r = BackendStore.first(store.table("imRecords"), "recordId", text(args, 0));
                return Reply.ok(prim(r == null ? "" : str(r, "status")));
            }
            case "cas.imService register":
            case "cas.imService create":
            case "cas.imService invite":
            case "cas.imService update":
            case "cas.imService dismiss":
            case "cas.imService quit":
            case "cas.imService getMembers":
            case "cas.imService getImGroupByGroupId":
            case "cas.imService getUserInfoByUserId":
                return Reply.ok(im(store, me, method, args));
            case "cas.workCountService getChaoYangTeamCount":
                return Reply.ok(workload(store, named(args, "*,docType")));
            case "cas.signedPackService querySpPackByMpiId": {
                // the resident's signed packages, each with its services (signServiceslist)
                Map<String, JsonObject> packs = new LinkedHashMap<>();
                for (JsonObject sp : BackendStore.filter(store.table("signedPacks"), named(args, "mpiId"))) {
                    packs.computeIfAbsent(str(sp, "signPackId"), k -> {
                        JsonObject o = sp.deepCopy();
                        o.add("signServiceslist", new JsonArray());
                        return o;
                    }).getAsJsonArray("signServiceslist").add(sp);
                }
                JsonArray out = new JsonArray();
                packs.values().forEach(out::add);
                return Reply.ok(out);
            }
            case "cas.appConsultService msgList":
                return Reply.ok(consultMessages(store, "consultServiceRecordId", named(args, "*")));
            case "cas.consultService getConsultRecordDetail": {
                Map<String, JsonElement> a = named(args, "*");
                if (!a.containsKey("consultRecordId")) {
                    // the consult with a colleague (personIdSelected) or a team (groupId), opened when there is none
                    boolean group = "1".equals(text(a.get("groupConsultFlag")));
                    String obj = need(text(a.get(group ? "groupId" : "personIdSelected")));
                    JsonObject c = consultWith(store, me, obj, group);
                    if (c == null) {
                        c = new JsonObject();
                        c.addProperty("consultRecordId", store.newId());
                        c.add("doctorId", me.get("doctorId"));
                        c.addProperty("objId", obj);
                        c.add("objName", a.get(group ? "groupName" : "personNameSelected"));
                        c.addProperty("memberId", obj);
                        c.addProperty("memberType", "031");
                        c.addProperty("consultType", "031");
                        c.addProperty("groupConsultFlag", group ? "1" : "0");
                        if (group) {
                            c.addProperty("teamId", obj);
                            c.add("teamName", a.get("groupName"));
                        }
                        c.addProperty("consultState", "1");
                        c.addProperty("operateContent", "");
                        c.addProperty("operateTime", System.currentTimeMillis());
                        store.table("consults").add(c);
                    }
                    a.put("consultRecordId", c.get("consultRecordId"));
                }
                return Reply.ok(consultMessages(store, "consultRecordId", a));
            }
            case "cas.consultService queryDocAddressList": {
                // the doctor's colleagues (doctBeans) and teams (consultGroups), with the consult held with each
                JsonObject out = new JsonObject();
                JsonArray members = new JsonArray();
                JsonArray doctors = new JsonArray();
                JsonArray groups = new JsonArray();
                Set<String> seen = new HashSet<>();
                for (JsonObject t : teamsOf(store, teamIds(store, me))) {
                    for (JsonElement m : members(store, t)) {
                        String id = str(m.getAsJsonObject(), "memberObjId");
                        if (!id.equals(str(me, "doctorId"))) {
                            members.add(m);
                            if (seen.add(id)) {
                                JsonObject d = new JsonObject();
                                for (String k : new String[]{"memberObjId", "memberName", "teamId", "teamName"}) {
                                    d.add(k, m.getAsJsonObject().get(k));
                                }
                                JsonObject c = consultWith(store, me, id, false);
                                d.add("consultRecordId", c == null ? null : c.get("consultRecordId"));
                                doctors.add(d);
                            }
                        }
                    }
                    JsonObject g = new JsonObject();
                    g.add("groupId", t.get("teamId"));
                    g.add("groupName", t.get("teamName"));
                    g.add("teamId", t.get("teamId"));
                    g.add("teamName", t.get("teamName"));
                    JsonObject c = consultWith(store, me, str(t, "teamId"), true);
                    g.add("consultRecordId", c == null ? null : c.get("consultRecordId"));
                    groups.add(g);
                }
                out.add("teamDocts", members);
                out.add("doctBeans", doctors);
                out.add("consultGroups", groups);
                return Reply.ok(out);
            }
            case "cas.signedPackService getResSignPackInfo":
                return Reply.ok(signedPack(store, need(text(args, 1))));
            case "cas.residentService getSignPersonInfo":
                return Reply.ok(signPerson(store, need(text(args, 0))));
            case "cas.signService signDetail": {
                String signId = need(text(args, 0));
                JsonObject sign = BackendStore.first(store.table("signs"), "signId", signId);
                return Reply.ok(sign != null ? sign : signPerson(store, signId));
            }
            case "cas.chineseMedicineService findDoneByDoctorThisYear": {
                Map<String, JsonElement> a = named(args, "*,questionType");
                JsonObject out = new JsonObject();
                JsonArray records = BackendStore.page(physiqueThisYear(store, me, a), intOf(a.get("pageNo"), 1), intOf(a.get("pageSize"), 0));
                // the residents of these records (ResidentAndTeamVo.list) beside the records
                JsonArray list = new JsonArray();
                for (JsonElement e : records) {
                    JsonObject r = BackendStore.first(store.table("residents"), "mpiId", str(e.getAsJsonObject(), "mpiId"));
                    if (r != null && !list.contains(r)) {
                        list.add(r);
                    }
                }
                out.add("reocrds", records);
                out.add("list", list);
                return Reply.ok(out);
            }
            case "cas.signService querySignServiLists":
            case "cas.residentService getSignResidentAndTeamIdsList":
                return Reply.ok(residents(store, me, named(args, "*")));
            case "cas.chineseMedicineService findNoDoneByDoctorThisYear": {
                // the residents without a record of this test (2 body constitution, 3 self-care) this year
                Map<String, JsonElement> a = named(args, "*,questionType");
                Set<String> done = new HashSet<>();
                for (JsonObject p : physiqueThisYear(store, me, a)) {
                    done.add(str(p, "mpiId"));
                }
                Map<String, JsonElement> f = new HashMap<>(a);
                f.remove("pageNo");
                f.remove("pageSize");
                f.remove("questionType");
                JsonObject out = residents(store, me, f);
                List<JsonObject> left = new ArrayList<>();
                for (JsonElement r : out.getAsJsonArray("list")) {
                    if (!done.contains(str(r.getAsJsonObject(), "mpiId"))) {
                        left.add(r.getAsJsonObject());
                    }
                }
                out.add("list", BackendStore.page(left, intOf(a.get("pageNo"), 1), intOf(a.get("pageSize"), 0)));
                out.addProperty("total", left.size());
                return Reply.ok(out);
            }
            case "cas.chineseMedicineService getLocalTcmQuestions":
                return Reply.ok(questions(store, text(args, 0)));
            case "cas.chineseMedicineService getTcmResultsDoctor":
                return Reply.ok(physiqueTest(store, me, named(args, "*")));
            case "cas.chineseMedicineService getElderlyAssessmentResult":
                return Reply.ok(selfCareTest(store, me, named(args, "*")));
            case "cas.residentNoticeService queryNotificationDefByTenantId":
                return Reply.ok(noticeTemplates(store));
            case "cas.assistantNewsPushService getNewsList": {
                // the news to push, each marked when this doctor pushed it already
                Map<String, JsonElement> a = named(args, "pageNo,pageSize,_,userId");
                List<JsonObject> list = new ArrayList<>();
                for (JsonElement e : store.table("pushNews")) {
                    JsonObject n = e.getAsJsonObject().deepCopy();
                    Map<String, JsonElement> f = new HashMap<>();
                    f.put("newsId", n.get("id"));
                    f.put("userId", a.get("userId"));
                    n.addProperty("isPushed", BackendStore.filter(store.table("newsPushes"), f).isEmpty() ? 0 : 1);
                    list.add(n);
                }
                JsonObject out = new JsonObject();
                out.addProperty("total", list.size());
                out.add("items", BackendStore.page(list, intOf(a.get("pageNo"), 1), intOf(a.get("pageSize"), 0)));
                return Reply.ok(out);
            }
            case "cas.assistantNewsPushService pushNew": {
                // a news item pushed to the residents of the teams: the record that 资讯记录 lists
                JsonObject n = BackendStore.first(store.table("pushNews"), "id", need(text(args, 0)));
                if (n == null) {
                    throw new Fault(404, "资讯不存在");
                }
                JsonObject push = new JsonObject();
                push.add("newsId", n.get("id"));
                push.add("newsTitle", n.get("title"));
                push.add("newsPic", n.get("listpic"));
                push.addProperty("teamId", text(args, 1));
                push.addProperty("userId", need(text(args, 2)));
                push.addProperty("orgId", text(args, 3));
                push.addProperty("pushTime", format("yyyy-MM-dd HH:mm", System.currentTimeMillis()));
                return Reply.ok(store.upsert("newsPushes", "id", push));
            }
            case "cas.residentService findGroupNameCount":
                return Reply.ok(labelCounts(store, me, text(args, 1)));
            case "cas.residentService getPersonGroup":
                return Reply.ok(labels(store, named(args, "*")));
            case "cas.residentService getAllPersonGroup":
                return Reply.ok(residentLabels(store, need(text(args, 0)), text(args, 1)));
            case "cas.residentService addPersonGroups":
                return Reply.ok(prim(setLabels(store, named(args, "*"))));
            case "cas.residentService addSignPersonGroup":
            case "cas.residentService saveSignResidentsList":
                return Reply.ok(prim(addLabel(store, args)));
            case "cas.residentService delClassifyPerson":
                return Reply.ok(prim(removeFromLabel(store, named(args, "*"))));
            case "cas.residentService getClassifyPersonList":
                return Reply.ok(labelResidents(store, me, named(args, "*,teamId")));
            case "cas.residentService getDemandResidentList": {
                // the team's residents whom the subject serves: 育龄, women of 15 to 49; 儿童, children to 6
                Map<String, JsonElement> f = new HashMap<>();
                f.put("teamId", prim(need(text(args, 1))));
                JsonObject out = residents(store, me, f);
                JsonArray list = new JsonArray();
                for (JsonElement e : out.getAsJsonArray("list")) {
                    JsonObject r = e.getAsJsonObject();
                    int age = ageOf(store, r);
                    if ("儿童".equals(text(args, 2)) ? age >= 0 && age <= 6 : "2".equals(str(r, "sex")) && age >= 15 && age <= 49) {
                        list.add(r);
                    }
                }
                out.add("list", list);
                out.addProperty("total", list.size());
                return Reply.ok(out);
            }
            case "cas.wcConsultRecordService uploadRecord":
            case "cas.activityService addRecord": {
                // a women's and children's consult record, or an activity record, stamped with its time
                boolean activity = service.equals("cas.activityService");
                JsonObject rec = new JsonObject();
                named(args, "*").forEach(rec::add);
                rec.addProperty(activity ? "recordTime" : "upLoadTime", format("yyyy-MM-dd HH:mm", System.currentTimeMillis()));
                return Reply.ok(store.upsert(activity ? "activityApplies" : "womenConsults", "id", rec));
            }
            case "cas.signOrderService queryFamilyDoctorRecordByDoc":
            case "cas.signOrderService queryAllFamilyDoctorRecordByDoc": {
                // residents' service appointments of the teams: waiting ones (1) or all
                Map<String, JsonElement> f = named(args, "_,teamId,pageNo,pageSize");
                if (method.equals("queryFamilyDoctorRecordByDoc")) {
                    f.put("apptStatus", prim(ORDER_WAITING));
                }
                return Reply.ok(list(store, "orders", f));
            }
            case "cas.signOrderService docSureService":
                return Reply.ok(prim(audit(store, named(args, "*"), ORDER_PASSED)));
            case "cas.signOrderService docPassService":
                return Reply.ok(prim(audit(store, named(args, "apptId,chkInfo,chkUserName"), ORDER_REFUSED)));
            case "cas.signOrderService docCancelService":
                return Reply.ok(prim(audit(store, named(args, "apptId,chkInfo,chkUserName"), ORDER_CANCELLED)));
            case "cas.signOrderService saveDocServiceExeInfo":
                return Reply.ok(prim(executeOrder(store, me, named(args, "*,apptId"))));
            case "cas.signedPackService findTeamSpServiceResidentCount":
                return Reply.ok(serviceCounts(store, named(args, "teamId,serverRange")));
            case "cas.signedPackService findTeamSpServiceResidentList": {
                // the residents of the teams holding the service (serverRange 2: with some still to plan)
                Map<String, JsonElement> a = named(args, "*");
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject sp : signedServices(store, a.get("teamIds"), text(a.get("serverRange")))) {
                    JsonObject r = BackendStore.first(store.table("residents"), "mpiId", str(sp, "mpiId"));
                    String kw = text(a.get("kword"));
                    if (r != null && BackendStore.eq(sp.get("spServiceId"), text(a.get("spServiceId")))
                            && (kw == null || String.valueOf(str(r, "personName")).contains(kw))) {
                        JsonObject o = r.deepCopy();
                        o.add("signId", sp.get("signId"));
                        o.add("signServiceId", sp.get("signServiceId"));
                        o.add("spServiceId", sp.get("spServiceId"));
                        rows.add(o);
                    }
                }
                return Reply.ok(BackendStore.page(rows, intOf(a.get("pageNo"), 1), intOf(a.get("pageSize"), 0)));
            }
            case "cas.registrationService queryDoctorPlanListByDateCY": {
                // the department's doctors of the coming week with their state (1 numbers left,
                // 2 all taken), on one day (regDate) when asked
                Map<String, JsonElement> a = named(args, "orgId,regDeptId,regDate");
                String day = text(a.get("regDate"));
                day = day == null || day.length() < 10 ? null : day.substring(0, 10);
                JsonArray doctors = new JsonArray();
                for (JsonObject d : BackendStore.filter(store.table("regDoctors"), a)) {
                    int plans = 0;
                    int left = 0;
                    for (JsonObject p : regPlans(store, d)) {
                        if (day == null || day.equals(format(DAY, p.get("workDate").getAsLong()))) {
                            plans++;
                            left += p.get("availableCount").getAsInt();
                        }
                    }
                    if (plans > 0) {
                        JsonObject o = d.deepCopy();
                        o.remove("plans");
                        o.addProperty("planType", "2");
                        o.addProperty("status", left > 0 ? "1" : "2");
                        doctors.add(o);
                    }
                }
                JsonObject out = new JsonObject();
                out.addProperty("startDate", dayFromToday(1));
                out.addProperty("endDate", dayFromToday(7));
                out.add("regPlanInfoBeanList", doctors);
                return Reply.ok(out);
            }
            case "cas.registrationService queryDocPlanDetail": {
                // a doctor (AppointDocMainVo): the details, the places of work and the week's plans
                JsonObject d = regDoctor(store, named(args, "_,orgId,regDeptId,doctorId"));
                JsonObject place = new JsonObject();
                for (String k : new String[]{"orgId", "orgFullName", "regDeptId", "regDeptName", "doctorId", "doctorName"}) {
                    place.add(k, d.get(k));
                }
                JsonArray places = new JsonArray();
                places.add(place);
                JsonObject out = new JsonObject();
                JsonObject model = d.deepCopy();
                model.remove("plans");
                model.add("deptName", d.get("regDeptName"));
                out.add("doctorModel", model);
                out.add("mainOrgRegDoc", place);
                out.add("orgRegDocs", places);
                JsonArray plans = new JsonArray();
                regPlans(store, d).forEach(plans::add);
                out.add("regPlans", plans);
                return Reply.ok(out);
            }
            case "cas.registrationService queryDocSourceDetail": {
                // the plan's times (AppointNumVo), each with the numbers left
                Map<String, JsonElement> a = named(args, "orgId,regDeptId,doctorId,workDate,seqId");
                JsonObject d = regDoctor(store, a);
                JsonObject plan = regPlan(store, d, text(a.get("seqId")));
                JsonArray out = new JsonArray();
                String[] times = REG_TIMES[Integer.parseInt(str(plan, "planTime"))];
                for (int i = 0; i + 1 < times.length; i++) {
                    JsonObject n = new JsonObject();
                    n.addProperty("timeId", str(plan, "seqId") + "-" + i);
                    n.addProperty("startTime", times[i]);
                    n.addProperty("endTime", times[i + 1]);
                    n.addProperty("availableCount", intOf(d.get("perTime"), 1)
                            - taken(store, str(d, "doctorId"), format(DAY, plan.get("workDate").getAsLong()), times[i]));
                    out.add(n);
                }
                return Reply.ok(out);
            }
            case "cas.registrationService doRegistrationSync":
                return Reply.ok(register(store, me, named(args, "*")));
            case "cas.registrationService getRegistrationList": {
                // the doctor's registrations, the latest made first
                Map<String, JsonElement> a = named(args, "_,userId,type,pageNo,pageSize");
                Map<String, JsonElement> f = new HashMap<>();
                f.put("userId", a.get("userId"));
                List<JsonObject> found = BackendStore.filter(store.table("registrations"), f);
                found.sort(Comparator.comparingLong((JsonObject r) -> r.get("regDt").getAsLong()).reversed());
                return Reply.ok(BackendStore.page(found, intOf(a.get("pageNo"), 1), intOf(a.get("pageSize"), 0)));
            }
            case "cas.registrationService getRegistrationDetail": {
                // AppointDetailVo: the record, its fee and place, and whether its hospital still takes appointments
                JsonObject r = registration(store, text(args, 1));
                JsonObject out = new JsonObject();
                out.add("record", r);
                out.add("charge", r.get("charge"));
                out.add("address", r.get("address"));
                out.addProperty("containOrg", BackendStore.first(store.table("orgs"), "orgId", str(r, "orgId")) != null);
                return Reply.ok(out);
            }
            case "cas.registrationService cancelRegistration": {
                // a registration made (2) is cancelled (5): its number is free again
                JsonObject r = registration(store, text(args, 1));
                if (!"2".equals(str(r, "status"))) {
                    throw new Fault(406, "该预约不能取消");
                }
                r.addProperty("status", "5");
                return Reply.ok(null);
            }
            case "cas.signedPackService checkRemainService": {
                // whether the resident's signed service has times left to plan
                boolean left = false;
                for (JsonObject sp : signedServices(store, null, "2")) {
                    left |= BackendStore.eq(sp.get("signId"), text(args, 0)) && BackendStore.eq(sp.get("spServiceId"), text(args, 2));
                }
                return Reply.ok(new JsonPrimitive(left));
            }
            case "cas.serviceExecService queryServiceExecByTeamId": {
                // the doctor's service records, the latest done first
                Map<String, JsonElement> a = named(args, "doctorId,keyword,pageNo,pageSize");
                List<JsonObject> found = BackendStore.filter(store.table("serviceRecords"), a);
                found.sort(Comparator.comparingLong((JsonObject r) -> r.has("exeDt") ? r.get("exeDt").getAsLong() : 0).reversed());
                return Reply.ok(BackendStore.page(found, intOf(a.get("pageNo"), 1), intOf(a.get("pageSize"), 0)));
            }
            case "cas.serviceExecPlanService findUnExecBySignServiceId": {
                // the plans of a signed service not carried out yet
                Map<String, JsonElement> f = named(args, "signServiceId");
                f.put("execFlag", prim("0"));
                return Reply.ok(list(store, "servicePlans", f));
            }
            case "cas.serviceExecPlanService findPlanCountGroupByPlanDate":
                return Reply.ok(planCounts(store, named(args, "*")));
            case "cas.serviceExecPlanService queryServiceExecPlan":
            case "cas.serviceExecPlanService queryMpiServicePlan": {
                Map<String, JsonElement> a = named(args, "*");
                return Reply.ok(BackendStore.page(plans(store, a), intOf(a.get("pageNo"), 1), intOf(a.get("pageSize"), 0)));
            }
            case "cas.serviceExecPlanService addServiceExecPlan":
            case "cas.serviceExecPlanService updateServiceExecPlan":
                return Reply.ok(savePlan(store, me, named(args, "*"), method.startsWith("add")));
            case "cas.teamService getTeamInfomation":
            case "cas.teamService getTeamInformation":
            case "cas.teamService getTeamInformationWithDynamic":
            case "cas.teamService getTeamInfoDeatils":
            case "cas.teamService queryTemDocInfo":
                return Reply.ok(team(store, key, args, me));
            case "cas.teamService getDocBytenantIdAndDocType":
                return Reply.ok(doctorsOf(store, null));
            case "cas.signService signApplySaved":
                return Reply.ok(signApply(store, me, named(args, "*")));
            case "cas.cySignService signApplyList": {
                Map<String, JsonElement> a = named(args, "*,tenantId,newType");
                return Reply.ok(BackendStore.page(applications(store, teamIds(store, me), intOf(a.get("newType"), 9)),
                        intOf(a.get("pageNo"), 1), intOf(a.get("pageSize"), 0)));
            }
            case "cas.residentService batchAddSignPerson":
                return Reply.ok(signUp(store, me, named(args, "*")));
            case "cas.cySignService syncSignConfirm":
                for (JsonElement e : args) {
                    confirmSign(store, me, e.isJsonObject() ? e.getAsJsonObject() : new JsonObject());
                }
                return Reply.ok(null);
            case "cas.terminateSignService terminateSignAuditByDoctor": {
                // the resident's request to end the contract (31): 33 agrees to it, 34 refuses it
                Map<String, JsonElement> a = named(args, "*");
                JsonObject t = BackendStore.first(store.table("terminations"), "signId", need(text(a.get("signId"))));
                String state = need(text(a.get("signState")));
                if (t == null || !"31".equals(str(t, "signState"))) {
                    throw new Fault(404, "解约申请不存在");
                }
                t.addProperty("signState", state);
                t.addProperty("signStateText", "33".equals(state) ? "已解约" : "解约未通过");
                t.add("auditOperInfo", a.get("operInfo"));
                t.add("auditOperPersonName", me.get("doctorName"));
                t.addProperty("auditOperTime", System.currentTimeMillis());
                t.addProperty("operateTime", System.currentTimeMillis());
                JsonObject r = BackendStore.first(store.table("residents"), "signId", str(t, "signId"));
                if (r != null) {
                    r.addProperty("signState", "33".equals(state) ? "33" : "13");
                    r.addProperty("signBigState", "33".equals(state) ? "0" : "21");
                }
                return Reply.ok(new JsonPrimitive(1));
            }
            case "cas.cyVisitService queryNextVisitPlan":
                return Reply.ok(visitPlan(store, args));
            case "cas.cyVisitService addTnbVisitRecord":
            case "cas.cyVisitService addGxyVisitRecord": {
                // the visit due, made today
                String table = key.contains("Gxy") ? "gxyVisits" : "tnbVisits";
                JsonObject v = obj(named(args, "*,tenantId,doctorId,mpiId,personName"));
                v.remove("visitId");
                if (text(v.get("followDate")) == null || text(v.get("followDate")).isEmpty()) {
                    v.addProperty("followDate", dueVisit(visitsOf(store, table, need(str(v, "mpiId")))));
                }
                v.addProperty("visitDate", format(DAY, System.currentTimeMillis()));
                store.upsert(table, "visitId", v);
                return Reply.ok(null);
            }
            case "cas.cyVisitService getTnbVisitRecord":
            case "cas.cyVisitService getGxyVisitRecord":
                return Reply.ok(BackendStore.first(store.table(key.contains("Gxy") ? "gxyVisits" : "tnbVisits"),
                        "visitId", need(text(named(args, "*").get("visitId")))));
            case "cas.userActionService uploadData": {
                int n = 0;
                for (JsonElement batch : args) {
                    for (JsonElement action : batch.isJsonArray() ? batch.getAsJsonArray() : single(batch)) {
                        if (action.isJsonObject()) {
                            store.table("userActions").add(action);
                            n++;
                        }
                    }
                }
                if (n == 0) {
                    throw new Fault(400, "参数错误");
                }
                return Reply.ok(null);
            }
            default:
                return generic(store, key, args, me);
        }
    }

    // ---------------------------------------------------------------- log-in and accounts

    static Reply login(BackendStore store, JsonElement arg) {
        if (!arg.isJsonObject()) {
            throw new Fault(400, "参数错误");
        }
        JsonObject req = arg.getAsJsonObject();
        JsonObject d = store.doctorByPhone(str(req, "loginName"));
        if (d == null) {
            throw new Fault(404, "用户名不存在");
        }
        if (!store.passwordMatches(d, str(req, "pwd"))) {
            throw new Fault(501, "用户名或密码错误");
        }
        String rid = str(req, "rid");
        if (rid != null && !hasRole(d, rid)) {
            throw new Fault(501, "用户没有该角色");
        }
        String token = store.openSession(d, rid);
        JsonObject user = new JsonObject();
        user.add("userId", d.get("userId"));
        user.add("id", d.get("userId"));
        user.add("loginName", d.get("phoneNo"));
        user.add("phoneNo", d.get("phoneNo"));
        user.add("personName", d.get("doctorName"));
        user.add("userName", d.get("doctorName"));
        user.add("doctorId", d.get("doctorId"));
        user.add("avatarFileId", d.get("avatarFileId"));
        user.add("tenantId", d.get("tenantId"));
        user.addProperty("roleId", rid);
        user.add("roles", d.get("roles"));
        Reply r = Reply.ok(user);
        r.properties = new JsonObject();
        r.properties.addProperty("accessToken", token);
        r.properties.addProperty("roleId", rid);
        return r;
    }

    /** logon/changepwd: the logged-in doctor's password, when the old one is right. */
    static Reply changePassword(BackendStore store, JsonElement arg, String token) {
        JsonObject d = store.session(token);
        JsonObject req = arg.isJsonObject() ? arg.getAsJsonObject() : new JsonObject();
        if (!need(str(req, "originalPwd")).equalsIgnoreCase(str(d, "pwd"))) {
            throw new Fault(501, "原密码错误");
        }
        d.addProperty("pwd", need(str(req, "newPwd")));
        return Reply.ok(null);
    }

    /** The doctor's own message settings of the product, or null. */
    private static JsonObject preference(BackendStore store, JsonObject me, String product) {
        for (JsonElement e : store.table("preferences")) {
            JsonObject p = e.getAsJsonObject();
            if (BackendStore.eq(p.get("doctorId"), str(me, "doctorId")) && BackendStore.eq(p.get("productCode"), product)) {
                return p;
            }
        }
        return null;
    }

    private static boolean hasRole(JsonObject d, String rid) {
        for (JsonElement r : d.getAsJsonArray("roles")) {
            if (rid.equals(str(r.getAsJsonObject(), "id"))) {
                return true;
            }
        }
        return false;
    }

    private static boolean hasProduct(JsonObject d, String product) {
        return d.has("products") && d.getAsJsonArray("products").contains(prim(product));
    }

    private static JsonObject needDoctor(BackendStore store, String phone) {
        JsonObject d = store.doctorByPhone(need(phone));
        if (d == null) {
            throw new Fault(404, "该手机号未注册");
        }
        return d;
    }

    /** True when some argument is a doctor's phone and another that doctor's password hash. */
    private static boolean verifyPassword(BackendStore store, JsonArray args) {
        for (JsonElement a : args) {
            JsonObject d = a.isJsonPrimitive() ? store.doctorByPhone(a.getAsString()) : null;
            if (d != null) {
                for (JsonElement p : args) {
                    if (p.isJsonPrimitive() && p.getAsString().equalsIgnoreCase(str(d, "pwd"))) {
                        return true;
                    }
                }
                return false;
            }
        }
        throw new Fault(404, "该手机号未注册");
    }

    /** The account's roles and certification; "doctor" is left out until it has been submitted. */
    private static Reply roleAndState(BackendStore store, String product, String phone, String pwd) {
        JsonObject d = store.doctorByPhone(need(phone));
        if (d == null || !store.passwordMatches(d, pwd) || !hasProduct(d, product)) {
            throw new Fault(603, "用户名或密码错误");
        }
        JsonObject out = new JsonObject();
        out.add("userId", d.get("userId"));
        out.add("roles", d.get("roles"));
        if (!d.has("checkStatus")) {
            return Reply.ok(out);
        }
        JsonObject auth = new JsonObject();
        for (String k : new String[]{"userId", "sex", "phoneNo", "idCard", "docType", "tenantId", "checkStatus",
                "checkInfo", "orgId", "orgFullName", "deptId", "deptName"}) {
            if (d.has(k)) {
                auth.add(k, d.get(k));
            }
        }
        auth.add("name", d.get("doctorName"));
        auth.add("localDoctorId", d.get("doctorId"));
        auth.add("orgName", d.get("orgFullName"));
        auth.addProperty("teamIds", teamIds(store, d));
        out.add("doctor", auth);
        return Reply.ok(out);
    }

    /** Gives the phone's account this product's role, or opens a new account, once the SMS code is right. */
    private static Reply addProductRole(BackendStore store, String product, String phone, String code) {
        if (!store.checkSms(phone, code)) {
            throw new Fault(505, "验证码错误");
        }
        JsonObject d = store.doctorByPhone(phone);
        if (d == null) {
            d = newDoctor(store, phone);
        }
        if (!hasProduct(d, product)) {
            d.getAsJsonArray("products").add(product);
        }
        return Reply.ok(d.get("userId"));
    }

    /** A new account of the phone: no product yet, no password, the family doctor's role. */
    private static JsonObject newDoctor(BackendStore store, String phone) {
        JsonObject d = new JsonObject();
        d.addProperty("userId", "u" + store.newId());
        d.addProperty("doctorId", store.newId());
        d.addProperty("phoneNo", phone);
        d.addProperty("doctorName", phone);
        d.addProperty("pwd", "");
        d.addProperty("tenantId", "hcn.chaoyang");
        d.add("products", new JsonArray());
        JsonArray roles = new JsonArray();
        JsonObject role = new JsonObject();
        role.addProperty("id", "hcn.chaoyang.doctor");
        role.addProperty("name", "家庭医生");
        roles.add(role);
        d.add("roles", roles);
        d.add("teamIds", new JsonArray());
        store.table("doctors").add(d);
        return d;
    }

    // ---------------------------------------------------------------- start-up and home

    private static JsonElement latestVersion(BackendStore store, String platform) {
        JsonObject best = null;
        for (JsonElement e : store.table("versions")) {
            JsonObject v = e.getAsJsonObject();
            if ((platform == null || platform.equals(str(v, "platform")))
                    && (best == null || v.get("appversion").getAsInt() > best.get("appversion").getAsInt())) {
                best = v;
            }
        }
        return best;
    }

    private static JsonArray byProduct(JsonArray records, String product) {
        JsonArray out = new JsonArray();
        for (JsonElement e : records) {
            String p = str(e.getAsJsonObject(), "platform");
            if (p == null) {
                p = str(e.getAsJsonObject(), "productCode");
            }
            if (product == null || p == null || p.equals(product)) {
                out.add(e);
            }
        }
        return out;
    }

    private static JsonElement text(BackendStore store, String service) {
        JsonObject texts = store.object("texts");
        return texts.has(service) ? texts.get(service) : prim("");
    }

    static String teamIds(BackendStore store, JsonObject doctor) {
        StringBuilder sb = new StringBuilder();
        if (doctor != null && doctor.has("teamIds")) {
            for (JsonElement t : doctor.getAsJsonArray("teamIds")) {
                sb.append(sb.length() > 0 ? "," : "").append(t.getAsString());
            }
        }
        return sb.toString();
    }

    private static List<JsonObject> teamsOf(BackendStore store, String ids) {
        Map<String, JsonElement> f = new HashMap<>();
        f.put("teamId", prim(ids));
        return ids.isEmpty() ? new ArrayList<>() : BackendStore.filter(store.table("teams"), f);
    }

    private static JsonObject teamVo(BackendStore store, JsonObject team) {
        JsonObject t = team.deepCopy();
        t.addProperty("teamDoctCount", t.has("memberIds") ? t.getAsJsonArray("memberIds").size() : 0);
        Map<String, JsonElement> f = new HashMap<>();
        f.put("teamId", t.get("teamId"));
        t.addProperty("signCount", BackendStore.filter(store.table("residents"), f).size());
        return t;
    }

    private static JsonObject index(BackendStore store, JsonObject me) {
        JsonObject out = new JsonObject();
        JsonObject doctor = me.deepCopy();
        doctor.remove("pwd");
        doctor.remove("person");
        JsonArray orgs = new JsonArray();
        JsonObject org = BackendStore.first(store.table("orgs"), "orgId", str(me, "orgId"));
        if (org != null) {
            orgs.add(org);
        }
        doctor.add("orgDoctorList", orgs);
        out.add("doctor", doctor);
        out.add("person", me.get("person"));
        JsonArray teams = new JsonArray();
        String ids = teamIds(store, me);
        int signed = 0;
        for (JsonObject t : teamsOf(store, ids)) {
            JsonObject vo = teamVo(store, t);
            signed += vo.get("signCount").getAsInt();
            teams.add(vo);
        }
        out.add("teamList", teams);
        out.addProperty("signResidentCount", signed);
        return out;
    }

    /** The dashboard's counts for the doctor's teams (or the teams asked). */
    private static JsonObject counts(BackendStore store, JsonObject me, String teams) {
        String ids = teams == null || teams.isEmpty() ? teamIds(store, me) : teams;
        JsonObject out = new JsonObject();
        out.addProperty("signCount", applications(store, ids, 0).size());
        Map<String, JsonElement> o = new HashMap<>();
        o.put("teamId", prim(ids));
        o.put("apptStatus", prim(ORDER_WAITING));
        out.addProperty("blocklogCount", ids.isEmpty() ? 0 : BackendStore.filter(store.table("orders"), o).size());
        int consults = 0;
        for (JsonElement c : store.table("consults")) {
            JsonObject co = c.getAsJsonObject();
            if (BackendStore.eq(co.get("doctorId"), str(me, "doctorId")) && (!co.has("readTime") || co.get("readTime").isJsonNull())) {
                consults++;
            }
        }
        out.addProperty("consultCount", consults);
        int unread = 0;
        for (JsonElement m : store.table("messages")) {
            JsonObject mo = m.getAsJsonObject();
            if (BackendStore.eq(mo.get("doctorId"), str(me, "doctorId")) && !mo.get("read").getAsBoolean()) {
                unread++;
            }
        }
        out.addProperty("msgCount", unread);
        return out;
    }

    private static JsonArray homeCards(BackendStore store, JsonObject me, String teams) {
        JsonArray out = new JsonArray();
        List<String> ids = BackendStore.values(prim(teams == null || teams.isEmpty() ? teamIds(store, me) : teams));
        for (JsonObject c : homeCardList(store, me)) {
            if (ids.contains(str(c, "teamId"))) {
                out.add(c);
            }
        }
        return out;
    }

    /** The doctor's cards not yet hidden. */
    private static List<JsonObject> homeCardList(BackendStore store, JsonObject me) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : store.table("homeCards")) {
            JsonObject c = e.getAsJsonObject();
            if (!c.get("ignored").getAsBoolean() && BackendStore.eq(c.get("doctorId"), str(me, "doctorId"))) {
                out.add(c);
            }
        }
        return out;
    }

    /** Hides the doctor's cards of the given type (and time, "yyyy-MM-dd HH:mm:ss", when sent). */
    private static void ignoreCards(BackendStore store, JsonObject me, Map<String, JsonElement> a) {
        String type = need(a.containsKey("cardType") ? a.get("cardType").getAsString() : null);
        String time = a.containsKey("ignoreTime") ? a.get("ignoreTime").getAsString() : "";
        java.text.SimpleDateFormat fmt = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        int n = 0;
        for (JsonObject c : homeCardList(store, me)) {
            if (type.equals(str(c, "cardType"))
                    && (time.isEmpty() || time.equals(fmt.format(new java.util.Date(c.get("dateTime").getAsLong()))))) {
                c.addProperty("ignored", true);
                n++;
            }
        }
        if (n == 0) {
            throw new Fault(404, "记录不存在");
        }
    }

    // ---------------------------------------------------------------- messages

    private static List<JsonObject> myMessages(BackendStore store, JsonObject me) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : store.table("messages")) {
            if (BackendStore.eq(e.getAsJsonObject().get("doctorId"), str(me, "doctorId"))) {
                out.add(e.getAsJsonObject());
            }
        }
        out.sort(Comparator.comparingLong((JsonObject m) -> m.get("sendTime").getAsLong()).reversed());
        return out;
    }

    /** One row per message kind: the unread count and the newest message. */
    private static JsonArray messageGroups(BackendStore store, JsonObject me) {
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        for (JsonObject m : myMessages(store, me)) {
            String type = str(m, "businessType");
            JsonObject g = groups.get(type);
            if (g == null) {
                g = new JsonObject();
                g.addProperty("businessType", type);
                g.add("businessName", m.get("businessName"));
                g.add("title", m.get("title"));
                g.add("content", m.get("content"));
                g.add("sendTime", m.get("sendTime"));
                g.addProperty("count", 0);
                groups.put(type, g);
            }
            if (!m.get("read").getAsBoolean()) {
                g.addProperty("count", g.get("count").getAsInt() + 1);
            }
        }
        JsonArray out = new JsonArray();
        groups.values().forEach(out::add);
        return out;
    }

    /** A page of one kind's messages, newest first; the ones shown become read. */
    private static Reply messages(BackendStore store, JsonObject me, String type, int pageNo, int pageSize) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject m : myMessages(store, me)) {
            if (type == null || type.isEmpty() || type.equals(str(m, "businessType"))) {
                list.add(m);
            }
        }
        JsonArray page = BackendStore.page(list, pageNo, pageSize);
        JsonArray out = page.deepCopy();
        for (JsonElement m : page) {
            m.getAsJsonObject().addProperty("read", true);
        }
        return Reply.ok(out);
    }

    /** The doctor's consult with a colleague or with a team (group), if any. */
    private static JsonObject consultWith(BackendStore store, JsonObject me, String objId, boolean group) {
        for (JsonElement e : store.table("consults")) {
            JsonObject c = e.getAsJsonObject();
            if (BackendStore.eq(c.get("doctorId"), str(me, "doctorId")) && BackendStore.eq(c.get("objId"), objId)
                    && (group ? "1" : "0").equals(str(c, "groupConsultFlag"))) {
                return c;
            }
        }
        return null;
    }

    /** A consult's messages (ConsultDetailVo): the consult's state and a page of its messages. */
    private static JsonObject consultMessages(BackendStore store, String idField, Map<String, JsonElement> a) {
        String id = need(text(a.get(idField)));
        JsonObject consult = BackendStore.first(store.table(idField.equals("consultRecordId") ? "consults" : "residentConsults"), idField, id);
        if (consult == null) {
            throw new Fault(404, "咨询不存在");
        }
        consult.addProperty("readTime", System.currentTimeMillis());
        List<JsonObject> msgs = new ArrayList<>();
        for (JsonElement e : store.table("consultMsgs")) {
            if (BackendStore.eq(e.getAsJsonObject().get(idField), id)) {
                msgs.add(e.getAsJsonObject());
            }
        }
        // the latest first: the app shows each page reversed, and older pages above it
        msgs.sort(Comparator.comparingLong((JsonObject m) -> m.get("operateTime").getAsLong()).reversed());
        JsonObject out = new JsonObject();
        out.addProperty("consultRecordId", Integer.parseInt(id));
        out.add("consultState", consult.get("consultState"));
        out.add("endTime", consult.get("endTime"));
        out.add(idField.equals("consultRecordId") ? "listRecordDetail" : "list",
                BackendStore.page(msgs, intOf(a.get("pageNo"), 1), intOf(a.get("pageSize"), 0)));
        return out;
    }

    /** A signed resident's file (ResidentInfoVo): the resident, the labels and the signed packages, each once with its services. */
    private static JsonObject signPerson(BackendStore store, String signId) {
        JsonObject r = BackendStore.first(store.table("residents"), "signId", signId);
        if (r == null) {
            throw new Fault(404, "签约居民不存在");
        }
        JsonObject out = r.deepCopy();
        out.remove("labels");
        JsonArray groups = new JsonArray();
        for (JsonElement g : r.getAsJsonArray("labels")) {
            JsonObject l = BackendStore.first(store.table("labels"), "groupId", g.getAsString());
            if (l != null) {
                JsonObject lv = l.deepCopy();
                lv.add("mpiId", r.get("mpiId"));
                groups.add(lv);
            }
        }
        out.add("signPersonGroupBean", groups);
        JsonArray packs = new JsonArray();
        Set<String> seen = new HashSet<>();
        for (JsonElement e : store.table("signedPacks")) {
            String signPackId = str(e.getAsJsonObject(), "signPackId");
            if (BackendStore.eq(e.getAsJsonObject().get("signId"), signId) && seen.add(signPackId)) {
                packs.add(signedPack(store, signPackId));
            }
        }
        out.add("packages", packs);
        // the sign period: from the sign (operateTime) for signCycle years
        long begin = r.has("beginDate") ? r.get("beginDate").getAsLong() : r.get("operateTime").getAsLong();
        Calendar end = Calendar.getInstance();
        end.setTimeInMillis(begin);
        end.add(Calendar.YEAR, intOf(r.get("signCycle"), 1));
        end.add(Calendar.DAY_OF_MONTH, -1);
        out.addProperty("beginDate", begin);
        out.addProperty("endDate", r.has("endDate") ? r.get("endDate").getAsLong() : end.getTimeInMillis());
        JsonObject team = BackendStore.first(store.table("teams"), "teamId", str(r, "teamId"));
        if (team != null) {
            out.add("teamLeaderName", team.get("teamLeaderName"));
            out.add("orgId", team.get("orgId"));
            out.add("orgName", team.get("orgFullName"));
        }
        return out;
    }

    /** A resident's signed package (ServiceServiceItemDetailsVo): the package, with the signed services left. */
    private static JsonObject signedPack(BackendStore store, String signPackId) {
        List<JsonObject> rows = BackendStore.filter(store.table("signedPacks"), Map.of("signPackId", prim(signPackId)));
        if (rows.isEmpty()) {
            return null;
        }
        JsonObject p = BackendStore.first(store.table("packages"), "spPackId", str(rows.get(0), "spPackId"));
        JsonObject out = new JsonObject();
        out.addProperty("signPackId", signPackId);
        out.add("spPackId", rows.get(0).get("spPackId"));
        out.add("spPackName", rows.get(0).get("spPackName"));
        JsonArray services = new JsonArray();
        for (JsonObject row : rows) {
            services.add(row.deepCopy());
        }
        out.add("signServiceslist", services);
        if (p != null) {
            out.add("price", p.get("price"));
            out.add("serviceDesc", p.get("packDesc"));
            out.add("suitableObject", p.get("suitableObject"));
            out.add("suitableObjectText", p.get("suitableObjectText"));
            out.add("baseServiceDiscount", p.get("baseServiceDiscounts"));
        }
        return out;
    }

    /** This year's body-constitution (or, questionType 3, self-care) records of the doctor's residents. */
    private static List<JsonObject> physiqueThisYear(BackendStore store, JsonObject me, Map<String, JsonElement> a) {
        Map<String, JsonElement> f = new HashMap<>();
        f.put("teamId", prim(a.containsKey("teamId") ? text(a.get("teamId")) : teamIds(store, me)));
        f.put("questionType", a.containsKey("questionType") ? a.get("questionType") : prim("2"));
        if (a.containsKey("keyword")) {
            f.put("keyword", a.get("keyword"));
        }
        String year = format("yyyy", System.currentTimeMillis());
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : BackendStore.filter(store.table("physiqueRecords"), f)) {
            if (p.has("createDt") && format("yyyy", p.get("createDt").getAsLong()).equals(year)) {
                out.add(p);
            }
        }
        return out;
    }

    /** The questions of a questionnaire (2 body constitution, 3 self-care), with their options. */
    private static JsonArray questions(BackendStore store, String paperType) {
        JsonArray out = new JsonArray();
        for (JsonElement e : store.table("tcmQuestions")) {
            JsonObject q = e.getAsJsonObject();
            if (BackendStore.eq(q.get("paperType"), need(paperType))) {
                q = q.deepCopy();
                if (!q.has("options")) {
                    q.add("options", store.table("tcmOptions"));
                }
                out.add(q);
            }
        }
        return out;
    }

    /** The answers (num: question id to option id) as the chosen options' scores, by question id. */
    private static Map<String, Integer> answerScores(BackendStore store, Map<String, JsonElement> a, String paperType) {
        JsonElement num = a.get("num");
        Map<String, Integer> out = new HashMap<>();
        for (JsonElement e : questions(store, paperType)) {
            JsonObject q = e.getAsJsonObject();
            JsonElement answer = num != null && num.isJsonObject() ? num.getAsJsonObject().get(str(q, "questionId")) : null;
            JsonObject option = answer == null ? null : BackendStore.first(q.getAsJsonArray("options"), "optionId", answer.getAsString());
            if (option == null) {
                throw new Fault(400, "问题" + str(q, "questionId") + "还未选择答案");
            }
            out.put(str(q, "questionId"), option.get("score").getAsInt());
        }
        return out;
    }

    /** Stores a resident's test record of the type, with its result (subordinatePhysique). */
    private static JsonObject testRecord(BackendStore store, JsonObject me, Map<String, JsonElement> a, int type, String result) {
        JsonObject r = BackendStore.first(store.table("residents"), "mpiId", need(text(a.get("mpiId"))));
        if (r == null) {
            throw new Fault(404, "居民不存在");
        }
        JsonObject rec = new JsonObject();
        for (String k : new String[]{"mpiId", "personName", "teamId"}) {
            rec.add(k, r.get(k));
        }
        rec.add("recordPerson", r.get("mpiId"));
        rec.add("doctorId", me.get("doctorId"));
        rec.addProperty("recordDoctor", a.containsKey("recordDoctor") ? text(a.get("recordDoctor")) : str(me, "doctorId"));
        rec.addProperty("doctorRecordFlag", a.containsKey("doctorRecordFlag") ? text(a.get("doctorRecordFlag")) : "1");
        rec.addProperty("questionType", type);
        rec.addProperty("subordinatePhysique", result);
        rec.addProperty("recordDate", System.currentTimeMillis());
        return store.upsert("physiqueRecords", "recordId", rec);
    }

    /**
     * A body-constitution test: each type's score is the sum of its questions' answers (tcmPhysiques;
     * a negative id counts 6 less the answer). A type of 9 or more is the resident's (state 1, else 3);
     * 平和质 (10) needs 17 and no other type above 10. The record and its scores are stored; answers
     * the scores (ScoreVo: fileId the type).
     */
    private static JsonArray physiqueTest(BackendStore store, JsonObject me, Map<String, JsonElement> a) {
        Map<String, Integer> answers = answerScores(store, a, "2");
        Map<String, Integer> scores = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> type : store.object("tcmPhysiques").entrySet()) {
            int sum = 0;
            for (JsonElement q : type.getValue().getAsJsonArray()) {
                int s = answers.get(String.valueOf(Math.abs(q.getAsInt())));
                sum += q.getAsInt() < 0 ? 6 - s : s;
            }
            scores.put(type.getKey(), sum);
        }
        int othersTop = 0;
        for (Map.Entry<String, Integer> e : scores.entrySet()) {
            if (!e.getKey().equals("10")) {
                othersTop = Math.max(othersTop, e.getValue());
            }
        }
        List<Map.Entry<String, Integer>> ranked = new ArrayList<>(scores.entrySet());
        ranked.sort(Map.Entry.<String, Integer>comparingByValue().reversed());
        JsonArray out = new JsonArray();
        List<String> own = new ArrayList<>();
        for (Map.Entry<String, Integer> e : ranked) {
            boolean is = e.getKey().equals("10") ? e.getValue() >= 17 && othersTop <= 10 : e.getValue() >= 9;
            if (is) {
                own.add(e.getKey());
            }
            JsonObject s = new JsonObject();
            s.addProperty("fileId", Integer.parseInt(e.getKey()));
            s.addProperty("score", e.getValue());
            s.addProperty("state", is ? 1 : 3);
            out.add(s);
        }
        JsonObject rec = testRecord(store, me, a, 2, String.join(",", own));
        for (JsonElement e : out) {
            JsonObject s = e.getAsJsonObject();
            JsonObject result = new JsonObject();
            result.add("recordId", rec.get("recordId"));
            result.addProperty("physiqueType", str(s, "fileId"));
            result.add("exchangeCore", s.get("score"));
            result.add("identifyResult", s.get("state"));
            store.table("physiqueResults").add(result);
        }
        return out;
    }

    /**
     * A self-care assessment: the answers' scores summed; 0-3 可自理 (22), 4-8 轻度依赖 (23), 9-18
     * 中度依赖 (24), more 不能自理 (25). The record is stored; answers {level: score}.
     */
    private static JsonObject selfCareTest(BackendStore store, JsonObject me, Map<String, JsonElement> a) {
        int total = 0;
        for (int s : answerScores(store, a, "3").values()) {
            total += s;
        }
        String level = total <= 3 ? "22" : total <= 8 ? "23" : total <= 18 ? "24" : "25";
        testRecord(store, me, a, 3, level);
        JsonObject out = new JsonObject();
        out.addProperty(level, total);
        return out;
    }

    /** InformTempTypeVo: the notice templates by business type, the free one (05050501) apart. */
    private static JsonObject noticeTemplates(BackendStore store) {
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        JsonObject free = null;
        for (JsonElement e : store.table("noticeTemplates")) {
            JsonObject n = e.getAsJsonObject();
            boolean isFree = "05050501".equals(str(n, "notificationCode"));
            JsonObject g = isFree ? free : groups.get(str(n, "businessType"));
            if (g == null) {
                g = new JsonObject();
                g.add("businessType", n.get("businessType"));
                g.add("businessName", n.get("businessTypeText"));
                g.add("notificationDefs", new JsonArray());
                if (isFree) {
                    free = g;
                } else {
                    groups.put(str(n, "businessType"), g);
                }
            }
            g.getAsJsonArray("notificationDefs").add(n);
        }
        JsonObject out = new JsonObject();
        JsonArray list = new JsonArray();
        groups.values().forEach(list::add);
        out.add("list", list);
        out.add("defindDef", free);
        return out;
    }

    /**
     * A notice sent (the upload's data): stored with its receivers, the residents chosen and those
     * of the chosen labels (by groupId, or a default label's groupCode), each once.
     */
    private static void sendNotice(BackendStore store, JsonObject me, JsonObject data, String files) {
        Map<String, String> receivers = new LinkedHashMap<>();
        JsonElement chosen = data.get("receivers");
        for (JsonElement r : chosen != null && chosen.isJsonArray() ? chosen.getAsJsonArray() : new JsonArray()) {
            receivers.put(str(r.getAsJsonObject(), "receiver"), str(r.getAsJsonObject(), "receiverName"));
        }
        JsonElement groups = data.get("signPersonGroupList");
        List<String> teams = BackendStore.values(data.has("teamIds") ? data.get("teamIds") : prim(teamIds(store, me)));
        for (JsonElement g : groups != null && groups.isJsonArray() ? groups.getAsJsonArray() : new JsonArray()) {
            JsonObject label = BackendStore.first(store.table("labels"), "groupId", String.valueOf(str(g.getAsJsonObject(), "groupId")));
            if (label == null) {
                label = BackendStore.first(store.table("labels"), "groupCode", String.valueOf(str(g.getAsJsonObject(), "groupCode")));
            }
            for (JsonElement e : store.table("residents")) {
                JsonObject r = e.getAsJsonObject();
                if (label != null && teams.contains(str(r, "teamId")) && r.getAsJsonArray("labels").contains(label.get("groupId"))) {
                    receivers.put(str(r, "mpiId"), str(r, "personName"));
                }
            }
        }
        if (receivers.isEmpty()) {
            throw new Fault(400, "请选择通知的居民");
        }
        JsonObject notice = data.deepCopy();
        notice.remove("receivers");
        notice.remove("signPersonGroupList");
        notice.add("doctorId", me.get("doctorId"));
        notice.addProperty("sendTime", System.currentTimeMillis());
        notice.addProperty("sendPersonCount", receivers.size());
        if (files != null) {
            notice.addProperty("notificationRecordAttas", files);
        }
        notice = store.upsert("notices", "notificationRecordId", notice);
        for (Map.Entry<String, String> r : receivers.entrySet()) {
            JsonObject rec = new JsonObject();
            rec.add("notificationRecordId", notice.get("notificationRecordId"));
            rec.addProperty("receiver", r.getKey());
            rec.addProperty("receiverName", r.getValue());
            rec.addProperty("receiverType", "1");
            store.upsert("noticeReceivers", "notificationReceiverId", rec);
        }
    }

    /** apptStatus of a resident's service appointment (ResidentsOrderRecordVo). */
    private static final String ORDER_WAITING = "01";
    private static final String ORDER_CANCELLED = "02";
    private static final String ORDER_PASSED = "03";
    private static final String ORDER_REFUSED = "04";
    private static final String ORDER_DONE = "05";
    private static final String[] ORDER_TEXT = {"", "待确认", "已取消", "待服务", "未通过", "已服务"};
    /** exeWay's meanings, as the app's confirm-way list gives them. */
    private static final String[] EXE_WAYS = {"", "门诊", "家庭", "电话", "短信", "网络", "", "", "", "其他"};

    private static JsonObject order(BackendStore store, Map<String, JsonElement> a) {
        JsonObject o = BackendStore.first(store.table("orders"), "apptId", need(text(a.get("apptId"))));
        if (o == null) {
            throw new Fault(404, "预约单不存在");
        }
        return o;
    }

    /**
     * Passes or refuses a waiting appointment (its confirmation part, sureappoints), or cancels a
     * waiting or passed one (cancelappoints); answers "1".
     */
    private static String audit(BackendStore store, Map<String, JsonElement> a, String state) {
        JsonObject o = order(store, a);
        String now = str(o, "apptStatus");
        if (!ORDER_WAITING.equals(now) && !(ORDER_CANCELLED.equals(state) && ORDER_PASSED.equals(now))) {
            throw new Fault(406, "该预约已处理");
        }
        JsonObject part = new JsonObject();
        if (ORDER_CANCELLED.equals(state)) {
            part.addProperty("cancelDt", System.currentTimeMillis());
            part.add("cancelInfo", a.get("chkInfo"));
            part.add("cancelUserName", a.get("chkUserName"));
            o.add("cancelappoints", part);
        } else {
            Long planDate = a.containsKey("execPlanDate") ? millis(a.get("execPlanDate")) : null;
            a.forEach(part::add);
            part.addProperty("chkDt", System.currentTimeMillis());
            if (a.containsKey("exeWay")) {
                part.addProperty("exeWayText", EXE_WAYS[Integer.parseInt(a.get("exeWay").getAsString())]);
            }
            o.add("sureappoints", part);
            if (planDate != null) {
                o.addProperty("execPlanDate", planDate);
            }
            if (ORDER_PASSED.equals(state) && !o.has("execPlanId")) {
                // a passed appointment is carried out as a service plan of its own (completing it adds its record)
                JsonObject plan = new JsonObject();
                for (String k : new String[]{"apptId", "mpiId", "personName", "sex", "teamId", "doctorId", "serviceName", "spServiceId", "signServiceId"}) {
                    plan.add(k, o.get(k));
                }
                plan.add("spPackName", o.get("packName"));
                plan.add("execPlanDate", o.has("execPlanDate") ? o.get("execPlanDate") : o.get("servceDate"));
                plan.addProperty("execPlanId", Long.parseLong(store.newId()));
                plan.addProperty("execFlag", "0");
                store.table("servicePlans").add(plan);
                o.add("execPlanId", plan.get("execPlanId"));
            }
        }
        o.addProperty("apptStatus", state);
        o.addProperty("apptStatusText", ORDER_TEXT[Integer.parseInt(state)]);
        return "1";
    }

    /** Records the service done for a passed appointment; the appointment is then done. */
    private static String executeOrder(BackendStore store, JsonObject me, Map<String, JsonElement> a) {
        JsonObject o = order(store, a);
        if (!ORDER_PASSED.equals(str(o, "apptStatus"))) {
            throw new Fault(406, "预约未通过审核");
        }
        JsonObject rec = new JsonObject();
        a.forEach(rec::add);
        for (String k : new String[]{"mpiId", "personName", "serviceName", "spServiceId", "teamId"}) {
            if (!rec.has(k) && o.has(k)) {
                rec.add(k, o.get(k));
            }
        }
        rec.addProperty("exeDt", a.containsKey("exeDt") ? millis(a.get("exeDt")) : System.currentTimeMillis());
        rec.add("doctorId", me.get("doctorId"));
        rec.addProperty("status", "1");
        rec = store.upsert("serviceRecords", "exeId", rec);
        served(o, rec);
        return str(rec, "exeId");
    }

    /** The appointment done by the service record: its state, the record's id and its service part (excuteeappoints). */
    private static void served(JsonObject order, JsonObject rec) {
        order.addProperty("apptStatus", ORDER_DONE);
        order.addProperty("apptStatusText", ORDER_TEXT[5]);
        order.add("exeId", rec.get("exeId"));
        JsonObject done = rec.deepCopy();
        done.add("servceActDate", rec.get("exeDt"));
        done.add("servicePersonName", rec.get("exeUserName"));
        order.add("excuteeappoints", done);
    }

    // ---------------------------------------------------------------- residents and labels

    /** Residents of the asked (or the doctor's) teams, searched and paged, with the teams. */
    private static JsonObject residents(BackendStore store, JsonObject me, Map<String, JsonElement> args) {
        Map<String, JsonElement> f = new HashMap<>(args);
        String teams = args.containsKey("teamId") ? args.get("teamId").getAsString()
                : args.containsKey("teamIds") ? join(args.get("teamIds")) : teamIds(store, me);
        f.remove("teamIds");
        f.put("teamId", prim(teams));
        f.remove("operTime");
        f.remove("tenantId");
        for (String k : new String[]{"name", "personName", "searchName"}) {
            if (args.containsKey(k) && !args.containsKey("keyword")) {
                f.remove(k);
                f.put("keyword", args.get(k));
            }
        }
        List<JsonObject> all = teams.isEmpty() ? new ArrayList<>() : BackendStore.filter(store.table("residents"), f);
        String name = text(args.get("pName"));
        if (name != null) {
            all.removeIf(r -> !String.valueOf(str(r, "personName")).contains(name));
        }
        // residents whose sign is in force: once a termination is agreed (signBigState 0) they leave the lists
        all.removeIf(r -> "0".equals(str(r, "signBigState")));
        all.sort(Comparator.comparing((JsonObject r) -> String.valueOf(str(r, "headerWord"))));
        JsonObject out = new JsonObject();
        out.add("list", BackendStore.page(all, intOf(args.get("pageNo"), 1), intOf(args.get("pageSize"), 0)));
        out.addProperty("total", all.size());
        JsonArray teamList = new JsonArray();
        for (JsonObject t : teamsOf(store, teams)) {
            teamList.add(teamVo(store, t));
        }
        out.add("teamList", teamList);
        out.add("reocrds", new JsonArray());
        return out;
    }

    private static String join(JsonElement e) {
        return String.join(",", BackendStore.values(e));
    }

    private static boolean isDefaultLabel(JsonObject l) {
        return "1".equals(str(l, "type"));
    }

    private static int labelCount(BackendStore store, JsonObject l, List<String> teams) {
        int n = 0;
        for (JsonElement e : store.table("residents")) {
            JsonObject r = e.getAsJsonObject();
            if (teams.contains(str(r, "teamId")) && r.getAsJsonArray("labels").contains(l.get("groupId"))) {
                n++;
            }
        }
        return n;
    }

    /** LabelNumberVo: the default labels, and each team's own labels, with their residents counted. */
    private static JsonObject labelCounts(BackendStore store, JsonObject me, String teams) {
        List<String> ids = BackendStore.values(prim(teams == null || teams.isEmpty() ? teamIds(store, me) : teams));
        JsonArray defaults = new JsonArray();
        JsonArray custom = new JsonArray();
        for (JsonElement e : store.table("labels")) {
            JsonObject l = e.getAsJsonObject();
            if (isDefaultLabel(l)) {
                JsonObject c = l.deepCopy();
                c.addProperty("num", labelCount(store, l, ids));
                defaults.add(c);
            }
        }
        for (JsonObject t : teamsOf(store, String.join(",", ids))) {
            JsonObject team = new JsonObject();
            team.add("teamId", t.get("teamId"));
            team.add("teamName", t.get("teamName"));
            JsonArray own = new JsonArray();
            List<String> one = new ArrayList<>();
            one.add(str(t, "teamId"));
            for (JsonElement e : store.table("labels")) {
                JsonObject l = e.getAsJsonObject();
                if (!isDefaultLabel(l) && BackendStore.eq(l.get("teamId"), str(t, "teamId"))) {
                    JsonObject c = l.deepCopy();
                    c.addProperty("num", labelCount(store, l, one));
                    own.add(c);
                }
            }
            team.add("mapData", own);
            custom.add(team);
        }
        JsonObject out = new JsonObject();
        out.add("default1", defaults);
        out.add("custom", custom);
        return out;
    }

    private static JsonArray labels(BackendStore store, Map<String, JsonElement> args) {
        JsonArray out = new JsonArray();
        for (JsonObject l : BackendStore.filter(store.table("labels"), args)) {
            out.add(l);
        }
        return out;
    }

    /** ResidentAllPersonGroup: the default labels and the team's own labels, those the resident has marked (state 1). */
    private static JsonObject residentLabels(BackendStore store, String mpiId, String teamId) {
        JsonObject r = BackendStore.first(store.table("residents"), "mpiId", mpiId);
        if (r == null) {
            throw new Fault(404, "居民不存在");
        }
        String team = teamId == null ? str(r, "teamId") : teamId;
        JsonArray defaults = new JsonArray();
        JsonArray custom = new JsonArray();
        for (JsonElement e : store.table("labels")) {
            JsonObject l = e.getAsJsonObject().deepCopy();
            l.addProperty("state", r.getAsJsonArray("labels").contains(l.get("groupId")) ? 1 : 0);
            if (isDefaultLabel(l)) {
                defaults.add(l);
            } else if (BackendStore.eq(l.get("teamId"), team)) {
                custom.add(l);
            }
        }
        JsonObject t = BackendStore.first(store.table("teams"), "teamId", team);
        JsonObject out = new JsonObject();
        out.addProperty("teamId", Integer.parseInt(team));
        out.add("teamName", t == null ? null : t.get("teamName"));
        out.add("defaultPersonGroup", defaults);
        out.add("customPersonGroup", custom);
        return out;
    }

    /** Adds residents to a label, creating the label when it is named but has no id. */
    private static String addLabel(BackendStore store, JsonArray args) {
        Map<String, JsonElement> a = named(args, "*,mpiId");
        JsonObject label = a.containsKey("groupId") ? BackendStore.first(store.table("labels"), "groupId", a.get("groupId").getAsString()) : null;
        if (label == null) {
            if (!a.containsKey("groupName")) {
                throw new Fault(400, "参数错误");
            }
            label = new JsonObject();
            label.add("groupName", a.get("groupName"));
            label.add("teamId", a.containsKey("teamId") ? a.get("teamId") : prim(""));
            label.addProperty("tenantId", "hcn.chaoyang");
            label.addProperty("type", "2");
            label = store.upsert("labels", "groupId", label);
            label.add("groupSignId", label.get("groupId"));
        }
        List<String> ids = new ArrayList<>();
        for (String k : new String[]{"mpiId", "mpiIds", "idList"}) {
            if (a.containsKey(k)) {
                ids.addAll(BackendStore.values(a.get(k)));
            }
        }
        for (String id : ids) {
            JsonObject r = BackendStore.first(store.table("residents"), "mpiId", id);
            if (r != null && !r.getAsJsonArray("labels").contains(label.get("groupId"))) {
                r.getAsJsonArray("labels").add(label.get("groupId"));
            }
        }
        return label.get("groupId").getAsString();
    }

    /** The resident's labels as picked: the default ones (basics, by groupCode) and the team's own (custom, by groupId). */
    private static String setLabels(BackendStore store, Map<String, JsonElement> a) {
        JsonObject r = BackendStore.first(store.table("residents"), "mpiId", need(text(a.get("mpiId"))));
        if (r == null) {
            throw new Fault(404, "居民不存在");
        }
        JsonArray ids = new JsonArray();
        for (String[] k : new String[][]{{"basics", "groupCode"}, {"custom", "groupId"}}) {
            for (JsonElement e : a.containsKey(k[0]) ? a.get(k[0]).getAsJsonArray() : new JsonArray()) {
                JsonObject l = BackendStore.first(store.table("labels"), k[1], str(e.getAsJsonObject(), k[1]));
                if (l != null) {
                    ids.add(l.get("groupId"));
                }
            }
        }
        r.add("labels", ids);
        return str(r, "mpiId");
    }

    private static String removeFromLabel(BackendStore store, Map<String, JsonElement> a) {
        JsonElement group = a.get("groupId");
        String key = text(a.get("codeOrId"));
        if (group == null && key != null) {
            // the edit screen names a default label by its groupCode, a team's own by its groupId
            JsonObject l = BackendStore.first(store.table("labels"), "groupId", key);
            l = l != null ? l : BackendStore.first(store.table("labels"), "groupCode", key);
            group = l == null ? null : l.get("groupId");
        }
        if (group == null) {
            throw new Fault(400, "参数错误");
        }
        List<String> ids = new ArrayList<>();
        for (String k : new String[]{"mpiId", "mpiIds", "idList"}) {
            if (a.containsKey(k)) {
                ids.addAll(BackendStore.values(a.get(k)));
            }
        }
        int n = 0;
        for (String id : ids) {
            JsonObject r = BackendStore.first(store.table("residents"), "mpiId", id);
            if (r != null && r.getAsJsonArray("labels").remove(group)) {
                n++;
            }
        }
        return String.valueOf(n);
    }

    /** LabelResidentVo: one label (by groupId, groupSignId or groupCode) with its residents of the teams. */
    private static JsonObject labelResidents(BackendStore store, JsonObject me, Map<String, JsonElement> a) {
        JsonObject label = null;
        for (String k : new String[]{"groupId", "groupSignId", "groupCode"}) {
            if (label == null && a.containsKey(k) && !a.get(k).isJsonNull()) {
                label = BackendStore.first(store.table("labels"), k, text(a.get(k)));
            }
        }
        if (label == null) {
            throw new Fault(404, "标签不存在");
        }
        List<String> teams = BackendStore.values(prim(a.containsKey("teamId") ? text(a.get("teamId")) : teamIds(store, me)));
        List<JsonObject> list = new ArrayList<>();
        JsonArray ids = new JsonArray();
        for (JsonElement e : store.table("residents")) {
            JsonObject r = e.getAsJsonObject();
            if (teams.contains(str(r, "teamId")) && r.getAsJsonArray("labels").contains(label.get("groupId"))) {
                list.add(r);
                ids.add(r.get("mpiId"));
            }
        }
        JsonObject out = label.deepCopy();
        out.add("mpiIds", ids);
        out.add("list", BackendStore.page(list, intOf(a.get("pageNo"), 1), intOf(a.get("pageSize"), 0)));
        return out;
    }

    /**
     * The sign state of the person with this certificate number (QuerySignStateVo): a stored
     * resident's big state (signed or not), or 11 while a sign request of the number waits; nothing when the
     * number is unknown, so that a new person is signed up.
     */
    private static JsonObject signStateOf(BackendStore store, Map<String, JsonElement> a) {
        String no = need(text(a.get("certificateNo")));
        JsonObject r = BackendStore.first(store.table("residents"), "idCard", no);
        JsonObject sign = BackendStore.first(store.table("signs"), "idCard", no);
        if (r == null && (sign == null || !"11".equals(str(sign, "signState")))) {
            return null;
        }
        JsonObject from = r != null ? r : sign;
        JsonObject person = new JsonObject();
        for (String k : new String[]{"mpiId", "personName", "sex", "dob", "address"}) {
            person.add(k, from.get(k));
        }
        person.add("phoneNo", from.get("tel"));
        JsonObject certificate = new JsonObject();
        certificate.addProperty("certificateNo", no);
        certificate.add("certificateType", a.get("certificateType"));
        certificate.add("source", a.get("source"));
        person.add("certificate", certificate);
        JsonObject out = new JsonObject();
        out.add("person", person);
        // in QuerySignStateVo's codes: 0 not signed, 11 waiting, 13 signed (the stored big state leads with 0, 1 or 2)
        String big = r != null ? str(r, "signBigState") : "11";
        out.addProperty("signBigState", big.startsWith("0") ? "0" : big.startsWith("1") ? "11" : "13");
        out.add("teamName", from.get("teamName"));
        JsonObject team = BackendStore.first(store.table("teams"), "teamId", str(from, "teamId"));
        out.add("orgName", team == null ? null : team.get("orgFullName"));
        return out;
    }

    /** The sign protocol between the resident of the request and the team, with their details. */
    private static String protocol(BackendStore store, Map<String, JsonElement> a) {
        JsonObject team = BackendStore.first(store.table("teams"), "teamId", need(text(a.get("teamId"))));
        if (team == null) {
            throw new Fault(404, "团队不存在");
        }
        return "<p>" + text(store, "cas.signedProtocolService").getAsString() + "</p><p>甲方：" + text(a.get("signPeopleName"))
                + "（" + text(a.get("peopleCardType")) + " " + text(a.get("peopleCardNum")) + "），电话 " + text(a.get("peoplePhone"))
                + "，住址 " + text(a.get("peopleAddress")) + "</p><p>乙方：" + str(team, "teamName") + "（"
                + str(team, "orgFullName") + "），团队长 " + str(team, "teamLeaderName") + "</p>";
    }

    /**
     * The requests of the teams (signs, and the ends of contracts asked for), newest first, as the
     * request lists ask for them: newType 0 those waiting (11 sign, 21 change, 31 unsign), 8 the
     * expired (90, or a sign request waiting for more than 30 days), 9 all.
     */
    private static List<JsonObject> applications(BackendStore store, String teams, int newType) {
        List<String> ids = BackendStore.values(prim(teams));
        long monthAgo = System.currentTimeMillis() - 30L * 86400000L;
        List<JsonObject> out = new ArrayList<>();
        for (String table : new String[]{"signs", "terminations"}) {
            for (JsonElement e : store.table(table)) {
                JsonObject s = e.getAsJsonObject();
                String state = String.valueOf(str(s, "signState"));
                boolean expired = "90".equals(state) || "11".equals(state) && s.get("operateTime").getAsLong() < monthAgo;
                if (ids.contains(str(s, "teamId"))
                        && (newType == 9 || newType == 0 && state.matches("[123]1") || newType == 8 && expired)) {
                    out.add(s);
                }
            }
        }
        out.sort(Comparator.comparing((JsonObject s) -> -s.get("operateTime").getAsLong()));
        return out;
    }

    /** A sign application per resident of the request, waiting for confirmation (signState 11). */
    private static JsonElement signApply(BackendStore store, JsonObject me, Map<String, JsonElement> a) {
        JsonElement residents = a.get("residents");
        if (residents == null || !a.containsKey("teamId")) {
            throw new Fault(400, "参数错误");
        }
        JsonObject team = BackendStore.first(store.table("teams"), "teamId", a.get("teamId").getAsString());
        if (team == null) {
            throw new Fault(404, "团队不存在");
        }
        JsonPrimitive last = null;
        for (JsonElement r : residents.isJsonArray() ? residents.getAsJsonArray() : single(residents)) {
            JsonObject sign = r.getAsJsonObject().deepCopy();
            if (!sign.has("mpiId") || sign.get("mpiId").isJsonNull() || str(sign, "mpiId").isEmpty()) {
                sign.addProperty("mpiId", "r" + store.newId());
            }
            for (String k : new String[]{"orgId", "orgName", "packages", "signCycle", "protocolId", "contactName", "contactPhone",
                    "province", "city", "district", "street", "address"}) {
                if (a.containsKey(k)) {
                    sign.add(k, a.get(k));
                }
            }
            sign.addProperty("teamId", str(team, "teamId"));
            sign.add("teamName", team.get("teamName"));
            sign.add("teamLeaderName", team.get("teamLeaderName"));
            sign.add("doctorId", me.get("doctorId"));
            sign.add("idcard", sign.get("idCard"));
            sign.addProperty("signState", "11");
            sign.addProperty("signStateText", "待审核");
            sign.addProperty("newType", "0");
            sign.addProperty("operateTime", System.currentTimeMillis());
            sign.addProperty("createAt", System.currentTimeMillis());
            sign.addProperty("tenantId", "hcn.chaoyang");
            sign.addProperty("signId", Long.parseLong(store.newId()));
            store.table("signs").add(sign);
            last = sign.getAsJsonPrimitive("signId");
        }
        if (last == null) {
            throw new Fault(400, "参数错误");
        }
        return last;
    }

    /**
     * Answers a waiting sign request (11) with the state that the answer means, 13 signed or 14 not
     * passed, and the doctor's choices; the resident of a signed one joins the team's residents.
     * The display fields that the app sends beside them are not stored.
     */
    private static void confirmSign(BackendStore store, JsonObject me, JsonObject req) {
        String signId = str(req, "signId");
        JsonObject sign = signId == null ? null : BackendStore.first(store.table("signs"), "signId", signId);
        if (sign == null && str(req, "mpiId") != null) {
            for (JsonElement e : store.table("signs")) {
                JsonObject so = e.getAsJsonObject();
                if (BackendStore.eq(so.get("mpiId"), str(req, "mpiId")) && "11".equals(str(so, "signState"))) {
                    sign = so;
                }
            }
        }
        if (sign == null) {
            throw new Fault(404, "签约申请不存在");
        }
        if (!"11".equals(str(sign, "signState"))) {
            throw new Fault(501, "该申请已被审核，不能重复操作");
        }
        for (String k : new String[]{"operInfo", "checkWay", "signValidDate", "personGroup", "packages", "cityOrgId",
                "cityOrgName", "districtOrgId", "districtOrgName"}) {
            if (req.has(k) && !req.get(k).isJsonNull()) {
                sign.add(k, req.get(k));
            }
        }
        boolean signed = "13".equals(str(req, "signState"));
        sign.addProperty("signState", signed ? "13" : "14");
        sign.addProperty("signStateText", signed ? "已签约" : "未通过");
        sign.addProperty("newType", "-1");
        sign.add("operPersonName", me.get("doctorName"));
        sign.addProperty("operTime", System.currentTimeMillis());
        sign.addProperty("operateTime", System.currentTimeMillis());
        if (signed) {
            signResident(store, me, sign);
        }
    }

    /**
     * Signs each resident of the request up with the team at once (signState 13): a sign record
     * each, with the request's packages, period and choices, and the resident among the team's
     * residents. Answers their mpiIds.
     */
    private static JsonArray signUp(BackendStore store, JsonObject me, Map<String, JsonElement> a) {
        JsonObject team = BackendStore.first(store.table("teams"), "teamId", need(text(a.get("teamId"))));
        JsonElement residents = a.get("residents");
        if (team == null || residents == null || !residents.isJsonArray()) {
            throw new Fault(400, "参数错误");
        }
        long now = System.currentTimeMillis();
        String from = text(a.get("signValidDate"));
        long begin = from == null || from.isEmpty() ? now : millis(a.get("signValidDate"));
        JsonArray out = new JsonArray();
        for (JsonElement e : residents.getAsJsonArray()) {
            JsonObject sign = e.getAsJsonObject().deepCopy();
            for (String k : new String[]{"packages", "orgId", "orgName", "signCycle", "checkWay", "operInfo", "contactName",
                    "contactPhone", "openOneFlag", "cityOrgId", "cityOrgName", "districtOrgId", "districtOrgName", "province",
                    "city", "district", "street", "address"}) {
                if (a.containsKey(k) && !sign.has(k)) {
                    sign.add(k, a.get(k));
                }
            }
            if (str(sign, "mpiId") == null || str(sign, "mpiId").isEmpty()) {
                sign.addProperty("mpiId", "r" + store.newId());
            }
            if (sign.has("dob") && !sign.get("dob").isJsonNull()) {
                sign.addProperty("dob", millis(sign.get("dob")));
            }
            sign.addProperty("signId", Long.parseLong(store.newId()));
            sign.addProperty("teamId", str(team, "teamId"));
            sign.add("teamName", team.get("teamName"));
            sign.add("teamLeaderName", team.get("teamLeaderName"));
            sign.add("doctorId", me.get("doctorId"));
            sign.add("idcard", sign.get("idCard"));
            sign.addProperty("signState", "13");
            sign.addProperty("signStateText", "已签约");
            sign.addProperty("newType", "-1");
            sign.add("operPersonName", me.get("doctorName"));
            sign.addProperty("operTime", now);
            sign.addProperty("operateTime", now);
            sign.addProperty("createAt", now);
            sign.addProperty("beginDate", begin);
            sign.addProperty("endDate", java.time.Instant.ofEpochMilli(begin).atZone(java.time.ZoneId.systemDefault())
                    .plusYears(intOf(sign.get("signCycle"), 1)).toInstant().toEpochMilli());
            sign.addProperty("tenantId", "hcn.chaoyang");
            store.table("signs").add(sign);
            signResident(store, me, sign);
            out.add(sign.get("mpiId"));
        }
        return out;
    }

    /**
     * The resident of a signed request among the team's residents, with the text of its ID type,
     * the letter of its name, the labels of its personGroup codes and the services of its packages.
     */
    private static void signResident(BackendStore store, JsonObject me, JsonObject sign) {
        JsonObject resident = BackendStore.first(store.table("residents"), "mpiId", str(sign, "mpiId"));
        if (resident == null) {
            resident = new JsonObject();
            resident.add("labels", new JsonArray());
            resident.addProperty("execsum", 0);
            store.table("residents").add(resident);
        }
        for (String k : new String[]{"mpiId", "personName", "sex", "dob", "idCard", "idCardType", "idCardTypeText",
                "tel", "address", "teamId", "teamName", "signId"}) {
            if (sign.has(k)) {
                resident.add(k, sign.get(k));
            }
        }
        JsonObject cardType = BackendStore.first(store.object("dics").getAsJsonArray("idCardType"), "key", str(sign, "idCardType"));
        if (!sign.has("idCardTypeText") && cardType != null) {
            resident.add("idCardTypeText", cardType.get("text"));
        }
        // the letter it is listed under: the first letter of the name's pinyin
        String name = str(resident, "personName");
        String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(name.charAt(0));
        resident.addProperty("headerWord", (pinyin != null ? pinyin[0] : name).substring(0, 1).toUpperCase());
        resident.add("personXingEn", resident.get("headerWord"));
        resident.add("phoneNo", sign.has("tel") ? sign.get("tel") : sign.get("phoneNo"));
        resident.addProperty("doctorId", str(me, "doctorId"));
        resident.addProperty("signState", "13");
        resident.addProperty("signBigState", "21");
        resident.addProperty("tenantId", "hcn.chaoyang");
        resident.addProperty("operateTime", System.currentTimeMillis());
        JsonArray labels = resident.getAsJsonArray("labels");
        for (String code : BackendStore.values(prim(str(sign, "personGroup")))) {
            for (JsonElement l : store.table("labels")) {
                JsonElement id = l.getAsJsonObject().get("groupId");
                if ((BackendStore.eq(l.getAsJsonObject().get("groupCode"), code) || BackendStore.eq(id, code)) && !labels.contains(id)) {
                    labels.add(id);
                }
            }
        }
        for (JsonElement p : sign.has("packages") ? sign.getAsJsonArray("packages") : new JsonArray()) {
            JsonObject pack = BackendStore.first(store.table("packages"), "spPackId", str(p.getAsJsonObject(), "spPackId"));
            String signPackId = store.newId();
            for (JsonElement sv : pack == null ? new JsonArray() : pack.getAsJsonArray("spServices")) {
                JsonObject sp = new JsonObject();
                sp.addProperty("signPackId", signPackId);
                sp.addProperty("signServiceId", store.newId());
                sp.addProperty("signId", str(sign, "signId"));
                sp.add("mpiId", sign.get("mpiId"));
                sp.add("spPackId", pack.get("spPackId"));
                sp.add("spPackName", pack.get("spPackName"));
                sp.add("teamId", sign.get("teamId"));
                sp.add("spServiceId", sv.getAsJsonObject().get("spServiceId"));
                sp.add("serviceId", sv.getAsJsonObject().get("spServiceId"));
                sp.add("serviceName", sv.getAsJsonObject().get("serviceName"));
                sp.add("times", sv.getAsJsonObject().get("times"));
                sp.add("remainTimes", sv.getAsJsonObject().get("times"));
                store.table("signedPacks").add(sp);
            }
        }
    }

    /** The team's records of a sign state whose operateTime (when that state was reached) falls in [from, to). */
    private static int countIn(JsonArray table, String team, String state, long from, long to) {
        int n = 0;
        for (JsonElement e : table) {
            JsonObject r = e.getAsJsonObject();
            long at = r.has("operateTime") ? r.get("operateTime").getAsLong() : 0;
            if (BackendStore.eq(r.get("teamId"), team) && state.equals(str(r, "signState")) && at >= from && at < to) {
                n++;
            }
        }
        return n;
    }

    /**
     * WorkloadVo of a team between two dates: its signed and ended contracts, and the services
     * done, by service and by the doctor who did them.
     */
    private static JsonObject workload(BackendStore store, Map<String, JsonElement> a) {
        String team = need(text(a.get("teamId")));
        long from = a.containsKey("beginDate") && !text(a.get("beginDate")).isEmpty() ? millis(a.get("beginDate")) : 0;
        long to = a.containsKey("endDate") && !text(a.get("endDate")).isEmpty() ? millis(a.get("endDate")) + 86400000L : Long.MAX_VALUE;
        int signed = countIn(store.table("residents"), team, "13", from, to);
        int ended = countIn(store.table("terminations"), team, "33", from, to);
        Map<String, Map<String, Integer>> byService = new LinkedHashMap<>();
        int done = 0;
        for (JsonElement e : store.table("serviceRecords")) {
            JsonObject r = e.getAsJsonObject();
            long at = r.has("exeDt") ? r.get("exeDt").getAsLong() : 0;
            if (BackendStore.eq(r.get("teamId"), team) && at >= from && at < to) {
                String doctor = str(r, "exeUserName") != null ? str(r, "exeUserName") : String.valueOf(str(r, "doctorId"));
                byService.computeIfAbsent(String.valueOf(str(r, "serviceName")), k -> new LinkedHashMap<>()).merge(doctor, 1, Integer::sum);
                done++;
            }
        }
        JsonArray services = new JsonArray();
        for (Map.Entry<String, Map<String, Integer>> e : byService.entrySet()) {
            JsonObject sv = new JsonObject();
            sv.addProperty("serviceName", e.getKey());
            JsonArray children = new JsonArray();
            int sum = 0;
            for (Map.Entry<String, Integer> c : e.getValue().entrySet()) {
                JsonObject ch = new JsonObject();
                ch.addProperty("exeUserName", c.getKey());
                ch.addProperty("servicedCount", c.getValue());
                ch.addProperty("servicedSum", c.getValue());
                children.add(ch);
                sum += c.getValue();
            }
            sv.addProperty("servicedCount", sum);
            sv.add("children", children);
            services.add(sv);
        }
        JsonObject num = new JsonObject();
        num.addProperty("signCount", signed);
        num.addProperty("terminateSignCount", ended);
        num.addProperty("servicedCount", done);
        JsonObject out = new JsonObject();
        out.add("signNum", num);
        out.add("serviceCount", services);
        return out;
    }

    /** A chat user (RIMMembers) by id: a doctor, or else a resident. */
    private static JsonObject imUser(BackendStore store, String id, String owner) {
        JsonObject d = store.doctorById(id);
        JsonObject r = d != null ? null : BackendStore.first(store.table("residents"), "mpiId", id);
        if (d == null && r == null) {
            return null;
        }
        JsonObject m = new JsonObject();
        m.addProperty("id", id);
        m.add("nickName", d != null ? d.get("doctorName") : r.get("personName"));
        m.addProperty("imgUrl", d != null && d.has("avatarFileId") ? str(d, "avatarFileId") : "");
        m.addProperty("isMaster", id.equals(owner) ? "1" : "0");
        return m;
    }

    private static JsonObject imGroup(BackendStore store, String groupId) {
        JsonObject g = BackendStore.first(store.table("imGroups"), "groupId", need(groupId));
        if (g == null) {
            throw new Fault(404, "群组不存在");
        }
        return g;
    }

    /** The chat groups the doctors open, join, rename, leave and close, and their members. */
    private static JsonElement im(BackendStore store, JsonObject me, String method, JsonArray args) {
        switch (method) {
            case "register": {
                JsonObject token = new JsonObject();
                token.addProperty("userId", need(text(args, 0)));
                // the chat service's stand-in takes the token as the user's id
                token.addProperty("token", text(args, 0));
                return token;
            }
            case "create": {
                JsonObject g = new JsonObject();
                JsonArray members = new JsonArray();
                members.add(need(text(args, 2)));
                for (String m : BackendStore.values(args.get(0))) {
                    if (!members.contains(prim(m))) {
                        members.add(m);
                    }
                }
                g.addProperty("groupId", store.newId());
                g.addProperty("groupName", text(args, 1));
                g.addProperty("ownerId", text(args, 2));
                g.add("memberIds", members);
                store.table("imGroups").add(g);
                return g.get("groupId");
            }
            case "invite": {
                JsonObject g = imGroup(store, text(args, 1));
                for (String m : BackendStore.values(args.get(0))) {
                    if (!g.getAsJsonArray("memberIds").contains(prim(m))) {
                        g.getAsJsonArray("memberIds").add(m);
                    }
                }
                return g.get("groupId");
            }
            case "update": {
                JsonObject g = imGroup(store, text(args, 0));
                g.addProperty("groupName", need(text(args, 1)));
                return g.get("groupId");
            }
            case "dismiss": {
                JsonObject g = imGroup(store, text(args, 1));
                if (!BackendStore.eq(g.get("ownerId"), text(args, 0))) {
                    throw new Fault(403, "只有群主可以解散群组");
                }
                store.table("imGroups").remove(g);
                return null;
            }
            case "quit": {
                JsonObject g = imGroup(store, text(args, 1));
                if (!g.getAsJsonArray("memberIds").remove(prim(need(text(args, 0))))) {
                    throw new Fault(404, "不在该群组中");
                }
                return null;
            }
            case "getMembers": {
                JsonObject g = imGroup(store, text(args, 0));
                JsonArray out = new JsonArray();
                for (JsonElement id : g.getAsJsonArray("memberIds")) {
                    JsonObject m = imUser(store, id.getAsString(), str(g, "ownerId"));
                    if (m != null) {
                        out.add(m);
                    }
                }
                return out;
            }
            case "getImGroupByGroupId": {
                JsonObject g = imGroup(store, text(args, 0)).deepCopy();
                g.remove("memberIds");
                return g;
            }
            default: {
                JsonObject m = imUser(store, need(text(args, 0)), null);
                if (m == null) {
                    throw new Fault(404, "用户不存在");
                }
                return m;
            }
        }
    }

    // ---------------------------------------------------------------- teams, news, plans

    /** A doctor as a team member (TeamDocVo / TeamDocInfoVo / OrderServicePersonVo fields). */
    private static JsonObject member(BackendStore store, JsonObject team, JsonObject d) {
        JsonObject m = new JsonObject();
        boolean leader = BackendStore.eq(team.get("teamLeaderId"), str(d, "doctorId"));
        m.add("teamId", team.get("teamId"));
        m.add("teamName", team.get("teamName"));
        m.addProperty("teamDocId", Integer.parseInt(str(team, "teamId")) * 10000 + Integer.parseInt(str(d, "doctorId")) % 10000);
        m.add("memberObjId", d.get("doctorId"));
        m.add("memberName", d.get("doctorName"));
        m.addProperty("memberRole", leader ? "0" : "1");
        m.addProperty("memberRoleText", leader ? "服务经理" : "成员");
        m.add("memberType", d.get("docType"));
        m.add("memberTypeText", d.get("docTypeText"));
        m.add("orgId", d.get("orgId"));
        m.add("orgFullName", d.get("orgFullName"));
        m.add("introduce", d.get("introduce"));
        m.add("certified", d.get("certified"));
        if (d.has("avatarFileId") && !str(d, "avatarFileId").isEmpty()) {
            m.add("avatarFileId", d.get("avatarFileId"));
        }
        JsonObject news = news(store, str(d, "doctorId"));
        m.add("dynamicContent", news == null ? null : news.get("content"));
        return m;
    }

    private static JsonArray members(BackendStore store, JsonObject team) {
        JsonArray out = new JsonArray();
        for (JsonElement id : team.getAsJsonArray("memberIds")) {
            JsonObject d = store.doctorById(id.getAsString());
            if (d != null) {
                out.add(member(store, team, d));
            }
        }
        return out;
    }

    private static JsonObject needTeam(BackendStore store, String teamId) {
        JsonObject t = BackendStore.first(store.table("teams"), "teamId", need(teamId));
        if (t == null) {
            throw new Fault(404, "团队不存在");
        }
        return t;
    }

    private static JsonElement team(BackendStore store, String key, JsonArray args, JsonObject me) {
        String method = key.substring(key.indexOf(' ') + 1);
        if (method.equals("getTeamInformation") || method.equals("getTeamInformationWithDynamic")) {
            // one member with the teams the doctor belongs to; team 0 means any of them
            JsonObject d = store.doctorById(need(text(args, 1)));
            if (d == null) {
                throw new Fault(404, "医生不存在");
            }
            List<JsonObject> teams = teamsOf(store, teamIds(store, d));
            JsonObject team = "0".equals(text(args, 0)) ? (teams.isEmpty() ? null : teams.get(0)) : needTeam(store, text(args, 0));
            if (team == null || !team.getAsJsonArray("memberIds").contains(d.get("doctorId"))) {
                throw new Fault(404, "该医生不在团队中");
            }
            JsonObject m = member(store, team, d);
            JsonArray infos = new JsonArray();
            for (JsonObject t : teams) {
                infos.add(teamVo(store, t));
            }
            m.add("teamInformations", infos);
            return m;
        }
        JsonObject team = needTeam(store, text(args, 0));
        if (method.equals("queryTemDocInfo")) {
            return members(store, team);
        }
        JsonObject out = teamVo(store, team);
        if (method.equals("getTeamInfoDeatils")) {
            JsonObject home = new JsonObject();
            home.add("teamInfoBean", out);
            home.add("teamDoctList", members(store, team));
            Map<String, JsonElement> f = new HashMap<>();
            f.put("teamId", team.get("teamId"));
            JsonArray packs = new JsonArray();
            BackendStore.filter(store.table("packages"), f).forEach(packs::add);
            home.add("spPackList", packs);
            return home;
        }
        // getTeamInfomation: the team with its members and this month's new residents
        out.add("teamDocts", members(store, team));
        long monthStart = java.time.LocalDate.now().withDayOfMonth(1).atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
        int fresh = 0;
        for (JsonElement e : store.table("residents")) {
            JsonObject r = e.getAsJsonObject();
            if (BackendStore.eq(r.get("teamId"), str(team, "teamId")) && r.has("operateTime") && r.get("operateTime").getAsLong() >= monthStart) {
                fresh++;
            }
        }
        out.addProperty("monthNewSignCount", fresh);
        return out;
    }

    private static JsonObject publicDoctor(JsonObject d) {
        JsonObject o = d.deepCopy();
        o.remove("pwd");
        o.add("memberObjId", d.get("doctorId"));
        o.add("memberName", d.get("doctorName"));
        return o;
    }

    private static JsonArray doctorsOf(BackendStore store, JsonArray ids) {
        JsonArray out = new JsonArray();
        for (JsonElement e : store.table("doctors")) {
            JsonObject d = e.getAsJsonObject();
            if (ids == null || ids.contains(d.get("doctorId"))) {
                out.add(publicDoctor(d));
            }
        }
        return out;
    }

    /** The doctor's newest dynamic post (DynamicVo), or nothing when there is none. */
    private static JsonObject news(BackendStore store, String doctorId) {
        JsonObject newest = null;
        for (JsonElement e : store.table("news")) {
            JsonObject n = e.getAsJsonObject();
            if (BackendStore.eq(n.get("doctorId"), doctorId)
                    && (newest == null || n.get("createDt").getAsLong() > newest.get("createDt").getAsLong())) {
                newest = n;
            }
        }
        return newest;
    }

    /**
     * A resident's follow-ups (planType 1 hypertension, 2 diabetes): with a page asked, under
     * "plan" the visit due (type 1) and then the visits made, newest first; without, the date of
     * the visit due.
     */
    private static JsonElement visitPlan(BackendStore store, JsonArray args) {
        Map<String, JsonElement> a = named(args, "*,pageNo,pageSize");
        String table = "1".equals(str(obj(a), "planType")) ? "gxyVisits" : "tnbVisits";
        List<JsonObject> visits = visitsOf(store, table, need(text(a.get("mpiId"))));
        if (!a.containsKey("pageNo")) {
            return prim(dueVisit(visits));
        }
        JsonObject due = new JsonObject();
        due.addProperty("type", 1);
        due.addProperty("followDate", dueVisit(visits));
        visits.add(0, due);
        JsonObject out = new JsonObject();
        out.addProperty("total", visits.size());
        out.add("plan", BackendStore.page(visits, intOf(a.get("pageNo"), 1), intOf(a.get("pageSize"), 0)));
        return out;
    }

    private static List<JsonObject> visitsOf(BackendStore store, String table, String mpiId) {
        Map<String, JsonElement> f = new HashMap<>();
        f.put("mpiId", prim(mpiId));
        List<JsonObject> visits = BackendStore.filter(store.table(table), f);
        visits.sort(Comparator.comparing((JsonObject v) -> String.valueOf(str(v, "followDate"))).reversed());
        return visits;
    }

    /** The follow-up due: today for the first, else a quarter after the last one. */
    private static String dueVisit(List<JsonObject> visits) {
        if (visits.isEmpty()) {
            return format(DAY, System.currentTimeMillis());
        }
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.setTimeInMillis(millis(visits.get(0).get("followDate")));
        c.add(java.util.Calendar.MONTH, 3);
        return format(DAY, c.getTimeInMillis());
    }

    // ---------------------------------------------------------------- work records

    private static final String DAY = "yyyy-MM-dd";

    private static String day(String date) {
        return date.length() > 10 ? date.substring(0, 10) : date;
    }

    /** A doctor's work records (one a day) of the days from..to. */
    private static List<JsonObject> workIn(BackendStore store, String doctorId, String from, String to) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : store.table("workRecords")) {
            JsonObject r = e.getAsJsonObject();
            String day = day(String.valueOf(str(r, "createDt")));
            if (BackendStore.eq(r.get("doctorId"), doctorId) && day.compareTo(day(from)) >= 0 && day.compareTo(day(to)) <= 0) {
                out.add(r);
            }
        }
        return out;
    }

    /** The work items in their groups, with the values of the doctor's record of that day if asked. */
    private static JsonArray workModel(BackendStore store, JsonObject me, String createDt) {
        JsonArray groups = store.table("backworkModels").deepCopy();
        List<JsonObject> day = createDt == null || createDt.isEmpty() ? new ArrayList<>() : workIn(store, str(me, "doctorId"), createDt, createDt);
        for (JsonElement g : groups) {
            for (JsonElement c : g.getAsJsonObject().getAsJsonArray("childs")) {
                if (!day.isEmpty()) {
                    c.getAsJsonObject().add("tarVal", day.get(0).getAsJsonObject("values").get(str(c.getAsJsonObject(), "targetId")));
                    c.getAsJsonObject().add("createDt", day.get(0).get("createDt"));
                }
            }
        }
        return groups;
    }

    /** The values of the items into the doctor's record of the items' day (today if none). */
    private static JsonObject saveWork(BackendStore store, JsonObject me, JsonArray groups) {
        JsonObject values = new JsonObject();
        String day = null;
        for (JsonElement g : groups) {
            JsonArray childs = g.isJsonObject() && g.getAsJsonObject().has("childs") ? g.getAsJsonObject().getAsJsonArray("childs") : new JsonArray();
            for (JsonElement c : childs) {
                JsonObject item = c.getAsJsonObject();
                values.addProperty(need(str(item, "targetId")), str(item, "tarVal") == null ? "" : str(item, "tarVal"));
                if (day == null && str(item, "createDt") != null && !str(item, "createDt").isEmpty()) {
                    day = day(str(item, "createDt"));
                }
            }
        }
        if (values.size() == 0) {
            throw new Fault(400, "参数错误");
        }
        day = day == null ? format(DAY, System.currentTimeMillis()) : day;
        List<JsonObject> same = workIn(store, str(me, "doctorId"), day, day);
        JsonObject r = same.isEmpty() ? new JsonObject() : same.get(0);
        if ("1".equals(str(r, "checkStatus"))) {
            throw new Fault(400, "这条记录已经审核过了");
        }
        r.add("doctorId", me.get("doctorId"));
        r.add("orgName", me.get("orgFullName"));
        r.addProperty("createDt", day);
        r.addProperty("checkStatus", "0");
        r.add("values", values);
        return store.upsert("workRecords", "recordId", r);
    }

    /** A doctor's months of the year with work records: the span, and checked (1) once all are. */
    private static JsonArray workMonths(BackendStore store, String doctorId, String year) {
        java.util.TreeMap<String, List<JsonObject>> months = new java.util.TreeMap<>(Comparator.reverseOrder());
        for (JsonObject r : workIn(store, doctorId, year + "-01-01", year + "-12-31")) {
            months.computeIfAbsent(str(r, "createDt").substring(0, 7), k -> new ArrayList<>()).add(r);
        }
        JsonObject d = store.doctorById(doctorId);
        JsonArray out = new JsonArray();
        for (Map.Entry<String, List<JsonObject>> m : months.entrySet()) {
            JsonObject o = new JsonObject();
            o.add("orgFullName", d == null ? null : d.get("orgFullName"));
            o.addProperty("startTime", m.getKey() + "-01 00:00:00");
            o.addProperty("endTime", m.getKey() + "-" + java.time.YearMonth.parse(m.getKey()).lengthOfMonth() + " 23:59:59");
            int status = 1;
            for (JsonObject r : m.getValue()) {
                status = "1".equals(str(r, "checkStatus")) ? status : 0;
                o.add("checkDocName", r.get("checkDocName"));
            }
            o.addProperty("status", status);
            out.add(o);
        }
        return out;
    }

    /** Each work item's sum over the records, in the items' groups. */
    private static JsonArray workTargets(BackendStore store, List<JsonObject> records) {
        JsonArray out = new JsonArray();
        for (JsonElement g : store.table("backworkModels")) {
            JsonArray list = new JsonArray();
            for (JsonElement c : g.getAsJsonObject().getAsJsonArray("childs")) {
                JsonObject item = new JsonObject();
                item.add("targetId", c.getAsJsonObject().get("targetId"));
                item.add("targetName", c.getAsJsonObject().get("targetName"));
                int sum = 0;
                for (JsonObject r : records) {
                    sum += intOf(r.getAsJsonObject("values").get(str(c.getAsJsonObject(), "targetId")), 0);
                }
                item.addProperty("tarVal", sum);
                list.add(item);
            }
            JsonObject group = new JsonObject();
            group.add("targetPname", g.getAsJsonObject().get("targetName"));
            group.add("recordList", list);
            out.add(group);
        }
        return out;
    }

    private static JsonObject obj(Map<String, JsonElement> a) {
        JsonObject o = new JsonObject();
        a.forEach(o::add);
        return o;
    }

    /**
     * The signed services (signedPacks rows) of the teams (all when null); range "2" keeps those
     * whose remaining times are not all planned yet.
     */
    private static List<JsonObject> signedServices(BackendStore store, JsonElement teams, String range) {
        Map<String, JsonElement> f = new HashMap<>();
        if (teams != null) {
            f.put("teamId", teams);
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject sp : BackendStore.filter(store.table("signedPacks"), f)) {
            int left = intOf(sp.get("remainTimes"), 0);
            for (JsonElement e : store.table("servicePlans")) {
                JsonObject p = e.getAsJsonObject();
                if (BackendStore.eq(p.get("signServiceId"), str(sp, "signServiceId")) && "0".equals(str(p, "execFlag"))) {
                    left--;
                }
            }
            if (!"2".equals(range) || left > 0) {
                out.add(sp);
            }
        }
        return out;
    }

    /** ServicePlanPackageVo: the teams' packages, each with its services and their residents counted. */
    private static JsonArray serviceCounts(BackendStore store, Map<String, JsonElement> a) {
        Map<String, JsonObject> byPack = new LinkedHashMap<>();
        Map<String, JsonObject> byService = new HashMap<>();
        for (JsonObject sp : signedServices(store, a.get("teamId"), text(a.get("serverRange")))) {
            JsonObject pack = byPack.computeIfAbsent(str(sp, "spPackId"), k -> {
                JsonObject o = new JsonObject();
                o.add("spPackId", sp.get("spPackId"));
                o.add("spPackName", sp.get("spPackName"));
                o.add("signServiceslist", new JsonArray());
                return o;
            });
            JsonObject c = byService.computeIfAbsent(str(sp, "spPackId") + "/" + str(sp, "spServiceId"), k -> {
                JsonObject o = new JsonObject();
                for (String f : new String[]{"spServiceId", "serviceName", "spPackId", "spPackName", "times"}) {
                    o.add(f, sp.get(f));
                }
                o.addProperty("personCount", 0);
                pack.getAsJsonArray("signServiceslist").add(o);
                return o;
            });
            c.addProperty("personCount", c.get("personCount").getAsInt() + 1);
        }
        JsonArray out = new JsonArray();
        byPack.values().forEach(out::add);
        return out;
    }

    /** The times of a plan by its planTime (1 morning, 2 afternoon, 3 evening), half-hour apart. */
    private static final String[][] REG_TIMES = {{}, {"08:00", "08:30", "09:00", "09:30"},
            {"14:00", "14:30", "15:00", "15:30"}, {"18:00", "18:30", "19:00"}};

    /** The start of the day that many days from today, in milliseconds. */
    private static long dayFromToday(int days) {
        return java.time.LocalDate.now().plusDays(days).atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    private static JsonObject regDoctor(BackendStore store, Map<String, JsonElement> a) {
        Map<String, JsonElement> f = new HashMap<>();
        for (String k : new String[]{"orgId", "regDeptId", "doctorId"}) {
            f.put(k, prim(need(text(a.get(k)))));
        }
        List<JsonObject> found = BackendStore.filter(store.table("regDoctors"), f);
        if (found.isEmpty()) {
            throw new Fault(404, "医生排班不存在");
        }
        return found.get(0);
    }

    /** Registrations made (status 2) with the doctor on the day (yyyy-MM-dd), at the time when given. */
    private static int taken(BackendStore store, String doctorId, String day, String startTime) {
        int n = 0;
        for (JsonElement e : store.table("registrations")) {
            JsonObject r = e.getAsJsonObject();
            if (BackendStore.eq(r.get("doctorId"), doctorId) && "2".equals(str(r, "status"))
                    && day.equals(format(DAY, r.get("workDate").getAsLong()))
                    && (startTime == null || startTime.equals(str(r, "startTime")))) {
                n++;
            }
        }
        return n;
    }

    /**
     * RegplansVo of a doctor's plans (plans: days from today and planTime): the day, the numbers
     * in all and those left.
     */
    private static List<JsonObject> regPlans(BackendStore store, JsonObject d) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : d.getAsJsonArray("plans")) {
            JsonObject p = e.getAsJsonObject();
            String planTime = str(p, "planTime");
            long workDate = dayFromToday(p.get("day").getAsInt());
            int total = (REG_TIMES[Integer.parseInt(planTime)].length - 1) * intOf(d.get("perTime"), 1);
            JsonObject plan = new JsonObject();
            plan.add("orgId", d.get("orgId"));
            plan.addProperty("seqId", p.get("day").getAsString() + "-" + planTime);
            plan.addProperty("planTime", planTime);
            plan.addProperty("workDate", workDate);
            plan.add("charge", d.get("charge"));
            plan.add("address", d.get("address"));
            plan.addProperty("totalCount", total);
            int used = 0;
            String[] times = REG_TIMES[Integer.parseInt(planTime)];
            for (int i = 0; i + 1 < times.length; i++) {
                used += taken(store, str(d, "doctorId"), format(DAY, workDate), times[i]);
            }
            plan.addProperty("availableCount", total - used);
            out.add(plan);
        }
        return out;
    }

    private static JsonObject regPlan(BackendStore store, JsonObject d, String seqId) {
        for (JsonObject p : regPlans(store, d)) {
            if (str(p, "seqId").equals(seqId)) {
                return p;
            }
        }
        throw new Fault(404, "排班不存在");
    }

    private static JsonObject registration(BackendStore store, String id) {
        JsonObject r = BackendStore.first(store.table("registrations"), "id", need(id));
        if (r == null) {
            throw new Fault(404, "预约不存在");
        }
        return r;
    }

    /** A resident's registration with a doctor at one of the plan's times, while a number is left there. */
    private static JsonObject register(BackendStore store, JsonObject me, Map<String, JsonElement> a) {
        JsonObject d = regDoctor(store, a);
        JsonObject plan = regPlan(store, d, text(a.get("seqId")));
        String day = format(DAY, plan.get("workDate").getAsLong());
        String start = need(text(a.get("startTime")));
        if (!day.equals(text(a.get("workDate"))) || !Arrays.asList(REG_TIMES[Integer.parseInt(str(plan, "planTime"))]).contains(start)) {
            throw new Fault(400, "参数错误");
        }
        if (intOf(d.get("perTime"), 1) - taken(store, str(d, "doctorId"), day, start) <= 0) {
            throw new Fault(406, "该时段已约满");
        }
        JsonObject resident = BackendStore.first(store.table("residents"), "mpiId", need(text(a.get("mpiId"))));
        if (resident == null) {
            throw new Fault(404, "居民不存在");
        }
        JsonObject r = new JsonObject();
        a.forEach(r::add);
        for (String k : new String[]{"orgFullName", "regDeptName", "doctorName", "doctorLevelText", "charge", "address"}) {
            r.add(k, d.get(k));
        }
        r.add("regName", resident.get("personName"));
        r.add("regSex", resident.get("sex"));
        r.add("identityType", resident.get("idCardType"));
        r.add("identityTypeText", resident.get("idCardTypeText"));
        r.add("identityNo", resident.get("idCard"));
        r.addProperty("id", Integer.parseInt(store.newId()));
        r.add("userId", me.get("userId"));
        r.addProperty("workDate", plan.get("workDate").getAsLong());
        r.addProperty("status", "2");
        r.addProperty("tenantId", "hcn.chaoyang");
        r.addProperty("regDt", System.currentTimeMillis());
        store.table("registrations").add(r);
        return r;
    }

    private static final String MONTH = "yyyy-MM";

    private static String format(String pattern, long millis) {
        return new java.text.SimpleDateFormat(pattern).format(new java.util.Date(millis));
    }

    /** A date as the app sends it ("yyyy-MM-dd[ HH:mm[:ss]]" or milliseconds) in milliseconds. */
    static long millis(JsonElement e) {
        String v = e.getAsString().trim();
        if (v.matches("-?\\d+")) {
            return Long.parseLong(v);
        }
        String[] patterns = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};
        for (String p : patterns) {
            try {
                return new java.text.SimpleDateFormat(p).parse(v).getTime();
            } catch (java.text.ParseException ignored) {
                // try the next form
            }
        }
        throw new Fault(400, "日期格式错误: " + v);
    }

    /** Service plans of the teams (teamIds) or resident asked, of one month (planMonth) when given. */
    private static List<JsonObject> plans(BackendStore store, Map<String, JsonElement> a) {
        Map<String, JsonElement> f = new HashMap<>(a);
        if (a.containsKey("teamIds")) {
            f.put("teamId", f.remove("teamIds"));
        }
        JsonElement month = f.remove("planMonth");
        f.remove("pageNo");
        f.remove("pageSize");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : BackendStore.filter(store.table("servicePlans"), f)) {
            if (month == null || month.isJsonNull() || month.getAsString().isEmpty() || "全部".equals(month.getAsString())
                    || format(MONTH, p.get("execPlanDate").getAsLong()).equals(month.getAsString())) {
                out.add(p);
            }
        }
        out.sort(Comparator.comparingLong((JsonObject p) -> p.get("execPlanDate").getAsLong()));
        return out;
    }

    /** Plans counted by month (ServicePlanTimeVo), with the months' total under "全部". */
    private static JsonArray planCounts(BackendStore store, Map<String, JsonElement> a) {
        Map<String, JsonElement> f = new HashMap<>(a);
        f.remove("planMonth");
        Map<String, Integer> byMonth = new java.util.TreeMap<>();
        List<JsonObject> all = plans(store, f);
        for (JsonObject p : all) {
            byMonth.merge(format(MONTH, p.get("execPlanDate").getAsLong()), 1, Integer::sum);
        }
        JsonArray out = new JsonArray();
        JsonObject total = new JsonObject();
        total.addProperty("planMonth", "全部");
        total.addProperty("count", String.valueOf(all.size()));
        out.add(total);
        for (Map.Entry<String, Integer> e : byMonth.entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("planMonth", e.getKey());
            o.addProperty("count", String.valueOf(e.getValue()));
            out.add(o);
        }
        return out;
    }

    /** Adds a plan for a signed service, or moves / annotates one; answers the month counts. */
    private static JsonArray savePlan(BackendStore store, JsonObject me, Map<String, JsonElement> a, boolean add) {
        JsonObject plan;
        if (add) {
            JsonObject sp = null;
            for (JsonElement e : store.table("signedPacks")) {
                JsonObject o = e.getAsJsonObject();
                if (a.containsKey("signId") && BackendStore.matches(o.get("signId"), a.get("signId"))
                        && (!a.containsKey("spServiceId") || BackendStore.matches(o.get("spServiceId"), a.get("spServiceId")))) {
                    sp = o;
                }
            }
            if (sp == null) {
                throw new Fault(404, "签约服务不存在");
            }
            plan = new JsonObject();
            for (String k : new String[]{"signId", "mpiId", "teamId", "spPackId", "spPackName", "spServiceId", "serviceName", "signServiceId"}) {
                plan.add(k, sp.get(k));
            }
            plan.add("spId", sp.get("teamId")); // the provider, the team whose members serve it
            JsonObject r = BackendStore.first(store.table("residents"), "mpiId", str(sp, "mpiId"));
            if (r != null) {
                for (String k : new String[]{"personName", "sex", "address"}) {
                    plan.add(k, r.get(k));
                }
            }
            plan.addProperty("execPlanId", Long.parseLong(store.newId()));
            plan.addProperty("execFlag", "0");
            plan.add("doctorId", me.get("doctorId"));
            store.table("servicePlans").add(plan);
        } else {
            plan = a.containsKey("execPlanId") ? BackendStore.first(store.table("servicePlans"), "execPlanId", a.get("execPlanId").getAsString()) : null;
            if (plan == null) {
                throw new Fault(404, "服务计划不存在");
            }
        }
        for (String k : new String[]{"doctorMessage", "mpiMessage", "sendFlag"}) {
            if (a.containsKey(k)) {
                plan.add(k, a.get(k));
            }
        }
        if (a.containsKey("execPlanDate")) {
            plan.addProperty("execPlanDate", millis(a.get("execPlanDate")));
        } else if (!plan.has("execPlanDate")) {
            throw new Fault(400, "缺少执行日期");
        }
        Map<String, JsonElement> f = new HashMap<>();
        f.put("teamId", plan.get("teamId"));
        return planCounts(store, f);
    }

    // ---------------------------------------------------------------- the rest, by the table

    private static Reply generic(BackendStore store, String key, JsonArray args, JsonObject me) {
        String[] spec = SPECS.get(key);
        if (spec == null) {
            throw new Fault(404, "未知的服务方法: " + key);
        }
        String table = spec[1];
        String op = spec[2];
        String answer = spec[3];
        Map<String, JsonElement> a = named(args, spec[4]);
        String idField = store.object("keys").has(table) ? store.object("keys").get(table).getAsString() : "id";
        switch (op) {
            case "R": {
                List<JsonObject> found = BackendStore.filter(store.table(table), a);
                return Reply.ok(shape(answer, found, a, idField));
            }
            case "C": {
                List<JsonObject> found = BackendStore.filter(store.table(table), a);
                if (answer.equals("O")) {
                    JsonObject o = new JsonObject();
                    o.addProperty("count", found.size());
                    o.addProperty("total", found.size());
                    return Reply.ok(o);
                }
                return Reply.ok(shape(answer, found, a, idField));
            }
            case "S": {
                if (a.isEmpty() && args.size() > 0 && args.get(0).isJsonArray()) {
                    // a list of records: each one stored
                    JsonObject last = null;
                    for (JsonElement e : args.get(0).getAsJsonArray()) {
                        if (e.isJsonObject()) {
                            JsonObject rec = e.getAsJsonObject().deepCopy();
                            if (me != null && !rec.has("doctorId")) {
                                rec.add("doctorId", me.get("doctorId"));
                            }
                            last = store.upsert(table, idField, rec);
                        }
                    }
                    if (last == null) {
                        throw new Fault(400, "参数错误");
                    }
                    List<JsonObject> one = new ArrayList<>();
                    one.add(last);
                    return Reply.ok(answer.equals("A") ? listAfterSave(store, table, last) : shape(answer, one, a, idField));
                }
                JsonObject rec = new JsonObject();
                for (Map.Entry<String, JsonElement> e : a.entrySet()) {
                    rec.add(e.getKey(), e.getValue());
                }
                if (rec.size() == 0) {
                    throw new Fault(400, "参数错误");
                }
                if (me != null && !rec.has("doctorId")) {
                    rec.add("doctorId", me.get("doctorId"));
                }
                JsonObject saved = store.upsert(table, idField, rec);
                List<JsonObject> one = new ArrayList<>();
                one.add(saved);
                return Reply.ok(answer.equals("A") ? listAfterSave(store, table, saved) : shape(answer, one, a, idField));
            }
            case "U": {
                Map<String, JsonElement> f = idFilter(a, idField);
                List<JsonObject> found = f.isEmpty() ? new ArrayList<>() : BackendStore.filter(store.table(table), f);
                if (found.isEmpty()) {
                    if (!a.containsKey(idField) && (key.contains(" modify") || key.contains(" saveOrUpdate") || key.contains(" update"))) {
                        JsonObject rec = new JsonObject();
                        a.forEach(rec::add);
                        found.add(store.upsert(table, idField, rec));
                    } else {
                        throw new Fault(404, "记录不存在");
                    }
                }
                String verb = key.substring(key.indexOf(' ') + 1).replaceAll("[A-Z].*", "");
                if (a.containsKey("createDt") && !a.get("createDt").getAsString().matches("\\d+")) {
                    a.remove("createDt");
                }
                a.remove("pageNo");
                a.remove("pageSize");
                for (JsonObject r : found) {
                    a.forEach(r::add);
                    r.addProperty("updateDt", System.currentTimeMillis());
                    if (!Arrays.asList("update", "modify", "edit", "save", "cy").contains(verb)) {
                        r.addProperty("status", verb);
                    }
                    if (verb.equals("cy") || verb.equals("docSure") || verb.equals("docPass") || verb.equals("doc")) {
                        r.addProperty("status", key.contains("Cancel") ? "3" : "2");
                    }
                }
                return Reply.ok(answer.equals("A") ? listAfterSave(store, table, found.get(0)) : shape(answer, found, a, idField));
            }
            case "D": {
                Map<String, JsonElement> f = idFilter(a, idField);
                if (f.isEmpty()) {
                    throw new Fault(400, "参数错误");
                }
                int n = store.remove(table, f);
                if (n == 0) {
                    throw new Fault(404, "记录不存在");
                }
                return Reply.ok(answer.equals("N") ? null : prim(String.valueOf(n)));
            }
            default:
                throw new Fault(500, "bad table entry " + key);
        }
    }

    /** Arguments that pick records out: the id field, or else the fields ending in Id. */
    private static Map<String, JsonElement> idFilter(Map<String, JsonElement> a, String idField) {
        Map<String, JsonElement> f = new HashMap<>();
        if (a.containsKey(idField)) {
            f.put(idField, a.get(idField));
            return f;
        }
        for (Map.Entry<String, JsonElement> e : a.entrySet()) {
            if ((e.getKey().endsWith("Id") || e.getKey().endsWith("Ids")) && !e.getKey().equals("doctorId")
                    && !e.getKey().equals("tenantId") && e.getValue().isJsonPrimitive()) {
                f.put(e.getKey(), e.getValue());
            }
        }
        return f;
    }

    private static JsonArray list(BackendStore store, String table, Map<String, JsonElement> a) {
        return BackendStore.page(BackendStore.filter(store.table(table), a), intOf(a.get("pageNo"), 1), intOf(a.get("pageSize"), 0));
    }

    private static JsonArray listAfterSave(BackendStore store, String table, JsonObject saved) {
        Map<String, JsonElement> f = new HashMap<>();
        for (String k : new String[]{"mpiId", "teamId", "doctorId"}) {
            if (saved.has(k)) {
                f.put(k, saved.get(k));
                break;
            }
        }
        JsonArray out = new JsonArray();
        BackendStore.filter(store.table(table), f).forEach(out::add);
        return out;
    }

    private static JsonElement shape(String answer, List<JsonObject> found, Map<String, JsonElement> a, String idField) {
        switch (answer) {
            case "A":
                return BackendStore.page(found, intOf(a.get("pageNo"), 1), intOf(a.get("pageSize"), 0));
            case "P": {
                JsonObject p = new JsonObject();
                p.addProperty("total", found.size());
                p.add("items", BackendStore.page(found, intOf(a.get("pageNo"), 1), intOf(a.get("pageSize"), 0)));
                return p;
            }
            case "O":
                return found.isEmpty() ? null : found.get(0);
            case "S":
                if (found.isEmpty()) {
                    return prim("");
                }
                JsonObject f = found.get(0);
                return prim(f.has("text") ? str(f, "text") : f.has(idField) ? str(f, idField) : "true");
            case "I":
                if (found.size() == 1 && found.get(0).has(idField) && found.get(0).get(idField).getAsString().matches("\\d+")) {
                    return new JsonPrimitive(found.get(0).get(idField).getAsLong());
                }
                return new JsonPrimitive(found.size());
            case "B":
                return new JsonPrimitive(!found.isEmpty());
            default:
                return null;
        }
    }

    // ---------------------------------------------------------------- dictionaries and files

    static Reply dictionary(BackendStore store, String name, Map<String, String> query) {
        JsonObject dics = store.object("dics");
        if (!dics.has(name)) {
            throw new Fault(404, "字典不存在: " + name);
        }
        JsonArray items = new JsonArray();
        for (JsonElement e : dics.getAsJsonArray(name)) {
            String parent = query.get("parentKey");
            if (parent == null || parent.equals(str(e.getAsJsonObject(), "parentKey"))) {
                items.add(e);
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("code", 200);
        out.addProperty("msg", "success");
        out.add("items", items);
        return Reply.raw(out);
    }

    /** Stores an upload's fields (file parts by name) and answers the new file's id. */
    static Reply upload(BackendStore store, String name, Map<String, String> form, String token) {
        if (name.startsWith("saveDoctInfo")) {
            return certify(store, form);
        }
        JsonObject me = store.session(token);
        JsonObject rec = new JsonObject();
        form.forEach(rec::addProperty);
        rec.addProperty("kind", name);
        rec.add("doctorId", me.get("doctorId"));
        rec.addProperty("fileId", Long.parseLong(store.newId()));
        store.table("files").add(rec);
        if (name.equals("consultMsg") || name.equals("sendMsg")) {
            // a consult message: the resident consult's or the expert consult's
            JsonObject msg = new JsonObject();
            form.forEach((k, v) -> {
                if (!k.startsWith("file")) {
                    msg.addProperty(k, v);
                }
            });
            if (!msg.has("consultServiceRecordId") && !msg.has("consultRecordId")) {
                throw new Fault(400, "参数错误");
            }
            if (form.keySet().stream().anyMatch(k -> k.startsWith("file"))) {
                // a picture's or voice's file, which the message rows fetch by voiceImageFile
                msg.addProperty("voiceImageFile", rec.get("fileId").getAsString());
            }
            msg.addProperty("consultRecordDetailId", Long.parseLong(store.newId()));
            msg.addProperty("operateTime", System.currentTimeMillis());
            msg.addProperty("readFlag", 0);
            msg.addProperty("selfFlag", "1");
            store.table("consultMsgs").add(msg);
            JsonObject consult = msg.has("consultRecordId")
                    ? BackendStore.first(store.table("consults"), "consultRecordId", str(msg, "consultRecordId")) : null;
            if (consult != null) {
                // the expert consult's list shows its last message and time
                consult.addProperty("operateContent", msg.has("content") ? str(msg, "content") : "");
                consult.add("operateUserName", msg.get("operateUserName"));
                consult.add("operateTime", msg.get("operateTime"));
            }
        }
        if (name.equals("addServiceExec")) {
            serviceExec(store, me, form);
        }
        if (name.equals("sendNotification")) {
            boolean withFiles = form.keySet().stream().anyMatch(k -> k.startsWith("file"));
            sendNotice(store, me, JsonParser.parseString(need(form.get("data"))).getAsJsonObject(),
                    withFiles ? rec.get("fileId").getAsString() : null);
        }
        if (name.equals("docheader")) {
            me.addProperty("avatarFileId", rec.get("fileId").getAsString());
        }
        return Reply.ok(rec.get("fileId"));
    }

    /**
     * A service done for a resident's signed service: the record is stored, the service has one
     * time less left, and the plan (execPlanId) or appointment (apptId) it carries out is done.
     */
    private static void serviceExec(BackendStore store, JsonObject me, Map<String, String> form) {
        JsonObject sp = BackendStore.first(store.table("signedPacks"), "signServiceId", need(form.get("signServiceId")));
        if (sp == null) {
            throw new Fault(404, "签约服务不存在");
        }
        JsonObject exec = new JsonObject();
        form.forEach((k, v) -> {
            if (!k.startsWith("file")) {
                exec.addProperty(k, v);
            }
        });
        for (String k : new String[]{"signId", "spPackId", "spPackName", "spServiceId", "serviceName"}) {
            exec.add(k, sp.get(k));
        }
        JsonObject r = BackendStore.first(store.table("residents"), "mpiId", str(sp, "mpiId"));
        exec.add("personName", r == null ? null : r.get("personName"));
        exec.addProperty("exeDt", millis(prim(need(form.get("exeDt")))));
        int way = intOf(prim(form.get("exeWay")), 0);
        exec.addProperty("exeWayText", way > 0 && way < EXE_WAYS.length ? EXE_WAYS[way] : "");
        exec.add("doctorId", me.get("doctorId"));
        exec.addProperty("status", "1");
        store.upsert("serviceRecords", "exeId", exec);
        sp.addProperty("remainTimes", Math.max(0, intOf(sp.get("remainTimes"), 0) - 1));
        JsonObject plan = BackendStore.first(store.table("servicePlans"), "execPlanId", String.valueOf(form.get("execPlanId")));
        if (plan != null) {
            plan.addProperty("execFlag", "1");
            plan.addProperty("flag", 1);
        }
        JsonObject order = BackendStore.first(store.table("orders"), "apptId", String.valueOf(form.get("apptId")));
        if (order != null) {
            served(order, exec);
        }
    }

    /**
     * A doctor's certification (before the first log-in, so by userId): the submitted details
     * are kept and the account waits for review (checkStatus 0). Answers the product's menus.
     */
    private static Reply certify(BackendStore store, Map<String, String> form) {
        JsonObject d = null;
        for (JsonElement e : store.table("doctors")) {
            if (BackendStore.eq(e.getAsJsonObject().get("userId"), form.get("userId"))) {
                d = e.getAsJsonObject();
            }
        }
        if (d == null) {
            throw new Fault(404, "用户不存在");
        }
        if (form.getOrDefault("name", "").isEmpty() || form.getOrDefault("idCard", "").isEmpty()) {
            throw new Fault(400, "请填写姓名和身份证号");
        }
        for (Map.Entry<String, String> e : form.entrySet()) {
            if (!e.getKey().startsWith("file") && !e.getKey().equals("pwd")) {
                d.addProperty(e.getKey(), e.getValue());
            }
        }
        d.addProperty("doctorName", form.get("name"));
        if (form.containsKey("orgName")) {
            d.addProperty("orgFullName", form.get("orgName"));
        }
        if (form.containsKey("teamIds")) {
            JsonArray teams = new JsonArray();
            for (String t : BackendStore.values(prim(form.get("teamIds")))) {
                teams.add(Integer.parseInt(t));
            }
            d.add("teamIds", teams);
        }
        d.addProperty("checkStatus", "0");
        d.addProperty("checkInfo", "认证审核中");
        return Reply.ok(byProduct(store.table("modules"), "hcn.chaoyang.doctor_android"));
    }

    // ---------------------------------------------------------------- arguments

    /**
     * Names the positional arguments by the table's list; entries of an object ("*") argument
     * are named by their keys. A list of names shorter than the arguments leaves the rest out.
     */
    static Map<String, JsonElement> named(JsonArray args, String names) {
        Map<String, JsonElement> out = new LinkedHashMap<>();
        String[] n = names.isEmpty() ? new String[0] : names.split(",");
        for (int i = 0; i < args.size(); i++) {
            JsonElement v = args.get(i);
            String name = i < n.length ? n[i] : v.isJsonObject() ? "*" : "_";
            if (name.equals("*")) {
                if (v.isJsonObject()) {
                    for (Map.Entry<String, JsonElement> e : v.getAsJsonObject().entrySet()) {
                        out.put(e.getKey(), e.getValue());
                    }
                }
            } else if (!name.equals("_") && v != null && !v.isJsonNull()) {
                out.put(name, v);
            }
        }
        return out;
    }

    private static String text(JsonElement e) {
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : join(e);
    }

    private static String text(JsonArray args, int i) {
        if (i >= args.size() || args.get(i).isJsonNull()) {
            return null;
        }
        JsonElement e = args.get(i);
        return e.isJsonPrimitive() ? e.getAsString() : join(e);
    }

    private static int intArg(JsonArray args, int i, int dflt) {
        return intOf(i < args.size() ? args.get(i) : null, dflt);
    }

    /**
     * Every answer's residents (records with a personName and the mpiId of a stored resident or
     * sign request) carry their age as of today (age, ageStr), from their birth date (dob) or the
     * stored one. Answers a copy.
     */
    static JsonElement withAges(BackendStore store, JsonElement e) {
        JsonElement out = e == null ? null : e.deepCopy();
        addAges(store, out);
        return out;
    }

    private static void addAges(BackendStore store, JsonElement e) {
        if (e instanceof JsonArray) {
            e.getAsJsonArray().forEach(x -> addAges(store, x));
        } else if (e instanceof JsonObject) {
            JsonObject o = e.getAsJsonObject();
            int age = o.has("personName") ? ageOf(store, o) : -1;
            if (age >= 0) {
                o.addProperty("age", age);
                o.addProperty("ageStr", age + "岁");
            }
            o.entrySet().forEach(x -> addAges(store, x.getValue()));
        }
    }

    /** A resident's age as of today from the record's birth date (dob) or the stored one; -1 when none is known. */
    static int ageOf(BackendStore store, JsonObject o) {
        JsonObject r = BackendStore.first(store.table("residents"), "mpiId", str(o, "mpiId"));
        r = r != null ? r : BackendStore.first(store.table("signs"), "mpiId", str(o, "mpiId"));
        if (r == null) {
            return -1;
        }
        JsonElement dob = o.has("dob") && !o.get("dob").isJsonNull() ? o.get("dob") : r.get("dob");
        try {
            return java.time.Period.between(java.time.Instant.ofEpochMilli(millis(dob)).atZone(java.time.ZoneId.systemDefault())
                    .toLocalDate(), java.time.LocalDate.now()).getYears();
        } catch (RuntimeException notADate) {
            return -1;
        }
    }

    static int intOf(JsonElement e, int dflt) {
        try {
            return e == null || e.isJsonNull() ? dflt : e.getAsInt();
        } catch (RuntimeException ex) {
            return dflt;
        }
    }

    private static String need(String s) {
        if (s == null || s.isEmpty()) {
            throw new Fault(400, "参数错误");
        }
        return s;
    }

    private static JsonArray single(JsonElement e) {
        JsonArray a = new JsonArray();
        a.add(e);
        return a;
    }

    private static JsonPrimitive prim(String s) {
        return new JsonPrimitive(s == null ? "" : s);
    }
}
