package org.linphone.beans.rcw;

/**
 * A job seeker's profile (qzz_info, qzz_ck); no screen reads it yet.
 */
public class RcwQzzBean {
}
