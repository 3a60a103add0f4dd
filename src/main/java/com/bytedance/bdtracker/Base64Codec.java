/*
 * Standard Base64 codec over the A-Z, a-z, 0-9, '+' and '/' alphabet, with '=' padding and no line
 * breaks. A static block fills both lookup tables once. encodeToString turns each 3 bytes into 4
 * characters and pads the final group. decode strips whitespace, checks every character and the
 * padding rules, and returns null on malformed input instead of throwing.
 */
package com.bytedance.bdtracker;

public final class Base64Codec {
    /**
     * Maps a character code below 128 to its 6-bit value, or to -1 for characters outside the
     * alphabet.
     */
    private final static byte[] decodeTable = new byte[128];

    private final static char[] encodeTable = new char[64];

    static {
        int i;
        int k;

        for (i = 0; i < 128; ++i) {
            decodeTable[i] = -1;
        }

        for (i = 'Z'; i >= 'A'; i--) {
            decodeTable[i] = (byte) (i - 'A');
        }

        for (i = 'z'; i >= 'a'; i--) {
            decodeTable[i] = (byte) (i - 'a' + 26);
        }

        for (i = '9'; i >= '0'; i--) {
            decodeTable[i] = (byte) (i - '0' + 52);
        }

        decodeTable['+'] = 62;
        decodeTable['/'] = 63;

        for (i = 0; i <= 25; i++) {
            encodeTable[i] = (char) ('A' + i);
        }

        for (i = 26, k = 0; i <= 51; ++i, ++k) {
            encodeTable[i] = (char) ('a' + k);
        }

        for (i = 52, k = 0; i <= 61; ++i, ++k) {
            encodeTable[i] = (char) ('0' + k);
        }
        encodeTable[62] = '+';
        encodeTable[63] = '/';
    }

    /**
     * The c < 128 check keeps non-ASCII characters from indexing past the 128-entry table.
     */
    private static boolean isBase64Char(char c) {
        return (c < 128) && (decodeTable[c] != -1);
    }

    /**
     * Base64编码
     */
    public static String encodeToString(byte[] in) {
        if (in == null) {
            return null;
        }
        // Length is counted in bits, and i is the bits left over after whole 24-bit groups, so i
        // can only be 0, 8 or 16.
        int inputSize = in.length * 8;
        if (inputSize == 0) {
            return "";
        }
        //进行几次6bit运算
        int i = inputSize % 24;
        int numCarats = inputSize / 24;
        int out = 0;
        // Output is rounded up to whole 4-character groups: for 5 input bytes, 40 bits give one
        // full group and 16 leftover bits, so 8 characters.
        if (i != 0) {
            out = (numCarats + 1) * 4;
        } else {
            out = numCarats * 4;
        }

        char[] output = new char[out];

        int inIndex = 0, outIndex = 0;
        for (int a = 0; a < numCarats; a++) {
            byte b1 = in[inIndex++];
            byte b2 = in[inIndex++];
            byte b3 = in[inIndex++];

            byte b4 = (byte) (b2 & 0x0F);
            byte b5 = (byte) (b1 & 0x03);

            byte compareB = 0;
            byte temp1 = 0;
            byte temp2 = 0;
            byte temp3 = 0;
            byte temp4 = 0;
            // A negative byte sign-extends when shifted, so the XOR clears the copied high bits.
            // For 0xFF, -1 >> 2 is -1, and XOR 0xC0 followed by the byte cast leaves 63, the same
            // as shifting 255 right by 2.
            compareB = (byte) (b1 & 0x80);
            int t = b1 >> 2;

            if (compareB == 0) {
                temp1 = (byte) t;
            } else {
                temp1 = (byte) (t ^ 0xC0);  //1100 0000
            }
            compareB = (byte) (b2 & 0x80);

            t = b2 >> 4;
            if (compareB == 0) {
                temp2 = (byte) t;
            } else {
                temp2 = (byte) (t ^ 0xF0);  //1111 0000
            }

            compareB = (byte) (b3 & 0x80);
            t = b3 >> 6;
            if (compareB == 0) {
                temp3 = (byte) t;
            } else {
                temp3 = (byte) (t ^ 0xFC);  //1111 1100
            }
            temp4 = (byte) (b3 & 0x3F);

            output[outIndex++] = encodeTable[temp1];
            output[outIndex++] = encodeTable[b5 << 4 | temp2];
            output[outIndex++] = encodeTable[b4 << 2 | temp3];
            output[outIndex++] = encodeTable[temp4];
        }
        // One leftover byte becomes two characters plus '=='. For 0xFF, 63 gives '/' and (3 << 4)
        // = 48 gives 'w', so the output is "/w==".
        if (i == 8) {
            byte b1 = in[inIndex++];
            byte b5 = (byte) (b1 & 0x03);
            byte compareB = (byte) (b1 & 0x80);
            byte temp;
            int t = b1 >> 2;
            if (compareB == 0) {
                temp = (byte) t;
            } else {
                temp = (byte) (t ^ 0xC0);
            }
            output[outIndex++] = encodeTable[temp];
            output[outIndex++] = encodeTable[b5 << 4];
            output[outIndex++] = '=';
            output[outIndex++] = '=';
        } else if (i == 16) {
            byte b1 = in[inIndex++];
            byte b2 = in[inIndex++];
            byte b4 = (byte) (b2 & 0x0F);
            byte b5 = (byte) (b1 & 0x03);

            byte compareB = 0;
            byte temp1 = 0;
            byte temp2 = 0;
            compareB = (byte) (b1 & 0x80);
            int t = b1 >> 2;
            if (compareB == 0) {
                temp1 = (byte) t;
            } else {
                temp1 = (byte) (t ^ 0xC0);
            }

            compareB = (byte) (b2 & 0x80);
            t = b2 >> 4;
            if (compareB == 0) {
                temp2 = (byte) t;
            } else {
                temp2 = (byte) (t ^ 0xF0);
            }
            output[outIndex++] = encodeTable[temp1];
            output[outIndex++] = encodeTable[b5 << 4 | temp2];
            output[outIndex++] = encodeTable[b4 << 2];
            output[outIndex++] = '=';
        }
        return new String(output);
    }

