package com.example.litiangpsw_android.bean;

/**
 * One entry of the user's financial record (the list of Activity_CaiWuJiLu): income (收入) or
 * spending (支出), the amount, what it was for and when.
 */
public class CaiWuBean {
    private String lx;
    private String je;
    private String sm;
    private String addtime;

    public String getLx() {
        return lx;
    }

    public String getJe() {
        return je;
    }

    public String getSm() {
        return sm;
    }

    public String getAddtime() {
        return addtime;
    }
}
