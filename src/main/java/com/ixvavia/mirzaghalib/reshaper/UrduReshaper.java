/*
 * Rewrites a string so that each letter in AsiaNuskhUrduCharMap becomes the glyph for its place in
 * a joined run. Each letter's form is decided from the nearest letters on either side, to see
 * whether it joins backward and forward. Characters the map does not know are copied unchanged and
 * break the run. Any result that holds a mapped letter starts with exactly one right-to-left mark.
 */
package com.ixvavia.mirzaghalib.reshaper;

import android.view.Gravity;

/**
 * Gives each Urdu letter the glyph of its place in a joined run, for a font that has no shaping
 * of its own. Each character keeps its position, behind one leading right-to-left mark.
 */
public class UrduReshaper {

    public static final char RIGHT_TO_LEFT_MARK = '\u200f';

    public static String reshapeIfRequired(String text) {
        int start = 0;
        // Leading marks are skipped so that text that already starts with marks ends up with
        // exactly one, the one added on the next line.
        while (start < text.length() && text.charAt(start) == RIGHT_TO_LEFT_MARK) {
            start++;
        }
        StringBuilder buffer = new StringBuilder(text.length() + 1).append(RIGHT_TO_LEFT_MARK);
        boolean reshaped = false;
        for (int i = start; i < text.length(); i++) {
            UrduChar urduChar = AsiaNuskhUrduCharMap.get(text.charAt(i));
            if (urduChar == null) {
                buffer.append(text.charAt(i));
                continue;
            }
            reshaped = true;
            UrduChar previous = letterNextTo(text, i, -1);
            UrduChar next = letterNextTo(text, i, 1);
            // A letter joins backward only if the letter before it can join forward, and forward
            // only if it can itself and a letter follows. For example, in a three-letter run of
            // joining letters the first takes initial, the middle medial and the last end.
            boolean joinsPrevious = previous != null && previous.is(Flags.CAN_JOIN_TO_NEXT);
            boolean joinsNext = next != null && urduChar.is(Flags.CAN_JOIN_TO_NEXT);
            if (urduChar.is(Flags.IS_MARK_NON_SPACING) || urduChar.is(Flags.IS_WORD_DELIMITER)) {
                buffer.append(urduChar.isolated);
            } else if (joinsPrevious && joinsNext) {
                buffer.append(urduChar.medial);
            } else if (joinsPrevious) {
                buffer.append(urduChar.end);
            } else if (joinsNext) {
                buffer.append(urduChar.initial);
            } else {
                buffer.append(urduChar.isolated);
            }
        }
        // Returning the input when nothing was mapped leaves text with no Urdu letters without the
        // added mark.
        return reshaped ? buffer.toString() : text;
    }

    /**
     * The nearest letter before (step -1) or after (step 1) position i, passing over non-spacing
     * marks; null where a delimiter, an unmapped character or the end of the text comes first.
     */
    private static UrduChar letterNextTo(String text, int i, int step) {
        for (int j = i + step; j >= 0 && j < text.length(); j += step) {
            UrduChar urduChar = AsiaNuskhUrduCharMap.get(text.charAt(j));
            if (urduChar == null || urduChar.is(Flags.IS_WORD_DELIMITER)) {
                return null;
            }
            if (!urduChar.is(Flags.IS_MARK_NON_SPACING)) {
                return urduChar;
            }
        }
        return null;
    }

    /**
     * Urdu text sits on the right.
     */
    public static int getGravity() {
        return Gravity.RIGHT | Gravity.CENTER_VERTICAL;
    }
}
