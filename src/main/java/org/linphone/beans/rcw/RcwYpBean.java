package org.linphone.beans.rcw;

/**
 * A job application the user's company received; no screen reads it yet.
 */
public class RcwYpBean {
}
