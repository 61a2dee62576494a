/* Stand-in for the Umeng share SDK: a web page to share: link, title, description, thumbnail (not the library's code). */
package com.umeng.socialize.media;

public class UMWeb {
    public final String url;
    public String title;
    String description;
    UMImage thumb;

    public UMWeb(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }
}
