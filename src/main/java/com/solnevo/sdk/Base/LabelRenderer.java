/*
 * Collects printable elements (text, images, barcodes and QR codes) against a moving vertical
 * cursor, then paints them all onto one white ARGB bitmap. Call reset first to set the label size
 * and default styles; the add methods build PrintElement objects tagged with type codes 111 to
 * 114, and most of them push cursorY down. render walks the list in insertion order and hands each
 * element to drawText, drawImage, drawBarcode or drawQrCode. Each of these rotates about the
 * element's centre before drawing. Barcodes go through validateContent, renderBarcode and
 * renderTextImage, and images are dithered into 2x2 dot patterns.
 */
package com.solnevo.sdk.Base;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.CodaBarWriter;
import com.google.zxing.oned.Code128Writer;
import com.google.zxing.oned.Code39Writer;
import com.google.zxing.oned.Code93Writer;
import com.google.zxing.oned.EAN13Writer;
import com.google.zxing.oned.EAN8Writer;
import com.google.zxing.oned.ITFWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import com.solnevo.sdk.model.PrintElement;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * 标签渲染器类
 * 
 * 负责将标签内容（文本、图片、条码、二维码等）渲染为Bitmap图像。
 * 支持多种内容类型的渲染、坐标变换、样式设置等功能。
 * 
 */
public class LabelRenderer {
    /** 图形元素列表 */
    private ArrayList<PrintElement> elements;
    /** 标签宽度（像素） */
    private int width;
    /** 标签高度（像素），-1表示自动计算 */
    private int height;
    /** 当前X坐标 */
    private float posX;
    /** 当前Y坐标（光标位置） */
    private float cursorY;
    /** 当前字体大小 */
    private float fontSize;
    /** 当前文本对齐方式 */
    private int alignment;

    /**
     * Style flags copied into each text element added after they are set; reset clears them to
     * false.
     */
    private boolean bold;
    private boolean italic;
    private boolean underline;
    private boolean strikeThrough;
    /**
     * Passed as the last argument of every image element queued by addImage; reset sets it to 150.
     */
    private int threshold;
    /**
     * Rotation handed to barcode elements queued through addTextBlock; reset sets it to 0.
     */
    private int rotation;
    /**
     * Padding handed to addBarcode by addTextBlock; reset sets it to 2.
     */
    private int spacing;
    /**
     * Style value given to the type-113 elements queued by addTextLines; reset sets it to 0.
     */
    private int style;

    /**
     * 默认构造函数
     * 初始化元素列表
     */
    public LabelRenderer() {
        // Only the list is created here; width and height stay 0 until reset is called, and render
        // cannot build a zero-sized bitmap.
        this.elements = new ArrayList<>();
    }

    /**
     * 构建位图矩阵（内部工具方法）
     * 将布尔数组转换为位图矩阵
     * 
     * @param data 布尔数组，true表示黑色像素
     * @param multiple 缩放倍数
     * @return 位图矩阵
     */
    private static BitMatrix buildBitMatrix(boolean[] data, int multiple) {
        // Each input module becomes a run of multiple columns, so 3 modules at multiple 10 give a
        // 30 x 50 matrix; if only data[1] is true, columns 10 to 19 are set over the full height.
        int length = data.length * multiple;
        // The bar height is fixed at 50 rows whatever the input length; renderTextImage later
        // stretches the image to the element's size.
        int height = 50;
        BitMatrix bm = new BitMatrix(length, height);

        int x = 0;
        for (int i = 0; i < data.length; i++) {
            if (data[i]) {
                bm.setRegion(x, 0, multiple, height);
            }
            x += multiple;
        }

        return bm;
    }

