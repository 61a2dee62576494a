package org.linphone.beans.kd;

public class KdTsBean {
}
