/*
 * Builds the three-entry request map for login or register; the two differ only in the Method
 * value. The TreeMap keeps its keys in sorted order: Account, Method, Password.
 */
package com.syrazo.amps.account;

import java.util.TreeMap;

/**
 * Request bodies for login and register.
 */
public class LoginRequestBuilder {

    public static TreeMap<String, String> build(String account, String password) {
        return build("Login", account, password);
    }

    public static TreeMap<String, String> buildRegister(String account, String password) {
        return build("Register", account, password);
    }

    private static TreeMap<String, String> build(String method, String account, String password) {
        TreeMap<String, String> map = new TreeMap<String, String>();
        map.put("Method", method);
        map.put("Account", account);
        // Values go in as given, and empty checks are left to the caller, as in
        // LoginActivity.doLogin.
        map.put("Password", password);
        return map;
    }
}
