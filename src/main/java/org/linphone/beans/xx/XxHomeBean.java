package org.linphone.beans.xx;

public class XxHomeBean {
}
