package org.linphone.beans.unlocking;

/**
 * The video address of a door device (wy_md_sb); no screen reads it yet.
 */
public class UnlockingVideoBean {
}
