/*
 * Converts bytes to and from standard Base64 text, using the alphabet A–Z, a–z, 0–9, '+' and '/'
 * with '=' padding, held in two tables that the static initializer fills when the class loads.
 * encode and encodeBytes both call encodeInternal without wrapping, which turns each three bytes
 * into four characters and pads the tail. decode filters the input down to alphabet characters and
 * '=', strips trailing pads, then rebuilds up to three bytes from each four characters.
 */
package com.eltetor.maintenance.crypto;

public final class Base64Codec {
    /**
     * Indexed by character code, it holds each alphabet character's 6-bit value and -1 for every
     * other code; decode only indexes it with non-negative bytes, since it filters out the rest
     * first.
     */
    private static byte[] decodeTable = new byte[255];
    private static byte[] encodeTable = new byte[64];
    static final byte[] lineSeparator = "\r\n".getBytes();

    public static byte[] encodeBytes(byte[] bytes) {
        return encodeInternal(bytes, false);
    }

    /**
     * Output is four bytes per started three-byte group: 5 input bytes are 40 bits, 40 % 24 = 16
     * and 40 / 24 = 1, so (1 + 1) * 4 = 8 bytes.
     */
    private static byte[] encodeInternal(byte[] inData, boolean wrapLines) {
        int inDataLen = inData.length * 8;
        int odd = inDataLen % 24;
        int len = inDataLen / 24;
        int outDataLen = odd != 0 ? (len + 1) * 4 : len * 4;
        int lineCount = 0;
        int mark = 0;
        int printLen = 0;
        if (wrapLines) {
            // number of separators needed when wrapping output at 76 characters
            if (lineSeparator.length == 0) {
                lineCount = 0;
            } else {
                // For example, 100 output characters give ceil(100 / 76) = 2 separators, one after
                // character 76 and one at the very end.
                lineCount = (int) Math.ceil((double) ((float) outDataLen / 76.0F));
            }

            outDataLen += lineSeparator.length * lineCount;
        }

        byte[] outData = new byte[outDataLen];
        int i = 0;

        int lineEnd;
        byte a1;
        byte a2;
        // Each pass encodes one full three-byte group; for "Man" (77, 97, 110) the four table
        // indexes are 19, 22, 5 and 46, giving "TWFu".
        for (lineEnd = 76; i < len; ++i) {
            int offset = i * 3;
            byte b1 = inData[offset];
            byte b2 = inData[offset + 1];
            byte b3 = inData[offset + 2];
            byte l = (byte) (b2 & 15);
            a1 = (byte) (b1 & 3);
            // Java bytes are signed, so shifting a negative byte right fills its top bits with
            // ones; the XOR clears them, e.g. -1 >> 2 is -1, and -1 ^ 192 cast to byte is 63.
            a2 = (byte) ((b1 & -128) == 0 ? b1 >> 2 : (b1 >> 2) ^ 192);
            byte b4 = (byte) ((b2 & -128) == 0 ? b2 >> 4 : (b2 >> 4) ^ 240);
            int b5 = (b3 & -128) == 0 ? (byte) (b3 >> 6) : (byte) ((b3 >> 6) ^ 252);
            outData[printLen] = encodeTable[a2];
            outData[printLen + 1] = encodeTable[b4 | a1 << 4];
            outData[printLen + 2] = encodeTable[(byte) b5 | l << 2];
            outData[printLen + 3] = encodeTable[b3 & 63];
            printLen += 4;
            if (wrapLines && printLen == lineEnd) {
                System.arraycopy(lineSeparator, 0, outData, printLen, lineSeparator.length);
                ++mark;
                lineEnd = (mark + 1) * 76 + lineSeparator.length * mark;
                printLen += lineSeparator.length;
            }
        }

        i *= 3;
        // One leftover byte gives two characters plus two '=' (61) pads, so "M" becomes "TQ==".
        if (odd == 8) {
            a1 = inData[i];
            byte low = (byte) (a1 & 3);
            a2 = (byte) ((a1 & -128) == 0 ? a1 >> 2 : (a1 >> 2) ^ 192);
            outData[printLen] = encodeTable[a2];
            outData[printLen + 1] = encodeTable[low << 4];
            outData[printLen + 2] = 61;
            printLen += 3;
            outData[printLen] = 61;
        } else {
            if (odd == 16) {
                a1 = inData[i];
                a2 = inData[i + 1];
                byte low = (byte) (a2 & 15);
                byte l = (byte) (a1 & 3);
                byte b1 = (byte) ((a1 & -128) == 0 ? a1 >> 2 : (a1 >> 2) ^ 192);
                byte b2 = (byte) ((a2 & -128) == 0 ? a2 >> 4 : (a2 >> 4) ^ 240);
                outData[printLen] = encodeTable[b1];
                outData[printLen + 1] = encodeTable[b2 | l << 4];
                outData[printLen + 2] = encodeTable[low << 2];
                printLen += 3;
                outData[printLen] = 61;
            }

        }

        if (wrapLines && mark < lineCount) {
            System.arraycopy(lineSeparator, 0, outData, outDataLen - lineSeparator.length, lineSeparator.length);
        }

        return outData;
    }

