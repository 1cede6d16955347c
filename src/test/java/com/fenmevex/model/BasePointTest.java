/*
 * Checks BasePoint's setters and getters. Overlong tag, desc and unit values come back shortened:
 * 100 characters become 78, 120 become 98, and 20 become 18. Changer and creator come back
 * trimmed. A 79-character tag is kept whole, while a 20-character creator comes back as 18.
 */
package com.fenmevex.model;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class BasePointTest {

    /**
     * Builds a string of length x characters by replacing the zero chars of a new char array.
     */
    static String text(int length) {
	return new String(new char[length]).replace('\0', 'x');
    }

    @Test
    public void longTextIsCutAndGettersTrim() {
	BasePoint point = new BasePoint();
	point.setTag(text(100));
	point.setDesc(text(120));
	point.setUnit(text(20));
	point.setChanger(" admin ");
	point.setCreator(" admin ");
	assertEquals(78, point.getTag().length());
	assertEquals(98, point.getDesc().length());
	assertEquals(18, point.getUnit().length());
	assertEquals("admin", point.getChanger());
	assertEquals("admin", point.getCreator());
	point.setTag(text(79));
	point.setCreator(text(20));
	assertEquals(79, point.getTag().length());
	assertEquals(18, point.getCreator().length());
    }
}
