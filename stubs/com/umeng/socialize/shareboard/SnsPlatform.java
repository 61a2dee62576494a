/* Stand-in for the Umeng share SDK: an entry of the share board (not the library's code). */
package com.umeng.socialize.shareboard;

public class SnsPlatform {
    public final String mShowWord;

    public SnsPlatform(String showWord) {
        mShowWord = showWord;
    }
}
