package org.linphone.ui;

/**
 * A drop-down panel that its menu shows and hides.
 */
public interface ViewBaseAction {
    void show();

    void hide();
}
