package org.linphone.beans.rcw;

/**
 * A job application the user sent; no screen reads it yet.
 */
public class RcwTdBean {
}
