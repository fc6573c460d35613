/*
 * Describes one letter for UrduReshaper: the source character, its four positional glyphs and a
 * bit set of Flags that the reshaper tests with is().
 */
package com.ixvavia.mirzaghalib.reshaper;

/**
 * A letter with the glyphs it takes alone, at the start, in the middle and at the end of a
 * joined run, and its Flags bits.
 */
public class UrduChar {

    public final char character;
    public final char isolated;
    public final char initial;
    public final char medial;
    public final char end;
    /**
     * Flags bits OR-ed together; the five-argument constructor leaves it at 0, so is() is false
     * for every flag.
     */
    public final int flags;

    public UrduChar(char character, char isolated, char initial, char medial, char end) {
        this(character, isolated, initial, medial, end, 0);
    }

    public UrduChar(char character, char isolated, char initial, char medial, char end, int flags) {
        this.character = character;
        this.isolated = isolated;
        this.initial = initial;
        this.medial = medial;
        this.end = end;
        this.flags = flags;
    }

    public boolean is(int flag) {
        return (flags & flag) != 0;
    }
}
