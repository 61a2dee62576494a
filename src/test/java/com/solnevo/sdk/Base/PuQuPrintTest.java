/*
 * Tests PuQuPrint by replacing its private connection, via reflection, with a PrinterConnection
 * subclass. The subclass records each packet in sent and then forwards it to the original link.
 * Bitmap tests find the 8-byte header packet whose first byte is 58, check its byte 1, and compare
 * the last packet sent, which carries the rows. Firmware tests collect each value passed to the
 * data-load listener in loads. JUnit creates a new instance per test, so both lists start empty.
 */
package com.solnevo.sdk.Base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.solnevo.sdk.bluetooth.PrinterConnection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** What the printer link is sent for a bitmap, and what a firmware upgrade reports. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PuQuPrintTest {
    private static final String MAC = "00:11:22:33:44:55";
    private final List<byte[]> sent = new ArrayList<>();
    private final List<Integer> loads = new ArrayList<>();
    private PrinterConnection link;

    @Test
    public void aBitmapIsSentInWholeBytesPerRow() {
        PuQuPrint printer = printer(true);

        assertTrue(printer.waitAndPrint(black(100, 2)));
        // 100 pixels need 12 full bytes (96 pixels) plus 4 pixels in the high nibble of a 13th
        // byte, 0xF0. So header byte 1 is 13, and the two rows arrive in one packet of 26 bytes.
        byte[] row = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, (byte) 0xF0};
        assertEquals(13, header()[1]);
        assertArrayEquals(concat(row, row), sent.get(sent.size() - 1));

        sent.clear();
        // 384 pixels divide evenly: 48 bytes per row, 96 for two rows.
        assertTrue(printer.waitAndPrint(black(384, 2)));
        assertEquals(48, header()[1]);
        assertEquals(96, sent.get(sent.size() - 1).length);

        sent.clear();
        // sendBitmap must produce the same header and row bytes as waitAndPrint.
        assertTrue(printer.sendBitmap(black(100, 2)));
        assertEquals(13, header()[1]);
        assertArrayEquals(concat(row, row), sent.get(sent.size() - 1));
    }

    @Test
    public void colouredPixelsArePrintedByTheirLightness() {
        // The four red pixels are darker than the yellow ones and print as set bits in the high
        // nibble; yellow prints as clear bits, so the single row byte is 0xF0.
        Bitmap reds = Bitmap.createBitmap(8, 1, Bitmap.Config.ARGB_8888);
        reds.eraseColor(Color.YELLOW);
        for (int x = 0; x < 4; x++) reds.setPixel(x, 0, Color.RED);

        assertTrue(printer(true).waitAndPrint(reds));
        assertArrayEquals(new byte[]{(byte) 0xF0}, sent.get(sent.size() - 1));
    }

    @Test
    public void aBitmapPrintThatFailsIsReportedAsFailed() {
        assertFalse(printer(true).printBitmap(black(100, 2), 100));
    }

    @Test
    public void aMissingFirmwareFileIsReportedAsAnError() {
        // A file that cannot be read gives exactly one listener value, -1, and nothing else.
        printer(false).printFile(new File("/nonexistent/firmware.bin"));
        assertEquals(Arrays.asList(-1), loads);
    }

    @Test
    public void aFinishedUpgradeIsNotFollowedByAnError() throws Exception {
        PuQuPrint printer = printer(false);
        // A 10-byte temporary file serves as the firmware data.
        File firmware = File.createTempFile("firmware", ".bin");
        Files.write(firmware.toPath(), new byte[10]);
        printer.printFile(firmware);

        // The original link's private dataListener is fetched so that packets can be fed to it as
        // if they came from the printer at MAC. The four replies go in this order, and the
        // listener must then have received exactly 1 and -2, with no -1 after them.
        Field listener = PrinterConnection.class.getDeclaredField("dataListener");
        listener.setAccessible(true);
        PrinterConnection.DataListener reply = (PrinterConnection.DataListener) listener.get(link);
        reply.onData(new byte[]{0x1F, 0x4E, 0, 0, 0, 0}, MAC);
        reply.onData(new byte[]{(byte) 0x80, 0, 0, 0, 0, 0}, MAC);
        reply.onData(new byte[]{(byte) 0xa0, 0x01, 0, 0, 0, 0}, MAC);
        reply.onData(new byte[]{':', 0, 0, 0, 100, 0}, MAC);
        assertEquals(Arrays.asList(1, -2), loads);
    }

    /** A printer whose link records what is sent; connected, the link answers status queries. */
    private PuQuPrint printer(boolean connected) {
        // The original link is kept in the field before the swap, so the wrapper can forward to it
        // and the tests can connect it and reach its listener.
        Context context = RuntimeEnvironment.getApplication();
        PuQuPrint printer = new PuQuPrint(context);
        try {
            Field connection = PuQuPrint.class.getDeclaredField("connection");
            connection.setAccessible(true);
            link = (PrinterConnection) connection.get(printer);
            connection.set(printer, new PrinterConnection(context) {
                @Override
                public void sendData(byte[] data, boolean wait) {
                    sent.add(data);
                    // Forwarding after recording keeps the original link's sending and its replies
                    // working, so the print calls can still succeed.
                    link.sendData(data, wait);
                }
            });
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // Only a connected printer can print; the unconnected one is used for the firmware tests.
        if (connected) link.connect(MAC);
        printer.setDataLoadListener(loads::add);
        return printer;
    }

    private byte[] header() {
        // Scans the packets recorded since the last clear, so after sent.clear() only the newest
        // bitmap's header is found. It throws if there is none.
        for (byte[] packet : sent) if (packet.length == 8 && packet[0] == 58) return packet;
        throw new AssertionError("no bitmap header sent");
    }

    private static Bitmap black(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLACK);
        return bitmap;
    }

    private static byte[] concat(byte[] a, byte[] b) {
        // Copies a into a longer array and then places b after it.
        byte[] both = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, both, a.length, b.length);
        return both;
    }
}
