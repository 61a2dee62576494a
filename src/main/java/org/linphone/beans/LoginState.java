/*
 * Three login states: logged in, logged out, and on the login page.
 */
package org.linphone.beans;

public enum LoginState {
    LOGGED,
    LOGOUT,
    LOGIN_PAGE
}
