/*
 * Encodes text into a QR module matrix and paints it into a Bitmap. encode picks the smallest
 * version that fits and builds the byte-mode bit stream. It then splits the stream into blocks,
 * adds Reed-Solomon codewords from reedSolomon and interleaves them. place draws the fixed
 * patterns and the format and version information, marks each of those modules in a parallel fixed
 * grid, then walks the free modules to lay in the data with mask 0.
 */
package com.ralvomex.xlibs.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.UnsupportedEncodingException;

/**
 * Draws text as a QR code (byte mode, error correction level L, versions 1 to 20, mask 0), black
 * on white with a quiet zone of four modules, scaled to fit the size asked for.
 */
public class GenerateBarcodes {

    /** Per version (index 1 to 20): EC codewords per block, blocks and data codewords of group 1 and 2. */
    private static final int[][] BLOCKS_L = {{}, {7, 1, 19, 0, 0}, {10, 1, 34, 0, 0}, {15, 1, 55, 0, 0},
            {20, 1, 80, 0, 0}, {26, 1, 108, 0, 0}, {18, 2, 68, 0, 0}, {20, 2, 78, 0, 0}, {24, 2, 97, 0, 0},
            {30, 2, 116, 0, 0}, {18, 2, 68, 2, 69}, {20, 4, 81, 0, 0}, {24, 2, 92, 2, 93}, {26, 4, 107, 0, 0},
            {30, 3, 115, 1, 116}, {22, 5, 87, 1, 88}, {24, 5, 98, 1, 99}, {28, 1, 107, 5, 108},
            {30, 5, 120, 1, 121}, {28, 3, 113, 4, 114}, {28, 3, 107, 5, 108}};
    private static final int[][] ALIGN = {{}, {}, {6, 18}, {6, 22}, {6, 26}, {6, 30}, {6, 34}, {6, 22, 38},
            {6, 24, 42}, {6, 26, 46}, {6, 28, 50}, {6, 30, 54}, {6, 32, 58}, {6, 34, 62}, {6, 26, 46, 66},
            {6, 26, 48, 70}, {6, 26, 50, 74}, {6, 30, 54, 78}, {6, 30, 56, 82}, {6, 30, 58, 86}, {6, 34, 62, 90}};

