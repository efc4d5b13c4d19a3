package com.garrato.kakavideo.basic;

import android.text.TextUtils;

import com.garrato.kakavideo.bean.UserInfoBean;

/**
 * The signed-in user: the token the server gave and the user it describes.
 */
public class NativeUser {

    private static final NativeUser instance = new NativeUser();

    public String token;
    private UserInfoBean user;

    public static NativeUser getInstance() {
        return instance;
    }

    public boolean isLogin() {
        // Signed in means a non-empty token; user data alone does not count.
        return !TextUtils.isEmpty(token);
    }

    public boolean isVip() {
        // Only vip_level 1 counts as VIP, and only for a signed-in user.
        return isLogin() && getUser().getVip_level() == 1;
    }

    public UserInfoBean getUser() {
        // This never returns null: an empty user is made when none is set.
        if (user == null) {
            user = new UserInfoBean();
        }
        return user;
    }

    public void setUser(UserInfoBean user) {
        this.user = user;
    }

    /** Signs out: forgets the token and the user. */
    public void clear() {
        token = null;
        user = null;
    }
}
