/*
 * Drives a Bluetooth thermal printer through a PrinterConnection: it forwards connection events to
 * optional listeners, turns printer replies into shared status flags, prints bitmaps, and sends
 * firmware files in 4096-byte packets. Every reply enters the single data listener set in the
 * constructor, which updates printStatus, errorFlag and sleepPending and, during a firmware
 * transfer, moves the state field from 1 to 3 and sends the next packet. The waitAndPrint →
 * sendBitmap path reads those flags and waits for printStatus to become 0 before sending each
 * fragment. printBitmap is a separate path that slices the image into 40-row strips and sends each
 * strip run-length coded or raw. A firmware transfer starts in printFile and advances only as
 * replies arrive.
 */
package com.solnevo.sdk.Base;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;

import com.solnevo.sdk.bluetooth.PrinterConnection;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class PuQuPrint {
    /**
     * 0 means the printer reported ready and -1 means it is busy or its battery is at or below 30;
     * replies set it in the data listener, waitAndPrint sets it to -1, and waitAndPrint and
     * sendBitmap poll it until it returns to 0.
     */
    private int printStatus = 0;
    /*
     * 连接失败监听
     */
    private ConnectFailed failedListener;
    /*
     * 连接成功监听
     */
    private ConnectSuccess successListener;
    /*
     * 连接关闭监听
     */
    private ConnectClosed closedListener;
    /*
     * 固件更新进度监听
     */
    private OnUpDataLoad dataLoadListener;
    /*
     * 蓝牙连接类
     */
    private PrinterConnection connection;
    /*
     * 更新固件的状态描述，0：空闲；1：更新固件，发送升级命令；2:更新固件，发送文件大小；3：更新固件，发送文件数据到打印机
     */
    private int state;
    /*
     * 打印机蓝牙的MAC地址
     */
    private String macAddress;
    /*
     * 更新固件发送的文件的数据
     */
    private byte[] fileData;
    /*
     * 已发送文件数据的总长度
     */
    private int sentOffset;
    /*
     * 需要发送的文件数据的总长度
     */
    private int totalLength;
    private int sleepPending;//1等待休眠，0激活
    private int errorFlag;//1错误，0正常
    /**
     * Time in milliseconds of the last successful sendBitmap; because it starts at 0, the first
     * waitAndPrint always sees a long idle gap and takes the status handshake path.
     */
    private long lastPrintTime=0;
    public PuQuPrint(Context ctx) {
        connection = new PrinterConnection(ctx);
        // Auto-connect is switched off only when the adapter had to be enabled here; otherwise the
        // connection keeps its own setting.
        if (!connection.isEnabled()) {
            connection.enable();
            connection.setAutoConnect(false);
        }
        // Each callback reads the listener field when the event arrives, so listeners set after
        // construction still receive events, and events with no listener set are dropped.
        connection.setConnectionListener(new PrinterConnection.ConnectionListener() {
            @Override
            public void onFailed() {
                if(failedListener!=null)
                    failedListener.failed();
            }

            @Override
            public void onConnected(String name, String address) {
                if(successListener!=null)
                    successListener.success();
            }

            @Override
            public void onClosed() {
                if(closedListener!=null)
                    closedListener.closed();
            }
        });


        // Every reply first goes through the status checks and then through the firmware state
        // machine, so firmware replies can also change printStatus and other flags.
        connection.setDataListener(new PrinterConnection.DataListener() {
            @Override
            public void onData(byte[] data, String address) {
                byte[] add = new byte[0];
                // Status frames start with ':' and need more than 5 bytes; byte 1 is the error
                // type, byte 3 the print count and byte 4 the battery level, each masked with 0xff
                // to read it as 0–255.
                if (data[0] == ':' && data.length > 5) {
                    int errorType=((int)data[1])&0x00ff;
                    int battery=((int)data[4])&0x00ff;
                    int printCount=((int)data[3])&0x00ff;
                    Log.i("",""+errorType+""+battery);
                    // Error types 0 and 0x08 both count as normal; any other value sets errorFlag,
                    // which makes the next sendBitmap fail once.
                    if(errorType==0||errorType==0x08){

                        printStatus = 0;
                        errorFlag = 0;
                        // At each nonzero multiple of ten prints (10, 20, …) sleepPending is set
                        // once, and sendBitmap clears it after its extra send and one-second
                        // pause.
                        if (sleepPending == 0&&printCount%10==0&&printCount!=0) {
                            Log.i("","isSleep1");
                            sleepPending = 1;
                        }

                    }else{
                        errorFlag=1;
                    }
                    // A battery value of 30 or less marks the printer as not ready, but only if
                    // this reply had just reported it ready.
                    if(battery<=30&&printStatus==0){
                        printStatus=-1;
                    }
                }else if(data[0] == 0x1F && data[1] == (byte)0x91) {
                    if(data[2] == 0x00)
                        printStatus = 0;
                    else if (data[2] == 0x01)
                        printStatus = -1;
                }else if(data[0] == 0x1D && data[1] == (byte)0x99){
                    if(data[2] == 0x00)
                        printStatus = 0;
                    else if (data[2] == 0x01)
                        printStatus = -1;
                }
                // While no transfer is running, each reply resets the offset, so a new transfer
                // starts at 0 once any reply has arrived after the previous one ended.
                if (state == 0)
                    sentOffset = 0;
                else if (state == 1) {
                    // In state 1 only a reply starting 0x1F 0x4E moves to state 2; any other reply
                    // ends the transfer with progress -1.
                    if (data[0] == 0x1F && data[1] == 0x4E) {
                        state = 2;
                        add = new byte[0];
                        connection.sendData(add, false);
                    } else {
                        if(dataLoadListener!=null)
                            dataLoadListener.load(-1);
                        state = 0;
                    }
                } else if (state == 2) {
                    // The (byte) casts are needed because Java bytes are signed; compared with the
                    // int 0x80, a byte would never be equal.
                    if (data[0] == (byte) 0x80) {
                        state = 3;
                        byte[] offsetData = new byte[4096];
                        // If the file has no data, nothing is sent and the state stays 3 until the
                        // next reply.
                        if(sentOffset>=totalLength)
                            return;
                        // Each chunk is at most 4096 bytes; for a 10000-byte file the chunks are
                        // 4096, 4096 and 1808, with packet numbers 0, 1 and 2 taken from
                        // sentOffset / 4096.
                        int dataLen = (totalLength - sentOffset) >= 4096 ? 4096 : totalLength - sentOffset;
                        System.arraycopy(fileData, sentOffset, offsetData, 0, dataLen);
                        sendPacket(offsetData, dataLen, sentOffset / 4096);
                        sentOffset = sentOffset + dataLen;

                        if(dataLoadListener==null)
                            return;
                        dataLoadListener.load(sentOffset/totalLength);
                    } else {
                        state = 0;
                        if(dataLoadListener!=null)
                            dataLoadListener.load(-1);
                    }
                } else if (state == 3) {
                    // Each chunk must be acknowledged with a0 01 00 00; any other reply aborts
                    // with progress -1 and leaves sentOffset to be reset by the next idle reply.
                    if (data[0] == (byte) 0xa0 && data[1] == 0x01 && data[2] == 0x00 && data[3] == 0x00) {
                    } else {
                        if(dataLoadListener!=null)
                            dataLoadListener.load(-1);
                        state = 0;
                        return;
                    }
                    byte[] offsetData = new byte[4096];
                    // Once every byte has been acknowledged the transfer returns to state 0,
                    // clears the offset and reports -2 for completion.
                    if (sentOffset >= totalLength) {
                        state = 0;
                        add = new byte[0];
                        connection.sendData(add, false);

                        sentOffset = 0;
                        if(dataLoadListener==null)
                            return;
                        dataLoadListener.load(-2);
                        return;
                    }
                    int dataLen = (totalLength - sentOffset) >= 4096 ? 4096 : totalLength - sentOffset;
                    System.arraycopy(fileData, sentOffset, offsetData, 0, dataLen);
                    sendPacket(offsetData, dataLen, sentOffset / 4096);
                    sentOffset = sentOffset + dataLen;
                    state = 3;
                    if(dataLoadListener==null)
                        return;
                    dataLoadListener.load(sentOffset/totalLength);
                }

            }
        });
    }

    /*
     * 原图补齐
     * @param bm       :要补齐的Bitmap的对象
     * @param height:要补齐的高度
     * @param offset:补齐的进度
     * @return 补齐的Bitmap的对象
     */
    private Bitmap alignBitmap(Bitmap bm, int height, int offset) {
        int padding = 8;//向上取整以免丢失数据
        // Rounds the width up to a multiple of 8 so each row fills whole bytes; for example 380
        // becomes 384, and the extra columns stay white.
        int newWidth = (bm.getWidth() + padding - 1) / padding * padding;

        Bitmap nbm = Bitmap.createBitmap(newWidth, height, Bitmap.Config.ARGB_8888);
        Canvas cv = new Canvas(nbm);
        cv.drawColor(Color.WHITE);
        // A negative offset moves the source up, so drawing with -offset into a bitmap of the
        // given height copies rows offset to offset+height-1 as one strip.
        cv.drawBitmap(bm, 0, offset, null);
        return nbm;
    }

    /*
     * 发送一个字节的数据到打印机去
     * @param data:要发送的数据
     */
    private void sendByte(byte data) {
        byte[] add = new byte[1];
        add[0] = data;
        connection.sendData(add, false);
    }

    /*
     * 发送字节流数据到打印机去
     * @param add:要发送的数据
     */
    private void sendBytes(byte[] add) {
        connection.sendData(add, false);
    }

    /*
     * 发送指定长度的字节流数据到打印机
     * @param data:要发送的数据
     * @param length:要发送的字节数组长度大小
     */
    private void sendBytesLimited(byte[] data, int length) {

        // Copies the first length bytes so that only the used part of a reused buffer is sent;
        // length must not be larger than data.length.
        byte[] add = new byte[length];
        for (int i = 0; i < length; i++) {
            add[i] = data[i];
        }
        connection.sendData(add, false);
    }

    /*
     * 发送升级固件的数据到打印机去
     * @param data:要发送的数据
     * @param length:要发送的字节数组长度大小
     * @param number:编号
     */
    private void sendPacket(byte[] data, int length, int number) {
        // Packet layout: 0x1F 0x4E, a 2-byte little-endian length, 0xa0, a 4-byte little-endian
        // packet number, 2 checksum bytes, then the data, so the buffer is 11 bytes longer than
        // the payload.
        byte[] sendbuffer = new byte[length + 11];
        byte[] trueData = new byte[length];
        sendbuffer[0] = (byte) 0x1F;
        sendbuffer[1] = (byte) 0x4E;
        // The length field counts the payload plus 7 header bytes; a 4096-byte chunk gives 4103,
        // written as 7 and 16.
        sendbuffer[2] = (byte) ((length + 7) % (256));
        sendbuffer[3] = (byte) ((length + 7) / (256));
        sendbuffer[4] = (byte) 0xa0;
        sendbuffer[8] = (byte) ((number >> 24) & 0xff);
        sendbuffer[7] = (byte) ((number >> 16) & 0xff);
        sendbuffer[6] = (byte) ((number >> 8) & 0xff);
        sendbuffer[5] = (byte) ((number >> 0) & 0xff);
        int checksum = 0;
        sendbuffer[9] = (byte) (checksum % (256));
        sendbuffer[10] = (byte) (checksum / (256));
        for (int i = 0; i < length; i++)
            sendbuffer[11 + i] = data[i];
        connection.sendData(sendbuffer, false);
    }

    /*
     * 由像素的红、绿、蓝三个字节计算灰度值，限制在0-255后按有符号字节判断是否大于0
     * @param gray
     * @return true:黑色像素（该像素点需要打印）
     */
    private boolean isDarkPixel(int gray) {
        boolean bit = false;
        int red = (gray & 0x00FF0000) >> 16;
        int green = (gray & 0x0000FF00) >> 8;
        int blue = gray & 0x000000FF;
        // Weighted sum of red, green and blue, shifted right by 8 and raised by 16; pure black
        // gives 16 and pure white gives 235.
        int grayValue = (red * 66 + green * 129 + blue * 25 + 128 >> 8) + 16;
        if (grayValue < 0) {
            grayValue = 0;
        } else if (grayValue > 255) {
            grayValue = 255;
        }
        // As a signed byte, values 1–127 are positive, so only gray levels up to 127 count as
        // dark; white (235) casts to -21 and is not printed.
        if ((byte) grayValue > 0) {
            bit = true;
        }
        return bit;
    }

    /*
     * 取每8个像素在2进制数的值(范围:0-255)
     * @param start:起始位置
     * @param end:结束位置
     * @param arr:要处理的像素数组
     * @return 返回8个坐标像素在打印机的2进制值
     */
    private byte[] copyBytes(int start, int end, byte[] arr) {
        // Copies the half-open range start to end-1; sendBitmap uses it to cut fragments from the
        // packed image.
        byte[] result = new byte[end - start];
        int j = 0;
        for (int i = start; i < end; i++, j++) {
            result[j] = arr[i];
        }
        return result;
    }

    /*
     * 取出Bitmap中的每个点的像素值(只能黑/白)到数组中(1为黑色,0为白色)
     * @param bitmap:需要处理的Bitmap对象
     * @return byte[]:Bitmap中像素的字节数组
     */
    private byte[] bitmapToBytes(Bitmap bitmap) {

        if (bitmap != null) {
            // 得到bitmap的宽、高
            int width = bitmap.getWidth();
            int imgHeight = bitmap.getHeight();

            // 所有像素数据
            int[] pixels = new int[width * imgHeight];
            // 灰度的值
            byte[] grayPixels = new byte[width * imgHeight];
            // 得到该图片的像素数据
            bitmap.getPixels(pixels, 0, width, 0, 0, width, imgHeight);

            // 每个像素转换为1（打印）或0（不打印）
            for (int i = 0; i < pixels.length; i++) {
                byte r = (isDarkPixel(pixels[i])) ? (byte) 1 : (byte) 0;
                grayPixels[i] = r;
            }
            // One byte holds 8 pixels, rounded up; 10 pixels need 2 bytes.
            int bytearrlen = (grayPixels.length / 8) + ((grayPixels.length % 8 != 0) ? 1 : 0);
            byte[] eightbytes = new byte[bytearrlen];

            int j = 7;
            int k = 0;
            byte eightbyte = (byte) 0;
            for (int i = 0; i < grayPixels.length; i++) {
                // Pixels are packed most significant bit first, so the first pixel of each group
                // becomes bit 7; the bits never overlap, so adding them works like OR.
                eightbyte += (byte) (grayPixels[i] << j);
                j--;
                if (j < 0) {
                    j = 7;
                }
                if (i % 8 == 7) {
                    eightbytes[k] = eightbyte;
                    k++;
                    eightbyte = 0;
                }
            }
            // A last partial group is still written; pixels 8 and 9 of a 10-pixel image end up in
            // bits 7 and 6 of the second byte.
            if (j != 7) {
                eightbytes[k] = eightbyte;
            }
            return eightbytes;
        } else {
            return null;
        }
    }
    /*
     *把二进制对应的文件读取出来转换为byte[]数组
     *@param file是要读取的文件对应的文件对象
     *@return byte[],文件数据
     */
    private byte[] readFile(File file) {


        // Reads in 1024-byte blocks into a growing buffer; it returns null when the path is not a
        // regular file or reading fails, and printFile reports that as -1.
        if (file.isFile()) {
            try {
                FileInputStream in = new FileInputStream(file);
                byte[] temp = new byte[1024];
                int size =0;
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                while ((size = in.read(temp)) !=-1)
                {
                    out.write(temp,0,size);
                }
                return  out.toByteArray();
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }
        System.out.println("文件不存在！");
        return null;
    }
    public void disconnect(){
        connection.disconnect();
    }
    public void setClosedListener(ConnectClosed closedListener) {
        this.closedListener = closedListener;
    }

    public void setFailedListener(ConnectFailed failedListener) {
        this.failedListener = failedListener;
    }

    public void setSuccessListener(ConnectSuccess successListener) {
        this.successListener = successListener;
    }


    public void setDataLoadListener(OnUpDataLoad dataLoadListener) {
        this.dataLoadListener = dataLoadListener;
    }

    /**
     * Stores the address and starts connecting at once; connection results arrive through the
     * connection listeners.
     */
    public void setMacAddress(String add) {
        macAddress = add;
        connection.connect(add);
    }
    /*
     * 打印图片
     * @param bitmap:图片
     * @param copies:打印浓度
     * @return true:打印成功
     */
    public boolean printBitmap(Bitmap bitmap, int copies) {
        try {
            int source_width = bitmap.getWidth();
            // The width is clipped to 384 pixels, and cutting from the left edge keeps the left
            // part of the image.
            if (source_width > 384)
                source_width = 384;
            // Only 98.5% of the height is printed, with the fraction cut off; 1000 rows become
            // 985.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, source_width, (int) (bitmap.getHeight() * 0.985f));
            String cmd = String.format("" + bitmap.getHeight() + "", copies);
            sendBytes(cmd.getBytes(""));
            int padding = 8;
            int _width = (bitmap.getWidth() + padding - 1) / padding * padding;
            int partHeight = 40;
            // Number of 40-row strips, rounded up; a 100-row image gives 3 strips of 40, 40 and 20
            // rows.
            int _height = (bitmap.getHeight() + partHeight - 1) / partHeight;
            byte[] partDateCompress = new byte[partHeight * (_width / padding)];
            byte[] partDateRaw = new byte[partHeight * (_width / padding)];
            for (int i = 0, offset = 0; i < _height; i++) {
                // Only the last strip can be shorter than 40 rows, and it takes whatever rows
                // remain.
                int partBitmapHeight = offset + partHeight >= bitmap.getHeight() ? bitmap.getHeight() - offset : partHeight;
                // 截取当前分段，宽度对齐到8的倍数
                Bitmap partBitmap = alignBitmap(bitmap, partBitmapHeight, -offset);

                int dataLen = 0;
                //清零
                for (int j = 0; j < partDateCompress.length; j++) {
                    partDateCompress[j] = 0x00;
                }
                for (int j = 0; j < partDateRaw.length; j++) {
                    partDateRaw[j] = 0x00;
                }

                // 行程编码压缩：最高位为颜色，低7位为连续像素个数；压缩后不比原始数据短则改发原始数据
                boolean isPreBit = isDarkPixel(partBitmap.getPixel(0, 0));
                boolean isNowBit;
                int count = 0;
                int compress = 1;
                for (int j = 0; j < partBitmap.getWidth() * partBitmap.getHeight(); j++) {
                    // The raw bitmap is filled for every pixel, even after run-length coding has
                    // been dropped, so it can always be sent as the fallback.
                    isNowBit = isDarkPixel(partBitmap.getPixel(j % partBitmap.getWidth(), j / partBitmap.getWidth()));
                    if (isNowBit)
                        partDateRaw[j / 8] |= 0x80 >> (j % 8);
                    if (compress == 1) {
                        // A run ends when the color changes or at the last pixel; the finished run
                        // is then written in bytes that hold at most 127 pixels each.
                        if (isNowBit != isPreBit || j + 1 == partBitmap.getHeight() * partBitmap.getWidth()) {
                            if (j + 1 == partBitmap.getHeight() * partBitmap.getWidth())
                                count += 1;
                            do {
                                if (isPreBit)
                                    partDateCompress[dataLen] |= 0x80;
                                // Runs longer than 127 are split; 300 dark pixels become 0xFF,
                                // 0xFF and 0x80|46.
                                if (count > 0x7f) {
                                    partDateCompress[dataLen] |= 0x7f;
                                    dataLen += 1;
                                    count -= 0x7f;
                                } else {
                                    partDateCompress[dataLen] |= (byte) count;
                                    dataLen += 1;
                                    count = 0;
                                }
                                // Once the coded data is as long as the raw strip, coding stops
                                // and the raw bytes are sent instead, so a strip is never sent
                                // larger than its raw form.
                                if (dataLen >= (_width / padding) * partBitmapHeight) {
                                    compress = 0;
                                    break;
                                }
                            } while (count > 0);
                            isPreBit = isNowBit;
                            count = 1;
                            continue;

                        }
                        if (isNowBit == isPreBit)
                            count += 1;
                    }


                }

                // In both cases a header is followed by the single byte 32 and then the strip
                // bytes, coded or raw.
                if (compress == 1) {
                    String cmdData = String.format("", "", _width / 8, partBitmapHeight, dataLen, 0, offset);

                    byte[] headPacket = cmdData.getBytes("");
                    connection.sendData(headPacket, false);
                    sendByte((byte) 32);
                    sendBytesLimited(partDateCompress, dataLen);

                } else {
                    String cmdData = String.format("", _width / 8, partBitmapHeight, 0, offset);

                    byte[] headPacket = cmdData.getBytes("");
                    connection.sendData(headPacket, false);
                    sendByte((byte) 32);
                    sendBytesLimited(partDateRaw, partBitmapHeight * (_width / padding));

                }
                // The short pause spaces out the strips, and each strip bitmap is freed right away
                // because a new one is made for every strip.
                Thread.sleep(10);
                if (!partBitmap.isRecycled())
                    partBitmap.recycle();
                offset += partHeight;
            }
            // The form-end and print commands are sent only after every strip has been sent.
            cmd = String.format("FORM\r\n");
            sendBytes(cmd.getBytes(""));
            cmd = String.format("PRINT\r\n");
            sendBytes(cmd.getBytes(""));

        } catch (UnsupportedEncodingException e) {
            // getBytes with a charset name throws this when the name is not supported, and the
            // whole print is then reported as failed.
            return false;
        } catch (InterruptedException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
    public String getMacAddress() {
        return macAddress;
    }

    /*
     * 向打印机发送固件升级文件
     * @param file:文件
     */
    public void printFile(File file){
        // The transfer only starts here: later packets are sent by the data listener as replies
        // arrive, and progress comes through dataLoadListener.
        fileData=readFile(file);
        if(fileData==null){
            if(dataLoadListener!=null)
                dataLoadListener.load(-1);
            return;
        }
        totalLength = fileData.length;
        // State 1 means the listener now waits for the printer to accept the upgrade; sentOffset
        // is not set here and relies on the reset made while idle or at completion.
        state = 1;
        byte[] add=new byte[0];
        connection.sendData(add, false);

    }
    public boolean waitAndPrint(Bitmap tempBitmap){
        int src_width = tempBitmap.getWidth();
        // Pads the width to a multiple of 8 with white columns so that sendBitmap gets whole bytes
        // per row.
        int _Width=(src_width+7)/8*8;
        if(src_width!=_Width){
            Bitmap temp = Bitmap.createBitmap(_Width, tempBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(temp);
            canvas.drawColor(Color.WHITE);
            Paint p = new Paint();
            canvas.drawBitmap(tempBitmap, 0, 0, p);
            tempBitmap = temp;
        }
        // The time since the last successful print decides the path: after more than 2 seconds the
        // printer's status is checked first, and under 50 ms the call waits for the rest of the
        // gap.
        long interval=System.currentTimeMillis()-lastPrintTime;
        Log.i("","interval"+interval);
       if(interval >2000){
            // Marks the printer as not ready and clears old flags, so only a fresh ready reply
            // from the data listener lets printing go ahead.
            printStatus = -1;
            sleepPending = 0;
            errorFlag = 0;

            byte[] add1=new byte[0];
            connection.sendData(add1, false);
            int count=0;
            // Polls every 10 ms for up to about 2001 tries, roughly 20 seconds, then gives up and
            // resets printStatus to 0.
            while (printStatus != 0 && count <= 2000) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                count++;
            }
            if (count >= 2000||printStatus>0){

                printStatus = 0;
                return false;
            }
        }else if(interval<50){
            try {
                // Makes prints at least 50 ms apart; an interval of 30 ms means a 20 ms sleep.
                Thread.sleep(50-interval);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return sendBitmap(tempBitmap);
    }
    public BluetoothAdapter getBluetoothAdapter(){
        return connection.getBluetoothAdapter();
    }
    public boolean sendBitmap(Bitmap bmp) {

        // Pads to whole bytes per row when the caller skipped waitAndPrint.
        if (bmp.getWidth() % 8 != 0)
            bmp = alignBitmap(bmp, bmp.getHeight(), 0);
        byte[] cacheData = bitmapToBytes(bmp);
        int widthData = bmp.getWidth();
        int datalen = cacheData.length;
        int heightData = bmp.getHeight();
        byte[] add = new byte[8];
        try {
            // After every tenth print reported by the printer, one extra send and a one-second
            // pause come before the next image.
            if (sleepPending == 1) {
                connection.sendData(new byte[0], false);
                sleepPending = 0;

                Thread.sleep(1000);
            }
            // A reported printer error makes only this one print fail, because the flag is cleared
            // before returning.
            if(errorFlag==1){
                errorFlag=0;
                return false;
            }
            // The 8-byte header is ':' (58), the width in bytes, a 2-byte little-endian height, a
            // 3-byte little-endian data length and 21; a 384×100 image gives 48, 100, 0, 192, 18,
            // 0.
            add[0] = 58;
            add[1] = (byte) (widthData / 8);
            add[2] = (byte) (heightData % 256);
            add[3] = (byte) (heightData / 256);
            add[4] = (byte) (datalen % 256);
            add[5] = (byte) (datalen / 256);
            add[6] = (byte) (datalen / 256 / 256);
            add[7] = 21;
            connection.sendData(add, false);
            Thread.sleep(10);
            // Fragments are 256 bytes for widths up to 400 pixels and 768 bytes for wider images.
            int fragmentLenth = 256;
            if (widthData > 400) {
                if (widthData >= 400)
                    fragmentLenth = 768;
                else
                    fragmentLenth = 512;
            }

            // Before each full fragment it waits until the printer reports ready, for about 20
            // seconds at most; 4800 bytes give 18 fragments of 256.
            for (int i = 0; i < datalen / fragmentLenth; i++) {
                int count = 0;
                while (printStatus != 0 && count <= 2000) {
                    Thread.sleep(10);
                    count++;
                }
                if (count >= 2000||printStatus>0){
                    printStatus = 0;
                    return false;
                }
                connection.sendData(copyBytes(i * fragmentLenth, (i + 1) * fragmentLenth, cacheData), false);
                Thread.sleep(8);
            }
            // The remaining bytes, 192 in the 4800-byte example, are sent without waiting for
            // ready.
            if (datalen / fragmentLenth * fragmentLenth < datalen)
                connection.sendData(copyBytes(datalen / fragmentLenth * fragmentLenth, datalen, cacheData), false);

        } catch (InterruptedException e) {
            e.printStackTrace();
            printStatus = 0;
            return false;
        }
        // Only a completed send updates the time that waitAndPrint uses to choose its path.
        lastPrintTime=System.currentTimeMillis();
        return true;
    }
   public boolean isConnected(){
        return connection.isConnected();
   }
    /*
     *设置更新固件状态回调接口
     */
    public interface OnUpDataLoad {

        /**
         *进度，-1表示更新出错，-2表示更新完成
         * @param updata
         */
        public void load(int updata);
    }
    /*
   *设置打印机连接失败的回调
   */
    public interface ConnectFailed {

        /**
         *	连接失败的回调
         */
        public void failed();
    }

    /*
  *设置打印机连接通道关闭的回调
  */
    public interface ConnectClosed {

        /**
         *	连接通道关闭
         */
        public void closed();
    }

    /*
    *
    *设置打印机连接通道连接成功的回调
    */
    public interface ConnectSuccess {

        /**
         *	连接通道连接成功
         */

        public void success();
    }


}