    /**
     * Characters outside the alphabet, such as line breaks, are dropped rather than rejected, so
     * wrapped input decodes the same as unbroken input.
     */
    public static byte[] decode(byte[] bytes) {
        byte[] decodedBytes = new byte[bytes.length];
        int cursor = 0;
        int position;
        // keep only Base64 alphabet characters and padding
        for (position = 0; position < bytes.length; ++position) {
            byte current = bytes[position];
            boolean valid = current == 61 || current >= 0 && decodeTable[current] != -1;

            if (valid) {
                decodedBytes[cursor++] = bytes[position];
            }
        }

        byte[] base64Bytes = new byte[cursor];
        System.arraycopy(decodedBytes, 0, base64Bytes, 0, cursor);
        if (base64Bytes.length == 0) {
            return new byte[0];
        } else {
            int groups = base64Bytes.length / 4;
            int dataLen = base64Bytes.length;

            // Input made only of '=' returns an empty array here, so dataLen never drops below
            // zero.
            while (base64Bytes[dataLen - 1] == 61) {
                --dataLen;
                if (dataLen == 0) {
                    return new byte[0];
                }
            }

            // A group without pads yields three bytes, so the size is non-pad characters minus
            // groups: "QQ==" has 2 non-pad characters in 1 group, giving 1 byte.
            decodedBytes = new byte[dataLen - groups];
            int outIndex = 0;

            for (int index = 0; index < groups; ++index) {
                int offset = index * 4;
                byte b3 = base64Bytes[offset + 2];
                byte b4 = base64Bytes[offset + 3];
                byte l1 = decodeTable[base64Bytes[offset]];
                byte l2 = decodeTable[base64Bytes[offset + 1]];
                // For "TWFu" the values 19, 22, 5 and 46 rebuild 77, 97 and 366, and the cast
                // keeps the low eight bits of 366, which are 110.
                if (b3 != 61 && b4 != 61) {
                    b3 = decodeTable[b3];
                    b4 = decodeTable[b4];
                    decodedBytes[outIndex] = (byte) (l1 << 2 | l2 >> 4);
                    decodedBytes[outIndex + 1] = (byte) ((l2 & 15) << 4 | b3 >> 2 & 15);
                    decodedBytes[outIndex + 2] = (byte) (b3 << 6 | b4);
                } else if (b3 == 61) {
                    decodedBytes[outIndex] = (byte) (l2 >> 4 | l1 << 2);
                } else if (b4 == 61) {
                    b3 = decodeTable[b3];
                    decodedBytes[outIndex] = (byte) (l1 << 2 | l2 >> 4);
                    decodedBytes[outIndex + 1] = (byte) ((l2 & 15) << 4 | b3 >> 2 & 15);
                }

                outIndex += 3;
            }

            return decodedBytes;
        }
    }

    public static byte[] encode(byte[] bytes) {
        return encodeInternal(bytes, false);
    }

    static {
        // -1 marks characters outside the Base64 alphabet
        for (int i = 0; i < 255; ++i) {
            decodeTable[i] = -1;
        }

        // Upper-case letters take values 0–25, lower-case 26–51, digits 52–61, and '+' and '/' 62
        // and 63; encodeTable below holds the same mapping reversed.
        for (int i = 65; i <= 90; ++i) {
            decodeTable[i] = (byte) (i - 65);
        }

        for (int i = 97; i <= 122; ++i) {
            decodeTable[i] = (byte) (i - 97 + 26);
        }

        for (int i = 48; i <= 57; ++i) {
            decodeTable[i] = (byte) (i - 48 + 52);
        }

        decodeTable[43] = 62;
        decodeTable[47] = 63;

        for (int i = 0; i <= 25; ++i) {
            encodeTable[i] = (byte) (65 + i);
        }

        int offset = 0;

        int initCode;
        for (initCode = 26; initCode <= 51; ++initCode) {
            encodeTable[initCode] = (byte) (97 + offset);
            ++offset;
        }

        offset = 0;

        for (initCode = 52; initCode <= 61; ++initCode) {
            encodeTable[initCode] = (byte) (48 + offset);
            ++offset;
        }

        encodeTable[62] = 43;
        encodeTable[63] = 47;
    }
}
