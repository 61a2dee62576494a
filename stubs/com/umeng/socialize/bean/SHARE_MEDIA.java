/* Stand-in for the Umeng share SDK: the platforms a share can go to (not the library's code). */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA { WEIXIN, WEIXIN_CIRCLE, WEIXIN_FAVORITE, QQ, SMS }
