/*
 * Serializable data holder filled from JSON that also carries two UI flags, select and split, used
 * by the participant and contact lists. The grouping letter is computed lazily by getFirst through
 * firstLetter, cached in a transient field, and cleared by setName so a rename recomputes it. No
 * equals or hashCode is defined, so two instances compare by reference.
 */
package com.caltatix.affairs.common.mode;

import net.sourceforge.pinyin4j.PinyinHelper;

import java.io.Serializable;
import java.util.Locale;

/**
 * 人员（登录用户、参会人、通讯录联系人）。字段名就是接口返回的 JSON 键。
 */
public class Person implements Serializable {
    private int userId;
    private String name;
    private String phone;
    private String avatar;
    private String department;
    private String email;
    private String telephoneNumber;
    /** 角色 "1".."6" */
    private String userType;
    private String token;
    private String idNumber;
    private String numberPlate;
    private String time;
    /** 是否选中（参会人选择） */
    private boolean select;
    /** 是否是通讯录的分组标题行 */
    private boolean split;
    /** 名字的首字母，由 getFirst() 算出，不参与 Gson */
    private transient String first;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
        // Clears the cached letter so the next getFirst uses the new name.
        first = null;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getTelephoneNumber() {
        return telephoneNumber;
    }

    public void setTelephoneNumber(String telephoneNumber) {
        this.telephoneNumber = telephoneNumber;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getToken() {
        return token;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public void setNumberPlate(String numberPlate) {
        this.numberPlate = numberPlate;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isSplit() {
        return split;
    }

    public void setSplit(boolean split) {
        this.split = split;
    }

    /**
     * 名字第一个字的拼音首字母（大写），英文名取第一个字母，其他（数字、空名字等）为 "#"
     */
    public String getFirst() {
        // null means not yet computed, which includes right after deserialization; firstLetter
        // never returns null, so each name is converted once.
        if (first == null) {
            first = firstLetter(name);
        }
        return first;
    }

    private static String firstLetter(String name) {
        if (name == null || name.isEmpty()) {
            return "#";
        }
        char c = name.charAt(0);
        // Only ASCII letters take this path; accented Latin letters go on to the pinyin lookup.
        if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
            // Locale.US keeps upper-casing independent of the device locale, so 'i' always becomes
            // 'I'.
            return String.valueOf(c).toUpperCase(Locale.US);
        }
        // pinyin4j returns null for characters that are not Chinese, and readings such as "zhang1"
        // for those that are; a character with several readings uses only the first, so "zhang1"
        // gives "Z".
        String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(c);
        if (pinyin != null && pinyin.length > 0 && !pinyin[0].isEmpty()) {
            char p = pinyin[0].charAt(0);
            // A reading that does not start with a lowercase letter falls through to "#".
            if (p >= 'a' && p <= 'z') {
                return String.valueOf(p).toUpperCase(Locale.US);
            }
        }
        return "#";
    }

    @Override
    public String toString() {
        // token, email, avatar and the other fields are left out of the printed form.
        return "Person{" +
                "userId=" + userId +
                ", name='" + name + '\'' +
                ", phone='" + phone + '\'' +
                ", department='" + department + '\'' +
                ", userType='" + userType + '\'' +
                '}';
    }
}
