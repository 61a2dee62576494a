package org.linphone.beans.unlocking;

/**
 * A shared visitor key (fkfx_upd); no screen reads it yet.
 */
public class WySharedInfoBean {
}
