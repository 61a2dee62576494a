package org.linphone.beans;

/**
 * Names and order fix name() and ordinal(); keep both stable when adding channels.
 */
public enum PayMethod {
    WX,         //微信
    ZFB         //支付宝
}
