package org.linphone.beans;

/**
 * The state of a collapsing toolbar.
 */
public enum CollapsingToolbarLayoutState {
    EXPANDED, COLLAPSED, INTERNEDIATE
}
