package com.eltetor.maintenance.bluetooth;

public final class FrameBuilder {

    /**
     * Frame is FF, length, type, infoId, optional data, check, FE. infoId needs at least four hex
     * chars. Example: type "10", infoId "0203", no data gives 04+10+02+03 = 0x19, so the frame is
     * "FF0410020319FE".
     */
    public static String buildFrame(String type, String infoId, String data) {
        String check = "";
        String infoLen = "04";

        String[] framesArr;
        if (data == null || data.equals("")) {
            framesArr = new String[]{infoLen, type, infoId.substring(0, 2), infoId.substring(2, 4)};
        } else {
            infoLen = "05";
            framesArr = new String[]{infoLen, type, infoId.substring(0, 2), infoId.substring(2, 4), data};
        }
        // checksum: last two hex digits of the sum of all fields
        long sum = 0L;
        for (String str : framesArr) {
            sum += Long.parseLong(str, 16);
        }
        // The leading 0 gives a sum below 0x10 its second digit.
        String hexString = "0" + Long.toHexString(sum);
        // Keeps the low byte only: a sum of 0x11A gives "1a", one of 0x7 gives "07". It is
        // lowercase, while the other fields are used as passed in.
        check = hexString.substring(hexString.length() - 2);

        if (data == null || data.equals("")) {
            return "FF" + infoLen + type + infoId + check + "FE";
        } else {
            return "FF" + infoLen + type + infoId + data + check + "FE";
        }
    }
}
