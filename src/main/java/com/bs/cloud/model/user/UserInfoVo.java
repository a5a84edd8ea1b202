package com.bs.cloud.model.user;

import android.text.TextUtils;

import com.bs.cloud.model.BaseVo;

/**
 * A person (the user or a resident): name, sex, birthday and age, contact, certificate, address
 * (codes and texts), and the health profile the "my info" page edits.
 */
public class UserInfoVo extends BaseVo implements Cloneable {
    public String mpiId;
    public String personName;
    public String sex;
    public String sexText;
    public String dob;
    /** -1 when not known. */
    public int age = -1;
    public String phoneNo;
    public String avatar;
    public CertificateVo certificate;
    public String nation;
    public String nationality;
    public String education;
    public String income;
    public String bloodType;
    public String rhBloodType;
    public String maritalStatus;
    public String insuranceType;
    public String houseHold;
    public String profession;
    public String height;
    public String weight;
    public String exerciseHabits;
    public String drinkingHabits;
    public String smokingHabits;
    public String dietHabits;
    public String province;
    public String city;
    public String district;
    public String street;
    public String address;
    public String provinceText;
    public String cityText;
    public String districtText;
    public String streetText;

    /**
     * "1" 男, "2" 女, else "".
     */
    public String getSexValue() {
        if (TextUtils.equals("1", sex)) {
            return "男";
        } else if (TextUtils.equals("2", sex)) {
            return "女";
        }
        return "";
    }

    /**
     * The age as shown, for example "35岁"; "" when not known.
     */
    public String getAge() {
        return age < 0 ? "" : age + "岁";
    }

    /**
     * 7 to 64, or not known: neither a child's nor an older person's care applies.
     */
    public boolean isOutAge() {
        return !isBaby() && !isOlder();
    }

    /** 0 to 6. */
    public boolean isBaby() {
        return age >= 0 && age <= 6;
    }

    /** 65 and over. */
    public boolean isOlder() {
        return age >= 65;
    }

    public String getCerNo() {
        return certificate == null || certificate.certificateNo == null ? "" : certificate.certificateNo;
    }

    public String getCerTypeStr() {
        return certificate == null || certificate.certificateTypeText == null ? "" : certificate.certificateTypeText;
    }

    /**
     * The number shown for the person on booking pages: the certificate number.
     */
    public String getCardShowStr() {
        return getCerNo();
    }

    public boolean hasAddress() {
        return !TextUtils.isEmpty(province) || !TextUtils.isEmpty(city) || !TextUtils.isEmpty(district)
                || !TextUtils.isEmpty(street) || !TextUtils.isEmpty(address);
    }

    /**
     * Province, city, district, street and the rest of the address joined; null parts left out.
     */
    public String getAddress() {
        StringBuilder sb = new StringBuilder();
        for (String s : new String[]{provinceText, cityText, districtText, streetText, address}) {
            if (s != null) {
                sb.append(s);
            }
        }
        return sb.toString();
    }

    /**
     * Turns the missing texts of the editable profile into "", so that an unchanged profile
     * equals its copy.
     */
    public void format() {
        personName = notNull(personName);
        sex = notNull(sex);
        dob = notNull(dob);
        phoneNo = notNull(phoneNo);
        nation = notNull(nation);
        nationality = notNull(nationality);
        bloodType = notNull(bloodType);
        maritalStatus = notNull(maritalStatus);
        profession = notNull(profession);
        height = notNull(height);
        weight = notNull(weight);
        exerciseHabits = notNull(exerciseHabits);
        drinkingHabits = notNull(drinkingHabits);
        smokingHabits = notNull(smokingHabits);
        dietHabits = notNull(dietHabits);
        province = notNull(province);
        city = notNull(city);
        district = notNull(district);
        street = notNull(street);
        address = notNull(address);
    }

    /**
     * A copy whose certificate is a copy too.
     */
    @Override
    public UserInfoVo clone() {
        try {
            UserInfoVo vo = (UserInfoVo) super.clone();
            if (certificate != null) {
                CertificateVo c = new CertificateVo();
                c.certificateNo = certificate.certificateNo;
                c.certificateType = certificate.certificateType;
                c.certificateTypeText = certificate.certificateTypeText;
                c.source = certificate.source;
                c.sourceText = certificate.sourceText;
                vo.certificate = c;
            }
            return vo;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The same editable profile: name, sex, birthday, phone, certificate, nation, health profile
     * and address.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof UserInfoVo)) {
            return false;
        }
        UserInfoVo o = (UserInfoVo) obj;
        String[] a = fields(this);
        String[] b = fields(o);
        for (int i = 0; i < a.length; i++) {
            if (!TextUtils.equals(a[i], b[i])) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        return (mpiId + "|" + personName + "|" + getCerNo()).hashCode();
    }

    private static String[] fields(UserInfoVo v) {
        return new String[]{v.mpiId, v.personName, v.sex, v.dob, v.phoneNo, v.getCerNo(), v.certificate == null ? null : v.certificate.certificateType,
                v.nation, v.nationality, v.bloodType, v.maritalStatus, v.profession, v.height, v.weight,
                v.exerciseHabits, v.drinkingHabits, v.smokingHabits, v.dietHabits,
                v.province, v.city, v.district, v.street, v.address};
    }

    private static String notNull(String s) {
        return s == null ? "" : s;
    }
}
