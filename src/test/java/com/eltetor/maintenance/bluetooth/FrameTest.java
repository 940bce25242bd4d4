/*
 * Checks that FrameBuilder wraps a command, an address and optional data between fixed end bytes
 * with a length byte and a one-byte checksum, and that HexUtil converts between hex text and bytes
 * both ways.
 */
package com.eltetor.maintenance.bluetooth;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FrameTest {

    @Test
    public void frameCarriesLengthFieldsAndLowByteChecksum() {
        // The checksum here is 04 + 10 + 02 + 03 = 0x19; null data and empty data give the same
        // frame.
        assertEquals("FF0410020319FE", FrameBuilder.buildFrame("10", "0203", null));
        assertEquals("FF0410020319FE", FrameBuilder.buildFrame("10", "0203", ""));
        // 05 + 1e + 03 + 00 + 01 = 0x27
        assertEquals("FF051e03000127FE", FrameBuilder.buildFrame("1e", "0300", "01"));
        // 05 + 1e + 01 + 00 + F0 = 0x114: only the low byte, in lower case
        assertEquals("FF051e0100F014FE", FrameBuilder.buildFrame("1e", "0100", "F0"));
        // 04 + 01 + 00 + 02 = 0x07: still two digits
        assertEquals("FF0401000207FE", FrameBuilder.buildFrame("01", "0002", null));
    }

    @Test
    public void hexConvertsBothWaysPaddingOddLengthAndUnsignedBytes() {
        // Odd-length input gains a leading zero, so "ABC" is read as "0ABC" and gives two bytes.
        assertArrayEquals(new byte[]{0x0A, (byte) 0xBC}, HexUtil.hexStringToBytes("ABC"));
        assertArrayEquals(new byte[0], HexUtil.hexStringToBytes(null));
        assertEquals("FF05007F", HexUtil.bytesToHexString(new byte[]{-1, 5, 0, 127}));
        assertEquals("FF033E0041FE", HexUtil.bytesToHexString(HexUtil.hexStringToBytes("ff033e0041fe")));
    }
}
