package org.linphone.beans.live;

/**
 * A kind of live room (jglx_lst); no screen reads it yet.
 */
public class JglxBean {
}
