/*
 * Holds one label element's settings. init stores the shared ones and, for type 112, remaps its
 * parameters to barcode fields. initText calls init with no error level, text or threshold and
 * then adds the font settings. Both return this so a call can be chained, and the getters and
 * setters expose the result.
 */
package com.solnevo.sdk.model;

import android.graphics.Bitmap;

/**
 * One element of a label (type 111 text, 112 barcode, 113 QR code, 114 image) with its place,
 * size, rotation and style, as LabelRenderer adds and draws them.
 */
public class PrintElement {
    private int type;
    private String content;
    /**
     * For a barcode, width holds the value passed as rotation to init, not the width parameter.
     */
    private float width, height, x, y, rotation;
    /**
     * textPosition is set only for barcodes, and 0 means no text.
     */
    private int barcodeType, errorLevel, alignment, textPosition, threshold;
    private float fontSize, barcodeWidth;
    private boolean bold, italic, underline, strikeThrough;
    private Bitmap bitmap;

    /**
     * A barcode (112) takes its code type where the others take the width, its width where the
     * others take the angle, and its angle, text position (1 above, 2 below; none unless showText)
     * and text alignment further on.
     */
    public PrintElement init(int type, Long id, String content, int width, int height, float x, float y, float rotation,
                             int p9, int p10, String p11, int barcodeRotation, int textPosition, int alignment, int errorLevel, boolean showText,
                             String p17, String p18, String p19, int p20, int threshold) {
        // Example: init(112, id, "123", 20, 50, x, y, 2.5f, …, barcodeRotation 90, textPosition 2,
        // …, showText false) stores barcodeType 20, width 2.5, rotation 90 and textPosition 0;
        // with showText true, textPosition is 2.
        this.type = type;
        this.content = content;
        this.height = height;
        this.x = x;
        this.y = y;
        // Fields a call does not write keep earlier values, so reusing an object for another type
        // carries over values such as barcodeType or fontSize.
        if (type == 112) {
            this.barcodeType = width;
            this.width = rotation;
            this.rotation = barcodeRotation;
            this.textPosition = showText ? textPosition : 0;
        } else {
            this.width = width;
            this.rotation = rotation;
        }
        this.alignment = alignment;
        this.errorLevel = errorLevel;
        this.threshold = threshold;
        return this;
    }

    public PrintElement initText(int type, Long id, String content, int width, int height, float x, float y, float rotation,
                                 int p9, int p10, String p11, int p12, int p13, int alignment, String p15, String p16,
                                 float fontSize, boolean bold, boolean italic, boolean underline, boolean strikeThrough,
                                 String p22, String p23, String p24, int p25) {
        // Its p12 and p13 land in init's barcode angle and text position slots, which matter only
        // for type 112. errorLevel, showText and threshold are fixed at 0, false and 0.
        init(type, id, content, width, height, x, y, rotation, p9, p10, p11, p12, p13, alignment, 0, false, p15, p16, p22, p25, 0);
        this.fontSize = fontSize;
        this.bold = bold;
        this.italic = italic;
        this.underline = underline;
        this.strikeThrough = strikeThrough;
        return this;
    }

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getRotation() {
        return rotation;
    }

    public int getBarcodeType() {
        return barcodeType;
    }

    public int getErrorLevel() {
        return errorLevel;
    }

    public int getAlignment() {
        return alignment;
    }

    /**
     * Reads the same field as getAlignment, so the two getters always agree.
     */
    public int getTextAlign() {
        return alignment;
    }

    public int getTextPosition() {
        return textPosition;
    }

    public int getThreshold() {
        return threshold;
    }

    public float getFontSize() {
        return fontSize;
    }

    public void setFontSize(float fontSize) {
        this.fontSize = fontSize;
    }

    /**
     * barcodeWidth is set only through setBarcodeWidth; init leaves it unchanged, which is 0 on a
     * new object.
     */
    public float getBarcodeWidth() {
        return barcodeWidth;
    }

    public void setBarcodeWidth(float barcodeWidth) {
        this.barcodeWidth = barcodeWidth;
    }

    public boolean isBold() {
        return bold;
    }

    public boolean isItalic() {
        return italic;
    }

    public void setItalic(boolean italic) {
        this.italic = italic;
    }

    public boolean isUnderline() {
        return underline;
    }

    public void setUnderline(boolean underline) {
        this.underline = underline;
    }

    public boolean isStrikeThrough() {
        return strikeThrough;
    }

    public void setStrikeThrough(boolean strikeThrough) {
        this.strikeThrough = strikeThrough;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
