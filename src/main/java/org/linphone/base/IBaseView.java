package org.linphone.base;

/** A screen that names its layout and sets up its views and their listeners. */
public interface IBaseView {
    int getLayoutId();

    void initView();

    void initEvent();
}
