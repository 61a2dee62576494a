package org.linphone.beans;

/**
 * Renaming or reordering constants changes the name() and ordinal() values that callers may depend
 * on.
 */
public enum ApiMode {
    BASE,       //基础模式
    OA,         //OA模式
    KD,         //快递模式
    TC,         //停车模式
    IOT,         //物模模式
    JK,         //监控
    WY,
    FCW,
    RCW,
    SHOP,
    MAP,
    EWM,
    FACE,
    CD,
    YS,
    LIVE
}
