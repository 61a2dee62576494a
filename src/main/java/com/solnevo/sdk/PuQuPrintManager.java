package com.solnevo.sdk;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.graphics.Bitmap;

import com.solnevo.sdk.Base.PuQuPrint;
import com.solnevo.sdk.Base.LabelRenderer;

import java.io.File;

/**
 * Wraps two objects: a printer for the Bluetooth link and a label builder that collects the layout
 * until printJob renders it.
 */
public class PuQuPrintManager {
	private PuQuPrint pqPrinter;
	/**
	 * One builder lives as long as the manager and is reused for every job, so startJob should run
	 * before the elements of each new label are added.
	 */
	private LabelRenderer pqBuilder = new LabelRenderer();
	/** 文本编码，由setCoding设置 */
	private int coding;

	public PuQuPrintManager(Context context) {
		pqPrinter = new PuQuPrint(context);
	}

	/**
	 * 添加条码
	 */

	public void addBarCode(String data, int x, int y) {
		pqBuilder.addTextBlock(data, x, y);
	}

	/**
	 * 添加条码
	 * 
	 * @param data
	 *            条码数据
	 * @param x
	 *            坐标
	 * @param y
	 *            坐标
	 * @param qrBarOrientation
	 *            顺时针旋转角度
	 * @param barCodeHeight
	 *            条码高度
	 * @param barCodeType
	 *            条码类型
	 * @param barCodeUnitWidth
	 *            条码窄元素宽度
	 * @param barCodeRatio
	 *            条码宽元素和窄元素的比例
	 * @param barCodeRotate
	 *            条码逆时针旋转角度（未使用）
	 * @param qrBarRotate
	 *            文字位置
	 * @param barCodeNeedText
	 *            是否需要文字标签
	 * @param barCodeTextBold
	 *            文字加粗
	 * @param barCodeTextItalic
	 *            文字斜体
	 * @param barCodeTextUnderline
	 *            文字下划线
	 */

	public void addBarCode(String data, int x, int y, float qrBarOrientation, float barCodeHeight, int barCodeType, float barCodeUnitWidth, float barCodeRatio, int barCodeRotate, int qrBarRotate,
			boolean barCodeNeedText, boolean barCodeTextBold, boolean barCodeTextItalic, boolean barCodeTextUnderline) {
		pqBuilder.addBarcode(data, x, y, qrBarOrientation, barCodeHeight, barCodeType, barCodeUnitWidth, barCodeRatio, qrBarRotate, barCodeNeedText, barCodeTextBold, barCodeTextItalic,
				barCodeTextUnderline);
	}

	public void addBlank(int d) {
		// Moves by d the same vertical cursor that getPosition and setPosition read and write.
		pqBuilder.advanceY(d);

	}

	/**
	 * 添加位图
	 * 
	 * @param bitmap
	 *            待添加的位图
	 * @param x
	 *            图片位置坐标
	 * @param y
	 *            图片位置坐标
	 */

	public void addImage(Bitmap bitmap, int x, int y) {
		pqBuilder.addImage(bitmap, x, y);
	}

	/**
	 * 添加位图
	 * 
	 * @param bitmap
	 *            待添加的图片
	 * @param x
	 *            图片位置坐标
	 * @param y
	 *            图片位置坐标
	 * @param param1
	 *            缩放比例X
	 * @param param2
	 *            缩放比例Y
	 * @param color
	 *            色度值
	 * @param param3
	 *            顺时针旋转角度
	 */

	public void addImage(Bitmap bitmap, int x, int y, float param1, float param2, float color, int param3) {
		pqBuilder.addImageElement(bitmap, x, y, param1, param2, color, param3);
	}

	/**
	 * 添加一个二维码
	 */

	public void addQrCode(String data, int qlty) {
		pqBuilder.addTextLines(data, qlty);
	}

	/**
	 * 添加一个二维码，modlue为二维码的大小
	 * 
	 * @param data
	 *            二维码数据
	 * @param qrCodeModlue
	 *            二维码大小
	 * @param qrCodeOrientation
	 *            二维码顺时针旋转角度
	 * @param qrCodeSpacingRate
	 *            二维码倍率
	 * @param qrCodeCorrectLevel
	 *            二维码纠错等级
	 * @param qrCodeRotate
	 *            二维码逆时针旋转角度
	 * 
	 */
	public void addQrCode(String data, int qrCodeModlue, float qrCodeSpacingRate, float qrCodeOrientation, float qrCodeCorrectLevel, int qrCodeRotate) {
		// Mind the argument order: the spacing rate comes before the orientation, unlike the list
		// above. The module value is passed twice, filling two adjacent builder arguments.
		pqBuilder.addQrCode(data, qrCodeModlue, qrCodeModlue, qrCodeSpacingRate, qrCodeOrientation, qrCodeCorrectLevel, qrCodeRotate);
	}

	public void addText(String data) {
		pqBuilder.addText(data);
	}

	/**
	 * 添加一段文本
	 * 
	 * @param text
	 *            待添加的文本
	 * @param coding
	 *            文本编码
	 * @param x
	 *            文本位置
	 * @param y
	 *            文本位置
	 * @param orientation
	 *            文本顺时针旋转角度
	 * @param fontSize
	 *            字体大小
	 * @param rotate
	 *            文本逆时针旋转角度
	 * @param bold
	 *            文本加粗
	 * @param italic
	 *            文本斜体
	 * @param underline
	 *            文本下划线
	 * @param strikeThrough
	 *            文本删除线
	 */

