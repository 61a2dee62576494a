package org.linphone.beans.tc;

/**
 * The settings of a car park (tc_setup); no screen reads it yet.
 */
public class TcSetupBean {
}
