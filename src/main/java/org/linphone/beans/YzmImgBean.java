/*
 * Holds a single image string, readable only through getImg.
 */
package org.linphone.beans;

public class YzmImgBean {
    private String img;

    public String getImg() {
        return img;
    }
}