    /**
     * Base64解码
     */
    public static byte[] decode(String s) {
        if (s == null) {
            return null;
        }
        char[] chars = s.toCharArray();
        //去除空白字符
        int c = stripWhitespace(chars);

        // After whitespace is removed the length must be a multiple of 4, otherwise the result is
        // null; an empty or all-whitespace string gives an empty array.
        if (c % 4 != 0) {
            return null;
        }
        int l = c / 4;
        if (l == 0) {
            return new byte[0];
        }
        byte[] output = new byte[l * 3];
        int inIndex = 0;
        int outIndex = 0;
        // Every group but the last must be four alphabet characters, so any '=' before the final
        // group makes the result null.
        for (int i = 0; i < l - 1; i++) {

            char ch1 = chars[inIndex++];
            if (!isBase64Char(ch1)) {
                return null;
            }

            char ch2 = chars[inIndex++];
            if (!isBase64Char(ch2)) {
                return null;
            }

            char ch3 = chars[inIndex++];
            if (!isBase64Char(ch3)) {
                return null;
            }

            char ch4 = chars[inIndex++];
            if (!isBase64Char(ch4)) {
                return null;
            }
            byte b1 = decodeTable[ch1];
            byte b2 = decodeTable[ch2];
            byte b3 = decodeTable[ch3];
            byte b4 = decodeTable[ch4];
            // Each 4 sextets pack into 3 bytes: 6 bits of the first with the top 2 of the second,
            // then the low 4 of the second with the top 4 of the third, then the low 2 of the
            // third with the fourth.
            output[outIndex++] = (byte) (b1 << 2 | b2 >> 4);
            output[outIndex++] = (byte) (((b2 & 0xf) << 4) | ((b3 >> 2) & 0xf));
            output[outIndex++] = (byte) ((b3 << 6) | b4);
        }

        char ch1 = chars[inIndex++];
        if (!isBase64Char(ch1)) {
            return null;
        }

        char ch2 = chars[inIndex++];
        if (!isBase64Char(ch2)) {
            return null;
        }
        byte b1 = decodeTable[ch1];
        byte b2 = decodeTable[ch2];
        char ch3 = chars[inIndex++];
        char ch4 = chars[inIndex++];

        byte[] out = null;
        // The last group must be four alphabet characters, 'xx==' or 'xxx='. Any other mix, such
        // as '=' followed by a character, matches no branch and returns null.
        if (isBase64Char(ch3) && isBase64Char(ch4)) {
            byte b3 = decodeTable[ch3];
            byte b4 = decodeTable[ch4];

            output[outIndex++] = (byte) (b1 << 2 | b2 >> 4);
            output[outIndex++] = (byte) (((b2 & 0xf) << 4) | ((b3 >> 2) & 0xf));
            output[outIndex++] = (byte) ((b3 << 6) | b4);
            out = output;
        } else if (isPadding(ch3) && isPadding(ch4)) {
            // With '==' only 8 bits are encoded, so the unused low 4 bits of the second character
            // must be zero, otherwise the input is rejected.
            if ((b2 & 0xf) != 0) {
                return null;
            }

            byte[] tmp = new byte[(l - 1) * 3 + 1];
            System.arraycopy(output, 0, tmp, 0, (l - 1) * 3);
            tmp[outIndex] = (byte) (b1 << 2 | b2 >> 4);
            out = tmp;
        } else if (isBase64Char(ch3) && isPadding(ch4)) {
            byte b3 = decodeTable[ch3];
            if ((b3 & 0x3) != 0) {//xxx= 最后两位只能为00
                return null;
            }

            byte[] tmp = new byte[(l - 1) * 3 + 2];
            System.arraycopy(output, 0, tmp, 0, (l - 1) * 3);
            tmp[outIndex++] = (byte) (b1 << 2 | b2 >> 4);
            tmp[outIndex] = (byte) (((b2 & 0xf) << 4) | ((b3 >> 2) & 0xf));
            out = tmp;
        }
        return out;
    }

    /**
     * Moves the non-whitespace characters to the front of the array in place and returns how many
     * remain; decode then reads only that prefix.
     */
    private static int stripWhitespace(char data[]) {
        if (data == null) {
            return 0;
        }

        int size = data.length;
        int i = 0;
        int newSize = 0;

        while (i < size) {
            if (!isWhitespace(data[i])) {
                data[newSize++] = data[i];
            }
            i++;
        }
        return newSize;
    }

    private static boolean isWhitespace(char octect) {
        // Only space, carriage return, line feed and tab count as whitespace.
        return octect == 0x20 || octect == 0xd || octect == 0xa || octect == 0x9;
    }

    private static boolean isPadding(char octect) {
        return octect == '=';
    }
}
