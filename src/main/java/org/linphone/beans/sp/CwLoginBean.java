package org.linphone.beans.sp;

/**
 * The signed-in user of the approval system under the server's keys: 姓名 (name), 性别 (sent as a
 * request's uid) and role.
 */
public class CwLoginBean {
    private String 姓名;
    private String 性别;
    private String role;

    public String get姓名() {
        return 姓名;
    }

    public String get性别() {
        return 性别;
    }

    public String getRole() {
        return role;
    }
}
