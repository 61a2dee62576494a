/*
 * Callback told the position of the banner page that was tapped.
 */
package org.linphone.ui.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
