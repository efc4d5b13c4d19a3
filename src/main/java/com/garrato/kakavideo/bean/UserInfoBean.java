/*
 * Holds one user's profile and account values as public fields, each with a plain getter and
 * setter, and can be written with Java serialization. Most string fields start as empty strings,
 * so a new instance reads back "" rather than null. forever_vip_str and income_month start as
 * null. The five float getters run their field through an int-cast check before returning it.
 * Every other accessor reads or writes its field directly, with no checks or conversion.
 */
package com.garrato.kakavideo.bean;

import java.io.Serializable;

/**
 * Writing an instance with Java serialization needs income_month to be null or a Serializable
 * object, because it is the only field not typed as a String or a primitive.
 */
public class UserInfoBean implements Serializable {
    /**
     * Java serialization compares this value with the one stored in the stream, so changing it
     * makes instances written earlier fail to read back with InvalidClassException.
     */
    public static final long serialVersionUID = 1113799434508676095L;
    public String mobile = "";
    public int uid;
    public int sex;
    public String avatar = "";
    public String nickname = "";
    public int vip_level;
    public int vip_expire_time;
    public String vip_expire_datetime = "";
    public String vip_expire_date = "";
    public float can_withdraw;
    public float can_withdraw_yuan;
    public float income;
    public float income_yuan;
    public int invite_code;
    public String title = "";
    public int invite_status;
    /**
     * Declared as Object, so it holds whatever a setter or deserializer puts in it; a caller must
     * check its runtime type before treating it as a number or a string.
     */
    public Object income_month;
    public float income_month_yuan;
    public int count_invite_friend;
    public int count_invite_friend_p;
    public int forever_vip;
    /**
     * Unlike the other strings, it has no initializer and stays null until it is set.
     */
    public String forever_vip_str;


    public String getAvatar() {
        return avatar;
    }

    /**
     * Both branches of the conditional are promoted to float, so the result keeps the field's
     * value. 12.0f casts to 12, matches, and comes back as 12.0f; 12.5f casts to 12, fails the
     * match, and is returned as 12.5f. A field of -0.0f passes the match and comes back as 0.0f,
     * while NaN fails it and comes back as NaN.
     */
    public float getCan_withdraw() {
        return (int) can_withdraw == can_withdraw ? (int) can_withdraw : can_withdraw;
    }

    /**
     * Uses the same whole-number check as getCan_withdraw, so 30.0f returns 30.0f and 30.25f
     * returns 30.25f.
     */
    public float getCan_withdraw_yuan() {
        return (int) can_withdraw_yuan == can_withdraw_yuan ? (int) can_withdraw_yuan : can_withdraw_yuan;
    }

    public int getCount_invite_friend() {
        return count_invite_friend;
    }

    public int getCount_invite_friend_p() {
        return count_invite_friend_p;
    }

    public int getForever_vip() {
        return forever_vip;
    }

    public String getForever_vip_str() {
        return forever_vip_str;
    }

    /**
     * Same check; a value beyond int range such as 3.0E9f casts to Integer.MAX_VALUE, fails the
     * match, and is returned unchanged.
     */
    public float getIncome() {
        return (int) income == income ? (int) income : income;
    }

    /**
     * Returns the stored reference itself, not a copy, so the caller shares whatever object the
     * field holds.
     */
    public Object getIncome_month() {
        return income_month;
    }

    /**
     * Same int-cast check as the other float getters; a value such as 7.0f passes through as 7.0f.
     */
    public float getIncome_month_yuan() {
        return (int) income_month_yuan == income_month_yuan ? (int) income_month_yuan : income_month_yuan;
    }

    /**
     * Same int-cast check; for example 99.5f fails the match and is returned as 99.5f.
     */
    public float getIncome_yuan() {
        return (int) income_yuan == income_yuan ? (int) income_yuan : income_yuan;
    }

    public int getInvite_code() {
        return invite_code;
    }

    public int getInvite_status() {
        return invite_status;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNickname() {
        return nickname;
    }

    public int getSex() {
        return sex;
    }

    public String getTitle() {
        return title;
    }

    public int getUid() {
        return uid;
    }

    public String getVip_expire_date() {
        return vip_expire_date;
    }

    public String getVip_expire_datetime() {
        return vip_expire_datetime;
    }

    public int getVip_expire_time() {
        return vip_expire_time;
    }

    public int getVip_level() {
        return vip_level;
    }

    /**
     * Setters store the argument as given; passing null replaces an empty-string default with
     * null, and later getters then return null.
     */
    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCan_withdraw(float can_withdraw) {
        this.can_withdraw = can_withdraw;
    }

    public void setCan_withdraw_yuan(float can_withdraw_yuan) {
        this.can_withdraw_yuan = can_withdraw_yuan;
    }

    public void setCount_invite_friend(int count_invite_friend) {
        this.count_invite_friend = count_invite_friend;
    }

    public void setCount_invite_friend_p(int count_invite_friend_p) {
        this.count_invite_friend_p = count_invite_friend_p;
    }

    public void setForever_vip(int forever_vip) {
        this.forever_vip = forever_vip;
    }

    public void setForever_vip_str(String forever_vip_str) {
        this.forever_vip_str = forever_vip_str;
    }

    public void setIncome(float income) {
        this.income = income;
    }

    public void setIncome_month(Object income_month) {
        this.income_month = income_month;
    }

    public void setIncome_month_yuan(float income_month_yuan) {
        this.income_month_yuan = income_month_yuan;
    }

    public void setIncome_yuan(float income_yuan) {
        this.income_yuan = income_yuan;
    }

    public void setInvite_code(int invite_code) {
        this.invite_code = invite_code;
    }

    public void setInvite_status(int invite_status) {
        this.invite_status = invite_status;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setVip_expire_date(String vip_expire_date) {
        this.vip_expire_date = vip_expire_date;
    }

    public void setVip_expire_datetime(String vip_expire_datetime) {
        this.vip_expire_datetime = vip_expire_datetime;
    }

    public void setVip_expire_time(int vip_expire_time) {
        this.vip_expire_time = vip_expire_time;
    }

    public void setVip_level(int vip_level) {
        this.vip_level = vip_level;
    }
}
