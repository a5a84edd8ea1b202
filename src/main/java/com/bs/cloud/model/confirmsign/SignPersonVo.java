/*
 * Represents a person in a signing, either the family representative or the spouse, on top of
 * UserInfoVo. gainId supplies the identity that both equals and hashCode rely on, so list lookups
 * and hash sets match people by that id. gainRelationStr turns the relation code into a label,
 * using ModelCache for codes other than self.
 */
package com.bs.cloud.model.confirmsign;

import android.text.TextUtils;

import com.bs.cloud.cache.ModelCache;
import com.bs.cloud.model.user.UserInfoVo;

/**
 * 已签约人/配偶信息Vo
 */
public class SignPersonVo extends UserInfoVo {
    /**0:本人(家庭代表) | 1:配偶*/
    public String relation;
    public boolean isAdd;

    public SignPersonVo()
    {
    }

    /**
     * Copies the listed profile fields from vo, which must not be null. relation and isAdd keep
     * their defaults.
     */
    public SignPersonVo(UserInfoVo vo)
    {
        this.personName = vo.personName;
        this.age = vo.age;
        this.mpiId = vo.mpiId;
        this.sex = vo.sex;
        this.sexText = vo.sexText;
        this.dob = vo.dob;
        this.phoneNo = vo.phoneNo;
        this.avatar = vo.avatar;
        this.nation = vo.nation;
        this.nationality = vo.nationality;
        this.education = vo.education;
        this.income = vo.income;
        this.bloodType = vo.bloodType;
        this.rhBloodType = vo.rhBloodType;
        this.maritalStatus = vo.maritalStatus;
        this.insuranceType = vo.insuranceType;
        this.houseHold = vo.houseHold;
        this.province = vo.province;
        this.city = vo.city;
        this.district = vo.district;
        this.street = vo.street;
        this.address = vo.address;
        this.provinceText = vo.provinceText;
        this.cityText = vo.cityText;
        this.districtText = vo.districtText;
        this.streetText = vo.streetText;
        this.weight = vo.weight;
        this.height = vo.height;
        this.profession = vo.profession;
        this.exerciseHabits = vo.exerciseHabits;
        this.drinkingHabits = vo.drinkingHabits;
        this.smokingHabits = vo.smokingHabits;
        this.dietHabits = vo.dietHabits;
        this.certificate = vo.certificate;
    }

    public boolean isSelf() {
        return TextUtils.equals("0", relation);
    }

    public boolean isSpouse() {
        return TextUtils.equals("1", relation);
    }

    /**
     * Uses mpiId first. Otherwise it concatenates certificate type and number. Otherwise it uses
     * the current time in milliseconds, so two calls for a person with neither value can return
     * different ids.
     */
    public String gainId() {
        if (!TextUtils.isEmpty(mpiId)) {
            return mpiId;
        }
        if (certificate != null) {
            return certificate.certificateType + certificate.certificateNo;
        }
        return String.valueOf(System.currentTimeMillis());
    }

    /**
     * Returns null for an empty relation, a fixed label for "0", and a ModelCache lookup for any
     * other code.
     */
    public String gainRelationStr() {
        if (TextUtils.isEmpty(relation)) {
            return null;
        }
        if (isSelf()) {
            return "家庭代表";
        }
        return ModelCache.getInstance().getFamilyRelationName(relation);
    }

    /**
     * obj must be a SignPersonVo, since the cast throws ClassCastException otherwise. People with
     * no mpiId and no certificate compare by time-based ids.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        return TextUtils.equals(gainId(), ((SignPersonVo) obj).gainId());
    }

    /**
     * Returns 0 exactly when gainId would be time-based, so the hash stays the same across calls
     * for such people.
     */
    @Override
    public int hashCode() {
        if (TextUtils.isEmpty(mpiId) && certificate == null) {
            return 0;
        }
        return gainId().hashCode();
    }
}
