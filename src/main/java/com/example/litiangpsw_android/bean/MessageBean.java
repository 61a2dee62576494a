package com.example.litiangpsw_android.bean;

/**
 * One alarm or system message of the message lists. The given code reads none of its members; the
 * list adapter adds what it shows.
 */
public class MessageBean {
}
