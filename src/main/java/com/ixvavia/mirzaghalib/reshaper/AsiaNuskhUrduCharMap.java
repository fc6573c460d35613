/*
 * Builds a fixed lookup from a character to its UrduChar entry, once at class load, and exposes it
 * only through static reads. Each entry is keyed by the same character it passes as the first
 * constructor argument. That argument is followed by four more characters and, optionally, a Flags
 * bitmask. The map is private and no method writes to it, so its contents never change after the
 * static block finishes. get returns null for any character not listed, while alif, beh and seen
 * look up keys that are present.
 */
package com.ixvavia.mirzaghalib.reshaper;

import java.util.HashMap;
import java.util.Map;

public class AsiaNuskhUrduCharMap {

    /**
     * The capacity of 40 is only a sizing hint. HashMap rounds it to 64 buckets with a resize
     * threshold of 48, and the 74 puts below pass that threshold, so the table grows once to 128
     * during class loading.
     */
    private static final Map<Character, UrduChar> URDU_CHAR_MAP = new HashMap<Character, UrduChar>(40);
    static {
        // Every row passes its key again as the first UrduChar argument, which keeps get(c)
        // returning the entry built for c. This row passes IS_MARK_NON_SPACING, the bitmask 8.
        URDU_CHAR_MAP.put('\u0621',new UrduChar('\u0621', '\ufe80', '\ufe80', '\ufe80', '\ufe80', Flags.IS_MARK_NON_SPACING));
        // Rows with only five characters call a constructor with no flags argument; what that
        // constructor stores for flags is decided inside UrduChar.
        URDU_CHAR_MAP.put('\u0622',new UrduChar('\u0622', '\u0622', '\u0622', '\u0622', '\ufe82'));
        URDU_CHAR_MAP.put('\u0623',new UrduChar('\u0623', '\ufe83', '\ufef7', '\ufef8', '\ufe84'));
        URDU_CHAR_MAP.put('\u0625',new UrduChar('\u0625', '\ufe87', '\ufef9', '\ufefa', '\ufe88'));
        URDU_CHAR_MAP.put('\u0627',new UrduChar('\u0627', '\u0627', '\u0627', '\ufe8e', '\ufe8e'));
        // Passes CAN_JOIN_TO_NEXT, the bitmask 1, and no other flag. Every row from here to the
        // one keyed 062e passes that same single flag.
        URDU_CHAR_MAP.put('\u0628',new UrduChar('\u0628', '\u0628', '\ufe91', '\ufe92', '\ufe90', Flags.CAN_JOIN_TO_NEXT));
        URDU_CHAR_MAP.put('\u067e',new UrduChar('\u067e', '\u067e', '\ufb58', '\ufb59', '\ufb57', Flags.CAN_JOIN_TO_NEXT));
        URDU_CHAR_MAP.put('\u062a',new UrduChar('\u062a', '\u062a', '\ufe97', '\ufe98', '\ufe96', Flags.CAN_JOIN_TO_NEXT));
        URDU_CHAR_MAP.put('\u0679',new UrduChar('\u0679', '\u0679', '\uff01', '\uff02', '\uff00', Flags.CAN_JOIN_TO_NEXT));
        URDU_CHAR_MAP.put('\u062b',new UrduChar('\u062b', '\u062b', '\ufe9b', '\ufe9c', '\ufe9a', Flags.CAN_JOIN_TO_NEXT));
        URDU_CHAR_MAP.put('\u062c',new UrduChar('\u062c', '\u062c', '\ufe9f', '\ufea0', '\ufe9e', Flags.CAN_JOIN_TO_NEXT));
        URDU_CHAR_MAP.put('\u0686',new UrduChar('\u0686', '\u0686', '\ufb7c', '\ufb7d', '\ufb7b', Flags.CAN_JOIN_TO_NEXT));
        URDU_CHAR_MAP.put('\u062d',new UrduChar('\u062d', '\u062d', '\ufea3', '\ufea4', '\ufea2', Flags.CAN_JOIN_TO_NEXT));
        URDU_CHAR_MAP.put('\u062e',new UrduChar('\u062e', '\u062e', '\ufea7', '\ufea8', '\ufea6', Flags.CAN_JOIN_TO_NEXT));
        URDU_CHAR_MAP.put('\u062f',new UrduChar('\u062f', '\u062f', '\u062f', '\ufeaa', '\ufeaa'));
        URDU_CHAR_MAP.put('\u0688',new UrduChar('\u0688', '\u0688', '\u0688', '\ufe88', '\ufe88'));
        URDU_CHAR_MAP.put('\u0630',new UrduChar('\u0630', '\u0630', '\u0630', '\ufeac', '\ufeac'));
        URDU_CHAR_MAP.put('\u0631',new UrduChar('\u0631', '\u0631', '\u0631', '\ufeae', '\ufeae'));
        URDU_CHAR_MAP.put('\u0691',new UrduChar('\u0691', '\u0691', '\u0691', '\ufe86', '\ufe86'));
        URDU_CHAR_MAP.put('\u0632',new UrduChar('\u0632', '\u0632', '\u0632', '\ufeb0', '\ufeb0'));
        URDU_CHAR_MAP.put('\u0698',new UrduChar('\u0698', '\u0698', '\u0698', '\ufb8b', '\ufb8b'));
        URDU_CHAR_MAP.put('\u0633',new UrduChar('\u0633', '\u0633', '\ufeb3', '\ufeb4', '\ufeb2', Flags.CAN_JOIN_TO_NEXT));
        URDU_CHAR_MAP.put('\u0634',new UrduChar('\u0634', '\u0634', '\ufeb7', '\ufeb8', '\ufeb6', Flags.CAN_JOIN_TO_NEXT));
        URDU_CHAR_MAP.put('\u0635',new UrduChar('\u0635', '\u0635', '\ufebb', '\ufebc', '\ufeba', Flags.CAN_JOIN_TO_NEXT));
        URDU_CHAR_MAP.put('\u0636',new UrduChar('\u0636', '\u0636', '\ufebf', '\ufec0', '\ufebe', Flags.CAN_JOIN_TO_NEXT));
        URDU_CHAR_MAP.put('\u0637',new UrduChar('\u0637', '\u0637', '\ufec3', '\ufec4', '\ufec2', Flags.CAN_JOIN_TO_NEXT));
        URDU_CHAR_MAP.put('\u0638',new UrduChar('\u0638', '\u0638', '\ufec7', '\ufec8', '\ufec6', Flags.CAN_JOIN_TO_NEXT));
        URDU_CHAR_MAP.put('\u0639',new UrduChar('\u0639', '\u0639', '\ufecb', '\ufecc', '\ufeca', Flags.CAN_JOIN_TO_NEXT));
        URDU_CHAR_MAP.put('\u063a',new UrduChar('\u063a', '\u063a', '\ufecf', '\ufed0', '\ufece', Flags.CAN_JOIN_TO_NEXT));
        // All five characters equal the key here, yet the row still passes CAN_JOIN_TO_NEXT, so
        // the flag is set independently of whether the later characters differ.
        URDU_CHAR_MAP.put('\u0640',new UrduChar('\u0640', '\u0640', '\u0640', '\u0640', '\u0640', Flags.CAN_JOIN_TO_NEXT));
        URDU_CHAR_MAP.put('\u0641',new UrduChar('\u0641', '\u0641', '\ufed3', '\ufed4', '\ufed2', Flags.CAN_JOIN_TO_NEXT));
        URDU_CHAR_MAP.put('\u0642',new UrduChar('\u0642', '\u0642', '\ufed7', '\ufed8', '\ufed6', Flags.CAN_JOIN_TO_NEXT));
        URDU_CHAR_MAP.put('\u0643',new UrduChar('\u0643', '\u0643', '\ufb90', '\ufb91', '\ufb8f', Flags.CAN_JOIN_TO_NEXT));
        // Shares its last four characters and its flag with the row keyed 0643 above; the two
        // entries differ only in the key and the first argument.
        URDU_CHAR_MAP.put('\u06a9',new UrduChar('\u06a9', '\u06a9', '\ufb90', '\ufb91', '\ufb8f', Flags.CAN_JOIN_TO_NEXT));
        URDU_CHAR_MAP.put('\u06af',new UrduChar('\u06af', '\u06af', '\ufb94', '\ufb95', '\ufb93', Flags.CAN_JOIN_TO_NEXT));
        URDU_CHAR_MAP.put('\u0644',new UrduChar('\u0644', '\u0644', '\ufedf', '\ufee0', '\ufede', Flags.CAN_JOIN_TO_NEXT));
        URDU_CHAR_MAP.put('\u0645',new UrduChar('\u0645', '\u0645', '\ufee3', '\ufee4', '\ufee2', Flags.CAN_JOIN_TO_NEXT));
        URDU_CHAR_MAP.put('\u0646',new UrduChar('\u0646', '\u0646', '\ufee7', '\ufee8', '\ufee6', Flags.CAN_JOIN_TO_NEXT));
        URDU_CHAR_MAP.put('\u06ba',new UrduChar('\u06ba', '\u06ba', '\u06ba', '\u06ba', '\ufe84'));
        URDU_CHAR_MAP.put('\u0648',new UrduChar('\u0648', '\u0648', '\u0648', '\ufeee', '\ufeee'));
        URDU_CHAR_MAP.put('\u0624',new UrduChar('\u0624', '\u0624', '\u0624', '\ufe85', '\ufe86'));
        URDU_CHAR_MAP.put('\u06c1',new UrduChar('\u06c1', '\u06c1', '\ufeeb', '\ufeec', '\ufeea', Flags.CAN_JOIN_TO_NEXT));
        URDU_CHAR_MAP.put('\u06c2',new UrduChar('\u06c2', '\u06c2', '\u06c2', '\u06c2', '\u06c2', Flags.CAN_JOIN_TO_NEXT));
        URDU_CHAR_MAP.put('\u06c3',new UrduChar('\u06c3', '\ufe93', '\ufe93', '\ufe93', '\ufe94', Flags.CAN_JOIN_TO_NEXT));
        URDU_CHAR_MAP.put('\u06be',new UrduChar('\u06be', '\u06be', '\uff04', '\uff05', '\uff03', Flags.CAN_JOIN_TO_NEXT));
        URDU_CHAR_MAP.put('\u06cc',new UrduChar('\u06cc', '\u06cc', '\ufef3', '\ufef4', '\ufef0', Flags.CAN_JOIN_TO_NEXT));
        URDU_CHAR_MAP.put('\u0626',new UrduChar('\u0626', '\u0626', '\ufe8b', '\ufe8c', '\ufe8a', Flags.CAN_JOIN_TO_NEXT));
        URDU_CHAR_MAP.put('\u064a',new UrduChar('\u064a', '\u064a', '\ufef3', '\ufef4', '\ufef0', Flags.CAN_JOIN_TO_NEXT));
        URDU_CHAR_MAP.put('\u06d2',new UrduChar('\u06d2', '\u06d2', '\u06d2', '\ufe94', '\ufe94'));
        URDU_CHAR_MAP.put('\u06d3',new UrduChar('\u06d3', '\u06d3', '\uff1d', '\uff1d', '\uff1d'));
        // IS_WORD_DELIMITER (2) combined with IS_PUNCTUATION (4) by bitwise OR gives 6. This row
        // and the next seven all pass that value and repeat the key in all five positions.
        URDU_CHAR_MAP.put('\u06d4',new UrduChar('\u06d4', '\u06d4', '\u06d4', '\u06d4', '\u06d4', Flags.IS_WORD_DELIMITER|Flags.IS_PUNCTUATION));
        URDU_CHAR_MAP.put('\u061f',new UrduChar('\u061f', '\u061f', '\u061f', '\u061f', '\u061f', Flags.IS_WORD_DELIMITER|Flags.IS_PUNCTUATION));
        URDU_CHAR_MAP.put('\u2018',new UrduChar('\u2018', '\u2018', '\u2018', '\u2018', '\u2018', Flags.IS_WORD_DELIMITER|Flags.IS_PUNCTUATION));
        URDU_CHAR_MAP.put('\u2019',new UrduChar('\u2019', '\u2019', '\u2019', '\u2019', '\u2019', Flags.IS_WORD_DELIMITER|Flags.IS_PUNCTUATION));
        URDU_CHAR_MAP.put('\u201c',new UrduChar('\u201c', '\u201c', '\u201c', '\u201c', '\u201c', Flags.IS_WORD_DELIMITER|Flags.IS_PUNCTUATION));
        URDU_CHAR_MAP.put('\u201d',new UrduChar('\u201d', '\u201d', '\u201d', '\u201d', '\u201d', Flags.IS_WORD_DELIMITER|Flags.IS_PUNCTUATION));
        URDU_CHAR_MAP.put('\u060c',new UrduChar('\u060c', '\u060c', '\u060c', '\u060c', '\u060c', Flags.IS_WORD_DELIMITER|Flags.IS_PUNCTUATION));
        URDU_CHAR_MAP.put('\u2026',new UrduChar('\u2026', '\u2026', '\u2026', '\u2026', '\u2026', Flags.IS_WORD_DELIMITER|Flags.IS_PUNCTUATION));
        // Rows from here on repeat the key in every position. Those passing IS_MARK_NON_SPACING
        // (8) are interleaved with the row keyed 0674, which passes no flag.
        URDU_CHAR_MAP.put('\u0650',new UrduChar('\u0650', '\u0650', '\u0650', '\u0650', '\u0650', Flags.IS_MARK_NON_SPACING));
        URDU_CHAR_MAP.put('\u064f',new UrduChar('\u064f', '\u064f', '\u064f', '\u064f', '\u064f', Flags.IS_MARK_NON_SPACING));
        URDU_CHAR_MAP.put('\u0651',new UrduChar('\u0651', '\u0651', '\u0651', '\u0651', '\u0651', Flags.IS_MARK_NON_SPACING));
        URDU_CHAR_MAP.put('\u0670',new UrduChar('\u0670', '\u0670', '\u0670', '\u0670', '\u0670', Flags.IS_MARK_NON_SPACING));
        URDU_CHAR_MAP.put('\u0674',new UrduChar('\u0674', '\u0674', '\u0674', '\u0674', '\u0674'));
        URDU_CHAR_MAP.put('\u064b',new UrduChar('\u064b', '\u064b', '\u064b', '\u064b', '\u064b', Flags.IS_MARK_NON_SPACING));
        // Ten consecutive code points, 0660 through 0669, each repeat the key in all five
        // positions and pass no flag.
        URDU_CHAR_MAP.put('\u0660',new UrduChar('\u0660', '\u0660', '\u0660', '\u0660', '\u0660'));
        URDU_CHAR_MAP.put('\u0661',new UrduChar('\u0661', '\u0661', '\u0661', '\u0661', '\u0661'));
        URDU_CHAR_MAP.put('\u0662',new UrduChar('\u0662', '\u0662', '\u0662', '\u0662', '\u0662'));
        URDU_CHAR_MAP.put('\u0663',new UrduChar('\u0663', '\u0663', '\u0663', '\u0663', '\u0663'));
        URDU_CHAR_MAP.put('\u0664',new UrduChar('\u0664', '\u0664', '\u0664', '\u0664', '\u0664'));
        URDU_CHAR_MAP.put('\u0665',new UrduChar('\u0665', '\u0665', '\u0665', '\u0665', '\u0665'));
        URDU_CHAR_MAP.put('\u0666',new UrduChar('\u0666', '\u0666', '\u0666', '\u0666', '\u0666'));
        URDU_CHAR_MAP.put('\u0667',new UrduChar('\u0667', '\u0667', '\u0667', '\u0667', '\u0667'));
        URDU_CHAR_MAP.put('\u0668',new UrduChar('\u0668', '\u0668', '\u0668', '\u0668', '\u0668'));
        URDU_CHAR_MAP.put('\u0669',new UrduChar('\u0669', '\u0669', '\u0669', '\u0669', '\u0669'));
    }

    /**
     * Private and empty so the class cannot be instantiated; all access goes through the static
     * methods.
     */
    private AsiaNuskhUrduCharMap() {
    }

    /**
     * The char is boxed to a Character for the lookup. Any character without a row, such as a
     * space or a Latin letter, yields null, so callers must check the result before using it.
     */
    public static UrduChar get(char c) {
        return URDU_CHAR_MAP.get(c);
    }

    /**
     * Shortcut for the row keyed 0627; that key is in the table, so this does not return null.
     */
    public static UrduChar alif() {
        return get('\u0627');
    }

    /**
     * Same as alif for key 0628, which is also present.
     */
    public static UrduChar beh() {
        return get('\u0628');
    }

    /**
     * Same for key 0633, also present.
     */
    public static UrduChar seen() {
        return get('\u0633');
    }
}
