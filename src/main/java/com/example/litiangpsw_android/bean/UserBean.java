/*
 * The tracking user as Globle stores it: Gson writes it to JSON and reads it back by these field
 * names, so renaming a field drops its stored value. Its name and password go with each request.
 */
package com.example.litiangpsw_android.bean;

/**
 * The signed-in user of the vehicle-tracking part (not org.linphone.beans.UserBean).
 */
public class UserBean {
    private String UserID;
    private String UserName;
    private String Password;
    private String Tel;
    private String Dqye;
    private String Zdsl;

    public String getUserID() {
        return UserID;
    }

    public String getUserName() {
        return UserName;
    }

    public String getPassword() {
        return Password;
    }

    public String getTel() {
        return Tel;
    }

    public String getDqye() {
        return Dqye;
    }

    public String getZdsl() {
        return Zdsl;
    }
}
