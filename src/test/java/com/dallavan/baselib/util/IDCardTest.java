package com.dallavan.baselib.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The identity-number rules the sign-up and doctor-auth screens rely on: an empty answer means a
 * valid number, and sex and birth date come from the number itself.
 */
public class IDCardTest {

    @Test
    public void acceptsOnlyNumbersWithRightLengthDateAndCheckDigit() {
        assertEquals("", IDCard.IDCardValidate("110101198001010010"));
        assertEquals("", IDCard.IDCardValidate("11010519491231002x"));
        assertEquals("", IDCard.IDCardValidate("110101800101001"));

        assertFalse(IDCard.IDCardValidate("110101198001010011").isEmpty()); // check digit
        assertFalse(IDCard.IDCardValidate("110101198002300010").isEmpty()); // 30 February
        assertFalse(IDCard.IDCardValidate("990101198001010010").isEmpty()); // no such province
        assertFalse(IDCard.IDCardValidate("11010119800101001").isEmpty()); // 17 characters
        assertFalse(IDCard.IDCardValidate("11010119800101A010").isEmpty());
        assertFalse(IDCard.IDCardValidate(null).isEmpty());
    }

    @Test
    public void readsSexAndBirthDayFromTheNumber() {
        assertEquals(1, IDCard.getChoiceSex("110101198001010010"));
        assertEquals("男", IDCard.getSex("110101198001010010"));
        assertEquals("1980-01-01", IDCard.getBirthDay("110101198001010010"));

        assertEquals(2, IDCard.getChoiceSex("11010519491231002X"));
        assertEquals("女", IDCard.getSex("11010519491231002X"));
        assertEquals("1949-12-31", IDCard.getBirthDay("11010519491231002X"));

        assertEquals("1980-01-01", IDCard.getBirthDay("110101800101001"));
        assertEquals(1, IDCard.getChoiceSex("110101800101001"));

        // Too short to tell: the screens then keep what the user picked.
        assertEquals(0, IDCard.getChoiceSex("1101"));
        assertEquals("", IDCard.getBirthDay("1101"));
        assertTrue(IDCard.getSex("").isEmpty());
    }
}