    /**
     * 验证条码内容格式
     * 根据条码类型验证内容长度
     * 
     * @param data 待验证的数据内容
     * @param format 条码格式类型
     * @return 验证通过返回true
     * @throws Exception 当内容不符合格式要求时抛出异常
     */
    public static boolean validateContent(String data, int format) throws Exception {
        // 定义各种条码类型的错误提示信息
        ArrayList<String> errMessages = new ArrayList<>();
        // One entry per format 0 to 7, so errMessages.get(format) below is always in range for the
        // formats that can throw.
        errMessages.add("");
        errMessages.add("");
        errMessages.add("");
        errMessages.add("");
        errMessages.add("");
        errMessages.add("");
        errMessages.add("");
        errMessages.add("");
        
        // 根据条码类型验证内容长度
        if (format  ==  0
                || format  ==  1
                || format  ==  2
                || format  ==  3) {
            // 类型0~3：最大长度100字符
            if(data.length() > 100) {
                // Formats 0 to 3 only limit the length, so 100 characters pass and 101 throw; the
                // characters themselves are left to the ZXing writer to reject.
                throw new Exception("内容过长请重新编辑");
            }
        } else if (format  ==  4 && data.length() != 8) {
            // 类型4：长度必须为8
            throw  new Exception(errMessages.get(format));
        } else if (format  ==  5 && data.length() != 13) {
            // 类型5：长度必须为13
            throw  new Exception(errMessages.get(format));
        } else if (format  ==  6 && data.length() != 11) {
            // 类型6：长度必须为11
            throw  new Exception(errMessages.get(format));
        } else if (format  ==  7 && data.length() != 14) {
            // 类型7：长度必须为14
            throw  new Exception(errMessages.get(format));
        }
        // Formats outside 0 to 7 reach here and pass unchecked; a null data throws a
        // NullPointerException from length() before any check.
        return true;
    }

    /**
     * 渲染标签图像
     * 将所有图形元素按顺序绘制到画布上，生成最终的标签图像
     * 
     * @return 渲染完成的标签位图
     */
    public Bitmap render() {
        // A fixed height is used as given; only -1 switches to the cursor-based height.
        int heightReal = height;
        // 如果height（高度）为-1，则自动计算;
        if (height == -1) {
            // With cursorY at 200 after the adds, the bitmap is 216 pixels tall, which leaves 16
            // pixels below the last advance.
            heightReal = (int) cursorY + 16;
        }
        // 创建ARGB_8888格式的位图
        Bitmap canvas = Bitmap.createBitmap(width, heightReal, Bitmap.Config.ARGB_8888);
        // All draw methods paint into this canvas, and the Bitmap it wraps is returned.
        Canvas canvs = new Canvas(canvas);

        // 设置整张画布的背景色
        canvs.drawColor(Color.WHITE);

        // 根据元素类型调用不同的绘制方法
        for (PrintElement element : elements) {
            // Elements are drawn in insertion order, so later ones cover earlier ones; a type code
            // outside 111 to 114 is skipped without error.
            if (element.getType()  ==  111) {
                // 绘制文本元素
                drawText(canvs, element);
            } else if (element.getType()  ==  114) {
                // 绘制图像元素
                drawImage(canvs, element);
            } else if (element.getType()  ==  112) {
                // 绘制条码元素
                drawBarcode(canvs, element);
            } else if (element.getType() == 113) {
                // 绘制二维码元素
                drawQrCode(canvs, element);
            }
        }

        return  canvas;
    }

