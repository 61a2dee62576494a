package com.example.litiangpsw_android.bean;

/**
 * One entry of the user's financial record (the list of Activity_CaiWuJiLu). The given code reads
 * none of its members; the list adapter adds what it shows.
 */
public class CaiWuBean {
}
