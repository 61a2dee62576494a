package org.linphone.beans.jk2;

public class JkSsrcBean {
}
