/*
 * Decodes a GIF held fully in memory. read buffers the stream, and decode walks its blocks with
 * the cursor mPos through u8 and u16, which return 0 past the end instead of throwing. A graphic
 * control extension sets the disposal, delay and transparency for the next image only. Each image
 * descriptor applies the previous frame's disposal, LZW-decodes its pixels, paints them onto a
 * canvas kept across frames, and stores a copy as a Bitmap. mFrames and mDelays grow together, so
 * frame n and delay n match.
 */
package org.linphone.ui;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Decodes a GIF (87a/89a) into full-size frames with their delays. Each frame is drawn over the
 * previous one as the GIF's disposal methods say; transparent pixels stay transparent.
 */
public class GifDecoder {

    private final List<Bitmap> mFrames = new ArrayList<>();
    private final List<Integer> mDelays = new ArrayList<>();

    private byte[] mData;
    private int mPos;

    public int getFrameCount() {
        return mFrames.size();
    }

    public Bitmap getFrame(int n) {
        return mFrames.get(n);
    }

    /** The frame's delay in ms; GIFs that give none get 100. */
    public int getDelay(int n) {
        return mDelays.get(n);
    }

    /**
     * Reads the whole stream and decodes it. A broken file keeps the frames decoded before the
     * fault.
     */
    public void read(InputStream is) {
        mFrames.clear();
        mDelays.clear();
        try {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[8192];
            int n;
            // Stops when read returns 0 or -1; the whole file is buffered because decoding jumps
            // by index into mData.
            while ((n = is.read(b)) > 0) {
                buf.write(b, 0, n);
            }
            mData = buf.toByteArray();
            mPos = 0;
            decode();
        } catch (IOException | RuntimeException e) {
            // keep the frames read so far
        } finally {
            // Only the raw bytes are dropped; frames and delays stay until the next read.
            mData = null;
        }
    }

    private void decode() {
        // 13 bytes covers the 6-byte signature and version plus the 7-byte logical screen
        // descriptor.
        if (mData.length < 13 || !new String(mData, 0, 3).equals("GIF")) {
            return;
        }
        // The version bytes are skipped, so 87a and 89a are read the same way.
        mPos = 6;
        int width = u16(), height = u16();
        int packed = u8();
        u8(); // background colour index
        u8(); // aspect ratio
        // The table size is 2 << n: a field of 0 gives 2 entries and 7 gives 256.
        int[] globalTable = (packed & 0x80) != 0 ? colorTable(2 << (packed & 7)) : null;
        // The canvas starts all zero, which is transparent, and carries over between frames so
        // partial frames build on earlier ones.
        int[] canvas = new int[width * height];
        int[] saved = null;
        int delay = 0, transparent = -1, disposal = 0;
        int[] lastRect = null;
        int lastDisposal = 0;
        while (mPos < mData.length) {
            int block = u8();
            if (block == 0x21) {
                int label = u8();
                if (label == 0xF9) {
                    u8(); // block size, 4
                    int p = u8();
                    disposal = (p >> 2) & 7;
                    // GIF delays are in hundredths of a second, so 5 becomes 50 ms.
                    delay = u16() * 10;
                    int t = u8();
                    // Bit 0 of the packed byte says whether the transparent index is in use.
                    transparent = (p & 1) != 0 ? t : -1;
                    // The four fields are already read, so this only consumes the zero terminator.
                    skipBlocks();
                } else {
                    skipBlocks();
                }
            } else if (block == 0x2C) {
                // The previous frame's disposal is applied now: 2 clears its rectangle to
                // transparent, and 3 restores the canvas as it was before that frame was drawn.
                if (lastRect != null && lastDisposal == 2) {
                    fill(canvas, width, lastRect, 0);
                } else if (lastRect != null && lastDisposal == 3 && saved != null) {
                    System.arraycopy(saved, 0, canvas, 0, canvas.length);
                }
                int x = u16(), y = u16(), w = u16(), h = u16();
                int p = u8();
                int[] table = (p & 0x80) != 0 ? colorTable(2 << (p & 7)) : globalTable;
                boolean interlaced = (p & 0x40) != 0;
                int minCode = u8();
                // Short or broken data leaves the remaining pixels 0, which map to colour-table
                // index 0.
                byte[] pixels = lzw(minCode, readBlocks(), w * h);
                // The snapshot is taken before drawing, so a later disposal 3 can undo this frame.
                saved = disposal == 3 ? canvas.clone() : null;
                draw(canvas, width, height, pixels, x, y, w, h, table, transparent, interlaced);
                // Bitmap.createBitmap copies the canvas array, so later frames do not change this
                // one.
                mFrames.add(Bitmap.createBitmap(canvas, width, height, Bitmap.Config.ARGB_8888));
                // A delay of 0 becomes 100 ms.
                mDelays.add(delay > 0 ? delay : 100);
                lastRect = new int[]{x, y, w, h};
                lastDisposal = disposal;
                delay = 0;
                transparent = -1;
                disposal = 0;
            } else {
                break; // 0x3B trailer or an unknown block
            }
        }
    }

