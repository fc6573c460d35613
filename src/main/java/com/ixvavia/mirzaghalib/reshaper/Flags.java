/*
 * Distinct power-of-two bit masks that character entries combine with bitwise OR.
 */
package com.ixvavia.mirzaghalib.reshaper;

public class Flags {
    public static final int
        CAN_JOIN_TO_NEXT = 1,
        IS_WORD_DELIMITER = 2,
        IS_PUNCTUATION = 4,
        IS_MARK_NON_SPACING = 8;
}
