/*
 * Checks Crc64Util against one fixed value for the ASCII digits 1 to 9, given both as bytes and as
 * the two-digit hex strings of those bytes. It also checks that a length of 8 uses only the first
 * eight bytes, with 0 as the third argument in every call.
 */
package com.fenmevex.api.util;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

public class Crc64UtilTest {

    @Test
    public void computesCrc64OfBytesAndOfHexText() {
	Crc64Util util = new Crc64Util();
	byte[] data = "123456789".getBytes();
	assertEquals(0x62EC59E3F1A4F00AL, util.crc64(data, 9, 0));
	assertEquals(0x62EC59E3F1A4F00AL,
		util.crc64(new String[] { "31", "32", "33", "34", "35", "36", "37", "38", "39" }));
	long shorter = util.crc64(data, 8, 0);
	assertEquals(util.crc64("12345678".getBytes(), 8, 0), shorter);
	assertNotEquals(0x62EC59E3F1A4F00AL, shorter);
    }
}
