/*
 * Converts between hex strings and byte arrays; BleService uses bytesToHexString for its logs and
 * for the data broadcast.
 */
package com.eltetor.maintenance.bluetooth;

import java.nio.ByteBuffer;
import java.util.Locale;

public final class HexUtil {
    public HexUtil() {
    }

    /**
     * Null gives an empty array; odd length gets a leading 0, so ABC becomes 0ABC and then {0x0A,
     * 0xBC}. A non-hex character makes parseInt throw NumberFormatException.
     */
    public static byte[] hexStringToBytes(String hexStr) {
        if (hexStr == null) {      // 非空判断
            return new byte[0];
        } else { // 奇数位进行补0操作
            if (hexStr.length() % 2 != 0) {
                hexStr = "0" + hexStr;
            }
            int byteArrayLen = hexStr.length() / 2;
            ByteBuffer bb = ByteBuffer.allocate(byteArrayLen);

            // 两个16进制组成一个byte.在大数组遍历
            for (int i = 0; i < hexStr.length(); i++) {
                // 每次循环 i加2 截取两个
                String str = "" + hexStr.charAt(i) + hexStr.charAt(i + 1);
                // 将截取到的两个字符串转为整数
                Integer value = Integer.parseInt(str, 16);
                // 将int类型的value强制转成byte类型 这样二进制中前面24个0就被截掉了，取出剩下的8位给byte
                bb.put(value.byteValue());
                // 因为已经截取了两个了 i再加1 就是跳了两个
                i++;
            }
            return bb.array();
        }
    }

    /**
     * Null and empty arrays both give an empty string; each byte yields exactly two characters.
     */
    public static String bytesToHexString(byte[] src) {
        if (src == null) {
            return "";
        }
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < src.length; i++) {
            // & 0xFF removes sign extension, so byte -1 becomes 255 and prints as ff, then FF
            // after uppercasing.
            String hex = Integer.toHexString(src[i] & 0xFF);
            String paddedHex = hex.length() == 1 ? "0" + hex : hex;
            stringBuffer.append(paddedHex.toUpperCase(Locale.getDefault()));
        }
        return stringBuffer.toString();
    }
}
