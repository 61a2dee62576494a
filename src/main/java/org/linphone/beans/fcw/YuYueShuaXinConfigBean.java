package org.linphone.beans.fcw;

public class YuYueShuaXinConfigBean {
}