    public static Bitmap Create2DCodeutf8(String text, int width, int height) throws UnsupportedEncodingException {
        boolean[][] m = encode(text.getBytes("UTF-8"));
        int n = m.length, quiet = 4;
        // Each module becomes a scale-by-scale square. For example, a 300 by 300 request for a
        // 21-module code gives 300 / 29 = 10 and a 290-pixel bitmap. Requests under n + 8 pixels
        // still get scale 1, so the bitmap can exceed the size asked for.
        int scale = Math.max(1, Math.min(width, height) / (n + 2 * quiet));
        int size = (n + 2 * quiet) * scale;
        int[] pixels = new int[size * size];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                int r = y / scale - quiet, c = x / scale - quiet;
                boolean dark = r >= 0 && c >= 0 && r < n && c < n && m[r][c];
                pixels[y * size + x] = dark ? Color.BLACK : Color.WHITE;
            }
        }
        return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
    }

    /** The modules of the code, true for dark. */
    static boolean[][] encode(byte[] data) {
        int version = 1;
        while (version <= 20 && capacity(version) * 8 < 4 + (version < 10 ? 8 : 16) + data.length * 8) version++;
        if (version > 20) throw new IllegalArgumentException("text too long for a QR code");
        int[] b = BLOCKS_L[version];
        int dataCodewords = capacity(version);
        // the bit stream: mode, count, bytes, terminator, padding
        BitBuffer bits = new BitBuffer();
        bits.put(4, 4);
        bits.put(data.length, version < 10 ? 8 : 16);
        for (byte d : data) bits.put(d & 0xFF, 8);
        bits.put(0, Math.min(4, dataCodewords * 8 - bits.length));
        while (bits.length % 8 != 0) bits.put(0, 1);
        // The pad bytes alternate between 0xEC and 0x11, because XOR with 0xEC ^ 0x11 swaps one
        // for the other.
        for (int pad = 0xEC; bits.length < dataCodewords * 8; pad ^= 0xEC ^ 0x11) bits.put(pad, 8);
        byte[] codewords = bits.bytes();
        // split into blocks, add error correction, interleave
        int blocks = b[1] + b[3];
        byte[][] dataBlocks = new byte[blocks][];
        byte[][] ecBlocks = new byte[blocks][];
        int offset = 0;
        for (int i = 0; i < blocks; i++) {
            // The first b[1] blocks take b[2] bytes each and the rest take b[4]; version 10, for
            // example, gives two blocks of 68 and two of 69.
            int len = i < b[1] ? b[2] : b[4];
            dataBlocks[i] = new byte[len];
            System.arraycopy(codewords, offset, dataBlocks[i], 0, len);
            offset += len;
            ecBlocks[i] = reedSolomon(dataBlocks[i], b[0]);
        }
        BitBuffer all = new BitBuffer();
        int maxData = Math.max(b[2], b[4]);
        // Data bytes are taken one index at a time across all blocks, and the shorter blocks are
        // skipped at the last index; every block has b[0] correction bytes, so the second pass
        // needs no such check.
        for (int j = 0; j < maxData; j++)
            for (int i = 0; i < blocks; i++)
                if (j < dataBlocks[i].length) all.put(dataBlocks[i][j] & 0xFF, 8);
        for (int j = 0; j < b[0]; j++)
            for (int i = 0; i < blocks; i++) all.put(ecBlocks[i][j] & 0xFF, 8);
        return place(version, all);
    }

    private static int capacity(int version) {
        int[] b = BLOCKS_L[version];
        return b[1] * b[2] + b[3] * b[4];
    }

    private static boolean[][] place(int version, BitBuffer bits) {
        int n = 17 + 4 * version;
        boolean[][] m = new boolean[n][n];
        boolean[][] fixed = new boolean[n][n];
        finder(m, fixed, 0, 0);
        finder(m, fixed, n - 7, 0);
        finder(m, fixed, 0, n - 7);
        for (int i = 8; i < n - 8; i++) {
            set(m, fixed, 6, i, i % 2 == 0);
            set(m, fixed, i, 6, i % 2 == 0);
        }
        int[] al = ALIGN[version];
        int last = al.length - 1;
        // Each pair of listed centre coordinates gets a 5 by 5 pattern, dark on its outer ring and
        // at its centre; version 1 lists no centres.
        for (int i = 0; i < al.length; i++)
            for (int j = 0; j < al.length; j++) {
                // the corners that the finders take have none
                if ((i == 0 && j == 0) || (i == 0 && j == last) || (i == last && j == 0)) continue;
                int r = al[i], c = al[j];
                for (int dr = -2; dr <= 2; dr++)
                    for (int dc = -2; dc <= 2; dc++)
                        set(m, fixed, r + dr, c + dc, Math.max(Math.abs(dr), Math.abs(dc)) != 1);
            }
        set(m, fixed, n - 8, 8, true); // the dark module
        // format information: level L (01), mask 0
        int format = bch(1 << 3, 0x537, 10) ^ 0x5412;
        // Each of the 15 format bits is written twice. One copy runs down column 8, beside the
        // top-left finder and then the bottom-left one. The other runs along row 8, beside the
        // top-right finder and then the top-left one. Both copies step over the timing module at
        // index 6.
        for (int i = 0; i < 15; i++) {
            boolean bit = ((format >> i) & 1) != 0;
            if (i < 6) set(m, fixed, i, 8, bit);
            else if (i < 8) set(m, fixed, i + 1, 8, bit);
            else set(m, fixed, n - 15 + i, 8, bit);
            if (i < 8) set(m, fixed, 8, n - 1 - i, bit);
            else if (i < 9) set(m, fixed, 8, 15 - i, bit);
            else set(m, fixed, 8, 15 - i - 1, bit);
        }
        if (version >= 7) {
            // From version 7, the version number and its 12-bit BCH remainder fill two 6 by 3
            // blocks, one beside the top-right finder and a transposed copy beside the bottom-left
            // one.
            int info = bch(version, 0x1F25, 12);
            for (int i = 0; i < 18; i++) {
                boolean bit = ((info >> i) & 1) != 0;
                set(m, fixed, i / 3, n - 11 + i % 3, bit);
                set(m, fixed, n - 11 + i % 3, i / 3, bit);
            }
        }
        // data, in two-column strips from the bottom right, with mask 0
        int index = 0;
        boolean up = true;
        for (int col = n - 1; col > 0; col -= 2) {
            // Column 6 holds the vertical timing pattern, so once the walk reaches it the strips
            // shift one column left and continue at 5, 3 and 1.
            if (col == 6) col--;
            for (int k = 0; k < n; k++) {
                int row = up ? n - 1 - k : k;
                for (int c = col; c > col - 2; c--) {
                    if (fixed[row][c]) continue;
                    // Free modules left after the stream ends get zero bits and are then masked
                    // like the rest.
                    boolean bit = index < bits.length && bits.get(index);
                    index++;
                    m[row][c] = bit ^ ((row + c) % 2 == 0);
                }
            }
            up = !up;
        }
        return m;
    }

    private static void finder(boolean[][] m, boolean[][] fixed, int row, int col) {
        for (int r = -1; r <= 7; r++)
            for (int c = -1; c <= 7; c++) {
                int rr = row + r, cc = col + c;
                if (rr < 0 || cc < 0 || rr >= m.length || cc >= m.length) continue;
                boolean dark = r >= 0 && r <= 6 && c >= 0 && c <= 6
                        && (r == 0 || r == 6 || c == 0 || c == 6 || (r >= 2 && r <= 4 && c >= 2 && c <= 4));
                set(m, fixed, rr, cc, dark);
            }
        // reserve the format areas beside the finder
        for (int i = 0; i <= 8; i++) {
            if (row == 0 && col == 0) {
                fixed[8][i] = true;
                fixed[i][8] = true;
            } else if (row == 0) {
                // Math.min caps the index at 7, so i = 7 and i = 8 reserve the same module and
                // each outer finder reserves eight modules.
                fixed[8][m.length - 1 - Math.min(i, 7)] = true;
            } else {
                fixed[m.length - 1 - Math.min(i, 7)][8] = true;
            }
        }
    }

    private static void set(boolean[][] m, boolean[][] fixed, int r, int c, boolean dark) {
        m[r][c] = dark;
        fixed[r][c] = true;
    }

    /** The value followed by its BCH remainder of the given length. */
    private static int bch(int value, int poly, int bits) {
        int v = value << bits;
        // The loop XORs the shifted generator under the top bit until v is shorter than the
        // generator. For example, 0x537 is 11 bits long and leaves a 10-bit remainder.
        int polyLen = 32 - Integer.numberOfLeadingZeros(poly);
        while (32 - Integer.numberOfLeadingZeros(v) >= polyLen) {
            v ^= poly << (32 - Integer.numberOfLeadingZeros(v) - polyLen);
        }
        return (value << bits) | v;
    }

    /** The error correction codewords of the block, over GF(256) with the polynomial 0x11D. */
    private static byte[] reedSolomon(byte[] data, int ecLen) {
        int[] exp = new int[512], log = new int[256];
        int x = 1;
        for (int i = 0; i < 255; i++) {
            exp[i] = x;
            log[x] = i;
            x <<= 1;
            if (x >= 256) x ^= 0x11D;
        }
        // The exponent table is doubled so that a sum of two logs, at most 508, indexes it without
        // a modulo.
        for (int i = 255; i < 512; i++) exp[i] = exp[i - 255];
        int[] gen = {1};
        // Builds the generator as the product of (x + α^i) for i below ecLen, highest power first,
        // so gen has ecLen + 1 coefficients and gen[0] is 1.
        for (int i = 0; i < ecLen; i++) {
            int[] next = new int[gen.length + 1];
            for (int j = 0; j < gen.length; j++) {
                next[j] ^= gen[j];
                if (gen[j] != 0) next[j + 1] ^= exp[log[gen[j]] + i];
            }
            gen = next;
        }
        int[] rem = new int[ecLen];
        // Long division by the generator: each byte shifts the remainder left and XORs in the
        // generator scaled by the leading term. Zero values skip the multiply, because log[0] is
        // never set.
        for (byte d : data) {
            int factor = (d & 0xFF) ^ rem[0];
            System.arraycopy(rem, 1, rem, 0, ecLen - 1);
            rem[ecLen - 1] = 0;
            if (factor != 0)
                for (int j = 0; j < ecLen; j++) if (gen[j + 1] != 0) rem[j] ^= exp[log[gen[j + 1]] + log[factor]];
        }
        byte[] out = new byte[ecLen];
        for (int i = 0; i < ecLen; i++) out[i] = (byte) rem[i];
        return out;
    }

    private static class BitBuffer {
        private byte[] buf = new byte[32];
        int length;

        void put(int value, int count) {
            for (int i = count - 1; i >= 0; i--) {
                // Bits are packed most significant first, and the buffer doubles when the next bit
                // would fall past its end.
                if (length / 8 >= buf.length) buf = java.util.Arrays.copyOf(buf, buf.length * 2);
                if (((value >> i) & 1) != 0) buf[length / 8] |= (byte) (0x80 >> (length % 8));
                length++;
            }
        }

        boolean get(int index) {
            return (buf[index / 8] & (0x80 >> (index % 8))) != 0;
        }

        byte[] bytes() {
            return java.util.Arrays.copyOf(buf, (length + 7) / 8);
        }
    }
}
