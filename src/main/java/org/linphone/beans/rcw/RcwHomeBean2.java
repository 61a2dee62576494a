package org.linphone.beans.rcw;

/**
 * The home page of the job seekers' list (klg_sy); no screen reads it yet.
 */
public class RcwHomeBean2 {
}
