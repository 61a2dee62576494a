package com.example.litiangpsw_android.utils;

/**
 * A remembered sign-in of the tracking part: user name and password.
 */
public class SimpleUserBean {
    private String username;
    private String password;

    public SimpleUserBean(String username, String password) {
        this.username = username;
        this.password = password;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }
}
