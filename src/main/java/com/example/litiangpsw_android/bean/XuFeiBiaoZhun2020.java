package com.example.litiangpsw_android.bean;

/**
 * The renewal price of a car for the chosen months: the fee, the deposit and the user's balance,
 * each a decimal number as text.
 */
public class XuFeiBiaoZhun2020 {
    private String appyhj;
    private String bzj;
    private String dqye;

    public String getAppyhj() {
        return appyhj;
    }

    public String getBzj() {
        return bzj;
    }

    public String getDqye() {
        return dqye;
    }
}
