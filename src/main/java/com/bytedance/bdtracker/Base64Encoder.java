/*
 * Byte-oriented Base64 encoder with the same alphabet and padding as Base64Codec, returning ASCII
 * bytes instead of a String. encodeWithBreaks can insert a CRLF after every 76 output characters,
 * and encode and encodeDefault both call it without breaks. A null input is not checked and fails
 * at input.length.
 */
package com.bytedance.bdtracker;

public class Base64Encoder {
    static final byte[] CRLF = "\r\n".getBytes();
    private static byte[] decodeTable = new byte[255];
    private static byte[] encodeTable = new byte[64];

    static {
        int i;
        for (i = 0; i < 255; ++i) {
            decodeTable[i] = -1;
        }

        for (i = 90; i >= 65; --i) {
            decodeTable[i] = (byte) (i - 65);
        }

        for (i = 122; i >= 97; --i) {
            decodeTable[i] = (byte) (i - 97 + 26);
        }

        for (i = 57; i >= 48; --i) {
            decodeTable[i] = (byte) (i - 48 + 52);
        }

        decodeTable[43] = 62;
        decodeTable[47] = 63;

        for (i = 0; i <= 25; ++i) {
            encodeTable[i] = (byte) ('A' + i);
        }

        i = 26;

        for (int j = 0; i <= 51; ++j) {
            encodeTable[i] = (byte) ('a' + j);
            ++i;
        }

        i = 52;

        for (int j = 0; i <= 61; ++j) {
            encodeTable[i] = (byte) ('0' + j);
            ++i;
        }

        encodeTable[62] = 43;
        encodeTable[63] = 47;
    }

    public static byte[] encode(byte[] input) {
        return encodeWithBreaks(input, false);
    }

    /**
     * Sizes the output first at 4 characters per started 3-byte group: 4 bytes give 32 bits, which
     * is one full group and 8 bits left over, so 8 characters.
     */
    public static byte[] encodeWithBreaks(byte[] input, boolean loadData) {
        int a = input.length * 8;
        int b = a % 24;
        int c = a / 24;
        int d;
        if (b != 0) {
            d = (c + 1) * 4;
        } else {
            d = c * 4;
        }

        int e = 0;
        int h;
        if (loadData) {
            if (CRLF.length == 0) {
                h = 0;
            } else {
                // With breaks, h counts the started 76-character lines and each one adds one CRLF.
                // For example, 57 bytes give 76 characters, so h = 1 and the array is 78 bytes.
                h = (int) Math.ceil((float) d / 76.0F);
            }

            d += CRLF.length * h;
        } else {
            h = 0;
        }

        byte[] encodeData = new byte[d];
        int k = 0;
        int m = 76;

        int dataIndex;
        for (dataIndex = 0; k < c; ++k) {

            int m1 = k * 3;
            byte x1 = input[m1];
            byte y = input[m1 + 1];
            byte z = input[m1 + 2];
            byte y2 = (byte) (y & 15);
            byte x2 = (byte) (x1 & 3);
            int cx = x1 >> 2;

            byte x3;
            // Masking with -128 tests the sign bit, and the XOR clears the sign-extended high bits
            // left by the shift, as in Base64Codec.
            if ((x1 & -128) == 0) {
                x3 = (byte) cx;
            } else {
                x3 = (byte) (cx ^ 192);
            }

            byte y3;
            int cy = y >> 4;

            if ((y & -128) == 0) {
                y3 = (byte) cy;
            } else {
                y3 = (byte) (cy ^ 240);
            }

            byte z3;
            int cz = z >> 6;

            if ((z & -128) == 0) {
                z3 = (byte) cz;
            } else {
                z3 = (byte) (cz ^ 252);
            }

            int n = dataIndex + 1;
            encodeData[dataIndex] = encodeTable[x3];
            int o = n + 1;
            encodeData[n] = encodeTable[x2 << 4 | y3];
            int p = o + 1;
            encodeData[o] = encodeTable[y2 << 2 | z3];
            dataIndex = p + 1;
            encodeData[p] = encodeTable[z & 63];
            // m is where the next CRLF belongs. In the 57-byte example the 19th group ends at
            // index 76, so the CRLF fills indices 76 and 77.
            if (loadData && dataIndex == m) {

                System.arraycopy(CRLF, 0, encodeData, dataIndex, CRLF.length);
                ++e;
                // The next break position counts the CRLFs already written: after one break it is
                // 2 * 76 + 2 = 154.
                m = (e + 1) * 76 + CRLF.length * e;
                dataIndex += CRLF.length;
            }
        }


        int m1 = k * 3;

        int n1;
        byte first;

        // b, the leftover bit count, selects the tail: 8 bits give two characters and '==' (61),
        // and 16 bits give three characters and one '='.
        if (b == 8) {

            first = input[m1];
            n1 = first & 3;

            byte sextet1;

            int cx1 = first >> 2;
            if ((first & -128) == 0) {
                sextet1 = (byte) cx1;
            } else {
                sextet1 = (byte) (cx1 ^ 192);
            }

            d = dataIndex + 1;
            encodeData[dataIndex] = encodeTable[sextet1];
            encodeData[d] = encodeTable[n1 << 4];
            encodeData[d + 1] = 61;
            encodeData[d + 1 + 1] = 61;
        } else if (b == 16) {
            first = input[m1];
            byte second = input[m1 + 1];
            n1 = second & 15;
            byte firstLow = (byte) (first & 3);

            byte sextet1;
            int cx2 = first >> 2;

            if ((first & -128) == 0) {
                sextet1 = (byte) cx2;
            } else {
                sextet1 = (byte) (cx2 ^ 192);
            }

            byte sextet2;
            int cx3 = second >> 4;
            if ((second & -128) == 0) {
                sextet2 = (byte) cx3;
            } else {
                sextet2 = (byte) (cx3 ^ 240);
            }

            int n2 = dataIndex + 1;
            encodeData[dataIndex] = encodeTable[sextet1];
            int o1 = n2 + 1;
            encodeData[n2] = encodeTable[sextet2 | firstLow << 4];
            encodeData[o1] = encodeTable[n1 << 2];
            dataIndex = o1 + 1;
            encodeData[dataIndex] = 61;
        }

        // If the output did not end exactly at a break, the loop wrote no CRLF for the last line,
        // so one goes into the last two bytes. For example, 3 bytes give 4 characters and h = 1,
        // so the CRLF lands at indices 4 and 5.
        if (loadData && e < h) {
            System.arraycopy(CRLF, 0, encodeData, encodeData.length - CRLF.length, CRLF.length);
        }

        return encodeData;
    }

    public static byte[] encodeDefault(byte[] input) {
        return encodeWithBreaks(input, false);
    }
}