    private static void draw(int[] canvas, int width, int height, byte[] pixels, int x, int y, int w, int h,
                             int[] table, int transparent, boolean interlaced) {
        // With no colour table the frame is still stored, showing the canvas unchanged.
        if (table == null) {
            return;
        }
        for (int row = 0; row < h; row++) {
            // Interlaced images store rows out of order, so decoded row numbers are mapped back to
            // image rows.
            int line = interlaced ? interlacedRow(row, h) : row;
            int cy = y + line;
            // Pixels outside the logical screen are clipped, and indices past the table are
            // skipped.
            if (cy >= height) {
                continue;
            }
            for (int col = 0; col < w; col++) {
                int cx = x + col;
                int index = pixels[row * w + col] & 0xff;
                if (cx < width && index != transparent && index < table.length) {
                    canvas[cy * width + cx] = table[index];
                }
            }
        }
    }

    /** The image row that decoded row n of an interlaced image belongs to. */
    private static int interlacedRow(int n, int h) {
        // Each pass is a start row and a step: rows 0, 8, …; 4, 12, …; 2, 6, …; 1, 3, ….
        int[][] passes = {{0, 8}, {4, 8}, {2, 4}, {1, 2}};
        for (int[] pass : passes) {
            // Rows in a pass are the ceiling of (h − start) / step. For h = 10 that gives 2, 1, 2
            // and 5 rows, so decoded row 3 lands in the third pass at image row 2.
            int rows = (h - pass[0] + pass[1] - 1) / pass[1];
            if (n < rows) {
                return pass[0] + n * pass[1];
            }
            n -= rows;
        }
        return 0;
    }

    private static void fill(int[] canvas, int width, int[] rect, int color) {
        // The height is recovered from the array length because only the width is passed.
        int height = canvas.length / width;
        for (int r = rect[1]; r < rect[1] + rect[3] && r < height; r++) {
            for (int c = rect[0]; c < rect[0] + rect[2] && c < width; c++) {
                canvas[r * width + c] = color;
            }
        }
    }

    /** Variable-length LZW as GIF uses it (codes of minCode + 1 up to 12 bits, LSB first). */
    private static byte[] lzw(int minCode, byte[] data, int count) {
        byte[] out = new byte[count];
        // minCode 2 gives clear code 4 and end code 5, so new entries start at 6 and codes start
        // at 3 bits.
        int clear = 1 << minCode, end = clear + 1;
        int[] prefix = new int[4096];
        byte[] suffix = new byte[4096];
        byte[] first = new byte[4096];
        int[] length = new int[4096];
        // Entries below clear are the single-byte roots; the higher entries are built as codes
        // arrive.
        for (int i = 0; i < clear; i++) {
            suffix[i] = first[i] = (byte) i;
            length[i] = 1;
        }
        int codeSize = minCode + 1, next = end + 1, old = -1, outPos = 0, bits = 0, acc = 0, pos = 0;
        while (outPos < count) {
            // Codes are packed LSB first, so bytes are shifted in above the bits still held.
            while (bits < codeSize && pos < data.length) {
                acc |= (data[pos++] & 0xff) << bits;
                bits += 8;
            }
            if (bits < codeSize) {
                break;
            }
            int code = acc & ((1 << codeSize) - 1);
            acc >>>= codeSize;
            bits -= codeSize;
            if (code == clear) {
                codeSize = minCode + 1;
                next = end + 1;
                old = -1;
                continue;
            }
            // Decoding ends at the end code, at a code beyond the next free entry, or when the
            // first code after a clear is not a root.
            if (code == end || code > next || (old == -1 && code >= clear)) {
                break;
            }
            // The new entry is the old string plus the first byte of the current one. When code
            // equals next, that byte comes from old (the KwKwK case).
            if (old != -1 && next < 4096) {
                prefix[next] = old;
                suffix[next] = first[code < next ? code : old];
                first[next] = first[old];
                length[next] = length[old] + 1;
                next++;
                // The code width grows when next reaches 2^codeSize, up to 12 bits; once the table
                // holds 4096 entries, no more are added.
                if (next == (1 << codeSize) && codeSize < 12) {
                    codeSize++;
                }
            } else if (code == next) {
                // code equal to next cannot be resolved without a previous code or room in the
                // table.
                break;
            }
            int c = code;
            // The string is written backwards by following the prefix chain from its last byte;
            // bytes past count are dropped.
            for (int i = outPos + length[code] - 1; i >= outPos; i--) {
                if (i < count) {
                    out[i] = suffix[c];
                }
                c = prefix[c];
            }
            outPos += length[code];
            old = code;
        }
        return out;
    }

    private int[] colorTable(int size) {
        int[] table = new int[size];
        for (int i = 0; i < size; i++) {
            // Entries are RGB triples and are made fully opaque.
            table[i] = 0xFF000000 | (u8() << 16) | (u8() << 8) | u8();
        }
        return table;
    }

    private byte[] readBlocks() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int size;
        while ((size = u8()) > 0) {
            // Data sub-blocks are length-prefixed; the copy is clamped to the bytes left, so a
            // truncated file gives a short block.
            out.write(mData, mPos, Math.min(size, mData.length - mPos));
            mPos += size;
        }
        return out.toByteArray();
    }

    private void skipBlocks() {
        int size;
        while ((size = u8()) > 0) {
            mPos += size;
        }
    }

    private int u8() {
        // A read past the end returns 0, which also counts as a block terminator, so the loops
        // end.
        return mPos < mData.length ? mData[mPos++] & 0xff : 0;
    }

    private int u16() {
        return u8() | (u8() << 8);
    }
}
