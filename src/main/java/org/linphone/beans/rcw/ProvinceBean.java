package org.linphone.beans.rcw;

/**
 * A province of the job market's city list (citys); no screen reads it yet.
 */
public class ProvinceBean {
}