	public void addText(String text, int coding, float x, float y, float orientation, float fontSize, int rotate, boolean bold, boolean italic,
			boolean underline, boolean strikeThrough) {
		pqBuilder.addTextElement(text, coding, x, y, orientation, fontSize, rotate, bold, italic, underline, strikeThrough);

	}

	public void closePrinter() {
		pqPrinter.disconnect();
	}

	/**
	 * 获取连接成功的蓝牙硬件地址
	 */
	public String getAddress() {
		return pqPrinter.getMacAddress();
	}

	/**
	 * 获取本机蓝牙设备
	 */

	public BluetoothAdapter getBluetoothAdapter() {
		return pqPrinter.getBluetoothAdapter();

	}

	/**
	 * 返回当前行的位置参数
	 */
	public float getPosition() {
		// Returns the builder's cursor Y, which addBlank and setPosition change.
		return pqBuilder.getCursorY();
	}

	/**
	 * 蓝牙是否连接成功
	 */
	public boolean isConnected() {
		return pqPrinter.isConnected();
	}

	/**
	 * 连接要打印的蓝牙设备硬件地址
	 * 
	 * @param s
	 *            连接蓝牙设备
	 */

	public void openPrinter(String s) {
		// Only hands the address to setMacAddress; nothing else is called here.
		pqPrinter.setMacAddress(s);
	}

	/**
	 * 打印Bitmap
	 * 
	 * @param bitmap
	 *            待打印的图片
	 * @return 是否打印成功
	 */

	public boolean printBitmap(Bitmap bitmap) {
		// Goes through waitAndPrint, the same path printJob uses, while printBitmapBNB and
		// sendBitmap call other printer methods.
		return pqPrinter.waitAndPrint(bitmap);
	}

	public boolean printBitmapBNB(Bitmap bitmap, int brightness) {
		// Passes the brightness on to the printer, and unlike printBitmap does not use
		// waitAndPrint.
		return pqPrinter.printBitmap(bitmap, brightness);
	}

	/**
	 * 自定义布局打印
	 */

	public boolean printJob() {
		// Renders whatever the builder holds at this moment and returns the printer's result.
		return pqPrinter.waitAndPrint(pqBuilder.render());
	}

	public boolean sendBitmap(Bitmap bitmap) {
		return pqPrinter.sendBitmap(bitmap);
	}

	/**
	 * 设置对齐方式
	 * 
	 * @param align
	 *            对齐方式
	 */
	public void setAlignment(int align) {
		pqBuilder.setAlignment(align);

	}

	public void setBold(boolean b) {
		pqBuilder.setBold(b);
	}

	public void setCoding(int coding) {
		this.coding = coding;
	}

	/**
	 * 设置打印像素阈值
	 * 
	 * @param size
	 *            打印像素阈值
	 */

	public void setColorSize(int size) {
		pqBuilder.setThreshold(size);
	}

	public void setConnectClosed(PuQuPrint.ConnectClosed connectClosed) {
		pqPrinter.setClosedListener(connectClosed);
	}

	public void setConnectFailed(PuQuPrint.ConnectFailed connectFailed) {
		pqPrinter.setFailedListener(connectFailed);
	}

	public void setConnectSuccess(PuQuPrint.ConnectSuccess connectSuccess) {
		pqPrinter.setSuccessListener(connectSuccess);
	}

	/**
	 * 设置当前行的二维码纠错等级
	 * @param CorrectLevel 二维码纠错等级
	 */
	public void setCorrectLevel(int CorrectLevel) {
		pqBuilder.setStyle(CorrectLevel);
	}

	public void setDeleteline(boolean b) {
		pqBuilder.setStrikeThrough(b);
	}

	/**
	 * 设置当前行的字体大小
	 * 
	 * @param fontSight
	 *            字体大小
	 */
	public void setFontSize(float fontSight) {
		pqBuilder.setFontSize(fontSight);
	}

	public void setItalic(boolean isItalic) {
		pqBuilder.setItalic(isItalic);
	}

	public void setLeft(int x) {
		pqBuilder.setPosX(x);
	}

	/**
	 * 设置当前行的字符间距
	 * @param x 字符间距
	 */

	public void setLocation(int x) {
		pqBuilder.setSpacing(x);
	}

	/**
	 * 设置数据上传的监听事件
	 * 
	 */
	public void setOnUpDataLoad(PuQuPrint.OnUpDataLoad upDataLoad) {
		pqPrinter.setDataLoadListener(upDataLoad);
	}

	/**
	 * 设置当前行的y轴位置
	 * 
	 * @param position
	 *            y轴位置
	 */
	public void setPosition(float position) {
		pqBuilder.setCursorY(position);
	}

	public void setUnderLine(boolean underLine) {
		pqBuilder.setUnderline(underLine);
	}

	/**
	 * 开始自定义布局
	 * 
	 * @param width
	 *            标签的宽度
	 * @param height
	 *            标签的高度
	 */

	public void startJob(int width, int height) {
		// The width and height go to the builder's reset for the next label layout.
		pqBuilder.reset(width, height);
	}

	public void upData(File file) {
		// Returns nothing, so the caller gets no result from printFile.
		pqPrinter.printFile(file);
	}
}
