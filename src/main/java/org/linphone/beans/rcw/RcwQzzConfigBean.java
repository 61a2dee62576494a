package org.linphone.beans.rcw;

/**
 * The choices of the job seeker's profile form (config_qzz); no screen reads it yet.
 */
public class RcwQzzConfigBean {
}
