package com.facebook;

/**
 * Part of the Facebook login stand-in: the account its login answers with. None unless a
 * test's own call gives one; then the login succeeds with it, else it is cancelled.
 */
public final class FacebookAccounts {

    private static String[] account;

    private FacebookAccounts() {
    }

    /** Gives the stand-in login an account: its Facebook id, name and picture URL; null takes it away. */
    public static void give(String id, String name, String pictureUrl) {
        account = id == null ? null : new String[]{id, name, pictureUrl};
    }

    public static String[] current() {
        return account;
    }

    static String[] find(String id) {
        return account != null && account[0].equals(id) ? account : null;
    }
}