    /**
     * 颜色抖动处理
     * 将灰度图像转换为黑白点阵图像，提高打印效果
     * 
     * @param bmp 需要处理的原始Bitmap
     * @param brightness 亮度参数（100表示不变）
     * @return 处理后的黑白点阵图像
     */
    public Bitmap ditherBitmap(Bitmap bmp, int brightness) {
        // 把原始位图转为ARGB_8888格式;
        Bitmap pic = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), Bitmap.Config.ARGB_8888);
        // The source is first painted over white, so transparent source pixels count as white in
        // the luminance step.
        Canvas pictureCanvas = new Canvas(pic);

        // 设置整张画布的背景色
        pictureCanvas.drawColor(Color.WHITE);

        //画位图
        pictureCanvas.drawBitmap(bmp, 0, 0, new Paint());

        int width = pic.getWidth();
        int height = pic.getHeight();

        int[] orginPixle = new int[width*height];
        pic.getPixels(orginPixle, 0, width, 0, 0, width, height);


        // The output holds four pixels per source pixel because each pixel becomes a 2x2 cell.
        int[] pixles = new int[width*2*height*2];

        Integer[] lumValues = new Integer[4];
        //每个像素点遍历;
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {

                int pixle = orginPixle[i * width + j];
                // Weights of 0.6, 0.3 and 0.1 are applied to the red, green and blue bytes, so
                // pure red gives 153, pure green 76 and pure blue 25.
                int lum = (int)(0.6*((pixle & 0xff0000)>>16)+0.3*((pixle & 0xff00)>>8)+0.1*(pixle & 0xff));
                //100表示不变;大于100图像越亮;小于100图像越暗;
                lum = (lum*brightness)/100;

                //每个像素展开为2x2的四个点,存储位置:当前height下width位置,重复两次为一行.在下一个height.
                for (int k = 0; k < 4; k++) {
                    // k picks the cell position: k/2 is the sub-row and k%2 the sub-column. For
                    // width 3, i=1, j=2, k=3 the index is 12+4+6+1 = 23, which is row 3, column 5
                    // of the 6-wide output.
                    int index = width*2*2*i+j*2+k/2*width*2+k%2;
                    // 255/17 is integer 15, so num is lum/15: lum 100 gives 6 (two of four dots
                    // black), and lum 255 gives 17 (all four clear).
                    int num = lum/(255/17);
                    //num越小黑点越多,0~1为全黑,大于15为全白;
                    switch (num) {
                        // Reached for num 16 and above, and for negative num, which can only come
                        // from a negative brightness; brightness above 100 can push lum past 255
                        // and land here.
                        default:
                            lumValues[0] = 0;
                            lumValues[1] = 0;
                            lumValues[2] = 0;
                            lumValues[3] = 0;
                            break;
                        case 15:
                            lumValues[0] = 0;
                            lumValues[1] = 0;
                            lumValues[2] = 1;
                            lumValues[3] = 0;
                            break;
                        case 14:
                            lumValues[0] = 0;
                            lumValues[1] = 1;
                            lumValues[2] = 0;
                            lumValues[3] = 0;
                            break;
                        case 13:
                            lumValues[0] = 1;
                            lumValues[1] = 0;
                            lumValues[2] = 0;
                            lumValues[3] = 0;
                            break;
                        case 12:
                        case 11:
                            lumValues[0] = 0;
                            lumValues[1] = 1;
                            lumValues[2] = 1;
                            lumValues[3] = 0;
                            break;
                        case 10:
                            lumValues[0] = 0;
                            lumValues[1] = 0;
                            lumValues[2] = 1;
                            lumValues[3] = 1;
                            break;
                        case 9:
                        case 8:
                            lumValues[0] = 1;
                            lumValues[1] = 0;
                            lumValues[2] = 0;
                            lumValues[3] = 1;
                            break;
                        case 7:
                            lumValues[0] = 1;
                            lumValues[1] = 1;
                            lumValues[2] = 0;
                            lumValues[3] = 0;
                            break;
                        case 6:
                            lumValues[0] = 0;
                            lumValues[1] = 1;
                            lumValues[2] = 0;
                            lumValues[3] = 1;
                            break;
                        case 5:
                            lumValues[0] = 1;
                            lumValues[1] = 0;
                            lumValues[2] = 1;
                            lumValues[3] = 0;
                            break;
                        case 4:
                            lumValues[0] = 1;
                            lumValues[1] = 0;
                            lumValues[2] = 1;
                            lumValues[3] = 1;
                            break;
                        case 3:
                            lumValues[0] = 0;
                            lumValues[1] = 1;
                            lumValues[2] = 1;
                            lumValues[3] = 1;
                            break;
                        case 2:
                            lumValues[0] = 1;
                            lumValues[1] = 1;
                            lumValues[2] = 1;
                            lumValues[3] = 0;
                            break;
                        case 1:
                        case 0:
                            lumValues[0] = 1;
                            lumValues[1] = 1;
                            lumValues[2] = 1;
                            lumValues[3] = 1;
                            break;
                    }
                    // Pixels left clear are 0, which is fully transparent rather than white, so
                    // whatever is underneath shows through on the label canvas.
                    if (lumValues[k] == 1)
                        pixles[index] = Color.BLACK;
                    else {
                        //未填充的点保持透明
                        pixles[index] = 0;
                    }

                }

            }
        }

        //图片宽高各扩大2倍;
        Bitmap bitmap = Bitmap.createBitmap(width * 2, height * 2, Bitmap.Config.ARGB_8888);
        // The stride is width*2 because every output row is twice the source width.
        bitmap.setPixels(pixles,0,width*2,0, 0, width*2, height*2);

        return bitmap;
    }

    /**
     * Fits a barcode bitmap and its text into one targetWidth x targetHeight image, placing the
     * text above, below or not at all according to the element's text position.
     */
    public Bitmap renderTextImage(Bitmap srcImg, PrintElement element) {
        String text = element.getContent();
        float font = element.getFontSize();
        float targetWidth = element.getWidth();
        float targetHeight = element.getHeight();
        // A zero font size is replaced by 16 and also written back into the element, so later
        // renders see 16.
        if (font == 0) {
            font = 16;
            element.setFontSize(16);
        }
        float barcodeWidth = element.getBarcodeWidth();
        // The barcode keeps its computed physical width unless the target is more than twice as
        // wide. For example, 200 modules give 25.06; a target of 100 exceeds 50.12, so the barcode
        // stretches to 100, while a target of 40 leaves it at 25.06 and centred.
        if (targetWidth > barcodeWidth*2) {
            barcodeWidth = targetWidth;
        }
        float paddingDiv = 5;
        Paint p = new Paint();
        p.setColor(Color.BLACK);// 设置为BLACK
        p.setTextSize(font);// 设置字体尺寸
        p.setStyle(Paint.Style.FILL);
        p.setFakeBoldText(element.isBold()); //加粗
        p.setTextSkewX(element.isItalic() ? -0.25f : 0); // 设置斜体
        p.setUnderlineText(element.isUnderline());
        p.setStrikeThruText(element.isStrikeThrough());
        Rect bounds = new Rect();
        // The text is measured even when it will not be drawn, and its height is always taken out
        // of the space for the bars.
        p.getTextBounds(text, 0, text.length(), bounds);

        // With targetHeight 80, text bounds 12 high and font 16, the bars get 80 - 12 - 3.2 = 64.8
        // pixels of height.
        float resizedHeight = targetHeight - bounds.height() - (font / paddingDiv);
        // 缩放图片
        float scaleWidth = barcodeWidth/srcImg.getWidth();
        float scaleHeight = resizedHeight/srcImg.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // The 50-row matrix from renderBarcode is scaled to barcodeWidth x resizedHeight with
        // filtering on.
        Bitmap  resizedBitmap = Bitmap.createBitmap(srcImg, 0, 0, srcImg.getWidth(), srcImg.getHeight(), matrix, true);

        Bitmap dstImg = Bitmap.createBitmap((int)targetWidth,(int)targetHeight, Bitmap.Config.ARGB_8888);
        float x = 0;
        int align = element.getTextAlign();
        // An align value other than 0, 1 or 2 keeps Paint's default left alignment with x at 0.
        if (align == 0) {
            p.setTextAlign(Paint.Align.LEFT);
            x = 0;
        } else if (align == 1) {
            p.setTextAlign(Paint.Align.CENTER);
            x = targetWidth/2;
        } else if (align == 2) {
            p.setTextAlign(Paint.Align.RIGHT);
            x = targetWidth;
        }
        Canvas textCanvas = new Canvas(dstImg);
        int textPos = element.getTextPosition();

        // 2: 文字在条码下方; 1: 文字在条码上方; 其他: 只画条码
        if (textPos == 2){
            textCanvas.drawBitmap(resizedBitmap, (int)((dstImg.getWidth()-barcodeWidth)/2), 0, null);
            textCanvas.drawText(text, x, dstImg.getHeight()-2*font/paddingDiv, p);
        }else if (textPos == 1){
            // Above: the baseline is at the text's bounds height, and the bars start font/5 lower
            // so they do not touch the text.
            textCanvas.drawText(text, x, bounds.height(), p);
            textCanvas.drawBitmap(resizedBitmap, (int)((dstImg.getWidth()-barcodeWidth)/2), bounds.height()+font/paddingDiv, null);
        } else {
            textCanvas.drawBitmap(resizedBitmap, (int)((dstImg.getWidth()-barcodeWidth)/2), 0, null);
        }

        return dstImg;
    }
    /**
     * 渲染条码图像
     * 根据条码类型生成对应的条码图像
     * 
     * @return 生成的条码位图，解析失败返回null
     */
    public Bitmap renderBarcode(PrintElement element) {
        // Returns null on any validation or encoding error, on an unknown format, or when the
        // matrix has no width, and drawBarcode skips the element in those cases.
        boolean[] data;
        String orderID = element.getContent();
        int format = element.getBarcodeType();
        // A null or empty content is turned into an empty string, so validateContent never sees
        // null from here.
        if (TextUtils.isEmpty(orderID)) {
            orderID = "";
        }
        BitMatrix value = null;
        try {
            // validateContent either returns true or throws, and the throw lands in the catch
            // below.
            if(!validateContent(orderID, format))
                return null;
            // Stays empty for a type outside 0 to 7, giving a zero-width matrix and a null result
            // further down.
            data = new boolean[0];
            // 根据条码类型选择对应的编码器
            switch (element.getBarcodeType()) {
                case 0:
                    data = new Code128Writer().encode(orderID);
                    break;
                case 1:
                    data = new Code39Writer().encode(orderID);
                    break;           
                case 2:
                    data = new Code93Writer().encode(orderID);
                    break;              
                case 3:
                    data = new CodaBarWriter().encode(orderID);
                    break;
                case 4:
                    data = new EAN8Writer().encode(orderID);
                    break;
                case 5:
                    data = new EAN13Writer().encode(orderID);
                    break;
                case 6:
                    // UPC-A即首位补0的EAN-13
                    data = new EAN13Writer().encode("0" + orderID);
                    break;
                case 7:
                    data = new ITFWriter().encode(orderID);
                    break;
            }
            // 根据条码数据长度计算并设置条码宽度
            element.setBarcodeWidth((float)data.length * 0.1253f);
            // 构建条码位图矩阵，每个模块宽10像素
            value = buildBitMatrix(data, 10);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        if (value == null || value.getWidth() == 0)
            return null;

        int realWidth = value.getWidth(), realHeight = value.getHeight();

        // Entries left at 0 stay transparent, so only the bars carry colour.
        int colors[] = new int[realWidth * realHeight];
        for (int y = 0; y < realHeight; y++) {
            for (int x = 0; x < realWidth; x++) {
                if (value.get(x, y)) {
                    // 置位的点为黑色，其余保持透明
                    colors[y * realWidth + x] = Color.BLACK;
                }
            }
        }

        Bitmap emptyBitMap = Bitmap.createBitmap(realWidth, realHeight, Bitmap.Config.ARGB_8888);
        emptyBitMap.setPixels(colors, 0, realWidth, 0, 0, realWidth, realHeight);
        return emptyBitMap;
    }


    public void setFontSize(float fontSize) {
        this.fontSize = fontSize;
    }

    /**
     * reset the renderer state, cleanup for reuse; 重置渲染的状态, 重复使用的清空处理;
     * */
    public void reset(int width, int height) {
        elements.clear();
        this.width = width;
        this.height = height;
        // The left margin starts at 16 pixels, and every later add uses it as its x position.
        posX =  16;
        cursorY = 0;
        fontSize  = 16;
        alignment = 0;
        bold = false;
        italic = false;
        underline = false;
        strikeThrough = false;
        threshold = 150;
        rotation = 0;
        spacing = 2;
        style = 0;
    }

    /**
     * Moves the cursor by a relative amount, so a negative value moves later elements up.
     */
    public void advanceY(int posY){
        cursorY = cursorY + posY;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    /**
     * Queues a square type-113 element of rows x rows at the cursor, which render draws through
     * drawQrCode, then moves the cursor down by rows.
     */
    public void addTextLines(String text, int rows) {
        addQrCode(text, rows, rows, posX, cursorY, 0, style);
        cursorY += rows;
    }
    /**
     * Uses absolute coordinates and leaves cursorY unchanged, so later cursor-based adds can
     * overlap it.
     */
    public void addQrCode(String content,  int width, int height, float posX, float posY, float angle, int style) {
        PrintElement printElement = new PrintElement().init(113, generateId(), content, width, height, posX, posY, angle, 0, 0, "", 0, 0, 0, style, false, "", "", "", 0, 0);
        elements.add(printElement);
    }

    /**
     * Measures the text with the same paint settings and wrap width that drawText uses, so the
     * cursor advances by the height that will actually be drawn.
     */
    public void addText(String content) {
        TextPaint textPaint = new TextPaint();
        Layout.Alignment alignFormat = Layout.Alignment.ALIGN_NORMAL;
        if (alignment == 1) {
            alignFormat = Layout.Alignment.ALIGN_CENTER;
        } else if (alignment == 2) {
            alignFormat = Layout.Alignment.ALIGN_OPPOSITE;
        }
        textPaint.setTextSize(fontSize);
        textPaint.setTextSkewX(italic ? -0.25f:0); // 设置斜体
        textPaint.setFakeBoldText(bold); //加粗
        textPaint.setUnderlineText(underline);
        textPaint.setStrikeThruText(strikeThrough);
        // Text wraps at the distance from posX to the right edge; a 384-pixel label with posX 16
        // wraps at 368.
        int drawWidth = (int) (width - posX);
        StaticLayout staticLayout = new StaticLayout(content, textPaint, drawWidth, alignFormat, 1.0F, 0.0F, false);
        addTextElement(content, drawWidth, posX, cursorY, fontSize, 0, alignment, bold, italic, underline, strikeThrough);
        cursorY += staticLayout.getHeight();
    }

    /**
     * Passes its values positionally into addBarcode along with the current cursor, rotation, font
     * size, spacing and style flags, then moves the cursor down by wordPadding.
     */
    public void addTextBlock(String content, int height, int wordPadding) {
        addBarcode(content, height, wordPadding, posX, cursorY, rotation, fontSize, width - posX, spacing, bold, italic, underline, strikeThrough);
        cursorY += wordPadding;
    }

    public void setSpacing(int spacing) {
        this.spacing = spacing;
    }

    /**
     * Adds a random 0 to 999 to the current time in milliseconds, so two elements created in the
     * same instant can get the same id.
     */
    public Long generateId() {
        return System.currentTimeMillis() + (int)(Math.random() * 1000);
    }

    /**
     * Does not move the cursor; addText handles that after calling here.
     */
    public void addTextElement(String content, int width, float x, float y, float fontSize, float angle, int alignment,
                                boolean bold, boolean italic, boolean underline, boolean strikeThrough) {
        PrintElement printElement = new PrintElement().initText(111, generateId(), content, width, height, x, y, angle, 0, 1, "", 0, 0, alignment, "", "", fontSize, bold, italic, underline, strikeThrough, "", "", "", 1);
        elements.add(printElement);
    }

    /**
     * The bitmap is attached to the element and not copied, so changes made to it before render
     * appear in the output.
     */
    public void addImageElement(Bitmap bitmap, int mImageHeight, int gap, float x, float y, float angle, int alignment) {
        PrintElement printElement = new PrintElement().init(114, generateId(), "", mImageHeight, gap, x, y, angle, 0, 0, "", 0, 0, 0, 0, false, "", "", "", 1, alignment);
        printElement.setBitmap(bitmap);
        elements.add(printElement);
    }

    public void addBarcode(String content, int barcodeType, int height, float x, float y, int rotation, float  fontSize, float barcodeWidth, int padding, boolean showText,
                               boolean bold, boolean italic, boolean underline) {
        PrintElement printElement = new PrintElement().init(112, generateId(),  content, barcodeType, height, x, y, barcodeWidth, 0, 0, "", rotation, 1, padding, 0, showText, "", "", "", 0, 0);
        printElement.setItalic(bold);
        printElement.setUnderline(italic);
        printElement.setStrikeThrough(underline);
        printElement.setFontSize(fontSize);
        elements.add(printElement);
    }

    public void addImage(Bitmap bitmap, int mImageHeight, int gap) {
        // The renderer's threshold, 150 after reset, is passed as the last argument; the cursor
        // then moves down by gap.
        addImageElement(bitmap, mImageHeight, gap, posX, cursorY, 0, threshold);
        cursorY += gap;
    }


    /**
     * An element without a bitmap is skipped.
     */
    public void drawImage(Canvas canvas, PrintElement element) {
        if (element.getBitmap() == null) {
            return;
        }
        Bitmap bitmap = element.getBitmap();
        float scaleWidth = element.getWidth() / bitmap.getWidth();
        float scaleHeight = element.getHeight() / bitmap.getHeight();
        Matrix matrix = new Matrix();
        // 抖动处理会把宽高各扩大2倍，先缩放到一半
        matrix.setScale(scaleWidth / 2, scaleHeight / 2);
        Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
        canvas.save();
        // Translating to the centre, rotating, then translating back by half the size makes the
        // rotation pivot on the element's centre while drawing at 0,0 still lands on its top-left
        // corner.
        canvas.translate(element.getX() + element.getWidth()/2, element.getY() + element.getHeight()/2);
        canvas.rotate(element.getRotation());
        canvas.translate(-element.getWidth()/2, -element.getHeight()/2);
        // The element's threshold is used as the brightness percentage, so 150 makes the image 1.5
        // times brighter before the dot patterns are chosen.
        Bitmap drawBitmap = ditherBitmap(resizedBitmap, element.getThreshold());
        canvas.drawBitmap(drawBitmap, 0, 0, new Paint());
        canvas.restore();
    }

    public void setStrikeThrough(boolean strikeThrough) {
        this.strikeThrough = strikeThrough;
    }

    /**
     * A barcode that fails validation or encoding draws nothing and raises no error.
     */
    public void drawBarcode(Canvas canvas, PrintElement element) {
        Bitmap bitmap = renderBarcode(element);
        if (bitmap == null) {
            return;
        }
        // The text and bars are combined into one image first, so the rotation below turns them
        // together.
        Bitmap drawBitmap = renderTextImage(bitmap, element);
        canvas.save();
        canvas.translate(element.getX() + element.getWidth()/2, element.getY() + element.getHeight()/2);
        canvas.rotate(element.getRotation());
        canvas.translate(-element.getWidth()/2, -element.getHeight()/2);
        canvas.drawBitmap(drawBitmap, 0, 0, new Paint());
       canvas.restore();

    }

    /**
     * Useful after a series of adds to learn where the next element would go, or how tall an
     * auto-height label will be.
     */
    public float getCursorY() {
        return cursorY;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }


    /**
     * Draws nothing when renderQrCode returns null.
     */
    public void drawQrCode(Canvas canvas, PrintElement element) {
        Bitmap bitmap = renderQrCode(element);
        if (bitmap == null) {
            return;
        }
        float scaleWidth = element.getWidth() / bitmap.getWidth();
        float scaleHeight = element.getHeight() / bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.setScale(scaleWidth, scaleHeight);
        Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
        canvas.save();
        canvas.translate(element.getX() + element.getWidth()/2, element.getY() + element.getHeight()/2);
        canvas.rotate(element.getRotation());
        canvas.translate(-element.getWidth()/2, -element.getHeight()/2);
        // The scale matrix is applied at draw time inside the rotated frame, so the 1000-pixel
        // code is shrunk to the element's width and height.
        canvas.drawBitmap(bitmap, matrix, new Paint());
        canvas.restore();

    }

    /**
     * Encodes the content into a 1000 x 1000 QR code and trims part of its margin; returns null
     * when ZXing cannot encode it.
     */
    public Bitmap renderQrCode(PrintElement element) {
        String content = element.getContent();
        if ( TextUtils.isEmpty(content)) {
            // Empty or null content is replaced by a fixed default string, so an element always
            // gets a code.
            content = "12345678";
        }
        MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
        Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
        int style = element.getErrorLevel();

        int largeBitMapWidth = 1000;
        int largeBitMapHeight = 1000;
        int largeBitMapSize = largeBitMapWidth*largeBitMapHeight;
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");   //设置编码格式
        // Levels 0 to 3 map to L, M, Q and H; any other value sets no hint and leaves ZXing's
        // default.
        if(style ==  0){
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.L);
        }else if(style ==  1){
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.M);
        }else if(style ==  2){
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.Q);
        }else if(style ==  3){
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        }
        try {

            BitMatrix bm = multiFormatWriter.encode(content, BarcodeFormat.QR_CODE, largeBitMapWidth, largeBitMapHeight, hints);


            int[] pixels = new int[largeBitMapSize];// 通过像素数组生成bitmap

            for (int i = 0; i < largeBitMapHeight; i++) {
                for (int j = 0; j < largeBitMapWidth; j++) {
                    if (bm.get(j, i)) {
                        pixels[i * largeBitMapWidth + j] = Color.BLACK;//设置二维码的颜色
                    }else{
                        pixels[i * largeBitMapWidth + j] = Color.TRANSPARENT;//透明背景
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(pixels, 0, largeBitMapWidth, largeBitMapWidth, largeBitMapHeight, Bitmap.Config.ARGB_8888);

            // 裁掉四周的留白，每边最多80像素，不超过实际留白
            int crop = Math.min(80, bm.getEnclosingRectangle()[0]);
            Bitmap bg_bitmap = Bitmap.createBitmap(largeBitMapWidth - 2 * crop, largeBitMapHeight - 2 * crop, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bg_bitmap);
            // Drawing at -crop shifts the code up and left, so the new, smaller bitmap cuts the
            // same amount from every side.
            canvas.drawBitmap(bitmap, -crop, -crop, null);

            return bg_bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    public void setItalic(boolean italic) {
        this.italic = italic;
    }


    /**
     * The wrap width comes from the element, so text can overflow or wrap differently than when it
     * was added if the element's width changes.
     */
    public void drawText(Canvas canvas, PrintElement element) {
        TextPaint textPaint = new TextPaint();
        Layout.Alignment alignFormat = Layout.Alignment.ALIGN_NORMAL;
        if (element.getAlignment() == 0) {
            alignFormat = Layout.Alignment.ALIGN_NORMAL;
        }else if (element.getAlignment() == 1) {
            alignFormat = Layout.Alignment.ALIGN_CENTER;
        } else if (element.getAlignment() == 2) {
            alignFormat = Layout.Alignment.ALIGN_OPPOSITE;
        }
        textPaint.setTextSize(element.getFontSize());
        textPaint.setTextSkewX(element.isItalic() ? -0.25f:0); // 设置斜体
        textPaint.setFakeBoldText(element.isBold()); //加粗
        textPaint.setUnderlineText(element.isUnderline());
        textPaint.setStrikeThruText(element.isStrikeThrough());
        //目标宽度为元素宽度
        StaticLayout staticLayout = new StaticLayout(element.getContent(), textPaint, (int) element.getWidth(), alignFormat, 1.0F, 0.0F, false);
        canvas.save();
        // The rotation pivots on the centre of the laid-out text block, not on the element's
        // nominal height.
        canvas.translate(element.getX() + staticLayout.getWidth()/2, element.getY() + staticLayout.getHeight()/2);
        canvas.rotate(element.getRotation());
        canvas.translate(-staticLayout.getWidth()/2, -staticLayout.getHeight()/2);
        staticLayout.draw(canvas);
        canvas.restore();
    }

    public void setUnderline(boolean underline) {
        this.underline = underline;
    }

    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }


    public void setCursorY(float cursorY) {
        this.cursorY = cursorY;
    }

    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    /**
     * Sets the x position and wrap start for later adds; elements already queued keep their own
     * positions.
     */
    public void setPosX(int posX) {
        this.posX = posX;
    }
}
