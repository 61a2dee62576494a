package org.linphone.beans.tc;

/**
 * The car parks' home page (tc_home); no screen reads it yet.
 */
public class TcHomeBean {
}
