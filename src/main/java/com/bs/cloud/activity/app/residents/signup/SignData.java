/*
 * Keeps signing data in static fields, so several screens share one signing session: the signing
 * mode, the people to sign, and maps of person groups and service packages. In this class only
 * clear resets them, so values outlive any single activity. addUser keeps one entry per equal
 * person, replacing it in place, and in family mode moves the householder to the front; the lookup
 * helpers read that list.
 */
package com.bs.cloud.activity.app.residents.signup;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.bs.cloud.model.confirmsign.SignPersonVo;
import com.bs.cloud.model.resident.label.ResidentLabelVo;
import com.bs.cloud.model.servicepackage.ServicePackageVo;

import java.util.ArrayList;

/*
* 签约包，用于存储跨Activity数据
* */
public class SignData {

    public static void clear() {
        // Mode 0 means no mode is chosen, which hasSignMode reports as false. The user list is
        // emptied in place, so a list already returned by getUserList also becomes empty.
        signMode = 0;
        userList.clear();
        packageMap = null;
        personGroupMap = null;
    }


    private static ArrayMap<String, ArrayList<ResidentLabelVo>> personGroupMap;
    private static ArrayMap<String, ArrayList<ServicePackageVo>> packageMap;
    /**
     * Any positive mode counts as set, and only MODE_FAMILY changes behaviour in this class.
     */
    private static final int MODE_SINGLE = 1;
    private static final int MODE_FAMILY = 2;
    private static int signMode;
    private static ArrayList<SignPersonVo> userList = new ArrayList<>();
    //全科医生签约人群分组列表汇总
    public static ArrayMap<String, ArrayList<ResidentLabelVo>> getPersonGroupMap() {
        return personGroupMap;
    }

    public static void setPersonGroupMap(ArrayMap<String, ArrayList<ResidentLabelVo>> personGroupMap) {
        SignData.personGroupMap = personGroupMap;
    }

    //全科医生签约服务包列表汇总
    public static ArrayMap<String, ArrayList<ServicePackageVo>> getPackageMap() {
        return packageMap;
    }

    public static void setPackageMap(ArrayMap<String, ArrayList<ServicePackageVo>> packageMap) {
        SignData.packageMap = packageMap;
    }

    public static void setSignMode(int signMode) {
        SignData.signMode = signMode;
    }

    public static int getSignMode() {
        return signMode;
    }


    public static boolean hasSignMode() {
        return signMode > 0;
    }

    public static boolean isFamilyMode() {
        return signMode == MODE_FAMILY;
    }

    public static void addUser(SignPersonVo person) {
        // Equality decides replacement: an equal entry is swapped for the new object at the same
        // position, so order is kept. For example, [A, B, C] plus B2, which equals B, gives [A,
        // B2, C].
        if (userList.contains(person)) {
            int index = userList.indexOf(person);
            userList.remove(index);
            userList.add(index, person);
        } else {
            userList.add(person);
        }

        // In family mode the householder moves to index 0; for example, [A, B, C] with C as self
        // becomes [C, A, B].
        if (isFamilyMode() && person.isSelf()) {//家庭签约时，把户主排在前
            int p = userList.indexOf(person);
            if (p != 0) {//不是第一个
                userList.remove(p);
                userList.add(0, person);
            }
        }
    }

    public static void delUser(SignPersonVo person) {
        userList.remove(person);
    }

    public static ArrayList<SignPersonVo> getUserList() {
        return userList;
    }

    public static boolean contains(SignPersonVo person) {
        return userList.contains(person);
    }

    public static boolean hasSelf() {
        for (SignPersonVo user : userList) {
            if (user.isSelf()) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasSpouse() {
        for (SignPersonVo user : userList) {
            if (user.isSpouse()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Tells whether another householder would remain if person replaced its equal entry. If person
     * is not in the list, any existing self counts. If it is, that entry may itself be the self,
     * so two are needed.
     */
    public static boolean hasSelf(SignPersonVo person) {//替换当前的情况
        if (!userList.contains(person)) {
            return hasSelf();
        }
        int count = 0;
        for (SignPersonVo user : userList) {
            if (user.isSelf()) {
                count++;
            }
        }
        return count >= 2;//数量不少于2
    }

    /**
     * Same rule as hasSelf(person), applied to the spouse.
     */
    public static boolean hasSpouse(SignPersonVo person) {//替换当前的情况
        if (!userList.contains(person)) {
            return hasSpouse();
        }
        int count = 0;
        for (SignPersonVo user : userList) {
            if (user.isSpouse()) {
                count++;
            }
        }
        return count >= 2;//数量不少于2
    }

    /**
     * In family mode returns the first householder. With none, or in single mode, it falls back to
     * the first person, and returns null on an empty list.
     */
    public static SignPersonVo getSelf() {//必须是单人模式或包含户主
        if (isFamilyMode()) {
            for (SignPersonVo user : userList) {
                if (user.isSelf()) {
                    return user;
                }
            }
        }
        //单人模式没有填"本人"时取第一个
        return userList.isEmpty() ? null : userList.get(0);
    }

    public static SignPersonVo getSpouse() {
        // Only family mode looks for a spouse; any other mode returns null.
        if (isFamilyMode()) {
            for (SignPersonVo user : userList) {
                if (user.isSpouse()) {
                    return user;
                }
            }
        }
        return null;
    }


    //检查所有成员的家庭关系信息是否填写完整
    public static boolean hasAllRelation() {
        // An empty list passes, since no member lacks a relation.
        for (SignPersonVo user : userList) {
            if (TextUtils.isEmpty(user.relation)) {
                return false;
            }
        }
        return true;
    }
}
