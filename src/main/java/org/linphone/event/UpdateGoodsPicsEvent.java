package org.linphone.event;

/**
 * Posted when a picture is removed in the photo viewer: type 11 = show pictures, 12 = description
 * pictures, position = its index.
 */
public class UpdateGoodsPicsEvent {
    private int type;
    private int position;

    public UpdateGoodsPicsEvent(int type, int position) {
        this.type = type;
        this.position = position;
    }

    public int getType() {
        return type;
    }

    public int getPosition() {
        return position;
    }
}
