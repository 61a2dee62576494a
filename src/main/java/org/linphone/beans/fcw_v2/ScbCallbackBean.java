package org.linphone.beans.fcw_v2;

public class ScbCallbackBean {
}
